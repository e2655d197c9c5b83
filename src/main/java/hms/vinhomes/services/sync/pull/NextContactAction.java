/*
 * Moves the contact save chain forward after each insert, whether the insert succeeded or failed.
 */
package hms.vinhomes.services.sync.pull;

import app.model.response.item.ContactItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NextContactAction extends Lambda implements Function0 {
    final ContactHandler handler;

    NextContactAction(ContactHandler handler) {
        super(0);
        this.handler = handler;
    }

    @Override
    public Object invoke() {
        this.proceed();
        return Unit.INSTANCE;
    }

    /**
     * Increments the shared index first, then saves the contact at that position if one is left;
     * otherwise the service stops. For three contacts the index goes to 1, then 2, then 3, which
     * equals the size and ends the chain.
     */
    public final void proceed() {
        this.handler.index.element++;
        if (this.handler.index.element < this.handler.contacts.size()) {
            Object nextItem = this.handler.contacts.get(this.handler.index.element);
            ContactItem nextHistory = (ContactItem)nextItem;
            this.handler.handleContact(nextHistory);
        } else {
            this.handler.contactsHandler.service.stopSelf();
        }
    }
}
