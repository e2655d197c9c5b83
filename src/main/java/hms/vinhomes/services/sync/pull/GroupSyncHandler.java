/*
 * Saves one group record off the main thread and wires its outcome back into the page chain. Each
 * call builds a fresh GroupNextStep over the same handler, so every step shares the index and list
 * this handler holds.
 */
package hms.vinhomes.services.sync.pull;

import app.model.sync.deletable.RecordSyncInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import java.util.List;

final class GroupSyncHandler extends Lambda implements Function1 {
   GroupSyncHandler(GroupListHandler listHandler, Ref.IntRef index, List list) {
      super(1);
      this.listHandler = listHandler;
      this.index = index;
      this.list = list;
   }

   public final void syncGroup(RecordSyncInfo syncInspectionGroups) {
      GroupNextStep nextStep = new GroupNextStep(this);
      // Adding the subscription to the service's CompositeDisposable lets onDestroy cancel an
      // in-flight save; results arrive on the main thread, so index updates in GroupNextStep
      // happen one at a time.
      ServicePullInspectionGroups.getCompositeDisposable(this.listHandler.service)
         .add(
            Single.create(new GroupSyncSource(syncInspectionGroups))
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(
                  new GroupSyncSuccess(this, syncInspectionGroups, nextStep),
                  new GroupSyncFailure(this, nextStep)
               )
         );
   }

   public Object invoke(Object group) {
      this.syncGroup((RecordSyncInfo) group);
      return Unit.INSTANCE;
   }

   final GroupListHandler listHandler;
   final Ref.IntRef index;
   final List list;
}
