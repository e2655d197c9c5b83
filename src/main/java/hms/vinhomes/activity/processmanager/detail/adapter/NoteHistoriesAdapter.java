/*
 * Turns a list of strings into rows inflated from popup_item, each showing one string, with a
 * divider between rows. The constructor keeps the list it is given rather than a copy, so
 * getItemCount and binding read that same list. ViewHolder.bindData does the per-row work: it sets
 * the text, hides the divider on the last row, and attaches a click handler. That handler passes
 * the row's position to noteClickListener when one has been set.
 */
package hms.vinhomes.activity.processmanager.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.view.ViewBinder;

import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public final class NoteHistoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final ArrayList<String> arr;

    /**
     * A null listener means row clicks do nothing. It can be set or replaced at any time because
     * it is read only when a click happens.
     */
    private Function1<? super Integer, Unit> noteClickListener;

    public NoteHistoriesAdapter(@NotNull Context
                                        context, @NotNull ArrayList<String> arr) {
        super();
        this.context = context;
        this.arr = arr;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public final ArrayList<String> getArr() {
        return this.arr;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                      parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the parent's layout params but
        // leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int
            position) {
        ((ViewHolder) holder).bindData(position);
    }

    @Override
    public int getItemCount() {
        return this.arr.size();
    }

    public final Function1<Integer, Unit> getNoteClickListener() {
        // The cast narrows the stored wildcard type so callers can invoke the listener with an
        // Integer.
        return (Function1<Integer, Unit>) noteClickListener;
    }

    public final void setNoteClickListener(Function1<? super Integer, Unit> noteClickListener) {
        this.noteClickListener = noteClickListener;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItem;
        private View viewDivider;

        public ViewHolder(View view) {
            super(view);
            View tvItemView = view.findViewById(R.id.tvItem);
            this.tvItem = (TextView) tvItemView;
            View dividerView = view.findViewById(R.id.viewDivider);
            this.viewDivider = dividerView;
        }

        public final TextView getTvItem() {
            return this.tvItem;
        }

        public final View getViewDivider() {
            return this.viewDivider;
        }

        public final void setTvItem(TextView
                                            tvItem) {
            this.tvItem = tvItem;
        }

        public final void setViewDivider(View
                                                 viewDivider) {
            this.viewDivider = viewDivider;
        }

        public final void bindData(final int position) {
            this.tvItem.setText(NoteHistoriesAdapter.this.getArr().get(position));
            // With 3 items, positions 0 and 1 give 0 < 2 and 1 < 2 and show the divider. Position
            // 2 gives 2 < 2, false, so its divider is GONE.
            this.viewDivider.setVisibility(position < NoteHistoriesAdapter.this.getArr().size() - 1 ? View.VISIBLE : View.GONE);
            View itemView = this.itemView;
            // The handler captures the position from this bind, and that value is what a click
            // reports.
            ViewBinder.bindClick(itemView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(@NotNull View it) {
                    // The listener is fetched at click time, so one set after the rows were bound
                    // still receives clicks.
                    Function1<Integer, Unit> noteClickListener = NoteHistoriesAdapter.this.getNoteClickListener();
                    if (noteClickListener != null) {
                        noteClickListener.invoke(position);
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
