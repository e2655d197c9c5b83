/*
 * Lists AcceptanceWorkDetail items as rows with a title, an end-side complete or error icon chosen
 * by status, an optional note with its label, and a divider under every row except the last.
 * onCreateViewHolder inflates view_wd_acceptance_work_details_view, WorkDetailViewHolder caches
 * four views, and onBindViewHolder fills them for each position. Rows have no click handling.
 */
package app.site.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.diary.AcceptanceWorkDetail;

import com.hms.constructionsitemng.R;

import java.util.ArrayList;

public final class WorkDetailAdapter extends RecyclerView.Adapter<WorkDetailAdapter.WorkDetailViewHolder> {

    /**
     * Must not be null, because getItemCount and onBindViewHolder use it without a check.
     */
    private final ArrayList<AcceptanceWorkDetail> dataList;
    private final String TAG;

    public WorkDetailAdapter(ArrayList<AcceptanceWorkDetail> dataList) {
        this.dataList = dataList;
        TAG = WorkDetailAdapter.class.getSimpleName();
    }

    @Override
    public void onBindViewHolder(WorkDetailViewHolder holder, int position) {
            AcceptanceWorkDetail item = dataList.get(position);

            // setup views
            holder.getTvTitle().setText(item.getTitle());

            // status
            Integer status = item.getStatus();
            // Only status 1 gets the complete icon; null, 0 and every other value get the error
            // icon. The null check comes first so unboxing cannot throw. The icon goes in the
            // right slot of (left, top, right, bottom), where 0 means no drawable.
            if (status != null && status == 1) {
                holder.getTvTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_complete, 0);
            } else {
                holder.getTvTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
            }

            // note
            CharSequence note = item.getNote();
            // A null or empty note hides both the note and its label. Both branches set
            // visibility, so a recycled row that showed a note is hidden again.
            if (note == null || note.length() == 0) {
                holder.getTvNote().setVisibility(View.GONE);
                holder.getTvLabelNote().setVisibility(View.GONE);
            } else {
                holder.getTvNote().setText(item.getNote());
                holder.getTvNote().setVisibility(View.VISIBLE);
                holder.getTvLabelNote().setVisibility(View.VISIBLE);
            }

            // fake space
            int fakeSpace = getItemCount() - 1;
            View fw = holder.getBottomLine();
            // The divider is hidden only on the last row. With a single item, position 0 is the
            // last row, so no divider is shown.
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
    public WorkDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_wd_acceptance_work_details_view, parent, false);
        return new WorkDetailViewHolder(inflate);
    }

    public final class WorkDetailViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvLabelNote;
        private TextView tvNote;
        private View bottomLine;

        public WorkDetailViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvLabelNote = (TextView) view.findViewById(R.id.tvLabelNote);
            tvNote = (TextView) view.findViewById(R.id.tvNote);
            bottomLine = view.findViewById(R.id.bottomLine);
        }

        public final View getBottomLine() {
            return bottomLine;
        }

        public final TextView getTvLabelNote() {
            return tvLabelNote;
        }

        public final TextView getTvNote() {
            return tvNote;
        }

        public final TextView getTvTitle() {
            return tvTitle;
        }
    }
}
