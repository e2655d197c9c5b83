// Stand-in for com.applozic.mobicomkit.api.account.user.MobiComUserPreference (the Applozic chat
// SDK, not served by Maven Central): only the members the app calls.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

public class MobiComUserPreference {
    private static MobiComUserPreference userPreference;

    private MobiComUserPreference() {
    }

    public static MobiComUserPreference getInstance(Context context) {
        if (userPreference == null) {
            userPreference = new MobiComUserPreference();
        }
        return userPreference;
    }
}
