/*
 * Forwards the only button's tap in showSingleButtonDialog to ConfirmCallback.onConfirm and
 * ignores the button id. A null callback leaves only the dialog closing.
 */
package app.ui.common;

import android.content.DialogInterface;

final class SingleButtonClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.ConfirmCallback callback;

    SingleButtonClickListener(DialogHelper.ConfirmCallback confirmCallback) {
        this.callback = confirmCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        DialogHelper.ConfirmCallback confirmCallback = this.callback;
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }
}
