/*
 * Part of the API server stand-in (see ApiServer): one request as the server reads it: host, path, the parameters of
 * the query and of a form body, the headers, and the signed-in user that the Bearer token names.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Request {

    public final ApiServer server;
    public final String host, path, uri;
    public final Map<String, String> params = new HashMap<>();
    /** The raw body (a multipart upload is read from here). */
    public final byte[] body;
    private final HttpExchange exchange;

    Request(ApiServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        String h = exchange.getRequestHeaders().getFirst("Host");
        host = h == null ? "localhost" : h.replaceFirst(":(80|443)$", "");
        uri = exchange.getRequestURI().getRawPath()
                + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
        path = exchange.getRequestURI().getPath();
        parse(exchange.getRequestURI().getRawQuery());
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = header("Content-Type");
        // a body with a Content-Range is a piece of a file (the JVM's HttpURLConnection labels every POST body a form)
        if (type != null && type.startsWith("application/x-www-form-urlencoded") && header("Content-Range") == null) {
            parse(new String(body, StandardCharsets.UTF_8));
        }
    }

    private void parse(String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** The address of this server that the request came to (false) or of the client that sent it (true). */
    public String address(boolean client) {
        return (client ? exchange.getRemoteAddress() : exchange.getLocalAddress()).getAddress().getHostAddress();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A parameter, or null. */
    public String param(String name) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? null : value;
    }

    /** A parameter that the endpoint can't do without: its absence is the error answer. */
    public String need(String name) throws Answers.Failure {
        String value = param(name);
        if (value == null) {
            throw new Answers.Failure(20001, "缺少参数" + name);
        }
        return value;
    }

    public int intParam(String name, int otherwise) {
        String value = param(name);
        return value == null ? otherwise : Integer.parseInt(value.trim());
    }

    /** The user whose token the request carries (Authorization: Bearer ..., or an access_token parameter), or null. */
    public JSONObject user() {
        String token = param("access_token");
        String auth = header("Authorization");
        if (token == null && auth != null && auth.startsWith("Bearer ")) {
            token = auth.substring(7).trim();
        }
        return token == null ? null : server.tokens.get(token);
    }

    /** The signed-in user; without one, the error answer that asks for a login. */
    public JSONObject needUser() throws Answers.Failure {
        JSONObject user = user();
        if (user == null) {
            throw new Answers.Failure(20003, "请先登录");
        }
        return user;
    }
}
