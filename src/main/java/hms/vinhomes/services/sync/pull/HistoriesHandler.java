/*
 * Starts the one-by-one save of a fetched history batch: it sets a shared index to 0, wraps the
 * list in a HistoryItemHandler and saves the first entry, after which NextHistoryAction continues.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItemHistory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.List;

final class HistoriesHandler extends Lambda implements Function1 {
    final ServicePullHistory service;

    HistoriesHandler(ServicePullHistory service) {
        super(1);
        this.service = service;
    }

    @Override
    public Object invoke(Object o) {
        this.handleHistories((List)o);
        return Unit.INSTANCE;
    }

    /**
     * The first element is read without a size check, so the list must be non-empty;
     * ServicePullHistory stops instead of calling this for an empty batch.
     */
    public final void handleHistories(List<WorkItemHistory> historiesList) {
        Ref.IntRef index = new Ref.IntRef();
        index.element = 0;
        HistoryItemHandler handleStuff = new HistoryItemHandler(this, index, historiesList);
        Object firstHistories = historiesList.get(index.element);
        handleStuff.handleHistory((WorkItemHistory)firstHistories);
    }
}
