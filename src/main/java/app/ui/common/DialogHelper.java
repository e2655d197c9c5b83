/*
 * Builds and shows platform AlertDialogs of three kinds: one button, up to two buttons, or a
 * tappable item list. Each show method first dismisses whatever dialog the helper showed before,
 * then builds the new one, shows it, tints and styles its buttons, and records it in a static
 * list. As a result, at most one helper dialog is tracked at a time. Taps reach the caller through
 * small listener classes that wrap an optional callback. A null callback just lets the dialog's
 * own click handling close it. The returned dialog lets callers dismiss it themselves.
 */
package app.ui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import com.hms.constructionsitemng.R;
import kotlin.jvm.internal.Intrinsics;

public final class DialogHelper {
    /**
     * The list is static, so it is shared by every Context and outlives any single Activity.
     * Entries are removed only by dismissAllDialogs, which every show method calls first.
     */
    private static final ArrayList<AlertDialog> alertDialogList = new ArrayList<>();
    public static final DialogHelper instance = new DialogHelper();

    public interface ConfirmCallback {
        void onConfirm();
    }

    public interface ItemClickCallback {
        void onClick(int position);
    }

    public interface TwoButtonCallback {
        void onNegative();

        void onPositive();
    }

    private DialogHelper() {
    }

    public final AlertDialog showSingleButtonDialog(Context context, String title, String msg, String button, ConfirmCallback callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(button, "button1");
        // Dismissing first keeps the list to the one dialog added below and closes any earlier
        // helper dialog before the new one appears.
        dismissAllDialogs();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        boolean noTitle = false;
        // A null or empty title leaves the dialog without a title area.
        if (title == null || title.length() == 0) {
            noTitle = true;
        }
        if (!noTitle) {
            dialogBuilder.setTitle(title);
        }
        dialogBuilder.setMessage(msg);
        // A null callback is allowed, in which case the button simply closes the dialog.
        dialogBuilder.setPositiveButton(button, new SingleButtonClickListener(callback));
        AlertDialog dialog = dialogBuilder.create();
        // show() must come before getButton, because the dialog's buttons do not exist until it
        // has been created and shown.
        dialog.show();
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        // -1 is DialogInterface.BUTTON_POSITIVE, and -2 below is BUTTON_NEGATIVE. The buttons are
        // tinted with colorPrimary first, and then StyleUtils styles them.
        dialog.getButton(-1).setTextColor(color);
        StyleUtils styleUtils = StyleUtils.INSTANCE;
        Button button2 = dialog.getButton(-1);
        Intrinsics.checkExpressionValueIsNotNull(button2, "dialog.getButton(AlertDialog.BUTTON_POSITIVE)");
        styleUtils.styleDialogButton(context, button2);
        alertDialogList.add(dialog);
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        return dialog;
    }

    public final AlertDialog showTwoButtonDialog(Context context, String title, String msg, String NEGATIVEtxt, String POSITIVEtxt, TwoButtonCallback callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        dismissAllDialogs();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        boolean noTitle = false;
        if (title == null || title.length() == 0) {
            noTitle = true;
        }
        if (!noTitle) {
            dialogBuilder.setTitle(title);
        }
        dialogBuilder.setMessage(msg);
        boolean noNegative = false;
        // Each button is added only when its label is non-empty, so passing null for one label
        // gives a dialog with a single button.
        if (NEGATIVEtxt == null || NEGATIVEtxt.length() == 0) {
            noNegative = true;
        }
        if (!noNegative) {
            dialogBuilder.setNegativeButton(NEGATIVEtxt, new NegativeClickListener(callback));
        }
        boolean noPositive = false;
        if (POSITIVEtxt == null || POSITIVEtxt.length() == 0) {
            noPositive = true;
        }
        if (!noPositive) {
            dialogBuilder.setPositiveButton(POSITIVEtxt, new PositiveClickListener(callback));
        }
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        dialog.getButton(-2).setTextColor(color);
        dialog.getButton(-1).setTextColor(color);
        StyleUtils styleUtils = StyleUtils.INSTANCE;
        Button button = dialog.getButton(-2);
        Intrinsics.checkExpressionValueIsNotNull(button, "dialog.getButton(AlertDialog.BUTTON_NEGATIVE)");
        styleUtils.styleDialogButton(context, button);
        StyleUtils styleUtils2 = StyleUtils.INSTANCE;
        Button button2 = dialog.getButton(-1);
        Intrinsics.checkExpressionValueIsNotNull(button2, "dialog.getButton(AlertDialog.BUTTON_POSITIVE)");
        styleUtils2.styleDialogButton(context, button2);
        alertDialogList.add(dialog);
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        return dialog;
    }

    public final AlertDialog showListDialog(Context context, String title, String[] arr, ItemClickCallback callback) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(arr, "arr");
        dismissAllDialogs();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // The flag starts true and is cleared when a title exists, which gives the same outcome as
        // the other two methods.
        boolean noTitle = true;
        if (title != null && title.length() != 0) {
            noTitle = false;
        }
        if (!noTitle) {
            dialogBuilder.setTitle(title);
        }
        // A tap passes the row's index in arr to the callback. This dialog has no buttons, so
        // nothing is tinted or styled.
        dialogBuilder.setItems(arr, new ItemClickListener(callback));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        alertDialogList.add(dialog);
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        return dialog;
    }

    /**
     * Calls dismiss on every dialog a show method has returned since the last call, whether or
     * not it is still showing, then forgets them.
     */
    public final void dismissAllDialogs() {
        int size = alertDialogList.size();
        for (int i = 0; i < size; i = i + 1) {
            alertDialogList.get(i).dismiss();
        }
        // Clearing after the loop drops references to the dismissed dialogs, so the next show
        // starts from an empty list.
        alertDialogList.clear();
    }
}
