// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack (the download callbacks, as the app's afinal copy has
// them: onFailure with an error number). isProgress/getRate say whether and how often (ms) onLoading is called.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    private boolean progress = true;
    private int rate = 1000;

    public boolean isProgress() { return progress; }

    public int getRate() { return rate; }

    public AjaxCallBack<T> progress(boolean progress, int rate) {
        this.progress = progress;
        this.rate = rate;
        return this;
    }

    public void onStart() {}

    public void onLoading(long count, long current) {}

    public void onSuccess(T t) {}

    public void onFailure(Throwable t, int errorNo, String strMsg) {}
}
