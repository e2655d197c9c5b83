// Stand-in for com.applozic.mobicomkit.api.notification.MobiComPushReceiver (the Applozic chat SDK,
// not served by Maven Central): only the members the app calls.
package com.applozic.mobicomkit.api.notification;

import android.content.Context;

import java.util.Map;

public class MobiComPushReceiver {
    /** Chat pushes carry one of the SDK's "APPLOZIC_nn" keys. */
    public static boolean isMobiComPushNotification(Map<String, String> data) {
        for (String key : data.keySet()) {
            if (key.startsWith("APPLOZIC_")) {
                return true;
            }
        }
        return false;
    }

    /** The SDK syncs the chat from its server on a push; there is no chat server here. */
    public static void processMessageAsync(Context context, Map<String, String> data) {
    }
}
