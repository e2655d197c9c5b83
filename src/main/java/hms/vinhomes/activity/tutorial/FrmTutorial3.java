/*
 * Last tutorial slide. When its view is created, it pads the bottom container by the system bottom
 * inset. It loads the slide image only if an activity is attached. It sets four text views, tv0
 * through tv3, from string resources; no font is changed here.
 */
package hms.vinhomes.activity.tutorial;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.common.StyleUtils;
import app.ui.statusbar.StatusBarUtil;

import com.hms.constructionsitemng.R;

import app.databinding.ViewIds;
import app.util.UiHelper;

import hms.vinhomes.app.BaseFragment;

public final class FrmTutorial3 extends BaseFragment {
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bottom padding equals the system bottom inset, and the other three sides are zero.
        StyleUtils.INSTANCE.setPadding(getView().findViewById(ViewIds.llBottom), 0, 0, 0, StatusBarUtil.getBottomInset(getActivity()));
        FragmentActivity activity = getActivity();
        // The image load is skipped when getActivity returns null, but the four texts below are
        // still set.
        if (activity != null) {
            UiHelper.instance.loadDrawableResourceWithContext(activity, R.drawable.slide3, getView().findViewById(ViewIds.iv));
        }
        // This slide fills four text views, one more than the first slide, so its layout must
        // provide tv3.
        TextView tv0 = getView().findViewById(ViewIds.tv0);
        tv0.setText(getString(R.string.slide_3_easy_communication));
        TextView tv1 = getView().findViewById(ViewIds.tv1);
        tv1.setText(getString(R.string.slide_3_event_alert));
        TextView tv2 = getView().findViewById(ViewIds.tv2);
        tv2.setText(getString(R.string.slide_3_search_description));
        TextView tv3 = getView().findViewById(ViewIds.tv3);
        tv3.setText(getString(R.string.slide_3_search_information));
    }

    protected int setLayoutResourceId() {
        return R.layout.frm_slide_3;
    }

    protected String setTag() {
        return FrmTutorial3.class.getSimpleName();
    }
}
