/*
 * Carries four search filters for the diary: a creator-approve item, a status item, and a from/to
 * date pair kept as plain strings. Every field starts null, and the setters store any value
 * without checks. Implementing Serializable lets the whole set be written with Java serialization,
 * which also reaches both NamedItem fields.
 */
package app.model.diary;

import app.model.response.item.NamedItem;

import java.io.Serializable;

public final class SearchParams implements Serializable {

    private NamedItem creatorApprove;

    private String fromDate;

    private NamedItem status;

    private String toDate;

    public final NamedItem getCreatorApprove() {
        return creatorApprove;
    }

    public final void setCreatorApprove(NamedItem item) {
        creatorApprove = item;
    }

    public final void setFromDate(String value) {
        fromDate = value;
    }

    public final String getFromDate() {
        return fromDate;
    }

    public final void setStatus(NamedItem item) {
        status = item;
    }

    public final void setToDate(String value) {
        toDate = value;
    }

    public final NamedItem getStatus() {
        return status;
    }

    public final String getToDate() {
        return toDate;
    }
}
