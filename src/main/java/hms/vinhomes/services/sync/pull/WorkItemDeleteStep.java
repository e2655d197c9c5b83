/*
 * Holds the state of one delete batch: its handler, the shared index and the list. It runs each
 * record through WorkItemDeleteSource on the io scheduler and delivers the outcome on the main
 * thread. Records run one after another, because the next starts only from a callback of the
 * previous one.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItemSyncInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class WorkItemDeleteStep extends Lambda implements Function1 {
    final WorkItemDeleteListHandler handler;

    final Ref.IntRef index;

    final List workItemDeleteList;

    WorkItemDeleteStep(WorkItemDeleteListHandler handler, Ref.IntRef index, List workItemDeleteList) {
        super(1);
        this.handler = handler;
        this.index = index;
        this.workItemDeleteList = workItemDeleteList;
    }

    public final void deleteWorkItem(WorkItemSyncInfo workItemDelete) {
        // One ProcessNextDeleteItem is shared by the success and error callbacks. Since a Single
        // signals only one of them, each record advances the index once.
        ProcessNextDeleteItem next = new ProcessNextDeleteItem(this);
        // The subscription is added to the service's CompositeDisposable, so clearing it in
        // onDestroy halts the batch mid-way.
        ServicePullWorkItem.getCompositeDisposable(this.handler.service).add(Single.create(new WorkItemDeleteSource(this, workItemDelete)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WorkItemDeleteSuccess(next), new WorkItemDeleteError(this, next)));
    }

    @Override
    public Object invoke(Object workItemDelete) {
        this.deleteWorkItem((WorkItemSyncInfo) workItemDelete);
        return Unit.INSTANCE;
    }
}
