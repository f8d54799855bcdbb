// Stands in for the enterprise backend (account, terms, workbench, version and device-probe APIs):
// an in-process JDK HttpServer on 127.0.0.1 that keeps accounts, verify codes, tokens, profiles and
// terms state in memory and serves the seed files seed/*.json and seed/app.apk from the class path.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StubServer {
    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicLong ids = new AtomicLong(1000);
    // phone (the account) -> {phone, userName, password, agreed, profile}; userName may repeat
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final JsonObject version = seed("version.json").getAsJsonObject();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The verify code last "sent" to this phone. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Changes the offered latest version (seed: 2, min 1). */
    public void setVersion(int versionCode, int minVersionCode) {
        version.addProperty("versionCode", versionCode);
        version.addProperty("minVersionCode", minVersionCode);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            if (path.equals("/download/app.apk")) {
                out = read("app.apk");
                type = "application/vnd.android.package-archive";
            } else if (path.startsWith("/download/")) {
                notFound(ex);
                return;
            } else if (path.startsWith("/api/")) {
                out = gson.toJson(api(path.substring(5), params(ex), ex.getRequestHeaders().getFirst("token")))
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                // any other page the app opens (/app/1, /terms, /portal/EnterpriseCloud, /ifttt ...)
                out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path
                        + "</title></head><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html;charset=utf-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = gson.toJson(res(500, "服务异常", null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void notFound(HttpExchange ex) throws IOException {
        ex.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
        ex.close();
    }

    private JsonObject api(String endpoint, JsonObject in, String token) {
        switch (endpoint) {
            case "user/verifyCode": {
                String phone = str(in, "phone");
                if (phone.isEmpty()) return res(400, "请输入手机号", null);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[StubServer] verify code for " + phone + ": " + code);
                return res(200, "验证码已发送", null);
            }
            case "user/register": {
                String phone = str(in, "phone"), name = str(in, "userName");
                if (accounts.containsKey(phone)) return res(1001, "账号已存在", null);
                if (phone.isEmpty() || !str(in, "code").equals(codes.get(phone))) return res(1002, "验证码错误", null);
                codes.remove(phone);
                JsonObject profile = new JsonObject();
                profile.addProperty("id", ids.incrementAndGet());
                profile.addProperty("nickName", name);
                profile.addProperty("mobile", phone);
                JsonObject acc = new JsonObject();
                acc.addProperty("phone", phone);
                acc.addProperty("userName", name);
                acc.addProperty("password", str(in, "password"));
                acc.addProperty("agreed", false);
                acc.add("profile", profile);
                accounts.put(phone, acc);
                return res(200, "注册成功", null);
            }
            case "user/login": {
                JsonObject acc = accounts.get(str(in, "account"));
                if (acc == null || !str(acc, "password").equals(str(in, "password"))) {
                    return res(1003, "账号或密码错误", null);
                }
                String newToken = UUID.randomUUID().toString();
                tokens.put(newToken, str(acc, "phone"));
                JsonObject data = new JsonObject();
                data.addProperty("token", newToken);
                data.addProperty("account", str(in, "account"));
                return res(200, "登录成功", data);
            }
            case "user/checkAccountExist": {
                JsonObject data = new JsonObject();
                // the register screen sends the phone under this name
                data.addProperty("isReg", accounts.containsKey(str(in, "userName")) ? 1 : 0);
                return res(200, "", data);
            }
            case "company/industryList":
                return res(200, "", seed("industries.json"));
            case "version/check":
            case "version/query": {
                JsonObject v = version.deepCopy();
                v.addProperty("packageUrl", baseUrl() + "/download/app.apk");
                JsonObject wrap = new JsonObject();
                wrap.add(endpoint.equals("version/check") ? "latestVersion" : "version", v);
                JsonObject body = new JsonObject();
                body.addProperty("code", 200);
                body.add(endpoint.equals("version/check") ? "params" : "data", wrap);
                return body;
            }
            case "opensdk/device/probe": {
                JsonObject body = new JsonObject();
                body.add("result", res(20002, "设备不存在", null));
                for (JsonElement d : seed("devices.json").getAsJsonArray()) {
                    if (str(d.getAsJsonObject(), "deviceSerial").equals(str(in, "deviceSerial"))) {
                        body.add("result", res(200, "操作成功", d));
                    }
                }
                return body;
            }
            default:
        }
        JsonObject acc = token == null ? null : accounts.get(tokens.getOrDefault(token, ""));
        if (acc == null) return res(401, "登录已过期", null);
        switch (endpoint) {
            case "user/memberInfo":
                return res(200, "", acc.get("profile"));
            case "user/modify": {
                for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                    if (!e.getKey().equals("id")) acc.getAsJsonObject("profile").add(e.getKey(), e.getValue());
                }
                return res(200, "修改成功", null);
            }
            case "user/terms/query": {
                JsonObject data = new JsonObject();
                data.addProperty("notice", acc.get("agreed").getAsBoolean() ? 0 : 1);
                data.addProperty("termsUrl", baseUrl() + "/terms");
                return res(200, "", data);
            }
            case "user/terms/update":
                if (str(in, "isAgree").equals("1")) acc.addProperty("agreed", true);
                return res(200, "操作成功", null);
            case "company/appList":
                return res(200, "", apps());
            case "company/appDetail": {
                for (JsonElement c : apps()) {
                    for (JsonElement a : c.getAsJsonObject().getAsJsonArray("appDataList")) {
                        if (str(a.getAsJsonObject(), "appId").equals(str(in, "appId"))) return res(200, "", a);
                    }
                }
                return res(200, "", null);
            }
            default:
                return res(404, "接口不存在", null);
        }
    }

    /** Seed categories with appUrl made absolute (baseUrl + "/app/{id}"). */
    private JsonArray apps() {
        JsonArray list = seed("apps.json").getAsJsonArray();
        for (JsonElement c : list) {
            for (JsonElement a : c.getAsJsonObject().getAsJsonArray("appDataList")) {
                a.getAsJsonObject().addProperty("appUrl", baseUrl() + str(a.getAsJsonObject(), "appUrl"));
            }
        }
        return list;
    }

    private static JsonObject res(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** JSON body, or form body, plus query parameters. */
    private static JsonObject params(HttpExchange ex) throws IOException {
        String s = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject o = s.startsWith("{") ? JsonParser.parseString(s).getAsJsonObject() : new JsonObject();
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : ((s.startsWith("{") ? "" : s) + "&" + (q == null ? "" : q)).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                o.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return o;
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("seed/" + name)) {
            return in.readAllBytes();
        }
    }

    private static JsonElement seed(String name) {
        try {
            return JsonParser.parseString(new String(read(name), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
