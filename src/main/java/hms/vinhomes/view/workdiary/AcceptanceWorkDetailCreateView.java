/*
 * Each instance is one removable row for entering an acceptance work detail. The row has a title
 * field, a note field and a status field, and it holds an AcceptanceWorkDetail and the chosen
 * status item. Taps on the status field and on the remove icon are only passed to the Callback,
 * which receives this view and decides what happens next. Text is read from and written to the
 * inflated fields through findCachedView. The status id is read back from the stored item, not
 * from the text in the field.
 */
package hms.vinhomes.view.workdiary;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.databinding.ViewIds;
import app.model.diary.AcceptanceWorkDetail;
import app.model.response.item.NamedItem;

import com.hms.constructionsitemng.R;

import common.view.ViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class AcceptanceWorkDetailCreateView extends RelativeLayout {
    /**
     * Maps a view id to its child view. It is created on first lookup, so the field stays null
     * until the first findCachedView call.
     */
    private HashMap findViewCache;
    private final String TAG;
    /**
     * Stored and returned untouched; nothing else in this class reads it.
     */
    private AcceptanceWorkDetail acceptanceWorkDetail;
    private NamedItem autoSuggestStatus;
    private Callback callback;

    public AcceptanceWorkDetailCreateView(Context context) {
        super(context);
        this.TAG = AcceptanceWorkDetailCreateView.class.getSimpleName();
        this.initViews();
    }

    private final void initViews() {
        inflate(this.getContext(), R.layout.view_wd_acceptance_work_details_create_item, this);
        EditText editText = (EditText) this.findCachedView(ViewIds.etSelectStatus);
        // Both click handlers read the callback at tap time, so a callback set after construction
        // still works. Taps are ignored while none is set.
        ViewBinder.bindClick(editText, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Callback callback = AcceptanceWorkDetailCreateView.this.callback;
                if (callback != null) {
                    callback.onClickSelectStatus(AcceptanceWorkDetailCreateView.this);
                }
                return Unit.INSTANCE;
            }
        });
        ImageView imageView = (ImageView) this.findCachedView(ViewIds.ivRemove);
        ViewBinder.bindClick(imageView, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Callback callback = AcceptanceWorkDetailCreateView.this.callback;
                if (callback != null) {
                    callback.onClickRemove(AcceptanceWorkDetailCreateView.this);
                }
                return Unit.INSTANCE;
            }
        });
    }

    // Looks a child view up once and caches it by id
    public View findCachedView(int n) {
        // initViews runs from the constructor and calls this before any other field is touched,
        // which is why the map is created here lazily.
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        HashMap hashMap = this.findViewCache;
        View view = (View) hashMap.get(n);
        // A null from findViewById is stored too, but get then returns null again, so a missing id
        // is looked up on every call.
        if (view == null) {
            view = this.findViewById(n);
            this.findViewCache.put(n, view);
        }
        return (View) view;
    }

    public final AcceptanceWorkDetail getAcceptanceWorkDetail() {
        return this.acceptanceWorkDetail;
    }

    public final NamedItem getAutoSuggestStatus() {
        return this.autoSuggestStatus;
    }

    public final String getNote() {
        EditText editText = (EditText) this.findCachedView(ViewIds.etNote);
        return editText.getText().toString();
    }

    /**
     * Parses the stored item's id, so an id of "12" yields 12. It returns null when no item is set
     * or its id is null. A non-numeric id makes Integer.parseInt throw NumberFormatException.
     */
    public final Integer getSelectStatus() {
        Integer n = null;
        String string;
        NamedItem namedItem = this.autoSuggestStatus;
        if (namedItem != null && (string = namedItem.getId()) != null) {
            n = Integer.parseInt(string);
        }
        return n;
    }

    /**
     * Comes from the stored item rather than from the status field's text, so it is null when no
     * item is set, even if the field shows text.
     */
    public final String getSelectStatusName() {
        String string = null;
        NamedItem namedItem = this.autoSuggestStatus;
        if (namedItem != null) {
            string = namedItem.getName();
        }
        return string;
    }

    public final String getTitle() {
        EditText editText = (EditText) this.findCachedView(ViewIds.etTitle);
        return editText.getText().toString();
    }

    public final void setAcceptanceWorkDetail(AcceptanceWorkDetail acceptanceWorkDetail) {
        this.acceptanceWorkDetail = acceptanceWorkDetail;
    }

    /**
     * Only records the item. The status field keeps its old text; setSelectStatus updates both.
     */
    public final void setAutoSuggestStatus(NamedItem namedItem) {
        this.autoSuggestStatus = namedItem;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final void setNote(String charSequence) {
        EditText editText = (EditText) this.findCachedView(ViewIds.etNote);
        editText.setText(charSequence);

    }

    /**
     * Stores the item first and then shows its name. A null item passes null to setText, which
     * leaves the field empty.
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

    public final void setTitle(String charSequence) {
        EditText editText = (EditText) this.findCachedView(ViewIds.etTitle);
        editText.setText(charSequence);
    }

    /**
     * Implemented by the owner of the row. Each method receives the row itself, so one callback
     * can serve many rows.
     */
    public interface Callback {
        void onClickRemove(AcceptanceWorkDetailCreateView view);

        void onClickSelectStatus(AcceptanceWorkDetailCreateView view);
    }
}
