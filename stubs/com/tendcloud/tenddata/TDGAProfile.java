package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for the TalkingData player profile: logs what it gets.
 */
public class TDGAProfile {
    public enum ProfileType { ANONYMOUS }

    public static TDGAProfile setProfile(String profileId) {
        Log.d("TalkingDataGA", "setProfile " + profileId);
        return new TDGAProfile();
    }

    public void setProfileType(ProfileType type) {
        Log.d("TalkingDataGA", "setProfileType " + type);
    }
}
