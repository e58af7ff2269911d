// Stand-in for the SDK's gateway server (sign-in, reports, bulletin, points, bindings), which can't be had here:
// a small HTTP server on 127.0.0.1 with its state in memory, answering from what it is sent. Accounts are
// registered and checked, tokens issued, codes made and printed as the SMS or mail would carry them, and
// reports recorded and printed. Replies are JSON {"state","msg","data"}; state 0 is success.
package stub.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Gateway {

    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    public volatile String bulletin; // null: none
    /**
     * users (by login key), tokens (token to login key), codes sent (by phone or mail) and QR tickets
     * (ticket to login key, "" until confirmed): all the state, so that it can be saved and loaded whole.
     */
    private JSONObject state = new JSONObject();
    private final Random random = new Random();
    private final HttpServer server;

    private Gateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Gateway start() throws IOException {
        return new Gateway();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String save() {
        return state.toString();
    }

    public synchronized void load(String saved) throws JSONException {
        state = new JSONObject(saved);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        JSONObject reply;
        try {
            reply = answer(path, fields);
        } catch (JSONException e) {
            reply = fail(500, e.toString());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> f) throws JSONException {
        JSONObject users = table("users");
        String userKey = table("tokens").optString(f.getOrDefault("token", ""), null);
        JSONObject user = userKey == null ? null : users.optJSONObject(userKey);
        switch (path) {
            case "register":
                if (f.getOrDefault("account", "").isEmpty() || f.getOrDefault("password", "").isEmpty()) {
                    return fail(1003, "account and password are needed");
                }
                if (users.has("account:" + f.get("account"))) {
                    return fail(1001, "the account exists");
                }
                JSONObject created = user("account:" + f.get("account"), 1, "account", f.get("account"));
                created.put("password", f.get("password"));
                return login(created);
            case "login/account":
                JSONObject account = users.optJSONObject("account:" + f.get("account"));
                if (account == null || !account.optString("password").equals(f.get("password"))) {
                    return fail(1002, "wrong account or password");
                }
                return login(account);
            case "login/guest":
                return login(user("guest:" + f.get("deviceId"), 4, "guest", null));
            case "login/third":
                return login(user(f.get("platform") + ":" + f.get("thirdToken"), 2, f.get("platform"), null));
            case "sms/code":
            case "bind/code":
                String target = f.containsKey("phone") ? f.get("phone") : f.get("target");
                String code = code(target) != null ? code(target) : String.format("%06d", random.nextInt(1000000));
                table("codes").put(target, code); // sent again while unused
                System.out.println("[gateway] code for " + target + ": " + code);
                return ok(new JSONObject());
            case "login/sms":
                if (!checkCode(f.get("phone"), f.get("code"))) {
                    return fail(1004, "wrong code");
                }
                return login(user("phone:" + f.get("phone"), 3, "phone", null).put("bindPhone", f.get("phone")));
            case "login/phone":
                for (Iterator<String> keys = users.keys(); keys.hasNext(); ) {
                    JSONObject u = users.getJSONObject(keys.next());
                    if (u.optString("bindPhone").equals(f.get("phone")) && u.has("password")
                            && u.getString("password").equals(f.get("password"))) {
                        return login(u);
                    }
                }
                return fail(1002, "wrong phone or password");
            case "qr/ticket":
                String ticket = UUID.randomUUID().toString();
                table("tickets").put(ticket, "");
                System.out.println("[gateway] QR ticket " + ticket + ", to confirm at qr/confirm with a token");
                return ok(new JSONObject().put("ticket", ticket));
            case "qr/confirm":
                if (user == null || !table("tickets").has(f.getOrDefault("ticket", ""))) {
                    return fail(1006, "unknown ticket or token");
                }
                table("tickets").put(f.get("ticket"), userKey);
                return ok(new JSONObject());
            case "qr/poll":
                String confirmed = table("tickets").optString(f.getOrDefault("ticket", ""));
                if (confirmed.isEmpty()) {
                    return fail(1007, "waiting for confirmation");
                }
                table("tickets").remove(f.get("ticket"));
                return login(users.getJSONObject(confirmed));
            case "report":
                reports.add(f);
                System.out.println("[gateway] report " + f);
                return ok(new JSONObject());
            case "bulletin":
                return bulletin == null ? fail(1008, "no bulletin") : ok(new JSONObject().put("type", 1));
            case "content":
                return ok(new JSONObject().put("content", bulletin == null ? "" : bulletin));
        }
        if (user == null) {
            return fail(1005, "not logged in");
        }
        switch (path) {
            case "login/token":
                return login(user);
            case "points":
                boolean unbound = user.optString("bindPhone").isEmpty() && user.optString("bindMail").isEmpty();
                return ok(new JSONObject().put("integral", user.optInt("points")).put("redPointType", 1)
                        .put("redPointState", unbound ? 1 : 0));
            case "bind":
                if (!checkCode(f.get("first"), f.get("second"))) {
                    return fail(1004, "wrong code");
                }
                user.put(f.getOrDefault("type", "").endsWith("phone") ? "bindPhone" : "bindMail", f.get("first"));
                return ok(userData(user));
            case "password":
                if (!user.optString("password").equals(f.get("first")) || f.getOrDefault("second", "").isEmpty()) {
                    return fail(1002, "wrong password");
                }
                user.put("password", f.get("second"));
                return ok(userData(user));
            case "bind/reward":
                String which = "bind_phone".equals(f.get("type")) ? "Phone" : "Mail";
                if (user.optString("bind" + which).isEmpty()) {
                    return fail(2006, "bind first");
                }
                if (user.has("reward" + which)) {
                    return fail(2007, "already received");
                }
                user.put("reward" + which, "100 points for binding " + user.getString("bind" + which));
                user.put("points", user.optInt("points") + 100);
                return ok(userData(user));
            default:
                return fail(404, "unknown path " + path);
        }
    }

    private JSONObject table(String name) throws JSONException {
        if (!state.has(name)) {
            state.put(name, new JSONObject());
        }
        return state.getJSONObject(name);
    }

    // The user of that login key, made on first use.
    private JSONObject user(String key, int userType, String typeName, String nickName) throws JSONException {
        JSONObject users = table("users");
        if (!users.has(key)) {
            String userId = String.valueOf(10001 + users.length());
            users.put(key, new JSONObject().put("key", key).put("userId", userId).put("userType", userType)
                    .put("userTypeName", typeName).put("nickName", nickName != null ? nickName : typeName + "-" + userId));
        }
        return users.getJSONObject(key);
    }

    // A fresh token for the user, and 10 points a login.
    private JSONObject login(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString();
        table("tokens").put(token, user.getString("key"));
        user.put("token", token).put("points", user.optInt("points") + 10);
        return ok(userData(user));
    }

    /**
     * What the client sees of a user: no password, and each binding's reward state (0 can be claimed,
     * 1 not bound, 2 received) with the reward text once received.
     */
    private static JSONObject userData(JSONObject user) throws JSONException {
        JSONObject data = new JSONObject(user.toString());
        data.remove("password");
        for (String which : new String[]{"Phone", "Mail"}) {
            boolean bound = !user.optString("bind" + which).isEmpty();
            data.put("bind" + which + "RewardState", !bound ? 1 : user.has("reward" + which) ? 2 : 0);
            data.put("bind" + which + "Reward", user.optString("reward" + which));
        }
        return data;
    }

    public synchronized String code(String target) throws JSONException {
        return table("codes").optString(target, null);
    }

    private boolean checkCode(String target, String code) throws JSONException {
        return code != null && code.equals(code(target)) && table("codes").remove(target) != null;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("state", 0).put("msg", "").put("data", data);
    }

    private static JSONObject fail(int state, String msg) {
        try {
            return new JSONObject().put("state", state).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
