/*
 * Starts Firebase instance-ID work through two shared stateless objects. fetchPushToken requests
 * the current instance ID asynchronously and lets TokenListener store its token. resetInstanceId
 * runs TokenDeleter on a new thread, because deleting the ID is a blocking network call.
 */
package app.util;

import com.google.firebase.iid.FirebaseInstanceId;
import kotlin.jvm.internal.Intrinsics;

public final class FirebaseTokenHelper {
    public static final FirebaseTokenHelper INSTANCE;

    private FirebaseTokenHelper() {
    }

    public final void fetchPushToken() {
        FirebaseInstanceId it = FirebaseInstanceId.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(it, "FirebaseInstanceId.getInstance()");
        it.getInstanceId().addOnCompleteListener(TokenListener.INSTANCE);
    }

    public final void resetInstanceId() {
        new Thread(TokenDeleter.INSTANCE).start();
    }

    static {
        FirebaseTokenHelper firebaseTokenHelper = new FirebaseTokenHelper();
        INSTANCE = firebaseTokenHelper;
    }
}
