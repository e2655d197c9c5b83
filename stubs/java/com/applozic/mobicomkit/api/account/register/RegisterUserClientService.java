// Stand-in for com.applozic.mobicomkit.api.account.register.RegisterUserClientService (the Applozic
// chat SDK, not served by Maven Central): only the members the app calls. No chat server here: the
// new push token is kept as the device's registration id.
package com.applozic.mobicomkit.api.account.register;

import android.content.Context;

import com.applozic.mobicomkit.Applozic;

public class RegisterUserClientService {
    private final Context context;

    public RegisterUserClientService(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sends the device's new push token to the chat server. */
    public void updatePushNotificationId(String pushNotificationId) throws Exception {
        Applozic.getInstance(context).setDeviceRegistrationId(pushNotificationId);
    }
}
