// Stand-in for com.applozic.mobicomkit.ApplozicClient (the Applozic chat SDK, not served by Maven
// Central): only the members the app calls.
package com.applozic.mobicomkit;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplozicClient {
    private static final String CONTEXT_BASED_CHAT = "CONTEXT_BASED_CHAT";
    private static final String MY_PREFERENCE = "applozic_preference_key";
    private static ApplozicClient applozicClient;
    private final SharedPreferences sharedPreferences;

    private ApplozicClient(Context context) {
        this.sharedPreferences = context.getSharedPreferences(MY_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static ApplozicClient getInstance(Context context) {
        if (applozicClient == null) {
            applozicClient = new ApplozicClient(context.getApplicationContext());
        }
        return applozicClient;
    }

    public boolean isContextBasedChat() {
        return sharedPreferences.getBoolean(CONTEXT_BASED_CHAT, false);
    }
}
