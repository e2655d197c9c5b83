/*
 * Couples two independent strings, id and value, that start null and are overwritten unchecked by
 * their setters.
 */
package app.model.state;

public final class IdValueLabel {

    private String id;

    private String value;

    public final String getId() {
        return id;
    }

    public final void setId(String newId) {
        id = newId;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String newValue) {
        value = newValue;
    }
}
