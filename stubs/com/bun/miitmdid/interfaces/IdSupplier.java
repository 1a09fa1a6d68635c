package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK: the ids it supplies.
 */
public interface IdSupplier {
    String getOAID();
}
