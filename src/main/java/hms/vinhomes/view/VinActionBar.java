/*
 * An action bar layout that inflates view_vin_action_bar into itself when constructed and keeps
 * references to its back, menu and save icons and its title. Taps on those icons and on the root
 * layout are forwarded to one optional ActionBarCallback. The public methods change the text,
 * images, tint, visibility and enabled look of those child views. Each accessor first checks its
 * field and throws Kotlin's uninitialized-property exception if it is null. initViews fills all
 * four fields in both constructors, and the setters reject null, so the check fires only if a
 * public field is assigned null directly. The listeners read the callback at click time, so
 * setCallback can be called before or after the bar is shown.
 */
package hms.vinhomes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.databinding.ViewIds;

import common.view.ViewBinder;

import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class VinActionBar extends RelativeLayout {
    /**
     * Created lazily by findCachedView; maps a view id to the view found for it.
     */
    private HashMap findViewCache;
    /**
     * Filled by initViews from the inflated layout. The set* methods reject null, but these public
     * fields can also be assigned directly.
     */
    public TextView titleView;
    public ImageView backIcon;
    public ImageView menuIcon;
    public ImageView saveIcon;
    /**
     * May be null; every click handler reads it when the click happens and does nothing while it
     * is unset.
     */
    private VinActionBar.ActionBarCallback callback;

    /**
     * Reads the back icon's enabled flag, which setEnabledState toggles; this value is what
     * onClickRootView receives.
     */
    private final boolean isBackEnabled() {
        ImageView icon = this.backIcon;
        if (this.backIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBack");
        }

        return icon.isEnabled();
    }

    /**
     * Throws UninitializedPropertyAccessException naming tvTitle if the field is null; the icon
     * getters below do the same with their own names.
     */
    public final TextView getTvTitle() {
        TextView title = this.titleView;
        if (this.titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
        }

        return title;
    }

    /**
     * Replaces only the reference: the new view is not added to this layout and gets none of the
     * listeners that initViews attached.
     */
    public final void setTvTitle(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.titleView = textView;
    }

    public final ImageView getIvBack() {
        ImageView icon = this.backIcon;
        if (this.backIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBack");
        }

        return icon;
    }

    public final void setIvBack(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.backIcon = imageView;
    }

    public final ImageView getIvMenu() {
        ImageView icon = this.menuIcon;
        if (this.menuIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
        }

        return icon;
    }

    public final void setIvMenu(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.menuIcon = imageView;
    }

    public final ImageView getIvSave() {
        ImageView icon = this.saveIcon;
        if (this.saveIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivSave");
        }

        return icon;
    }

    public final void setIvSave(ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
        this.saveIcon = imageView;
    }

    public final void setCallback(VinActionBar.ActionBarCallback callback) {
        this.callback = callback;
    }

    public final VinActionBar.ActionBarCallback getCallback() {
        return this.callback;
    }

    /**
     * Sets the text on whatever view titleView currently holds; throws if title is null.
     */
    public final void setTvTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView titleText = this.titleView;
        if (this.titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
        }

        titleText.setText(title);
    }

    public final void setImageMenuIcon(int resId) {
        ImageView icon = this.menuIcon;
        if (this.menuIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
        }

        icon.setImageResource(resId);
    }

    /**
     * colorId is a color resource id. It is resolved against this view's context and applied as a
     * color filter, so it tints whatever image setImageMenuIcon set.
     */
    public final void setTintImageMenuIcon(int colorId) {
        ImageView icon = this.menuIcon;
        if (this.menuIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
        }

        icon.setColorFilter(ContextCompat.getColor(this.getContext(), colorId));
    }

    public final void setImageBackIcon(int resId) {
        ImageView icon = this.backIcon;
        if (this.backIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBack");
        }

        icon.setImageResource(resId);
    }

    public final void setImageSaveIcon(int resId) {
        ImageView icon = this.saveIcon;
        if (this.saveIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivSave");
        }

        icon.setImageResource(resId);
    }

    /**
     * GONE frees the icon's space in the layout, while makeBackInvisible keeps it; showBackIcon
     * reverses either.
     */
    public final void hideBack() {
        ImageView icon = this.backIcon;
        if (this.backIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBack");
        }

        icon.setVisibility(View.GONE);
    }

    public final void makeBackInvisible() {
        ImageView icon = this.backIcon;
        if (this.backIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBack");
        }

        icon.setVisibility(View.INVISIBLE);
    }

    public final void showBackIcon() {
        ImageView icon = this.backIcon;
        if (this.backIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBack");
        }

        icon.setVisibility(View.VISIBLE);
    }

    /**
     * The menu icon has the same GONE, INVISIBLE and VISIBLE trio as the back icon.
     */
    public final void hideMenu() {
        ImageView icon = this.menuIcon;
        if (this.menuIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
        }

        icon.setVisibility(View.GONE);
    }

    public final void makeMenuInvisible() {
        ImageView icon = this.menuIcon;
        if (this.menuIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
        }

        icon.setVisibility(View.INVISIBLE);
    }

    public final void showMenu() {
        ImageView icon = this.menuIcon;
        if (this.menuIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
        }

        icon.setVisibility(View.VISIBLE);
    }

    /**
     * This is the only save-icon visibility method here; otherwise the save icon keeps the
     * visibility it had after inflation.
     */
    public final void showSave() {
        ImageView icon = this.saveIcon;
        if (this.saveIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivSave");
        }

        icon.setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables the back icon, the title and the menu icon together, and switches the
     * bar background between colorPrimary and vin_home_disable; the save icon is not touched. The
     * three views are faded to 0.5 alpha or restored to 1.0 only when withAlphaStage is true, so
     * false changes their state without changing their opacity.
     */
    public final void setEnabledState(boolean isEnable, boolean withAlphaStage) {
        ImageView icon;
        TextView title;
        if (isEnable) {
            if (withAlphaStage) {
                icon = this.backIcon;
                if (this.backIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivBack");
                }

                icon.setAlpha(1.0F);
                title = this.titleView;
                if (this.titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                }

                title.setAlpha(1.0F);
                icon = this.menuIcon;
                if (this.menuIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
                }

                icon.setAlpha(1.0F);
            }

            // Only the back icon also has its clickable flag changed; the menu icon's enabled flag
            // is set, but its clickable flag is left as is.
            icon = this.backIcon;
            if (this.backIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivBack");
            }

            icon.setEnabled(true);
            icon = this.backIcon;
            if (this.backIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivBack");
            }

            icon.setClickable(true);
            title = this.titleView;
            if (this.titleView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
            }

            title.setEnabled(true);
            icon = this.menuIcon;
            if (this.menuIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
            }

            icon.setEnabled(true);
            this.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.colorPrimary));
        } else {
            if (withAlphaStage) {
                icon = this.backIcon;
                if (this.backIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivBack");
                }

                icon.setAlpha(0.5F);
                title = this.titleView;
                if (this.titleView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
                }

                title.setAlpha(0.5F);
                icon = this.menuIcon;
                if (this.menuIcon == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
                }

                icon.setAlpha(0.5F);
            }

            icon = this.backIcon;
            if (this.backIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivBack");
            }

            icon.setEnabled(false);
            icon = this.backIcon;
            if (this.backIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivBack");
            }

            icon.setClickable(false);
            title = this.titleView;
            if (this.titleView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
            }

            title.setEnabled(false);
            icon = this.menuIcon;
            if (this.menuIcon == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
            }

            icon.setEnabled(false);
            // Example: setEnabledState(false, false) leaves every alpha unchanged, disables the
            // back icon, title and menu icon, and paints the background with vin_home_disable.
            this.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.vin_home_disable));
        }

    }

    /**
     * Places the title at the start edge and halves its current left padding, keeping the other
     * three sides. Because it halves whatever padding is already there, a left padding of 32 px
     * becomes 16 px on the first call and 8 px on a second call.
     */
    public final void alignTitleStart() {
        TextView title = this.titleView;
        if (this.titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTitle");
        }

        title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        title.setPadding(title.getPaddingLeft() / 2, title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
    }

    // Looks up a child view by id, caching the result.
    public View findCachedView(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap();
        }

        View view = (View) this.findViewCache.get(id);
        // A miss is stored as null too, but get then returns null again, so an id that is not
        // found is searched again on every call.
        if (view == null) {
            view = this.findViewById(id);
            this.findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Runs from both constructors. It inflates the layout with this view as parent and then binds
     * the four child fields; each non-null check throws if the layout lacks ivBack, ivMenu, ivSave
     * or tvTitle.
     */
    private final void initViews() {
        View.inflate(this.getContext(), R.layout.view_vin_action_bar, this);
        View found = this.findViewById(R.id.ivBack);
        Intrinsics.checkExpressionValueIsNotNull(found, "findViewById(R.id.ivBack)");
        this.backIcon = (ImageView)found;
        found = this.findViewById(R.id.ivMenu);
        Intrinsics.checkExpressionValueIsNotNull(found, "findViewById(R.id.ivMenu)");
        this.menuIcon = (ImageView)found;
        found = this.findViewById(R.id.ivSave);
        Intrinsics.checkExpressionValueIsNotNull(found, "findViewById(R.id.ivSave)");
        this.saveIcon = (ImageView)found;
        found = this.findViewById(R.id.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(found, "findViewById(R.id.tvTitle)");
        this.titleView = (TextView)found;
        ImageView icon = this.backIcon;
        if (this.backIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivBack");
        }

        // The back icon uses a plain click listener and passes the clicked view to onClickBack.
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                VinActionBar.ActionBarCallback actionCallback = VinActionBar.this.callback;
                if (actionCallback != null) {
                    Intrinsics.checkExpressionValueIsNotNull(v, "v");
                    actionCallback.onClickBack(v);
                }

            }
        });
        icon = this.menuIcon;
        if (this.menuIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivMenu");
        }

        ImageView target = icon;

        // Adapts a one-argument function for ViewBinder.bindClick: the generic invoke casts its
        // argument to View, calls the typed invoke and returns Unit.
        final class MenuClickHandler extends Lambda implements Function1 {
            MenuClickHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object view) {
                this.invoke((View)view);
                return Unit.INSTANCE;
            }

            public final void invoke(View v) {
                Intrinsics.checkParameterIsNotNull(v, "v");
                VinActionBar.ActionBarCallback actionCallback = VinActionBar.this.callback;
                if (actionCallback != null) {
                    actionCallback.onClickMenu(v);
                }

            }
        }


        // Menu clicks are bound through ViewBinder.bindClick with the handler above. On the next
        // line the root is fetched through findCachedView and cast to LinearLayout, so that id
        // must name a LinearLayout or the cast throws.
        ViewBinder.bindClick(target, new MenuClickHandler());
        ((LinearLayout)this.findCachedView(ViewIds.rootViewVinActionBar)).setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                VinActionBar.ActionBarCallback actionCallback = VinActionBar.this.callback;
                if (actionCallback != null) {
                    // Root taps pass the back icon's enabled state, not a view.
                    actionCallback.onClickRootView(VinActionBar.this.isBackEnabled());
                }

            }
        });
        icon = this.saveIcon;
        if (this.saveIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivSave");
        }

        target = icon;

        // Same adapter as MenuClickHandler, routing the tap to onClickSave.
        final class SaveClickHandler extends Lambda implements Function1 {
            SaveClickHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object view) {
                this.invoke((View)view);
                return Unit.INSTANCE;
            }

            public final void invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                VinActionBar.ActionBarCallback actionCallback = VinActionBar.this.callback;
                if (actionCallback != null) {
                    actionCallback.onClickSave(it);
                }

            }
        }


        ViewBinder.bindClick(target, new SaveClickHandler());
    }

    /**
     * There is no Context-only constructor, so attrs is always required and is checked to be
     * non-null before the views are built.
     */
    public VinActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.initViews();
    }

    public VinActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.initViews();
    }

    /**
     * Receives the bar's taps. A method is called only while a callback is set, and
     * onClickRootView gets a flag instead of the clicked view.
     */
    public interface ActionBarCallback {
        void onClickBack(View view);

        void onClickMenu(View view);

        void onClickRootView(boolean isBackEnabled);

        void onClickSave(View view);
    }
}
