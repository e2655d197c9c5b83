/*
 * Lists MachineEntry items as rows of machine name and quantity, with a divider under every row
 * except the last. onCreateViewHolder inflates view_wd_device_view, DeviceViewHolder caches three
 * views, and onBindViewHolder fills them for each position. Rows have no click handling.
 */
package app.site.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.diary.MachineEntry;

import com.hms.constructionsitemng.R;

import java.util.ArrayList;

public final class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {

    /**
     * Must not be null, because getItemCount and onBindViewHolder use it without a check.
     */
    private final ArrayList<MachineEntry> dataList;
    private final String TAG;

    public DeviceAdapter(ArrayList<MachineEntry> dataList) {
        this.dataList = dataList;
        TAG = DeviceAdapter.class.getSimpleName();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
            MachineEntry item = dataList.get(position);

            // setup views
            holder.getTvName().setText(item.getMachineName());
            // String concatenation turns the quantity into text, so the setText(CharSequence)
            // overload is used and not the setText(int) resource-id overload.
            holder.getTvQuantity().setText("" + item.getQuantity());

            // fake space
            int fakeSpace = getItemCount() - 1;
            View fw = holder.getBottomLine();
            // The divider is hidden only on the last row. With 3 entries, positions 0 and 1 show
            // it and position 2 hides it. Both branches run because holders are recycled.
            if (position == fakeSpace) {
                fw.setVisibility(View.GONE);
            } else {
                fw.setVisibility(View.VISIBLE);
            }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_wd_device_view, parent, false);
        return new DeviceViewHolder(inflate);
    }

    public final class DeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvQuantity;
        private View bottomLine;

        public DeviceViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvQuantity = (TextView) view.findViewById(R.id.tvQuantity);
            bottomLine = view.findViewById(R.id.bottomLine);
        }

        public final View getBottomLine() {
            return bottomLine;
        }

        public final TextView getTvQuantity() {
            return tvQuantity;
        }

        public final TextView getTvName() {
            return tvName;
        }
    }
}
