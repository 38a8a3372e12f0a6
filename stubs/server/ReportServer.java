/*
 * Stand-in for the app's report server, which can't be had: it takes the phone-info and feedback
 * inserts that MainActivity and DevelopActivity send, keeps each row in memory, prints it and
 * answers with its number. Tests and the start command run it on 127.0.0.1; the app never holds it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportServer {
    private static final Map<String, String> TABLES = Map.of(
            "/addSub/phoneInfo/insert.do", "phoneInfo",
            "/addSub/feedBack/insert.do", "feedBack");

    private final HttpServer http;
    private final Map<String, List<Map<String, String>>> rows = new LinkedHashMap<>();

    /** Starts on 127.0.0.1 at port, or at a free one when port is 0. */
    public ReportServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The rows of a table (phoneInfo or feedBack) in the order they were inserted. */
    public synchronized List<Map<String, String>> rows(String table) {
        return new ArrayList<>(rows.getOrDefault(table, List.of()));
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String table = TABLES.get(exchange.getRequestURI().getPath());
        if (table == null) {
            answer(exchange, 404, "not found");
            return;
        }
        Map<String, String> row = parse(exchange.getRequestURI().getRawQuery());
        int number;
        synchronized (this) {
            List<Map<String, String>> list = rows.computeIfAbsent(table, k -> new ArrayList<>());
            list.add(row);
            number = list.size();
        }
        System.out.println("[report server] " + table + " #" + number + " " + row);
        answer(exchange, 200, String.valueOf(number));
    }

    /** Splits a query into decoded pairs; the app joins them with "&&", so empty pairs are skipped. */
    static Map<String, String> parse(String query) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                row.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return row;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[report server] listening at " + server.getUrl());
    }
}
