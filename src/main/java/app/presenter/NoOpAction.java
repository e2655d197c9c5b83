/*
 * An Action whose run does nothing, shared as one instance.
 */
package app.presenter;

import io.reactivex.functions.Action;

final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void run() {
    }
}
