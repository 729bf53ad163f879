/*
 * Stand-in for the sync server, a sign-in service that cannot be had here: an HTTPS server on this
 * machine (127.0.0.1:8443) with a certificate it makes at start, which it adds to the JVM's trust
 * store. It serves the authorize page (a redirect to the app's redirect URL with a code and the
 * given state), /oauth/token, /api/v1/users/myuser, asset search and create, and
 * /api/v1/assets/{id}/artifacts, and keeps the artifacts it receives so a run can read them back.
 */
package com.example.pde.rfvision.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class SyncServer {

    public static final String ADDRESS = "127.0.0.1:8443";
    public static final String TECH_ID = "TECH42";
    private static final char[] PASSWORD = "standin".toCharArray();

    /** An upload as the server received it. */
    public static final class Artifact {
        public final String assetId;
        public final String metadata;
        public final String report;

        Artifact(String assetId, String metadata, String report) {
            this.assetId = assetId;
            this.metadata = metadata;
            this.report = report;
        }
    }

    private final HttpsServer server;
    private final Set<String> codes = new HashSet<>();
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, Integer> assets = new HashMap<>();
    private final List<Artifact> artifacts = new ArrayList<>();
    private int signIns;

    private SyncServer() throws Exception {
        // One key and certificate for every server of this build, since the JVM keeps the first
        // trust store it reads.
        File keyFile = new File("target/sync-server-keys.p12");
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        if (!(keyFile.isFile() && loadValid(keyFile, keyStore))) {
            keyStore.load(null, null);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keys = generator.generateKeyPair();
            X500Name name = new X500Name("CN=127.0.0.1");
            long now = System.currentTimeMillis();
            X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                    new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 60_000), new Date(now + 30L * 86_400_000L), name, keys.getPublic())
                            .addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.iPAddress, "127.0.0.1")))
                            .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
            keyStore.setKeyEntry("server", keys.getPrivate(), PASSWORD, new X509Certificate[]{certificate});
            keyStore.setCertificateEntry("sync-server", certificate);
            keyFile.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(keyFile)) {
                keyStore.store(out, PASSWORD);
            }
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        // The JVM's trust store for this run: the stand-in's certificate.
        System.setProperty("javax.net.ssl.trustStore", keyFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8443), 16);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads the stored key; false when its certificate has expired. */
    private static boolean loadValid(File keyFile, KeyStore keyStore) throws Exception {
        try (java.io.FileInputStream in = new java.io.FileInputStream(keyFile)) {
            keyStore.load(in, PASSWORD);
            ((X509Certificate) keyStore.getCertificate("server")).checkValidity();
            return true;
        } catch (java.security.cert.CertificateException e) {
            return false;
        }
    }

    public static SyncServer start() {
        try {
            return new SyncServer();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the sync server stand-in", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<Artifact> artifacts() {
        return new ArrayList<>(artifacts);
    }

    /** How many times an authorization code was exchanged for a token. */
    public synchronized int signIns() {
        return signIns;
    }

    /** Revokes every token issued, as when a sign-in is withdrawn on the server. */
    public synchronized void revokeTokens() {
        tokens.clear();
    }

    // ---------------------------------------------------------------- requests

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            synchronized (this) {
                // A code is issued at once, with no sign-in page and no check of the client or the
                // redirect URL. An OAuth 2.0 authorization server first has the user sign in.
                if (path.equals("/oauth/authorize")) {
                    Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                    String code = UUID.randomUUID().toString();
                    codes.add(code);
                    exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + code + "&state=" + query.get("state"));
                    send(exchange, 302, "");
                    return;
                }
                if (path.equals("/oauth/token") && method.equals("POST")) {
                    Map<String, String> fields = form(new String(body, StandardCharsets.UTF_8));
                    // Only the grant type and a matching unused code are checked; client id and
                    // redirect_uri are ignored. Any other grant, a refresh_token grant included,
                    // gets invalid_grant, although a refresh token is issued below.
                    if (!"authorization_code".equals(fields.get("grant_type")) || !codes.remove(fields.get("code"))) {
                        send(exchange, 400, new JSONObject().put("error", "invalid_grant").toString());
                        return;
                    }
                    String token = UUID.randomUUID().toString();
                    tokens.add(token);
                    signIns++;
                    send(exchange, 200, new JSONObject().put("access_token", token).put("token_type", "bearer")
                            .put("refresh_token", UUID.randomUUID().toString()).put("expires_in", "3600").put("scope", "sync").toString());
                    return;
                }
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (authorization == null || !tokens.contains(authorization.replace("Bearer ", ""))) {
                    send(exchange, 401, "");
                    return;
                }
                if (path.equals("/api/v1/users/myuser")) {
                    // Every valid token gets this same fixed user, whichever sign-in issued it.
                    send(exchange, 200, new JSONObject().put("result", new JSONObject().put("techId", TECH_ID)
                            .put("accountId", "ACCOUNT7").put("techFirstName", "Sam").put("techLastName", "Rigger")).toString());
                    return;
                }
                if (path.equals("/api/v1/assets/search")) {
                    Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
                    Integer id = assets.get(query.get("serialNo"));
                    JSONArray result = new JSONArray();
                    if (id != null) {
                        result.put(new JSONObject().put("_id", id).put("serialNo", query.get("serialNo")));
                    }
                    send(exchange, 200, new JSONObject().put("type", "assets").put("result", result).toString());
                    return;
                }
                if (path.equals("/api/v1/assets") && method.equals("POST")) {
                    JSONObject asset = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    int id = 1000 + assets.size();
                    assets.put(asset.optString("serialNo"), id);
                    send(exchange, 200, new JSONObject().put("result", new JSONObject().put("_id", id)).toString());
                    return;
                }
                if (path.startsWith("/api/v1/assets/") && path.endsWith("/artifacts") && method.equals("POST")) {
                    Map<String, String> parts = multipart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    String assetId = path.substring("/api/v1/assets/".length(), path.length() - "/artifacts".length());
                    if (!assets.containsValue(Integer.valueOf(assetId))) {
                        send(exchange, 404, "");
                        return;
                    }
                    artifacts.add(new Artifact(assetId, parts.get("metadata.json"), parts.get("report")));
                    send(exchange, 200, new JSONObject().put("result", "stored").toString());
                    return;
                }
            }
            send(exchange, 404, "");
        } catch (JSONException e) {
            send(exchange, 400, e.toString());
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The parts of a multipart/form-data body, by their form field name. */
    private static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> parts = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        for (String part : new String(body, StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String content = part.substring(headerEnd + 4);
            parts.put(name, content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
        }
        return parts;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
