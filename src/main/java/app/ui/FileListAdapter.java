/*
 * Lists file attachments as HomeMenuItem rows in a RecyclerView, each with a PDF icon, the file
 * name, a right arrow and a cloud icon that shows whether the file is cached locally.
 * onCreateViewHolder inflates view_file, and onBindViewHolder styles the row and wires its click
 * to OnFileClickListener. A bottom spacer appears only under the final row. The file list is kept
 * by reference, so callers must notify the adapter after changing it.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import hms.vinhomes.attachment.model.FileAttachment;

import com.hms.constructionsitemng.R;

import hms.vinhomes.view.HomeMenuItem;

import java.util.List;

import app.ui.common.StyleUtils;

public final class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {
    private final String TAG = FileListAdapter.class.getSimpleName();
    private final Context context;
    private final List<FileAttachment> fileList;
    private final OnFileClickListener adapterCallback;

    public FileListAdapter(Context context, List<FileAttachment> fileList, OnFileClickListener callback) {
        this.context = context;
        this.fileList = fileList;
        adapterCallback = callback;
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, final int position) {
        if (fileList != null) {
            final FileAttachment file = fileList.get(position);

            HomeMenuItem item = holder.getHmiFile();
            item.getCv().setRadius(15f);

            TextView tvBody = item.getTvBody();
            tvBody.setText(file.getName());
            tvBody.setTextColor(ContextCompat.getColor(tvBody.getContext(), R.color.vin_black));
            // getDimension returns pixels as a float and the cast truncates, so 12.6 becomes 12.
            StyleUtils.INSTANCE.setTextSize(tvBody, 0, (int)tvBody.getResources().getDimension(R.dimen.txt_vin_9_3));

            item.getIvLeft().setImageResource(R.drawable.ic_pdf);
            item.setPaddingIvLeft(item.getResources().getDimension(R.dimen.padding_8));

            item.getIvRight().setImageResource(R.drawable.ic_arrow_right);
            item.setIvRightPadding();

            item.getIvStatus().setVisibility(View.VISIBLE);
            // The cached state is checked on every bind. The cloud icon switches from download to
            // done only when the row is bound again after the file is cached.
            int iconDrawable = file.isCached(item.getContext()) ? R.drawable.ic_cloud_done : R.drawable.ic_cloud_download;
            item.getIvStatus().setImageResource(iconDrawable);

            item.setRlPadding(
                    item.getResources().getDimension(R.dimen.padding_5),
                    item.getResources().getDimension(R.dimen.padding_15),
                    0f,
                    item.getResources().getDimension(R.dimen.padding_15)
            );
            // The file and position are the values captured at this bind. A null adapterCallback
            // ignores the tap.
            item.setCallback(new HomeMenuItem.ClickCallback() {
                @Override
                public void onClick() {
                    if (adapterCallback != null) {
                        adapterCallback.onItemClick(file, position);
                    }
                }
            });
        }

        // Only the last item shows the bottom spacer
        int lastPosition = getItemCount() - 1;
        // Both branches set visibility because holders are recycled. With 3 files lastPosition is
        // 2, so a holder shown at position 2 and later reused at position 0 must be switched back
        // to GONE.
        View spaceBottom = holder.getSpaceBottom();
        if (position == lastPosition) spaceBottom.setVisibility(View.VISIBLE);
        else spaceBottom.setVisibility(View.GONE);
    }

    public interface OnFileClickListener {
        void onItemClick(FileAttachment file, int position);
    }

    @Override
    public int getItemCount() {
        return fileList != null ? fileList.size() : 0;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_file, parent, false);
        return new FileViewHolder(itemView);
    }

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        private HomeMenuItem hmiFile;
        private View spaceBottom;

        public FileViewHolder(View view) {
            super(view);

            hmiFile = view.findViewById(R.id.hmiFile);
            // Both views are looked up once per holder and reused on every later bind.
            spaceBottom = view.findViewById(R.id.spaceBottom);
        }

        public final HomeMenuItem getHmiFile() {
            return this.hmiFile;
        }

        public final View getSpaceBottom() {
            return this.spaceBottom;
        }
    }
}
