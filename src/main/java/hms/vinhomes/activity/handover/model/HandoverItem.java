package hms.vinhomes.activity.handover.model;

/**
 * Mutable holder for one handover record. Every field, including the date, is a plain String with
 * no parsing or null checks, so getters return exactly what was last set.
 */
public final class HandoverItem {
    private String id;
    private String code;
    private String deliverSource;
    /**
     * The getter and setter for this field read and write it under this spelling, so a rename has
     * to update both.
     */
    private String DeliverSide;
    private String status;
    private String deliverDate;

    public HandoverItem(String id, String code, String deliverSource, String deliverSide, String status, String deliverDate) {
        this.id = id;
        this.code = code;
        this.deliverSource = deliverSource;
        this.DeliverSide = deliverSide;
        this.status = status;
        this.deliverDate = deliverDate;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getDeliverDate() {
        return this.deliverDate;
    }

    public final String getDeliverSide() {
        return this.DeliverSide;
    }

    public final String getDeliverSource() {
        return this.deliverSource;
    }

    public final String getId() {
        return this.id;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setCode(String str) {
        this.code = str;
    }

    public final void setDeliverDate(String str) {
        this.deliverDate = str;
    }

    public final void setDeliverSide(String str) {
        this.DeliverSide = str;
    }

    public final void setDeliverSource(String str) {
        this.deliverSource = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setStatus(String str) {
        this.status = str;
    }
}
