/*
 * Loads one inspection from the local database off the main thread and shows the result in the
 * presenter's view. execute sets the view's loading state and builds a Single from
 * OfflineInspectionDetailSubscriber. The result goes to OfflineInspectionDetailSuccessConsumer or
 * OfflineInspectionDetailErrorConsumer, and both read the presenter and id back from this task.
 */
package app.presenter;

import app.database.LocalDatabase;
import app.presenter.InspectionsPresenter.InspectionsView;
import hms.vinhomes.app.BaseFragment;
import hms.vinhomes.app.BottomBarFragment;
import hms.vinhomes.app.VinApplication;

final class GetOfflineInspectionDetailTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	final InspectionsPresenter presenter;
	final String inspectionId;
	final BottomBarFragment fragment;

	GetOfflineInspectionDetailTask(InspectionsPresenter presenter, String inspectionId, BottomBarFragment fragment) {
		super(0);
		this.presenter = presenter;
		this.inspectionId = inspectionId;
		this.fragment = fragment;
	}

	@Override
	public Object invoke() {
		execute();
		return kotlin.Unit.INSTANCE;
	}

	public final void execute() {
		LocalDatabase db = VinApplication.Companion.getDatabase();
		// With no database, nothing is requested and the view is not touched.
		if (db != null) {
			InspectionsView view = this.presenter.getView();
			if (view != null) {
				// Ends loading for (true, true) and then starts it for (true, false); both
				// consumers end it again with (true, false).
				view.onPostLoading(true, true);
				view.onPrevLoading(true, false);
			}
			BaseFragment baseFragment = this.fragment;
			// The database read runs on an IO thread, and the consumers run on the Android main
			// thread, where the view calls happen.
			io.reactivex.disposables.Disposable disposable = io.reactivex.Single.create(new OfflineInspectionDetailSubscriber(db, this)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new OfflineInspectionDetailSuccessConsumer(this), new OfflineInspectionDetailErrorConsumer(this));
			baseFragment.addService(disposable);
		}
	}
}
