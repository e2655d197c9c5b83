package com.restapi;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads a JSON date either as epoch milliseconds or as an ISO 8601 text such as
 * "2020-05-01T08:30:00", "2020-05-01T08:30:00.1234567Z" or "2020-05-01". Fractions of a second
 * are dropped; a trailing Z means UTC, otherwise the device's time zone is used.
 */
public final class DateTypeDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return new Date(primitive.getAsLong());
        }
        String text = primitive.getAsString().trim();
        if (text.isEmpty()) {
            return null;
        }
        boolean utc = text.endsWith("Z");
        String value = utc ? text.substring(0, text.length() - 1) : text;
        int fraction = value.indexOf('.');
        if (fraction >= 0) {
            value = value.substring(0, fraction);
        }
        String pattern = value.indexOf('T') >= 0 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (utc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return format.parse(value);
        } catch (ParseException e) {
            throw new JsonParseException("Unparseable date: " + text, e);
        }
    }
}
