/*
 * Forwards a tap on the positive button of showTwoButtonDialog to TwoButtonCallback.onPositive,
 * ignoring the dialog and button id. A null callback leaves only the dialog closing.
 */
package app.ui.common;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.TwoButtonCallback callback;

    PositiveClickListener(DialogHelper.TwoButtonCallback twoButtonCallback) {
        this.callback = twoButtonCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.TwoButtonCallback twoButtonCallback = this.callback;
        if (twoButtonCallback != null) {
            twoButtonCallback.onPositive();
        }
    }
}
