/*
 * Shows NamedRef records as styled HomeMenuItem rows with a PDF icon on the left and an arrow on
 * the right, and forwards a row tap to a RecordClickListener. onCreateViewHolder inflates
 * view_record_item, RecordViewHolder caches its hmiFile and space views, and onBindViewHolder
 * fills them for each position. A null list gives zero items, so no row is bound.
 */
package app.lookup.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.common.NamedRef;

import app.ui.common.StyleUtils;

import com.hms.constructionsitemng.R;

import hms.vinhomes.view.HomeMenuItem;

import java.util.List;

public final class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    /**
     * May be null, in which case getItemCount reports 0. The constructor keeps the caller's list
     * reference, so the caller's later changes show up after a notify call.
     */
    private final List<NamedRef> recordList;
    /**
     * May be null, in which case taps are ignored.
     */
    private final RecordClickListener adapterCallback;

    public RecordAdapter(List<NamedRef> recordList, RecordClickListener adapterCallback) {
        this.recordList = recordList;
        this.adapterCallback = adapterCallback;
    }

    /**
     * Receives the tapped HomeMenuItem, the record bound to it and the position at bind time.
     */
    public interface RecordClickListener {
        void onRecordClick(View view, NamedRef record, int position);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {

        if (recordList != null) {
            NamedRef record = recordList.get(position);

            HomeMenuItem item = holder.getHmiFile();
            item.getCv().setRadius(15f);
            TextView tvBody = item.getTvBody();
            // A trailing space is appended to every name.
            tvBody.setText(record.getName() + " ");
            tvBody.setTextColor(ContextCompat.getColor(tvBody.getContext(), R.color.vin_black));
            // getDimension returns pixels as a float, and the cast truncates it to an int before
            // StyleUtils applies it.
            StyleUtils.INSTANCE.setTextSize(tvBody, 0, (int) tvBody.getResources().getDimension(R.dimen.txt_vin_9_3));
            item.alignIvLeft();
            item.getIvLeft().setImageResource(R.drawable.ic_pdf);
            item.setPaddingIvLeft(item.getResources().getDimension(R.dimen.padding_8));
            item.getIvRight().setImageResource(R.drawable.ic_arrow_right);
            item.setIvRightPadding();
            item.setRlPadding(item.getResources().getDimension(R.dimen.padding_5),
                    item.getResources().getDimension(R.dimen.padding_10), 0f,
                    item.getResources().getDimension(R.dimen.padding_10));

            // A new callback is set on every bind, replacing the callback from the record this
            // recycled row showed before.
            item.setCallback(new HomeMenuItem.ClickCallback() {
                @Override
                public void onClick() {
                    if (adapterCallback != null) {
                        adapterCallback.onRecordClick(holder.getHmiFile(), record, position);
                    }
                }
            });
        }

        // fix bottom
        int fakeSpace = getItemCount() - 1;
        View fw = holder.getSpace();
        // Only the last row shows its space view, which leaves room below the list. With 5
        // records, position 4 shows it and positions 0 to 3 hide it. Both branches set visibility
        // because a recycled holder keeps its earlier state.
        if (position == fakeSpace) {
            fw.setVisibility(View.VISIBLE);
        } else {
            fw.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return recordList != null ? recordList.size() : 0;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_record_item, parent, false);
        return new RecordViewHolder(view);
    }

    /**
     * Looks up the row's views once, so binding does not search the view tree again.
     */
    public final class RecordViewHolder extends RecyclerView.ViewHolder {
        private HomeMenuItem hmiFile;
        private View space;

        public RecordViewHolder(View view) {
            super(view);
            hmiFile = (HomeMenuItem) view.findViewById(R.id.hmiFile);
            space = view.findViewById(R.id.space);
        }

        public final HomeMenuItem getHmiFile() {
            return hmiFile;
        }

        public final View getSpace() {
            return space;
        }
    }
}
