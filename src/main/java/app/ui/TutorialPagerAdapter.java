/*
 * Supplies the four tutorial pages in order, FrmTutorial0 to FrmTutorial3, and creates a new
 * fragment whenever the pager asks for one at a position.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import hms.vinhomes.activity.tutorial.FrmTutorial0;
import hms.vinhomes.activity.tutorial.FrmTutorial1;
import hms.vinhomes.activity.tutorial.FrmTutorial2;
import hms.vinhomes.activity.tutorial.FrmTutorial3;

public final class TutorialPagerAdapter extends FragmentPagerAdapter {
    static {
        new Companion();
    }

    public TutorialPagerAdapter(FragmentManager fm) {
        // Behavior 1 resumes only the page currently shown.
        super(fm, 1);
    }

    public Fragment getItem(int position) {
        switch (position) {
            case 3:
                return new FrmTutorial3();
            case 2:
                return new FrmTutorial2();
            case 1:
                return new FrmTutorial1();
            case 0:
                return new FrmTutorial0();
            // Positions outside 0 to 3 fall back to the first tutorial page.
            default:
                return new FrmTutorial0();
        }
    }

    public int getCount() {
        return 4;
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
