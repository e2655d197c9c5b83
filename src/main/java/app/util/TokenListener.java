/*
 * Completion listener, shared as a single instance, for the instance-ID Task started by
 * FirebaseTokenHelper.fetchPushToken. A failed task is ignored and leaves the stored token as it
 * was. On success, the token is written to AppStorage through setFcmToken, or null is written if
 * the task has no result.
 */
package app.util;

import app.storage.AppStorage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import kotlin.jvm.internal.Intrinsics;

final class TokenListener<TResult> implements OnCompleteListener<InstanceIdResult> {
    public static final TokenListener INSTANCE;

    TokenListener() {
    }

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        if (!task.isSuccessful()) {
            return;
        }
        InstanceIdResult result = (InstanceIdResult) task.getResult();
        AppStorage.instance.setFcmToken(result != null ? result.getToken() : null);
    }

    static {
        TokenListener tokenListener = new TokenListener();
        INSTANCE = tokenListener;
    }
}
