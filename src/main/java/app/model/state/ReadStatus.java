/*
 * Stores one read flag, false by default, written only through setRead.
 */
package app.model.state;

public final class ReadStatus {

    private boolean isRead;

    public final void setRead(boolean read) {
        isRead = read;
    }
}
