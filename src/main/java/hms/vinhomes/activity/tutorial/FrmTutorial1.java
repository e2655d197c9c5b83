/*
 * Second tutorial slide. When its view is created, it pads the bottom container by the system
 * bottom inset, loads the slide image if an activity is attached, and fills two text views from
 * string resources.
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

public final class FrmTutorial1 extends BaseFragment {
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bottom padding equals the system bottom inset, keeping the bottom container clear of the
        // navigation area.
        StyleUtils.INSTANCE.setPadding(getView().findViewById(ViewIds.llBottom), 0, 0, 0, StatusBarUtil.getBottomInset(getActivity()));
        FragmentActivity activity = getActivity();
        // The image needs a context, so it is skipped while the fragment is detached; the texts
        // are still set.
        if (activity != null) {
            UiHelper.instance.loadDrawableResourceWithContext(activity, R.drawable.slide1, getView().findViewById(ViewIds.iv));
        }
        // Only tv1 and tv2 are filled here, unlike the first slide, which also sets tv0.
        TextView tv1 = getView().findViewById(ViewIds.tv1);
        tv1.setText(getString(R.string.slide_1_manage_process));
        TextView tv2 = getView().findViewById(ViewIds.tv2);
        tv2.setText(getString(R.string.slide_1_manage_process_description));
    }

    protected int setLayoutResourceId() {
        return R.layout.frm_slide_1;
    }

    protected String setTag() {
        return FrmTutorial1.class.getSimpleName();
    }
}
