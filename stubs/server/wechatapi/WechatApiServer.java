/*
 * Stand-in for WeChat's sign-in API at api.weixin.qq.com, which can't be had here: an HTTPS server
 * on 127.0.0.1:443 with the self-signed certificate of stubs/wechat-api.p12. The test JVM finds it
 * through stubs/hosts (-Djdk.net.hosts.file) and trusts it through that same store
 * (-Djavax.net.ssl.trustStore), both set in surefire's argLine.
 * /sns/oauth2/access_token checks the app id and secret that it was started with, and issues an
 * access token and an openid for a code; /sns/userinfo answers the openid and a nickname for a token
 * that it issued. Anything else gets WeChat's error form.
 */
package wechatapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WechatApiServer {
    private final String appId;
    private final String appSecret;
    private final Map<String, String> openIdByCode = new ConcurrentHashMap<>();
    private final Map<String, String> openIdByToken = new ConcurrentHashMap<>();
    /** The paths of the requests that reached it, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    private WechatApiServer(String appId, String appSecret) throws Exception {
        this.appId = appId;
        this.appSecret = appSecret;
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/sns/oauth2/access_token", exchange -> answer(exchange, this::accessToken));
        server.createContext("/sns/userinfo", exchange -> answer(exchange, this::userInfo));
        server.start();
    }

    /** Starts the server for the app id and secret that WeChat knows. */
    public static WechatApiServer start(String appId, String appSecret) throws Exception {
        return new WechatApiServer(appId, appSecret);
    }

    public void stop() {
        server.stop(0);
    }

    private String accessToken(Map<String, String> query) {
        // One error serves both a wrong id and a wrong secret, where WeChat's API tells a bad
        // appid (40013) from a bad secret.
        if (!appId.equals(query.get("appid")) || !appSecret.equals(query.get("secret"))) {
            return error(40125, "invalid appid or appsecret");
        }
        String code = query.get("code");
        if (code == null || code.isEmpty() || !"authorization_code".equals(query.get("grant_type"))) {
            return error(40029, "invalid code");
        }
        // A code can be used again and keeps its openid, while WeChat accepts each code only once.
        String openId = openIdByCode.computeIfAbsent(code, c -> "o" + newId());
        String token = newId();
        openIdByToken.put(token, openId);
        // Unlike WeChat's answer, this one has no refresh_token, and a token here never expires
        // despite expires_in.
        return "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\"" + openId
                + "\",\"scope\":\"snsapi_userinfo\"}";
    }

    private String userInfo(Map<String, String> query) {
        String openId = openIdByToken.get(String.valueOf(query.get("access_token")));
        if (openId == null || !openId.equals(query.get("openid"))) {
            return error(40014, "invalid access_token");
        }
        // Only the openid and a nickname made from its first six characters after the "o" are
        // returned, while WeChat's answer also carries fields such as sex, headimgurl and unionid.
        return "{\"openid\":\"" + openId + "\",\"nickname\":\"player_" + openId.substring(1, 7) + "\"}";
    }

    private static String error(int code, String message) {
        return "{\"errcode\":" + code + ",\"errmsg\":\"" + message + "\"}";
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private void answer(HttpExchange exchange, Function<Map<String, String>, String> handler) throws IOException {
        requests.add(exchange.getRequestURI().getPath());
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        byte[] body = handler.apply(query).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
