/*
 * First tutorial slide. After its view exists, it pads the bottom container by the system bottom
 * inset. It loads the slide image only while attached to an activity. It fills three text views
 * from string resources and gives the first of them the regular font.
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

/**
 * Application Tutorial Guide Screen
 */
public final class FrmTutorial0 extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the bottom padding is set, to the system bottom inset, so the bottom content clears
        // the navigation area; the other sides become zero.
        StyleUtils.INSTANCE.setPadding(getView().findViewById(ViewIds.llBottom), 0, 0, 0, StatusBarUtil.getBottomInset(getActivity()));
        FragmentActivity activity = getActivity();
        // getActivity returns null when the fragment is not attached; the image is then skipped
        // but the texts below are still set.
        if (activity != null) {
            UiHelper.instance.loadDrawableResourceWithContext(activity, R.drawable.slide0, getView().findViewById(ViewIds.iv));
        }
        TextView tv0 = getView().findViewById(ViewIds.tv0);
        tv0.setText(getString(R.string.slide_0_vinhomes_app));
        TextView tv1 = getView().findViewById(ViewIds.tv1);
        tv1.setText(getString(R.string.slide_0_control_process));
        TextView tv2 = getView().findViewById(ViewIds.tv2);
        tv2.setText(getString(R.string.slide_0_confirm_process));
        // Only tv0 gets the regular font; tv1 and tv2 keep whatever the layout gives them.
        UiHelper.instance.setRegularFont(getView().findViewById(ViewIds.tv0));
    }
    protected int setLayoutResourceId() {
        return R.layout.frm_slide_0;
    }
    protected String setTag() {
        return FrmTutorial0.class.getSimpleName();
    }
}
