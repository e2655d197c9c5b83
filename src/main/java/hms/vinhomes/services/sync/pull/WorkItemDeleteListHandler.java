/*
 * Starts processing one batch of delete records. It creates an index at 0, wraps it with the list
 * in a WorkItemDeleteStep, and deletes the first record; ProcessNextDeleteItem walks the rest.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItemSyncInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class WorkItemDeleteListHandler extends Lambda implements Function1 {
    final ServicePullWorkItem service;

    WorkItemDeleteListHandler(ServicePullWorkItem service) {
        super(1);
        this.service = service;
    }

    public final void processDeleteWorkItems(List<WorkItemSyncInfo> workItemDeleteList) {
        Ref.IntRef index = new Ref.IntRef();
        index.element = 0;
        // Reading element 0 requires a non-empty list. pullDeleteWorkItems calls this only after
        // ruling out null and empty.
        WorkItemSyncInfo workItemDelete = workItemDeleteList.get(index.element);
        WorkItemDeleteStep step = new WorkItemDeleteStep(this, index, workItemDeleteList);
        step.deleteWorkItem(workItemDelete);
    }

    @Override
    public Object invoke(Object workItemDeleteList) {
        // The argument is cast to List without a check, so a non-list fails here with
        // ClassCastException.
        this.processDeleteWorkItems((List) workItemDeleteList);
        return Unit.INSTANCE;
    }
}
