/*
 * Supplies the two pages of the home pager, home at 0 and profile at 1. It also remembers
 * whichever fragment the pager last made primary, so callers can reach the visible page through
 * getCurrentFragment.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import hms.vinhomes.activity.home.FrmHome;
import hms.vinhomes.activity.home.FrmProfile;

public final class HomePagerAdapter extends FragmentPagerAdapter {
    private Fragment mCurrentFragment;

    static {
        new Companion();
    }

    public HomePagerAdapter(FragmentManager fm) {
        // Behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only the
        // primary page is resumed.
        super(fm, 1);
    }

    public final Fragment getCurrentFragment() {
        return this.mCurrentFragment;
    }

    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new FrmProfile();
            case 0:
                return new FrmHome();
            // Any position outside 0 and 1 falls back to the home page.
            default:
                return new FrmHome();
        }
    }

    public int getCount() {
        return 2;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object any) {
        if (getCurrentFragment() != any) {
            mCurrentFragment = (Fragment) any;
        }
        super.setPrimaryItem(container, position, any);
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
