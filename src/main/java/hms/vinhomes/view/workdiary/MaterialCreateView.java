/*
 * Each instance is one removable row for entering material usage, with a material field, a status
 * field and a note field. The row holds a MaterialEntry plus one chosen item for material and one
 * for status. Taps on either selection field, or on the remove icon, go to the Callback together
 * with this view. The owner then picks a value and writes it back with setSelectMaterial or
 * setSelectStatus. The name getters return the fields' text, not the stored items.
 */
package hms.vinhomes.view.workdiary;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.databinding.ViewIds;
import app.model.diary.MaterialEntry;
import app.model.response.item.NamedItem;

import com.hms.constructionsitemng.R;

import common.view.ViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class MaterialCreateView extends RelativeLayout {
    /**
     * Lazily created id-to-view map that findCachedView fills on first lookup.
     */
    private HashMap findViewCache;
    private final String TAG;
    private MaterialEntry material;
    private NamedItem autoSuggestStatus;
    private NamedItem autoSuggestMaterial;
    private Callback callback;

    public MaterialCreateView(Context context) {
        super(context);
        this.TAG = MaterialCreateView.class.getSimpleName();
        this.initViews();
    }

    private final void initViews() {
        inflate(this.getContext(), R.layout.view_wd_material_create_item, this);
        // Three click bindings share one pattern: each reads the callback at tap time and does
        // nothing when it is null.
        EditText editText = (EditText) this.findCachedView(ViewIds.etSelectMaterial);
        ViewBinder.bindClick(editText, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Callback callback = MaterialCreateView.this.callback;
                if (callback != null) {
                    callback.onClickSelectMaterial(MaterialCreateView.this);
                }
                return Unit.INSTANCE;
            }
        });
        EditText editText2 = (EditText) this.findCachedView(ViewIds.etSelectStatus);
        ViewBinder.bindClick(editText2, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Callback callback = MaterialCreateView.this.callback;
                if (callback != null) {
                    callback.onClickSelectStatus(MaterialCreateView.this);
                }
                return Unit.INSTANCE;
            }
        });
        ImageView imageView = (ImageView) this.findCachedView(ViewIds.ivRemove);
        ViewBinder.bindClick(imageView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Callback callback = MaterialCreateView.this.callback;
                if (callback != null) {
                    callback.onClickRemove(MaterialCreateView.this);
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
        // A null lookup is put in the map but is read back as a miss, so it triggers a new
        // findViewById each time.
        if (view == null) {
            view = this.findViewById(n);
            this.findViewCache.put(n, view);
        }
        return (View) view;
    }

    public final NamedItem getAutoSuggestMaterial() {
        return this.autoSuggestMaterial;
    }

    public final NamedItem getAutoSuggestStatus() {
        return this.autoSuggestStatus;
    }

    public final MaterialEntry getMaterial() {
        return this.material;
    }

    public final String getNote() {
        EditText editText = (EditText) this.findCachedView(ViewIds.etNote);
        return editText.getText().toString();
    }

    /**
     * Returns the status field's text, which setSelectStatus fills from the item's name. It is not
     * read from autoSuggestStatus.
     */
    public final String getSelecStatusName() {
        EditText editText = (EditText) this.findCachedView(ViewIds.etSelectStatus);
        return editText.getText().toString();
    }

    /**
     * Returns the material field's text. It only matches autoSuggestMaterial's name if the field
     * was last filled by setSelectMaterial.
     */
    public final String getSelectMaterialName() {
        EditText editText = (EditText) this.findCachedView(ViewIds.etSelectMaterial);
        return editText.getText().toString();
    }

    /**
     * Stores only; the material field text is unchanged.
     */
    public final void setAutoSuggestMaterial(NamedItem namedItem) {
        this.autoSuggestMaterial = namedItem;
    }

    /**
     * Stores only; the status field text is unchanged.
     */
    public final void setAutoSuggestStatus(NamedItem namedItem) {
        this.autoSuggestStatus = namedItem;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void setMaterial(MaterialEntry materialEntry) {
        this.material = materialEntry;
    }

    public final void setNote(String charSequence) {
        EditText editText = (EditText) this.findCachedView(ViewIds.etNote);
        editText.setText(charSequence);
    }

    /**
     * Keeps the item and the field in step: the item is stored and its name is shown. A null item
     * passes null to setText, which empties the field.
     */
    public final void setSelectMaterial(NamedItem namedItem) {
        this.autoSuggestMaterial = namedItem;
        EditText editText = (EditText) this.findCachedView(ViewIds.etSelectMaterial);
        CharSequence charSequence = null;
        NamedItem namedItem2 = this.autoSuggestMaterial;
        if (namedItem2 != null) {
            charSequence = namedItem2.getName();
        }
        editText.setText(charSequence);

    }

    /**
     * Same pattern as setSelectMaterial, applied to the status item and its field.
     */
    public final void setSelectStatus(NamedItem namedItem) {
        this.autoSuggestStatus = namedItem;
        EditText editText = (EditText) this.findCachedView(ViewIds.etSelectStatus);
        CharSequence charSequence = null;
        NamedItem namedItem2 = this.autoSuggestStatus;
        if (namedItem2 != null) {
            charSequence = namedItem2.getName();
        }
        editText.setText(charSequence);
    }

    /**
     * Each method receives the row that was tapped, so one implementation can handle a whole list
     * of rows.
     */
    public interface Callback {
        void onClickRemove(MaterialCreateView view);

        void onClickSelectMaterial(MaterialCreateView view);

        void onClickSelectStatus(MaterialCreateView view);
    }
}
