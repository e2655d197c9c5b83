/*
 * Advances a batch of delete records by one. It increments the index it shares with its
 * WorkItemDeleteStep, then either deletes the record at the new index or, once the index passes
 * the end of the list, has the service fetch another batch of deleted items.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItemSyncInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class ProcessNextDeleteItem extends Lambda implements Function0 {
    final WorkItemDeleteStep step;

    ProcessNextDeleteItem(WorkItemDeleteStep step) {
        super(0);
        this.step = step;
    }

    public final void processNext() {
        WorkItemDeleteStep deleteStep = this.step;
        Ref.IntRef index = deleteStep.index;
        // The index is one Ref.IntRef shared by every callback of the batch, so this increment is
        // what moves the cursor. With 3 records, the bump after index 2 reaches 3 and ends the
        // batch.
        ++index.element;
        if (index.element < deleteStep.workItemDeleteList.size()) {
            WorkItemSyncInfo workItemDelete = (WorkItemSyncInfo) deleteStep.workItemDeleteList.get(index.element);
            deleteStep.deleteWorkItem(workItemDelete);
        } else {
            // Whole batch handled: pull again from the new latest record date
            ServicePullWorkItem.runPullDeleteWorkItems(deleteStep.handler.service);
        }

    }

    @Override
    public Object invoke() {
        this.processNext();
        return Unit.INSTANCE;
    }
}
