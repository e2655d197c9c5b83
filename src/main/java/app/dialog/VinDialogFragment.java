/*
 * Shows a full-screen dialog with a title, an optional left button and a right button. Each button
 * calls the matching DialogCallback method and then closes the dialog. Texts, the cancelable flag,
 * the status-bar value and the callback are fixed at construction. onCreate reads them to pick a
 * theme, onViewCreated uses them to fill the inflated layout and bind clicks, and the click
 * handlers read them too. show adds the fragment with a commit that tolerates saved state, so
 * calling it late does not throw from the commit.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.ViewIds;
import app.util.UiHelper;

import common.view.ViewBinder;

import com.hms.constructionsitemng.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VinDialogFragment extends DialogFragment {
    private final Activity activity;
    private final String title;
    private final String left;
    private final String right;
    /**
     * Applied twice: through setCancelable for the system's cancel handling, and by the root-view
     * tap handler, which checks it on every tap.
     */
    private final boolean mIsCancelAble;
    /**
     * Only compared with zero. Any nonzero value selects the status-bar-disabled theme and zero
     * selects the transparent one; the value is not used as a color here.
     */
    private final int colorStarusBar;
    /**
     * May be null; the click handlers then only dismiss.
     */
    private final DialogCallback vinCallback;

    static {
        new Companion(null);
    }

    /**
     * activity, title and right are checked and rejected when null. left and vinCallback may be
     * null: a null left hides the left button, and a null callback makes the buttons only close
     * the dialog.
     */
    public VinDialogFragment(Activity activity, String title, String left, String right, boolean mIsCancelAble,
            int colorStarusBar, DialogCallback vinCallback) {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(right, "right");
        this.activity = activity;
        this.title = title;
        this.left = left;
        this.right = right;
        this.mIsCancelAble = mIsCancelAble;
        this.colorStarusBar = colorStarusBar;
        this.vinCallback = vinCallback;
    }

    /**
     * The fragment manager recreates the dialog through this constructor after a rotation or a
     * process restore. The texts and the callback are not kept, so the recreated dialog closes
     * (onCreate).
     */
    public VinDialogFragment() {
        super();
        this.activity = null;
        this.title = null;
        this.left = null;
        this.right = null;
        this.mIsCancelAble = true;
        this.colorStarusBar = 0;
        this.vinCallback = null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Both methods run before dismiss is called, so an implementation executes while the dialog is
     * still showing.
     */
    public interface DialogCallback {
        void onClickLeft();

        void onClickRight();
    }

    public final DialogCallback getVinCallback() {
        return this.vinCallback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle has to run before the dialog is built, which is why the theme is chosen in
        // onCreate and not in the view callbacks.
        if (this.colorStarusBar != 0) {
            setStyle(0, R.style.DialogFullScreenThemeStatusBarDisabled);
        } else {
            setStyle(0, R.style.DialogFullScreenThemeStatusBarTransparent);
        }
        // A dialog recreated without its title (the no-argument constructor) has nothing to show.
        if (this.title == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment attaches the returned view itself.
        return layoutInflater.inflate(R.layout.dlg_vin_dialog, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        // getView() here returns the view just inflated in onCreateView, so the lookups below
        // resolve against that layout.
        CharSequence leftText = this.left;
        // The left button is hidden when there is no left text.
        if (leftText == null || leftText.length() == 0) {
            TextView button = (TextView) getView().findViewById(ViewIds.btLeft);
            Intrinsics.checkExpressionValueIsNotNull(button, "btLeft");
            // The hidden button still keeps its space in the layout.
            button.setVisibility(View.INVISIBLE);
        } else {
            TextView button = (TextView) getView().findViewById(ViewIds.btLeft);
            Intrinsics.checkExpressionValueIsNotNull(button, "btLeft");
            button.setVisibility(View.VISIBLE);
            UiHelper.instance.setRegularFont((TextView) getView().findViewById(ViewIds.btLeft));
            TextView leftButton = (TextView) getView().findViewById(ViewIds.btLeft);
            Intrinsics.checkExpressionValueIsNotNull(leftButton, "btLeft");
            leftButton.setText(this.left);
        }
        TextView titleView = (TextView) getView().findViewById(ViewIds.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tvTitle");
        titleView.setText(this.title);
        TextView rightButton = (TextView) getView().findViewById(ViewIds.btRight);
        Intrinsics.checkExpressionValueIsNotNull(rightButton, "btRight");
        rightButton.setText(this.right);
        // setCancelable covers dismissal by the system. Taps on the full-screen root are handled
        // separately below with the same flag.
        setCancelable(this.mIsCancelAble);
        TextView button3 = (TextView) getView().findViewById(ViewIds.btLeft);
        Intrinsics.checkExpressionValueIsNotNull(button3, "btLeft");
        // Adapts a click into the Function1 form that ViewBinder.bindClick takes. The Object
        // overload casts to View and forwards to the typed invoke.
        final class LeftClickAction extends Lambda implements Function1 {
            LeftClickAction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((View) o);
                return Unit.INSTANCE;
            }

            public final void invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Read through the getter at click time, so with no callback the click only closes
                // the dialog.
                DialogCallback callback = VinDialogFragment.this.getVinCallback();
                if (callback != null) {
                    callback.onClickLeft();
                }
                // Called after the callback, so the callback cannot prevent the close.
                VinDialogFragment.this.dismiss();
            }
        }
        // Bound even when the left button was made invisible, though an invisible view receives no
        // taps.
        ViewBinder.bindClick(button3, new LeftClickAction());
        // The same local variable is reused for the right button.
        button3 = (TextView) getView().findViewById(ViewIds.btRight);
        Intrinsics.checkExpressionValueIsNotNull(button3, "btRight");
        final class RightClickAction extends Lambda implements Function1 {
            RightClickAction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((View) o);
                return Unit.INSTANCE;
            }

            public final void invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DialogCallback callback = VinDialogFragment.this.getVinCallback();
                if (callback != null) {
                    callback.onClickRight();
                }
                VinDialogFragment.this.dismiss();
            }
        }
        ViewBinder.bindClick(button3, new RightClickAction());
        // rootView is the outermost layout; a tap on it counts as a tap outside the buttons.
        RelativeLayout relativeLayout = (RelativeLayout) getView().findViewById(ViewIds.rootView);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "rootView");
        // Tapping outside the buttons dismisses only a cancelable dialog.
        final class RootClickAction extends Lambda implements Function1 {
            RootClickAction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((View) o);
                return Unit.INSTANCE;
            }

            /**
             * A non-cancelable dialog ignores these taps; only the buttons close it.
             */
            public final void invoke(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                if (VinDialogFragment.this.mIsCancelAble) {
                    VinDialogFragment.this.dismiss();
                }
            }
        }
        ViewBinder.bindClick(relativeLayout, new RootClickAction());
    }

    // Adds the dialog through its own transaction; failures are only printed.
    @Override
    public void show(FragmentManager manager, String tag) {
        Intrinsics.checkParameterIsNotNull(manager, "manager");
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            Intrinsics.checkExpressionValueIsNotNull((Object) transaction, "manager.beginTransaction()");
            transaction.add(this, tag);
            // The commit is asynchronous, so the dialog appears after the transaction runs, not
            // when show returns. Because state loss is allowed, a restore can bring the fragment
            // back through the no-argument constructor.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
