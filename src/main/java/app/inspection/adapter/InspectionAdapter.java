/*
 * Binds a list of Inspection records, which may be null, into RecyclerView cards built from one
 * inflated item layout per row. The constructor resolves the two stroke colors once and reads the
 * dev-mode flag, so each bind only chooses between cached values. onBindViewHolder fills the
 * labels from the inspection and picks the stroke, background and status chip from its
 * seriousness, sync state and status color. It then sets the top and bottom spacers by position,
 * and card taps go to the optional callback.
 */
package app.inspection.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.hms.constructionsitemng.R;

import app.util.DateUtils;

import common.view.ViewBinder;

import app.util.config.AppConfig;

import hms.vinhomes.workitem.image.Inspection;

import java.util.List;

import kotlin.Unit;

public final class InspectionAdapter extends RecyclerView.Adapter<InspectionAdapter.InspectionViewHolder> {

    /**
     * Receives a card tap with the tapped card view, its inspection and the adapter position
     * captured when the row was bound.
     */
    public interface InspectionAdapterCallback {
        void onInspectionClick(View view, Inspection inspection, int position);
    }
    /**
     * Read once from dev mode. When true, each bind adds the raw status code to the status text
     * and colors the card background by sync state.
     */
    private boolean isDebug;
    private Context context;
    private List<Inspection> inspectionsList;
    private InspectionAdapterCallback adapterCallback;
    /**
     * Chooses what tvVendorCreator shows: true shows the creator's email, false shows the vendor
     * name.
     */
    private boolean isVendor;
    /**
     * Stroke colors resolved once in the constructor: colorImportant (vin_red) marks serious
     * inspections, colorDefault (transparent) is used for all others.
     */
    private int colorImportant;
    private int colorDefault;

    @NonNull
    @Override
    public InspectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params get resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_inspection_item, parent, false);
        return new InspectionViewHolder(itemView);
    }
    /**
     * The list reference is stored as given, not copied. A null list shows zero rows, and later
     * changes to it appear only after a notify call on the adapter.
     */
    public InspectionAdapter(@NonNull Context context, @Nullable List<Inspection> inspectionsList, boolean isVendor, @Nullable InspectionAdapterCallback callback) {
        this.context = context;
        this.inspectionsList = inspectionsList;
        this.isVendor = isVendor;
        this.adapterCallback = callback;
        this.colorImportant = ContextCompat.getColor(context, R.color.vin_red);
        this.colorDefault = ContextCompat.getColor(context, R.color.transparent);
        this.isDebug = AppConfig.INSTANCE.isDevMode();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView requests no binds.
        return inspectionsList != null ? inspectionsList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull InspectionViewHolder holder, int position) {
        List<Inspection> inspections = inspectionsList;
        if (inspections != null) {
            Inspection inspection = inspections.get(position);

            if (isVendor) {
                holder.getTvVendorCreator().setText(inspection.getCreatorEmail());
            } else {
                holder.getTvVendorCreator().setText(inspection.getVendorName());
            }
            String errorGroupText = inspection.getIssueGroupName();
            // Reset to transparent on every bind, so a recycled holder that showed a serious item
            // loses its red stroke unless this item is serious too.
            int colorBg = this.colorDefault;
            holder.getTvErrorGroup().setText(errorGroupText);
            CharSequence itemName = inspection.getIssueItemName();
            // The group label is visible in both branches. Only the item label toggles, and it is
            // GONE when the item name is null or empty, so it takes no space.
            if (itemName != null && itemName.length() != 0) {
                holder.getTvErrorGroup().setVisibility(View.VISIBLE);
                TextView tvErrorItem = holder.getTvErrorItem();
                tvErrorItem.setVisibility(View.VISIBLE);
                tvErrorItem.setText(itemName);
            } else {
                holder.getTvErrorGroup().setVisibility(View.VISIBLE);
                holder.getTvErrorItem().setVisibility(View.GONE);
            }


            // The created date arrives as ISO text and is converted by DateUtils to display text
            // for tvDuration.
            String duration = DateUtils.INSTANCE.formatIsoToDisplay(inspection.getCreatedDate());
            holder.getTvDuration().setText(duration);
            // Serious inspections get a highlighted stroke
            if (inspection.isSerious()) {
                colorBg = this.colorImportant;
            }
            // The stroke is set on every bind, so a card never keeps a previous row's color.
            holder.getCardView().setStrokeColor(colorBg);

            // In debug builds unsynced items are shown on a red background
            if(isDebug) {
                // Both branches set a color, so a recycled card never keeps the previous row's
                // red. Outside debug builds the background is left untouched here.
                if(inspection.isSynced()) {
                    holder.getCardView().setBackgroundColor(Color.WHITE);
                }
                else {
                    holder.getCardView().setBackgroundColor(Color.RED);
                }
            }

            // The suffix stays empty for synced items. For unsynced ones the not_sync string is
            // appended right after the status, with no separator.
            String statusText = "";
            if (!inspection.isSynced()) {
                statusText += "" + context.getString(R.string.not_sync);
            }

            if (isDebug) {
                // For example, name "Done", status 3 and an unsynced item give "Done _ 3"
                // immediately followed by the not_sync text.
                holder.getTvStatus().setText(inspection.getStatusName() + " _ " + inspection.getStatus()+ statusText);
            }
            else {
                holder.getTvStatus().setText(inspection.getStatusName() + statusText);
            }

            // When the inspection has a color string, a new filled shape with a 15 px corner
            // radius is built on each bind. Color.parseColor throws IllegalArgumentException on a
            // string it cannot parse.
            String statusColor = inspection.getColor();
            if (statusColor != null) {
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(15);
                shape.setColor(Color.parseColor(statusColor));
                holder.getTvStatus().setBackground(shape);
            } else {
                // Restores the background captured when the holder was created, so a recycled chip
                // doesn't keep another row's color.
                holder.getTvStatus().setBackground(holder.defaultStatusBackground);
            }


            View itemView = holder.getCardView();

            // The handler captures this bind's inspection and position and checks the callback for
            // null only at tap time. It returns Unit.INSTANCE because bindClick takes a Kotlin
            // function.
            ViewBinder.bindClick(itemView, view -> {
                if (adapterCallback != null) {
                    adapterCallback.onInspectionClick(holder.getCardView(), inspection, position);
                }
                return Unit.INSTANCE;
            });
        }

        // Only the last row shows the bottom spacer; with 5 items that is position 4.
        int itemCount = getItemCount() - 1;
        if (position == itemCount) {
            holder.getSpaceBottom().setVisibility(View.VISIBLE);
        } else {
            holder.getSpaceBottom().setVisibility(View.GONE);
        }

        // The first row hides its top spacer and every other row shows one.
        View tokenView = holder.getSpaceTop();
        if (position == 0) {
            tokenView.setVisibility(View.GONE);
        } else {
            tokenView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Looks up each row's views once at creation, so binds reuse the stored references.
     */
    public final class InspectionViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private View spaceTop;
        @NonNull
        private View spaceBottom;
        @NonNull
        private MaterialCardView cardView;
        @NonNull
        private TextView tvVendorCreator;
        @NonNull
        private TextView tvErrorGroup;
        @NonNull
        private TextView tvErrorItem;
        @NonNull
        private TextView tvDuration;
        @NonNull
        private TextView tvStatus;
        /**
         * Nullable because tvStatus may have no background. It is captured before any bind
         * replaces it, and restored for items that have no status color.
         */
        @Nullable
        private Drawable defaultStatusBackground;

        public InspectionViewHolder(@NonNull View view) {
            super(view);
            spaceTop = view.findViewById(R.id.spaceTop);
            spaceBottom = view.findViewById(R.id.spaceBottom);
            cardView = view.findViewById(R.id.cardView);
            tvVendorCreator = view.findViewById(R.id.tvVendorCreator);
            tvErrorGroup = view.findViewById(R.id.tvErrorGroup);
            tvErrorItem = view.findViewById(R.id.tvErrorItem);
            tvDuration = view.findViewById(R.id.tvDuration);
            tvStatus = view.findViewById(R.id.tvStatus);
            defaultStatusBackground = tvStatus.getBackground();
        }

        @NonNull
        public final View getSpaceBottom() {
            return spaceBottom;
        }

        @NonNull
        public final View getSpaceTop() {
            return spaceTop;
        }

        @NonNull
        public final TextView getTvDuration() {
            return tvDuration;
        }

        @NonNull
        public final TextView getTvErrorGroup() {
            return tvErrorGroup;
        }

        @NonNull
        public final TextView getTvErrorItem() {
            return tvErrorItem;
        }

        @NonNull
        public final TextView getTvVendorCreator() {
            return tvVendorCreator;
        }

        @NonNull
        public final MaterialCardView getCardView() {
            return cardView;
        }

        @NonNull
        public final TextView getTvStatus() {
            return tvStatus;
        }
    }
}
