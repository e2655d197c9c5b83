/*
 * Error callback for saving one work item. It logs the throwable under the service tag, then
 * advances with processNext so the rest of the batch is still saved.
 */
package hms.vinhomes.services.sync.pull;

import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class WorkItemSaveError implements Consumer<Throwable> {
    final WorkItemSaveStep step;
    final ProcessNextWorkItem next;

    WorkItemSaveError(WorkItemSaveStep step, ProcessNextWorkItem next) {
        this.step = step;
        this.next = next;
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.error(ServicePullWorkItem.getTag(this.step.handler.service), "addOrUpdateWorkItem failed: " + throwable);
        this.next.processNext();
    }
}
