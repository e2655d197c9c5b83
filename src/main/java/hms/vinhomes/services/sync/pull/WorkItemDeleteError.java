/*
 * Error callback for one delete record. It logs the failure under the service tag and still calls
 * processNext, so a failing record is skipped and the rest of the batch continues.
 */
package hms.vinhomes.services.sync.pull;

import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class WorkItemDeleteError implements Consumer<Throwable> {
    final WorkItemDeleteStep step;
    final ProcessNextDeleteItem next;

    WorkItemDeleteError(WorkItemDeleteStep step, ProcessNextDeleteItem next) {
        this.step = step;
        this.next = next;
    }

    @Override
    public final void accept(Throwable throwable) {
        Logger.error(ServicePullWorkItem.getTag(this.step.handler.service), "addOrUpdateWorkItemDelete failed: " + throwable);
        this.next.processNext();
    }
}
