package hms.vinhomes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hms.constructionsitemng.R;

import java.util.ArrayList;

public class MultiSpinner extends AppCompatTextView {


    private MultiSelectionSpinnerDialog multiSelectionSpinnerDialog;

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires setupDialog to have run first. Does nothing if either argument is null. Styles the
     * spinner that is passed in, but reads the background from this view's resources.
     */
    public void bindSpinner(final Context context, final MultiSpinner spinner) {
        if(context != null && spinner != null){
            // The dialog set up on this view shows its choice on the bound spinner.
            multiSelectionSpinnerDialog.spinner = spinner;
            spinner.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);
            spinner.setBackground(getResources().getDrawable(R.drawable.curved_rectangle));
            spinner.setGravity(Gravity.CENTER_VERTICAL);
            // These values are raw pixels, not dp, so the inset looks different on screens of
            // different density.
            spinner.setPadding(20, 0, 20, 0);

            spinner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens this view's dialog, which is read when the click happens.
                    multiSelectionSpinnerDialog.dialog.show();
                }
            });

        }
    }

    public void setupDialog(Context context, ArrayList<CheckableItem> items, MultiSelectionSpinnerDialog.OnMultiSpinnerItemSelectedListener onMultiSpinnerItemSelectedListener) {
        multiSelectionSpinnerDialog = new MultiSelectionSpinnerDialog(context);
        multiSelectionSpinnerDialog.setupDialog(context, items, onMultiSpinnerItemSelectedListener);
    }
    /**
     * Requires setupDialog to have run first. Otherwise the dialog field is null and this throws.
     */
    public void setItems(ArrayList<CheckableItem> items){
        multiSelectionSpinnerDialog.setItems(items);
    }
    public void setItemsWithTitle(ArrayList<CheckableItem> items, String title){
        multiSelectionSpinnerDialog.setItemsWithTitle(items, title);
    }
}
