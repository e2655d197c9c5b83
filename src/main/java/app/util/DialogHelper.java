/*
 * Shows blocking progress dialogs and VinDialogFragment dialogs, and tracks each one it opens in
 * one of two static lists. Every show method first calls dismissAll, which closes and forgets
 * everything in alertDialogList and frmDialogList. It then records its new dialog in the matching
 * list, so the next show call or dismissAll can close it. As a result, each new dialog replaces
 * the ones this helper opened before. The lists are plain ArrayLists shared across activities,
 * with no locking.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.databinding.ViewIds;
import app.dialog.VinDialogFragment;
import com.hms.constructionsitemng.R;
import hms.vinhomes.app.VinActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DialogHelper {
    public static final DialogHelper INSTANCE;
    /**
     * Entries are removed by dismissAll once it has closed them.
     */
    private static final ArrayList<AlertDialog> alertDialogList;
    /**
     * Holds the fragment dialogs opened by showDialog and showRightDialog. Like alertDialogList,
     * it is emptied by dismissAll.
     */
    private static final ArrayList<androidx.fragment.app.DialogFragment> frmDialogList;

    private DialogHelper() {
    }

    /**
     * Returns null and shows nothing when activity is null. Otherwise it inflates dlg_progress
     * with no parent view, which is why InflateParams is suppressed. It dims what lies behind by
     * dimAmount, which Window.setDimAmount takes from 0 (no dim) to 1 (fully dark). It also makes
     * the dialog non-cancelable, so back presses and outside taps leave it open until the caller
     * or dismissAll closes it.
     */
    @SuppressLint({"InflateParams"})
    public final AlertDialog showProgress(Activity activity, float dimAmount) {
        if (activity == null) {
            return null;
        }
        // Closes any dialog this helper still has open, so two progress dialogs never pile up.
        INSTANCE.dismissAll();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        Intrinsics.checkExpressionValueIsNotNull(inflater, "activity.layoutInflater");
        View view = inflater.inflate(R.layout.dlg_progress, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        Window window = dialog.getWindow();
        if (window != null) {
            // Color 0 is fully transparent, so only the inflated layout is visible and not the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(dimAmount);
        }
        dialog.setCancelable(false);
        dialog.show();
        // The dialog is recorded only after show() returns, so that dismissAll can close it later.
        alertDialogList.add(dialog);
        return dialog;
    }

    /**
     * Same flow as showProgress, except it inflates dlg_progress_with_message and puts message
     * into its tvMessage view before the dialog is built. It also returns null for a null
     * activity.
     */
    @SuppressLint({"InflateParams"})
    public final AlertDialog showProgressWithMessage(Activity activity, float dimAmount, String message) {
        if (activity == null) {
            return null;
        }
        INSTANCE.dismissAll();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        Intrinsics.checkExpressionValueIsNotNull(inflater, "activity.layoutInflater");
        View view = inflater.inflate(R.layout.dlg_progress_with_message, null);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        TextView tvMessage = (TextView) view.findViewById(ViewIds.tvMessage);
        Intrinsics.checkExpressionValueIsNotNull(tvMessage, "view.tvMessage");
        tvMessage.setText(message);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(dimAmount);
        }
        dialog.setCancelable(false);
        dialog.show();
        alertDialogList.add(dialog);
        return dialog;
    }

    /**
     * Every show method calls this first. When both lists are empty it does nothing.
     */
    public final void dismissAll() {
        // Each dismiss has its own try, so an exception from one dialog is logged and the
        // others are still closed. Both lists are emptied afterwards.
        for (AlertDialog dialog : alertDialogList) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        alertDialogList.clear();
        for (androidx.fragment.app.DialogFragment vinDialogFragment : frmDialogList) {
            try {
                vinDialogFragment.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        frmDialogList.clear();
    }

    /**
     * Builds a VinDialogFragment from title, left, right, isCancelable, function and listener,
     * then shows it on the activity's support FragmentManager under the tag "dialog". Any
     * exception from construction or show is printed, and that dialog is not added to
     * frmDialogList.
     */
    public final void showDialog(VinActivity activity, String title, String left, String right, boolean isCancelable, int function, VinDialogFragment.DialogCallback listener) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(left, "left");
        Intrinsics.checkParameterIsNotNull(right, "right");
        INSTANCE.dismissAll();
        try {
            VinDialogFragment dialog = new VinDialogFragment(activity, title, left, right, isCancelable, function, listener);
            androidx.fragment.app.FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "activity.supportFragmentManager");
            dialog.show(supportFragmentManager, "dialog");
            // The dialog is added only after show succeeds, so a failed show leaves nothing for
            // dismissAll to close.
            frmDialogList.add(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as showDialog, but it passes null in place of the left string to
     * VinDialogFragment.
     */
    public final void showRightDialog(VinActivity activity, String title, String right, boolean isCancelable, int function, VinDialogFragment.DialogCallback listener) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(right, "right");
        INSTANCE.dismissAll();
        try {
            VinDialogFragment dialog = new VinDialogFragment(activity, title, null, right, isCancelable, function, listener);
            androidx.fragment.app.FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "activity.supportFragmentManager");
            dialog.show(supportFragmentManager, "dialog");
            frmDialogList.add(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // The lists are created in the same static block as INSTANCE, so they exist before any
        // instance method can run.
        DialogHelper dialogHelper = new DialogHelper();
        INSTANCE = dialogHelper;
        alertDialogList = new ArrayList();
        frmDialogList = new ArrayList();
    }
}
