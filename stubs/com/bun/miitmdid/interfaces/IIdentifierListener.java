package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK: hears the ids once they are read.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
