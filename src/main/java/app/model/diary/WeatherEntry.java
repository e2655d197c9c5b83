/*
 * Describes one weather period of a diary: a weather id and name, a note, start and end dates as
 * strings, separate hour and minute fields, and an autoSuggestStatus NamedItem. Under
 * excludeFieldsWithoutExposeAnnotation only the annotated fields go through Gson; the hour, minute
 * and suggestion fields stay local.
 */
package app.model.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.model.response.item.NamedItem;

import java.io.Serializable;

public final class WeatherEntry implements Serializable {

    private NamedItem autoSuggestStatus;
    @Expose
    @SerializedName("endDate")
    private String endDate;
    /**
     * fromHour, fromMinute, toHour and toMinute are boxed and independent of startDate and
     * endDate. Nothing here derives one from the other, so setting startDate leaves fromHour
     * unchanged, and the reverse.
     */
    private Integer fromHour;
    private Integer fromMinute;
    @Expose
    @SerializedName("hasMoreData")
    private Boolean hasMoreData;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("note")
    private String note;
    @Expose
    @SerializedName("startDate")
    private String startDate;
    private Integer toHour;
    private Integer toMinute;
    @Expose
    @SerializedName("weatherId")
    private String weatherId;
    /**
     * Has a getter but no setter, so setWeatherId changes only the id; the name keeps whatever
     * Gson last read.
     */
    @Expose
    @SerializedName("weatherName")
    private String weatherName;

    public final NamedItem getAutoSuggestStatus() {
        return this.autoSuggestStatus;
    }

    public final void setAutoSuggestStatus(NamedItem autoSuggestStatus) {
        this.autoSuggestStatus = autoSuggestStatus;
    }

    public final void setFromHour(Integer fromHour) {
        this.fromHour = fromHour;
    }

    public final void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final void setFromMinute(Integer fromMinute) {
        this.fromMinute = fromMinute;
    }

    public final void setId(String id) {
        this.id = id;
    }

    /**
     * Returns null when no hour was set, so callers must check before unboxing it to format a
     * time.
     */
    public final Integer getFromHour() {
        return this.fromHour;
    }

    public final void setToHour(Integer toHour) {
        this.toHour = toHour;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final Integer getFromMinute() {
        return this.fromMinute;
    }

    public final void setToMinute(Integer toMinute) {
        this.toMinute = toMinute;
    }

    public final void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public final String getId() {
        return this.id;
    }

    public final void setWeatherId(String weatherId) {
        this.weatherId = weatherId;
    }

    public final String getNote() {
        return this.note;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final Integer getToHour() {
        return this.toHour;
    }

    public final Integer getToMinute() {
        return this.toMinute;
    }

    public final String getWeatherId() {
        return this.weatherId;
    }

    public final String getWeatherName() {
        return this.weatherName;
    }
}
