/*
 * Holds the state of one save batch: its handler, the shared index and the items. It saves each
 * item by subscribing WorkItemSaveSource on the io scheduler, with callbacks on the main thread.
 * Saves run strictly one at a time, because the next starts only from a callback of the previous
 * one.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItem;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class WorkItemSaveStep extends Lambda implements Function1 {

    final WorkItemListHandler handler;

    final Ref.IntRef index;

    final List workItems;

    WorkItemSaveStep(WorkItemListHandler handler, Ref.IntRef index, List workItems) {
        super(1);
        this.handler = handler;
        this.index = index;
        this.workItems = workItems;
    }

    public final void saveWorkItem(WorkItem workItem) {
        // Both callbacks share this ProcessNextWorkItem, and a Single signals only one of them, so
        // each item moves the index once.
        ProcessNextWorkItem next = new ProcessNextWorkItem(this);
        // Registering with the service's CompositeDisposable lets onDestroy cancel an in-flight
        // save and stop the batch.
        ServicePullWorkItem.getCompositeDisposable(this.handler.service).add(Single.create(new WorkItemSaveSource(workItem)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WorkItemSaveSuccess(this, workItem, next), new WorkItemSaveError(this, next)));
    }

    @Override
    public Object invoke(Object workItem) {
        this.saveWorkItem((WorkItem) workItem);
        return Unit.INSTANCE;
    }
}
