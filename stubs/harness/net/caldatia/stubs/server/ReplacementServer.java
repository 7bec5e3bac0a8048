/*
 * Stands in for the app's own REST server (MyApplication.API_URI, every request the API tasks,
 * UserFunctions, BusinessActivity, SearchActivity and BusinessLastVisits send) and for the outside hosts the code names in URLs: the podcast feed of
 * portal.example, Google Places autocomplete (maps.googleapis.com) and the image hosts
 * media.example and storage.example, which HostRouting sends here as /_hosts/<host>/<path>.
 * A small in-process HTTP server (JDK HttpServer + Jackson) on a free loopback port, with its data
 * in Store (seeded from /seed.json) and /places.json for the place names.
 * Also: POST /_admin/reset reloads the seed; GET /_admin/log/{kind} lists what the app only reports
 * (tracks, reports, visits, coordinates, menu-view, ad-click, ad-view).
 */
package net.caldatia.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ReplacementServer {

    private static final String PORT_PROPERTY = "caldatia.server.port";
    private static Store store;
    private static JsonNode places;

    private ReplacementServer() {
    }

    /**
     * Starts the server once per JVM and returns its base URL "http://127.0.0.1:PORT"; also sets
     * caldatia.api.uri to base + "/v1". A copy of this class in another class loader (the
     * Robolectric sandbox) finds the port in the system property and reuses the running server.
     */
    public static synchronized String startOnce() {
        String port = System.getProperty(PORT_PROPERTY);
        if (port == null) {
            try {
                port = String.valueOf(start(0));
            } catch (IOException e) {
                throw new IllegalStateException("the replacement server did not start", e);
            }
            System.setProperty(PORT_PROPERTY, port);
        }
        String base = "http://127.0.0.1:" + port;
        System.setProperty("caldatia.api.uri", base + "/v1");
        return base;
    }

    /** Runs the server alone: java ... ReplacementServer [port] (default 8081). */
    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Replacement server on http://127.0.0.1:" + port + "/v1");
        Thread.currentThread().join();
    }

    private static int start(int port) throws IOException {
        store = new Store();
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/places.json")) {
            places = in == null ? Store.M.createArrayNode() : Store.M.readTree(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        server.createContext("/", ReplacementServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        // Started from a daemon thread, so that its dispatcher thread is a daemon too and never keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- plumbing

    /** One request: method, decoded path segments (empty ones dropped), query, body and the headers the app sends. */
    private static final class Req {
        final String method;
        final String[] segs;
        final Map<String, String> query = new HashMap<>();
        final String text;
        final String token;
        final String session;
        private JsonNode json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            List<String> list = new ArrayList<>();
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) list.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
            segs = list.toArray(new String[0]);
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int i = pair.indexOf('=');
                    String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                    query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            auth = auth == null ? "" : auth.trim();
            token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth;
            session = ex.getRequestHeaders().getFirst("celi_session_id");
        }

        /** The same request seen from a sub-path. */
        Req(Req base, String[] segs) {
            method = base.method;
            this.segs = segs;
            query.putAll(base.query);
            text = base.text;
            token = base.token;
            session = base.session;
        }

        JsonNode json() {
            if (json == null) {
                String t = text.trim();
                try {
                    json = t.startsWith("{") || t.startsWith("[") ? Store.M.readTree(t) : Store.M.createObjectNode();
                } catch (IOException e) {
                    throw new Store.Fail(400, "body is not JSON");
                }
            }
            return json;
        }

        boolean is(String m, int n) {
            return method.equals(m) && segs.length == n;
        }

        String seg(int i) {
            return i < segs.length ? segs[i] : "";
        }

        long num(int i) {
            return Store.parseId(seg(i));
        }

        double dbl(int i) {
            try {
                return Double.parseDouble(seg(i));
            } catch (NumberFormatException e) {
                throw new Store.Fail(404, "not a number: " + seg(i));
            }
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Object out = route(new Req(ex));
            if (out == null) {
                reply = new Reply(204, null, new byte[0]);
            } else if (out instanceof Reply) {
                reply = (Reply) out;
            } else {
                reply = new Reply(200, "application/json;charset=UTF-8", Store.M.writeValueAsBytes(out));
            }
        } catch (Store.Fail f) {
            reply = new Reply(f.status, "application/json;charset=UTF-8", Store.M.writeValueAsBytes(Store.am(f.getMessage())));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "application/json;charset=UTF-8", Store.M.writeValueAsBytes(Store.am(String.valueOf(e))));
        }
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        boolean empty = reply.status == 204 || ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
        ex.close();
    }

    private static Object route(Req r) {
        String first = r.seg(0);
        String[] rest = Arrays.copyOfRange(r.segs, Math.min(1, r.segs.length), r.segs.length);
        if (first.equals("v1")) return api(r, rest);
        if (first.equals("_hosts")) return hosts(r, rest);
        if (first.equals("_admin")) {
            if (r.method.equals("POST") && r.seg(1).equals("reset")) {
                store.reset();
                return Store.am("reset");
            }
            if (r.method.equals("GET") && r.seg(1).equals("log") && r.segs.length == 3) return store.logs(r.seg(2));
        }
        throw new Store.Fail(404, "no such path");
    }

    // ---------------------------------------------------------------- the REST API (/v1)

    /** The user of a call that needs one: from the bearer token, else 401. */
    private static ObjectNode need(Req r) {
        ObjectNode u = r.token.isEmpty() ? null : store.userByToken(r.token);
        if (u == null) throw new Store.Fail(401, r.token.isEmpty() ? "token missing" : "token not valid");
        return u;
    }

    private static ObjectNode optional(Req r) {
        return r.token.isEmpty() ? null : store.userByToken(r.token);
    }

    private static Long sessionOf(Req r) {
        try {
            return r.session == null || r.session.isEmpty() ? null : Long.valueOf(r.session.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void same(ObjectNode user, String uniqueId) {
        if (!uniqueId.equals(Store.s(user, "unique_id"))) throw new Store.Fail(403, "not your data");
    }

    private static Object api(Req r, String[] p) {
        Req q = new Req(r, p);
        String a = q.seg(0), b = q.seg(1);
        switch (a) {
            case "config":
                if (q.is("POST", 1)) {
                    // 406: the device holds a user this server does not know (local and central data disagree).
                    String local = Store.s(q.json(), "unique_id");
                    if (local != null && !local.equals("0") && !store.knows(local)) throw new Store.Fail(406, "unknown user " + local);
                    long session = store.newSession(q.json()).get("id").asLong();
                    return store.configuration(session, store.visitor(optional(q), q.json(), null));
                }
                if (q.is("GET", 3) && b.equals("user")) return store.configuration(sessionOf(q), q.seg(2));
                if (q.is("GET", 2)) return store.configuration(sessionOf(q), store.visitor(optional(q), null, q.session));
                break;
            case "kind":
                if (q.is("GET", 1)) return store.kinds();
                break;
            case "ad":
                if (q.is("POST", 1)) return store.ads();
                if (q.is("POST", 2) && (b.equals("click") || b.equals("view"))) return store.record("ad-" + b, q.json());
                break;
            case "session":
                if (q.is("POST", 1)) return Store.am(String.valueOf(store.newSession(q.json()).get("id").asLong()));
                break;
            case "auth":
                if (q.is("GET", 2) && b.equals("user")) return Store.user(need(q));
                if (q.is("POST", 2) && b.equals("token")) return store.login(q.json());
                if (q.is("POST", 3) && b.equals("token") && q.seg(2).equals("google")) return store.loginGoogle(q.text);
                break;
            case "register":
                if (q.is("POST", 1)) return store.register(q.json());
                break;
            case "update_user":
                if (q.is("POST", 1)) return store.updateUser(need(q), q.json());
                break;
            case "reset":
                if (q.is("POST", 1)) return store.resetPassword(q.text);
                break;
            case "changePassword":
                if (q.is("POST", 1)) return store.changePassword(q.json(), q.token);
                break;
            case "user":
                if (q.is("GET", 2)) return store.userBasic(b);
                if (q.is("POST", 1) || q.is("PUT", 1)) return store.setUser(need(q), q.json());
                break;
            case "fav":
                if (q.is("GET", 3) && b.equals("total")) return LongNode.valueOf(store.countFavs(q.seg(2)));
                if (q.is("GET", 2)) return store.favs(b);
                if (q.is("POST", 1)) return store.addFav(need(q), q.json());
                if (q.is("DELETE", 3)) return store.deleteFav(need(q), q.num(1));
                break;
            case "business":
                if (q.is("GET", 1)) return store.byIds(q.query.get("ids"));
                if (q.is("GET", 3) && b.equals("name")) return store.byName(q.seg(2));
                if (q.is("GET", 5) && b.equals("menu")) return store.byMenu(q.seg(2), q.num(3), q.num(4));
                if (q.is("GET", 3) && b.equals("single")) return store.single(q.num(2));
                if (q.is("GET", 3) && b.equals("slug")) return store.bySlug(q.seg(2));
                if (q.is("GET", 4)) return store.near(q.dbl(1), q.dbl(2), q.dbl(3), 0, Integer.MAX_VALUE);
                if (q.is("GET", 6)) return store.near(q.dbl(1), q.dbl(2), q.dbl(3), q.num(4), q.num(5));
                if (q.is("POST", 3)) return store.search(q.json(), q.num(1), q.num(2));
                break;
            case "comment":
                if (q.is("POST", 1)) return store.addComment(need(q), q.json());
                if (q.is("GET", 3) && b.equals("business")) return store.commentsOfBusiness(q.num(2));
                if (q.is("GET", 3) && b.equals("user")) return store.commentsOfUser(q.seg(2));
                if (q.is("GET", 3) && b.equals("total")) return LongNode.valueOf(store.countComments(q.seg(2)));
                break;
            case "image":
                if (q.is("POST", 3) && b.equals("user") && q.seg(2).equals("auth")) return store.uploadImage(need(q), q.json());
                if (q.is("DELETE", 2)) return store.deleteImage(need(q), q.num(1));
                if (q.is("GET", 3) && b.equals("business")) return store.imagesOfBusiness(q.num(2));
                if (q.is("GET", 3) && b.equals("user")) return store.imagesOfUser(q.seg(2));
                if (q.is("GET", 1)) return store.logos();
                break;
            case "menu":
                if (q.is("POST", 2) && b.equals("view")) return store.record("menu-view", q.json());
                if (q.is("GET", 2)) return store.menus(b::equals);
                break;
            case "activity":
                if (q.is("GET", 2)) return store.activity(q.num(1));
                break;
            case "ranking":
                if (q.is("GET", 2) && b.equals("user")) return store.rankingUsers();
                if (q.is("GET", 2) && b.equals("business")) return store.rankingBusinesses(50);
                break;
            case "coordinates":
                if (q.is("POST", 1)) return store.record("coordinates", q.json());
                if (q.is("POST", 2) && b.equals("newPlace")) return store.nearestCity(q.json());
                if (q.is("GET", 2) && b.equals("city")) return store.businessCities();
                break;
            case "notification":
                if (q.is("POST", 1)) {
                    JsonNode sd = q.json();
                    String key = Store.s(sd, "unique_id");
                    if (key == null || key.equals("0")) key = Store.s(sd, "device") == null || "0".equals(Store.s(sd, "device")) ? Store.s(sd, "token") : "device:" + Store.s(sd, "device");
                    return store.pendingNotification(key == null || key.isEmpty() ? null : key);
                }
                if (q.is("POST", 2)) return store.notificationSent(q.num(1));
                break;
            case "option":
                if (q.is("GET", 2)) {
                    for (JsonNode o : store.options()) {
                        if (b.equals(Store.s(o, "option"))) return o;
                    }
                    return null;
                }
                break;
            case "report":
                if (q.is("POST", 1)) return store.record("reports", q.json());
                break;
            case "suggest":
                if (b.equals("business")) {
                    if (q.is("POST", 2)) return store.suggest(need(q), q.json());
                    if (q.is("GET", 5) && q.seg(2).equals("user")) return store.suggestions(q.num(3), q.num(4), null, Store.s(need(q), "unique_id"));
                    if (q.is("GET", 4)) return store.suggestions(q.num(2), q.num(3), null, null);
                    if (q.is("GET", 5)) return store.suggestions(q.num(2), q.num(3), q.num(4), null);
                    if (q.is("GET", 3)) return store.suggestionJson(q.seg(2));
                    if (q.is("POST", 3)) return store.vote(need(q), q.seg(2), q.json());
                } else if (q.is("GET", 2)) {
                    return store.acceptedSuggestion(b);
                }
                break;
            case "check":
                if (q.is("GET", 2)) return store.checks(b);
                if (q.is("POST", 1)) {
                    ObjectNode u = optional(q);
                    return store.addCheck(u != null ? Store.s(u, "unique_id") : Store.s(q.json(), "unique_id"), q.json());
                }
                if (q.is("PUT", 2) || q.is("DELETE", 2)) {
                    same(need(q), b);
                    return store.markChecks(b, q.method.equals("PUT") ? "Y" : "D");
                }
                if (q.is("DELETE", 3)) {
                    same(need(q), b);
                    return store.deleteCheck(b, q.num(2));
                }
                break;
            case "visit":
                if (q.is("POST", 1)) return store.visit(store.visitor(optional(q), q.json(), q.session), q.json());
                if (q.is("GET", 4)) return store.lastVisits(b, q.num(2), q.num(3));
                if (q.is("GET", 1)) return store.countVisits(store.visitor(optional(q), null, q.session));
                break;
            case "track":
                if (q.is("POST", 1)) return store.record("tracks", q.json());
                break;
            case "topic":
                if (q.is("POST", 1)) return store.addTopic(q.json());
                // DELETE /topic/{topic}/{unique_id}/{token}/; an empty token leaves two segments.
                if (q.method.equals("DELETE") && q.segs.length >= 3) return store.removeTopic(b, Store.topicOwner(q.seg(2), q.seg(3)));
                break;
            default:
                break;
        }
        throw new Store.Fail(404, "no such path: " + q.method + " /v1/" + String.join("/", p));
    }

    // ---------------------------------------------------------------- the outside hosts (/_hosts/<host>/...)

    private static Object hosts(Req r, String[] p) {
        String host = p.length > 0 ? p[0] : "";
        String path = String.join("/", Arrays.copyOfRange(p, Math.min(1, p.length), p.length));
        switch (host) {
            case "portal.example":
                if (path.equals("rss-feed.xml")) return new Reply(200, "application/rss+xml;charset=UTF-8", rss().getBytes(StandardCharsets.UTF_8));
                return new Reply(200, "text/html;charset=UTF-8",
                        ("<html><head><title>Caldatia</title></head><body><h1>Caldatia</h1><p>/" + escape(path) + "</p></body></html>")
                                .getBytes(StandardCharsets.UTF_8));
            case "maps.googleapis.com":
                // Only the input parameter is read; the key and every other parameter are ignored
                // here, whereas the real Places service refuses a request that carries no valid
                // key.
                if (path.equals("maps/api/place/autocomplete/json")) return autocomplete(r.query.get("input"));
                break;
            case "media.example":
            case "storage.example":
                if (!path.isEmpty()) {
                    byte[] stored = store.file(host + "/" + path);
                    if (stored != null) return new Reply(200, Images.contentType(stored), stored);
                    // A path with no stored file still answers 200 with a generated placeholder,
                    // whereas a real image host has no picture to send for such a path.
                    return new Reply(200, "image/png", Images.placeholder(host + "/" + path));
                }
                break;
            default:
                break;
        }
        throw new Store.Fail(404, "no such path on " + host);
    }

    /** Places autocomplete: every word of the input must appear in the place's name, address, city or province. */
    private static ObjectNode autocomplete(String input) {
        ObjectNode o = Store.M.createObjectNode();
        ArrayNode predictions = o.putArray("predictions");
        String[] words = Store.norm(input).split("[^a-z0-9]+");
        int n = 0;
        for (JsonNode place : places) {
            String all = Store.norm(Store.s(place, "name") + " " + Store.s(place, "address") + " " + Store.s(place, "city") + " " + Store.s(place, "province"));
            boolean match = input != null && !input.trim().isEmpty();
            for (String w : words) match &= w.isEmpty() || all.contains(w);
            if (match && n++ < 5) {
                ObjectNode pr = predictions.addObject();
                pr.put("description", Store.s(place, "address"));
                // Ids are numbered 1 to 5 in the order places match, so one id can name different
                // places for different inputs, unlike the real service, where a place id
                // identifies one place.
                pr.put("place_id", "stub-place-" + n);
                pr.putObject("structured_formatting").put("main_text", Store.s(place, "name")).put("secondary_text", Store.s(place, "city"));
            }
        }
        o.put("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return o;
    }

    private static String escape(String t) {
        return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The podcast feed (RSS 2.0): channel image, and per episode an itunes:image href (EpisodesAdapter reads it). */
    private static String rss() {
        JsonNode pod = store.seed("podcast");
        DateTimeFormatter rfc = DateTimeFormatter.RFC_1123_DATE_TIME;
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\">\n<channel>\n")
                .append("<title>").append(escape(Store.s(pod, "title"))).append("</title>\n")
                .append("<link>").append(escape(Store.s(pod, "link"))).append("</link>\n")
                .append("<description>").append(escape(Store.s(pod, "description"))).append("</description>\n")
                .append("<language>es-es</language>\n")
                .append("<image><url>").append(escape(Store.s(pod, "image"))).append("</url><title>").append(escape(Store.s(pod, "title")))
                .append("</title><link>").append(escape(Store.s(pod, "link"))).append("</link></image>\n")
                .append("<itunes:image href=\"").append(escape(Store.s(pod, "image"))).append("\"/>\n");
        int i = pod.get("episodes").size();
        for (JsonNode e : pod.get("episodes")) {
            String link = Store.s(pod, "link") + "/episodio-" + i;
            // Every enclosure states a length of 24000000 bytes, a fixed value, although RSS 2.0
            // defines that attribute as the size of the enclosed file in bytes.
            x.append("<item>\n<title>").append(escape(Store.s(e, "title"))).append("</title>\n")
                    .append("<link>").append(escape(link)).append("</link>\n")
                    .append("<guid>").append(escape(link)).append("</guid>\n")
                    .append("<description>").append(escape(Store.s(e, "description"))).append("</description>\n")
                    .append("<pubDate>").append(LocalDate.parse(Store.s(e, "date")).atTime(8, 0).atOffset(ZoneOffset.UTC).format(rfc)).append("</pubDate>\n")
                    .append("<enclosure url=\"https://media.example/podcast/episodio-").append(i).append(".mp3\" length=\"24000000\" type=\"audio/mpeg\"/>\n")
                    .append("<itunes:image href=\"").append(escape(Store.s(e, "image"))).append("\"/>\n</item>\n");
            i--;
        }
        return x.append("</channel>\n</rss>\n").toString();
    }
}
