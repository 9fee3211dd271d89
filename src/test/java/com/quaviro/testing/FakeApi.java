package com.quaviro.testing;

import android.view.WindowManagerGlobal;

import com.quaviro.start.StartApp;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The API server for the tests: the code's API hosts resolve to this machine (src/test/resources/hostsN, one
 * loopback address for each of surefire's parallel forks),
 * and this serves, on port 80, the JSON that a test registers for a path; any other path answers 404.
 */
public final class FakeApi implements Closeable {

    /** One request as received: host, path with query, and body. */
    public static final class Request {
        public final String host, uri, body;

        Request(String host, String uri, String body) {
            this.host = host;
            this.uri = uri;
            this.body = body;
        }

        public String path() {
            int q = uri.indexOf('?');
            return q < 0 ? uri : uri.substring(0, q);
        }

        @Override
        public String toString() {
            return host + uri;
        }
    }

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private FakeApi() throws Exception {
        server = HttpServer.create(new InetSocketAddress(System.getProperty("fakeapi.address", "127.0.0.1"), 80), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toString(StandardCharsets.UTF_8);
            }
            Request request = new Request(exchange.getRequestHeaders().getFirst("Host"),
                    exchange.getRequestURI().toString(), body);
            requests.add(request);
            String answer = answers.get(request.path());
            byte[] bytes = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public static FakeApi start() throws Exception {
        return new FakeApi();
    }

    /** Answers requests for this path (query ignored) with this JSON. */
    public FakeApi on(String path, String json) {
        answers.put(path, json);
        return this;
    }

    public boolean received(String path) {
        for (Request r : requests) {
            if (r.path().equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the app's requests in flight end (bounded) with the test, so none posts into the next test's set-up, and
     * takes the test's windows away, as its process would end with them: a screen left behind (a player whose timer
     * still ticks) then lays nothing out in a later test.
     */
    @Override
    public void close() {
        try {
            StartApp.settle(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop(0);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }
}
