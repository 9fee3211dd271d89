/*
 * Stand-in for the app's API servers (the hosts that config.ApiUrlBuilder and config.ApiDomains name, and the absolute
 * API URLs of the main version), which can't be had here. It answers HTTP on port 80 and HTTPS on port 443 of this
 * machine for every such host; the names resolve here through the JVM's hosts-file setting (-Djdk.net.hosts.file), and
 * the certificate (server.p12, for those names) is trusted through the trust-store setting (-Djavax.net.ssl.trustStore).
 * Every answer is computed from the catalogue (catalogue.json beside this file, or the file that -Dserver.data names),
 * the state kept while it runs and the request. Paths under /files/ serve the media, image, APK and gift placeholders
 * that a record names (any other is not found).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    /** One endpoint: computes the answer (a JSON object, or the bytes of a file) for a request. */
    public interface Endpoint {
        Object answer(Request request) throws Answers.Failure;
    }

    private static ApiServer running;

    /** The catalogue as read, changed in place by the writes the server takes. */
    public final JSONObject data;
    /** Signed-in users by token. */
    public final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpServer http;
    private final HttpsServer https;

    private ApiServer(File catalogue, String address) throws Exception {
        data = JSON.parseObject(new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8));
        LaunchEndpoints.register(this);
        HomeEndpoints.register(this);
        SearchEndpoints.register(this);
        ChartEndpoints.register(this);
        AccountEndpoints.register(this);
        LibraryEndpoints.register(this);
        SubscribeEndpoints.register(this);
        LiveEndpoints.register(this);
        UploadEndpoints.register(this);
        MessageEndpoints.register(this);
        PlayerEndpoints.register(this);
        http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newSingleThreadExecutor());
            server.start();
        }
        System.out.println("server: catalogue " + catalogue + ", listening on " + address + " ports 80 and 443");
    }

    /** Starts the server once for this JVM: -Dserver.data (catalogue), -Dserver.address (default 127.0.0.1). */
    public static synchronized ApiServer start() throws Exception {
        if (running == null) {
            String dir = System.getProperty("server.dir", "stubs/server");
            running = new ApiServer(new File(System.getProperty("server.data", dir + "/catalogue.json")),
                    System.getProperty("server.address", "127.0.0.1"));
        }
        return running;
    }

    /** Registers the endpoint for a path (the query is not part of it). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("server.dir", "stubs/server") + "/server.p12")) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        // sets the JDK's TLS up now: once Robolectric has put Conscrypt first among the providers, it can't be
        context.createSSLEngine();
        return context;
    }

    private void handle(HttpExchange exchange) {
        try {
            Request request = new Request(this, exchange);
            Endpoint endpoint = request.path.startsWith("/files/") ? ServedFiles::file : endpoints.get(request.path);
            int status = 200;
            Object answer;
            if (endpoint == null) {
                status = 404;
                answer = Answers.errorBody(404, "接口不存在");
            } else {
                try {
                    synchronized (this) {
                        answer = endpoint.answer(request);
                    }
                } catch (Answers.Failure failure) {
                    status = failure.code == 404 ? 404 : 400;
                    answer = Answers.errorBody(failure.code, failure.getMessage());
                }
            }
            byte[] bytes;
            if (answer instanceof byte[]) {
                bytes = (byte[]) answer;
                exchange.getResponseHeaders().set("Content-Type", ServedFiles.type(request.path));
            } else {
                String json = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
                // catalogue paths of served files point back at this server, on the host the request came to
                json = json.replace("\"/files/", "\"http://" + request.host + "/files/");
                bytes = json.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            System.out.println("server: " + status + " " + request.host + request.uri);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }
}
