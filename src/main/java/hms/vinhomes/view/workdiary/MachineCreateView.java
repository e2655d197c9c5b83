/*
 * Each instance is one removable row for entering a machine, with a selection field and a quantity
 * field. The row also holds a MachineEntry and the chosen item. Taps on the selection field and on
 * the remove icon go to the Callback along with this view. Field contents are read and written
 * through findCachedView, which caches child views by id.
 */
package hms.vinhomes.view.workdiary;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.databinding.ViewIds;
import app.model.diary.MachineEntry;
import app.model.response.item.NamedItem;

import com.hms.constructionsitemng.R;

import common.view.ViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class MachineCreateView extends RelativeLayout {
    /**
     * Created on the first lookup and then reused, so each id is searched in the layout only once
     * while it resolves to a view.
     */
    private HashMap findViewCache;
    private final String TAG;
    private NamedItem autoSuggest;
    private MachineEntry machine;
    private Callback callback;

    public MachineCreateView(Context context) {
        super(context);
        this.TAG = MachineCreateView.class.getSimpleName();
        this.initViews();
    }

    private final void initViews() {
        inflate(this.getContext(), R.layout.view_wd_machines_create_item, this);
        EditText editText = (EditText) this.findCachedView(ViewIds.etSelect);
        // The handler reads callback when the tap happens, so taps before setCallback do nothing.
        ViewBinder.bindClick(editText, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Callback callback = MachineCreateView.this.callback;
                if (callback != null) {
                    callback.onClickSelect(MachineCreateView.this);
                }
                return Unit.INSTANCE;
            }
        });
        ImageView imageView = (ImageView) this.findCachedView(ViewIds.ivRemove);
        ViewBinder.bindClick(imageView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Callback callback = MachineCreateView.this.callback;
                if (callback != null) {
                    callback.onClickRemove(MachineCreateView.this);
                }
                return Unit.INSTANCE;
            }
        });
    }

    // Looks a child view up once and caches it by id
    public View findCachedView(int n) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        HashMap hashMap = this.findViewCache;
        View view = (View) hashMap.get(n);
        // A null result is stored as well, but it reads back as a miss, so an absent id is
        // searched again on each call.
        if (view == null) {
            view = this.findViewById(n);
            this.findViewCache.put(n, view);
        }
        return (View) view;
    }

    public final NamedItem getAutoSuggest() {
        return this.autoSuggest;
    }

    public final MachineEntry getMachine() {
        return this.machine;
    }

    /**
     * Returns the raw text with no parsing, so an empty field gives "" and non-digits pass through
     * unchanged.
     */
    public final String getQuantity() {
        EditText editText = (EditText) this.findCachedView(ViewIds.etNumber);
        return editText.getText().toString();
    }

    /**
     * Reads the field's current text rather than autoSuggest, so it reflects whatever setSelect
     * last wrote or the field now holds.
     */
    public final String getSelectName() {
        EditText editText = (EditText) this.findCachedView(ViewIds.etSelect);
        return editText.getText().toString();
    }

    /**
     * Stores the item without touching the selection field; setSelect also shows its name.
     */
    public final void setAutoSuggest(NamedItem namedItem) {
        this.autoSuggest = namedItem;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void setMachine(MachineEntry machineEntry) {
        this.machine = machineEntry;
    }

    public final void setQuantity(String charSequence) {
        EditText editText = (EditText) this.findCachedView(ViewIds.etNumber);
        editText.setText(charSequence);
    }

    /**
     * Records the item and writes its name into the selection field. A null item passes null to
     * setText, which empties the field.
     */
    public final void setSelect(NamedItem namedItem) {
        this.autoSuggest = namedItem;
        EditText editText = (EditText) this.findCachedView(ViewIds.etSelect);
        CharSequence charSequence = null;
        NamedItem namedItem2 = this.autoSuggest;
        if (namedItem2 != null) {
            charSequence = namedItem2.getName();
        }
        editText.setText(charSequence);

    }

    /**
     * Each method gets the row that was tapped, so one implementation can handle many rows.
     */
    public interface Callback {
        void onClickRemove(MachineCreateView view);

        void onClickSelect(MachineCreateView view);
    }
}
