/*
 * Success callback for one delete record. It ignores the result and moves the batch on through
 * processNext.
 */
package hms.vinhomes.services.sync.pull;

import io.reactivex.functions.Consumer;

final class WorkItemDeleteSuccess implements Consumer<Long> {
    final ProcessNextDeleteItem next;

    WorkItemDeleteSuccess(ProcessNextDeleteItem next) {
        this.next = next;
    }

    @Override
    public final void accept(Long result) {
        this.next.processNext();
    }
}
