/*
 * Moves the history save chain forward after each save and starts the next fetch once a batch is
 * finished.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItemHistory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NextHistoryAction extends Lambda implements Function0 {
    final HistoryItemHandler handler;

    NextHistoryAction(HistoryItemHandler handler) {
        super(0);
        this.handler = handler;
    }

    @Override
    public Object invoke() {
        this.proceed();
        return Unit.INSTANCE;
    }

    /**
     * For a batch of two, the first call raises the index to 1 and saves the second entry. The
     * next call raises it to 2, which equals the size, so the service fetches again using the
     * record time of the newest stored history.
     */
    public final void proceed() {
        this.handler.index.element++;
        if (this.handler.index.element < this.handler.historiesList.size()) {
            Object nextItem = this.handler.historiesList.get(this.handler.index.element);
            WorkItemHistory nextHistory = (WorkItemHistory)nextItem;
            this.handler.handleHistory(nextHistory);
        } else {
            // all stored, fetch the next batch
            ServicePullHistory.startFetch(this.handler.historiesHandler.service);
        }
    }
}
