/*
 * Bundles a task's id, a new progress integer and a success flag as mutable fields; progress
 * starts at 0 and success at false.
 */
package app.model.state;

public final class TaskResult {

    private String id;

    private int newProgress;

    private boolean isSuccess;

    public TaskResult() {
        super();
        // id starts as an empty string rather than null, so getId returns a non-null string until
        // setId is given null.
        id = "";
    }

    public final String getId() {
        return id;
    }

    public final void setNewProgress(int progress) {
        newProgress = progress;
    }

    public final void setId(String value) {
        id = value;
    }

    public final void setSuccess(boolean success) {
        isSuccess = success;
    }

    public final int getNewProgress() {
        return newProgress;
    }

    public final boolean isSuccess() {
        return isSuccess;
    }
}
