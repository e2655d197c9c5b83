/*
 * Ends both push chains of ServicePushInspectionAndHistories at once: it marks inspections and
 * histories as finished and calls finishPushThenPull, which then sees both flags true and restarts
 * the sync services.
 */
package hms.vinhomes.services.sync.push;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class FinishCallback extends Lambda implements Function0 {

    final ServicePushInspectionAndHistories $histories;

    FinishCallback(ServicePushInspectionAndHistories histories) {
        // Arity 0 for the Kotlin Lambda base, matching Function0.
        super(0);

        this.$histories = histories;
    }

    @Override
    public Object invoke() {
        execute();
        return Unit.INSTANCE;
    }

    public final void execute() {
        ServicePushInspectionAndHistories.setFinishPushHistories(this.$histories, true);
        ServicePushInspectionAndHistories.setFinishPushInspection(this.$histories, true);
        ServicePushInspectionAndHistories.finishPushThenPull(this.$histories);
    }
}
