/*
 * Lists work items as tappable rows with a checkmark in a RecyclerView, for picking several
 * suggestions. Each bind shows the checkmark according to the item's isChecked flag and routes a
 * tap on the row layout to OnMultiSuggestClickListener. The adapter itself never changes
 * isChecked. A tap changes the checkmark only after the listener updates the item and the row is
 * bound again.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hms.vinhomes.workitem.model.WorkItem;

import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import common.view.ViewBinder;

public final class MultiSuggestAdapter extends RecyclerView.Adapter<MultiSuggestAdapter.MultiSuggestViewHolder> {
    private final Context context;
    private final List<WorkItem> autoSuggestList;
    private final OnMultiSuggestClickListener callback;

    public interface OnMultiSuggestClickListener {
        void onItemClick(WorkItem item, int position);
    }

    public MultiSuggestAdapter(Context context, List<WorkItem> autoSuggestList, OnMultiSuggestClickListener callback) {
        this.context = context;
        this.autoSuggestList = autoSuggestList;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(MultiSuggestViewHolder holder, final int position) {
        if (autoSuggestList != null) {
            final WorkItem item = autoSuggestList.get(position);
            // GONE rather than INVISIBLE, so an unchecked row gives up the checkmark's space.
            holder.getIvChecked().setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            holder.getTvSuggest().setText(item.getName());
            // bindClick takes a Kotlin function, so the click handler is an anonymous Function1
            // that must return Unit.INSTANCE. It captures the item and position of this bind and
            // does nothing when callback is null.
            ViewBinder.bindClick(holder.getLl(), new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    if (callback != null) callback.onItemClick(item, position);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return autoSuggestList != null ? autoSuggestList.size() : 0;
    }

    @Override
    public MultiSuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_suggest_search_multi, parent, false);
        return new MultiSuggestViewHolder(itemView);
    }

    public final class MultiSuggestViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll;
        private TextView tvSuggest;
        private ImageView ivChecked;

        public MultiSuggestViewHolder(View view) {
            super(view);

            // ll is the view that onBindViewHolder binds the click handler to.
            ll = view.findViewById(R.id.ll);
            tvSuggest = view.findViewById(R.id.tvSuggest);
            ivChecked = view.findViewById(R.id.ivChecked);
        }

        public final ImageView getIvChecked() {
            return this.ivChecked;
        }

        public final LinearLayout getLl() {
            return this.ll;
        }

        public final TextView getTvSuggest() {
            return this.tvSuggest;
        }
    }
}
