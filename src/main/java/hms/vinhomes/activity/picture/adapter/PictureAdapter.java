/*
 * Shows a list of image sources in a RecyclerView, loading each into a cropped thumbnail with
 * Glide, and, when allowUpdate is true, puts an extra add tile in row 0 and shows a delete icon on
 * each picture. Because of that extra row, adapter positions and list indexes differ by one while
 * editing: getItemCount, onBindViewHolder and removeItem all apply that offset. Clicks are passed
 * to three caller-supplied callbacks: add, delete with row and source, and show with list index.
 * The list is held by reference and changed in place by removeItem and updateList.
 */
package hms.vinhomes.activity.picture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

public final class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final boolean allowUpdate;
    private final Context context;
    private final ArrayList<String> arr;
    private Function0<Unit> listener;
    private Function2<? super Integer, ? super String, Unit> listenerDelete;
    private Function1<? super Integer, Unit> listenerShowImv;
    /**
     * TYPE_NORMAL is 0, the same value RecyclerView's default getItemViewType returns, so every
     * row has the normal type when updates are off.
     */
    private final int TYPE_TOP = 1;
    private int TYPE_NORMAL = 0;

    public PictureAdapter(boolean allowUpdate, Context context, ArrayList<String> arr, Function0<Unit> listener,
            Function2<? super Integer, ? super String, Unit> listenerDelete,
            Function1<? super Integer, Unit> listenerShowImv) {
        this.allowUpdate = allowUpdate;
        this.context = context;
        this.arr = arr;
        this.listener = listener;
        this.listenerDelete = listenerDelete;
        this.listenerShowImv = listenerShowImv;
    }

    public final boolean getAllowUpdate() {
        return allowUpdate;
    }

    public final Context getContext() {
        return context;
    }

    public final ArrayList<String> getArr() {
        return arr;
    }

    public final ArrayList<String> getArray() {
        return arr;
    }

    public final Function0<Unit> getListener() {
        return listener;
    }

    public final void setListener(Function0<Unit> listener) {
        this.listener = listener;
    }

    public final Function2<Integer, String, Unit> getListenerDelete() {
        return (Function2<Integer, String, Unit>) listenerDelete;
    }

    public final void setListenerDelete(Function2<? super Integer, ? super String, Unit> listenerDelete) {
        this.listenerDelete = listenerDelete;
    }

    public final Function1<Integer, Unit> getListenerShowImv() {
        return (Function1<Integer, Unit>) listenerShowImv;
    }

    public final void setListenerShowImv(Function1<? super Integer, Unit> listenerShowImv) {
        this.listenerShowImv = listenerShowImv;
    }

    @Override
    public int getItemViewType(int position) {
        // While editing, only row 0 is the add tile; every later row is a picture.
        if (allowUpdate)
            if (position == 0)
                return TYPE_TOP;
            else
                return TYPE_NORMAL;

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Turns the adapter row into a list index, e.g. with allowUpdate row 3 binds arr.get(2),
        // without it row 3 binds arr.get(3).
        if (holder instanceof ViewHolderNormal)
            ((ViewHolderNormal) holder).bindData(allowUpdate ? position - 1 : position);
        else
            ((ViewHolderTop) holder).bindDataTop();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With updates off no top holder is ever created, so onBindViewHolder only reaches its
        // ViewHolderTop cast while editing.
        if (allowUpdate)
            return viewType == TYPE_NORMAL
                    ? new ViewHolderNormal(
                            LayoutInflater.from(parent.getContext()).inflate(
                                    R.layout.item_picture,
                                    parent,
                                    false
                            )
                    )
                    : new ViewHolderTop(
                            LayoutInflater.from(parent.getContext()).inflate(
                                    R.layout.item_picture_top,
                                    parent,
                                    false
                            )
                    );
        else
            return new ViewHolderNormal(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_picture,
                            parent,
                            false
                    )
            );
    }

    @Override
    public int getItemCount() {
        // One extra row for the add tile, e.g. 4 pictures give 5 rows.
        if (allowUpdate)
            return arr.size() + 1;
        return arr.size();
    }

    public final class ViewHolderNormal extends RecyclerView.ViewHolder {
        private ImageView imv;
        private ImageView imvDelete;

        public ViewHolderNormal(View view) {
            super(view);
            imv = view.findViewById(R.id.imvPicture);
            imvDelete = view.findViewById(R.id.imvDelete);
        }

        public final void bindData(int position) {
            // The delete icon appears only when editing is allowed.
            imvDelete.setVisibility(allowUpdate ? View.VISIBLE : View.GONE);
            Glide.with(context)
                    .load(arr.get(position))
                    .placeholder(R.drawable.place_holder)
                    .centerCrop()
                    .into(imv);
            // The position is read when the click happens, not when binding, so it stays right
            // after earlier rows are removed; the callback gets the adapter row (the form
            // removeItem expects) and the source at row - 1, e.g. row 2 passes arr.get(1).
            imvDelete.setOnClickListener(v ->
                    getListenerDelete().invoke(getAdapterPosition(), arr.get(getAdapterPosition() - 1))
            );

            // The show callback gets the list index, one less than the adapter row.
            imv.setOnClickListener(v ->
                    getListenerShowImv().invoke(getAdapterPosition() - 1)
            );
        }

        public final ImageView getImv() {
            return imv;
        }

        public final void setImv(ImageView imv) {
            this.imv = imv;
        }

        public final ImageView getImvDelete() {
            return imvDelete;
        }

        public final void setImvDelete(ImageView imvDelete) {
            this.imvDelete = imvDelete;
        }
    }

    /**
     * Takes an adapter row, so it must be at least 1: row 3 removes arr index 2, and
     * notifyItemRemoved uses the row so the right item animates out.
     */
    public final void removeItem(int position) {
        arr.remove(position - 1);
        notifyItemRemoved(position);
    }

    /**
     * Appends to the current list rather than replacing it, then redraws every row.
     */
    public final void updateList(ArrayList<String> newList) {
        arr.addAll(newList);
        notifyDataSetChanged();
    }

    public final class ViewHolderTop extends RecyclerView.ViewHolder {
        private ImageView imv;

        public ViewHolderTop(View view) {
            super(view);
            imv = view.findViewById(R.id.ivAddPhoto);
        }

        public final void bindDataTop() {
            // Goes through getListener at click time, so a listener set later with setListener is
            // the one called.
            imv.setOnClickListener(v ->
                    getListener().invoke()
            );
        }

        public final ImageView getImv() {
            return imv;
        }

        public final void setImv(ImageView imv) {
            this.imv = imv;
        }
    }
}
