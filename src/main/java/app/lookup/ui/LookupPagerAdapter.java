/*
 * Supplies a two-page tab pager: page 0 is a FrmLookupDocument and page 1 is a
 * FrmLookupLegalRecord, each with a padded string resource as its tab title. The pager framework
 * calls getItem to create pages, getPageTitle for tab labels and setPrimaryItem when a page
 * becomes current. setPrimaryItem records that page so callers can reach it through
 * getCurrentFragment.
 */
package app.lookup.ui;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hms.constructionsitemng.R;

import hms.vinhomes.activity.lookup.document.FrmLookupDocument;
import hms.vinhomes.activity.lookup.legalrecord.FrmLookupLegalRecord;

public final class LookupPagerAdapter extends FragmentPagerAdapter {

    /**
     * Null until the pager first calls setPrimaryItem; after that it holds the fragment the pager
     * last made primary.
     */
    private Fragment currentFragment;
    private final Context context;

    public LookupPagerAdapter(Context context, FragmentManager fm) {
        // With this behavior only the visible page is resumed, and the other page is held at the
        // started state.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public final Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // Any position other than 0 gets the legal record title; the three spaces on each side
        // widen the tab label.
        if (position == 0) {
            title = "   " + context.getString(R.string.record_document) + "   ";
        } else {
            title = "   " + context.getString(R.string.record_legal_record) + "   ";
        }
        return title;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FrmLookupDocument();
            case 1:
                return new FrmLookupLegalRecord();
            // An out-of-range position falls back to the document page rather than throwing.
            default:
                return new FrmLookupDocument();
        }
    }

    @Override
    public int getCount() {
        // Must match the positions handled by getItem and getPageTitle.
        return 2;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Compares references only; super.setPrimaryItem runs whether or not the field changed.
        if (getCurrentFragment() != object) {
            currentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

}
