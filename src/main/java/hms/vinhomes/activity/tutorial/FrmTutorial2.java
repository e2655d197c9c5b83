/*
 * Third tutorial slide, built the same way as the others. Once the view exists, it offsets the
 * bottom container by the system bottom inset, loads the slide image when an activity is
 * available, and sets two text views from string resources.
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

public final class FrmTutorial2 extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bottom inset becomes bottom padding so the lower content is not covered by the
        // navigation area; the other sides are zero.
        StyleUtils.INSTANCE.setPadding(getView().findViewById(ViewIds.llBottom), 0, 0, 0, StatusBarUtil.getBottomInset(getActivity()));
        FragmentActivity activity = getActivity();
        // A null activity means the fragment is detached; only the image load depends on it.
        if (activity != null) {
            UiHelper.instance.loadDrawableResourceWithContext(activity, R.drawable.slide2, getView().findViewById(ViewIds.iv));
        }
        // getView() is the same root as the view parameter at this point, so either could be used
        // for these lookups.
        TextView tv1 = getView().findViewById(ViewIds.tv1);
        tv1.setText(getString(R.string.slide_2_error_record));
        TextView tv2 = getView().findViewById(ViewIds.tv2);
        tv2.setText(getString(R.string.slide_2_event_alert));
    }

    /**
     * <p>
     * More info overrides: BaseFragment.setLayoutResourceId
     */
    protected int setLayoutResourceId() {
        // Names the layout that holds the llBottom, iv, tv1 and tv2 views looked up above.
        return R.layout.frm_slide_2;
    }

    /**
     * <p>
     * More info overrides: BaseFragment.setTag
     */
    protected String setTag() {
        return FrmTutorial2.class.getSimpleName();
    }
}
