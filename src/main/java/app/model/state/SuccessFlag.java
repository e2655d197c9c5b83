/*
 * Holds one success boolean, false until setSuccess stores a value.
 */
package app.model.state;

public final class SuccessFlag {

    private boolean isSuccess;

    public final void setSuccess(boolean success) {
        isSuccess = success;
    }

    public final boolean isSuccess() {
        return isSuccess;
    }
}
