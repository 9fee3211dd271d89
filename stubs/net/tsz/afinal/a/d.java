// Stand-in for the obfuscated name (net.tsz.afinal.a.d) of afinal's HttpHandler.
package net.tsz.afinal.a;

import net.tsz.afinal.http.HttpHandler;

public class d extends HttpHandler {
}
