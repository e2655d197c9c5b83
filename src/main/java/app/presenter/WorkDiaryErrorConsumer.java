package app.presenter;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reports a failed work-diary load. The list is left as it was; a load-more's pageIndex steps back.
 */
final class WorkDiaryErrorConsumer<T> implements Consumer<Throwable> {

    @Override
    public final void accept(Throwable e) {
        // A failed load-more steps back, so the next one asks for the same page again.
        if (this.fetchAction.isLoadMore && !this.fetchAction.isSearch) {
            WorkDiaryPresenter.setPageIndex(this.fetchAction.presenter, WorkDiaryPresenter.getPageIndex(this.fetchAction.presenter) - 1);
        }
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
