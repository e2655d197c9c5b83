/*
 * Feeds a RecyclerView with notification cards built from a list handed in by the caller.
 * onCreateViewHolder inflates one item layout per holder, and the holder looks up its child views
 * once. onBindViewHolder then fills those views for a position and resets every visibility it
 * touches, so recycled holders carry no state from an earlier item. It also installs a click
 * listener that forwards to the optional callback. getItemCount treats a null list as empty, so no
 * rows are bound for it.
 */
package app.notification.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateUtils;
import app.util.UiHelper;

import com.hms.constructionsitemng.R;

import notification.Notification;

import java.util.ArrayList;

public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * The caller's own list instance, held as given; it may be null, which every method here
     * treats as having no items.
     */
    private final ArrayList<Notification> notificationList;
    private final Context context;
    /**
     * May be null, in which case card taps do nothing.
     */
    private final ItemClickCallback adapterCallback;


    public NotificationAdapter(Context context, ArrayList<Notification> notificationList, ItemClickCallback callback) {
        super();

        this.context = context;
        this.notificationList = notificationList;
        this.adapterCallback = callback;
    }


    /**
     * Caches the item's child views so each bind avoids repeated findViewById lookups; the casts
     * rely on the item layout declaring these ids with these widget types.
     */
    public final class NotificationViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvContent;
        private View spaceBottom;

        private CardView cardView;

        private ImageView ivStatusRead;

        public NotificationViewHolder(final View view) {
            super(view);

            View findViewById = view.findViewById(R.id.cardView);
            this.cardView = (CardView) findViewById;

            View findViewById2 = view.findViewById(R.id.tvTitle);
            this.tvTitle = (TextView) findViewById2;

            View findViewById3 = view.findViewById(R.id.tvTime);
            this.tvTime = (TextView) findViewById3;

            View findViewById4 = view.findViewById(R.id.tvContent);
            this.tvContent = (TextView) findViewById4;

            // Kept as a plain View because only its visibility is ever changed.
            View findViewById5 = view.findViewById(R.id.spaceBottom);
            this.spaceBottom = findViewById5;

            View findViewById6 = view.findViewById(R.id.ivStatusRead);
            this.ivStatusRead = (ImageView) findViewById6;
        }

        public final ImageView getIvStatusRead() {
            return this.ivStatusRead;
        }

        public final View getSpaceBottom() {
            return this.spaceBottom;
        }

        public final TextView getTvContent() {
            return this.tvContent;
        }

        public final TextView getTvTime() {
            return this.tvTime;
        }

        public final CardView getCardView() {
            return this.cardView;
        }

        public final TextView getTvTitle() {
            return this.tvTitle;
        }
    }

    @Override
    public final void onBindViewHolder(NotificationViewHolder notificationViewHolder, int position) {
        final ArrayList<Notification> nl = this.notificationList;
        if (nl != null) {
            // position comes from RecyclerView and lies in 0..getItemCount()-1, so get stays in
            // range as long as the list is not changed without notifying the adapter.
            final Notification notification = nl.get(position);
            final Notification notification2 = notification;
            notificationViewHolder.getTvTitle().setText(notification2.getTitle());
            // The raw creation date is reformatted for display before it is shown.
            notificationViewHolder.getTvTime().setText(DateUtils.INSTANCE.formatIsoToDisplay(notification2.getCreatedDate()));
            TextView content = notificationViewHolder.getTvContent();
            content.setText(notification2.getMessage());
            UiHelper.instance.setRegularFont(content);
            // Boolean.TRUE.equals treats a null read flag as unread, so the indicator shows for
            // null and false and is hidden only for TRUE; INVISIBLE keeps its space so the row
            // does not shift.
            if (Boolean.TRUE.equals(notification2.isRead())) {
                notificationViewHolder.getIvStatusRead().setVisibility(View.INVISIBLE);
            } else {
                notificationViewHolder.getIvStatusRead().setVisibility(View.VISIBLE);
            }

            // A new listener replaces whatever a recycled holder had; it captures this bind's
            // notification and position, so the callback receives the values from when the item
            // was last bound.
            notificationViewHolder.getCardView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ItemClickCallback apdaterCallback = adapterCallback;
                    if (apdaterCallback != null) {
                        apdaterCallback.onItemClick(notificationViewHolder.getCardView(), notification2, position);
                    }
                }
            });
        }

        // Extra bottom space is shown only after the last item
        final int lastItemIndex = this.getItemCount() - 1;
        final View spaceBottom = notificationViewHolder.getSpaceBottom();

        // With 5 items lastItemIndex is 4: position 4 shows the spacer, and 0 to 3 set it GONE,
        // which frees the space and also clears a spacer left on a holder recycled from the former
        // last row.
        if (position == lastItemIndex) {
            spaceBottom.setVisibility(View.VISIBLE);
        } else spaceBottom.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        ArrayList<Notification> nl = this.notificationList;
        // A null list counts as zero items.
        return nl != null ? nl.size() : 0;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        int layoutId = R.layout.view_notification_item;
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // still passed so the layout params are resolved against it.
        View view = inflater.inflate(layoutId, parent, false);
        return new NotificationViewHolder(view);
    }


    /**
     * Receives the tapped card view, its notification and the adapter position captured at bind
     * time.
     */
    public interface ItemClickCallback {
        void onItemClick(View view, Notification n, int index);
    }
}
