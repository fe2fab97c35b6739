package com.talnorel.healthapp.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.Attribute;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stands in for every server the app talks to: its backend on www.health-app.example:8000 (with
 * the Alipay order signing and the WeChat order service), its file server on :10000, the :3000
 * service on 203.0.113.10/.2/.1, the smart-watch back office on the *.example:8080 hosts, the watch
 * vendor API api.aiqiangua.com:8888, and the socket.io chat relay. It listens on 127.0.0.1 and is
 * reached as the JVM's HTTP proxy (see setProxy): it answers each request by the host, port and
 * path of the absolute URI it receives, and never opens a connection itself. State is in memory,
 * starting from seed.json beside this class.
 */
public class ReplacementServer extends Services {
    private SocketIOServer sio;
    private int port;
    private final Map<UUID, String> accounts = new ConcurrentHashMap<>();

    /** Run: java -cp <test class path> com.talnorel.healthapp.server.ReplacementServer [port] */
    public static void main(String[] args) {
        ReplacementServer s = new ReplacementServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ReplacementServer listening on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    }

    /**
     * Points the JVM's proxy setting (what Android fills from its proxy setting) at 127.0.0.1:port,
     * for http and https (a CONNECT is refused); only loopback bypasses it.
     */
    public static void setProxy(int port) {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port));
        }
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
    }

    public int start() {
        return start(0);
    }

    @SuppressWarnings("unchecked")
    public synchronized int start(int wanted) {
        port = wanted > 0 ? wanted : freePort();
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.setMaxHttpContentLength(32 << 20);
        c.setMaxFramePayloadLength(32 << 20);
        sio = new SocketIOServer(c);
        sio.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline p) {
                super.addSocketioHandlers(p);
                p.addAfter(HTTP_REQUEST_DECODER, "origin-form", new OriginForm());
                p.addBefore(AUTHORIZE_HANDLER, "app-http", new Http());
            }
        });
        sio.addEventListener("say", Map.class, (client, data, ack) -> relay(client.getSessionId(), saySynchronized(data)));
        sio.addEventListener("receive", Map.class, (client, data, ack) -> {
            synchronized (this) {
                received(data);
            }
        });
        sio.addDisconnectListener(client -> accounts.remove(client.getSessionId()));
        sio.start();
        return port;
    }

    /** Not synchronized: a request still being answered needs the lock for the server to stop. */
    public void stop() {
        if (sio != null) sio.stop();
        sio = null;
    }

    public int port() {
        return port;
    }

    // ---------------------------------------------------------------- test hooks (not reachable over HTTP)

    public synchronized void addBalance(String account, double amount) {
        Map<String, Object> u = user(account);
        u.put("money", Math.round((n(u.get("money")) + amount) * 100) / 100.0);
    }

    public synchronized void setVip(String account, boolean vip) {
        user(account).put("vip", vip ? 1 : 0);
    }

    /** A VIP membership bought by the account (paytype 3 = Alipay, else WeChat); makes it VIP. */
    public synchronized void recordVipPayment(String account, String amount, int paytype) {
        Map<String, Object> u = user(account);
        insert("vippays", m("userid", u.get("id"), "amount", amount, "paytype", paytype, "fqsj", now()));
        u.put("vip", 1);
    }

    /** The operators take every banner down: the carousel list comes back empty. */
    public synchronized void clearBanners() {
        t("banners").clear();
    }

    /** The doctor accepts a binding request (what the doctors' app does). */
    public synchronized void confirmBinding(int userId, int doctorId) {
        binding(userId, doctorId).put("state", 2);
    }

    /** The other side of a chat session (e.g. the doctor) says something: stored and relayed. */
    public void sayInSession(int chatId, String from, String text) {
        Map<String, Object> out;
        synchronized (this) {
            Map<String, Object> c = one("sessions", "id", chatId);
            String to = from.equals(s(c, "doctorMobile")) ? s(c, "patientMobile") : s(c, "doctorMobile");
            out = say(m("chatId", chatId, "type", 1, "msg", text, "from", from, "to", to, "mediatype", 0, "usernamefrom", from));
        }
        relay(null, out);
    }

    /** A copy of what the server holds in one table (users, sessions, messages, bills, ...). */
    public synchronized List<Map<String, Object>> rows(String table) {
        return t(table).stream().map(Services::copy).collect(Collectors.toList());
    }

    Map<String, Object> user(String account) {
        Map<String, Object> u = one("users", "usermobile", account);
        if (u == null) throw new IllegalArgumentException("no account " + account);
        return u;
    }

    // ---------------------------------------------------------------- chat relay

    private Map<String, Object> saySynchronized(Map<String, Object> data) {
        synchronized (this) {
            return say(data);
        }
    }

    /** Sends a stored message to the other side: clients known as its addressee, or not known yet. */
    private void relay(UUID from, Map<String, Object> msg) {
        if (from != null) accounts.put(from, s(msg, "userfrom"));
        Collection<SocketIOClient> all = sio.getAllClients();
        for (SocketIOClient c : all) {
            String who = accounts.get(c.getSessionId());
            if (!c.getSessionId().equals(from) && (who == null || who.equals(s(msg, "userto")))) c.sendEvent("say", msg);
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** socket.io requests come in absolute form through the proxy; netty-socketio wants origin form. */
    static final class OriginForm extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (msg instanceof HttpRequest) {
                HttpRequest q = (HttpRequest) msg;
                String[] hp = split(q.uri());
                if (hp[0] != null && hp[1].startsWith("/socket.io")) q.setUri(hp[1]);
            }
            super.channelRead(ctx, msg);
        }
    }

    /** Every request that is not socket.io: the app's endpoints, a CONNECT is refused. */
    final class Http extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
                super.channelRead(ctx, msg);
                return;
            }
            FullHttpRequest q = (FullHttpRequest) msg;
            Req r = new Req();
            Object o;
            try {
                // A real proxy opens a tunnel for CONNECT. This one does not, so https URLs sent
                // through it fail.
                if (q.method() == HttpMethod.CONNECT) {
                    r.status = 405;
                    o = "CONNECT is not served here";
                } else {
                    o = handle(q, r);
                }
            } catch (Exception e) {
                r.status = 500;
                o = String.valueOf(e);
            } finally {
                q.release();
            }
            byte[] body;
            String type;
            if (o instanceof byte[]) {
                body = (byte[]) o;
                type = URLConnection.guessContentTypeFromName(r.path);
                if (type == null) type = "application/octet-stream";
            } else {
                body = (o instanceof String ? (String) o : json(o, r.py)).getBytes(StandardCharsets.UTF_8);
                type = o instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8";
            }
            FullHttpResponse resp = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(r.status), Unpooled.wrappedBuffer(body));
            resp.headers().set(HttpHeaderNames.CONTENT_TYPE, type).set(HttpHeaderNames.CONTENT_LENGTH, body.length).set(HttpHeaderNames.CONNECTION, "close");
            if (r.setCookie != null) resp.headers().add(HttpHeaderNames.SET_COOKIE, r.setCookie);
            ctx.writeAndFlush(resp).addListener(ChannelFutureListener.CLOSE);
        }
    }

    Object handle(FullHttpRequest q, Req r) throws Exception {
        String[] hp = split(q.uri());
        String hostPort = hp[0] != null ? hp[0] : q.headers().get(HttpHeaderNames.HOST, "");
        int colon = hostPort.lastIndexOf(':');
        r.host = colon < 0 ? hostPort : hostPort.substring(0, colon);
        r.port = colon < 0 ? 80 : Integer.parseInt(hostPort.substring(colon + 1));
        r.method = q.method().name();
        QueryStringDecoder qs = new QueryStringDecoder(hp[1], StandardCharsets.UTF_8);
        r.path = qs.path().isEmpty() ? "/" : qs.path();
        qs.parameters().forEach((k, v) -> r.p.put(k, v.get(v.size() - 1)));
        if (q.content().isReadable() && (q.method() == HttpMethod.POST || q.method() == HttpMethod.PUT)) {
            HttpPostRequestDecoder dec = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), q);
            try {
                for (InterfaceHttpData d : dec.getBodyHttpDatas()) {
                    if (d instanceof FileUpload) {
                        r.file = ((FileUpload) d).get();
                        r.fileName = ((FileUpload) d).getFilename();
                    } else if (d instanceof Attribute) {
                        r.p.put(d.getName(), ((Attribute) d).getValue());
                    }
                }
            } finally {
                dec.destroy();
            }
        }
        for (String header : q.headers().getAll(HttpHeaderNames.COOKIE)) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("user")) r.cookie = kv[1].replace("\"", "");
            }
        }
        String data = r.p.get("data");
        if (data != null && data.trim().startsWith("{")) r.d = map(JSON.readValue(data, Map.class));
        String service = service(r.host, r.port);
        String key = service == null ? null : service.equals("W") ? r.path.substring(r.path.lastIndexOf('/') + 1)
                : service.equals("V") || service.equals("F") ? "" : r.path;
        H h = service == null ? null : routes.get(service + " " + key);
        if (h == null) {
            r.status = 404;
            return "no such service: " + hostPort + r.path;
        }
        synchronized (this) {
            return h.h(r);
        }
    }

    static String service(String host, int port) {
        if (host.equals("www.health-app.example")) return port == 8000 ? "A" : port == 10000 ? "F" : null;
        if (port == 3000 && host.matches("203\\.0\\.113\\.(10|2|1)")) return "B";
        if (port == 8080 && host.endsWith(".example")) return "W";
        return port == 8888 && host.equals("api.aiqiangua.com") ? "V" : null;
    }

    /** {authority or null, path and query} of a request-line URI. */
    static String[] split(String uri) {
        int s = uri.indexOf("://");
        if (s < 0) return new String[]{null, uri};
        int e = s + 3;
        while (e < uri.length() && uri.charAt(e) != '/' && uri.charAt(e) != '?') e++;
        return new String[]{uri.substring(s + 3, e), e < uri.length() && uri.charAt(e) == '?' ? "/" + uri.substring(e) : uri.substring(e)};
    }

    /** JSON text; py = the vendor's style (", " and ": " separators, non-ASCII as \\uXXXX). */
    static String json(Object o, boolean py) {
        StringBuilder b = new StringBuilder();
        write(b, o, py);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o, boolean py) {
        if (o == null || o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else if (o instanceof Map) {
            String sep = "";
            b.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()), py);
                b.append(py ? ": " : ":");
                write(b, e.getValue(), py);
                sep = py ? ", " : ",";
            }
            b.append('}');
        } else if (o instanceof Collection) {
            String sep = "";
            b.append('[');
            for (Object x : (Collection<?>) o) {
                b.append(sep);
                write(b, x, py);
                sep = py ? ", " : ",";
            }
            b.append(']');
        } else {
            b.append('"');
            for (char ch : o.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') b.append('\\').append(ch);
                else if (ch < 0x20 || (py && ch > 0x7e)) b.append(String.format("\\u%04x", (int) ch));
                else b.append(ch);
            }
            b.append('"');
        }
    }

    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
