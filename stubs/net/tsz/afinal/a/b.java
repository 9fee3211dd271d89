// Stand-in for the obfuscated name (net.tsz.afinal.a.b) of afinal's AjaxCallBack.
package net.tsz.afinal.a;

import net.tsz.afinal.http.AjaxCallBack;

public abstract class b<T> extends AjaxCallBack<T> {
    @Override
    public b<T> progress(boolean progress, int rate) {
        super.progress(progress, rate);
        return this;
    }
}
