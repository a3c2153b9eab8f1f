/*
 * Stand-in for the iServer platform (which hosts the app's Thrift service) and for the MNotifier push
 * server: a small HTTP server on 127.0.0.1 speaking the token protocol of TTokenHttpClient and IClient.
 * POST /iserver/init opens a session (next token, session token, app URL, a database key that stays the
 * same for a terminal id); POST /iserver/app runs one TBinaryProtocol call of IxvetroService or
 * MNotifierMobileService, after checking its token (an unknown or spent token gets 417); GET /files/<id>
 * serves the audio and pictures the service stores. The data lives in memory (IxvetroStandInHandler).
 */
package com.ixvetro.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.dordetra.iserver.mnotifier.mobile.thrift.services.MNotifierMobileService;
import com.ixvetro.app.thrift.services.IxvetroService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.thrift.TBaseProcessor;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryInputTransport;

public class IServerStandIn {

    public static final int DEFAULT_PORT = 8089;
    public static final String INIT_PATH = "/iserver/init";
    public static final String APP_PATH = "/iserver/app";
    public static final String FILES_PATH = "/files/";

    /** One iServer session: its rolling request token, its session token and the user logged in on it. */
    public static class Session {
        public final String terminalId;
        volatile String nextToken;
        final String sessionToken;
        public volatile Long userId;

        Session(String terminalId, String nextToken, String sessionToken) {
            this.terminalId = terminalId;
            this.nextToken = nextToken;
            this.sessionToken = sessionToken;
        }
    }

    static final ThreadLocal<Session> CURRENT = new ThreadLocal<Session>();

    /** The session of the call being run, for the handler. */
    public static Session currentSession() {
        return CURRENT.get();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessionsByToken = new ConcurrentHashMap<String, Session>();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final IxvetroStandInHandler handler;
    private final TBaseProcessor<?> ixvetroProcessor;
    private final TBaseProcessor<?> notifierProcessor;

    public IServerStandIn(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handler = new IxvetroStandInHandler("http://127.0.0.1:" + http.getAddress().getPort() + FILES_PATH);
        ixvetroProcessor = new IxvetroService.Processor<IxvetroService.Iface>(handler);
        notifierProcessor = new MNotifierMobileService.Processor<MNotifierMobileService.Iface>(handler);
        http.createContext(INIT_PATH, this::init);
        http.createContext(APP_PATH, this::call);
        http.createContext(FILES_PATH, this::file);
        http.setExecutor(executor);
    }

    public IServerStandIn start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** Ends every open session, as an expiry would: their tokens now get 417 and the client opens a new one. */
    void expireSessions() {
        sessionsByToken.clear();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public IxvetroStandInHandler getHandler() {
        return handler;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    /** A 16-character key derived from the terminal id, so that it is the same on every init. */
    static String dbKey(String terminalId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return hex(digest.digest(("iclient.db:" + terminalId).getBytes(StandardCharsets.UTF_8))).substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private void init(HttpExchange exchange) throws IOException {
        readAll(exchange.getRequestBody());
        String terminalId = exchange.getRequestHeaders().getFirst("x-iserver-terminalid");
        Session session = new Session(terminalId, newToken(), newToken());
        sessionsByToken.put(session.nextToken, session);
        sessionsByToken.put(session.sessionToken, session);
        exchange.getResponseHeaders().add("x-iserver-nexttoken", session.nextToken);
        exchange.getResponseHeaders().add("x-iserver-sessiontoken", session.sessionToken);
        exchange.getResponseHeaders().add("x-iserver-appurl", APP_PATH);
        exchange.getResponseHeaders().add("x-iserver-dbkey", dbKey(String.valueOf(terminalId)));
        exchange.getResponseHeaders().add("x-iserver-newdbkey", "false");
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    private void call(HttpExchange exchange) throws IOException {
        byte[] request = readAll(exchange.getRequestBody());
        String token = exchange.getRequestHeaders().getFirst("x-iserver-token");
        Session session = token == null ? null : sessionsByToken.get(token);
        if (session == null) {
            exchange.sendResponseHeaders(417, -1);
            exchange.close();
            return;
        }
        if (!token.equals(session.sessionToken)) {
            // a request token serves once: the next call on this channel takes the new one. The check
            // and the swap are one step, so two calls racing with the same token cannot both pass.
            String next;
            synchronized (session) {
                if (!token.equals(session.nextToken)) {
                    exchange.sendResponseHeaders(417, -1);
                    exchange.close();
                    return;
                }
                sessionsByToken.remove(token);
                next = session.nextToken = newToken();
                sessionsByToken.put(next, session);
            }
            exchange.getResponseHeaders().add("x-iserver-nexttoken", next);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        CURRENT.set(session);
        try {
            String method = new TBinaryProtocol(new TMemoryInputTransport(request)).readMessageBegin().name;
            // registerToNotification and unRegisterDeviceToNotification are in both services, with the
            // same arguments and the same answer: either processor serves them
            TBaseProcessor<?> processor = ixvetroProcessor.getProcessMapView().containsKey(method) ? ixvetroProcessor : notifierProcessor;
            processor.process(new TBinaryProtocol(new TMemoryInputTransport(request)),
                    new TBinaryProtocol(new TIOStreamTransport(reply)));
        } catch (TException e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        } finally {
            CURRENT.remove();
        }
        exchange.getResponseHeaders().add("Content-Type", "application/x-thrift");
        send(exchange, reply.toByteArray());
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] content = handler.file(exchange.getRequestURI().getPath().substring(FILES_PATH.length()));
        if (content == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, content);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        IServerStandIn server = new IServerStandIn(port).start();
        System.out.println("iServer stand-in listening on http://127.0.0.1:" + server.getPort() + INIT_PATH);
    }
}
