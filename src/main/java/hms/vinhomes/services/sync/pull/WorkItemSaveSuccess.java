/*
 * Success callback for saving one work item. It logs the item id with the database result, then
 * calls processNext to save the next item or, after the last one, start another pull.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItem;

import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class WorkItemSaveSuccess implements Consumer<Long> {
    final WorkItemSaveStep step;
    final WorkItem workItem;
    final ProcessNextWorkItem next;

    WorkItemSaveSuccess(WorkItemSaveStep step, WorkItem workItem, ProcessNextWorkItem next) {
        this.step = step;
        this.workItem = workItem;
        this.next = next;
    }

    @Override
    public final void accept(Long t) {
        Logger.debug(ServicePullWorkItem.getTag(this.step.handler.service), "addOrUpdateWorkItem success id: " + this.workItem.getId() + " -> result: " + t);
        this.next.processNext();
    }
}
