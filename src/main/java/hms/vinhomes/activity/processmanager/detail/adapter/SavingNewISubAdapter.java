/*
 * Binds each checklist row: its title and a nested vertical list of its details, backed by a
 * SavingNewChildAdapter. The nested adapter's two callbacks are passed upward. A change in any
 * detail reports the whole outer list through listener. A detail tap reports both the checklist's
 * position and the detail's position through listenerPos.
 */
package hms.vinhomes.activity.processmanager.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hms.constructionsitemng.R;

import hms.vinhomes.activity.processmanager.detail.model.SavingNewChildItem;
import hms.vinhomes.activity.processmanager.detail.model.SavingNewSubItem;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Middle level of the checklist: one row per checklist (SavingNewSubItem), its title over the list
 * of its details, shown by a SavingNewChildAdapter.
 */
public final class SavingNewISubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held as given by the caller: getArr and listener hand out this same list object.
     */
    private final ArrayList<SavingNewSubItem> arr;
    /** Gets this adapter's whole list whenever a detail's state changes. */
    private final Function1<? super ArrayList<SavingNewSubItem>, Unit> listener;
    /** Gets (checklist position, detail position, note required) when a detail's note is wanted. */
    private final Function3<? super Integer, ? super Integer, ? super Boolean, Unit> listenerPos;
    /**
     * Passed unchanged to every nested child adapter.
     */
    private final boolean fromHistory;

    public SavingNewISubAdapter(Context context, ArrayList<SavingNewSubItem> arr,
            Function1<? super ArrayList<SavingNewSubItem>, Unit> listener,
            Function3<? super Integer, ? super Integer, ? super Boolean, Unit> listenerPos,
            boolean fromHistory) {
        this.context = context;
        this.arr = arr;
        this.listener = listener;
        this.listenerPos = listenerPos;
        this.fromHistory = fromHistory;
    }

    public final ArrayList<SavingNewSubItem> getArr() {
        return arr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saving_new_sub, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final RecyclerView rcvItem;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            rcvItem = (RecyclerView) view.findViewById(R.id.rcvItem);
        }

        /**
         * Each bind builds a fresh layout manager and child adapter. A recycled row therefore
         * drops the children of the checklist it showed before.
         */
        public final void bindData(int position) {
            SavingNewSubItem item = arr.get(position);
            tvTitle.setText(item.getTitle());
            rcvItem.setLayoutManager(new LinearLayoutManager(context));
            // A change inside this checklist's details is reported as the whole outer list, not
            // the child list the inner adapter passes in.
            Function1<ArrayList<SavingNewChildItem>, Unit> onChildrenChanged = new Function1<ArrayList<SavingNewChildItem>, Unit>() {
                @Override
                public Unit invoke(ArrayList<SavingNewChildItem> children) {
                    listener.invoke(arr);
                    return Unit.INSTANCE;
                }
            };
            // Adds the checklist's own position to the detail position and note flag coming from
            // the child adapter.
            Function2<Integer, Boolean, Unit> onChildClick = new Function2<Integer, Boolean, Unit>() {
                @Override
                public Unit invoke(Integer childPos, Boolean isRequire) {
                    // The checklist's position is read at click time, like the detail's.
                    listenerPos.invoke(getAdapterPosition(), childPos, isRequire);
                    return Unit.INSTANCE;
                }
            };
            // The child adapter gets this checklist's detail list, the two bridges above and the
            // history flag.
            rcvItem.setAdapter(new SavingNewChildAdapter(context, item.getArrListSub(), onChildrenChanged, onChildClick, fromHistory));
        }
    }
}
