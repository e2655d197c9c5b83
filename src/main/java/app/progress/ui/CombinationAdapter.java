/*
 * Shows each work-item combination as a card with its name and a done or not-done status, which is
 * decided only by whether its progress equals 100. The holder caches its child views once at
 * creation. onBindViewHolder then sets the status icon and toggles the two status labels. It also
 * attaches a tap listener that passes the combination and its position to the optional callback.
 * The last row additionally shows a bottom spacer, and a null list is treated as empty.
 */
package app.progress.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hms.constructionsitemng.R;

import app.model.response.workitem.combination.Combination;

import java.util.List;

public final class CombinationAdapter extends RecyclerView.Adapter<CombinationAdapter.CombinationViewHolder> {

    private final Context context;
    /**
     * The caller's list, held as given; null means there are no rows.
     */
    private final List<Combination> combinationList;
    /**
     * Optional; when null, taps on a card have no effect.
     */
    private final CombinationCallback adapterCallback;

    public CombinationAdapter(Context context, List<Combination> combinationList, CombinationCallback adapterCallback) {
        super();
        this.context = context;
        this.combinationList = combinationList;
        this.adapterCallback = adapterCallback;
    }

    /**
     * Caches the card's child views so binding does no lookups; the casts rely on the item layout
     * declaring these ids with these widget types.
     */
    public final class CombinationViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView tvName;
        private TextView tvLabelDone;
        private TextView tvLabelNotDone;
        private ImageView ivStatus;

        private View spaceBottom;

        public CombinationViewHolder(View view) {
            super(view);

            View findViewById = view.findViewById(R.id.cardView);
            cardView = (CardView) findViewById;

            View findViewById3 = view.findViewById(R.id.spaceBottom);
            spaceBottom = findViewById3;

            View findViewById4 = view.findViewById(R.id.tvLabelDone);
            tvLabelDone = (TextView) findViewById4;

            View findViewById5 = view.findViewById(R.id.tvLabelNotDone);
            tvLabelNotDone = (TextView) findViewById5;

            View findViewById6 = view.findViewById(R.id.tvName);
            tvName = (TextView) findViewById6;

            View findViewById7 = view.findViewById(R.id.ivStatus);
            ivStatus = (ImageView) findViewById7;
        }

        public final ImageView getIvStatus() {
            return ivStatus;
        }

        public final View getSpaceBottom() {
            return spaceBottom;
        }

        public final TextView getTvLabelDone() {
            return tvLabelDone;
        }

        public final TextView getTvLabelNotDone() {
            return tvLabelNotDone;
        }

        public final CardView getCardView() {
            return cardView;
        }

        public final TextView getTvName() {
            return tvName;
        }
    }

    @Override
    public void onBindViewHolder(CombinationViewHolder combinationViewHolder, int position) {
        if (combinationList != null) {
            final Combination combination = combinationList.get(position);
            // Progress is read once as an int and compared exactly, with no rounding or range
            // check.
            final int progress = combination.getProgress();
            combinationViewHolder.getTvName().setText(combination.getName());

            // A combination counts as done only at 100% progress
            if (progress == 100) {
                combinationViewHolder.getIvStatus().setImageResource(R.drawable.ic_complete);
                combinationViewHolder.getTvLabelDone().setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps both labels' space reserved, so the row layout
                // is the same in either state.
                combinationViewHolder.getTvLabelNotDone().setVisibility(View.INVISIBLE);
            } else {
                // Any other value takes this branch, e.g. 99 or 0 and also anything above 100;
                // both branches set all three views because a recycled holder keeps the previous
                // row's icon and labels.
                combinationViewHolder.getIvStatus().setImageResource(R.drawable.ic_error);
                combinationViewHolder.getTvLabelDone().setVisibility(View.INVISIBLE);
                combinationViewHolder.getTvLabelNotDone().setVisibility(View.VISIBLE);
            }

            // The listener captures this bind's combination and position and replaces any listener
            // left on a recycled card.
            combinationViewHolder.getCardView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CombinationCallback apdaterCallback = adapterCallback;
                    if (apdaterCallback != null) {
                        apdaterCallback.onItemClick(combination, position);
                    }
                }
            });
        }

        // Extra bottom space is shown only after the last item
        final int lastItemIndex = this.getItemCount() - 1;
        final View spaceBottom = combinationViewHolder.getSpaceBottom();

        // With 3 items lastItemIndex is 2, so only position 2 shows the spacer; the others set it
        // GONE so it takes no space.
        if (position == lastItemIndex) {
            spaceBottom.setVisibility(View.VISIBLE);
        } else spaceBottom.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return combinationList != null ? combinationList.size() : 0;
    }

    @Override
    public CombinationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view itself; parent is passed so its
        // layout params apply.
        View view = layoutInflater.inflate(R.layout.view_progress_combination_item, parent, false);
        return new CombinationViewHolder(view);
    }


    /**
     * Receives the tapped combination and the position captured when its row was bound.
     */
    public interface CombinationCallback {
        void onItemClick(Combination c, int index);
    }
}
