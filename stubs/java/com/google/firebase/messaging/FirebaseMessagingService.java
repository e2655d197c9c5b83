// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not served in a usable version): receives pushes and new tokens through the intents Firebase starts it with.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.Map;

/**
 * Firebase starts the app's subclass (declared with an intent filter for {@link #ACTION_MESSAGING_EVENT})
 * with an intent per event; onStartCommand hands it to {@link #handleIntent}, which calls
 * onMessageReceived or onNewToken, then stops the service. A host delivers a push by starting the
 * service with {@link #messageIntent} (or a token with {@link #newTokenIntent}); here the callback runs
 * on the thread that runs onStartCommand.
 */
public class FirebaseMessagingService extends Service {
    /** The action of a push message; its extras are the message (see {@link RemoteMessage}). */
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    /** The action of a new token; the token is the "token" extra. */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    public static final String EXTRA_TOKEN = "token";

    /** Called for each push message. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the instance's push token is new. */
    public void onNewToken(String token) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            handleIntent(intent);
        } finally {
            stopSelfResult(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Delivers one event intent the way Firebase does. */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras));
        }
    }

    /**
     * The intent Firebase would start the service with for a push message: data pairs as extras,
     * and a notification title and body when given (null for a data-only message).
     */
    public static Intent messageIntent(Context context, Class<? extends FirebaseMessagingService> service,
                                       Map<String, String> data, String title, String body) {
        Intent intent = new Intent(ACTION_MESSAGING_EVENT).setClass(context, service);
        intent.putExtra("message_type", "gcm");
        if (data != null) {
            for (Map.Entry<String, String> pair : data.entrySet()) {
                intent.putExtra(pair.getKey(), pair.getValue());
            }
        }
        if (title != null || body != null) {
            intent.putExtra("gcm.n.e", "1");
            if (title != null) {
                intent.putExtra("gcm.n.title", title);
            }
            if (body != null) {
                intent.putExtra("gcm.n.body", body);
            }
        }
        return intent;
    }

    /** The intent Firebase would start the service with for a new token. */
    public static Intent newTokenIntent(Context context, Class<? extends FirebaseMessagingService> service,
                                        String token) {
        return new Intent(ACTION_NEW_TOKEN).setClass(context, service).putExtra(EXTRA_TOKEN, token);
    }
}
