/*
 * Stand-in for the passport (sign-in) server, which is outside the app: a plain HTTPS server on loopback
 * (LoopbackTls) for the e-mail sign-in's calls under /api/emaillogin/v1/. It knows the accounts given to
 * addAccount (with a password, or none) and those signed up through it. The pre-check (userriskcheck) answers, with a
 * ticket for that e-mail, whether it has an account (with a password or not) or must sign up. A code request
 * (emailloginapply, emailsignupapply) puts a fresh code for the ticket's e-mail in mailbox, where a caller reads it as
 * from a mail box, and answers a serial number. A password sign-in (emailpasswordlogin) passes with the account's
 * password, a code sign-in (emaillogin) with the code last mailed for the ticket's e-mail and its serial number, and a
 * sign-up (emailsignup) with that code creates the account with its password and name; each success answers the
 * signed-in user (id, userId, username, token, region, e-mail, phone). A refusal is an HTTP 200 answer whose "error"
 * holds its code and message, which the app's passport converter fails the call with: a wrong password 101005, a
 * wrong code 101270, anything else 403. Under /api/changemobile/v1/ a signed-in user's token asks (apply) for a
 * code to a phone number (country code and number, e.g. +85251234567), which goes to mailbox under that number, and
 * answers a ticket; the ticket with that code binds the number (bind) and answers the user. A password reset
 * (resetpasswordapply) of a known e-mail asks for a verification (101157) whose data holds its request code (rc-<n>)
 * and the reset ticket (reset-<n>). An account marked by verifySignIn is asked at its password sign-in for a
 * verification (101190, first verification, its request code in the data) and signs in when the sign-in comes again
 * with that request code and the response code the verification stand-in gave it; an account marked by
 * verifyCodeRequest is asked the same at its code request (emailloginapply) and mails the code when the request comes
 * again with those codes. Each verification asked for goes,
 * with VERIFY_TYPE, to the verification stand-in given to verifyWith. The app encrypts
 * passwords with the passport public key it shares (Channel.Account.PublicKey); this server decrypts them with its
 * own key pair, whose public half shareKey puts there. Under /api/user/v1/ it answers a region switch (switchAuth)
 * and a token refresh (refreshtoken) that carry a non-empty form field token with a fresh token (token-<n>),
 * anything else with HTTP 403. The app reaches it when the compass host Passport.url names its host().
 * An account marked by forceBind that has no phone is sent to a forced phone bind at its password sign-in: a refusal
 * 101155 whose data holds a bind ticket. Under /api/bindmobile/v1/ (and the third-party login's
 * /api/thirdlogin/commonlogin/oauth2/bindemobileapply|bindemobile/{type}) the ticket asks (apply) for a code to a phone
 * number, which goes to mailbox under that number, and answers the ticket; the ticket with that code binds the number
 * to the account and signs it in (bind), a wrong code is refused with 101270.
 */
package com.meituan.passport.oversea;

import android.content.Context;

import com.dianping.networklog.LoopbackTls;
import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.yoda.VerifyServerStandIn;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.net.ssl.SSLContext;

public final class PassportServerStandIn implements AutoCloseable {
    /** The type of the verifications asked for: face, which the verification stand-in passes on a capture. */
    private static final int VERIFY_TYPE = 180;
    private final HttpsServer server;
    private final SSLContext sslContext;
    private final AtomicInteger serial = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();
    private final KeyPair keys;
    /** Each account's password by e-mail, "" for an account without one. */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> ticketMails = new ConcurrentHashMap<>();
    private final Map<String, String> serials = new ConcurrentHashMap<>();
    private final Map<String, String> names = new ConcurrentHashMap<>();
    private final Map<String, String> tokenMails = new ConcurrentHashMap<>();
    /** Each phone ticket's e-mail and phone number. */
    private final Map<String, String[]> phoneTickets = new ConcurrentHashMap<>();
    private final Map<String, String> phones = new ConcurrentHashMap<>();
    /** The code last mailed to each e-mail or sent to each phone number. */
    public final Map<String, String> mailbox = new ConcurrentHashMap<>();
    /** Each forced bind ticket's e-mail; the accounts marked for a forced bind. */
    private final Map<String, String> bindTickets = new ConcurrentHashMap<>();
    private final java.util.Set<String> forceBind = ConcurrentHashMap.newKeySet();
    /** The accounts whose sign-in is verified; each sign-in verification's e-mail by request code. */
    private final java.util.Set<String> verifySignIn = ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> verifyCodeRequest = ConcurrentHashMap.newKeySet();
    private final Map<String, String> signInVerifications = new ConcurrentHashMap<>();
    private VerifyServerStandIn verify;
    /** The calls received, by their last path segment, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** The logout reports (/api/user/v1/logout/reset-token, answered 200) received, each its form fields. */
    public final List<Map<String, String>> logoutReports = new CopyOnWriteArrayList<>();

    public PassportServerStandIn() throws Exception {
        sslContext = LoopbackTls.create();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/api/emaillogin/v1/", this::handle);
        server.createContext("/api/user/v1/", this::handle);
        server.createContext("/api/changemobile/v1/", this::handle);
        server.createContext("/api/bindmobile/v1/", this::handle);
        server.createContext("/api/thirdlogin/commonlogin/oauth2/", this::handle);
        server.start();
    }

    /** An account for email that signs in with password, or by code alone when password is null. */
    public void addAccount(String email, String password) {
        accounts.put(email, password == null ? "" : password);
    }

    /** Sends the account to a forced phone bind at its sign-in while it has no phone. */
    public void forceBind(String email) {
        forceBind.add(email);
    }

    /** Asks the account's password sign-in for a verification. */
    public void verifySignIn(String email) {
        verifySignIn.add(email);
    }

    /** Asks the account's code request (emailloginapply) for a verification. */
    public void verifyCodeRequest(String email) {
        verifyCodeRequest.add(email);
    }

    /** The verification server that gets each verification asked for. */
    public void verifyWith(VerifyServerStandIn verify) {
        this.verify = verify;
    }

    /**
     * Has the app encrypt passwords with this server's public key: call it once the app has started (its passport
     * SDK writes its own key at start).
     */
    public void shareKey(Context context) {
        StorageUtil.putSharedValue(context, "Channel.Account.PublicKey",
                Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()), 0);
    }

    /** The host and port, e.g. 127.0.0.1:40123. */
    public String host() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** A TLS context that trusts this server's certificate. */
    public SSLContext sslContext() {
        return sslContext;
    }

    /**
     * Makes the JDK's default trust store hold only this server's certificate, so that the HTTP clients made after
     * (the app's) trust it.
     */
    public void trustByDefault() throws Exception {
        java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
        store.load(null, null);
        try (javax.net.ssl.SSLSocket socket = (javax.net.ssl.SSLSocket) sslContext.getSocketFactory().createSocket(
                server.getAddress().getAddress(), server.getAddress().getPort())) {
            store.setCertificateEntry("passport", socket.getSession().getPeerCertificates()[0]);
        }
        java.io.File file = java.io.File.createTempFile("passport-trust", ".p12");
        try (OutputStream out = new java.io.FileOutputStream(file)) {
            store.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        calls.add(call);
        String email = ticketMails.get(String.valueOf(field(form, "user_ticket")));
        String known = email == null ? null : accounts.get(email);
        if (path.contains("/bindmobile/") || path.contains("/bindemobile")) {
            forcedBind(exchange, path, form);
            return;
        }
        switch (call) {
            case "userriskcheck":
                String checked = String.valueOf(field(form, "email"));
                String password = accounts.get(checked);
                String ticket = "ticket-" + serial.incrementAndGet();
                ticketMails.put(ticket, checked);
                answer(exchange, 200, "{\"isSignUp\":" + (password == null) + ",\"isNormal\":true,\"hasPassword\":"
                        + (password != null && !password.isEmpty()) + ",\"userTicket\":\"" + ticket + "\"}");
                return;
            case "emailloginapply":
            case "emailsignupapply":
                if (email != null && (known != null) == call.equals("emailloginapply")) {
                    String asked = String.valueOf(field(form, "request_code"));
                    if (verifyCodeRequest.contains(email) && !(email.equals(signInVerifications.get(asked))
                            && String.valueOf(field(form, "response_code")).equals(verify.responseCode(asked)))) {
                        int verification = serial.incrementAndGet();
                        signInVerifications.put("rc-" + verification, email);
                        answer(exchange, 200, verification(101190, verification, ""));
                        return;
                    }
                    String number = "sn-" + serial.incrementAndGet();
                    mailbox.put(email, String.format("%04d", random.nextInt(10000)));
                    serials.put(email, number);
                    answer(exchange, 200, "{\"serialNumber\":\"" + number + "\",\"email\":\"" + email + "\"}");
                    return;
                }
                break;
            case "emailpasswordlogin":
                if (known != null && !known.isEmpty() && known.equals(decrypt(field(form, "password")))) {
                    String requestCode = String.valueOf(field(form, "request_code"));
                    if (verifySignIn.contains(email) && !(email.equals(signInVerifications.get(requestCode))
                            && String.valueOf(field(form, "response_code")).equals(verify.responseCode(requestCode)))) {
                        int number = serial.incrementAndGet();
                        signInVerifications.put("rc-" + number, email);
                        answer(exchange, 200, verification(101190, number, ""));
                        return;
                    }
                    answer(exchange, 200, forceBind.contains(email) && !phones.containsKey(email) ? bindTicket(email) : user(email, exchange));
                    return;
                }
                refuse(exchange, 101005, "Wrong password");
                return;
            case "emaillogin":
                if (known != null && mailed(email, form)) {
                    answer(exchange, 200, user(email, exchange));
                    return;
                }
                refuse(exchange, 101270, "Wrong code");
                return;
            case "emailsignup":
                String chosen = decrypt(field(form, "password"));
                if (email != null && known == null && chosen != null && mailed(email, form)) {
                    accounts.put(email, chosen);
                    names.put(email, String.valueOf(field(form, "username")));
                    answer(exchange, 200, user(email, exchange));
                    return;
                }
                if (email != null && known == null && chosen != null) {
                    refuse(exchange, 101270, "Wrong code");
                    return;
                }
                break;
            case "apply":
                String owner = tokenMails.get(String.valueOf(field(form, "token")));
                String mobile = field(form, "mobile");
                if (owner != null && mobile != null && !mobile.isEmpty()) {
                    String phone = "+" + field(form, "country_code") + mobile;
                    String phoneTicket = "mobile-ticket-" + serial.incrementAndGet();
                    mailbox.put(phone, String.format("%04d", random.nextInt(10000)));
                    phoneTickets.put(phoneTicket, new String[] {owner, phone});
                    answer(exchange, 200, "{\"changeMobileTicket\":\"" + phoneTicket + "\"}");
                    return;
                }
                break;
            case "bind":
                String[] applied = phoneTickets.get(String.valueOf(field(form, "change_mobile_ticket")));
                if (applied != null && mailbox.get(applied[1]).equals(field(form, "sms_code"))) {
                    phones.put(applied[0], applied[1]);
                    answer(exchange, 200, user(applied[0], exchange));
                    return;
                }
                refuse(exchange, 101270, "Wrong code");
                return;
            case "resetpasswordapply":
                if (accounts.containsKey(String.valueOf(field(form, "email")))) {
                    int reset = serial.incrementAndGet();
                    answer(exchange, 200, verification(101157, reset, ",\"ticket\":\"reset-" + reset + "\""));
                    return;
                }
                break;
            case "switchAuth":
            case "refreshtoken":
                String token = field(form, "token");
                if (token != null && !token.isEmpty()) {
                    answer(exchange, 200, "{\"status\":1,\"token\":\"token-" + serial.incrementAndGet()
                            + "\",\"tkContext\":\"\"}");
                    return;
                }
                answer(exchange, 403, "{\"error\":{\"code\":403,\"message\":\"no session\"}}");
                return;
            case "reset-token":
                logoutReports.add(com.sankuai.sailor.homepage.api.CourierServerStandIn.parseForm(form));
                answer(exchange, 200, "{}");
                return;
            default:
        }
        refuse(exchange, 403, "Sign-in refused");
    }

    /** The refusal that sends email's sign-in to a forced phone bind, with its ticket. */
    private String bindTicket(String email) {
        String ticket = "bind-ticket-" + serial.incrementAndGet();
        bindTickets.put(ticket, email);
        return "{\"error\":{\"code\":101155,\"message\":\"Bind a phone number\",\"data\":{\"bindMobileTicket\":\""
                + ticket + "\"}}}";
    }

    /** The refusal asking for verification number (request code rc-<number>), which the verification server gets. */
    private String verification(int code, int number, String data) {
        verify.addRequest("rc-" + number, VERIFY_TYPE);
        return "{\"error\":{\"code\":" + code + ",\"message\":\"Verify it is you\",\"data\":{\"requestCode\":\"rc-"
                + number + "\"" + data + "}}}";
    }

    /** A forced bind's code request (apply) or its code check (bind) under the ticket. */
    private void forcedBind(HttpExchange exchange, String path, String form) throws IOException {
        String ticket = String.valueOf(field(form, "bind_mobile_ticket"));
        String email = bindTickets.get(ticket);
        String phone = "+" + field(form, "country_code") + field(form, "mobile");
        if (email != null && field(form, "mobile") != null && path.contains("apply")) {
            mailbox.put(phone, String.format("%04d", random.nextInt(10000)));
            answer(exchange, 200, "{\"changeMobileTicket\":\"" + ticket + "\"}");
        } else if (email != null && !path.contains("apply") && String.valueOf(mailbox.get(phone)).equals(field(form, "sms_code"))) {
            phones.put(email, phone);
            bindTickets.remove(ticket);
            answer(exchange, 200, user(email, exchange));
        } else {
            refuse(exchange, path.contains("apply") ? 403 : 101270, path.contains("apply") ? "Sign-in refused" : "Wrong code");
        }
    }

    /** Refuses as the passport server does: an answer whose error holds code and message. */
    private static void refuse(HttpExchange exchange, int code, String message) throws IOException {
        answer(exchange, 200, "{\"error\":{\"code\":" + code + ",\"message\":\"" + message + "\"}}");
    }

    /** Whether the form carries the code last mailed to email, with its serial number. */
    private boolean mailed(String email, String form) {
        String code = mailbox.get(email);
        return code != null && code.equals(field(form, "email_code"))
                && serials.get(email).equals(field(form, "serial_number"));
    }

    /** The signed-in user for email's account, under a fresh id and token. */
    private String user(String email, HttpExchange exchange) {
        int id = 1000 + serial.incrementAndGet();
        tokenMails.put("token-" + id, email);
        try {
            return new JSONObject().put("id", id).put("userId", String.valueOf(id))
                    .put("username", names.getOrDefault(email, email.split("@")[0])).put("token", "token-" + id)
                    .put("tkContext", "").put("registerRegion", field(String.valueOf(exchange.getRequestURI().getRawQuery()), "region"))
                    .put("email", email).put("mobile", phones.get(email)).put("hasPassword", !accounts.get(email).isEmpty())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password the app encrypted with the shared public key; null when it cannot be read. */
    private String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String field(String form, String name) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
