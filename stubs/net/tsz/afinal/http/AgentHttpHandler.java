// Stand-in for the app's afinal copy's net.tsz.afinal.http.AgentHttpHandler (a download through the carrier
// agent). No carrier agent here: it downloads like HttpHandler, through the given HTTP proxy when there is one.
package net.tsz.afinal.http;

public class AgentHttpHandler extends HttpHandler {
}
