/*
 * Shows Attachment documents as HomeMenuItem rows, each restyled on bind with a PDF icon, a right
 * arrow and a cloud icon that shows whether the file is already on the device. Taps pass the
 * attachment and its bind-time position to the callback, and only the last row shows the spacer
 * below it.
 */
package app.lookup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.StyleUtils;

import com.hms.constructionsitemng.R;

import attachment.Attachment;

import hms.vinhomes.view.HomeMenuItem;

import java.util.List;

public final class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder> {

    public interface DocumentCallback {
        void onDocumentClick(Attachment attachment, int position);
    }

    /**
     * Stored as given; a null list counts as zero items.
     */
    private final List<Attachment> documentList;

    /**
     * May be null; it is checked only when a row is tapped.
     */
    private final DocumentCallback adapterCallback;

    public DocumentAdapter(List<Attachment> documentList, DocumentCallback adapterCallback) {
        this.documentList = documentList;
        this.adapterCallback = adapterCallback;
    }

    @Override
    public void onBindViewHolder(DocumentAdapter.DocumentViewHolder holder, int position) {
        List<Attachment> attachments = this.documentList;
        if (attachments != null) {
            final Attachment attachment = attachments.get(position);
            hms.vinhomes.view.HomeMenuItem hmiFile = holder.getHmiFile();
            // All HomeMenuItem styling is reapplied on every bind, so a row looks the same
            // whichever recycled holder it lands in.
            hmiFile.getCv().setRadius(15);
            hmiFile.getTvHeader().setVisibility(View.GONE);
            TextView hmiFileBody = hmiFile.getTvBody();
            // A trailing space is appended to the attachment name.
            hmiFileBody.setText(attachment.getName() + " ");
            hmiFileBody.setTextColor(ContextCompat.getColor(hmiFileBody.getContext(), R.color.vin_black));
            // getDimension returns float pixels; the cast truncates them to the int size
            // StyleUtils takes, with style 0.
            StyleUtils.setTextStyleAndSize(hmiFileBody, 0, (int) hmiFileBody.getResources().getDimension(R.dimen.txt_vin_10_7));
            hmiFile.getIvLeft().setImageResource(R.drawable.ic_pdf);
            hmiFile.setPaddingIvLeft(hmiFile.getResources().getDimension(R.dimen.padding_8));
            hmiFile.getIvRight().setImageResource(R.drawable.ic_arrow_right);
            hmiFile.setIvRightPadding();
            // The status icon is made visible on every bind, then chosen by hasLocalFile, which is
            // checked again each time the row is bound.
            hmiFile.getIvStatus().setVisibility(View.VISIBLE);
            // Cloud icon tells whether the file is already stored on the device
            if (attachment.hasLocalFile(hmiFile.getContext())) {
                hmiFile.getIvStatus().setImageResource(R.drawable.ic_cloud_done);
            } else {
                hmiFile.getIvStatus().setImageResource(R.drawable.ic_cloud_download);
            }
            hmiFile.setRlPadding(hmiFile.getResources().getDimension(R.dimen.padding_5), hmiFile.getResources().getDimension(R.dimen.padding_15), 0F, hmiFile.getResources().getDimension(R.dimen.padding_15));
            // The callback captures this bind's attachment and position; a null adapterCallback
            // makes the tap do nothing.
            hmiFile.setCallback(() -> {
                if (this.adapterCallback != null) {
                    this.adapterCallback.onDocumentClick(attachment, position);
                }
            });
        }

        // Only the last position shows the spacer; with 3 documents that is position 2.
        int totalCount = getItemCount() - 1;
        View paddingSpace = holder.getSpace();
        if (position == totalCount) {
            paddingSpace.setVisibility(View.VISIBLE);
        } else {
            paddingSpace.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.documentList != null ? this.documentList.size() : 0;
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_lookup_document_item, parent, false);
        return new DocumentViewHolder(itemView);
    }

    /**
     * Finds the HomeMenuItem and the spacer once per holder, so binds reuse them.
     */
    public final class DocumentViewHolder extends RecyclerView.ViewHolder {

        private hms.vinhomes.view.HomeMenuItem hmiFile;
        private View space;

        public DocumentViewHolder(@NonNull View view) {
            super(view);
            this.hmiFile = view.findViewById(R.id.hmiFile);
            this.space = view.findViewById(R.id.space);
        }

        public final hms.vinhomes.view.HomeMenuItem getHmiFile() {
            return this.hmiFile;
        }

        public final View getSpace() {
            return this.space;
        }
    }
}
