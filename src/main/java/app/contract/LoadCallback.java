/*
 * Receives the outcome of one load: its data, or a status and message on failure.
 */
package app.contract;

public interface LoadCallback {
    void onSuccess(Object data);

    void onError(int status, String msg);
}
