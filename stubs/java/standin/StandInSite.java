/*
 * Stand-in for the web sites that the app reads, which can't be had here: www.myfaza2music.com,
 * www.musicsite.example, www.dl.musicsite.example, www.dl.myfaza2music.com, www.film2movie.biz
 * and www.updates.example (the app's update and sign-in service). One HTTP server on 127.0.0.1
 * port 80, which stubs/hosts points those names at, answers for all of them by the request's Host
 * header: it serves the files under stubs/site/<host>/ and computes the site's search and the
 * update service's answer. The same answers come over HTTPS on port 443, with the certificate for
 * www.updates.example in stubs/standin.p12, which the JVMs that run the app trust; the update
 * service answers over HTTPS only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInSite {
    private static final Pattern ARTICLE = Pattern.compile("article(\\d{5})\\.html");
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
    private static StandInSite running;

    private final Path stubs = Paths.get("stubs");
    private final Path site = stubs.resolve("site");
    /** The site address and latest version that the update service answers, from update.properties. */
    public volatile String updateSite;
    public volatile String updateVersion;
    /** Hosts that answer nothing but 503, as a server that is down. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();

    /**
     * Starts the server from the stubs/ folder of the working directory, once per class loader;
     * each call reads update.properties again and brings every host back up.
     */
    public static synchronized StandInSite start() throws IOException {
        if (running == null) {
            StandInSite standIn = new StandInSite();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", standIn::handle);
            server.start();
            HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(standIn.tls()));
            secure.createContext("/", standIn::handle);
            secure.start();
            running = standIn;
        }
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(running.stubs.resolve("update.properties"))) {
            settings.load(reader);
        }
        running.updateSite = settings.getProperty("site");
        running.updateVersion = settings.getProperty("version");
        running.down.clear();
        return running;
    }

    /** TLS with the stand-in's key and certificate from standin.p12 (password "standin"). */
    private SSLContext tls() throws IOException {
        char[] password = "standin".toCharArray();
        try (InputStream in = Files.newInputStream(stubs.resolve("standin.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(managers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        if (down.contains(host)) {
            reply(exchange, 503, "text/plain", "Down".getBytes(StandardCharsets.US_ASCII));
        } else if (post && host.equals("www.myfaza2music.com") && path.equals("/search.html")) {
            reply(exchange, 200, "text/html; charset=iso-8859-1",
                    search(form(exchange).get("query")).getBytes(StandardCharsets.ISO_8859_1));
        } else if (post && host.equals("www.updates.example") && path.equals("/mobile/media/update.php")
                && exchange instanceof HttpsExchange) {
            reply(exchange, 200, "text/plain; charset=iso-8859-1",
                    update(form(exchange)).getBytes(StandardCharsets.ISO_8859_1));
        } else {
            Path root = site.resolve(host).normalize();
            Path file = root.resolve("." + (path.endsWith("/") ? path + "index.html" : path)).normalize();
            if (!host.isEmpty() && file.startsWith(root) && Files.isRegularFile(file)) {
                reply(exchange, 200, contentType(file), Files.readAllBytes(file));
            } else {
                reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.US_ASCII));
            }
        }
    }

    /** The site's articles whose title holds the query, ignoring case; an empty query finds none. */
    private String search(String query) throws IOException {
        Map<String, String> titles = new TreeMap<>();
        String wanted = query == null ? "" : query.trim().toLowerCase();
        if (!wanted.isEmpty()) {
            Path root = site.resolve("www.myfaza2music.com");
            try (DirectoryStream<Path> articles = Files.newDirectoryStream(root, "article*.html")) {
                for (Path article : articles) {
                    Matcher id = ARTICLE.matcher(article.getFileName().toString());
                    Matcher title = TITLE.matcher(new String(Files.readAllBytes(article), StandardCharsets.UTF_8));
                    if (id.matches() && title.find()
                            && title.group(1).toLowerCase().contains(wanted)) {
                        titles.put(id.group(1), title.group(1));
                    }
                }
            }
        }
        StringBuilder page = new StringBuilder("<html><body>\n");
        for (Map.Entry<String, String> found : titles.entrySet()) {
            page.append("<font size=\"2\"><a href=\"modules.php?name=News&amp;file=article&amp;sid=")
                    .append(found.getKey()).append("\"><b>").append(found.getValue())
                    .append("</b></a></font><br>\n");
        }
        return page.append("</body></html>\n").toString();
    }

    /** The update and sign-in answer: site and version for a request that names user and pass. */
    private String update(Map<String, String> form) {
        if (form.get("user") == null || form.get("pass") == null) {
            return "refused";
        }
        return "loged\"" + updateSite + "\"" + updateVersion;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        try (InputStream body = exchange.getRequestBody()) {
            for (String pair : new String(body.readAllBytes(), StandardCharsets.ISO_8859_1).split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".jpg")) {
            return "image/jpeg";
        }
        return name.endsWith(".mp3") ? "audio/mpeg" : "text/html; charset=utf-8";
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
