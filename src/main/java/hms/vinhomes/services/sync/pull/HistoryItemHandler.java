/*
 * Saves work item histories one at a time. Each entry is written on the io scheduler and its
 * result is handled on the main thread. Either outcome calls NextHistoryAction, which advances the
 * shared index and saves the next entry. Because the next save starts only from a callback, writes
 * never overlap. Each subscription joins the service's disposable set, so destroying the service
 * cancels a save still in flight.
 */
package hms.vinhomes.services.sync.pull;

import hms.vinhomes.workitem.model.WorkItemHistory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.List;

final class HistoryItemHandler extends Lambda implements Function1 {
    final HistoriesHandler historiesHandler;
    final Ref.IntRef index;
    final List historiesList;

    HistoryItemHandler(HistoriesHandler historiesHandler, Ref.IntRef index, List historiesList) {
        super(1);
        this.historiesHandler = historiesHandler;
        this.index = index;
        this.historiesList = historiesList;
    }

    @Override
    public Object invoke(Object o) {
        this.handleHistory((WorkItemHistory)o);
        return Unit.INSTANCE;
    }

    public final void handleHistory(WorkItemHistory histories) {
        NextHistoryAction nextHistoryHandler = new NextHistoryAction(this);
        ServicePullHistory.getCompositeDisposable(this.historiesHandler.service).add(
                Single.create(new HistorySaveSource(histories)).subscribeOn(
                        Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HistorySaveSuccess(this, histories, nextHistoryHandler), new HistorySaveError(this, nextHistoryHandler))
        );
    }
}
