/*
 * Success callback for one contact insert: logs the contact id together with the value returned by
 * the insert under the service's tag. It then calls NextContactAction, which saves the next
 * contact or, after the last one, stops the service.
 */
package hms.vinhomes.services.sync.pull;

import app.model.response.item.ContactItem;

import app.ui.common.Logger;

import io.reactivex.functions.Consumer;

final class ContactSaveSuccess implements Consumer<Long> {
    final ContactHandler handler;
    final ContactItem contact;
    final NextContactAction nextContactHandler;

    ContactSaveSuccess(ContactHandler handler, ContactItem contact, NextContactAction nextContactHandler) {
        this.handler = handler;
        this.contact = contact;
        this.nextContactHandler = nextContactHandler;
    }

    @Override
    public final void accept(Long o) {
        String tag = ServicePullInspectionContact.getTag(handler.contactsHandler.service);
        StringBuilder stringBuilder = new StringBuilder()
                .append("addInspectionContact success id: ")
                .append(contact.getId())
                .append(" -> result: ")
                .append(o);
        Logger.debug(tag, stringBuilder.toString());
        this.nextContactHandler.proceed();
    }
}
