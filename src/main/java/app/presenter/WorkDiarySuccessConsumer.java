/*
 * Applies one successful work-diary page to the presenter. It clears the list for refresh or
 * search, sets totalPages from the paging info, appends the records, refreshes the adapter and
 * then reports success to the view. The list update runs even when no view is attached. The view
 * is looked up again after the update.
 */
package app.presenter;

import java.util.List;

import app.model.response.PagedResponse;
import app.model.response.PagingInfo;
import app.model.diary.DiaryRecord;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

final class WorkDiarySuccessConsumer<T> implements Consumer<PagedResponse<List<DiaryRecord>>> {

    @Override
    public final void accept(PagedResponse<List<DiaryRecord>> data) {
        WorkDiaryPresenter.WorkDiaryView view = this.fetchAction.presenter.getView();
        if (view != null) {
            // onPostLoading comes first, so the view's loading state ends before the data changes.
            view.onPostLoading(this.fetchAction.isLoadMore, this.fetchAction.isRefresh);
        }

        if (this.fetchAction.isRefresh) {
            WorkDiaryPresenter.getWorkDiaryList(this.fetchAction.presenter).clear();
        }

        if (this.fetchAction.isSearch) {
            WorkDiaryPresenter.getWorkDiaryList(this.fetchAction.presenter).clear();
        }

        List<DiaryRecord> records = data.getData();
        PagingInfo paging = data.getPaging();
        Integer pageCount;
        // Falls back to 1 when paging or its total is missing, which stops loadNextPage from
        // advancing.
        WorkDiaryPresenter.setTotalPages(this.fetchAction.presenter,
                paging != null && (pageCount = paging.getTotalPages()) != null ? pageCount : 1);
        if (records != null) {
            WorkDiaryPresenter.getWorkDiaryList(this.fetchAction.presenter).addAll(records);
        }

        WorkDiaryPresenter.refreshAdapter(this.fetchAction.presenter);
        // Looked up again because refreshAdapter and onDataChange ran in between.
        view = this.fetchAction.presenter.getView();
        if (view != null) {
            view.onShowToastDebug("getWorkDiaryList success searchTerm: " + this.fetchAction.searchTerm +
                    ", pageIndex: " + WorkDiaryPresenter.getPageIndex(this.fetchAction.presenter) +
                    ", size: " + WorkDiaryPresenter.getWorkDiaryList(this.fetchAction.presenter).size());
            Intrinsics.checkNotNullExpressionValue(data, "vinResponse");
            view.onGetWorkDiaryOnlineSuccess(data, this.fetchAction.isLoadMore, this.fetchAction.isRefresh);
        }

    }

    WorkDiarySuccessConsumer(WorkDiaryFetchAction fetchAction) {
        this.fetchAction = fetchAction;
    }

    final WorkDiaryFetchAction fetchAction;
}
