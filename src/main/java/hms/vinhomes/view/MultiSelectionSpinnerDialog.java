/*
 * Shows a list of checkable items as an AlertDialog multi-choice list and keeps a bound spinner's
 * text in step with the stored check marks. Marks toggled in the open dialog live in an array made
 * for that build, and only the positive button writes them back to the items. The positive button
 * also joins the checked names onto the spinner and passes the checked items to the listener. Each
 * setter rebuilds the dialog, so `dialog` is replaced and must be read again after any setter.
 */
package hms.vinhomes.view;

import android.app.AlertDialog;
import android.content.Context;

import com.hms.constructionsitemng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-choice dialog behind a MultiSpinner: the items with their check marks; OK keeps the
 * marks, shows the checked names on the spinner and reports the checked items.
 */
public class MultiSelectionSpinnerDialog {
    /** The spinner bound to this dialog (MultiSpinner.bindSpinner) and the dialog it opens. */
    public MultiSpinner spinner;
    public AlertDialog dialog;

    private final Context context;
    /**
     * The caller's list is kept by reference, so the positive button's setCheck calls change the
     * caller's own item objects.
     */
    private ArrayList<CheckableItem> items = new ArrayList<>();
    private OnMultiSpinnerItemSelectedListener listener;

    public interface OnMultiSpinnerItemSelectedListener {
        void OnMultiSpinnerItemSelected(List<CheckableItem> checkedItems);
    }

    public MultiSelectionSpinnerDialog(Context context) {
        this.context = context;
    }

    public void setupDialog(Context context, ArrayList<CheckableItem> items, OnMultiSpinnerItemSelectedListener listener) {
        this.listener = listener;
        this.items = items;
        build();
    }

    public void setItems(ArrayList<CheckableItem> items) {
        this.items = items;
        // The spinner text is taken from the new items' stored marks; setItemsWithTitle uses the
        // given title instead.
        showTitle();
        build();
    }

    public void setItemsWithTitle(ArrayList<CheckableItem> items, String title) {
        this.items = items;
        if (spinner != null) {
            spinner.setText(title);
        }
        build();
    }

    private void build() {
        String[] names = new String[items.size()];
        // The lambdas below capture this array, and each build makes a fresh one, so marks from an
        // earlier dialog never carry over.
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
            checked[i] = items.get(i).isCheck();
        }
        dialog = new AlertDialog.Builder(context)
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(R.string.logout_cancel, null)
                .setOnDismissListener(d -> {
                    // Runs on every dismissal: after cancel it drops the unsaved marks, so
                    // reopening shows the stored state; after OK the items already hold the marks,
                    // so the reset changes nothing.
                    for (int i = 0; i < items.size(); i++) {
                        checked[i] = items.get(i).isCheck();
                        ((AlertDialog) d).getListView().setItemChecked(i, checked[i]);
                    }
                })
                .setPositiveButton(R.string.confirm, (d, which) -> {
                    List<CheckableItem> checkedItems = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).setCheck(checked[i]);
                        if (checked[i]) {
                            checkedItems.add(items.get(i));
                        }
                    }
                    showTitle();
                    if (listener != null) {
                        listener.OnMultiSpinnerItemSelected(checkedItems);
                    }
                })
                .create();
    }

    private void showTitle() {
        StringBuilder title = new StringBuilder();
        for (CheckableItem item : items) {
            if (item.isCheck()) {
                // Checked A, unchecked B and checked C give "A,C"; with nothing checked the
                // spinner text becomes empty.
                title.append(title.length() == 0 ? "" : ",").append(item.getName());
            }
        }
        if (spinner != null) {
            spinner.setText(title.toString());
        }
    }
}
