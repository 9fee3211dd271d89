// Stand-in for the obfuscated name (net.tsz.afinal.a.a, written a_2 by the decompiler) of the afinal copy's
// AgentHttpHandler.
package net.tsz.afinal.a;

import net.tsz.afinal.http.AgentHttpHandler;

public class a_2 extends AgentHttpHandler {
}
