/*
 * Renders DiaryRecord items as cards showing content, status, a reformatted date, a creation time
 * and the creator. The status label is tinted by the record's color string, and card taps go to a
 * StatusClickListener. onCreateViewHolder inflates view_wd_item, and StatusViewHolder caches its
 * views along with the status label's original background so binding can restore it.
 * onBindViewHolder fills each holder and toggles the top and bottom spacer views by position. A
 * null list gives zero items.
 */
package app.site.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.diary.DiaryRecord;

import app.util.config.AppConfig;
import app.util.DateUtils;

import common.view.ViewBinder;

import com.google.android.material.card.MaterialCardView;
import com.hms.constructionsitemng.R;

import kotlin.Unit;

import java.util.List;

public final class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {

    private final Context context;
    /**
     * May be null, in which case getItemCount reports 0 and the record views are not filled.
     */
    private final List<DiaryRecord> dataList;
    private final StatusClickListener adapterCallback;

    public StatusAdapter(Context context, List<DiaryRecord> dataList, StatusClickListener adapterCallback) {
        this.context = context;
        this.dataList = dataList;
        this.adapterCallback = adapterCallback;
    }

    public interface StatusClickListener {
        void onStatusClick(View view, DiaryRecord status, int position);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {

        if (dataList != null) {

            DiaryRecord record = dataList.get(position);

            // Update views
            holder.getTvContent().setText(record.getContent());
            // In debug builds the raw status value is appended to the name; for example, name
            // "Done" with status 3 shows "Done -> status: 3".
            if (AppConfig.INSTANCE.isDebug()) {
                holder.getTvStatus().setText(record.getStatusName() + " -> status: " + record.getStatus());
            } else {
                holder.getTvStatus().setText(record.getStatusName());
            }

            // DateUtils parses the record date with the first pattern and formats it with the
            // second, so only day, month and year are shown.
            holder.getTvCalendar().setText(DateUtils.INSTANCE.convertFromGmtFormat(record.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            // The creation time is expected with seven fractional-second digits and a literal Z,
            // and it is shown with seconds but without the fraction.
            holder.getTvTime().setText(DateUtils.INSTANCE.convertFromGmtFormat(record.getCreatedDate(), "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'", "dd/MM/yyyy HH:mm:ss"));
            holder.getTvCreator().setText(record.getCreator());

            //status
            TextView tvItem = holder.getTvStatus();
            // idx holds the text handed to Color.parseColor, which accepts forms such as #RRGGBB
            // and #AARRGGBB.
            String idx = record.getColor();

            // When the color is null, the layout's default background is restored. Color.parseColor throws
            // IllegalArgumentException for strings it cannot parse.
            if (idx != null) {
                // A new drawable is built on every bind, so rows never share one mutable
                // background; the corner radius is in pixels.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(15f);
                drawable.setColor(Color.parseColor(idx));
                tvItem.setBackground(drawable);
            } else {
                // Restoring the default background is required because a recycled holder may still
                // carry the tinted drawable of its previous record.
                tvItem.setBackground(holder.defaultStatusBackground);
            }

            // The click is bound again on every bind so the lambda captures this row's record and
            // position, not those of the recycled row's previous record.
            ViewBinder.bindClick(holder.getCardView(), view -> {
                if (adapterCallback != null) {
                    adapterCallback.onStatusClick(holder.getCardView(), record, position);
                }
                // Returning Unit.INSTANCE satisfies the Kotlin function type taken by bindClick.
                return Unit.INSTANCE;
            });
        }

        // fix bottom
        int fakeSpace = getItemCount() - 1;
        View vBottom = holder.getSpaceBottom();
        // The bottom spacer is shown only on the last row.
        if (position == fakeSpace) {
            vBottom.setVisibility(View.VISIBLE);
        } else {
            vBottom.setVisibility(View.GONE);
        }

        // fix top
        boolean isFake = position == 0;
        View vTop = holder.getSpaceTop();
        // The top spacer is the reverse of the bottom one: it is hidden on the first row only.
        // With 3 records, row 0 shows neither spacer, row 1 shows only the top spacer and row 2
        // shows both.
        vTop.setVisibility(isFake ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_wd_item, parent, false);
        return new StatusViewHolder(view);
    }

    public final class StatusViewHolder extends RecyclerView.ViewHolder {
        private View spaceTop;
        private View spaceBottom;
        private MaterialCardView cardView;
        private TextView tvContent;
        private TextView tvStatus;
        private TextView tvCalendar;
        private TextView tvCreator;
        private TextView tvTime;
        /**
         * Captured from the inflated layout in the constructor, before any bind replaces the
         * label's background.
         */
        private final Drawable defaultStatusBackground;

        public StatusViewHolder(View view) {
            super(view);
            spaceTop = view.findViewById(R.id.spaceTop);
            spaceBottom = view.findViewById(R.id.spaceBottom);
            cardView = (MaterialCardView) view.findViewById(R.id.cardView);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            tvCalendar = (TextView) view.findViewById(R.id.tvCalendar);
            tvCreator = (TextView) view.findViewById(R.id.tvCreator);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            // Must run before the first bind, while tvStatus still has the background from its
            // layout.
            defaultStatusBackground = tvStatus.getBackground();
        }

        public final View getSpaceBottom() {
            return spaceBottom;
        }

        public final View getSpaceTop() {
            return spaceTop;
        }

        public final TextView getTvCalendar() {
            return tvCalendar;
        }

        public final TextView getTvContent() {
            return tvContent;
        }

        public final TextView getTvCreator() {
            return tvCreator;
        }

        public final TextView getTvTime() {
            return tvTime;
        }

        public final MaterialCardView getCardView() {
            return cardView;
        }

        public final TextView getTvStatus() {
            return tvStatus;
        }
    }

}
