/*
 * Starts saving one pulled batch of work items. It creates an index at 0 held in a Ref.IntRef,
 * builds a WorkItemSaveStep over the list, and saves the first item; ProcessNextWorkItem walks the
 * rest.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class WorkItemListHandler extends Lambda implements Function1 {

    final ServicePullWorkItem service;

    WorkItemListHandler(ServicePullWorkItem service) {
        super(1);
        this.service = service;
    }

    public final void processWorkItems(List<WorkItem> workItemList) {
        Ref.IntRef index = new Ref.IntRef();
        index.element = 0;
        // get(0) throws on an empty list. pullWorkItems passes only non-empty batches here.
        WorkItem workItem = workItemList.get(index.element);
        WorkItemSaveStep step = new WorkItemSaveStep(this, index, workItemList);
        step.saveWorkItem(workItem);
    }

    @Override
    public Object invoke(Object workItemList) {
        this.processWorkItems((List) workItemList);
        return Unit.INSTANCE;
    }

}
