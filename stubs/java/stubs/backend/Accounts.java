/*
 * Part of the stand-in for the app's backend (see BackendServer): the auth calls under
 * /v1.1/auth (users from users.json, their plain passwords checked as the app sends them, SHA-1
 * hashed, plus those who signed up, tokens issued in memory) and the
 * social calls on LNS entities (comments seeded from social.json, then posted, liked and
 * reported in memory). Errors use the envelope the app's ErrorFactory reads:
 * {"error":{"code":status,"devMsge":code,"usrMsge":text}}.
 */
package stubs.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubs.backend.BackendServer.JSON;

class Accounts {
    /** Access tokens are refused as expired after this long. */
    static final long TOKEN_LIFE_MS = 3600 * 1000L;

    static class Reply {
        final int status;
        final JsonNode body;

        Reply(int status, JsonNode body) {
            this.status = status;
            this.body = body;
        }
    }

    private static class Comment {
        String id, entity, author, authorEmail, message, status;
        long date;
        final Set<String> likes = new LinkedHashSet<String>();
        final Set<String> reporters = new LinkedHashSet<String>();
    }

    private final Map<String, JsonNode> users = new LinkedHashMap<String, JsonNode>();
    /** Token to {email, expiry ms}; refresh tokens never expire. */
    private final Map<String, Object[]> accessTokens = new HashMap<String, Object[]>();
    private final Map<String, String> refreshTokens = new HashMap<String, String>();
    private final Map<Long, EventFolder> events;
    private final boolean moderate;
    private final List<Comment> comments = new ArrayList<Comment>();
    private final Map<String, Set<String>> entityLikes = new HashMap<String, Set<String>>();
    private final Map<String, Integer> seededLikes = new HashMap<String, Integer>();
    private int nextComment = 1;

    Accounts(File usersFile, File socialFile, Map<Long, EventFolder> events) throws IOException {
        this.events = events;
        if (usersFile.isFile()) {
            for (JsonNode u : JSON.readTree(usersFile)) {
                // the app sends the SHA-1 of the typed password (lowercase hex): a seeded plain one is kept hashed alike
                ((ObjectNode) u).put("password", sha1(u.path("password").asText()));
                users.put(u.path("email").asText().toLowerCase(), u);
            }
        }
        JsonNode social = socialFile.isFile() ? JSON.readTree(socialFile) : JSON.createObjectNode();
        moderate = social.path("moderate").asBoolean(false);
        for (JsonNode c : social.path("comments")) {
            Comment comment = new Comment();
            comment.id = "c" + nextComment++;
            comment.entity = c.path("entity").asText();
            comment.author = c.path("author").asText();
            comment.message = c.path("message").asText();
            comment.date = c.path("date").asLong();
            comment.status = "published";
            for (int i = 0; i < c.path("likeCount").asInt(); i++) {
                comment.likes.add("seed" + i);
            }
            comments.add(comment);
        }
        for (String entity : BackendServer.names(social.path("likes"))) {
            seededLikes.put(entity, social.path("likes").path(entity).asInt());
        }
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply error(int status, String code, String text) {
        ObjectNode r = JSON.createObjectNode();
        ObjectNode e = r.putObject("error");
        e.put("code", status);
        e.put("devMsge", code);
        e.put("usrMsge", text);
        return new Reply(status, r);
    }

    // ---------------------------------------------------------------- auth

    synchronized Reply auth(String call, Map<String, String> p) {
        if (call.equals("refreshtoken")) {
            String email = refreshTokens.get(p.get("refresh_token"));
            if (!"refresh_token".equals(p.get("grant_type")) || email == null) {
                return error(401, "invalid_credentials", "Unknown refresh token");
            }
            ObjectNode r = JSON.createObjectNode();
            r.put("access_token", issueAccessToken(email));
            r.put("expires_in", TOKEN_LIFE_MS / 1000);
            return new Reply(200, r);
        }
        if (!events.containsKey(BackendServer.parseId(String.valueOf(p.get("eventId"))))) {
            return error(403, "unknown_event", "Unknown event");
        }
        if (call.equals("login")) {
            JsonNode user = users.get(String.valueOf(p.get("username")).toLowerCase());
            if (!"password".equals(p.get("grant_type")) || user == null || !user.path("password").asText().equals(p.get("password"))) {
                return error(401, "invalid_credentials", "Wrong e-mail or password");
            }
            if (!user.path("confirmed").asBoolean(true)) {
                return error(401, "email_not_confirmed", "Please confirm your e-mail address first");
            }
            return tokens(user.path("email").asText());
        }
        if (call.equals("signup")) {
            String email = p.get("email");
            if (email == null || email.isEmpty() || p.get("password") == null || p.get("password").isEmpty()) {
                return error(400, "missing_field", "E-mail and password are required");
            }
            if (users.containsKey(email.toLowerCase())) {
                return error(409, "email_taken", "An account with this e-mail already exists");
            }
            ObjectNode user = JSON.createObjectNode();
            for (String k : new String[]{"email", "password", "firstname", "lastname"}) {
                user.put(k, p.get(k));
            }
            user.put("confirmed", true);
            users.put(email.toLowerCase(), user);
            return tokens(email);
        }
        return error(404, "not_found", "No such call");
    }

    private Reply tokens(String email) {
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, email);
        ObjectNode r = JSON.createObjectNode();
        r.put("access_token", issueAccessToken(email));
        r.put("refresh_token", refresh);
        r.put("token_type", "bearer");
        r.put("expires_in", TOKEN_LIFE_MS / 1000);
        return new Reply(200, r);
    }

    private String issueAccessToken(String email) {
        String token = UUID.randomUUID().toString();
        accessTokens.put(token, new Object[]{email, System.currentTimeMillis() + TOKEN_LIFE_MS});
        return token;
    }

    // ---------------------------------------------------------------- social

    /**
     * GET|POST lns/{module}/entities/{entity}/comments, POST entities/{entity}/like,
     * POST comments/{id}/like, POST comments/{id}/report. Each answers with the entity's like count
     * and the comments its caller may see.
     */
    synchronized Reply social(String[] s, String method, String authorization, Map<String, String> p) throws IOException {
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() <= 7) {
            return error(401, "missing_token", "Please sign in");
        }
        Object[] token = accessTokens.get(authorization.substring(7).trim());
        if (token == null || (Long) token[1] < System.currentTimeMillis()) {
            return error(401, "expired_token", "Your session has expired");
        }
        String email = (String) token[0];
        String entity;
        if (s.length == 5 && s[0].equals("lns") && s[2].equals("entities") && s[4].equals("comments")) {
            entity = s[3];
            if (!entityExists(entity)) {
                return error(404, "not_found", "Unknown entity");
            }
            if (method.equals("POST")) {
                if (p.get("text") == null || p.get("text").trim().isEmpty()) {
                    return error(400, "missing_field", "A comment needs a text");
                }
                Comment c = new Comment();
                c.id = "c" + nextComment++;
                c.entity = entity;
                c.authorEmail = email;
                JsonNode user = users.get(email.toLowerCase());
                c.author = (user.path("firstname").asText() + " " + user.path("lastname").asText()).trim();
                c.message = p.get("text").trim();
                c.date = System.currentTimeMillis();
                c.status = moderate ? "waiting" : "published";
                comments.add(c);
            }
        } else if (s.length == 3 && s[0].equals("entities") && s[2].equals("like") && method.equals("POST")) {
            entity = s[1];
            if (!entityExists(entity)) {
                return error(404, "not_found", "Unknown entity");
            }
            entityLikes.computeIfAbsent(entity, k -> new LinkedHashSet<String>()).add(email);
        } else if (s.length == 3 && s[0].equals("comments") && method.equals("POST") && (s[2].equals("like") || s[2].equals("report"))) {
            Comment c = comment(s[1]);
            if (c == null) {
                return error(404, "not_found", "Unknown comment");
            }
            (s[2].equals("like") ? c.likes : c.reporters).add(email);
            entity = c.entity;
        } else {
            return error(404, "not_found", "No such call");
        }
        return new Reply(200, entityComments(entity, email));
    }

    private boolean entityExists(String entity) throws IOException {
        for (EventFolder e : events.values()) {
            if (e.lnsEntityIds().contains(entity)) {
                return true;
            }
        }
        return false;
    }

    private Comment comment(String id) {
        for (Comment c : comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Comments waiting for moderation are shown to their author only; reported ones read "self_reported" to the reporter. */
    private ObjectNode entityComments(String entity, String email) {
        ObjectNode r = JSON.createObjectNode();
        Set<String> likes = entityLikes.get(entity);
        Integer seeded = seededLikes.get(entity);
        r.put("likeCount", (seeded == null ? 0 : seeded) + (likes == null ? 0 : likes.size()));
        ArrayNode list = r.putArray("comments");
        for (Comment c : comments) {
            if (!c.entity.equals(entity) || ("waiting".equals(c.status) && !email.equals(c.authorEmail))) {
                continue;
            }
            ObjectNode n = list.addObject();
            n.put("id", c.id);
            n.put("author", c.author);
            n.put("message", c.message);
            n.put("date", c.date);
            n.put("likeCount", c.likes.size());
            n.put("status", c.reporters.contains(email) ? "self_reported" : c.status);
        }
        return r;
    }
}
