/*
 * Stands in for the database and business logic behind the app's own REST server, which is not
 * available here. Holds everything in memory, loaded from the classpath resource /seed.json
 * (stubs/data/seed.json), and does the real work: searches, distances, counts, averages, rankings,
 * votes. It does not use the app's classes: JSON is built as Jackson trees with the names the app's
 * models (net.caldatia.pojo.model) read.
 */
package net.caldatia.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    /** An answer other than 200: thrown by the operations, turned into the status by the server. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final ObjectMapper M = new ObjectMapper();
    static final String MEDIA = "https://media.example/imagenes/";
    static final String AVATARS = "https://storage.example/avatars/";
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Comments' and images' tim (RVOpinionesUserAdapter, CarouselAdapter parse yyyy-MM-dd). */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Check-ins' tim (ChecksAdapter parses MM/dd/yyyy hh:mm:ss, leniently, so 24 h values read right). */
    private static final DateTimeFormatter CHECK = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");
    private static final int ACCEPT_VOTES = 5;

    /** Bearer tokens (token -> unique_id); kept across resets so that a logged-in app stays logged in. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private JsonNode seed;
    private final Map<Long, ObjectNode> kinds = new LinkedHashMap<>();
    private final Map<Long, ObjectNode> cities = new LinkedHashMap<>();
    private final Map<String, ObjectNode> users = new LinkedHashMap<>();
    private final Map<Long, ObjectNode> businesses = new TreeMap<>();
    private final List<ObjectNode> comments = new ArrayList<>();
    private final List<ObjectNode> images = new ArrayList<>();
    private final List<ObjectNode> favs = new ArrayList<>();
    private final List<ObjectNode> visits = new ArrayList<>();
    private final List<ObjectNode> checks = new ArrayList<>();
    private final List<ObjectNode> suggestions = new ArrayList<>();
    private final List<ObjectNode> notifications = new ArrayList<>();
    private final Map<String, Set<String>> topics = new HashMap<>();
    private final Map<Long, ObjectNode> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    /** What the app only reports (tracks, reports, ad events, places, menu views), by kind, for tests. */
    private final Map<String, ArrayNode> logs = new HashMap<>();
    private long seq;
    private long sessionSeq;

    Store() {
        reset();
    }

    synchronized void reset() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("/seed.json is not on the class path");
            }
            seed = M.readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        kinds.clear();
        cities.clear();
        users.clear();
        businesses.clear();
        for (JsonNode n : seed.get("kinds")) kinds.put(n.get("id").asLong(), (ObjectNode) n);
        for (JsonNode n : seed.get("cities")) cities.put(n.get("id").asLong(), (ObjectNode) n);
        for (JsonNode n : seed.get("users")) users.put(n.get("unique_id").asText(), (ObjectNode) n);
        for (JsonNode n : seed.get("businesses")) businesses.put(n.get("id").asLong(), (ObjectNode) n);
        fill(comments, "comments");
        fill(images, "images");
        fill(favs, "favs");
        fill(visits, "visits");
        fill(checks, "checks");
        fill(suggestions, "suggestions");
        notifications.clear();
        topics.clear();
        seed.get("topics").fields().forEachRemaining(e -> {
            Set<String> set = new LinkedHashSet<>();
            e.getValue().forEach(t -> set.add(t.asText()));
            topics.put(e.getKey(), set);
        });
        sessions.clear();
        files.clear();
        resetCodes.clear();
        logs.clear();
        tokens.values().removeIf(u -> !users.containsKey(u));
        seq = 10000;
        sessionSeq = 1000;
        long i = 9000;
        for (ObjectNode s : suggestions) s.put("id", ++i);
        for (ObjectNode im : images) im.put("uri", MEDIA + "usuarios/" + im.get("id").asLong() + ".jpg");
    }

    private void fill(List<ObjectNode> list, String key) {
        list.clear();
        for (JsonNode n : seed.get(key)) list.add((ObjectNode) n);
    }

    JsonNode seed(String key) {
        return seed.get(key);
    }

    // ---------------------------------------------------------------- small helpers

    static String s(JsonNode n, String f) {
        JsonNode v = n == null ? null : n.get(f);
        return v == null || v.isNull() ? null : v.asText();
    }

    static Long l(JsonNode n, String f) {
        JsonNode v = n == null ? null : n.get(f);
        if (v == null || v.isNull() || v.asText().isEmpty()) return null;
        try {
            return v.isNumber() ? v.asLong() : Long.valueOf(v.asText().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double d(JsonNode n, String f) {
        JsonNode v = n == null ? null : n.get(f);
        if (v == null || v.isNull() || v.asText().isEmpty()) return null;
        try {
            return v.isNumber() ? v.asDouble() : Double.valueOf(v.asText().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String norm(String t) {
        if (t == null) return "";
        return Normalizer.normalize(t, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }

    static ObjectNode am(String message) {
        return M.createObjectNode().put("message", message);
    }

    static long parseId(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new Fail(404, "not a number: " + text);
        }
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(ISO);
    }

    private static String fmt(String iso, DateTimeFormatter to) {
        return iso == null ? null : LocalDateTime.parse(iso, ISO).format(to);
    }

    private static <T> List<T> page(List<T> list, long offset, long size) {
        int from = (int) Math.min(Math.max(offset, 0), list.size());
        int to = (int) Math.min(from + Math.max(size, 0), list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    private static ArrayNode array(List<? extends JsonNode> nodes) {
        ArrayNode a = M.createArrayNode();
        a.addAll(nodes);
        return a;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private void log(String kind, JsonNode body) {
        ObjectNode entry = M.createObjectNode().put("tim", now());
        entry.set("body", body == null ? M.nullNode() : body);
        logs.computeIfAbsent(kind, k -> M.createArrayNode()).add(entry);
    }

    synchronized ArrayNode logs(String kind) {
        return logs.getOrDefault(kind, M.createArrayNode()).deepCopy();
    }

    // ---------------------------------------------------------------- users, tokens, sessions

    synchronized ObjectNode userByToken(String token) {
        String uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    private ObjectNode userByEmail(String email) {
        for (ObjectNode u : users.values()) {
            if (email != null && email.trim().equalsIgnoreCase(s(u, "email"))) return u;
        }
        return null;
    }

    private ObjectNode userOf(String uniqueId) {
        return uniqueId == null ? null : users.get(uniqueId);
    }

    synchronized boolean knows(String uniqueId) {
        return userOf(uniqueId) != null;
    }

    static String avatarOf(ObjectNode u) {
        return AVATARS + s(u, "unique_id") + ".png";
    }

    static ObjectNode user(ObjectNode u) {
        ObjectNode o = M.createObjectNode();
        o.put("unique_id", s(u, "unique_id"));
        o.put("uid", u.get("uid").asLong());
        o.put("firstName", s(u, "firstName"));
        o.put("lastName", s(u, "lastName"));
        o.put("email", s(u, "email"));
        o.put("created_at", s(u, "created_at"));
        // A user who registered here has no avatar until one is uploaded (seed users have one).
        if (!u.path("noAvatar").asBoolean()) o.put("avatar", avatarOf(u));
        if (s(u, "phone") != null) o.put("phone", s(u, "phone"));
        return o;
    }

    private ObjectNode userToken(ObjectNode u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "unique_id"));
        return user(u).put("token", token);
    }

    private ObjectNode newUser(String first, String last, String email, String password) {
        long uid = 1001;
        for (ObjectNode u : users.values()) uid = Math.max(uid, u.get("uid").asLong() + 1);
        ObjectNode u = M.createObjectNode();
        u.put("unique_id", "u" + uid).put("uid", uid).put("firstName", first).put("lastName", last)
                .put("email", email.trim()).put("password", password).put("created_at", now()).put("noAvatar", true);
        users.put("u" + uid, u);
        return u;
    }

    /** The text values of a LoginData body, whatever its field names (the model is not fixed). */
    private static String field(JsonNode body, String... names) {
        if (body == null) return null;
        for (String n : names) {
            String v = s(body, n);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    private static String emailIn(JsonNode body) {
        String e = field(body, "email", "username", "user", "mail", "login");
        if (e != null && e.contains("@")) return e.trim();
        if (body != null) {
            for (Iterator<JsonNode> it = body.elements(); it.hasNext(); ) {
                JsonNode v = it.next();
                if (v.isTextual() && v.asText().contains("@")) return v.asText().trim();
            }
        }
        return e;
    }

    synchronized ObjectNode register(JsonNode body) {
        String email = emailIn(body), password = field(body, "password", "pass", "passwd");
        if (email == null || !email.contains("@") || password == null) throw new Fail(400, "email and password are needed");
        if (userByEmail(email) != null) throw new Fail(409, "email already registered");
        String first = field(body, "firstName", "firstname", "first_name", "name");
        String last = field(body, "lastName", "lastname", "last_name");
        return user(newUser(first == null ? "" : first, last == null ? "" : last, email, password));
    }

    synchronized ObjectNode login(JsonNode body) {
        ObjectNode u = userByEmail(emailIn(body));
        String password = field(body, "password", "pass", "passwd");
        if (u == null || password == null || !password.equals(s(u, "password"))) throw new Fail(401, "wrong email or password");
        return userToken(u);
    }

    synchronized ObjectNode loginGoogle(String idToken) {
        String prefix = "stub-google-id-token:";
        String t = idToken == null ? "" : idToken.trim().replaceAll("^\"|\"$", "");
        if (!t.startsWith(prefix) || !t.substring(prefix.length()).contains("@")) throw new Fail(401, "invalid Google id token");
        String email = t.substring(prefix.length()).trim();
        ObjectNode u = userByEmail(email);
        if (u == null) {
            String[] parts = email.substring(0, email.indexOf('@')).split("[._-]", 2);
            u = newUser(capital(parts[0]), parts.length > 1 ? capital(parts[1]) : "", email, UUID.randomUUID().toString());
        }
        return userToken(u);
    }

    private static String capital(String t) {
        return t.isEmpty() ? t : Character.toUpperCase(t.charAt(0)) + t.substring(1);
    }

    synchronized ObjectNode updateUser(ObjectNode u, JsonNode body) {
        String first = field(body, "firstName", "firstname", "first_name", "name");
        String last = field(body, "lastName", "lastname", "last_name");
        String email = emailIn(body), password = field(body, "password", "pass", "passwd");
        if (first != null) u.put("firstName", first);
        if (last != null) u.put("lastName", last);
        if (email != null && email.contains("@") && !email.equalsIgnoreCase(s(u, "email"))) {
            if (userByEmail(email) != null) throw new Fail(409, "email already registered");
            u.put("email", email);
        }
        if (password != null && !password.contains("@")) u.put("password", password);
        return user(u);
    }

    /** PUT/POST /user: names, phone and an avatar sent as base64 in encodedAvatar. */
    synchronized ObjectNode setUser(ObjectNode u, JsonNode body) {
        for (String f : new String[]{"firstName", "lastName", "phone"}) {
            String v = s(body, f);
            if (v != null && !v.isEmpty()) u.put(f, v);
        }
        String avatar = s(body, "encodedAvatar");
        if (avatar != null && !avatar.isEmpty()) {
            files.put("storage.example/avatars/" + s(u, "unique_id") + ".png", decode(avatar));
            u.remove("noAvatar");
        }
        return am("ok");
    }

    synchronized ObjectNode resetPassword(String emailText) {
        ObjectNode u = userByEmail(emailText == null ? null : emailText.trim().replaceAll("^\"|\"$", ""));
        if (u == null) throw new Fail(404, "unknown email");
        String code = String.valueOf(100000 + (long) (Math.random() * 900000));
        resetCodes.put(code, s(u, "unique_id"));
        return am("Te hemos enviado un correo a " + s(u, "email") + " con el código " + code);
    }

    /** LoginData(password, token): one text value is a reset code (or the bearer token), the other the new password. */
    synchronized ObjectNode changePassword(JsonNode body, String bearer) {
        List<String> values = new ArrayList<>();
        if (body != null) body.elements().forEachRemaining(v -> {
            if (v.isTextual() && !v.asText().isEmpty()) values.add(v.asText());
        });
        for (String v : values) {
            String uid = resetCodes.containsKey(v) ? resetCodes.get(v) : (v.equals(bearer) ? tokens.get(v) : null);
            if (uid == null) continue;
            for (String p : values) {
                if (!p.equals(v)) {
                    users.get(uid).put("password", p);
                    resetCodes.remove(v);
                    return am("ok");
                }
            }
        }
        throw new Fail(401, "invalid code");
    }

    synchronized ObjectNode userBasic(String uniqueId) {
        ObjectNode u = userOf(uniqueId);
        if (u == null) throw new Fail(404, "unknown user");
        ObjectNode o = M.createObjectNode();
        o.set("user", user(u));
        o.put("countComments", comments.stream().filter(c -> uniqueId.equals(s(c, "unique_id"))).count());
        o.put("countFavs", favs.stream().filter(f -> uniqueId.equals(s(f, "unique_id"))).count());
        o.put("countImages", images.stream().filter(i -> uniqueId.equals(s(i, "unique_id"))).count());
        return o;
    }

    synchronized ObjectNode newSession(JsonNode body) {
        long id = ++sessionSeq;
        ObjectNode s = M.createObjectNode().put("id", id).put("tim", now());
        if (body != null) {
            s.put("unique_id", s(body, "unique_id")).put("device", s(body, "device")).put("token", s(body, "token"));
        }
        sessions.put(id, s);
        return s;
    }

    /** Who a request is about when no token says it: a known unique_id, else the device, else the session's. */
    synchronized String visitor(ObjectNode tokenUser, JsonNode body, String sessionHeader) {
        if (tokenUser != null) return s(tokenUser, "unique_id");
        String uid = s(body, "unique_id");
        if (uid != null && users.containsKey(uid)) return uid;
        String device = s(body, "device");
        if (device != null && !device.isEmpty() && !device.equals("0")) return "device:" + device;
        Long sid = null;
        try {
            sid = sessionHeader == null || sessionHeader.isEmpty() ? l(body, "session") : Long.valueOf(sessionHeader.trim());
        } catch (NumberFormatException ignored) {
        }
        ObjectNode session = sid == null ? null : sessions.get(sid);
        if (session != null) {
            String su = s(session, "unique_id");
            if (su != null && users.containsKey(su)) return su;
            String sd = s(session, "device");
            if (sd != null && !sd.isEmpty() && !sd.equals("0")) return "device:" + sd;
        }
        return null;
    }

    // ---------------------------------------------------------------- businesses

    private Map<Long, double[]> stats() {
        Map<Long, double[]> m = new HashMap<>();
        for (ObjectNode c : comments) {
            Long r = l(c, "rating");
            if (r == null || r <= 0) continue;
            double[] a = m.computeIfAbsent(c.get("idEst").asLong(), k -> new double[2]);
            a[0] += r;
            a[1]++;
        }
        return m;
    }

    private static void copy(ObjectNode to, JsonNode from, String... names) {
        for (String n : names) {
            JsonNode v = from.get(n);
            if (v != null && !v.isNull()) to.set(n, v.deepCopy());
        }
    }

    /** The Business JSON of §0b B, with distance (km) when given. */
    private ObjectNode biz(ObjectNode b, Double distance, Map<Long, double[]> stats) {
        ObjectNode o = M.createObjectNode();
        long id = b.get("id").asLong();
        o.put("id", id);
        copy(o, b, "name", "photo", "address", "beer", "bread", "adap", "cost", "face", "menu", "dessert", "kids", "kind");
        ObjectNode kind = kinds.get(l(b, "kind"));
        if (kind != null) o.put("kindName", s(kind, "type"));
        ObjectNode city = cities.get(l(b, "city"));
        copy(o, b, "city");
        if (city != null) {
            o.put("cityName", s(city, "name")).put("citySlug", s(city, "slug"))
                    .put("stateName", s(city, "stateName")).put("stateSlug", s(city, "stateSlug")).put("state", l(city, "state"));
        }
        copy(o, b, "web", "phone", "company", "slug", "comment");
        double[] st = stats.get(id);
        o.put("average", st == null ? 0.0 : Math.round(st[0] / st[1] * 100) / 100.0);
        o.put("votes", st == null ? 0L : (long) st[1]);
        ObjectNode ld = o.putObject("locationDistance");
        ld.put("latitude", d(b, "latitude")).put("longitude", d(b, "longitude"));
        o.put("latitude", d(b, "latitude")).put("longitude", d(b, "longitude"));
        if (distance != null) {
            double dist = Math.round(distance * 1000) / 1000.0;
            ld.put("distance", dist);
            o.put("distance", dist);
        }
        copy(o, b, "fullFree", "regala");
        o.put("popular", b.path("popular").asBoolean(false));
        o.set("awards", b.has("awards") ? b.get("awards").deepCopy() : M.createArrayNode());
        return o;
    }

    private ObjectNode biz(ObjectNode b) {
        return biz(b, null, stats());
    }

    private ObjectNode business(long id) {
        ObjectNode b = businesses.get(id);
        if (b == null) throw new Fail(404, "unknown business " + id);
        return b;
    }

    synchronized ArrayNode near(double lat, double lon, double dist, long offset, long size) {
        Map<Long, double[]> st = stats();
        List<Map.Entry<ObjectNode, Double>> found = new ArrayList<>();
        for (ObjectNode b : businesses.values()) {
            double k = km(lat, lon, d(b, "latitude"), d(b, "longitude"));
            if (k <= dist) found.add(Map.entry(b, k));
        }
        found.sort(Map.Entry.comparingByValue());
        return array(page(found, offset, size).stream().map(e -> biz(e.getKey(), e.getValue(), st)).collect(Collectors.toList()));
    }

    synchronized ObjectNode single(long id) {
        return biz(business(id));
    }

    synchronized ObjectNode bySlug(String slug) {
        for (ObjectNode b : businesses.values()) {
            if (slug.equalsIgnoreCase(s(b, "slug"))) return biz(b);
        }
        throw new Fail(404, "unknown slug " + slug);
    }

    synchronized ArrayNode byName(String name) {
        String n = norm(name);
        Map<Long, double[]> st = stats();
        return array(businesses.values().stream().filter(b -> norm(s(b, "name")).contains(n))
                .sorted(Comparator.comparing(b -> norm(s(b, "name")))).limit(50)
                .map(b -> biz(b, null, st)).collect(Collectors.toList()));
    }

    synchronized ArrayNode byIds(String ids) {
        Map<Long, double[]> st = stats();
        List<ObjectNode> out = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            try {
                ObjectNode b = businesses.get(Long.parseLong(id.trim()));
                if (b != null) out.add(biz(b, null, st));
            } catch (NumberFormatException ignored) {
            }
        }
        return array(out);
    }

    synchronized ArrayNode byMenu(String menuId, long offset, long size) {
        JsonNode ids = seed.get("businessMenus").get(menuId);
        if (ids == null) throw new Fail(404, "unknown business menu " + menuId);
        Map<Long, double[]> st = stats();
        List<ObjectNode> out = new ArrayList<>();
        for (JsonNode id : ids) {
            ObjectNode b = businesses.get(id.asLong());
            if (b != null) out.add(biz(b, null, st));
        }
        return array(page(out, offset, size));
    }

    private static boolean yes(JsonNode filter, String f) {
        return "S".equalsIgnoreCase(s(filter, f));
    }

    /** POST /business/{offset}/{size}/ with a BusinessSearch: place, then the other filters. */
    synchronized ObjectNode search(JsonNode f, long offset, long size) {
        Long city = l(f, "city"), state = l(f, "state"), kind = l(f, "kind"), cost = l(f, "cost");
        String cityName = norm(s(f, "cityName")), name = norm(s(f, "name"));
        List<Long> kindsFilter = new ArrayList<>();
        if (f != null && f.get("kinds") != null) f.get("kinds").forEach(k -> kindsFilter.add(k.asLong()));
        Predicate<ObjectNode> place = b -> {
            ObjectNode c = cities.get(l(b, "city"));
            if (city != null) return city.equals(l(b, "city"));
            if (!cityName.isEmpty()) return c != null && norm(s(c, "name")).equals(cityName);
            if (state != null) return c != null && state.equals(l(c, "state"));
            return true;
        };
        Predicate<ObjectNode> others = b -> (name.isEmpty() || norm(s(b, "name")).contains(name))
                && (kind == null || kind.equals(l(b, "kind")))
                && (kindsFilter.isEmpty() || kindsFilter.contains(l(b, "kind")))
                && (cost == null || l(b, "cost") == null || l(b, "cost") <= cost)
                && (!yes(f, "beer") || yes(b, "beer")) && (!yes(f, "bread") || yes(b, "bread"))
                && (!yes(f, "face") || yes(b, "face")) && (!yes(f, "menu") || yes(b, "menu"))
                && (!yes(f, "adap") || yes(b, "adap")) && (!yes(f, "dessert") || yes(b, "dessert"))
                && (!yes(f, "kids") || yes(b, "kids")) && (!yes(f, "company") || yes(b, "company"))
                && (!yes(f, "fullFree") || yes(b, "fullFree"));
        Map<Long, double[]> st = stats();
        List<ObjectNode> atPlace = businesses.values().stream().filter(place).collect(Collectors.toList());
        Map<Long, Long> perKind = new TreeMap<>();
        for (ObjectNode b : atPlace) perKind.merge(l(b, "kind"), 1L, Long::sum);
        List<ObjectNode> found = atPlace.stream().filter(others).sorted(Comparator
                .comparing((ObjectNode b) -> -(st.containsKey(b.get("id").asLong()) ? st.get(b.get("id").asLong())[0] / st.get(b.get("id").asLong())[1] : 0))
                .thenComparing(b -> norm(s(b, "name")))).collect(Collectors.toList());
        ObjectNode o = M.createObjectNode();
        o.put("total", (long) found.size());
        o.set("bussinesses", array(page(found, offset, size).stream().map(b -> biz(b, null, st)).collect(Collectors.toList())));
        ObjectNode kop = o.putObject("kindsOnPlace");
        ObjectNode map = kop.putObject("kindsOnPlace");
        ArrayNode counters = M.createArrayNode();
        perKind.forEach((k, n) -> {
            map.put(String.valueOf(k), n);
            ObjectNode kn = kinds.get(k);
            if (kn != null) counters.add(M.createObjectNode().put("type", s(kn, "type")).put("count", n).put("id", k));
        });
        kop.put("total", (long) atPlace.size());
        kop.set("kinds", counters);
        o.put("totalFiltered", (long) found.size());
        return o;
    }

    synchronized ArrayNode kinds() {
        return array(kinds.values().stream().map(ObjectNode::deepCopy).collect(Collectors.toList()));
    }

    synchronized ArrayNode businessCities() {
        Map<Long, Long> count = new TreeMap<>();
        for (ObjectNode b : businesses.values()) count.merge(l(b, "city"), 1L, Long::sum);
        ArrayNode a = M.createArrayNode();
        count.forEach((c, n) -> a.add(M.createObjectNode().put("idCity", c).put("countBusiness", n)));
        return a;
    }

    synchronized ObjectNode nearestCity(JsonNode body) {
        Double lat = d(body, "latitude"), lon = d(body, "longitude");
        if (lat == null || lon == null) throw new Fail(400, "latitude and longitude are needed");
        ObjectNode best = null;
        for (ObjectNode c : cities.values()) {
            if (best == null || km(lat, lon, d(c, "latitude"), d(c, "longitude")) < km(lat, lon, d(best, "latitude"), d(best, "longitude"))) best = c;
        }
        log("coordinates", body);
        return M.createObjectNode().put("name", s(best, "name"));
    }

    // ---------------------------------------------------------------- comments and images

    private ObjectNode comment(ObjectNode c) {
        ObjectNode o = M.createObjectNode();
        ObjectNode b = businesses.get(c.get("idEst").asLong());
        ObjectNode u = users.get(s(c, "unique_id"));
        o.put("unique_id", s(c, "unique_id"));
        o.put("id", c.get("id").asLong());
        o.put("rating", l(c, "rating"));
        o.put("comment", s(c, "comment"));
        o.put("idEst", c.get("idEst").asLong());
        if (u != null) o.put("uid", u.get("uid").asLong());
        if (b != null) o.put("name", s(b, "name")).put("photo", s(b, "photo"));
        o.put("tim", fmt(s(c, "tim"), DAY));
        return o;
    }

    private ObjectNode imageExtended(ObjectNode im) {
        ObjectNode o = M.createObjectNode();
        ObjectNode u = users.get(s(im, "unique_id"));
        o.put("unique_id", s(im, "unique_id"));
        if (l(im, "idEst") != null) o.put("idEst", l(im, "idEst"));
        o.put("uri", s(im, "uri"));
        o.put("id", im.get("id").asLong());
        o.put("votes", im.path("votes").asLong(0));
        if (u != null) o.put("firstname", s(u, "firstName")).put("lastname", s(u, "lastName")).put("avatar", avatarOf(u));
        ObjectNode b = l(im, "idEst") == null ? null : businesses.get(l(im, "idEst"));
        if (b != null) o.put("business", s(b, "name"));
        o.put("tim", fmt(s(im, "tim"), DAY));
        return o;
    }

    private static Comparator<ObjectNode> newestFirst() {
        return Comparator.comparing((ObjectNode n) -> s(n, "tim"), Comparator.nullsLast(Comparator.reverseOrder()));
    }

    synchronized ObjectNode addComment(ObjectNode u, JsonNode body) {
        Long idEst = l(body, "idEst");
        if (idEst == null) throw new Fail(400, "idEst is needed");
        business(idEst);
        String uid = s(u, "unique_id");
        ObjectNode c = comments.stream().filter(x -> uid.equals(s(x, "unique_id")) && idEst.equals(l(x, "idEst"))).findFirst().orElse(null);
        if (c == null) {
            c = M.createObjectNode().put("id", ++seq).put("unique_id", uid).put("idEst", idEst);
            comments.add(c);
        }
        Long rating = l(body, "rating");
        if (rating != null) c.put("rating", rating);
        String text = s(body, "comment");
        if (text != null) c.put("comment", text);
        c.put("tim", now());
        JsonNode encoded = body.get("encodedFiles");
        if (encoded != null) {
            for (JsonNode file : encoded) {
                if (s(file, "encoded") != null) storeImage(uid, idEst, s(file, "encoded"));
            }
        }
        return comment(c);
    }

    synchronized ArrayNode commentsOfBusiness(long idEst) {
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode c : comments.stream().filter(x -> idEst == x.get("idEst").asLong()).sorted(newestFirst()).collect(Collectors.toList())) {
            ObjectNode o = comment(c);
            ObjectNode u = users.get(s(c, "unique_id"));
            if (u != null) o.put("firstName", s(u, "firstName")).put("lastName", s(u, "lastName")).put("avatar", avatarOf(u));
            // CommentUser.images is a list of CeliStringBase {value: uri} (ImageGalleryAdapter reads getValue()).
            o.set("images", array(images.stream().filter(i -> Long.valueOf(idEst).equals(l(i, "idEst")) && s(c, "unique_id").equals(s(i, "unique_id")))
                    .sorted(newestFirst()).map(i -> M.createObjectNode().put("value", s(i, "uri"))).collect(Collectors.toList())));
            out.add(o);
        }
        return array(out);
    }

    synchronized ObjectNode commentsOfUser(String uniqueId) {
        List<ObjectNode> mine = comments.stream().filter(c -> uniqueId.equals(s(c, "unique_id"))).sorted(newestFirst()).collect(Collectors.toList());
        ObjectNode o = M.createObjectNode();
        o.set("comments", array(mine.stream().map(this::comment).collect(Collectors.toList())));
        double avg = mine.stream().map(c -> l(c, "rating")).filter(r -> r != null && r > 0).mapToLong(Long::longValue).average().orElse(0);
        o.put("average", Math.round(avg * 100) / 100.0);
        o.put("total", mine.size());
        return o;
    }

    synchronized long countComments(String uniqueId) {
        return comments.stream().filter(c -> uniqueId.equals(s(c, "unique_id"))).count();
    }

    static byte[] decode(String base64) {
        try {
            String clean = base64.contains(",") && base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            return Base64.getMimeDecoder().decode(clean);
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "encoded is not base64");
        }
    }

    private ObjectNode storeImage(String uniqueId, Long idEst, String encoded) {
        byte[] bytes = decode(encoded);
        long id = ++seq;
        String path = "imagenes/subidas/" + id + (Images.isPng(bytes) ? ".png" : ".jpg");
        files.put("media.example/" + path, bytes);
        ObjectNode im = M.createObjectNode().put("id", id).put("unique_id", uniqueId);
        if (idEst != null) im.put("idEst", idEst);
        im.put("tim", now()).put("votes", 0).put("uri", "https://media.example/" + path);
        images.add(im);
        return im;
    }

    synchronized ObjectNode uploadImage(ObjectNode u, JsonNode body) {
        String encoded = s(body, "encoded");
        if (encoded == null || encoded.isEmpty()) throw new Fail(400, "encoded is needed");
        Long idEst = l(body, "idEst");
        if (idEst != null) business(idEst);
        return am(s(storeImage(s(u, "unique_id"), idEst, encoded), "uri"));
    }

    synchronized ObjectNode deleteImage(ObjectNode u, long id) {
        ObjectNode im = images.stream().filter(i -> i.get("id").asLong() == id).findFirst().orElseThrow(() -> new Fail(404, "unknown image"));
        if (!s(u, "unique_id").equals(s(im, "unique_id"))) throw new Fail(403, "not your image");
        images.remove(im);
        return am("deleted");
    }

    synchronized ArrayNode imagesOfBusiness(long idEst) {
        return array(images.stream().filter(i -> Long.valueOf(idEst).equals(l(i, "idEst"))).sorted(newestFirst())
                .map(this::imageExtended).collect(Collectors.toList()));
    }

    synchronized ArrayNode imagesOfUser(String uniqueId) {
        return array(images.stream().filter(i -> uniqueId.equals(s(i, "unique_id"))).sorted(newestFirst())
                .map(this::imageExtended).collect(Collectors.toList()));
    }

    /** GET /image and Configuration.images: each business's main photo as an Image {idEst, uri}. */
    synchronized ArrayNode logos() {
        return array(businesses.values().stream().map(b -> M.createObjectNode().put("idEst", b.get("id").asLong()).put("uri", s(b, "photo")))
                .collect(Collectors.toList()));
    }

    /** Stored bytes of an uploaded image or avatar, by "host/path". */
    synchronized byte[] file(String hostPath) {
        return files.get(hostPath);
    }

    // ---------------------------------------------------------------- favourites

    private ObjectNode fav(ObjectNode f) {
        ObjectNode o = M.createObjectNode().put("unique_id", s(f, "unique_id")).put("idEst", f.get("idEst").asLong()).put("tags", s(f, "tags"));
        ObjectNode b = businesses.get(f.get("idEst").asLong());
        if (b != null) o.put("name", s(b, "name"));
        return o;
    }

    synchronized ArrayNode favs(String uniqueId) {
        return array(favs.stream().filter(f -> uniqueId.equals(s(f, "unique_id"))).map(this::fav).collect(Collectors.toList()));
    }

    synchronized long countFavs(String uniqueId) {
        return favs.stream().filter(f -> uniqueId.equals(s(f, "unique_id"))).count();
    }

    synchronized ObjectNode addFav(ObjectNode u, JsonNode body) {
        Long idEst = l(body, "idEst");
        if (idEst == null) throw new Fail(400, "idEst is needed");
        business(idEst);
        String uid = s(u, "unique_id");
        ObjectNode f = favs.stream().filter(x -> uid.equals(s(x, "unique_id")) && idEst.equals(l(x, "idEst"))).findFirst().orElse(null);
        if (f == null) {
            f = M.createObjectNode().put("unique_id", uid).put("idEst", idEst);
            favs.add(f);
        }
        f.put("tags", s(body, "tags") == null ? "" : s(body, "tags"));
        return am("ok");
    }

    synchronized ObjectNode deleteFav(ObjectNode u, long idEst) {
        favs.removeIf(f -> s(u, "unique_id").equals(s(f, "unique_id")) && idEst == f.get("idEst").asLong());
        return am("deleted");
    }

    private List<ObjectNode> favBusinesses(String uniqueId) {
        Map<Long, double[]> st = stats();
        return favs.stream().filter(f -> uniqueId.equals(s(f, "unique_id"))).map(f -> businesses.get(f.get("idEst").asLong()))
                .filter(b -> b != null).map(b -> biz(b, null, st)).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- visits, check-ins, rankings

    synchronized ObjectNode visit(String who, JsonNode body) {
        log("visits", body);
        Long idEst = l(body, "idEst");
        if (idEst == null) return am(String.valueOf(visits.size()));
        business(idEst);
        visits.add(M.createObjectNode().put("unique_id", who).put("idEst", idEst).put("tim", now()));
        return am("ok");
    }

    synchronized ObjectNode countVisits(String who) {
        return am(String.valueOf(visits.stream().filter(v -> who == null || who.equals(s(v, "unique_id"))).count()));
    }

    private List<Map.Entry<ObjectNode, String>> lastVisited(String who) {
        Map<Long, String> last = new LinkedHashMap<>();
        visits.stream().filter(v -> who != null && who.equals(s(v, "unique_id"))).sorted(newestFirst())
                .forEach(v -> last.putIfAbsent(v.get("idEst").asLong(), s(v, "tim")));
        List<Map.Entry<ObjectNode, String>> out = new ArrayList<>();
        last.forEach((id, tim) -> {
            if (businesses.containsKey(id)) out.add(Map.entry(businesses.get(id), tim));
        });
        return out;
    }

    synchronized ArrayNode lastVisits(String who, long offset, long size) {
        Map<Long, double[]> st = stats();
        return array(page(lastVisited(who), offset, size).stream().map(e -> biz(e.getKey(), null, st).put("tim", e.getValue()))
                .collect(Collectors.toList()));
    }

    private ObjectNode check(ObjectNode c) {
        ObjectNode o = M.createObjectNode();
        long idEst = c.get("idEst").asLong();
        ObjectNode b = businesses.get(idEst);
        o.put("unique_id", s(c, "unique_id")).put("idEst", idEst).put("tim", fmt(s(c, "tim"), CHECK)).put("count", c.path("count").asLong(1));
        if (b != null) o.put("nameBusiness", s(b, "name"));
        o.put("shown", s(c, "shown"));
        if (b != null) o.put("image", s(b, "photo")).put("slug", s(b, "slug"));
        comments.stream().filter(x -> s(c, "unique_id").equals(s(x, "unique_id")) && idEst == x.get("idEst").asLong()).findFirst()
                .ifPresent(x -> o.set("comment", comment(x)));
        return o;
    }

    synchronized ArrayNode checks(String uniqueId) {
        return array(checks.stream().filter(c -> uniqueId.equals(s(c, "unique_id"))).sorted(newestFirst()).map(this::check)
                .collect(Collectors.toList()));
    }

    synchronized ObjectNode addCheck(String uniqueId, JsonNode body) {
        Long idEst = l(body, "idEst");
        if (uniqueId == null || idEst == null) throw new Fail(400, "unique_id and idEst are needed");
        business(idEst);
        ObjectNode c = checks.stream().filter(x -> uniqueId.equals(s(x, "unique_id")) && idEst.equals(l(x, "idEst"))).findFirst().orElse(null);
        if (c == null) {
            c = M.createObjectNode().put("unique_id", uniqueId).put("idEst", idEst).put("count", 0);
            checks.add(c);
        }
        c.put("count", c.get("count").asLong() + 1).put("tim", now()).put("shown", "N");
        return am("ok");
    }

    /** PUT /check/{uid}/ marks every check-in shown (Y); the dismiss, sent as DELETE, marks them D. */
    synchronized ObjectNode markChecks(String uniqueId, String flag) {
        checks.stream().filter(c -> uniqueId.equals(s(c, "unique_id"))).forEach(c -> c.put("shown", flag));
        return am("ok");
    }

    synchronized ObjectNode deleteCheck(String uniqueId, long idEst) {
        checks.removeIf(c -> uniqueId.equals(s(c, "unique_id")) && idEst == c.get("idEst").asLong());
        return am("deleted");
    }

    synchronized ArrayNode rankingUsers() {
        Map<String, Long> count = new HashMap<>();
        for (ObjectNode c : comments) count.merge(s(c, "unique_id"), 1L, Long::sum);
        return array(count.entrySet().stream().filter(e -> users.containsKey(e.getKey()))
                .sorted(Map.Entry.<String, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey())).limit(50)
                .map(e -> user(users.get(e.getKey())).put("score", (double) e.getValue())).collect(Collectors.toList()));
    }

    synchronized ArrayNode rankingBusinesses(int limit) {
        Map<Long, double[]> st = stats();
        return array(st.entrySet().stream().filter(e -> businesses.containsKey(e.getKey()))
                .sorted(Comparator.comparing((Map.Entry<Long, double[]> e) -> -e.getValue()[0] / e.getValue()[1])
                        .thenComparing(e -> -e.getValue()[1]).thenComparing(Map.Entry::getKey))
                .limit(limit).map(e -> {
                    ObjectNode o = biz(businesses.get(e.getKey()), null, st);
                    return o.put("score", o.get("average").asDouble());
                }).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- configuration and menus

    synchronized ArrayNode ads() {
        List<ObjectNode> list = new ArrayList<>();
        seed.get("ads").forEach(a -> list.add(((ObjectNode) a).deepCopy()));
        list.sort(Comparator.comparing((ObjectNode a) -> -a.path("priority").asLong(1)));
        return array(list);
    }

    synchronized ArrayNode menus(Predicate<String> which) {
        List<ObjectNode> list = new ArrayList<>();
        seed.get("menus").forEach(m -> {
            if (which.test(s(m, "menu"))) list.add(((ObjectNode) m).deepCopy());
        });
        return array(list);
    }

    synchronized ObjectNode activity(long id) {
        for (JsonNode a : seed.get("activities")) {
            if (a.get("id").asLong() == id) return ((ObjectNode) a).deepCopy();
        }
        throw new Fail(404, "unknown menu activity " + id);
    }

    /** The Configuration model; sessionId as a string of digits. */
    synchronized ObjectNode configuration(Long sessionId, String who) {
        ObjectNode o = M.createObjectNode();
        o.put("sessionId", sessionId == null ? "0" : String.valueOf(sessionId));
        o.set("ads", ads());
        o.set("images", logos());
        o.set("kinds", kinds());
        o.set("topBusiness", rankingBusinesses(10));
        o.set("menus", menus(m -> !"3".equals(m)));
        boolean user = who != null && users.containsKey(who);
        o.set("favBusiness", array(user ? favBusinesses(who) : List.of()));
        o.set("favs", user ? favs(who) : M.createArrayNode());
        o.set("comments", user ? commentsOfUser(who).get("comments") : M.createArrayNode());
        ArrayNode t = M.createArrayNode();
        topics.getOrDefault(who, Set.of()).forEach(t::add);
        o.set("topics", t);
        o.set("lastBusinesses", lastBusinesses(who));
        return o;
    }

    /** The businesses last viewed (visits) by the user/device, or the popular ones when there are none. */
    private ArrayNode lastBusinesses(String who) {
        Map<Long, double[]> st = stats();
        List<ObjectNode> last = lastVisited(who).stream().limit(10).map(e -> biz(e.getKey(), null, st)).collect(Collectors.toList());
        if (last.isEmpty()) {
            last = businesses.values().stream().filter(b -> b.path("popular").asBoolean(false)).map(b -> biz(b, null, st)).collect(Collectors.toList());
        }
        return array(last);
    }

    synchronized ArrayNode options() {
        return (ArrayNode) seed.get("options");
    }

    // ---------------------------------------------------------------- notifications, topics, logs

    /** One pending Notification per user/device: the next seed template it has not had; null when none. */
    synchronized ObjectNode pendingNotification(String key) {
        if (key == null) return null;
        for (ObjectNode n : notifications) {
            if (key.equals(s(n, "key")) && !n.path("sent").asBoolean()) return notification(n);
        }
        JsonNode templates = seed.get("notifications");
        long had = notifications.stream().filter(n -> key.equals(s(n, "key"))).count();
        if (had >= templates.size()) return null;
        ObjectNode n = ((ObjectNode) templates.get((int) had)).deepCopy();
        n.put("id", ++seq).put("key", key).put("sent", false);
        notifications.add(n);
        return notification(n);
    }

    private static ObjectNode notification(ObjectNode n) {
        ObjectNode o = M.createObjectNode().put("id", n.get("id").asLong());
        copy(o, n, "type", "url", "title", "text", "button");
        return o;
    }

    synchronized ObjectNode notificationSent(long id) {
        notifications.stream().filter(n -> n.get("id").asLong() == id).forEach(n -> n.put("sent", true));
        return am("ok");
    }

    synchronized ObjectNode addTopic(JsonNode body) {
        String who = s(body, "unique_id");
        String topic = s(body, "topic");
        if (topic == null) throw new Fail(400, "topic is needed");
        topics.computeIfAbsent(topicOwner(who, s(body, "token")), k -> new LinkedHashSet<>()).add(topic);
        return am("ok");
    }

    /** Whose topics a subscription is: the user's, or without an account (unique_id 0) the install's, by its FCM token. */
    static String topicOwner(String uniqueId, String token) {
        return uniqueId == null || uniqueId.equals("0") ? "install:" + (token == null ? "" : token) : uniqueId;
    }

    synchronized ObjectNode removeTopic(String topic, String who) {
        Set<String> set = topics.get(who);
        if (set != null) set.remove(topic);
        return am("ok");
    }

    synchronized ObjectNode record(String kind, JsonNode body) {
        log(kind, body);
        return am("ok");
    }

    // ---------------------------------------------------------------- suggestions

    private ObjectNode suggestion(ObjectNode s) {
        ObjectNode o = biz(s, null, Map.of());
        o.put("id", s.get("id").asLong());
        o.remove("average");
        o.remove("votes");
        o.remove("awards");
        o.put("correlationId", s(s, "correlationId"));
        ObjectNode u = users.get(s(s, "unique_id"));
        if (u != null) o.set("user", user(u));
        ArrayNode agreed = o.putArray("userAgreeded");
        s.path("agreed").forEach(a -> {
            ObjectNode voter = users.get(a.asText());
            if (voter != null) agreed.add(avatarOf(voter));
        });
        o.put("ok", s.path("ok").asLong(0)).put("ko", s.path("ko").asLong(0));
        return o;
    }

    private ObjectNode suggestionById(String correlationId) {
        return suggestions.stream().filter(s -> correlationId.equals(s(s, "correlationId"))).findFirst()
                .orElseThrow(() -> new Fail(404, "unknown suggestion " + correlationId));
    }

    synchronized ObjectNode suggest(ObjectNode u, JsonNode body) {
        if (s(body, "name") == null) throw new Fail(400, "name is needed");
        ObjectNode s = M.createObjectNode();
        copy(s, body, "name", "kind", "address", "city", "latitude", "longitude", "phone", "web", "comment", "photo",
                "beer", "bread", "adap", "cost", "face", "menu", "dessert", "kids", "fullFree");
        JsonNode ld = body.get("locationDistance");
        if (s(s, "latitude") == null && ld != null) copy(s, ld, "latitude", "longitude");
        if (d(s, "latitude") == null) s.put("latitude", 0.0).put("longitude", 0.0);
        for (String f : new String[]{"beer", "bread", "adap", "face", "menu", "dessert", "kids", "fullFree"}) {
            if (s(s, f) == null) s.put(f, "N");
        }
        long id = 9000 + suggestions.size() + 1;
        s.put("id", id).put("correlationId", String.format("sug-%04d", id - 9000)).put("unique_id", s(u, "unique_id"))
                .put("ok", 0).put("ko", 0).put("tim", now());
        s.putArray("agreed");
        suggestions.add(s);
        return am(s(s, "correlationId"));
    }

    synchronized ArrayNode suggestions(long offset, long size, Long cityId, String owner) {
        List<ObjectNode> list = suggestions.stream()
                .filter(s -> owner != null ? owner.equals(s(s, "unique_id")) : !s.has("acceptedBusiness"))
                .filter(s -> cityId == null || cityId == 0 || cityId.equals(l(s, "city")))
                .sorted(newestFirst()).collect(Collectors.toList());
        return array(page(list, offset, size).stream().map(this::suggestion).collect(Collectors.toList()));
    }

    synchronized ObjectNode suggestionJson(String correlationId) {
        return suggestion(suggestionById(correlationId));
    }

    /** A vote Y/N on a suggestion (CeliKeyValueBase value = correlationId); a user's later vote replaces the earlier one. */
    synchronized ObjectNode vote(ObjectNode u, String key, JsonNode body) {
        String k = s(body, "key") != null ? s(body, "key") : key;
        if (!"Y".equalsIgnoreCase(k) && !"N".equalsIgnoreCase(k)) throw new Fail(400, "key must be Y or N");
        String corr = s(body, "value");
        if (corr == null) throw new Fail(400, "value (correlationId) is needed");
        ObjectNode s = suggestionById(corr);
        ObjectNode voters = s.has("voters") ? (ObjectNode) s.get("voters") : s.putObject("voters");
        String uid = s(u, "unique_id");
        ArrayNode agreed = s.has("agreed") ? (ArrayNode) s.get("agreed") : s.putArray("agreed");
        boolean agreedBefore = false;
        for (JsonNode a : agreed) agreedBefore |= a.asText().equals(uid);
        String before = voters.has(uid) ? s(voters, uid) : (agreedBefore ? "Y" : null);
        if (before != null) s.put("Y".equals(before) ? "ok" : "ko", Math.max(0, s.path("Y".equals(before) ? "ok" : "ko").asLong() - 1));
        for (int i = agreed.size() - 1; i >= 0; i--) {
            if (agreed.get(i).asText().equals(uid)) agreed.remove(i);
        }
        String now = k.toUpperCase();
        voters.put(uid, now);
        s.put("Y".equals(now) ? "ok" : "ko", s.path("Y".equals(now) ? "ok" : "ko").asLong() + 1);
        if ("Y".equals(now)) agreed.add(uid);
        if (!s.has("acceptedBusiness") && s.path("ok").asLong() - s.path("ko").asLong() >= ACCEPT_VOTES) accept(s);
        return am("ok=" + s.path("ok").asLong() + ", ko=" + s.path("ko").asLong());
    }

    /** An accepted suggestion becomes a business. */
    private void accept(ObjectNode s) {
        long id = businesses.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
        ObjectNode b = M.createObjectNode().put("id", id);
        copy(b, s, "name", "kind", "address", "city", "latitude", "longitude", "phone", "web", "comment", "photo",
                "beer", "bread", "adap", "cost", "face", "menu", "dessert", "kids", "fullFree");
        if (!b.has("cost")) b.put("cost", 2);
        if (!b.has("city")) b.put("city", 1);
        b.put("company", "N").put("popular", false).put("slug", norm(s(s, "name")).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "") + "-" + id);
        b.putArray("awards");
        businesses.put(id, b);
        s.put("acceptedBusiness", id);
    }

    /** GET /suggest/{uid}/: a suggestion of that user that was accepted and not yet announced, as a Business. */
    synchronized ObjectNode acceptedSuggestion(String uniqueId) {
        for (ObjectNode s : suggestions) {
            if (uniqueId.equals(s(s, "unique_id")) && s.has("acceptedBusiness") && !s.path("notified").asBoolean()) {
                s.put("notified", true);
                ObjectNode b = businesses.get(l(s, "acceptedBusiness"));
                if (b != null) return biz(b);
            }
        }
        return null;
    }
}
