/*
 * Part of the stand-in for the app's backend (see BackendServer): one event's input files,
 * events/<id>/ in the data folder, and the replies computed from them.
 *   v3/data.json           the event's "data" section ("listed": false hides it from the list)
 *   v3/<section>.json      the other sections of the v3 event document (menu, exhibitor, map ...)
 *   v4/<module>.json       arrays of v4 modules (lns, menu, events-launcher)
 *   adverts.json, notifications.json, visit-accounts.json, badges.json, agenda.json,
 *   votes.json, live-pages.json   the data behind the other calls
 * A document's version rises whenever the content of its files changes: it is the newest
 * modification time of the files in seconds, or one more than the last version when the content
 * changed within the same second.
 * The deletion lists (the document's "ressources.del", the adverts' "delete") name what was served
 * to a device (the idPhone it sends) before and is no longer served.
 */
package stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.backend.BackendServer.JSON;

public class EventFolder {

    /**
     * Order of the sections in the v3 document: "data" comes first, since the schedule and agenda
     * parsers need the event's time zone. Sections not named here follow in file name order.
     */
    private static final List<String> ORDER = Arrays.asList("data", "designMenu", "designModule", "menu", "badge", "info",
            "exhibitor", "product", "speaker", "scheduler", "media", "map", "visit", "live", "networking", "myagenda",
            "weblink", "wwwlink");

    private final File dir;
    private final long id;
    private final Map<String, long[]> versions = new HashMap<String, long[]>();
    /** Per device id: the files of the last document and the advert ids last served to it. */
    private final Map<String, Set<String>> servedFiles = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> servedAdverts = new HashMap<String, Set<String>>();

    EventFolder(File dir) {
        this.dir = dir;
        this.id = Long.parseLong(dir.getName());
    }

    public long id() {
        return id;
    }

    public int v3Version() throws IOException {
        return version("v3", files("v3"));
    }

    public int v4Version() throws IOException {
        return version("v4", files("v4"));
    }

    boolean hasV4() {
        return !files("v4").isEmpty();
    }

    // ---------------------------------------------------------------- event documents

    ObjectNode data(String base) throws IOException {
        ObjectNode data = (ObjectNode) read(new File(dir, "v3/data.json"), base);
        data.put("id", id);
        data.remove("listed");
        return data;
    }

    boolean isListed() throws IOException {
        return read(new File(dir, "v3/data.json"), "").path("listed").asBoolean(true);
    }

    boolean matches(String search) throws IOException {
        return search == null || search.isEmpty()
                || read(new File(dir, "v3/data.json"), "").path("name").asText().toLowerCase().contains(search.toLowerCase());
    }

    /**
     * The full v3 document: every section, the version (inside "event" and at top level),
     * "ressources.load", the files of this server that the sections name, and "ressources.del",
     * the files served to this device before that are no longer named (none when device is null).
     */
    byte[] v3Document(String base, String device) throws IOException {
        int version = v3Version();
        ObjectNode event = JSON.createObjectNode();
        event.put("version", version);
        List<File> sections = files("v3");
        List<String> names = new ArrayList<String>();
        for (File f : sections) {
            names.add(f.getName().replace(".json", ""));
        }
        List<String> order = new ArrayList<String>(ORDER);
        for (String n : names) {
            if (!order.contains(n)) {
                order.add(n);
            }
        }
        for (String n : order) {
            if (names.contains(n)) {
                JsonNode section = n.equals("data") ? data(base) : read(new File(dir, "v3/" + n + ".json"), base);
                event.set(n, section);
            }
        }
        Set<String> load = new LinkedHashSet<String>();
        collectFiles(event, base + "/files/", load);
        ObjectNode ressources = event.putObject("ressources");
        ArrayNode loadArray = ressources.putArray("load");
        for (String url : load) {
            loadArray.add(url);
        }
        ArrayNode del = ressources.putArray("del");
        for (String url : gone(servedFiles, device, load)) {
            del.add(url);
        }
        ObjectNode root = JSON.createObjectNode();
        root.set("event", event);
        root.put("version", version);
        return JSON.writeValueAsBytes(root);
    }

    /** The v4 document: {"version": N, "modules": {"lns": [...], "menu": [...], ...}}. */
    byte[] v4Document(String base) throws IOException {
        ObjectNode root = JSON.createObjectNode();
        root.put("version", v4Version());
        ObjectNode modules = root.putObject("modules");
        for (File f : files("v4")) {
            modules.set(f.getName().replace(".json", ""), read(f, base));
        }
        return JSON.writeValueAsBytes(root);
    }

    Set<String> lnsEntityIds() throws IOException {
        Set<String> ids = new LinkedHashSet<String>();
        File lns = new File(dir, "v4/lns.json");
        if (lns.isFile()) {
            for (JsonNode module : read(lns, "")) {
                for (JsonNode entity : module.path("elements").path("list")) {
                    ids.add(entity.path("_id").asText());
                }
            }
        }
        return ids;
    }

    // ---------------------------------------------------------------- other calls

    /**
     * All adverts when the client's adverts version is older than the file's, with the ids served
     * to this device before that are no longer in the list; else only the version.
     */
    ObjectNode adverts(int clientVersion, String base, String device) throws IOException {
        File f = new File(dir, "adverts.json");
        ObjectNode r = JSON.createObjectNode();
        int version = version("adverts", Arrays.asList(f));
        r.put("version", version);
        if (clientVersion < version) {
            JsonNode adverts = read(f, base);
            Set<String> ids = new LinkedHashSet<String>();
            for (JsonNode a : adverts.path("list")) {
                ids.add(a.path("id").asText());
            }
            ArrayNode delete = r.putArray("delete");
            for (String id : gone(servedAdverts, device, ids)) {
                delete.add(Long.parseLong(id));
            }
            r.set("list", adverts.path("list"));
            r.set("cfg", adverts.path("cfg"));
        }
        return r;
    }

    ArrayNode notifications(String base) throws IOException {
        File f = new File(dir, "notifications.json");
        return f.isFile() ? (ArrayNode) read(f, base) : JSON.createArrayNode();
    }

    /** The My Visit account with this login and password, or else with this badge; null if none. */
    JsonNode visitAccount(String login, String password, String badge) throws IOException {
        for (JsonNode a : read(new File(dir, "visit-accounts.json"), "").path("accounts")) {
            boolean byLogin = login != null && login.equals(a.path("login").asText()) && String.valueOf(password).equals(a.path("password").asText());
            boolean byBadge = login == null && badge != null && badge.equals(a.path("badge").asText());
            if (byLogin || byBadge) {
                return a;
            }
        }
        return null;
    }

    /** When the accounts last changed, in epoch ms: the app reloads bookmarks only when this rises. */
    private long accountsTimestamp() {
        return new File(dir, "visit-accounts.json").lastModified();
    }

    /** Reply of the badge login (V3Service.LoginResult). */
    ObjectNode loginResult(JsonNode account) {
        JsonNode card = account.path("card");
        ObjectNode r = JSON.createObjectNode();
        r.put("ebadge", account.path("badge").asText());
        r.put("timestamp", accountsTimestamp());
        for (String k : Arrays.asList("company", "firstname", "lastname", "position", "email", "tel", "url")) {
            r.put(k, card.path(k).asText());
        }
        r.set("bookmarks", account.path("bookmarks"));
        return r;
    }

    /** Reply of the My Visit connection and sync: the card as tsu_* fields, timestamp first. */
    ObjectNode visitCard(JsonNode account) {
        JsonNode card = account.path("card");
        ObjectNode r = JSON.createObjectNode();
        r.put("tsu_timestamp", accountsTimestamp());
        String[][] keys = {{"firstname", "tsu_firstname"}, {"lastname", "tsu_lastname"}, {"email", "tsu_email"},
                {"tel", "tsu_tel"}, {"position", "tsu_func"}, {"company", "tsu_org"}, {"url", "tsu_url"}};
        for (String[] k : keys) {
            r.put(k[1], card.path(k[0]).asText());
        }
        r.put("tsu_ebadge", account.path("badge").asText());
        r.set("tsu_bookmark", account.path("bookmarks"));
        return r;
    }

    /** The agenda groups whose "when" values all equal the posted form values. */
    ObjectNode agenda(Map<String, String> form) throws IOException {
        ArrayNode result = JSON.createArrayNode();
        for (JsonNode g : read(new File(dir, "agenda.json"), "").path("groups")) {
            boolean match = true;
            for (String field : BackendServer.names(g.path("when"))) {
                match &= g.path("when").path(field).asText().equalsIgnoreCase(String.valueOf(form.get(field)).trim());
            }
            if (match) {
                ObjectNode group = result.addObject();
                group.put("id", g.path("id").asLong());
                group.put("name", g.path("name").asText());
                group.set("events", g.path("events"));
            }
        }
        if (result.size() == 0) {
            return BackendServer.error("No agenda matches these values");
        }
        ObjectNode r = JSON.createObjectNode();
        r.set("result", result);
        return r;
    }

    String voteMessage(String code) throws IOException {
        JsonNode m = read(new File(dir, "votes.json"), "").path("codes").path(String.valueOf(code));
        return m.isTextual() ? m.asText() : null;
    }

    /**
     * Result of a badge lookup: the badge's "code;lastname;firstname;type;mail;phone" line,
     * NOTEXIST for an unknown code, AUTHERROR when the badge section's fixed parameters were not
     * sent, ERROR when no code was sent.
     */
    String badgeLookup(Map<String, String> p) throws IOException {
        JsonNode badge = read(new File(dir, "v3/badge.json"), "");
        for (String pair : badge.path("params").asText().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && !kv[1].equals(p.get(kv[0]))) {
                return "AUTHERROR";
            }
        }
        String code = p.get(badge.path("input").asText());
        if (code == null || code.isEmpty()) {
            return "ERROR";
        }
        JsonNode line = read(new File(dir, "badges.json"), "").path(code);
        return line.isTextual() ? line.asText() : "NOTEXIST";
    }

    /** The live news or twitter page, titled with the name the live section gives it. */
    String livePage(String key) throws IOException {
        String title = text(read(new File(dir, "v3/live.json"), "").path(key).path("name"), key);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (JsonNode item : read(new File(dir, "live-pages.json"), "").path(key)) {
            html.append("<div class=\"item\"><h2>").append(escape(text(item.path("title"), item.path("user").asText())))
                    .append("</h2><p class=\"date\">").append(escape(item.path("date").asText()))
                    .append("</p><p>").append(escape(item.path("text").asText())).append("</p></div>");
        }
        return html.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- helpers

    private List<File> files(String sub) {
        File[] list = new File(dir, sub).listFiles((d, name) -> name.endsWith(".json"));
        List<File> r = list == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(list));
        r.sort((a, b) -> a.getName().compareTo(b.getName()));
        return r;
    }

    /** What {@code served} holds for the device and {@code now} lacks; {@code now} is then what it holds. */
    private synchronized List<String> gone(Map<String, Set<String>> served, String device, Set<String> now) {
        List<String> gone = new ArrayList<String>();
        Set<String> before = device == null ? null : served.put(device, now);
        if (before != null) {
            for (String item : before) {
                if (!now.contains(item)) {
                    gone.add(item);
                }
            }
        }
        return gone;
    }

    private synchronized int version(String key, List<File> files) throws IOException {
        long newest = 0;
        int hash = 1;
        for (File f : files) {
            if (f.isFile()) {
                newest = Math.max(newest, f.lastModified() / 1000);
                hash = 31 * hash + Arrays.hashCode(Files.readAllBytes(f.toPath()));
            }
        }
        long[] last = versions.get(key);
        long version = Math.max(newest, 1);
        if (last != null) {
            version = last[1] == hash ? last[0] : Math.max(version, last[0] + 1);
        }
        versions.put(key, new long[]{version, hash});
        return (int) version;
    }

    private static JsonNode read(File f, String base) throws IOException {
        if (!f.isFile()) {
            return JSON.createObjectNode();
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        return JSON.readTree(text.replace("{{base}}", base));
    }

    private static void collectFiles(JsonNode n, String prefix, Set<String> out) {
        if (n.isTextual() && n.asText().startsWith(prefix)) {
            out.add(n.asText());
        }
        for (JsonNode child : n) {
            collectFiles(child, prefix, out);
        }
    }

    private static String text(JsonNode n, String otherwise) {
        return n.isMissingNode() || n.isNull() ? otherwise : n.asText();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
