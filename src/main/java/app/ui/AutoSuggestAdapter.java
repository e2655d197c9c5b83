/*
 * Shows a list of named suggestions as buttons in a RecyclerView and reports a tap through
 * OnSuggestClickListener with the tapped item and its position. The list is held by reference, so
 * changes to it appear once the adapter is notified. A null list shows zero rows.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.model.response.item.NamedItem;

import com.hms.constructionsitemng.R;

import java.util.List;

public final class AutoSuggestAdapter extends RecyclerView.Adapter<AutoSuggestAdapter.SuggestViewHolder> {
    private final Context context;
    private final List<NamedItem> autoSuggestList;
    private final OnSuggestClickListener callback;

    public interface OnSuggestClickListener {
        void onClick(NamedItem item, int position);
    }

    public AutoSuggestAdapter(Context context, List<? extends NamedItem> autoSuggestList, OnSuggestClickListener callback) {
        this.context = context;
        // The unchecked cast lets callers pass a list of any NamedItem subtype. The adapter only
        // reads from it, through get and size.
        this.autoSuggestList = (List<NamedItem>) autoSuggestList;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(SuggestViewHolder holder, final int position) {
        if (autoSuggestList != null) {
            final NamedItem item = autoSuggestList.get(position);
            holder.getBtSuggest().setText(item.getName());
            // A new listener replaces the one from this recycled holder's previous binding, so the
            // callback always gets the item and position of the latest bind. When the callback is
            // null, a tap does nothing.
            holder.getBtSuggest().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    if (callback != null) {
                        callback.onClick(item, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return autoSuggestList != null ? autoSuggestList.size() : 0;
    }

    @Override
    public SuggestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_suggest_search, parent, false);
        return new SuggestViewHolder(itemView);
    }

    public final class SuggestViewHolder extends RecyclerView.ViewHolder {
        private Button btSuggest;

        public SuggestViewHolder(View view) {
            super(view);

            btSuggest = view.findViewById(R.id.btSuggest);
        }

        public Button getBtSuggest() {
            return this.btSuggest;
        }
    }
}
