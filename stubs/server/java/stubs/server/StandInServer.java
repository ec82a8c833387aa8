// Stand-in for the app's backend (its real server cannot be had): a small HTTP server on a loopback
// port that serves the shop API under /api/, the agent API under /agent/ and the track API under
// /track/ (and the same paths from the host root), answering from its in-memory state.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** Answers one request; returns the JSON body (a Map or List), or a byte[] for a raw file. */
    interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** Thrown to answer with an HTTP error status and the usual envelope. */
    static final class Answer extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Answer(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) { }

    private static final Pattern PREFIX = Pattern.compile("^/(api|agent|track)(?=/)");
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    final Store store;
    /** The CB card payment's test key pair: the app is given the public half (setting gardemex.cbPublicKey). */
    final KeyPair cbKeys;

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            this.cbKeys = generator.generateKeyPair();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        CatalogueRoutes.register(this);
        AccountRoutes.register(this);
        OrderRoutes.register(this);
        ShopRoutes.register(this);
        AgentRoutes.register(this);
        LoanRoutes.register(this);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one), seeded from seed.json. */
    public static StandInServer start(int port) throws IOException {
        return start(port, seedFile());
    }

    public static StandInServer start(int port, Path seed) throws IOException {
        Store store = new Store(Files.readString(seed, StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http, store);
        http.start();
        return server;
    }

    /** The seed file: system property gardemex.seed, else stubs/server/seed.json below the working directory. */
    static Path seedFile() {
        String given = System.getProperty("gardemex.seed");
        if (given != null) return Paths.get(given);
        Path dir = Paths.get("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path p = d.resolve("stubs/server/seed.json");
            if (Files.exists(p)) return p;
        }
        return dir.resolve("seed.json");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app as the system property gardemex.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The public half of the CB card key pair as Base64 X.509, the value of the setting gardemex.cbPublicKey. */
    public String cbPublicKey() {
        return Base64.getEncoder().encodeToString(cbKeys.getPublic().getEncoded());
    }

    /** The last one-time code sent to this phone number, or null if none was sent. */
    public String lastOtp(String phone) {
        return store.lastOtp(phone);
    }

    /** The loan application (as JSON) whose applicant has this phone number, or null if there is none. */
    public String loanApplication(String phone) {
        synchronized (store) {
            for (java.util.Map<String, Object> a : store.loans.values())
                if (Store.phoneKey(Store.str(a.get("phone"))).equals(Store.phoneKey(phone))) return Json.write(a);
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        for (int k = 0; k < args.length - 1; k++) if (args[k].equals("--port")) port = Integer.parseInt(args[k + 1]);
        StandInServer server = start(port);
        System.out.println("stand-in backend on " + server.baseUrl());
        System.out.println("GARDEMEX_CBPUBLICKEY=" + server.cbPublicKey());
    }

    /** Registers a route; {name} in the pattern matches one path segment. */
    void on(String method, String pattern, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(pattern.substring(last)));
        routes.add(new Route(method, Pattern.compile("/" + re + "/?"), names, handler));
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getRawPath();
            Matcher pm = PREFIX.matcher(path);
            String api = "";
            if (pm.find()) {
                api = pm.group(1);
                path = path.substring(pm.end());
            }
            body = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(ex.getRequestMethod())) continue;
                Request r = new Request(ex, api);
                for (int k = 0; k < route.names.size(); k++)
                    r.path.put(route.names.get(k), URLDecoder.decode(m.group(k + 1), StandardCharsets.UTF_8));
                synchronized (store) {
                    body = route.handler.handle(r);
                }
                break;
            }
            if (body == null) throw new Answer(pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "Not found");
        } catch (Answer a) {
            status = a.status;
            body = Reply.envelope(a.status, a.getMessage(), null, null);
        } catch (Exception e) {
            status = 500;
            body = Reply.envelope(500, String.valueOf(e), null, null);
        }
        byte[] out;
        if (body instanceof byte[]) {
            out = (byte[]) body;
            ex.getResponseHeaders().set("Content-Type", out.length > 0 && out[0] == '<' ? "text/html; charset=utf-8" : "image/png");
        } else {
            synchronized (store) { // an answer may hold the store's own lists, which another request may change
                out = Json.write(body).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** One request: its headers, path segments, query, form or JSON body. */
    static final class Request {
        final String method;
        final String api;
        final Map<String, String> path = new LinkedHashMap<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Integer> files = new LinkedHashMap<>();
        Object json;
        private final HttpExchange ex;

        Request(HttpExchange ex, String api) throws IOException {
            this.ex = ex;
            this.api = api;
            this.method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            byte[] raw = ex.getRequestBody().readAllBytes();
            // A gzip-compressed body (the search client compresses its queries) is read uncompressed.
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding")))
                raw = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(raw)).readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (raw.length == 0) return;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(raw, StandardCharsets.UTF_8), form);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(raw, type);
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{") || text.startsWith("[")) {
                    json = Json.parse(text);
                    if (json instanceof Map)
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet())
                            if (!(e.getValue() instanceof Map) && !(e.getValue() instanceof List) && e.getValue() != null)
                                form.put((String) e.getKey(), Reply.text(e.getValue()));
                } else {
                    parseForm(text, form);
                }
            }
        }

        static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** Text parts go to form; file parts are noted in files by name with their size. */
        private void parseMultipart(byte[] raw, String type) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (head.contains("filename=")) files.put(name.group(1), content.length());
                else form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** The host and port the client used, for links back to this server. */
        String base() {
            String host = header("Host");
            return "http://" + (host.isEmpty() ? "127.0.0.1" : host) + "/";
        }

        /** A named value from the path, the query, or the body, in that order; "" if absent. */
        String get(String name) {
            if (path.containsKey(name)) return path.get(name);
            if (query.containsKey(name)) return query.get(name);
            return form.getOrDefault(name, "");
        }

        int num(String name, int fallback) {
            try {
                return (int) Double.parseDouble(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String language() {
            return header("x-language").isEmpty() ? "mm" : header("x-language");
        }
    }
}
