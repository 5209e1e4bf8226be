// Stand-in for the partner back end that DBSyncMethods talks to, which can't be had here: a small
// HTTP server on loopback (the JDK's com.sun.net.httpserver) doing the real work on its own data
// file, partner-data.txt beside this file. Credits and device ids change in memory only.
// Calls: POST /login, /shows, /purchase and /renewal with form parameters; JSON answers.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartnerServer {
    public static final String DATA_FILE = "stubs/backend/partner-data.txt";
    /** The renewal fee, the one that UserSessionManager stores. */
    static final int RENEWAL_FEES = 99;

    static class Partner {
        int id, otmid, credits;
        String name, mobile, password, deviceId;
    }

    static class Show {
        int id, price;
        String type, name;
    }

    final List<Partner> partners = new ArrayList<>();
    final List<Show> shows = new ArrayList<>();
    HttpServer server;

    public PartnerServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("partner")) {
                Partner partner = new Partner();
                partner.id = Integer.parseInt(f[1]);
                partner.name = f[2];
                partner.mobile = f[3];
                partner.password = f[4];
                partner.otmid = Integer.parseInt(f[5]);
                partner.credits = Integer.parseInt(f[6]);
                partners.add(partner);
            } else if (f[0].equals("show")) {
                Show show = new Show();
                show.id = Integer.parseInt(f[1]);
                show.type = f[2];
                show.name = f[3];
                show.price = Integer.parseInt(f[4]);
                shows.add(show);
            }
        }
    }

    /** Listens on the loopback address at the port given, 0 for a free one, and gives the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                int code = 200;
                try {
                    JSONObject answer = answer(exchange.getRequestURI().getPath().substring(1), form(exchange.getRequestBody()));
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    code = 400;
                    body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(code, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // The handler runs on the server's one dispatcher thread, so requests are taken one at a time.
    JSONObject answer(String action, Map<String, String> p) throws JSONException {
        switch (action) {
            case "login":
                for (Partner partner : partners) {
                    if (partner.mobile.equals(p.get("mobile")) && partner.password.equals(p.get("password"))) {
                        partner.deviceId = p.get("deviceid");
                        return status(1, "Login Successful").put("id", partner.id).put("name", partner.name)
                                .put("otmid", partner.otmid).put("balance", partner.credits);
                    }
                }
                return status(0, "Invalid mobile no or password");
            case "shows":
                JSONArray list = new JSONArray();
                for (Show show : shows) {
                    if ("All".equals(p.get("type")) || show.type.equals(p.get("type")))
                        list.put(new JSONObject().put("id", show.id).put("type", show.type)
                                .put("name", show.name).put("price", show.price));
                }
                return status(1, list.length() + " shows").put("shows", list);
            case "purchase": {
                Partner partner = null;
                for (Partner each : partners) {
                    if (String.valueOf(each.id).equals(p.get("userid")))
                        partner = each;
                }
                if (partner == null)
                    return status(0, "Unknown partner");
                int total = 0, count = 0;
                for (String id : String.valueOf(p.get("shows")).split(":")) {
                    if (id.isEmpty())
                        continue;
                    Show found = null;
                    for (Show show : shows) {
                        if (String.valueOf(show.id).equals(id))
                            found = show;
                    }
                    if (found == null)
                        return status(0, "Unknown show " + id);
                    total += found.price;
                    count++;
                }
                if (count == 0)
                    return status(0, "No shows selected");
                return charge(partner, total, count + " shows purchased for " + p.get("mobile"));
            }
            case "renewal": {
                // "SIM REN:SIMOTM01:<device id>:<mobile no>"
                String[] f = String.valueOf(p.get("content")).split(":");
                if (f.length != 4 || !f[0].equals("SIM REN") || !f[1].equals("SIMOTM01"))
                    return status(0, "Invalid renewal request");
                for (Partner partner : partners) {
                    if (f[2].equals(partner.deviceId))
                        return charge(partner, RENEWAL_FEES, "Subscription Renewed Successfully for " + f[3])
                                .put("renewalfees", RENEWAL_FEES);
                }
                return status(0, "Device not registered");
            }
            default:
                throw new IllegalArgumentException("Unknown call " + action);
        }
    }

    static JSONObject charge(Partner partner, int amount, String message) throws JSONException {
        if (partner.credits < amount)
            return status(0, "Insufficient credits").put("balance", partner.credits);
        partner.credits -= amount;
        return status(1, message).put("balance", partner.credits);
    }

    static JSONObject status(int status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            bytes.write(buffer, 0, n);
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
