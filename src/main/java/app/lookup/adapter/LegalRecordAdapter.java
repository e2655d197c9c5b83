/*
 * Lists ChecklistItem records as cards showing a done indicator, a code and a name.
 * onBindViewHolder fills each card and hooks its tap to the optional callback with the item and
 * its bind-time position. Only the final card shows the spacer below it.
 */
package app.lookup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hms.constructionsitemng.R;

import app.util.UiHelper;

import attachment.ChecklistItem;

import java.util.List;

public final class LegalRecordAdapter extends RecyclerView.Adapter<LegalRecordAdapter.LegalRecordViewHolder> {

    public interface LegalRecordCallback {
        void onRecordClick(ChecklistItem item, int position);
    }

    /**
     * Stored as given; null yields zero rows.
     */
    private List<ChecklistItem> legalRecordList;

    private LegalRecordCallback adapterCallback;

    public LegalRecordAdapter(List<ChecklistItem> legalRecordList, LegalRecordAdapter.LegalRecordCallback adapterCallback) {
        this.legalRecordList = legalRecordList;
        this.adapterCallback = adapterCallback;
    }

    @Override
    public void onBindViewHolder(@NonNull LegalRecordViewHolder holder, int position) {
        List<ChecklistItem> checklistItems = this.legalRecordList;
        if (checklistItems != null) {
            ChecklistItem checklistItem = checklistItems.get(position);

            // isDone is a boxed Boolean, and Boolean.TRUE.equals treats null as not done. Null and
            // false both show the gray icon, with no unboxing NullPointerException.
            final Boolean isDone = checklistItem.isDone();

            if (Boolean.TRUE.equals(isDone)) {
                holder.getIvCheck().setImageResource(R.drawable.ic_visual_green);
            } else {
                holder.getIvCheck().setImageResource(R.drawable.ic_visual_gray);
            }

            TextView viewCode = holder.getTvCode();
            viewCode.setText(checklistItem.getCode());
            // The regular font is applied to the code label on each bind.
            UiHelper.instance.setRegularFont(viewCode);
            String name = checklistItem.getName();
            holder.getTvName().setText(name);
            // setOnClickListener replaces a recycled card's previous listener, so a tap reports
            // the item last bound. The captured position can differ from the current one if the
            // list changes without a rebind.
            holder.getCardView().setOnClickListener((v) -> {
                if (adapterCallback != null) {
                    adapterCallback.onRecordClick(checklistItem, position);
                }
            });
        }

        // With 4 items only position 3 shows the spacer; an empty list gets no binds at all.
        int tempLast = getItemCount() - 1;
        holder.getSpace().setVisibility(position == tempLast ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        return this.legalRecordList != null ? this.legalRecordList.size() : 0;
    }

    @NonNull
    @Override
    public LegalRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_lookup_legal_record_item, parent, false);
        return new LegalRecordViewHolder(itemView);
    }

    /**
     * Finds the card's views once at creation, so binds use stored references.
     */
    public final class LegalRecordViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private ImageView ivCheck;
        private TextView tvCode;
        private TextView tvName;
        private View space;

        public LegalRecordViewHolder(@NonNull View view) {
            super(view);
            this.cardView = view.findViewById(R.id.cardView);
            this.ivCheck = view.findViewById(R.id.ivCheck);
            this.tvCode = view.findViewById(R.id.tvCode);
            this.tvName = view.findViewById(R.id.tvName);
            this.space = view.findViewById(R.id.space);
        }

        public final ImageView getIvCheck() {
            return this.ivCheck;
        }

        public final View getSpace() {
            return this.space;
        }

        public final TextView getTvCode() {
            return this.tvCode;
        }

        public final CardView getCardView() {
            return cardView;
        }

        public final TextView getTvName() {
            return this.tvName;
        }
    }

}
