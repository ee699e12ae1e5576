package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (API.IP, ".../pinterclub/api"), which can't be had here: a small
 * HTTP server on a free loopback port, in memory, seeded from stubs/server/seed.json with images
 * from stubs/server/images (see Store). The tests and the start command call start() before the
 * app's classes load. Replies use the app's envelope {"status","message","data"}; member
 * endpoints answer "403" without a known "token" header.
 */
public final class BackendServer {
    public static final String PROPERTY = "pinterclub.api";
    static final String BASE = "/pinterclub/api";
    static final String IMAGE_PATH = "/(admin/(banner|pinter|category|product|finishedprod|splash|article)|member/image)/[^/]+";

    private final Store store;

    private BackendServer(Store store) {
        this.store = store;
    }

    /**
     * Starts the server once per JVM and returns its API address, also set as the system property
     * "pinterclub.api". Data comes from stubs/server under the working directory.
     */
    public static synchronized String start() {
        String url = System.getProperty(PROPERTY);
        if (url != null) return url;
        final HttpServer[] server = new HttpServer[1];
        final Exception[] failure = new Exception[1];
        // Started from a daemon thread, so the server's own dispatcher thread is a daemon too.
        Thread starter = new Thread(() -> {
            try {
                // Every start builds a fresh Store from seed.json, and members, tokens, orders,
                // coupons and uploads live only in its memory, so nothing the app writes outlives
                // the JVM.
                BackendServer backend = new BackendServer(new Store(new File("stubs/server")));
                server[0] = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server[0].createContext(BASE + "/", backend::handle);
                server[0].setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-backend");
                    t.setDaemon(true);
                    return t;
                }));
                server[0].start();
            } catch (Exception e) {
                failure[0] = e;
            }
        }, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (server[0] == null) throw new IllegalStateException("stub backend failed to start", failure[0]);
        url = "http://127.0.0.1:" + server[0].getAddress().getPort() + BASE;
        System.setProperty(PROPERTY, url);
        System.out.println("[stub backend] serving " + url);
        return url;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(BASE.length());
            byte[] body = readAll(ex.getRequestBody());
            if (path.matches(IMAGE_PATH)) {
                byte[] image;
                synchronized (store) {
                    image = store.image(path.substring(path.lastIndexOf('/') + 1));
                }
                String name = path.toLowerCase();
                send(ex, image == null ? 404 : 200, name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png",
                        image == null ? new byte[0] : image);
                return;
            }
            JSONObject reply = new JSONObject(true);
            try {
                Object data;
                synchronized (store) {
                    data = route(path, query(ex.getRequestURI().getRawQuery()), ex.getRequestHeaders(), body);
                }
                reply.put("status", "200");
                reply.put("message", "成功");
                reply.put("data", data);
            } catch (Store.Fail f) {
                reply.put("status", f.status);
                reply.put("message", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.put("status", "500");
                reply.put("message", "服务器错误: " + e);
            }
            send(ex, 200, "application/json;charset=utf-8",
                    JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object route(String path, Map<String, String> q, Headers headers, byte[] body) {
        String token = headers.getFirst("token");
        switch (path) {
            case "/v1/member/getAppSetting": return store.settings();
            case "/v1/member/splashList": return store.seed.get("splashes");
            case "/v1/member/bannerList": return store.seed.get("banners");
            case "/v1/member/pinterList": return store.seed.get("pinters");
            case "/v1/member/articleList": return store.seed.get("articles");
            case "/v4/member/categoryList": return store.catalog(false);
            case "/v3/member/category": return store.catalogEntry(false, q.get("categoryId"));
            case "/v1/member/productList": return Store.page(store.catalog(true), q.get("pageIndex"), q.get("pageSize"));
            case "/v3/member/product": return store.catalogEntry(true, q.get("productId"));
            case "/v1/member/displayList": return Store.page(store.works(), q.get("pageIndex"), q.get("pageSize"));
            case "/v1/member/sendSms": return store.sendSms(q.get("phone"));
            case "/v2/member/login": return store.login(json(body));
            // member endpoints: store.member(token) answers "403" first
            case "/v1/member/currentMember": return store.memberView(store.member(token), token, false);
            case "/v1/member/recommendNum": return store.recommendNum(store.member(token));
            case "/v2/member/recommend": return store.recommend(store.member(token), q.get("recommendCode"));
            case "/v1/member/couponList": return store.coupons(store.member(token), "-1");
            case "/v3/member/couponList": return store.coupons(store.member(token), q.get("couponType"));
            case "/v1/member/memberOrderList":
                return Store.page(store.orders(store.member(token), false), q.get("pageIndex"), q.get("pageSize"));
            case "/v1/member/memberProductOrderList":
                return Store.page(store.orders(store.member(token), true), q.get("pageIndex"), q.get("pageSize"));
            case "/v1/member/orderInfo": return store.orderInfo(store.member(token), false, q.get("orderId"));
            case "/v1/member/productOrderInfo": return store.orderInfo(store.member(token), true, q.get("productOrderId"));
            case "/v1/member/hurryUp": return store.hurryUp(store.member(token), false, q.get("orderId"));
            case "/v1/member/productHurryUp": return store.hurryUp(store.member(token), true, q.get("productOrderId"));
            case "/v1/member/addFeedBack": return store.addFeedback(store.member(token), json(body));
            case "/v1/member/fileUpload": return upload(store.member(token), headers.getFirst("Content-Type"), body);
            case "/v4/member/payOrder": return store.pay(store.member(token), false, json(body));
            case "/v3/member/payProductOrder": return store.pay(store.member(token), true, json(body));
            case "/v2/member/secondPayOrder": return store.secondPay(store.member(token), false, json(body));
            case "/v2/member/secondPayProductOrder": return store.secondPay(store.member(token), true, json(body));
            default: throw new Store.Fail("404", "没有这个接口: " + path);
        }
    }

    private static JSONObject json(byte[] body) {
        try {
            JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            if (o != null) return o;
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Store.Fail("400", "请求内容不是 JSON 对象");
    }

    /** multipart/form-data: the "file" part and the "oldfileName" field. Bytes map 1:1 onto ISO-8859-1 text. */
    private String upload(JSONObject member, String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new Store.Fail("400", "请用 multipart/form-data 上传");
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String fileName = null, oldName = null;
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2)); // drops the closing CRLF
            if (head.contains("name=\"file\"")) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                fileName = m.find() ? m.group(1) : null;
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (head.contains("name=\"oldfileName\"")) {
                oldName = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return store.upload(member, fileName, file, oldName);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw new Store.Fail("400", "查询参数有误");
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
