// Stand-in for the obfuscated name (net.tsz.afinal.a, written a_2 by the decompiler) of afinal's FinalHttp: the
// same downloads, handing out the obfuscated handler types net.tsz.afinal.a.d and net.tsz.afinal.a.a_2.
package net.tsz.afinal;

import net.tsz.afinal.http.HttpHandler;

public class a_2 extends FinalHttp {
    @Override
    protected HttpHandler newHandler(boolean agent) {
        return agent ? new net.tsz.afinal.a.a_2() : new net.tsz.afinal.a.d();
    }
}
