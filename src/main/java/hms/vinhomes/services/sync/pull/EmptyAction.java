/*
 * A shared, stateless action whose run does nothing; it serves as the doFinally step of the
 * contact fetch.
 */
package hms.vinhomes.services.sync.pull;

import io.reactivex.functions.Action;

final class EmptyAction implements Action {
    public static final EmptyAction INSTANCE;

    @Override
    public final void run() {
    }

    static {
        INSTANCE = new EmptyAction();
    }
}
