package hms.vinhomes.activity.splash;

import android.view.View;

import app.ui.common.ActivityTransitionKt;
import app.ui.common.StyleUtils;

import app.storage.AppStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Handle save button click event
 */
final class SaveClickHandler extends Lambda implements Function1 {
    /**
     * The screen to close once the delay ends.
     */
    final /* synthetic */ PolicyActivity activity;

    /**
     * constructor
     */
    SaveClickHandler(PolicyActivity activity) {
        super(1);
        this.activity = activity;
    }

    /**
     * View event
     *
     * @param view visible view element.
     */
    public /* bridge */ /* synthetic */ Object invoke(Object view) {
        this.invoke((View) view);
        return Unit.INSTANCE;
    }

    /**
     * <p>
     * Stores the policy state and closes the screen after a short delay.
     *
     * @param view visible view element.
     */
    public final void invoke(View view) {
        // Progress is shown and state 1 is stored at once. The screen closes 1500 ms later.
        activity.showProgressDialog();
        AppStorage.instance.setPolicyScreenState(1);
        StyleUtils.INSTANCE.postDelayed(1500, new Runnable() {
            public final void run() {
                activity.hideProgressDialog();
                // The reverse transition is applied after finish so that it animates this screen's
                // exit.
                activity.finish();
                ActivityTransitionKt.applyReverseTransition(activity.getActivity());
            }
        });
    }
}
