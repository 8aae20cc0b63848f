/*
 * Stand-in for the two servers that Waafi talks to and that cannot be had here: the rates server
 * (POST /getMyRates) and the banner (ad) server (POST /GetShowImage). JDK classes only.
 * Rates come from stubs/rates.csv, filtered by the posted company id and account number; the
 * banner is the Base64 of the placeholder stubs/banner.png.
 * Run from the project's root: java stubs/WaafiServer.java [port], port 8080 by default.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WaafiServer {
    static final String[] COLUMNS = {"SQN", "Amount", "Backage", "Status", "BankAccNo", "CompID"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/getMyRates", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String compId = field(body, "CompID"), accNo = field(body, "BankAccNo");
            List<String> rows = new ArrayList<>();
            List<String> lines = Files.readAllLines(Path.of("stubs", "rates.csv"));
            for (String line : lines.subList(1, lines.size())) {
                String[] values = line.split(",", -1);
                if (values[5].equals(compId) && values[4].equals(accNo)) {
                    List<String> pairs = new ArrayList<>();
                    for (int i = 0; i < COLUMNS.length; i++) {
                        pairs.add(quote(COLUMNS[i]) + ":" + quote(values[i]));
                    }
                    rows.add("{" + String.join(",", pairs) + "}");
                }
            }
            answer(exchange, "{\"d\":[" + String.join(",", rows) + "]}");
        });
        server.createContext("/GetShowImage", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String image = Base64.getEncoder().encodeToString(Files.readAllBytes(Path.of("stubs", "banner.png")));
            answer(exchange, "{\"d\":[{\"ImageUrl\":" + quote(image) + "}]}");
        });
        server.start();
        System.out.println("Waafi stand-in server on http://localhost:" + port + "/");
    }

    /** The string value of a top-level field of a flat JSON object, or null. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
