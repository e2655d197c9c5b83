/*
 * Holds one push-syncing boolean, false until setSyncingPush stores a new value.
 */
package app.model.state;

public final class PushSyncFlag {

    private boolean isSyncingPush;

    public final void setSyncingPush(boolean syncing) {
        isSyncingPush = syncing;
    }

    public final boolean isSyncingPush() {
        return isSyncingPush;
    }
}
