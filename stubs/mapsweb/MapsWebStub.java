/*
 * Stand-in for the Google Maps web pages that IntentLocationParser.fetchFinalUrl reads; those
 * cannot be reached from here. A small HTTP server on this machine that the JVM's proxy settings
 * point at, so the app's own URLs stay as they are. It serves the places of places.tsv: short
 * links (goo.gl/maps, maps.app.goo.gl) redirect to the place's ?cid= page; ?cid= and ?q=...&ftid=
 * pages carry the place; a ?q=lat,lon page carries those coordinates, named by them; anything else
 * is 404. A page holds window.APP_INITIALIZATION_STATE in the layout that parseLocation reads.
 * It speaks plain HTTP: start also has the JVM open each https:// URL as the http:// URL of the same
 * host and file, so the app's https:// links reach it through the http proxy settings.
 */
package mapsweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class MapsWebStub {
    public static final Path PLACES = Paths.get("stubs", "mapsweb", "places.tsv");

    private static final int NAME = 0, LATITUDE = 1, LONGITUDE = 2, CID = 3, FTID = 4, GOO_GL = 5, APP_GOO_GL = 6;

    private final List<String[]> places = new ArrayList<>();
    private final HttpServer server;

    private MapsWebStub(Path placesFile) throws IOException {
        for (String line : Files.readAllLines(placesFile, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                places.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server, points the JVM's http proxy at it and opens https:// as http://. */
    public static MapsWebStub start(Path placesFile) throws IOException {
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", url.getHost(), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // Set once per JVM: an earlier start, maybe from another Robolectric sandbox, set it.
        }
        MapsWebStub stub = new MapsWebStub(placesFile);
        stub.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Through a proxy the request line holds the whole URL, host included.
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        String[] place = null;
        if ("goo.gl".equals(host) && path.startsWith("/maps/")) {
            place = find(GOO_GL, path.substring("/maps/".length()));
        } else if ("maps.app.goo.gl".equals(host)) {
            place = find(APP_GOO_GL, path.substring(1));
        }
        if (place != null) {
            exchange.getResponseHeaders().add("Location", "http://maps.google.com/?cid=" + place[CID]);
            respond(exchange, 302, "");
            return;
        }
        String query = uri.getQuery();
        if (("maps.google.com".equals(host) || "www.google.com".equals(host)) && query != null) {
            String cid = parameter(query, "cid"), ftid = parameter(query, "ftid"), q = parameter(query, "q");
            if (cid != null) {
                place = find(CID, cid);
            } else if (ftid != null) {
                place = find(FTID, ftid);
            } else if (q != null && q.matches("-?[0-9.]+,-?[0-9.]+")) {
                String[] coordinates = q.split(",");
                place = new String[]{q, coordinates[0], coordinates[1]};
            }
        }
        if (place == null) {
            respond(exchange, 404, "Not found");
        } else {
            respond(exchange, 200, page(place));
        }
    }

    private String[] find(int field, String value) {
        for (String[] place : places) {
            if (place[field].equals(value)) {
                return place;
            }
        }
        return null;
    }

    private static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** The coordinates sit at [2][0][0][7][1][3][2] and [3], the name at [9][0]. */
    private static String page(String[] place) {
        String name = place[NAME].replace("\\", "\\\\").replace("\"", "\\\"");
        String state = "[null,null,[[[null,null,null,null,null,null,null,[null,[null,null,null,[null,null,"
            + Double.parseDouble(place[LATITUDE]) + "," + Double.parseDouble(place[LONGITUDE])
            + "]]]]]],null,null,null,null,null,null,[\"" + name + "\"]]";
        return "<html><head><script>window.APP_INITIALIZATION_STATE=" + state + ";</script></head></html>";
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
