/*
 * Holds one handover record as six mutable string values, set together through the constructor and
 * then read or replaced one at a time through final getters and setters. No check or conversion is
 * applied, so nulls and any text pass through unchanged.
 */
package hms.vinhomes.activity.handover.model;

public final class HandoverItem {
    private String id;
    private String code;
    private String deliverSource;
    private String DeliverSide;
    private String status;
    /**
     * Kept as text; nothing here parses the date or checks its format.
     */
    private String deliverDate;

    /**
     * Every parameter is a String, so swapping two arguments still compiles; deliverSide is stored
     * in the field DeliverSide.
     */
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

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }

    public final void setDeliverSide(String deliverSide) {
        this.DeliverSide = deliverSide;
    }

    public final void setDeliverSource(String deliverSource) {
        this.deliverSource = deliverSource;
    }

    public final void setId(String id) {
        this.id = id;
    }

    /**
     * Status is free text; no set of allowed values is enforced here.
     */
    public final void setStatus(String status) {
        this.status = status;
    }
}
