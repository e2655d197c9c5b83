/*
 * Advances a pulled batch of work items by one. It increments the index it shares with its
 * WorkItemSaveStep and saves the next item, or starts a new pull once every item in the list has
 * been tried.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class ProcessNextWorkItem extends Lambda implements Function0 {
    final WorkItemSaveStep step;

    ProcessNextWorkItem(WorkItemSaveStep step) {
        super(0);
        this.step = step;
    }

    public final void processNext() {

        WorkItemSaveStep saveStep = this.step;
        Ref.IntRef index = saveStep.index;
        // This runs from both the success and the error callback, so a failed save still advances.
        // With 50 items, the call after index 49 reaches 50 and triggers the re-pull.
        ++index.element;
        if (index.element < saveStep.workItems.size()) {
            WorkItem workItem = (WorkItem) saveStep.workItems.get(index.element);
            saveStep.saveWorkItem(workItem);
        } else {
            // Whole batch handled: pull again from the new latest record date
            ServicePullWorkItem.runPullWorkItems(saveStep.handler.service);
        }
    }

    @Override
    public Object invoke() {
        this.processNext();
        return Unit.INSTANCE;
    }

}
