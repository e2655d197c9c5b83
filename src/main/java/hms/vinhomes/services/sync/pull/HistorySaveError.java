/*
 * Error callback for one history save: logs the failure under the history service's tag and then
 * proceeds. A failed entry is skipped, and the rest of the batch and the fetching of later batches
 * go on.
 */
package hms.vinhomes.services.sync.pull;

import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class HistorySaveError implements Consumer<Throwable> {
    final HistoryItemHandler handler;
    final NextHistoryAction nextHistoryHandler;

    HistorySaveError(HistoryItemHandler handler, NextHistoryAction nextHistoryHandler) {
        this.handler = handler;
        this.nextHistoryHandler = nextHistoryHandler;
    }

    @Override
    public final void accept(Throwable o) {
        String tag = ServicePullHistory.getTag(this.handler.historiesHandler.service);
        StringBuilder stringBuilder = new StringBuilder()
                .append("addOrUpdateWorkItemHistories failed: ")
                .append(o);
        Logger.error(tag, stringBuilder.toString());
        this.nextHistoryHandler.proceed();
    }
}
