// Stand-in for the game's site: a small HTTP server on localhost serving the word updates
// (site/get_updates/{count}) and each word's four pictures (global/uploads/words/{NNNN}/{1-4}.jpg).
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class GameSite {

    /** The site's words; a word's id is its index + 1. */
    private static final String[] WORDS = {
        "ROSE", "TULIP", "LILY", "DAISY", "ORCHID", "LOTUS", "IRIS", "SWEET PEA"
    };

    private static final Pattern UPDATES = Pattern.compile("/site/get_updates/(\\d+)");
    private static final Pattern PICTURE = Pattern.compile("/global/uploads/words/(\\d{4})/([1-4])\\.jpg");

    private static HttpServer server;

    private GameSite() {
    }

    /** Starts the site on localhost; does nothing when it is already running. */
    public static synchronized void start(int port) {
        if (server != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            s.createContext("/", GameSite::handle);
            s.start();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8097;
        start(port);
        System.out.println("Site on http://localhost:" + port + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher m = UPDATES.matcher(path);
            if (m.matches()) {
                send(exchange, 200, "application/json; charset=utf-8", updates(m.group(1)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            m = PICTURE.matcher(path);
            if (m.matches()) {
                int id = Integer.parseInt(m.group(1));
                if (id >= 1 && id <= WORDS.length) {
                    send(exchange, 200, "image/jpeg", picture(id, Integer.parseInt(m.group(2))));
                    return;
                }
            }
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The words whose id is over count, as {"words":[{"_woid":"6","wo_name":"LOTUS"}, ...]}. */
    private static String updates(String count) {
        long have;
        try {
            have = Long.parseLong(count);
        } catch (NumberFormatException e) {
            have = Long.MAX_VALUE;
        }
        StringBuilder json = new StringBuilder("{\"words\":[");
        boolean first = true;
        for (int id = 1; id <= WORDS.length; id++) {
            if (id > have) {
                if (!first) {
                    json.append(',');
                }
                json.append("{\"_woid\":\"").append(id).append("\",\"wo_name\":\"").append(WORDS[id - 1]).append("\"}");
                first = false;
            }
        }
        return json.append("]}").toString();
    }

    /** A solid-colour 200x200 JPEG, its colour set by the word and the picture number. */
    private static byte[] picture(int id, int number) throws IOException {
        float hue = (id - 1) / (float) WORDS.length;
        float brightness = 1.0f - (number - 1) * 0.2f;
        Color colour = Color.getHSBColor(hue, 0.6f, brightness);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
