// Stand-in for com.applozic.mobicomkit.api.account.user.MobiComUserPreference (the Applozic chat
// SDK, not served by Maven Central): only the members the app calls.
package com.applozic.mobicomkit.api.account.user;

import android.content.Context;

public class MobiComUserPreference {
    private static MobiComUserPreference userPreference;

    private final Context context;

    private MobiComUserPreference(Context context) {
        this.context = context;
    }

    public static MobiComUserPreference getInstance(Context context) {
        if (userPreference == null || userPreference.context != context.getApplicationContext()) {
            userPreference = new MobiComUserPreference(context.getApplicationContext());
        }
        return userPreference;
    }

    /** Whether the user is registered with the chat server: here, once connected. */
    public boolean isRegistered() {
        return com.applozic.mobicomkit.Applozic.isConnected(context);
    }
}
