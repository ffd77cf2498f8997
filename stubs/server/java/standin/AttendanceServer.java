/*
 * Stand-in for the company's attendance web service (an ASMX SOAP 1.1 service) and its download
 * folder, which can't be had here. It listens on 127.0.0.1 and keeps its data in H2 (MSSQLServer
 * mode), made from schema.sql and seed.sql in its folder.
 *
 *   java standin.AttendanceServer PORT [FOLDER]    (FOLDER defaults to stubs/server)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.h2.tools.RunScript;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class AttendanceServer {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final AtomicInteger DATABASES = new AtomicInteger();

    private final HttpServer http;
    private final Connection db;
    private final File folder;

    public static void main(String[] args) throws Exception {
        AttendanceServer server = new AttendanceServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("Stand-in attendance server: " + server.soapUrl());
        System.out.println("Update file: " + server.baseUrl() + "/Download/dochadzka.txt");
    }

    public AttendanceServer(int port, File folder) throws Exception {
        this.folder = folder;
        db = DriverManager.getConnection("jdbc:h2:mem:dochadzka" + DATABASES.incrementAndGet()
                + ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
        for (String script : new String[]{"schema.sql", "seed.sql"}) {
            try (Reader reader = Files.newBufferedReader(new File(folder, script).toPath(), StandardCharsets.UTF_8)) {
                RunScript.execute(db, reader);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String soapUrl() {
        return baseUrl() + "/evidencia/service.asmx";
    }

    /** The database, for a look at what the app stored. */
    public Connection database() {
        return db;
    }

    public void stop() throws SQLException {
        http.stop(0);
        try (Statement statement = db.createStatement()) {
            statement.execute("SHUTDOWN");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().startsWith("/Download/")) {
                File file = new File(new File(folder, "download"), new File(exchange.getRequestURI().getPath()).getName());
                if (file.isFile()) {
                    reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            Element operation;
            try (InputStream in = exchange.getRequestBody()) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Element body = (Element) factory.newDocumentBuilder().parse(in).getDocumentElement()
                        .getElementsByTagNameNS(ENV, "Body").item(0);
                operation = firstElement(body);
            } catch (Exception e) {
                fault(exchange, "soap:Client", "Bad SOAP request: " + e.getMessage());
                return;
            }
            Map<String, String> parameters = new HashMap<>();
            for (Node child = operation.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    parameters.put(child.getLocalName(), child.getTextContent());
                }
            }
            String name = operation.getLocalName();
            String result;
            try {
                result = answer(name, parameters);
            } catch (UnsupportedOperationException e) {
                fault(exchange, "soap:Client", "Unknown operation " + name);
                return;
            } catch (Exception e) {
                result = "ERROR: " + e.getMessage();
            }
            reply(exchange, 200, "text/xml; charset=utf-8", envelope("<" + name + "Response xmlns=\"" + NAMESPACE + "\"><"
                    + name + "Result>" + escape(result) + "</" + name + "Result></" + name + "Response>"));
        } finally {
            exchange.close();
        }
    }

    private synchronized String answer(String operation, Map<String, String> parameters) throws Exception {
        switch (operation) {
            case "VerziaDochadzka":
                return rows("SELECT VERZIA FROM VERZIA").getJSONObject(0).get("VERZIA").toString();
            case "DAJtABLE":
                try (Statement statement = db.createStatement()) {
                    return json(statement.executeQuery(parameters.get("sql"))).toString();
                }
            case "ZapisSQL":
                try (Statement statement = db.createStatement()) {
                    statement.execute(parameters.get("SQL"));
                    return "OK";
                }
            case "EvidujstavDAVKA":
                return ulozDavku(new JSONArray(parameters.get("Davka")));
            case "nacitajBOBYmapa":
                return rows("SELECT POPIS, lat, lng FROM BODY_PRIHLASENIA WHERE KODFIRMY = ?", parameters.get("kodfirmy")).toString();
            case "nacitajRozdelenie":
                return rows("SELECT KODPRACOVNIK, poslednybod, POZNAMKA, Priezvisko, Meno, TITUL FROM ROZDELENIE"
                        + " WHERE KODFIRMY = ?", parameters.get("kodfirmy")).toString();
            case "nacitajPOSLEDNE":
                return rows("SELECT p.KODPRACOVNIK, p.POHYB AS LAST_POHYB, p.CAS AS LAST_CAS FROM POHYBY p"
                        + " WHERE p.KODFIRMY = ? AND NOT EXISTS (SELECT 1 FROM POHYBY q WHERE q.KODFIRMY = p.KODFIRMY"
                        + " AND q.KODPRACOVNIK = p.KODPRACOVNIK AND (q.CAS > p.CAS OR (q.CAS = p.CAS AND q.ID > p.ID)))",
                        parameters.get("kodfirmy")).toString();
            default:
                throw new UnsupportedOperationException(operation);
        }
    }

    /** Stores every movement of the batch, or none of them. */
    private String ulozDavku(JSONArray davka) throws SQLException, JSONException {
        db.setAutoCommit(false);
        try (PreparedStatement insert = db.prepareStatement("INSERT INTO POHYBY (KODFIRMY, KODPRACOVNIK, POHYB, CAS,"
                + " LATLNG, BODPRACE, FOTO) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
            for (int i = 0; i < davka.length(); i++) {
                JSONObject pohyb = davka.getJSONObject(i);
                insert.setString(1, pohyb.getString("kodfirmy"));
                insert.setString(2, pohyb.getString("pin"));
                insert.setString(3, pohyb.getString("stav"));
                insert.setString(4, pohyb.getString("cas"));
                insert.setString(5, pohyb.optString("latlng"));
                insert.setInt(6, pohyb.getInt("bodprace"));
                insert.setString(7, pohyb.optString("foto", null));
                insert.executeUpdate();
            }
            db.commit();
            return "OK";
        } catch (SQLException | JSONException | RuntimeException e) {
            db.rollback();
            throw e;
        } finally {
            db.setAutoCommit(true);
        }
    }

    private JSONArray rows(String sql, String... values) throws SQLException, JSONException {
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setString(i + 1, values[i]);
            }
            return json(statement.executeQuery());
        }
    }

    private static JSONArray json(ResultSet resultSet) throws SQLException, JSONException {
        JSONArray rows = new JSONArray();
        ResultSetMetaData meta = resultSet.getMetaData();
        while (resultSet.next()) {
            JSONObject row = new JSONObject();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                Object value = resultSet.getObject(i);
                row.put(meta.getColumnLabel(i), value == null ? JSONObject.NULL : value);
            }
            rows.put(row);
        }
        resultSet.close();
        return rows;
    }

    private static void fault(HttpExchange exchange, String code, String message) throws IOException {
        reply(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>" + code + "</faultcode><faultstring>"
                + escape(message) + "</faultstring></soap:Fault>"));
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("no operation in the SOAP body");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
