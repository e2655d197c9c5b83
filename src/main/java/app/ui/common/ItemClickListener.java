/*
 * Bridges a list-dialog item tap to DialogHelper.ItemClickCallback and passes only the tapped
 * row's index. A null callback ignores the tap apart from the dialog's own handling.
 */
package app.ui.common;

import android.content.DialogInterface;

final class ItemClickListener implements DialogInterface.OnClickListener {
    final DialogHelper.ItemClickCallback callback;

    ItemClickListener(DialogHelper.ItemClickCallback itemClickCallback) {
        this.callback = itemClickCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int position) {
        DialogHelper.ItemClickCallback itemClickCallback = this.callback;
        if (itemClickCallback != null) {
            itemClickCallback.onClick(position);
        }
    }
}
