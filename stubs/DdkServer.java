/*
 * Stand-in for the school's server: the PHP pages under /ddk/ that the app asks, answered from a
 * data file (stubs/ddk.tsv unless another is named) with the JDK's own HTTP server. Every answer is
 * computed from the request's values, which come as query parameters, form fields of a POST, or both.
 *
 *   java stubs/DdkServer.java [port] [data file]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DdkServer {
    /** page, table, request value=column pairs that filter the rows, columns answered. */
    static final String[][] LISTS = {
            {"les_annees.php", "annees", "", "code,annee"},
            {"voici.php", "avis", "dbname=db,ecole=ecole", "CD,TITRE,TEXTE,JOUR"},
            {"periodes.php", "periodes", "dbname=db,search=famille", "PERIODE"},
            {"cotes.php", "cotes", "db=db,ecole=ecole,eleve=matricule,periode=periode", "cours,max,cote"},
            {"voir.php", "cours", "db=db,ecole=ecole,classe=classe", "cours,code,groupe,nbp"},
            {"horaire.php", "horaire", "db=db,ecole=ecole,classe=classe", "cours"},
            {"frais.php", "frais", "db=db,ecole=ecole,matri=matricule", "frais,net,dev,code,per"},
            {"mvt.php", "mvt", "db=db,ecole=ecole,matri=matricule,frais=frais", "montant,jour,agent"},
            {"presencee.php", "presence", "db=db,ecole=ecole,eleve=matricule,mois=mois", "presence"},
    };

    final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    final Path folder;
    final HttpServer server;

    public static void main(String[] args) throws IOException {
        DdkServer ddk = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/ddk.tsv"));
        System.out.println("http://127.0.0.1:" + ddk.port() + "/ddk/");
    }

    /** Port 0 takes a free port. */
    public static DdkServer start(int port, Path data) throws IOException {
        return new DdkServer(port, data);
    }

    DdkServer(int port, Path data) throws IOException {
        folder = data.toAbsolutePath().getParent();
        List<Map<String, String>> rows = null;
        String[] header = null;
        // "[table]", then a header line, then a tab-separated line a row; '#' starts a comment.
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                rows = tables.computeIfAbsent(line.substring(1, line.indexOf(']')), t -> new ArrayList<>());
                header = null;
            } else if (header == null) {
                header = line.split("\t");
            } else {
                String[] cells = line.split("\t", -1);
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < header.length; i++) row.put(header[i], i < cells.length ? cells[i] : "");
                rows.add(row);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ddk/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/ddk/".length());
        Map<String, String> values = form(exchange.getRequestURI().getRawQuery());
        values.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String answer = answer(page, values);
        byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String answer(String page, Map<String, String> values) throws IOException {
        for (String[] list : LISTS) {
            if (!list[0].equals(page)) continue;
            List<Map<String, String>> rows = select(list[1], list[2], values);
            if (page.equals("horaire.php")) {
                rows.sort(Comparator.comparingInt((Map<String, String> r) -> Integer.parseInt(r.get("jour")))
                        .thenComparingInt(r -> Integer.parseInt(r.get("heure"))));
            }
            StringBuilder json = new StringBuilder("[");
            for (Map<String, String> row : rows) {
                json.append(json.length() > 1 ? "," : "").append(object(row, list[3].split(",")));
            }
            return json.append("]").toString();
        }
        switch (page) {
            case "cns.php": {
                String name = values.getOrDefault("ecole", "").trim();
                for (Map<String, String> row : select("ecoles", "bdd=db", values)) {
                    if (row.get("ecole").trim().equalsIgnoreCase(name)) return object(row, "code", "ecole");
                }
                return failure("Ecole non trouvee");
            }
            case "verif_eleve.php":
                for (Map<String, String> row : select("eleves", "bdd=db,ecole=ecole", values)) {
                    if (row.get("matricule").equals(values.get("matri")) || row.get("nom").equals(values.get("nom"))) {
                        return object(row, "pnom", "matricule");
                    }
                }
                return failure("Eleve non trouve");
            case "photo.php":
                for (Map<String, String> row : select("eleves", "db=db,ecole=ecole,matri=matricule", values)) {
                    Map<String, String> photo = new HashMap<>(row);
                    photo.put("photo", Base64.getEncoder().encodeToString(Files.readAllBytes(folder.resolve(row.get("photo")))));
                    return object(photo, "classe", "matricule", "photo");
                }
                return failure("Eleve non trouve");
            default:
                return null;
        }
    }

    /** The rows of that table whose columns equal the request's values, pair by pair. */
    List<Map<String, String>> select(String table, String filters, Map<String, String> values) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : tables.getOrDefault(table, List.of())) {
            boolean match = true;
            for (String pair : filters.split(",")) {
                if (pair.isEmpty()) continue;
                String[] p = pair.split("=");
                match &= row.get(p[1]).equals(values.get(p[0]));
            }
            if (match) found.add(row);
        }
        return found;
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    static String failure(String message) {
        return "{\"success\":false,\"message\":" + quote(message) + "}";
    }

    static String object(Map<String, String> row, String... columns) {
        StringBuilder json = new StringBuilder("{");
        for (String column : columns) {
            json.append(json.length() > 1 ? "," : "").append(quote(column)).append(':').append(quote(row.get(column)));
        }
        return json.append('}').toString();
    }

    /** JSON string; anything outside printable ASCII is escaped, so the reader's charset does not matter. */
    static String quote(String s) {
        StringBuilder q = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') q.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) q.append(String.format("\\u%04x", (int) c));
            else q.append(c);
        }
        return q.append('"').toString();
    }
}
