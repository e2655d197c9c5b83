/*
 * Forwards a tap on the negative button of showTwoButtonDialog to TwoButtonCallback.onNegative,
 * ignoring the dialog and button id. A null callback leaves only the dialog closing.
 */
package app.ui.common;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.TwoButtonCallback callback;

    NegativeClickListener(DialogHelper.TwoButtonCallback twoButtonCallback) {
        this.callback = twoButtonCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.TwoButtonCallback twoButtonCallback = this.callback;
        if (twoButtonCallback != null) {
            twoButtonCallback.onNegative();
        }
    }
}
