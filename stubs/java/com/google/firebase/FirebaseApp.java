// Stand-in for com.google.firebase.FirebaseApp (firebase-common): holds the app's Context for the Firebase stand-ins; no Google server is reached.
package com.google.firebase;

import android.content.Context;

/** The default app only, which is all this app uses. */
public class FirebaseApp {
    private static final Object LOCK = new Object();
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Initializes the default app (FirebaseInitProvider calls this before Application.onCreate) and
     * returns it; calling it again returns the same app. A new Application object means a new
     * process (as under a test host that starts the app again), so it starts a new default app.
     */
    public static FirebaseApp initializeApp(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LOCK) {
            if (defaultApp == null || defaultApp.applicationContext != appContext) {
                defaultApp = new FirebaseApp(appContext);
            }
            return defaultApp;
        }
    }

    /** The default app; throws, as Firebase does, when it was never initialized. */
    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            if (defaultApp == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return defaultApp;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
