/*
 * Shows a list of sections, each with a title header over a nested RecyclerView of checklist
 * groups that a SavingNewISubAdapter renders. While binding a row, the holder gathers the state of
 * every child item in that section and picks the header background: the "enable" drawable only
 * when all of those states equal 2. The sub adapter reports list changes through a callback that
 * reruns the same check, so the header colour can update without rebinding. Child clicks from the
 * sub adapter go to listenerPos, with this row's adapter position added in front. Tapping a header
 * hides or shows its nested list.
 */
package hms.vinhomes.activity.processmanager.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import hms.vinhomes.activity.processmanager.detail.model.SavingNewChildItem;
import hms.vinhomes.activity.processmanager.detail.model.SavingNewItem;
import hms.vinhomes.activity.processmanager.detail.model.SavingNewSubItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class SavingNewItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list for the adapter, returned by both getArr and getData; the item count tracks its
     * size, so changes to it appear on screen only after the usual RecyclerView notify calls.
     */
    private final ArrayList<SavingNewItem> arr;

    private boolean fromHistory;
    /**
     * Replaced on every bindData call, so it holds only the sub adapter of the row bound most
     * recently.
     */
    private SavingNewISubAdapter adapter;

    /**
     * Called with the parent row position followed by the three values the sub adapter passes on a
     * child click.
     */
    private Function4<? super Integer, ? super Integer, ? super Integer, ? super Boolean, Unit> listenerPos;

    private Context context;

    public final ArrayList<SavingNewItem> getArr() {
        return this.arr;
    }

    public final boolean getFromHistory() {
        return this.fromHistory;
    }

    public final void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    /**
     * The unchecked cast narrows the wildcard type so that callers can invoke the function
     * directly with Integer and Boolean arguments.
     */
    @SuppressWarnings("unchecked")
    public final Function4<Integer, Integer, Integer, Boolean, Unit> getListenerPos() {
        return (Function4<Integer, Integer, Integer, Boolean, Unit>) this.listenerPos;
    }

    public final void setListenerPos(Function4<? super Integer, ? super Integer, ? super Integer, ? super Boolean, Unit> listenerPos) {
        this.listenerPos = listenerPos;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses this one layout, inflated without attaching so that RecyclerView
        // can add it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saving_new_item, parent, false);
        return new SavingNewItemAdapter.ViewHolder(v);
    }

    /**
     * The cast holds because every holder comes from onCreateViewHolder above.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SavingNewItemAdapter.ViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return this.arr.size();
    }

    public final ArrayList<SavingNewItem> getData() {
        return this.arr;
    }

    public SavingNewItemAdapter(Context context, ArrayList<SavingNewItem> arr, boolean fromHistory,
            Function4<? super Integer, ? super Integer, ? super Integer, ? super Boolean, Unit> listenerPos) {
        super();
        this.context = context;
        this.arr = arr;
        this.fromHistory = fromHistory;
        this.listenerPos = listenerPos;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView imvDropdown;
        private RecyclerView rcvItem;
        private RelativeLayout rltTitle;

        public final TextView getTvTitle() {
            return this.tvTitle;
        }

        public final void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public final ImageView getImvDropdown() {
            return this.imvDropdown;
        }

        public final void setImvDropdown(ImageView imvDropdown) {
            this.imvDropdown = imvDropdown;
        }

        public final RecyclerView getRcvItem() {
            return this.rcvItem;
        }

        public final void setRcvItem(RecyclerView rcvItem) {
            this.rcvItem = rcvItem;
        }

        public final RelativeLayout getRltTitle() {
            return this.rltTitle;
        }

        public final void setRltTitle(RelativeLayout rltTitle) {
            this.rltTitle = rltTitle;
        }

        /**
         * Each call rebuilds the layout manager, the sub adapter and the header click listener for
         * the row, because a recycled holder still carries the previous row's setup.
         */
        public final void bindData(int position) {
            this.tvTitle.setText(SavingNewItemAdapter.this.getArr().get(position).getTitle());
            this.rcvItem.setLayoutManager(new LinearLayoutManager(SavingNewItemAdapter.this.getContext()));
            // Flattens the state of every child in every group of this section into one list, in
            // group order.
            ArrayList<Object> arrState = new ArrayList<>();
            Iterator<SavingNewSubItem> subIterator = SavingNewItemAdapter.this.getArr().get(position).getListParent().iterator();

            while (subIterator.hasNext()) {
                SavingNewSubItem datum = subIterator.next();
                Iterator<SavingNewChildItem> childIterator = datum.getArrListSub().iterator();

                while (childIterator.hasNext()) {
                    SavingNewChildItem item1 = childIterator.next();
                    arrState.add(item1.getState());
                }
            }

            // The header uses the "enable" background only when every child item has state 2
            ArrayList<Object> pendingStates = new ArrayList<>();
            // Keeps only states other than 2. For example, states [2, 2, 1] leave [1], so the
            // plain header is used. A section with no children leaves an empty list, so it gets
            // the enable background.
            Iterator<Object> stateIterator = arrState.iterator();

            while (stateIterator.hasNext()) {
                Object element = stateIterator.next();
                // Each state is cast to Number, so a null state fails here with an exception.
                if (((Number) element).intValue() != 2) {
                    pendingStates.add(element);
                }
            }

            if (pendingStates.isEmpty()) {
                this.rltTitle.setBackgroundResource(R.drawable.bg_header_checklist_enable);
            } else {
                this.rltTitle.setBackgroundResource(R.drawable.bg_header_checklist);
            }

            SavingNewItemAdapter outer = SavingNewItemAdapter.this;
            Context subContext = SavingNewItemAdapter.this.getContext();
            ArrayList<SavingNewSubItem> listParent = SavingNewItemAdapter.this.getArr().get(position).getListParent();
            // Given to the sub adapter; it receives the group list and repeats the
            // all-states-equal-2 check on it, then repaints this holder's header.
            Function1 onListChanged = new Function1() {
                @Override
                public Object invoke(Object listObject) {
                    // The raw Function1 entry point forwards to the typed overload and returns
                    // Unit.INSTANCE, which Kotlin callers expect.
                    this.invoke((ArrayList) listObject);
                    return Unit.INSTANCE;
                }

                public final void invoke(ArrayList<SavingNewSubItem> listItem) {
                    ArrayList<Object> arrState = new ArrayList<>();
                    Iterator<SavingNewSubItem> subIterator = listItem.iterator();

                    while (subIterator.hasNext()) {
                        SavingNewSubItem datum = subIterator.next();
                        Iterator<SavingNewChildItem> childIterator = datum.getArrListSub().iterator();

                        while (childIterator.hasNext()) {
                            SavingNewChildItem item1 = childIterator.next();
                            arrState.add(item1.getState());
                        }
                    }

                    ArrayList<Object> pendingStates = new ArrayList<>();
                    Iterator<Object> stateIterator = arrState.iterator();

                    while (stateIterator.hasNext()) {
                        Object element = stateIterator.next();
                        if (((Number) element).intValue() != 2) {
                            pendingStates.add(element);
                        }
                    }

                    if (pendingStates.isEmpty()) {
                        ViewHolder.this.getRltTitle().setBackgroundResource(R.drawable.bg_header_checklist_enable);
                    } else {
                        ViewHolder.this.getRltTitle().setBackgroundResource(R.drawable.bg_header_checklist);
                    }

                }
            };
            // Receives two positions and a flag from the sub adapter and passes them on unchanged
            // behind this row's position.
            Function3 onChildClick = new Function3() {
                @Override
                public Object invoke(Object childPosObject, Object posObject, Object stateObject) {
                    this.invoke(((Number) childPosObject).intValue(), ((Number) posObject).intValue(),
                            ((Boolean) stateObject).booleanValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(int childPos, int pos, boolean state) {
                    // getAdapterPosition is read at click time, so the index reflects the row's
                    // current place. RecyclerView returns NO_POSITION (-1) if the holder is no
                    // longer bound.
                    SavingNewItemAdapter.this.getListenerPos().invoke(ViewHolder.this.getAdapterPosition(), childPos, pos, state);
                }
            };
            boolean subFromHistory = SavingNewItemAdapter.this.getFromHistory();
            outer.adapter = new SavingNewISubAdapter(subContext, listParent, onListChanged, onChildClick, subFromHistory);
            this.rcvItem.setAdapter(SavingNewItemAdapter.this.adapter);
            // Expanded or collapsed exists only as the nested list's visibility. It is not stored
            // in the item and is not reset here, so a recycled holder keeps whatever visibility it
            // had.
            this.rltTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Clicking the header toggles the child
                    // list and flips the arrow icon.
                    if (ViewHolder.this.getRcvItem().getVisibility() == View.VISIBLE) {
                        ViewHolder.this.getRcvItem().setVisibility(View.GONE);
                        ViewHolder.this.getImvDropdown().setBackgroundResource(R.drawable.ic_arrow_bottom);
                    } else {
                        ViewHolder.this.getRcvItem().setVisibility(View.VISIBLE);
                        ViewHolder.this.getImvDropdown().setBackgroundResource(R.drawable.ic_arrow_top);
                    }

                }
            });
        }

        /**
         * Looks up the four child views once per holder; the casts rely on the types these ids
         * have in item_saving_new_item.
         */
        public ViewHolder(View view) {
            super(view);
            View found = view.findViewById(R.id.tvTitle);
            this.tvTitle = (TextView) found;
            found = view.findViewById(R.id.imvDropdown);
            this.imvDropdown = (ImageView) found;
            found = view.findViewById(R.id.rcvItem);
            this.rcvItem = (RecyclerView) found;
            found = view.findViewById(R.id.rltTitle);
            this.rltTitle = (RelativeLayout) found;
        }
    }
}
