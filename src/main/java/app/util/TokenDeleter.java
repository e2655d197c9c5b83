/*
 * A Runnable that FirebaseTokenHelper.resetInstanceId runs on its own thread. It deletes the
 * Firebase instance ID and then calls getInstanceId() so that a new one is requested. The returned
 * Task is not observed, so no token is stored from here. An IOException from the delete is
 * printed, and the re-request is then skipped.
 */
package app.util;

import com.google.firebase.iid.FirebaseInstanceId;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

final class TokenDeleter implements Runnable {
    public static final TokenDeleter INSTANCE;

    TokenDeleter() {
    }

    @Override
    public final void run() {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instanceId, "FirebaseInstanceId.getInstance()");
            instanceId.getInstanceId();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static {
        TokenDeleter tokenDeleter = new TokenDeleter();
        INSTANCE = tokenDeleter;
    }
}
