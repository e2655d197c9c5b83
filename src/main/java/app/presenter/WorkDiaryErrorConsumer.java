package app.presenter;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reports a failed work-diary load. The list and pageIndex are left as they were.
 */
final class WorkDiaryErrorConsumer<T> implements Consumer<Throwable> {

    @Override
    public final void accept(Throwable e) {
        WorkDiaryPresenter.WorkDiaryView view = this.fetchAction.presenter.getView();
        if (view != null) {
            view.onShowToastDebug("getInspectionListOnline error " + e);
            view.onPostLoading(this.fetchAction.isLoadMore, this.fetchAction.isRefresh);
            Intrinsics.checkNotNullExpressionValue(e, "e");
            view.onGetWorkDiaryFailed(e, this.fetchAction.isLoadMore, this.fetchAction.isRefresh);
        }

    }

    WorkDiaryErrorConsumer(WorkDiaryFetchAction fetchAction) {
        this.fetchAction = fetchAction;
    }

    final WorkDiaryFetchAction fetchAction;
}
