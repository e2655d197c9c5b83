/*
 * Lists ConstructionDiary entries as rows of vendor name, worker count and technical staff count.
 * A row tap is reported to a VendorClickListener with the entry and its position.
 * onCreateViewHolder inflates view_wd_human_with_machine_item, VendorViewHolder caches the three
 * labels and the tappable viewGroup, and onBindViewHolder fills them and binds the click again for
 * each position.
 */
package app.site.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.diary.ConstructionDiary;

import common.view.ViewBinder;

import com.hms.constructionsitemng.R;

import kotlin.Unit;

import java.util.List;

public final class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.VendorViewHolder> {
    /**
     * Must not be null, because getItemCount and onBindViewHolder use it without a check.
     */
    private final List<ConstructionDiary> dataList;
    /**
     * May be null, in which case taps are ignored.
     */
    private final VendorClickListener adapterCallback;
    private final String TAG;

    public VendorAdapter(List<ConstructionDiary> dataList, VendorClickListener adapterCallback) {
        this.dataList = dataList;
        this.adapterCallback = adapterCallback;
        TAG = VendorAdapter.class.getSimpleName();
    }

    public interface VendorClickListener {
        /**
         * Receives only the tapped entry and its position at bind time, with no view.
         */
        void onClickItem(ConstructionDiary vendor, int position);
    }

    @Override
    public void onBindViewHolder(VendorViewHolder holder, int position) {

            ConstructionDiary vendor = dataList.get(position);

            // setup views
            holder.getTvVendorName().setText(vendor.getVendorName());
            // String.valueOf turns the counts into text, so the CharSequence overload of setText
            // is used and not the resource-id overload.
            holder.getTvNumberOfWorkers().setText(String.valueOf(vendor.getNumberOfWorkers()));
            holder.getTvNumberOfTechnical().setText(String.valueOf(vendor.getNumberOfTechnical()));

            // clickevent
            ViewBinder.bindClick(holder.getViewGroup(),
                    view -> {
                        // The click is bound again on each bind so the lambda captures this row's
                        // entry and position and not those of the row's previous data.
                        if (adapterCallback != null) {
                            adapterCallback.onClickItem(vendor, position);
                        }
                        // Returning Unit.INSTANCE satisfies the Kotlin function type taken by
                        // bindClick.
                        return Unit.INSTANCE;
                    }
            );
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public VendorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_wd_human_with_machine_item, parent, false);
        return new VendorViewHolder(inflate);
    }

    public final class VendorViewHolder extends RecyclerView.ViewHolder {
        private TextView tvVendorName;
        private TextView tvNumberOfWorkers;
        private TextView tvNumberOfTechnical;
        /**
         * The view that receives the row's tap.
         */
        private View viewGroup;

        public VendorViewHolder(View view) {
            super(view);
            tvVendorName = (TextView) view.findViewById(R.id.tvVendorName);
            tvNumberOfWorkers = (TextView) view.findViewById(R.id.tvNumberOfWorkers);
            tvNumberOfTechnical = (TextView) view.findViewById(R.id.tvNumberOfTechnical);
            viewGroup = view.findViewById(R.id.viewGroup);
        }

        public final TextView getTvNumberOfTechnical() {
            return tvNumberOfTechnical;
        }

        public final TextView getTvNumberOfWorkers() {
            return tvNumberOfWorkers;
        }

        public final TextView getTvVendorName() {
            return tvVendorName;
        }

        public final View getViewGroup() {
            return viewGroup;
        }
    }
}
