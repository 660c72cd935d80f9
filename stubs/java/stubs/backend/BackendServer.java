/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on localhost (the
 * JDK's com.sun.net.httpserver) written from the app's callers. It serves the v3 form-POST API,
 * the auth and v4 API under /v1.1, and static files, all from a data folder of input files
 * (README in stubs/data). Every reply is computed from that data and from what was posted
 * before: event documents are assembled from their section files with a version and the list of
 * files they name; tokens, comments, likes and votes live in memory; posted reports and stats are
 * kept for inspection. In data files the text {{base}} stands for this server's own address.
 */
package stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    /** One request the app posted (report, stats, vcard, nopush, vote), kept for inspection. */
    public static class Received {
        public final String path;
        public final Map<String, String> fields;
        /** Multipart file parts: part name to file name and size, e.g. "audio_3.3gp (2048 bytes)". */
        public final Map<String, String> files;

        Received(String path, Map<String, String> fields, Map<String, String> files) {
            this.path = path;
            this.fields = fields;
            this.files = files;
        }

        @Override
        public String toString() {
            return path + " " + fields + (files.isEmpty() ? "" : " " + files);
        }
    }

    static final ObjectMapper JSON = new ObjectMapper();
    private static final Pattern TILE = Pattern.compile("(.*)_(\\d+)_(\\d+)_(\\d+)(\\.\\w+)$");

    private HttpServer server;
    private File dataDir;
    private final Map<Long, EventFolder> events = new LinkedHashMap<Long, EventFolder>();
    private Accounts accounts;
    private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    /** Votes counted so far: code to the phone ids that voted. */
    private final Map<String, Set<String>> votes = new LinkedHashMap<String, Set<String>>();

    public BackendServer start(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] dirs = new File(dataDir, "events").listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory() && dir.getName().matches("\\d+")) {
                    events.put(Long.parseLong(dir.getName()), new EventFolder(dir));
                }
            }
        }
        accounts = new Accounts(new File(dataDir, "users.json"), new File(dataDir, "social.json"), events);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Points the app's two base URLs (Application.getV3BaseUrl/getApiBaseUrl) at this server. */
    public void setAppProperties() {
        System.setProperty("backend.v3.url", getBaseUrl());
        System.setProperty("backend.api.url", getBaseUrl() + "/v1.1");
    }

    public List<Received> getReceived() {
        return new ArrayList<Received>(received);
    }

    /** The event folder of an id, e.g. to read its current version from a test. */
    public EventFolder getEvent(long id) {
        return events.get(id);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/data");
        BackendServer s = new BackendServer().start(port, data);
        System.out.println("Backend stand-in on " + s.getBaseUrl() + " (v3) and " + s.getBaseUrl() + "/v1.1 (auth, v4), data "
                + data.getAbsolutePath());
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        Map<String, String> files = new LinkedHashMap<String, String>();
        Map<String, String> p = readParams(ex, files);

        if (path.startsWith("/files/")) {
            serveFile(ex, path.substring("/files/".length()));
        } else if (path.startsWith("/v1.1/")) {
            handleApi(ex, path.substring("/v1.1".length()), p, base);
        } else if (path.equals("/api/data/events")) {
            ArrayNode list = JSON.createArrayNode();
            for (EventFolder e : events.values()) {
                if (e.isListed() && e.matches(p.get("search"))) {
                    list.add(e.data(base));
                }
            }
            ObjectNode r = JSON.createObjectNode();
            r.set("events", list);
            json(ex, 200, r);
        } else if (path.startsWith("/api/badge/")) {
            EventFolder e = events.get(parseId(path.substring("/api/badge/".length())));
            reply(ex, e == null ? 404 : 200, "text/xml; charset=UTF-8",
                    e == null ? "" : "<badge><result>" + xml(e.badgeLookup(p)) + "</result></badge>");
        } else {
            EventFolder e = events.get(parseId(path.startsWith("/api/data/event-file/") ? path.substring(21) : p.get("idEvent")));
            if (path.startsWith("/api/send/")) {
                received.add(new Received(path, p, files));
            }
            if (e == null) {
                reply(ex, 404, "text/plain", "unknown event");
            } else {
                handleV3(ex, path, p, base, e);
            }
        }
    }

    private void handleV3(HttpExchange ex, String path, Map<String, String> p, String base, EventFolder e) throws IOException {
        switch (path) {
            case "/api/data/event":
                bytes(ex, 200, "application/json; charset=UTF-8", e.v3Document(base, p.get("idPhone")));
                return;
            case "/api/data/update": {
                int current = e.v3Version();
                ObjectNode r = JSON.createObjectNode();
                if (parseInt(p.get("version")) < current) {
                    r.put("file", base + "/api/data/event-file/" + e.id());
                    r.put("message", "New data is available for " + e.data(base).path("name").asText() + " (version " + current + ").");
                    r.put("size", String.valueOf((e.v3Document(base, null).length + 1023) / 1024));
                    r.putNull("error");
                }
                json(ex, 200, r);
                return;
            }
            case "/api/data/adverts":
                json(ex, 200, e.adverts(parseInt(p.get("version")), base, p.get("idPhone")));
                return;
            case "/api/data/login": {
                JsonNode account = e.visitAccount(null, null, p.get("badge"));
                reply(ex, 200, "application/json; charset=UTF-8", account == null ? "ko" : JSON.writeValueAsString(e.loginResult(account)));
                return;
            }
            case "/api/data/visit/connect":
            case "/api/data/visit/sync": {
                JsonNode account = e.visitAccount(p.get("login"), p.get("password"), p.get("badge"));
                json(ex, 200, account == null ? error("Unknown login or password") : e.visitCard(account));
                return;
            }
            case "/api/data/myagenda":
                json(ex, 200, e.agenda(p));
                return;
            case "/api/send/vote": {
                String message = e.voteMessage(p.get("code"));
                Set<String> voters;
                synchronized (votes) {
                    voters = votes.computeIfAbsent(e.id() + "/" + p.get("code"), k -> new HashSet<String>());
                }
                if (message == null) {
                    json(ex, 200, error("Unknown vote code"));
                } else if (!voters.add(String.valueOf(p.get("idPhone")))) {
                    json(ex, 200, error("This phone has already voted"));
                } else {
                    ObjectNode r = JSON.createObjectNode();
                    r.put("success", message + " (" + voters.size() + (voters.size() == 1 ? " vote" : " votes") + ")");
                    json(ex, 200, r);
                }
                return;
            }
            case "/api/send/ddedoc": {
                // the documentation request is kept (received) and answered to the address it gives
                String mail = p.get("mail");
                if (mail == null || !mail.contains("@")) {
                    json(ex, 200, error("A valid e-mail address is needed"));
                } else {
                    ObjectNode r = JSON.createObjectNode();
                    r.put("success", "The documentation will be sent to " + mail + ".");
                    json(ex, 200, r);
                }
                return;
            }
            case "/webview/live/news":
            case "/webview/live/twitter":
                reply(ex, 200, "text/html; charset=UTF-8", e.livePage(path.substring("/webview/live/".length())));
                return;
            default:
                if (path.startsWith("/api/data/event-file/")) {
                    bytes(ex, 200, "application/json; charset=UTF-8", e.v3Document(base, p.get("idPhone")));
                } else if (path.startsWith("/api/send/")) {
                    reply(ex, 200, "text/plain", "");
                } else {
                    reply(ex, 404, "text/plain", "no such call");
                }
        }
    }

    private void handleApi(HttpExchange ex, String path, Map<String, String> p, String base) throws IOException {
        String[] s = path.substring(1).split("/");
        Accounts.Reply r;
        if (s[0].equals("auth") && s.length == 2) {
            r = accounts.auth(s[1], p);
        } else if (s[0].equals("events") && s.length >= 2) {
            EventFolder e = events.get(parseId(s[1]));
            if (e == null || !e.hasV4()) {
                r = Accounts.error(403, "unknown_event", "Unknown event");
            } else if (s.length == 2) {
                bytes(ex, 200, "application/json; charset=UTF-8", e.v4Document(base));
                return;
            } else if (s[2].equals("isupdated")) {
                ObjectNode n = JSON.createObjectNode();
                n.put("upToDate", parseInt(p.get("version")) >= e.v4Version());
                n.put("version", e.v4Version());
                r = new Accounts.Reply(200, n);
            } else if (s[2].equals("notifications")) {
                r = new Accounts.Reply(200, e.notifications(base));
            } else if (s[2].equals("stats")) {
                received.add(new Received(path, p, Collections.<String, String>emptyMap()));
                r = new Accounts.Reply(200, JSON.createObjectNode());
            } else {
                r = Accounts.error(404, "not_found", "No such call");
            }
        } else {
            r = accounts.social(s, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Authorization"), p);
        }
        json(ex, r.status, r.body);
    }

    // ---------------------------------------------------------------- static files

    /**
     * Files under data/files. A missing map tile named base_Z_X_Y.ext is cut from base.ext: the
     * image scaled to Z/1000 and the 256 px square at column X, row Y.
     */
    private void serveFile(HttpExchange ex, String rel) throws IOException {
        File root = new File(dataDir, "files").getCanonicalFile();
        File f = new File(root, URLDecoder.decode(rel, "UTF-8")).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath())) {
            reply(ex, 403, "text/plain", "");
            return;
        }
        if (f.isFile()) {
            bytes(ex, 200, Files.probeContentType(f.toPath()), Files.readAllBytes(f.toPath()));
            return;
        }
        Matcher m = TILE.matcher(f.getPath());
        File whole = m.matches() ? new File(m.group(1) + m.group(5)) : null;
        BufferedImage img = whole != null && whole.isFile() ? ImageIO.read(whole) : null;
        if (img == null) {
            reply(ex, 404, "text/plain", "no such file");
            return;
        }
        float scale = Integer.parseInt(m.group(2)) / 1000f;
        int x = Integer.parseInt(m.group(3)) * 256, y = Integer.parseInt(m.group(4)) * 256;
        BufferedImage tile = new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = tile.createGraphics();
        g.translate(-x, -y);
        g.scale(scale, scale);
        g.drawImage(img, 0, 0, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(tile, "png", out);
        bytes(ex, 200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- request and reply helpers

    /** Query, url-encoded form and multipart fields; multipart files go to {@code files}. */
    private static Map<String, String> readParams(HttpExchange ex, Map<String, String> files) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (headEnd < 0 || !name.find()) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (file.find()) {
                    files.put(name.group(1), file.group(1) + " (" + value.length() + " bytes)");
                } else {
                    p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static long parseId(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static int parseInt(String s) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, parseId(s == null ? "0" : s)));
    }

    static ObjectNode error(String message) {
        ObjectNode r = JSON.createObjectNode();
        r.put("error", message);
        return r;
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void json(HttpExchange ex, int status, JsonNode body) throws IOException {
        bytes(ex, status, "application/json; charset=UTF-8", JSON.writeValueAsBytes(body));
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        bytes(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void bytes(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** Field names of an object, in order. */
    static List<String> names(JsonNode n) {
        List<String> r = new ArrayList<String>();
        for (Iterator<String> it = n.fieldNames(); it.hasNext(); ) {
            r.add(it.next());
        }
        return r;
    }
}
