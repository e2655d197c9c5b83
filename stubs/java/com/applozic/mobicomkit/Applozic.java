// Stand-in for com.applozic.mobicomkit.Applozic (the Applozic chat SDK, not served by Maven
// Central): only the members the app calls. It keeps the application key and the connected state
// in its own preferences; it talks to no chat server.
package com.applozic.mobicomkit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.api.notification.MobiComPushReceiver;
import com.applozic.mobicomkit.listners.AlLoginHandler;
import com.applozic.mobicomkit.listners.AlLogoutHandler;

public class Applozic {
    private static final String MY_PREFERENCE = "applozic_preference_key";
    private static final String APPLICATION_KEY = "APPLICATION_KEY";
    private static final String CONNECTED = "CONNECTED";
    private static final String DEVICE_REGISTRATION_ID = "DEVICE_REGISTRATION_ID";
    private static Applozic applozic;
    private final Context context;
    private final SharedPreferences sharedPreferences;

    private Applozic(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(MY_PREFERENCE, Context.MODE_PRIVATE);
    }

    public static Applozic getInstance(Context context) {
        if (applozic == null || applozic.context != context.getApplicationContext()) {
            applozic = new Applozic(context.getApplicationContext());
        }
        return applozic;
    }

    public static Applozic init(Context context, String applicationKey) {
        Applozic instance = getInstance(context);
        instance.sharedPreferences.edit().putString(APPLICATION_KEY, applicationKey).apply();
        return instance;
    }

    /**
     * The user counts as connected once connectUser has run for a user id, with an application key
     * set.
     */
    public static void connectUser(Context context, User user, AlLoginHandler loginHandler) {
        Applozic instance = getInstance(context);
        boolean hasKey = instance.sharedPreferences.getString(APPLICATION_KEY, null) != null;
        instance.sharedPreferences.edit().putBoolean(CONNECTED, hasKey && user != null && user.getUserId() != null).apply();
    }

    /** Signs the user out: the connected state and the application key are dropped. */
    public static void logoutUser(Context context, AlLogoutHandler logoutHandler) {
        getInstance(context).sharedPreferences.edit().remove(CONNECTED).remove(APPLICATION_KEY).apply();
    }

    public static boolean isConnected(Context context) {
        return getInstance(context).sharedPreferences.getBoolean(CONNECTED, false);
    }

    /** The device's push token, kept for the chat server's pushes. */
    public void setDeviceRegistrationId(String registrationId) {
        sharedPreferences.edit().putString(DEVICE_REGISTRATION_ID, registrationId).apply();
    }

    /** Whether a push is a chat message; as in the SDK, a chat message is also processed here. */
    public static boolean isApplozicNotification(Context context, Map<String, String> data) {
        if (MobiComPushReceiver.isMobiComPushNotification(data)) {
            MobiComPushReceiver.processMessageAsync(context, data);
            return true;
        }
        return false;
    }
}
