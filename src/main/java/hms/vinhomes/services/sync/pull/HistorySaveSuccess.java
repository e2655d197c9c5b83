/*
 * Success callback for one history save: logs the history id together with the value returned by
 * addWorkItemHistory. It then calls NextHistoryAction, which saves the next entry or, after the
 * last one, fetches the next batch from the server.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItemHistory;

import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class HistorySaveSuccess implements Consumer<Long> {
    final HistoryItemHandler handler;
    final WorkItemHistory histories;
    final NextHistoryAction nextHistoryHandler;

    HistorySaveSuccess(HistoryItemHandler handler, WorkItemHistory histories, NextHistoryAction nextHistoryHandler) {
        this.handler = handler;
        this.histories = histories;
        this.nextHistoryHandler = nextHistoryHandler;
    }

    @Override
    public final void accept(Long o) {
        String tag = ServicePullHistory.getTag(handler.historiesHandler.service);
        StringBuilder stringBuilder = new StringBuilder()
                .append("addOrUpdateWorkItemHistories success id: ")
                .append(histories.getId())
                .append(" -> result: ")
                .append(o);
        Logger.debug(tag, stringBuilder.toString());
        // This call keeps the chain going, since each save is started only from the previous
        // save's callback.
        this.nextHistoryHandler.proceed();
    }
}
