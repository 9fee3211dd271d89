/*
 * Supplies TLS sockets to Apache HttpClient as both a plain and a layered socket factory. All
 * sockets come from one SSLContext, which the instance creates on first use and then reuses.
 * connectSocket binds when asked, connects with the connection timeout from the HttpParams, sets
 * the read timeout and checks the host name before handing the socket back.
 */
package com.quaviro.videoplayer.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class EasySslSocketFactory implements LayeredSocketFactory, SocketFactory {

    private SSLContext sslContext = null;

    /**
     * Null key managers, trust managers and random source make the JSSE provider use its defaults.
     * Any failure is rethrown as an IOException carrying only the exception's text.
     */
    private static SSLContext createEasySSLContext() throws IOException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            return context;
        } catch (Exception e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Not synchronized, so concurrent first calls may each build a context; the last one assigned
     * is kept.
     */
    private SSLContext getSSLContext() throws IOException {
        if (this.sslContext == null) {
            this.sslContext = createEasySSLContext();
        }
        return this.sslContext;
    }

    @Override
    public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
                                HttpParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
        int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        int soTimeout = HttpConnectionParams.getSoTimeout(params);

        InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A caller-supplied socket must already be an SSLSocket, or this cast throws
        // ClassCastException.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        // Binding happens only when a local address or a positive port is requested. A negative
        // port becomes 0 so the system picks one.
        if ((localAddress != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            InetSocketAddress isa = new InetSocketAddress(localAddress,
                localPort);
            sslsock.bind(isa);
        }

        sslsock.connect(remoteAddress, connTimeout);
        sslsock.setSoTimeout(soTimeout);
        try {
            // On a host name mismatch the socket is closed before the IOException propagates, so
            // no connected socket is left open.
            new BrowserCompatHostnameVerifier().verify(host, sslsock);
        } catch (IOException e) {
            try { sslsock.close(); } catch (Exception ignored) { }
            throw e;
        }
        return sslsock;

    }

    @Override
    public Socket createSocket() throws IOException {
        return getSSLContext().getSocketFactory().createSocket();
    }

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        return true;
    }


    /**
     * Wraps an already connected socket in TLS for the given host and port; autoClose decides
     * whether closing the TLS socket also closes the one beneath it.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
        return getSSLContext().getSocketFactory().createSocket(
            socket, host, port, autoClose);
    }

    // -------------------------------------------------------------------
    // Overridden java.lang.Object methods
    // -------------------------------------------------------------------

    @Override
    public boolean equals(Object obj) {
        // Any two instances of exactly this class compare equal, with a matching class-based hash;
        // subclasses never equal it.
        return ((obj != null) && obj.getClass().equals(
                EasySslSocketFactory.class));
    }

    @Override
    public int hashCode() {
        return EasySslSocketFactory.class.hashCode();
    }

}
