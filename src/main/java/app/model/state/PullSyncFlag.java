/*
 * Holds one pull-syncing boolean, false until setSyncingPull stores a new value.
 */
package app.model.state;

public final class PullSyncFlag {

    private boolean isSyncingPull;

    public final void setSyncingPull(boolean syncing) {
        isSyncingPull = syncing;
    }

    public final boolean isSyncingPull() {
        return isSyncingPull;
    }
}
