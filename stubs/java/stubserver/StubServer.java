/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver and
 * Gson) that answers the app's API, legacy API, uploads, update file, pages and images from data
 * held in memory, seeded from stubserver/data.json. Not the real backend.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths answered (GET and POST alike; parameters from the query string, a form body or a
 * multipart body):
 * <ul>
 * <li>/mpos-api/v1/&lt;path&gt; — main API, {"code":"0000","msg",...}</li>
 * <li>/mpos/wx/&lt;name&gt;.do and /mpos/wx/uploadImg.do — legacy API, {"code":"0","msg","body"}</li>
 * <li>/app-admin/api/upload — avatar upload (multipart: token, prefix, file)</li>
 * <li>/app_release/mpos/update.json and the apk it names</li>
 * <li>/index.php?s=/Home/templateapi/index/s/&lt;n&gt; — invite templates; /index.php/... — web pages</li>
 * <li>/img/&lt;name&gt;.png, /qrCode/&lt;file&gt; — images (uploaded ones, QR codes of the agents' share addresses, or solid placeholders)</li>
 * </ul>
 */
public final class StubServer {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=(?:\"([^\"]+)\"|([^;\\s]+))");

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store db;
    private final Api api;
    private final Pages pages;

    private StubServer(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
        // Each server reads its seed from the class path when it is built. Rows, sessions, SMS
        // codes and uploaded files then exist only in this instance's memory. Writes are lost when
        // the server stops, and a newly started server begins from the seed again.
        this.db = Store.load("stubserver/data.json");
        this.api = new Api(db);
        this.pages = new Pages(db, api);
    }

    /** Starts a server on 127.0.0.1 with fresh data; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            StubServer stub = new StubServer(http, pool);
            http.createContext("/", stub::handle);
            http.setExecutor(pool);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stubserver] listening on " + stub.baseUrl());
    }

    // ------------------------------------------------------------------ requests

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null || host.isEmpty() ? baseUrl() : "http://" + host;
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = type == null ? null : BOUNDARY.matcher(type);
            if (boundary != null && type.contains("multipart/") && boundary.find()) {
                parseMultipart(body, boundary.group(1) != null ? boundary.group(1) : boundary.group(2), params, files);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            System.out.println("[stubserver] " + method + " " + path);
            route(ex, method, path, base, params, files);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "stand-in server error".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, String base, Map<String, String> params,
                       Map<String, byte[]> files) throws IOException {
        if (path.startsWith("/mpos-api/v1/")) {
            json(ex, base, api.callMain(path.substring("/mpos-api/v1/".length()), params, base));
        } else if (path.equals("/mpos/wx/uploadImg.do")) {
            byte[] file = firstFile(files);
            json(ex, base, file == null ? "{\"code\":\"1\",\"msg\":\"未收到图片\"}"
                    : Api.GSON.toJson(Api.obj("code", "0", "msg", "上传成功",
                    "body", "{base}" + db.saveFile(file, ".jpg").replace(".jpg", ""))));
        } else if (path.startsWith("/mpos/wx/") && path.endsWith(".do")) {
            json(ex, base, api.callWx(path.substring("/mpos/wx/".length(), path.length() - 3), params, base));
        } else if (path.equals("/app-admin/api/upload")) {
            byte[] file = files.containsKey("file") ? files.get("file") : firstFile(files);
            String reply;
            if (api.agentOfToken(params.get("token")) == null) {
                reply = "{\"code\":\"9999\",\"msg\":\"登录已失效，请重新登录\"}";
            } else if (file == null || file.length == 0) {
                reply = "{\"code\":\"0001\",\"msg\":\"未收到图片\"}";
            } else {
                reply = Api.GSON.toJson(Api.obj("code", "0000", "msg", "上传成功",
                        "url", "{base}" + db.saveFile(file, ".jpg")));
            }
            json(ex, base, reply);
        } else if (path.equals("/app_release/mpos/update.json")) {
            json(ex, base, pages.updateJson());
        } else if (path.startsWith("/app_release/mpos/") && path.endsWith(".apk")) {
            ex.getResponseHeaders().set("Content-Disposition",
                    "attachment; filename=\"" + path.substring(path.lastIndexOf('/') + 1) + "\"");
            // Every path ending in .apk under /app_release/mpos/ gets the same bytes from
            // Pages.apk(). The path only sets the file name in the Content-Disposition header, so
            // the download does not depend on which apk update.json names.
            send(ex, 200, "application/vnd.android.package-archive", Pages.apk());
        } else if (path.startsWith("/img/") || path.startsWith("/qrCode/")) {
            byte[] saved;
            synchronized (db) {
                saved = db.files.get(path);
            }
            byte[] qr = saved == null ? pages.qrCode(path) : null;
            if (saved != null) {
                send(ex, 200, "image/jpeg", saved);
            } else if (qr != null) {
                send(ex, 200, "image/png", qr);
            } else if (path.matches(".*\\.(png|jpg|jpeg)$")) {
                send(ex, 200, "image/png", Pages.png(path.substring(path.lastIndexOf('/') + 1)));
            } else {
                notFound(ex);
            }
        } else if (path.equals("/index.php") && params.getOrDefault("s", "").contains("templateapi")) {
            json(ex, base, pages.templates(params.get("s")));
        } else if (path.startsWith("/index.php/")) {
            String html = pages.page(path.substring("/index.php".length()), method, params);
            if (html == null) {
                notFound(ex);
            } else {
                send(ex, 200, "text/html; charset=utf-8", html.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            }
        } else {
            notFound(ex);
        }
    }

    private static byte[] firstFile(Map<String, byte[]> files) {
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    private static void json(HttpExchange ex, String base, String text) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", text.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------------ parameters

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads k=v pairs joined by "&"; decoding is lenient, as the app does not encode GET values. */
    static void parseForm(String text, Map<String, String> out) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && k + 2 < text.length()
                    && Character.digit(text.charAt(k + 1), 16) >= 0 && Character.digit(text.charAt(k + 2), 16) >= 0) {
                out.write(Integer.parseInt(text.substring(k + 1, k + 3), 16));
                k += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Splits a multipart/form-data body into text fields and file parts (by field name). */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            if (name != null) {
                if (fileName != null) {
                    files.put(name, data);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int k = Math.max(0, from); k <= data.length - part.length; k++) {
            for (int j = 0; j < part.length; j++) {
                if (data[k + j] != part[j]) {
                    continue outer;
                }
            }
            return k;
        }
        return -1;
    }
}
