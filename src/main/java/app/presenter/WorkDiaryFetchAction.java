/*
 * Holds the parameters of one work-diary list request and sends it through SiteApi.getWorkDiaries.
 * WorkDiarySuccessConsumer handles success and WorkDiaryErrorConsumer handles failure, and both
 * read back this action's presenter and flags. The page number is not stored here but is read from
 * the presenter when execute runs. The call runs on the io scheduler with callbacks on the main
 * thread, and the disposable goes to the fragment through addService.
 */
package app.presenter;

import app.api.ApiClient;
import app.api.SiteApi;
import hms.vinhomes.app.BottomBarFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WorkDiaryFetchAction extends Lambda<Unit> implements Function0<Unit> {

    public Unit invoke() {
        execute();
        return Unit.INSTANCE;
    }


    /**
     * Sends the request right away; invoke does the same and returns Unit, for callers that use it
     * as a Function0.
     */
    public void execute() {
        SiteApi siteApi = ApiClient.instance.createService(SiteApi.class);

        // Both consumers receive this action, so the flags and presenter they act on are exactly
        // the ones this request was made with.
        Disposable disposable = siteApi.getWorkDiaries(this.projectId, this.searchTerm, this.pageSize, WorkDiaryPresenter.getPageIndex(this.presenter), this.fromDate, this.toDate, this.creatorApproveId, this.statusId).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new WorkDiarySuccessConsumer<>(this), new WorkDiaryErrorConsumer<>(this));
        Intrinsics.checkNotNullExpressionValue(disposable, "service.getWorkDiaryList… }\n                    })");
        this.vinFragment.addService(disposable);
    }

    WorkDiaryFetchAction(WorkDiaryPresenter presenter, BottomBarFragment vinFragment, String projectId, String searchTerm, int pageSize, String fromDate, String toDate, String creatorApproveId, String statusId, boolean isLoadMore, boolean isRefresh, boolean isSearch) {
        super(0);
        this.presenter   = presenter;
        this.vinFragment = vinFragment;
        this.projectId   = projectId;
        this.searchTerm  = searchTerm;
        this.pageSize    = pageSize;
        this.fromDate    = fromDate;
        this.toDate      = toDate;
        this.creatorApproveId = creatorApproveId;
        this.statusId    = statusId;
        this.isLoadMore  = isLoadMore;
        this.isRefresh   = isRefresh;
        this.isSearch    = isSearch;
    }

    final WorkDiaryPresenter presenter;
    final BottomBarFragment vinFragment;
    final String projectId;
    final String searchTerm;
    final int pageSize;

    final String fromDate;
    final String toDate;
    final String creatorApproveId;

    final String statusId;
    /**
     * Passed through to the view callbacks. A failure steps pageIndex back only when isLoadMore is
     * set and isSearch is not.
     */
    final boolean isLoadMore;
    final boolean isRefresh;
    final boolean isSearch;


}
