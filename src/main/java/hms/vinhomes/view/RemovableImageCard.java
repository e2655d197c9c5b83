/*
 * Shows one image inside a card, with a remove button over it, and reports taps and image loads to
 * a listener. The constructor inflates the layout and wires the click listeners through initViews.
 * Until then every view field is null, and each getter or setter that reads one throws. setImg
 * stores the uri and clears the failure flag, then chooses how to load the image. The Glide
 * listener it builds sets that flag and hides the remove button on failure, and the card's click
 * listener reads the flag and the uri to decide which callback method to call.
 */
package hms.vinhomes.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.common.StyleUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.util.UiHelper;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashMap;

public final class RemovableImageCard extends RelativeLayout
{
    private HashMap findViewCache;
    /**
     * Receives all taps. A plain CardClickCallback gets onClickRoot and onClickRemove, while a
     * Callback also gets the uri-aware methods. When it is null, taps are ignored.
     */
    private CardClickCallback callback;
    /**
     * The uri given to setImg, handed to a Callback on image taps and loads.
     */
    private Uri imgUri;
    /**
     * Set when the last image load failed; a Callback then gets onClickIvError on taps.
     */
    private boolean loadFailed;
    /**
     * These stay null until initViews fills them. Each accessor checks for null and throws instead
     * of returning null.
     */
    public ConstraintLayout rootView;
    public CardView cardView;
    public ImageView iv;
    public ImageView ivRemove;

    public final void hideRemoveButton()
    {
        // INVISIBLE hides the button but keeps its space in the layout, so the card does not shift
        // when the button toggles.
        final ImageView iv = this.ivRemove;
        if (iv == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("ivRemove");
        }
        iv.setVisibility(View.INVISIBLE);
    }

    // Default-argument variant: the listener falls back to null when bit 2 of the mask is set.
    public static void loadImage$default(RemovableImageCard card, String url, RequestListener listener, int mask, Object unused)
    {
        if ((mask & 2) != 0)
        {
            listener = null;
        }

        // Only bit 2 of the mask is tested, so the url always passes through unchanged. The last
        // parameter is never read.
        card.loadImage(url, listener);
    }

    public final void setImg(final Uri uri)
    {
        Intrinsics.checkParameterIsNotNull(uri, "uri");
        this.imgUri = uri;
        // The flag is cleared before the new load starts. Otherwise a failure of the previous
        // image would keep turning taps into onClickIvError.
        this.loadFailed = false;
        final String path = uri.getPath();
        if (path != null && kotlin.text.StringsKt.contains((CharSequence)path, (CharSequence)"http", false))
        {
            final UiHelper instance = UiHelper.instance;
            final Context context = this.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            final ImageView iv = this.iv;
            if (iv == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("iv");
            }
            instance.loadUriImage(context, uri, iv, this.createGlideListener());
        }
        else
        {
            final String filePath = uri.getPath();
            // When the uri has no path, nothing is loaded and no listener fires. imgUri and
            // loadFailed are still updated above.
            if (filePath != null)
            {
                final File file = new File(filePath);
                if (file.exists())
                {
                    final UiHelper instance2 = UiHelper.instance;
                    final Context context2 = this.getContext();
                    Intrinsics.checkExpressionValueIsNotNull(context2, "context");
                    final ImageView iv2 = this.iv;
                    if (iv2 == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("iv");
                    }
                    instance2.loadFileImage(context2, file, iv2, this.createGlideListener());
                }
                else
                {
                    // With no local file at that path, the full uri string is handed to the url
                    // loader, and it still carries the listener that tracks failure.
                    this.loadImage(uri.toString(), this.createGlideListener());
                }
            }
        }
    }

    public final void setRootHeight(final int height)
    {
        final ConstraintLayout rootView = this.rootView;
        if (rootView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }
        // The existing layout params are changed in place. requestLayout is what makes the new
        // size take effect on the next layout pass.
        rootView.getLayoutParams().height = height;
        rootView.requestLayout();
    }

    public final void setRootWidth(final int width)
    {
        final ConstraintLayout rootView = this.rootView;
        if (rootView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }
        rootView.getLayoutParams().width = width;
        rootView.requestLayout();
    }

    public final void setImgResources(final int imageResource)
    {
        final ImageView iv = this.iv;
        if (iv == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("iv");
        }
        iv.setImageResource(imageResource);
    }

    public final CardView getCardView()
    {
        final CardView cardView = this.cardView;
        if (cardView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("cardView");
        }
        return cardView;
    }

    public final void setCardView( final CardView cardView)
    {
        Intrinsics.checkParameterIsNotNull(cardView, "<set-?>");
        this.cardView = cardView;
    }

    public final ImageView getIv()
    {
        final ImageView iv = this.iv;
        if (iv == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("iv");
        }
        return iv;
    }

    public final void setIv( final ImageView iv)
    {
        Intrinsics.checkParameterIsNotNull(iv, "<set-?>");
        this.iv = iv;
    }

    public final ImageView getIvRemove()
    {
        final ImageView ivRemove = this.ivRemove;
        if (ivRemove == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("ivRemove");
        }
        return ivRemove;
    }

    public final void setIvRemove( final ImageView ivRemove)
    {
        Intrinsics.checkParameterIsNotNull(ivRemove, "<set-?>");
        this.ivRemove = ivRemove;
    }

    public final ConstraintLayout getRootViewLayout()
    {
        final ConstraintLayout rootView = this.rootView;
        if (rootView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }
        return rootView;
    }

    public final void setRootView( final ConstraintLayout rootView)
    {
        Intrinsics.checkParameterIsNotNull(rootView, "<set-?>");
        this.rootView = rootView;
    }

    public final void setBackgroundRootView(final int color)
    {
        final ViewGroup rootView = this.rootView;
        if (rootView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
        }
        rootView.setBackgroundColor(color);
    }

    public final void setCardBackground(final int cardBackgroundColor)
    {
        final CardView cardView = this.cardView;
        if (cardView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("cardView");
        }
        cardView.setCardBackgroundColor(cardBackgroundColor);
    }

    public final void setCardElevation(final float cardElevation)
    {
        final CardView cardView = this.cardView;
        if (cardView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("cardView");
        }
        cardView.setCardElevation(cardElevation);
        final CardView cardView2 = this.cardView;
        if (cardView2 == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("cardView");
        }
        // The cast truncates toward zero, and the bottom padding is doubled. An elevation of 4.5f
        // gives padding 4 on the left, top and right and 8 on the bottom.
        final int padding = (int)cardElevation;
        StyleUtils.setPadding(cardView2, padding, padding, padding, padding * 2);
    }

    public final void setRadius(final float radius)
    {
        final CardView cardView = this.cardView;
        if (cardView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("cardView");
        }
        cardView.setRadius(radius);
    }

    public final void showRemoveButton()
    {
        final ImageView iv = this.ivRemove;
        if (iv == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("ivRemove");
        }
        iv.setVisibility(View.VISIBLE);
    }

    public final CardClickCallback getCallback()
    {
        return this.callback;
    }

    public final void setCallback( final CardClickCallback callback)
    {
        this.callback = callback;
    }

    private final void initViews()
    {
        // Passing this as the root attaches the inflated views directly to the card. Each
        // findViewById below therefore depends on this call running first.
        View.inflate(this.getContext(), com.hms.constructionsitemng.R.layout.view_vin_card_view, this);
        View view = this.findViewById(com.hms.constructionsitemng.R.id.rootView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rootView)");
        this.setRootView((ConstraintLayout)view);
        view = this.findViewById(com.hms.constructionsitemng.R.id.cardView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.cardView)");
        this.setCardView((CardView)view);
        view = this.findViewById(com.hms.constructionsitemng.R.id.iv);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.iv)");
        this.setIv((ImageView)view);
        view = this.findViewById(com.hms.constructionsitemng.R.id.ivRemove);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.ivRemove)");
        this.setIvRemove((ImageView)view);
        final FrameLayout cardView = this.cardView;
        if (cardView == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("cardView");
        }
        // Taps on the whole card go through here. Because the Callback branch is tested first, a
        // Callback never reaches its default onClickRoot from this listener.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final RemovableImageCard.CardClickCallback callback = RemovableImageCard.this.getCallback();
                // A Callback hears of the tap as an image tap, or as an error tap while the image
                // failed to load.
                if (callback instanceof Callback) {
                    if (loadFailed) {
                        ((Callback) callback).onClickIvError(view);
                    } else {
                        ((Callback) callback).onClickIvImg(view, imgUri);
                    }
                } else if (callback != null) {
                    Intrinsics.checkExpressionValueIsNotNull(view, "v");
                    // A plain CardClickCallback gets no uri or error state, only the view that was
                    // tapped.
                    callback.onClickRoot(view);
                }
            }
        });
        final ImageView ivRemove = this.ivRemove;
        if (ivRemove == null)
        {
            Intrinsics.throwUninitializedPropertyAccessException("ivRemove");
        }
        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                final RemovableImageCard.CardClickCallback callback = RemovableImageCard.this.getCallback();
                // For a Callback, onClickRemove defaults to onClickIvRemove, so such listeners
                // receive the tap without the view.
                if (callback != null) {
                    Intrinsics.checkExpressionValueIsNotNull(view, "v");
                    callback.onClickRemove(view);
                }
            }
        });
    }

    public final void loadImage(final String url)
    {
        this.loadImage(url, null);
    }

    public final void loadImage(final String url, final RequestListener<Drawable> glideListener)
    {
        // A null url does nothing, and the given listener is never called.
        if (url != null)
        {
            final UiHelper instance = UiHelper.instance;
            final ImageView iv = this.iv;
            if (iv == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("iv");
            }
            // The third argument is a color resource id passed to UiHelper along with the url.
            instance.loadUrlImage(url, iv, com.hms.constructionsitemng.R.color.WhiteSmoke, glideListener);
        }
    }

    /**
     * A new listener is built for each setImg load. It is the only path that sets loadFailed or
     * sends onImgChange, so loads started through loadImage without it leave that state unchanged.
     */
    private final RequestListener<Drawable> createGlideListener() {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(final Drawable drawable, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                notifyImgChange();
                // Returning false lets Glide carry on with its usual handling and place the image
                // into the view. The flag is not cleared here, because setImg already did that
                // before loading.
                return false;
            }

            // Hides the remove button when the image fails to load.
            @Override
            public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                // This only acts while the button is visible. A button that is already
                // INVISIBLE or GONE is left as it is.
                if (RemovableImageCard.this.getIvRemove().getVisibility() == View.VISIBLE) {
                    RemovableImageCard.this.hideRemoveButton();
                }
                // The flag is set before the callback is notified, so any tap handled from then on
                // is reported as an error tap.
                loadFailed = true;
                notifyImgChange();
                return false;
            }
        };
    }

    /**
     * Only a Callback hears of load results. It receives the uri most recently given to setImg,
     * with no success or failure flag, so it must check state itself if it needs one.
     */
    private void notifyImgChange() {
        if (this.callback instanceof Callback) {
            ((Callback) this.callback).onImgChange(this.imgUri);
        }
    }

    /**
     * Views are inflated and listeners attached here, so every accessor works as soon as
     * construction ends.
     */
    public RemovableImageCard( final Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.initViews();
    }

    /**
     * The base listener receives only the tapped view. A callback that also needs the uri or load
     * state should implement Callback.
     */
    public interface CardClickCallback
    {
        void onClickRemove(View view);

        void onClickRoot(View view);
    }

    /**
     * Callback of a card showing a uri: taps on the image (or on the failed image), image loads
     * (done or failed) and the remove button. It is a CardClickCallback, so setCallback takes it.
     */
    public interface Callback extends CardClickCallback
    {
        void onClickIvImg(View view, Uri imageUri);

        void onClickIvError(View view);

        void onImgChange(Uri imageUri);

        void onClickIvRemove();

        @Override
        default void onClickRemove(View view) {
            onClickIvRemove();
        }

        @Override
        default void onClickRoot(View view) {
            onClickIvImg(view, null);
        }
    }
}
