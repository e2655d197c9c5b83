/*
 * Runs a four-tab bottom navigation bar as a RelativeLayout that inflates its own layout and looks
 * up four clickable containers, each holding an icon and a label. A tap or a selectItem call
 * stores the tab index in currentPos and may tell the single registered OnItemClickListener.
 * highlightTab then sets every tab to the off colour and padding, and sets the chosen tab to the
 * on colour and padding, playing the configured animation on it. The colour and text-visibility
 * setters redraw the current tab through refreshSelection at once; the padding and animation
 * setters only affect the next highlight. Each constructor sets the defaults before setupViews,
 * which needs them for its first highlight.
 */
package hms.vinhomes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.common.AnimationHelper;
import app.ui.common.StyleUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.hms.constructionsitemng.R;

import java.util.HashMap;

public final class VinBottomBar extends RelativeLayout implements View.OnClickListener {

    static {
        // Creates one Companion instance when the class is loaded; the instance is not stored
        // anywhere.
        new Companion();
    }

    /**
     * Holds the class's simple name, assigned in each constructor.
     */
    private final String TAG;
    /**
     * Index of the selected tab, normally 0 to 3, and 0 until something else is chosen. selectItem
     * stores any int it is given, but only 0 to 3 change the highlight.
     */
    private int currentPos;
    /**
     * When true every label is shown. When false all labels are hidden except the selected one,
     * which highlightTab makes visible last.
     */
    private boolean isAlwayShowText;
    /**
     * Colour resource ids, not packed colours. Each highlight resolves them through
     * ContextCompat.getColor, so setters must pass ids such as R.color entries.
     */
    private int colorIvOff;
    private int colorIvOn;
    /**
     * Animation played on the newly highlighted icon and label; null skips the animation.
     */
    private Techniques techniques;
    /**
     * Passed unchanged to setPadding, which takes pixels, on all four sides. The defaults are 5
     * for the selected icon and 25 for the others, so the selected icon is drawn larger.
     */
    private int paddingOnInDp;
    private int paddingOffInDp;
    private HashMap findViewCache;

    /**
     * Tab containers for positions 0 to 3. onClick matches a tapped view against them by
     * reference, so a replaced container counts only if it is the current field value.
     */
    public RelativeLayout llIcon0;

    public RelativeLayout llIcon1;

    public RelativeLayout llIcon2;

    public RelativeLayout llIcon3;

    /**
     * Tab icons, tinted with setColorFilter using the on or off colour.
     */
    public ImageView ivIcon0;

    public ImageView ivIcon1;

    public ImageView ivIcon2;

    public ImageView ivIcon3;

    /**
     * Tab labels, coloured with the on or off colour and shown or hidden by isAlwayShowText.
     */
    public TextView tvIcon0;

    public TextView tvIcon1;

    public TextView tvIcon2;

    public TextView tvIcon3;

    /**
     * Single listener, possibly null, which is told the index of a chosen tab.
     */
    private OnItemClickListener callback;


    public final int getColorIvOff() {
        return this.colorIvOff;
    }

    public final int getColorIvOn() {
        return this.colorIvOn;
    }

    public final int getCurrentPos() {
        return this.currentPos;
    }

    public final ImageView getIvIcon0() {
        ImageView imageView = this.ivIcon0;
        return imageView;
    }

    public final ImageView getIvIcon1() {
        ImageView imageView = this.ivIcon1;
        return imageView;
    }

    public final ImageView getIvIcon2() {
        ImageView imageView = this.ivIcon2;
        return imageView;
    }

    public final ImageView getIvIcon3() {
        ImageView imageView = this.ivIcon3;
        return imageView;
    }

    public final RelativeLayout getLlIcon0() {
        RelativeLayout relativeLayout = this.llIcon0;
        return relativeLayout;
    }

    public final RelativeLayout getLlIcon1() {
        RelativeLayout relativeLayout = this.llIcon1;
        return relativeLayout;
    }

    public final RelativeLayout getLlIcon2() {
        RelativeLayout relativeLayout = this.llIcon2;
        return relativeLayout;
    }

    public final RelativeLayout getLlIcon3() {
        RelativeLayout relativeLayout = this.llIcon3;
        return relativeLayout;
    }

    public final int getPaddingOffInDp() {
        return this.paddingOffInDp;
    }

    public final int getPaddingOnInDp() {
        return this.paddingOnInDp;
    }

    public final TextView getTvIcon0() {
        TextView textView = this.tvIcon0;
        return textView;
    }

    public final TextView getTvIcon1() {
        TextView textView = this.tvIcon1;
        return textView;
    }

    public final TextView getTvIcon2() {
        TextView textView = this.tvIcon2;
        return textView;
    }

    public final TextView getTvIcon3() {
        TextView textView = this.tvIcon3;
        return textView;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout relativeLayout = this.llIcon0;
        ImageView icon;
        TextView label;
        if (v == relativeLayout) {
            this.currentPos = 0;
            notifyItemClick(this.currentPos);
            icon = this.ivIcon0;
            label = this.tvIcon0;
        } else {
            RelativeLayout relativeLayout2 = this.llIcon1;
            if (v == relativeLayout2) {
                this.currentPos = 1;
                notifyItemClick(this.currentPos);
                icon = this.ivIcon1;
                label = this.tvIcon1;
            } else {
                RelativeLayout relativeLayout3 = this.llIcon2;
                if (v == relativeLayout3) {
                    this.currentPos = 2;
                    notifyItemClick(this.currentPos);
                    icon = this.ivIcon2;
                    label = this.tvIcon2;
                } else {
                    RelativeLayout relativeLayout4 = this.llIcon3;
                    if (v != relativeLayout4) {
                        // A view that is none of the four containers leaves currentPos and the
                        // visuals unchanged.
                        return;
                    }
                    this.currentPos = 3;
                    notifyItemClick(this.currentPos);
                    icon = this.ivIcon3;
                    label = this.tvIcon3;
                }
            }
        }
        highlightTab(icon, label);
    }

    public final void setAlwayShowText(boolean alwayShowText) {
        // Redraws the current tab so the label visibility changes at once.
        this.isAlwayShowText = alwayShowText;
        refreshSelection();
    }

    public final void setColorIvOff(int i) {
        // Takes a colour resource id and redraws the current tab with it.
        this.colorIvOff = i;
        refreshSelection();
    }

    public final void setColorIvOn(int i) {
        this.colorIvOn = i;
        refreshSelection();
    }

    public final void setIvIcon0(ImageView imageView) {
        // Only swaps the reference; no click listener or ripple is attached to the new view, and
        // it is used from the next highlight on.
        this.ivIcon0 = imageView;
    }

    public final void setIvIcon1(ImageView imageView) {
        this.ivIcon1 = imageView;
    }

    public final void setIvIcon2(ImageView imageView) {
        this.ivIcon2 = imageView;
    }

    public final void setIvIcon3(ImageView imageView) {
        this.ivIcon3 = imageView;
    }

    public final void setLlIcon0(RelativeLayout relativeLayout) {
        this.llIcon0 = relativeLayout;
    }

    public final void setLlIcon1(RelativeLayout relativeLayout) {
        this.llIcon1 = relativeLayout;
    }

    public final void setLlIcon2(RelativeLayout relativeLayout) {
        this.llIcon2 = relativeLayout;
    }

    public final void setLlIcon3(RelativeLayout relativeLayout) {
        this.llIcon3 = relativeLayout;
    }

    public final void setOnItemClick(OnItemClickListener callback) {
        // Replaces any earlier listener; passing null stops notifications.
        this.callback = callback;
    }

    public final void setPaddingOffInDp(int i) {
        // Does not redraw; the value is used the next time a tab is highlighted.
        this.paddingOffInDp = i;
    }

    public final void setPaddingOnInDp(int i) {
        this.paddingOnInDp = i;
    }

    public final void setTechniques(Techniques techniques2) {
        // Does not redraw; null turns off animation on later highlights.
        this.techniques = techniques2;
    }

    public final void setTextMarginBottom(int marginBottomInDp) {
        // Sets the bottom margin of each label to the given value, and each icon's to twice that
        // value, with the other three margins set to 0. For example, 4 gives labels 4 and icons 8.
        StyleUtils styleUtils = StyleUtils.INSTANCE;
        TextView textView = this.tvIcon0;
        styleUtils.setMargins(textView, 0, 0, 0, marginBottomInDp);
        TextView textView2 = this.tvIcon1;
        styleUtils.setMargins(textView2, 0, 0, 0, marginBottomInDp);
        TextView textView3 = this.tvIcon2;
        styleUtils.setMargins(textView3, 0, 0, 0, marginBottomInDp);
        TextView textView4 = this.tvIcon3;
        styleUtils.setMargins(textView4, 0, 0, 0, marginBottomInDp);

        // Icons get twice the bottom margin of the labels
        int big = marginBottomInDp * 2;
        ImageView imageView = this.ivIcon0;
        styleUtils.setMargins(imageView, 0, 0, 0, big);
        ImageView imageView2 = this.ivIcon1;
        styleUtils.setMargins(imageView2, 0, 0, 0, big);
        ImageView imageView3 = this.ivIcon2;
        styleUtils.setMargins(imageView3, 0, 0, 0, big);
        ImageView imageView4 = this.ivIcon3;
        styleUtils.setMargins(imageView4, 0, 0, 0, big);
    }

    public final void setTvIcon0(TextView textView) {
        this.tvIcon0 = textView;
    }

    public final void setTvIcon1(TextView textView) {
        this.tvIcon1 = textView;
    }

    public final void setTvIcon2(TextView textView) {
        this.tvIcon2 = textView;
    }

    public final void setTvIcon3(TextView textView) {
        this.tvIcon3 = textView;
    }

    public VinBottomBar(Context context) {
        // Each constructor sets the same defaults before calling setupViews. setupViews highlights
        // tab 0, which reads the colours, paddings and animation, so setupViews must stay the last
        // call.
        super(context);
        String simpleName = VinBottomBar.class.getSimpleName();
        this.TAG = simpleName;
        this.isAlwayShowText = true;
        this.colorIvOn = R.color.colorPrimary;
        this.colorIvOff = R.color.Black;
        this.techniques = Techniques.Pulse;
        this.paddingOnInDp = 5;
        this.paddingOffInDp = 25;
        setupViews();
    }

    public VinBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String simpleName = VinBottomBar.class.getSimpleName();
        this.TAG = simpleName;
        this.isAlwayShowText = true;
        this.colorIvOn = R.color.colorPrimary;
        this.colorIvOff = R.color.Black;
        this.techniques = Techniques.Pulse;
        this.paddingOnInDp = 5;
        this.paddingOffInDp = 25;
        setupViews();
    }

    public VinBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String simpleName = VinBottomBar.class.getSimpleName();
        this.TAG = simpleName;
        this.isAlwayShowText = true;
        this.colorIvOn = R.color.colorPrimary;
        this.colorIvOff = R.color.Black;
        this.techniques = Techniques.Pulse;
        this.paddingOnInDp = 5;
        this.paddingOffInDp = 25;
        setupViews();
    }

    private final void notifyItemClick(int position) {
        // Calls the listener only if one is set, so selecting a tab with no listener is allowed.
        OnItemClickListener onItemClickListener = this.callback;
        if (onItemClickListener != null) {
            onItemClickListener.onClickItem(position);
        }
    }

    // Puts every tab in the "off" state, then highlights the given icon and label
    private final void highlightTab(ImageView icon, TextView label) {
        // The animation starts before the colours change and is skipped when techniques is null.
        Techniques techniques2 = this.techniques;
        if (techniques2 != null) {
            AnimationHelper.instance.playAnimation(icon, techniques2);
            AnimationHelper.instance.playAnimation(label, techniques2);
        }
        // All labels get the off colour first, so that colouring the chosen label afterwards is
        // not overwritten.
        TextView textView = this.tvIcon0;
        textView.setTextColor(ContextCompat.getColor(getContext(), this.colorIvOff));
        TextView textView2 = this.tvIcon1;
        textView2.setTextColor(ContextCompat.getColor(getContext(), this.colorIvOff));
        TextView textView3 = this.tvIcon2;
        textView3.setTextColor(ContextCompat.getColor(getContext(), this.colorIvOff));
        TextView textView4 = this.tvIcon3;
        textView4.setTextColor(ContextCompat.getColor(getContext(), this.colorIvOff));

        label.setTextColor(ContextCompat.getColor(getContext(), this.colorIvOn));

        // Applies the visibility rule to all labels; the chosen label is forced visible at the end
        // regardless.
        if (this.isAlwayShowText) {
            TextView textView5 = this.tvIcon0;
            textView5.setVisibility(View.VISIBLE);
            TextView textView6 = this.tvIcon1;
            textView6.setVisibility(View.VISIBLE);
            TextView textView7 = this.tvIcon2;
            textView7.setVisibility(View.VISIBLE);
            TextView textView8 = this.tvIcon3;
            textView8.setVisibility(View.VISIBLE);
        } else {
            TextView textView9 = this.tvIcon0;
            textView9.setVisibility(View.GONE);
            TextView textView10 = this.tvIcon1;
            textView10.setVisibility(View.GONE);
            TextView textView11 = this.tvIcon2;
            textView11.setVisibility(View.GONE);
            TextView textView12 = this.tvIcon3;
            textView12.setVisibility(View.GONE);
        }
        // Gives every icon the off tint and the off padding before the chosen icon gets the on
        // values. For example, with the defaults every icon is padded 25, then the chosen one is
        // padded 5.
        int artisan = this.paddingOffInDp;
        ImageView imageView = this.ivIcon0;
        imageView.setColorFilter(ContextCompat.getColor(getContext(), this.colorIvOff));
        imageView.setPadding(artisan, artisan, artisan, artisan);
        ImageView imageView2 = this.ivIcon1;
        imageView2.setColorFilter(ContextCompat.getColor(getContext(), this.colorIvOff));
        imageView2.setPadding(artisan, artisan, artisan, artisan);
        ImageView imageView3 = this.ivIcon2;
        imageView3.setColorFilter(ContextCompat.getColor(getContext(), this.colorIvOff));
        imageView3.setPadding(artisan, artisan, artisan, artisan);
        ImageView imageView4 = this.ivIcon3;
        imageView4.setColorFilter(ContextCompat.getColor(getContext(), this.colorIvOff));
        imageView4.setPadding(artisan, artisan, artisan, artisan);
        icon.setColorFilter(ContextCompat.getColor(getContext(), this.colorIvOn));
        int token = this.paddingOnInDp;
        icon.setPadding(token, token, token, token);
        // Keeps the selected label visible when isAlwayShowText is false. Selecting tab 1 then
        // hides labels 0, 2 and 3 and shows label 1.
        label.setVisibility(View.VISIBLE);
    }

    private final void setupViews() {
        // Inflates with this bar as the parent, so the layout's children are added to it and
        // findViewById below can find them. Each id must name a view of the cast type, or the cast
        // throws.
        View.inflate(getContext(), R.layout.view_vin_bottom_bar, this);
        View findViewById = findViewById(R.id.ll_icon_0);
        this.llIcon0 = (RelativeLayout) findViewById;
        View findViewById2 = findViewById(R.id.ll_icon_1);
        this.llIcon1 = (RelativeLayout) findViewById2;
        View findViewById3 = findViewById(R.id.ll_icon_2);
        this.llIcon2 = (RelativeLayout) findViewById3;
        View findViewById4 = findViewById(R.id.ll_icon_3);
        this.llIcon3 = (RelativeLayout) findViewById4;
        View findViewById5 = findViewById(R.id.iv_icon_0);
        this.ivIcon0 = (ImageView) findViewById5;
        View findViewById6 = findViewById(R.id.iv_icon_1);
        this.ivIcon1 = (ImageView) findViewById6;
        View findViewById7 = findViewById(R.id.iv_icon_2);
        this.ivIcon2 = (ImageView) findViewById7;
        View findViewById8 = findViewById(R.id.iv_icon_3);
        this.ivIcon3 = (ImageView) findViewById8;
        View findViewById9 = findViewById(R.id.tv_icon_0);
        this.tvIcon0 = (TextView) findViewById9;
        View findViewById10 = findViewById(R.id.tv_icon_1);
        this.tvIcon1 = (TextView) findViewById10;
        View findViewById11 = findViewById(R.id.tv_icon_2);
        this.tvIcon2 = (TextView) findViewById11;
        View findViewById12 = findViewById(R.id.tv_icon_3);
        this.tvIcon3 = (TextView) findViewById12;
        // Adds a ripple to each container, then makes this bar the click listener of all four.
        StyleUtils styles = StyleUtils.INSTANCE;
        Context context = getContext();
        RelativeLayout relativeLayout = this.llIcon0;
        styles.applyRipple(context, relativeLayout);
        RelativeLayout relativeLayout2 = this.llIcon1;
        styles.applyRipple(context, relativeLayout2);
        RelativeLayout relativeLayout3 = this.llIcon2;
        styles.applyRipple(context, relativeLayout3);
        RelativeLayout relativeLayout4 = this.llIcon3;
        styles.applyRipple(context, relativeLayout4);
        RelativeLayout relativeLayout5 = this.llIcon0;
        relativeLayout5.setOnClickListener(this);
        RelativeLayout relativeLayout6 = this.llIcon1;
        relativeLayout6.setOnClickListener(this);
        RelativeLayout relativeLayout7 = this.llIcon2;
        relativeLayout7.setOnClickListener(this);
        RelativeLayout relativeLayout8 = this.llIcon3;
        relativeLayout8.setOnClickListener(this);

        // Draws the starting state for tab 0, which matches the default currentPos of 0, without
        // notifying the listener.
        ImageView imageView = this.ivIcon0;
        TextView textView = this.tvIcon0;
        highlightTab(imageView, textView);
    }

    /**
     * Redraws the stored tab after a setting changes. A currentPos outside 0 to 3 draws nothing,
     * and the previous visuals stay.
     */
    private final void refreshSelection() {
        int i = this.currentPos;
        if (i == 0) {
            ImageView imageView = this.ivIcon0;
            TextView textView = this.tvIcon0;
            highlightTab(imageView, textView);
        } else if (i == 1) {
            ImageView imageView2 = this.ivIcon1;
            TextView textView2 = this.tvIcon1;
            highlightTab(imageView2, textView2);
        } else if (i == 2) {
            ImageView imageView3 = this.ivIcon2;
            TextView textView3 = this.tvIcon2;
            highlightTab(imageView3, textView3);
        } else if (i == 3) {
            ImageView imageView4 = this.ivIcon3;
            TextView textView4 = this.tvIcon3;
            highlightTab(imageView4, textView4);
        }
    }

    public final void selectFirstItem() {
        // Selects tab 0 without calling the listener.
        this.currentPos = 0;
        selectItem(this.currentPos, false);
    }

    /**
     * Sets only the image and text; the tint and padding from the last highlight stay on the icon.
     */
    public final void setTab0Content(int drawableRes, String name) {
        ImageView imageView = this.ivIcon0;
        imageView.setImageResource(drawableRes);
        TextView textView = this.tvIcon0;
        textView.setText(name);
    }

    /**
     * Stores position first, even out of range. For 0 to 3 it notifies the listener only when
     * notifyClick is true, then highlights that tab. For example, selectItem(5, true) stores 5,
     * calls nothing and leaves the bar as drawn.
     */
    public final void selectItem(int position, boolean notifyClick) {
        this.currentPos = position;
        int i = this.currentPos;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    if (notifyClick) {
                        notifyItemClick(2);
                    }
                    ImageView imageView = this.ivIcon2;
                    TextView textView = this.tvIcon2;
                    highlightTab(imageView, textView);
                } else if (i == 3) {
                    if (notifyClick) {
                        notifyItemClick(3);
                    }
                    ImageView imageView2 = this.ivIcon3;
                    TextView textView2 = this.tvIcon3;
                    highlightTab(imageView2, textView2);
                }
            } else {
                if (notifyClick) {
                    notifyItemClick(1);
                }
                ImageView imageView3 = this.ivIcon1;
                TextView textView3 = this.tvIcon1;
                highlightTab(imageView3, textView3);
            }
        } else {
            if (notifyClick) {
                notifyItemClick(0);
            }
            ImageView imageView4 = this.ivIcon0;
            TextView textView4 = this.tvIcon0;
            highlightTab(imageView4, textView4);
        }
    }

    public final void selectThirdItem() {
        // Selects tab index 2 without calling the listener.
        this.currentPos = 2;
        selectItem(this.currentPos, false);
    }

    public final void setTab1Content(int drawableRes, String name) {
        // Same as setTab0Content, for tab index 1.
        ImageView imageView = this.ivIcon1;
        imageView.setImageResource(drawableRes);
        TextView textView = this.tvIcon1;
        textView.setText(name);
    }

    public final void setTab2Content(int drawableRes, String name) {
        // Same as setTab0Content, for tab index 2.
        ImageView imageView = this.ivIcon2;
        imageView.setImageResource(drawableRes);
        TextView textView = this.tvIcon2;
        textView.setText(name);
    }

    public final void setTab3Content(int drawableRes, String name) {
        // Same as setTab0Content, for tab index 3.
        ImageView imageView = this.ivIcon3;
        imageView.setImageResource(drawableRes);
        TextView textView = this.tvIcon3;
        textView.setText(name);
    }

    /**
     * Receives the index of the chosen tab, 0 to 3, before its highlight is drawn.
     */
    public interface OnItemClickListener {
        void onClickItem(int i);
    }

    /**
     * Has no members; its private constructor lets only this class create it.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
