/*
 * Saves one issue item off the main thread and wires its outcome back into the page chain. Each
 * call builds a fresh IssueItemNextStep over the same handler, so every step shares the index and
 * list this handler holds.
 */
package hms.vinhomes.services.sync.pull;

import app.model.sync.child.ChildRecordSyncInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import java.util.List;

final class IssueItemSyncHandler extends Lambda implements Function1 {
   IssueItemSyncHandler(IssueItemListHandler listHandler, Ref.IntRef index, List list) {
      super(1);
      this.listHandler = listHandler;
      this.index = index;
      this.list = list;
   }

   public final void syncIssueItem(ChildRecordSyncInfo syncIssueItem) {
      IssueItemNextStep nextStep = new IssueItemNextStep(this);
      // Adding the subscription to the service's CompositeDisposable lets onDestroy cancel an
      // in-flight save; results arrive on the main thread, so index updates in IssueItemNextStep
      // happen one at a time.
      ServicePullInspectionIssueItems.getCompositeDisposable(this.listHandler.service)
         .add(
            Single.create(new IssueItemSyncSource(syncIssueItem))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(
                  new IssueItemSyncSuccess(this, syncIssueItem, nextStep),
                  new IssueItemSyncFailure(this, nextStep)
               )
         );
   }

   public Object invoke(Object issueItem) {
      this.syncIssueItem((ChildRecordSyncInfo) issueItem);
      return Unit.INSTANCE;
   }

   final IssueItemListHandler listHandler;
   final Ref.IntRef index;
   final List list;
}
