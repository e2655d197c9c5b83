/*
 * Starts the one-by-one save of a fetched contact list: it sets a shared index to 0, wraps the
 * list in a ContactHandler and saves the first contact. NextContactAction carries on from there.
 */
package hms.vinhomes.services.sync.pull;

import app.model.response.item.ContactItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.util.List;

final class ContactsHandler extends Lambda implements Function1 {
    final ServicePullInspectionContact service;

    ContactsHandler(ServicePullInspectionContact service) {
        super(1);
        this.service = service;
    }

    @Override
    public Object invoke(Object o) {
        this.handleContacts((List)o);
        return Unit.INSTANCE;
    }

    public final void handleContacts(List<ContactItem> listErrorAutoSuggest) {
        // nothing to store
        if (listErrorAutoSuggest.isEmpty()) {
            this.service.stopSelf();
            return;
        }
        // The index lives in a Ref so that ContactHandler and NextContactAction advance the same
        // counter across separate callbacks.
        Ref.IntRef index = new Ref.IntRef();
        index.element = 0;
        ContactHandler handleStuff = new ContactHandler(this, index, listErrorAutoSuggest);
        handleStuff.handleContact((ContactItem)listErrorAutoSuggest.get(index.element));
    }
}
