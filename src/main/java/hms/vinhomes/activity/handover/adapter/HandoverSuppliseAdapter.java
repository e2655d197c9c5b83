/*
 * Feeds a RecyclerView with handover rows, each showing a code, a source, a delivering side, a
 * status and a date. The adapter holds the row list and a list of saved ids. updateList rebuilds
 * the rows from HandoverInfo records, swaps in a new saved-id list and redraws everything. Each
 * ViewHolder looks up its views once, and bindData fills them for a position, turning coded source
 * and status values into string resources. Taps on the card and on the image go out through two
 * callbacks: one gets the row item and the other gets its delivering-side text.
 */
package hms.vinhomes.activity.handover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.handover.HandoverInfo;
import app.util.UiHelper;

import common.view.ViewBinder;

import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import hms.vinhomes.activity.handover.model.HandoverItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class HandoverSuppliseAdapter extends RecyclerView.Adapter<HandoverSuppliseAdapter.ViewHolder> {
    /**
     * Row data that bindData reads by position. This is the same list object given to the
     * constructor, so updateList's in-place clear and refill also change the caller's list.
     */
    private final ArrayList<HandoverItem> arrlist;
    /**
     * Ids of rows that may show the save marker; bindData tests membership with contains, which
     * compares by equals.
     */
    private ArrayList<String> arrlistDataSave;
    private final Context context;
    /**
     * Called with the row item when its card is tapped. The click lambda reads it through
     * getListener at tap time, so a later setListener also applies to rows already bound.
     */
    private Function1<? super HandoverItem, Unit> listener;
    private final Boolean permission;
    /**
     * Called with a row's delivering-side text when that row's image is tapped.
     */
    private Function1<? super String, Unit> listenerText;

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView imv;
        private ImageView imvSave;
        private TextView tvDateDeliver;
        private TextView tvDeliverCode;
        private TextView tvDeliverSide;
        private TextView tvDeliverSour;
        private TextView tvStatus;

        /**
         * Each lookup expects the row layout to hold a view with that id and of the cast type. A
         * missing id leaves the field null, and a view of another type fails the cast with
         * ClassCastException.
         */
        public ViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tvDeliverCode);
            this.tvDeliverCode = (TextView) findViewById;
            findViewById = view.findViewById(R.id.tvDeliverSour);
            this.tvDeliverSour = (TextView) findViewById;
            findViewById = view.findViewById(R.id.tvDeliverSide);
            this.tvDeliverSide = (TextView) findViewById;
            findViewById = view.findViewById(R.id.tvStatus);
            TextView textView = (TextView) findViewById;
            this.tvStatus = textView;
            findViewById = view.findViewById(R.id.tvDateDeliver);
            textView = (TextView) findViewById;
            this.tvDateDeliver = textView;
            findViewById = view.findViewById(R.id.imv);
            this.imv = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.imvSave);
            this.imvSave = (ImageView) findViewById;
            findViewById = view.findViewById(R.id.cardView);
            this.cardView = (CardView) findViewById;
        }

        /**
         * Reads the adapter's current list on every access, so i must be a valid index into it at
         * bind time.
         */
        public final void bindData(int i) {
            this.tvDeliverCode.setText(HandoverSuppliseAdapter.this.getArrlist().get(i).getCode());
            // The raw source is set first so that a code outside 1 to 3 stays on screen as it is.
            // For example, source 4 displays 4, while source 2 is replaced by the project string
            // resource.
            this.tvDeliverSour.setText(HandoverSuppliseAdapter.this.getArrlist().get(i).getDeliverSource());
            // A switch on a String needs a non-null value; a null source throws
            // NullPointerException here.
            switch (HandoverSuppliseAdapter.this.getArrlist().get(i).getDeliverSource()) {
                case "1":
                    this.tvDeliverSour.setText(HandoverSuppliseAdapter.this.getContext().getString(R.string.contract));
                    break;
                case "2":
                    this.tvDeliverSour.setText(HandoverSuppliseAdapter.this.getContext().getString(R.string.project));
                    break;
                case "3":
                    this.tvDeliverSour.setText(HandoverSuppliseAdapter.this.getContext().getString(R.string.kho));
                    break;
            }
            this.tvDeliverSide.setText(HandoverSuppliseAdapter.this.getArrlist().get(i).getDeliverSide());
            // Only codes 2, 5, 6, 7 and 8 have their own text. Any other code, such as 3, falls to
            // the unknown string, so the status view is overwritten on every bind.
            switch (HandoverSuppliseAdapter.this.getArrlist().get(i).getStatus()) {
                case "2":
                    this.tvStatus.setText(HandoverSuppliseAdapter.this.getContext().getString(R.string.watting));
                    break;
                case "5":
                    this.tvStatus.setText(HandoverSuppliseAdapter.this.getContext().getString(R.string.handovered));
                    break;
                case "6":
                    this.tvStatus.setText(HandoverSuppliseAdapter.this.getContext().getString(R.string.cancel_handover));
                    break;
                case "7":
                    this.tvStatus.setText(HandoverSuppliseAdapter.this.getContext().getString(R.string.refuse));
                    break;
                case "8":
                    this.tvStatus.setText(HandoverSuppliseAdapter.this.getContext().getString(R.string.done_handover));
                    break;
                default:
                    this.tvStatus.setText(HandoverSuppliseAdapter.this.getContext().getString(R.string.unknow));
                    break;
            }
            String formatDisplayDate = UiHelper.instance.formatDisplayDate(HandoverSuppliseAdapter.this.getArrlist().get(i).getDeliverDate());
            this.tvDateDeliver.setText(formatDisplayDate);
            // The lambda captures i as of this bind and looks the item up in the list only when
            // tapped, so it passes whatever item sits at that index at tap time.
            ViewBinder.bindClick(this.cardView, it -> {
                HandoverSuppliseAdapter.this.getListener().invoke(HandoverSuppliseAdapter.this.getArrlist().get(i));
                return Unit.INSTANCE;
            });
            // The save marker is shown only for saved items when the user has permission
            boolean hideSave = !HandoverSuppliseAdapter.this.getArrlistDataSave().contains(HandoverSuppliseAdapter.this.getArrlist().get(i).getId()) || !Boolean.TRUE.equals(HandoverSuppliseAdapter.this.getPermission());
            // A hidden marker takes no space. Both
            // branches are set because a recycled holder keeps its last visibility. A null
            // permission counts as denied.
            if (hideSave) {
                this.imvSave.setVisibility(View.GONE);
            } else {
                this.imvSave.setVisibility(View.VISIBLE);
            }
            // The second callback receives the delivering-side text, not the whole item.
            ViewBinder.bindClick(this.imv, it -> {
                HandoverSuppliseAdapter.this.getListenerText().invoke(HandoverSuppliseAdapter.this.getArrlist().get(i).getDeliverSide());
                return Unit.INSTANCE;
            });
        }

        public final CardView getCardView() {
            return this.cardView;
        }

        public final ImageView getImv() {
            return this.imv;
        }

        public final ImageView getImvSave() {
            return this.imvSave;
        }

        public final TextView getTvDateDeliver() {
            return this.tvDateDeliver;
        }

        public final TextView getTvDeliverCode() {
            return this.tvDeliverCode;
        }

        public final TextView getTvDeliverSide() {
            return this.tvDeliverSide;
        }

        public final TextView getTvDeliverSour() {
            return this.tvDeliverSour;
        }

        public final TextView getTvStatus() {
            return this.tvStatus;
        }

        public final void setCardView(CardView cardView) {
            this.cardView = cardView;
        }

        public final void setImv(ImageView imv) {
            this.imv = imv;
        }

        public final void setImvSave(ImageView imvSave) {
            this.imvSave = imvSave;
        }

        public final void setTvDateDeliver(TextView tvDateDeliver) {
            this.tvDateDeliver = tvDateDeliver;
        }

        public final void setTvDeliverCode(TextView tvDeliverCode) {
            this.tvDeliverCode = tvDeliverCode;
        }

        public final void setTvDeliverSide(TextView tvDeliverSide) {
            this.tvDeliverSide = tvDeliverSide;
        }

        public final void setTvDeliverSour(TextView tvDeliverSour) {
            this.tvDeliverSour = tvDeliverSour;
        }

        public final void setTvStatus(TextView tvStatus) {
            this.tvStatus = tvStatus;
        }
    }

    /**
     * Keeps the given lists and callbacks by reference without copying, so later changes made on
     * either side are seen by the other.
     */
    public HandoverSuppliseAdapter(Context context, ArrayList<HandoverItem> arrlist, ArrayList<String> arrlistDataSave, Boolean permission, Function1<? super HandoverItem, Unit> listener, Function1<? super String, Unit> listenerText) {
        super();
        this.context = context;
        this.arrlist = arrlist;
        this.arrlistDataSave = arrlistDataSave;
        this.permission = permission;
        this.listener = listener;
        this.listenerText = listenerText;
    }

    public final ArrayList<HandoverItem> getArrlist() {
        return this.arrlist;
    }

    public final ArrayList<String> getArrlistDataSave() {
        return this.arrlistDataSave;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public int getItemCount() {
        return this.arrlist.size();
    }

    public final Function1<HandoverItem, Unit> getListener() {
        // The cast narrows the stored wildcard type so callers can pass a HandoverItem. A function
        // accepting any supertype of HandoverItem also accepts one; the cast itself is unchecked
        // at runtime.
        return (Function1<HandoverItem, Unit>) this.listener;
    }

    public final Function1<String, Unit> getListenerText() {
        return (Function1<String, Unit>) this.listenerText;
    }

    public final Boolean getPermission() {
        return this.permission;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Delegates entirely to the holder, which reads the adapter's list and callbacks itself.
        viewHolder.bindData(i);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is a single row layout, so the view type is ignored. The parent is passed for
        // layout parameters without attaching, because RecyclerView attaches rows itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_handover_supplise, viewGroup, false);
        return new ViewHolder(inflate);
    }

    /**
     * Swaps the saved-id list without a redraw, so rows already on screen keep their marker state
     * until they are rebound.
     */
    public final void setArrlistDataSave(ArrayList<String> arrlistDataSave) {
        this.arrlistDataSave = arrlistDataSave;
    }

    public final void setListener(Function1<? super HandoverItem, Unit> listener) {
        this.listener = listener;
    }

    public final void setListenerText(Function1<? super String, Unit> listenerText) {
        this.listenerText = listenerText;
    }

    /**
     * The previously held save-id list, unless it is the list passed in, is emptied in place before
     * the new one is kept, so anything else holding that old list sees it empty.
     */
    public final void updateList(ArrayList<HandoverInfo> list, ArrayList<String> arrlistDataSave) {
        // The identity check keeps the method from clearing the list it is about to keep when the
        // caller passes the same object back.
        if (this.arrlistDataSave != arrlistDataSave) {
            this.arrlistDataSave.clear();
        }
        this.arrlistDataSave = arrlistDataSave;
        // Rows are rebuilt from scratch: each HandoverInfo becomes one HandoverItem, in input
        // order.
        this.arrlist.clear();
        Iterator<HandoverInfo> it = list.iterator();
        while (it.hasNext()) {
            HandoverInfo handoverInfo = it.next();
            // Values go in the order id, code, source, provider name, status, date. String.valueOf
            // turns each into text, so a null object value becomes the text null rather than a
            // null reference.
            this.arrlist.add(new HandoverItem(String.valueOf(handoverInfo.getId()), String.valueOf(handoverInfo.getHandoverCode()), String.valueOf(handoverInfo.getHandoverSource()), String.valueOf(handoverInfo.getProviderName()), String.valueOf(handoverInfo.getHandoverStatus()), String.valueOf(handoverInfo.getHandoverDate())));
        }
        // A full refresh rebinds every visible row, which also checks the save markers again
        // against the new id list.
        notifyDataSetChanged();
    }
}
