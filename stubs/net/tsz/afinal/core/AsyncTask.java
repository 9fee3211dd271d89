// Stand-in for afinal's net.tsz.afinal.core.AsyncTask (its copy of Android's AsyncTask): the base of the tasks
// FinalHttp returns; only cancellation is used.
package net.tsz.afinal.core;

public abstract class AsyncTask {
    private volatile boolean cancelled;

    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean was = cancelled;
        cancelled = true;
        onCancel();
        return !was;
    }

    public boolean isCancelled() { return cancelled; }

    protected void onCancel() {}
}
