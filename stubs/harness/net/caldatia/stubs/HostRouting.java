/*
 * Stands in for the network between the app and the outside hosts its code names in URLs
 * (portal.example, maps.googleapis.com, media.example, storage.example): requests to them go to
 * the replacement server as http://127.0.0.1:PORT/_hosts/<host><path>?<query>, so the URLs in the
 * code stay as written. Covers java.net.URL connections (a URLStreamHandlerFactory for http/https)
 * and Picasso's OkHttp downloads; every other URL goes out unchanged through the JDK's handlers.
 */
package net.caldatia.stubs;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import net.caldatia.stubs.server.ReplacementServer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HostRouting {

    private static final Set<String> HOSTS = Set.of("portal.example", "maps.googleapis.com", "media.example", "storage.example");
    private static final Pattern URL_PARTS = Pattern.compile("^(?i)(https?)://([^/:?#]+)(:\\d+)?(.*)$", Pattern.DOTALL);
    private static final String INSTALLED = "caldatia.urlhandlers.installed";
    /** Made before the factory is installed, so they carry the JDK's own http/https handlers. */
    private static URL jdkHttp;
    private static URL jdkHttps;

    private HostRouting() {
    }

    /** The URL to use for url: the replacement server's /_hosts/<host>... for the four outside hosts, else url itself. */
    public static String route(String url) {
        if (url == null) return null;
        Matcher m = URL_PARTS.matcher(url);
        if (!m.matches() || !HOSTS.contains(m.group(2).toLowerCase())) return url;
        String rest = m.group(4);
        if (!rest.startsWith("/")) rest = "/" + rest;
        return ReplacementServer.startOnce() + "/_hosts/" + m.group(2).toLowerCase() + rest;
    }

    /** Installs, once per JVM, the http/https handlers that route the outside hosts (URL.openConnection). */
    public static synchronized void installUrlHandlers() {
        if (System.getProperty(INSTALLED) != null) return;
        try {
            jdkHttp = new URL("http://127.0.0.1/");
            jdkHttps = new URL("https://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> {
                if (protocol.equalsIgnoreCase("http")) return new Routing(jdkHttp, 80);
                if (protocol.equalsIgnoreCase("https")) return new Routing(jdkHttps, 443);
                return null;
            });
            System.setProperty(INSTALLED, "true");
        } catch (MalformedURLException | Error e) {
            // Error: another factory is already set in this JVM; the outside hosts then stay unrouted.
            System.err.println("HostRouting: URL handlers not installed: " + e);
        }
    }

    /** Opens routed URLs as plain connections to the server, everything else through the JDK's handler. */
    private static final class Routing extends URLStreamHandler {
        private final URL jdk;
        private final int port;

        Routing(URL jdk, int port) {
            this.jdk = jdk;
            this.port = port;
        }

        private URL target(URL u) throws MalformedURLException {
            String routed = route(u.toExternalForm());
            // A context URL of the same protocol lends its (JDK) handler to the new URL.
            return routed.startsWith("http://") ? new URL(jdkHttp, routed) : new URL(jdk, routed);
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return target(u).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
            URL t = target(u);
            return t.getHost().equals("127.0.0.1") ? t.openConnection() : t.openConnection(proxy);
        }

        @Override
        protected int getDefaultPort() {
            return port;
        }
    }

    /** Makes Picasso's singleton download through an OkHttp client that routes the outside hosts. */
    public static void installPicasso(Context context) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String url = request.url().toString();
            String routed = route(url);
            return chain.proceed(routed.equals(url) ? request : request.newBuilder().url(routed).build());
        }).build();
        Picasso picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(client)).build();
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException alreadySet) {
            picasso.shutdown();
        }
    }
}
