/*
 * Logs whatever arrives under the "Report" serializable extra through Logger.debug, tagged with
 * this class's simple name, and does nothing else. A missing extra is logged as the text null,
 * because StringBuilder.append of a null reference appends "null".
 */
package app.pinning;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui.common.Logger;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class PinningFailureReceiver extends BroadcastReceiver {
    private final String TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        Serializable serializableExtra = intent.getSerializableExtra("Report");
        String tag = this.TAG;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PinningFailureReportBroadcastReceiver onReceive -> ");
        stringBuilder.append(serializableExtra);
        Logger.debug(tag, stringBuilder.toString());
    }

    public PinningFailureReceiver() {
        // The tag is computed once per receiver instance and reused by each onReceive call.
        String simpleName = PinningFailureReceiver.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull((Object) simpleName, "javaClass.simpleName");
        this.TAG = simpleName;
    }
}
