// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid): the instance id and push token, generated locally as no Google server can be reached.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;

/**
 * The token is kept in the app's storage, so it stays the same (across restarts too) until
 * deleteInstanceId(). As with Firebase, a newly created token is handed to the app's
 * FirebaseMessagingService (the service whose intent filter has com.google.firebase.MESSAGING_EVENT)
 * through onNewToken, by starting it with a com.google.firebase.messaging.NEW_TOKEN intent.
 */
public class FirebaseInstanceId {
    private static final String TAG = "FirebaseInstanceId";
    private static final String PREFERENCES = "com.google.android.gms.appid";
    private static final String KEY_ID = "instance_id";
    private static final String KEY_TOKEN = "token";
    private static final SecureRandom RANDOM = new SecureRandom();

    private static FirebaseInstanceId instance;

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    /** The instance of the default FirebaseApp. */
    public static FirebaseInstanceId getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        synchronized (FirebaseInstanceId.class) {
            if (instance == null || instance.app != app) {
                instance = new FirebaseInstanceId(app);
            }
            return instance;
        }
    }

    /** The id and token, created on first use; the Task is already complete. */
    public Task<InstanceIdResult> getInstanceId() {
        String id;
        String token;
        boolean created = false;
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences preferences = preferences();
            id = preferences.getString(KEY_ID, null);
            token = preferences.getString(KEY_TOKEN, null);
            if (id == null || token == null) {
                id = randomText(8);
                token = id + ":APA91b" + randomText(100);
                preferences.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).commit();
                created = true;
            }
        }
        if (created) {
            deliverNewToken(token);
        }
        final String resultToken = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return resultToken;
            }
        });
    }

    /** Drops the id and its token; the next getInstanceId() creates new ones. Blocking, as in Firebase. */
    public void deleteInstanceId() throws IOException {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IOException("MAIN_THREAD");
        }
        synchronized (FirebaseInstanceId.class) {
            preferences().edit().remove(KEY_ID).remove(KEY_TOKEN).commit();
        }
    }

    private SharedPreferences preferences() {
        return app.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private void deliverNewToken(String token) {
        Context context = app.getApplicationContext();
        Intent probe = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(probe, 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            return;
        }
        Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN")
                .setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name)
                .putExtra("token", token);
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            Log.w(TAG, "Failed to start the messaging service for the new token", e);
        }
    }

    private static String randomText(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
