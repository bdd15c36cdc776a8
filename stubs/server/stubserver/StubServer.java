// Stand-in for the servers the app talks to, none of which can be had here: its own server
// (http://203.0.113.10/app_service/*.aspx, the key=value protocol), its inbox service
// (http://inbox.example/Inbox/..., JSON) and the connection check (https://www.google.com).
// It binds to 127.0.0.1 on a free port, loads its members from members.json beside it and keeps
// its state (access codes, sessions, profile changes, settings, read flags) in memory.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    /** Version code of the newest app; a lower one sent by VersionCheck gets VersionUpgrade=1. */
    public volatile int latestVersion;

    private final HttpServer server;
    private final Map<String, JSONObject> members = new HashMap<>();
    private final Map<String, String> accessCodes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> pushMessages = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public StubServer() throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(resource("members.json"), StandardCharsets.UTF_8));
        latestVersion = data.getInt("latestVersion");
        JSONArray list = data.getJSONArray("members");
        for (int i = 0; i < list.length(); i++) {
            members.put(list.getJSONObject(i).getString("nric"), list.getJSONObject(i));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The root address; the app's server is under app_service/, the inbox under Inbox/. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The last access code sent to the member, as the text message would carry it. */
    public synchronized String accessCode(String nric) {
        return accessCodes.get(nric);
    }

    /** Forgets every session, as when they expire. */
    public synchronized void endSessions() {
        sessions.clear();
    }

    public synchronized String pushMessage(String nric) {
        return pushMessages.get(nric);
    }

    public synchronized String deviceToken(String nric) {
        return deviceTokens.get(nric);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            Map<String, String> body = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.startsWith("/app_service/")) {
                answer = appService(body.get("Action"), body.get("Param").split("\\|", -1));
            } else if (path.startsWith("/Inbox/")) {
                answer = inbox(path.substring("/Inbox/".length()), form(exchange.getRequestURI().getRawQuery()));
            } else {
                answer = "OK";
            }
        } catch (Exception e) {
            status = 500;
            answer = e.toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String appService(String action, String[] param) throws Exception {
        JSONObject m = members.get(param[0]);
        if (action.equals("VersionCheck")) {
            return "Error=0&VersionUpgrade=" + (Integer.parseInt(param[1]) < latestVersion ? "1" : "0");
        }
        if (m == null) return "Error=1";
        switch (action) {
            case "GenAccessCode":
                if (!m.getString("mobile").equals(param[1])) return "Error=2";
                accessCodes.put(param[0], String.format("%06d", random.nextInt(1000000)));
                System.out.println("Access code for " + param[0] + ": " + accessCodes.get(param[0]));
                return "Error=0";
            case "Login":
                if (!m.getString("mobile").equals(param[1])) return "Error=2";
                if (!param[2].equals(accessCodes.get(param[0]))) return "Error=3";
                accessCodes.remove(param[0]);
                sessions.put(param[0], UUID.randomUUID().toString());
                return "Error=0&CustID=" + m.getString("custId") + "&SessionID=" + sessions.get(param[0])
                        + "&Name=" + m.getString("name") + "&Cname=" + m.getString("cname")
                        + "&ICNo=" + m.getString("icno") + "&" + card(m);
            case "SessionCheck":
                return param[2].equals(sessions.get(param[0])) ? "Error=0" : "Error=4";
            case "SyncProfile":
                return m.getString("mobile").equals(param[1]) ? "Error=0&" + card(m) : "Error=2";
            case "LoadProfile":
                return data(m.getJSONArray("profile"));
            case "UpdateProfile":
                // telH, telO, telR and email are fields 13-16; the mailing address and postcode 24-28
                JSONArray profile = m.getJSONArray("profile");
                for (int i = 1; i < param.length; i++) {
                    profile.put(i <= 4 ? 12 + i : 19 + i, param[i]);
                }
                return "Error=0";
            case "LoadInsProfile":
                return data(m.getJSONArray("insurance"));
            case "LoadNominees":
                return data(m.getJSONArray("nominees"));
            case "VeteranInfo":
                return data(m.getJSONArray("veteran"));
            case "HappyMother":
                return data(m.getJSONArray("happyMother"));
            case "SetPushMsg":
                pushMessages.put(param[0], param[1]);
                return "Error=0";
            case "SetDeviceToken":
                deviceTokens.put(param[0], param[1]);
                return "Error=0";
            default:
                return "Error=9";
        }
    }

    private String card(JSONObject m) throws Exception {
        String photo = m.getString("photo");
        return "MemberNo=" + m.getString("memberNo") + "&MemTypeC=" + m.getString("memTypeC")
                + "&MemTypeM=" + m.getString("memTypeM") + "&MemType2C=" + m.getString("memType2C")
                + "&MemType2Date=" + m.getString("memType2Date")
                + "&Pic=" + (photo.isEmpty() ? "" : Base64.getEncoder().encodeToString(resource(photo)));
    }

    /** Data holds one record of "|"-joined fields, or several records joined by "!"; none is error 5. */
    private static String data(JSONArray records) throws JSONException {
        if (records.length() == 0) return "Error=5";
        StringBuilder sb = new StringBuilder("Error=0&Data=");
        for (int i = 0; i < records.length(); i++) {
            JSONArray record = records.optJSONArray(i);
            if (record == null) return sb.append(join(records)).toString();
            sb.append(i > 0 ? "!" : "").append(join(record));
        }
        return sb.toString();
    }

    private static String join(JSONArray fields) throws JSONException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length(); i++) {
            sb.append(i > 0 ? "|" : "").append(fields.getString(i));
        }
        return sb.toString();
    }

    private String inbox(String method, Map<String, String> query) throws Exception {
        JSONObject m = members.get(query.get("ficno"));
        JSONArray answer = new JSONArray();
        JSONArray messages = m == null ? new JSONArray() : m.getJSONArray("inbox");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.getJSONObject(i);
            boolean match = String.valueOf(msg.getLong("msgId")).equals(query.get("msgId"));
            if (method.equals("UpdateReadMessage") && match) {
                msg.put("isRead", true);
            } else if (method.equals("GetNotificationsByIC") || (method.equals("GetNotificationsByICAndMsgID") && match)) {
                JSONObject data = new JSONObject().put("Flag", msg.getString("Flag"));
                for (String key : new String[]{"StartDate", "StartTime", "EndDate", "EndTime", "Location"}) {
                    data.put(key, msg.optString(key));
                }
                JSONObject payload = new JSONObject()
                        .put("notification", new JSONObject().put("title", msg.getString("title")).put("body", msg.getString("body")))
                        .put("data", data);
                answer.put(new JSONObject().put("msgId", msg.getLong("msgId")).put("isRead", msg.getBoolean("isRead"))
                        .put("createdOn", msg.getString("createdOn")).put("payload", payload.toString()));
            }
        }
        return method.equals("UpdateReadMessage") ? "true" : answer.toString();
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/" + name)) {
            return in.readAllBytes();
        }
    }
}
