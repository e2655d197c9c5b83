/*
 * Shows three fixed safety topics, each as an expandable row with a title, a field for choosing a
 * criteria value and a free-text note. Rows report taps, note edits and expand/collapse changes
 * through SafeCallback to the callback the host sets on this view. The adapter only reports these
 * events and does not store them, so the host must write results back with updateSafeItem,
 * updateNote and setExpandedAt. isAllFilled then checks that every row has a criteria id. The
 * adapter and this view share one list, which is only changed in place.
 */
package hms.vinhomes.view.workdiary;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewIds;
import app.model.diary.SafetyCriteria;
import app.model.response.item.NamedItem;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection;
import com.hms.constructionsitemng.R;

import common.view.ViewBinder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class WDSafeViewGroup extends RelativeLayout {
    private final String TAG;
    /**
     * Passed to SafeAdapter by reference, so changes made here (and through getSafeList) are what
     * the adapter binds; it is only cleared and refilled, never replaced.
     */
    private final ArrayList<SafetyCriteria> safeList;
    private SafeAdapter adapter;
    private SafeAdapter.SafeCallback callback;

    public WDSafeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TAG = this.getClass().getSimpleName();
        safeList = new ArrayList<>();
        initViews();
    }

    public WDSafeViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TAG = this.getClass().getSimpleName();
        safeList = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_wd_safe_group, this);

        ((RecyclerView) findCachedViewById(ViewIds.recyclerView)).setLayoutManager(new LinearLayoutManager(getContext()));

        // Each adapter event is forwarded to the callback field read at event time; with no
        // callback set, the event is dropped.
        adapter = new SafeAdapter(safeList, new SafeAdapter.SafeCallback() {
            @Override
            public void onAfterTextChanged(@NotNull String note, int position) {
                if (callback != null){
                    callback.onAfterTextChanged(note, position);
                }
            }

            @Override
            public void onClickSafeCriterias(@NotNull SafetyCriteria safe, int position) {
                if(callback != null){
                    callback.onClickSafeCriterias(safe, position);
                }
            }

            @Override
            public void onExpanded(boolean status, int position) {
                if(callback != null){
                    callback.onExpanded(status, position);
                }
            }
        });

        ((RecyclerView) findCachedViewById(ViewIds.recyclerView)).setAdapter(adapter);

        // Seeds the three default rows, in this order, with titles from string resources and every
        // other field unset, so isAllFilled is false until each row has a selection. setSafeList
        // later replaces all three.
        SafetyCriteria safetyCriteria1 = new SafetyCriteria() ;
        safetyCriteria1.setTitle(getContext().getString(R.string.environment_sanitation));
        safeList.add(safetyCriteria1);

        SafetyCriteria safetyCriteria2 = new SafetyCriteria() ;
        safetyCriteria2.setTitle(getContext().getString(R.string.work_safety));
        safeList.add(safetyCriteria2);

        SafetyCriteria safetyCriteria3 = new SafetyCriteria() ;
        safetyCriteria3.setTitle(getContext().getString(R.string.fire_protection));
        safeList.add(safetyCriteria3);

        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    private HashMap viewCache;
    public View findCachedViewById(int id) {
        if (this.viewCache == null) this.viewCache = new HashMap();
        View viewId = (View)this.viewCache.get(id);
        if (viewId == null) {
            viewId = this.findViewById(id);
            this.viewCache.put(id, viewId);
        }
        return viewId;
    }


    /**
     * Valid positions are 0 to size-1; with three rows, position 3 fails 3 > 2 and nothing
     * changes. A null item clears both id and name, so isAllFilled becomes false again.
     */
    public final void updateSafeItem(int position, NamedItem safety) {
       if(position < 0 || position > safeList.size() - 1) return;
       if(safety == null){
           safeList.get(position).setCriteriasId(null);
           safeList.get(position).setCriteriasName(null);
       }else {
           safeList.get(position).setCriteriasId(safety.getId());
           safeList.get(position).setCriteriasName(safety.getName());
       }
        // A full rebind is needed because the selected name is only drawn into the row in bind.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the note without notifying the adapter; the text is already in the EditText that
     * reported it, and a rebind here would reset the field while the user types.
     */
    public final void updateNote(String note, int position) {
        if(position < 0 || position > safeList.size() - 1) return;
        safeList.get(position).setNote(note);
    }

    /**
     * Only records the state, which bind applies the next time the row is bound.
     */
    public final void setExpandedAt(boolean isExpanded, int position) {
        if(position < 0 || position > safeList.size() - 1) return;
        safeList.get(position).setExpanded(isExpanded);
    }

    // true only when every item has a criteria selected
    public final boolean isAllFilled() {
        // An empty list has no row to fail, so it returns true.
        Iterator<SafetyCriteria> iterator = safeList.iterator();
        while (iterator.hasNext()) {
            CharSequence criteriasId = iterator.next().getCriteriasId();
            if (criteriasId == null || criteriasId.length() == 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns the shared list itself; edits through it reach the adapter but trigger no redraw.
     */
    public final ArrayList<SafetyCriteria> getSafeList() {
        return safeList;
    }


    public final void setCallback(SafeAdapter.SafeCallback callback) {
        this.callback = callback;
    }



    /**
     * setEditable2 notifies the adapter, so every visible row is rebound with the new click and
     * note behaviour.
     */
    public final void setEditable(boolean isEditable) {
        if(adapter != null){
            adapter.setEditable2(isEditable);
        }
    }

    /**
     * Replaces the contents, including the three default rows. The argument must be non-null,
     * because addAll throws on null.
     */
    public final void setSafeList(ArrayList<SafetyCriteria> safeList) {
        this.safeList.clear();
        this.safeList.addAll(safeList);
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }



    public final void setTvLabelVisibility(int visibility) {
        ((TextView) findCachedViewById(ViewIds.tvLabel)).setVisibility(visibility);
    }

    public static final class SafeAdapter extends RecyclerView.Adapter<SafeAdapter.SafeViewHolder> {
        private final ArrayList<SafetyCriteria> safeList;
        private final SafeCallback callback;
        private boolean isEditable;
        /**
         * Configured with openOnlyOne(true), so opening one row's panel collapses any other panel
         * in the collection.
         */
        private final ExpansionLayoutCollection expansionsCollection;

        public SafeAdapter(ArrayList<SafetyCriteria> safeList, SafeCallback callback) {
            this.safeList = safeList;
            this.callback = callback;
            this.expansionsCollection = new ExpansionLayoutCollection();
            this.expansionsCollection.openOnlyOne(true);
        }

        @Override
        public void onBindViewHolder(@NotNull SafeViewHolder holder, int position) {
            SafetyCriteria safe = safeList.get(position);
            // Each bound row's panel is added to the collection, which is how the one-open-panel
            // rule covers rows as they are bound.
            holder.bind(getItemCount(), safe, isEditable, callback);
            expansionsCollection.add(holder.getExpansionLayout());
        }

        /**
         * Setting the flag alone would leave already bound rows unchanged; notifying makes each
         * row run bind again with the new flag.
         */
        public final void setEditable2(boolean isEditable) {
            this.isEditable = isEditable;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.safeList.size();
        }

        @Override
        @NotNull
        public SafeViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
            return SafeViewHolder.factory.createViewHolder(viewGroup);
        }

        public static final class SafeViewHolder extends RecyclerView.ViewHolder {
            private ExpansionLayout expansionLayout;
            private View lineBottom;
            private TextView tvTitle;
            private EditText etSelectStatus;
            private EditText etNote;
            private ExpansionLayout.Listener expansionListener;
            private TextWatcher noteWatcher;

            public SafeViewHolder(@NotNull View itemView) {
                super(itemView);


                View expansionView = itemView.findViewById(R.id.expansionLayout);
                this.expansionLayout = (ExpansionLayout)expansionView;
                View  lineBottomView = itemView.findViewById(R.id.lineBottom);
                this.lineBottom = lineBottomView;
                View titleView = itemView.findViewById(R.id.tvTitle);
                this.tvTitle = (TextView)titleView;
                View selectStatusView = itemView.findViewById(R.id.etSelectStatus);
                this.etSelectStatus = (EditText)selectStatusView;
                View etView = itemView.findViewById(R.id.etNote);
                this.etNote = (EditText)etView;
            }

            public final EditText getEtNote() {
                return this.etNote;
            }

            /**
             * itemCount is passed in so the row can tell whether it is the last one and hide its
             * bottom line.
             */
            public final void bind(int itemCount, @NotNull final SafetyCriteria safe, boolean isEditable, final SafeCallback callback) {
                // Applies the expansion state stored on the item, since a recycled holder may
                // still show the panel state of the row it held before.
                if (safe.isExpanded()) {
                    this.expansionLayout.expand(false);
                } else {
                    this.expansionLayout.collapse(false);
                }

                // The listener is attached only once per holder, because holders are reused. It
                // asks getAdapterPosition() when the event fires, so it reports the row the holder
                // currently shows, not the one it first showed.
                if (this.expansionListener == null) {
                    this.expansionListener = new ExpansionLayout.Listener() {
                    @Override
                    public final void onExpansionChanged(ExpansionLayout expansionLayout, boolean isExpanded) {
                        if (callback != null) {
                            callback.onExpanded(isExpanded, getAdapterPosition());
                        }

                    }

                    };
                    this.expansionLayout.addListener(this.expansionListener);
                }
                this.tvTitle.setText(safe.getTitle());
                this.etSelectStatus.setText(safe.getCriteriasName());
                // The old watcher is removed before setText so that filling in the stored note
                // does not report a text change for this row.
                if (this.noteWatcher != null) {
                    this.etNote.removeTextChangedListener(this.noteWatcher);
                    this.noteWatcher = null;
                }
                this.etNote.setText(safe.getNote());
                // In edit mode a new watcher reports every change with the holder's current
                // position. In read-only mode none is attached, because the old one was already
                // removed above.
                if (isEditable) {
                    ViewBinder.bindClick(this.etSelectStatus, new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(@NotNull View it) {
                            if (callback != null) {
                                callback.onClickSafeCriterias(safe, getAdapterPosition());
                            }
                            return Unit.INSTANCE;
                        }

                    });
                    this.noteWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (callback != null) {
                                callback.onAfterTextChanged(getEtNote().getText().toString(), getAdapterPosition());
                            }

                        }

                    };
                    this.etNote.addTextChangedListener(this.noteWatcher);
                    this.etNote.setEnabled(true);
                } else {
                    // Clears any click handler left from an editable bind, so a read-only row
                    // cannot open the criteria picker.
                    this.etSelectStatus.setOnClickListener(null);
                    this.etNote.setEnabled(false);
                }

                // Hides the divider on the last row only; with three items the row at position 2
                // gets INVISIBLE, which keeps its space in the layout, and rows 0 and 1 show it.
                if (this.getAdapterPosition() == itemCount - 1) {
                    this.lineBottom.setVisibility(View.INVISIBLE);
                } else {
                    this.lineBottom.setVisibility(View.VISIBLE);
                }

            }

            public final ExpansionLayout getExpansionLayout() {
                return this.expansionLayout;
            }

            /**
             * A private constructor with one static instance, factory, which onCreateViewHolder
             * uses.
             */
            public static final class ViewHolderFactory {
                private ViewHolderFactory() {
                }

                @NotNull
                public final WDSafeViewGroup.SafeAdapter.SafeViewHolder createViewHolder(@NotNull ViewGroup viewGroup) {
                    // Inflates with attachToRoot false, because RecyclerView attaches the item
                    // view itself.
                    View view = LayoutInflater.from(viewGroup.getContext()).inflate(WDSafeViewGroup.SafeAdapter.SafeViewHolder.LAYOUT, viewGroup, false);
                    return new WDSafeViewGroup.SafeAdapter.SafeViewHolder(view);
                }
            }

            private static final int LAYOUT = R.layout.view_wd_safe_item;

            @NotNull
            public static final WDSafeViewGroup.SafeAdapter.SafeViewHolder.ViewHolderFactory factory = new WDSafeViewGroup.SafeAdapter.SafeViewHolder.ViewHolderFactory();
        }

        /**
         * Row events: a note edit with its text, a tap on the criteria field with the item, and an
         * expand or collapse with its new state, each with the row's adapter position.
         */
        public interface SafeCallback {
            void onAfterTextChanged(@NotNull String note, int position);

            void onClickSafeCriterias(@NotNull SafetyCriteria safe, int position);

            void onExpanded(boolean status, int position);
        }
    }

}
