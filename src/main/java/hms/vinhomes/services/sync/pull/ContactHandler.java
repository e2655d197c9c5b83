/*
 * Saves fetched contacts one at a time. Each call inserts one contact on the io scheduler, then on
 * the main thread logs the outcome and lets NextContactAction advance the shared index to the next
 * contact. The index, the list and the owning ContactsHandler are shared by every step, so inserts
 * run strictly one after another. Each subscription joins the service's disposable set and is
 * cancelled when the service is destroyed.
 */
package hms.vinhomes.services.sync.pull;

import app.model.response.item.ContactItem;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.List;

final class ContactHandler extends Lambda implements Function1 {
    final ContactsHandler contactsHandler;
    final Ref.IntRef index;
    final List contacts;

    ContactHandler(ContactsHandler contactsHandler, Ref.IntRef index, List contacts) {
        super(1);
        this.contactsHandler = contactsHandler;
        this.index = index;
        this.contacts = contacts;
    }

    @Override
    public Object invoke(Object o) {
        this.handleContact((ContactItem)o);
        return Unit.INSTANCE;
    }

    /**
     * A failed insert also proceeds, so one bad contact is skipped rather than halting the rest of
     * the list.
     */
    public final void handleContact(ContactItem contacts) {
        NextContactAction nextContactHandler = new NextContactAction(this);
        ServicePullInspectionContact.getCompositeDisposable(this.contactsHandler.service).add(
                Single.create(new ContactSaveSource(contacts)).subscribeOn(
                        Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ContactSaveSuccess(this, contacts, nextContactHandler), new ContactSaveError(this, nextContactHandler))
        );
    }
}
