// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served in a usable version): a push message read from the extras Firebase delivers it with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Built from the message's extras as FCM delivers them: data pairs under their own keys, the
 * notification under "gcm.n.title" / "gcm.n.body" (with "gcm.n.e" = "1"), Firebase's own keys
 * under "google.*", "gcm.*", "from", "message_type" and "collapse_key".
 */
public final class RemoteMessage {

    /** The notification part of a message. */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    /** The data payload: every extra that is not one of Firebase's own keys. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> pairs = new LinkedHashMap<>();
            for (String key : bundle.keySet()) {
                String value = isReserved(key) ? null : bundle.getString(key);
                if (value != null) {
                    pairs.put(key, value);
                }
            }
            data = Collections.unmodifiableMap(pairs);
        }
        return data;
    }

    /** The notification, or null for a data-only message. */
    public Notification getNotification() {
        String title = notificationValue("title");
        String body = notificationValue("body");
        boolean isNotification = "1".equals(notificationValue("e")) || title != null || body != null;
        return isNotification ? new Notification(title, body) : null;
    }

    private String notificationValue(String name) {
        String value = bundle.getString("gcm.n." + name);
        return value != null ? value : bundle.getString("gcm.notification." + name);
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }
}
