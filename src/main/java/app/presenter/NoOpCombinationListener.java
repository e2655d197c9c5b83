/*
 * Gives CombinationAdapter a click callback whose onItemClick does nothing, so tapping a
 * combination row triggers no action.
 */
package app.presenter;

import app.model.response.workitem.combination.Combination;
import app.progress.ui.CombinationAdapter;

/** Adapter callback that ignores item clicks. */
public final class NoOpCombinationListener implements CombinationAdapter.CombinationCallback {

    NoOpCombinationListener() {
    }

    @Override
    public void onItemClick(Combination combination, int index) {
    }
}
