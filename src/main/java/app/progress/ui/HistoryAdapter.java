/*
 * Lists a work item's progress history entries as cards showing the date, progress percentage,
 * optional notes and a row of photo thumbnails. The constructor fixes the thumbnail size from the
 * screen width and reads the debug flag once. onBindViewHolder then rebuilds each card, clearing
 * and repopulating the photo row with RemovableImageCard views. It wires three kinds of taps to
 * the optional HistoryCallback: a photo tap passes the URL list and the photo's place in it, the
 * history-process button passes the entry id, and the card itself reports a bare tap. A null list
 * is treated as empty.
 */
package app.progress.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.ScreenUtils;
import app.util.DateUtils;
import common.view.ViewBinder;
import app.util.config.AppConfig;

import com.hms.constructionsitemng.R;

import hms.vinhomes.view.RemovableImageCard;
import hms.vinhomes.workitem.image.Image;
import hms.vinhomes.workitem.model.WorkItemHistory;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private final Context context;
    /**
     * The caller's list, held as given; null means no rows.
     */
    private final List<WorkItemHistory> historiesList;
    /**
     * Optional; every tap handler checks it for null before calling it.
     */
    private final HistoryCallback apdaterCallback;

    private final String TAG;

    /**
     * Thumbnail size in pixels, computed once in the constructor and applied to every photo card.
     */
    private final int itemSizeWidth;
    private final int itemSizeHeight;
    /**
     * Captured at construction, so debug colouring stays fixed for the adapter's lifetime.
     */
    private final boolean isDebug;

    public HistoryAdapter(Context context, List<WorkItemHistory> historiesList, HistoryCallback apdaterCallback) {
        super();
        this.context = context;
        this.historiesList = historiesList;
        this.apdaterCallback = apdaterCallback;

        String simpleName = HistoryAdapter.class.getSimpleName();
        TAG = simpleName;

        // Photo thumbnails: a quarter of the screen width, 4:3 aspect ratio
        itemSizeWidth = ScreenUtils.instance.getScreenWidth() / 4;
        // Integer division truncates: a 1080 px wide screen gives width 270 and height 810 / 4 =
        // 202.
        itemSizeHeight = (itemSizeWidth * 3) / 4;

        isDebug = AppConfig.isDebug();
    }

    /**
     * Looks up the card's child views once; the casts rely on the item layout declaring these ids
     * with matching widget types.
     */
    public final class HistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDuration;
        private TextView tvProgress;
        private TextView tvLabelProcess;
        private TextView tvLabelContent;
        private TextView tvContent;
        private TextView tvLabelPhotos;
        private LinearLayout llPhotos;
        private ImageView btnHistoryProcess;

        private CardView cardView;

        public HistoryViewHolder(View view) {
            super(view);

            View findViewById = view.findViewById(R.id.cardView);
            this.cardView = (CardView) findViewById;

            View findViewById2 = view.findViewById(R.id.tvDuration);
            this.tvDuration = (TextView) findViewById2;

            View findViewById3 = view.findViewById(R.id.tvLabelProcess);
            this.tvLabelProcess = (TextView) findViewById3;

            View findViewById4 = view.findViewById(R.id.tvProgress);
            tvProgress = (TextView) findViewById4;

            View findViewById5 = view.findViewById(R.id.tvLabelContent);
            tvLabelContent = (TextView) findViewById5;

            View findViewById6 = view.findViewById(R.id.tvContent);
            tvContent = (TextView) findViewById6;

            View findViewById7 = view.findViewById(R.id.tvLabelPhotos);
            tvLabelPhotos = (TextView) findViewById7;

            View findViewById8 = view.findViewById(R.id.llPhotos);
            llPhotos = (LinearLayout) findViewById8;

            View findViewById9 = view.findViewById(R.id.btnHistoryProcess);
            btnHistoryProcess = (ImageView) findViewById9;
        }

        public final ImageView getBtnHistoryProcess() {
            return btnHistoryProcess;
        }

        public final LinearLayout getLlPhotos() {
            return llPhotos;
        }

        public final TextView getTvContent() {
            return tvContent;
        }

        public final TextView getTvDuration() {
            return tvDuration;
        }

        public final TextView getTvLabelContent() {
            return tvLabelContent;
        }

        public final TextView getTvLabelPhotos() {
            return tvLabelPhotos;
        }

        public final TextView getTvLabelProcess() {
            return tvLabelProcess;
        }

        public final CardView getCardView() {
            return cardView;
        }

        public final TextView getTvProgress() {
            return tvProgress;
        }
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder vh, int position) {
        if (historiesList != null) {
            final WorkItemHistory history = historiesList.get(position);
            String rawCreatedDate = history.getCreatedDate();
            // The raw ISO creation date is converted to display form before being shown as the
            // card's date.
            final String createdDate = DateUtils.INSTANCE.formatIsoToDisplay(rawCreatedDate);

            vh.getTvDuration().setText(createdDate);
            vh.getTvLabelProcess().setText(context.getText(R.string.progress));
            // The percent sign is appended to the number, e.g. progress 75 displays as 75%.
            vh.getTvProgress().setText(String.valueOf(history.getProgress()) + "%");
            String notes = history.getNotes();
            // Null and empty notes both hide the text and its label together; the else branch
            // restores both, which matters when a holder is recycled from an entry without notes.
            if (notes == null || notes.length() == 0) {
                vh.getTvContent().setVisibility(View.GONE);
                vh.getTvLabelContent().setVisibility(View.GONE);
            } else {
                vh.getTvContent().setVisibility(View.VISIBLE);
                vh.getTvLabelContent().setVisibility(View.VISIBLE);

                vh.getTvLabelContent().setText(context.getText(R.string.content));
                vh.getTvContent().setText(history.getNotes());
            }

            // Clears thumbnails left by the previous entry bound to this holder; without this,
            // cards from earlier binds would pile up in the row.
            vh.getLlPhotos().removeAllViews();
            // Debug builds highlight locally stored histories in red
            if (isDebug) {
                // Colours are opaque ARGB values; outside debug builds this call never runs, so
                // the card keeps the background set by the layout.
                vh.getCardView().setCardBackgroundColor(history.isLocal() ? 0xFFFF0000 : 0xFFFFFFFF);
            }

            // A null or empty image list hides both the photo row and its label.
            if (history.getImages() == null || history.getImages().isEmpty()) {
                vh.getLlPhotos().setVisibility(View.GONE);
                vh.getTvLabelPhotos().setVisibility(View.GONE);
            } else {
                vh.getLlPhotos().setVisibility(View.VISIBLE);
                vh.getTvLabelPhotos().setVisibility(View.VISIBLE);

                vh.getTvLabelPhotos().setText(context.getString(R.string.process_photo));



                // The loop runs over the image list by position so the callback can know which
                // image its card came from.
                int imgSize = history.getImages().size();
                for (int i = 0; i < imgSize; ++i) {
                    // A final copy of i lets the anonymous callback below capture the image's
                    // place in the list.
                    final int index = i;
                    String url = history.getImages().get(index).getUrl();
                    // Images with a null or empty URL get no card, so the row can hold fewer cards
                    // than the list has images.
                    if (url == null || url.length() == 0) continue;
                    // Each card gets the fixed thumbnail size and a corner radius of 15f.
                    final RemovableImageCard card = new RemovableImageCard(context);
                    card.setRootWidth(itemSizeWidth);
                    card.setRootHeight(itemSizeHeight);
                    card.setRadius(15f);

                    Uri uri = Uri.parse(url);
                    card.setImg(uri); card.setCallback(new RemovableImageCard.CardClickCallback() {
                        @Override
                        public void onClickRemove(View v) {
                        }

                        @Override
                        public void onClickRoot(View view) {
                            // The URL list is rebuilt from the entry's current images on every
                            // tap.
                            ArrayList<String> urlsList = new ArrayList<String>();
                            // The position passed on is this image's place in urlsList.
                            int position = 0;
                            int j = 0;
                            for (Image image : history.getImages()) {
                                String url = image.getUrl();
                                if (url != null) {
                                    // Counts the non-null URLs before the tapped image. For URLs
                                    // [a, null, c] and a tap on c (index 2), a is counted and
                                    // added, null is skipped, and c is added without counting,
                                    // giving position 1 and urlsList [a, c].
                                    if (j < index) position++;
                                    urlsList.add(url);
                                }
                                j++;
                            }

                            HistoryCallback callback = apdaterCallback;
                            // The card itself is passed along with the position and list.
                            if (callback != null) callback.onPhotoClick(card, position, urlsList);
                        }
                    }); vh.getLlPhotos().addView(card);
                }
            }

            // bindClick takes a Kotlin function type, which is why the lambda must return
            // Unit.INSTANCE.
            ViewBinder.bindClick(vh.getBtnHistoryProcess(), (view) -> {
                HistoryCallback historyCallback = apdaterCallback;
                if (historyCallback != null) {
                    String id = history.getId();
                    // With a callback set, a null id throws NullPointerException on tap; without a
                    // callback the id is never read.
                    if (id == null) throw new NullPointerException();
                    historyCallback.onClickHistoryProcess(id);
                }
                return Unit.INSTANCE;
            });
        }

        // Set on every bind, even outside the null-list check, and it reports neither the entry
        // nor its position.
        vh.getCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HistoryCallback apdaterCallback = HistoryAdapter.this.apdaterCallback;
                if (apdaterCallback != null) apdaterCallback.onCardClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return historiesList != null ? historiesList.size() : 0;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = layoutInflater.inflate(R.layout.view_process_histories_item, parent, false);
        return new HistoryViewHolder(view);
    }


    /**
     * Implemented by the screen hosting the list; all three methods are called only after a null
     * check on the callback.
     */
    public interface HistoryCallback {
        void onClickHistoryProcess(String id);
        void onCardClick();
        /**
         * index is the photo's position within urlsList, not within the entry's original image
         * list.
         */
        void onPhotoClick(RemovableImageCard v, int index, ArrayList<String> urlsList);
    }
}
