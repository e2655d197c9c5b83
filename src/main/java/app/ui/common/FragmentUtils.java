package app.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment transactions of the screens that host fragments in a container, each fragment under a
 * tag (the screens use the class's simple name).
 */
public final class FragmentUtils {
    public static final FragmentUtils instance = new FragmentUtils();

    private FragmentUtils() {
    }

    /** The fragment added under the tag, or null (also for a null activity). */
    public Fragment findFragmentByTag(FragmentActivity activity, String tag) {
        return activity == null ? null : activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Adds the fragment on top of the container; with addToBackStack, back removes it again. */
    public void addFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        commit(activity, activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag), tag, addToBackStack);
    }

    /** Puts the fragment in the container in place of the ones there. */
    public void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        commit(activity, activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag), tag, addToBackStack);
    }

    private static void commit(FragmentActivity activity, FragmentTransaction transaction, String tag, boolean addToBackStack) {
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        if (!activity.isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }
}
