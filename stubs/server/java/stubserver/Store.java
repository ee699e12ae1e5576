package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the app's backend (not the real service): its data and rules, in memory, seeded
 * from stubs/server/seed.json when the server starts. BackendServer serves it over HTTP; every
 * reply is computed here from the request and this store. Field names follow the app's beans.
 * Custom and product orders share one list under OrderBean names (a product order's number
 * starts with "YP" and its category* fields hold the product's); mxView renames them for
 * MxOrderBean. Callers hold the store's lock.
 */
final class Store {
    static final long DAY = 24L * 3600 * 1000;
    static final int RECOMMEND_OFFSET = 135000;
    static final long SMS_VALID_MS = 5 * 60 * 1000;

    /** An error reply: the envelope's status and a readable message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    final File dir;
    final JSONObject seed;
    final List<JSONObject> members = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    final List<JSONObject> feedbacks = new ArrayList<>();
    final Map<String, JSONObject> tokens = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, expiry millis}
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Long> counters = new HashMap<>();
    final Random random = new Random();

    Store(File dir) throws IOException {
        this.dir = dir;
        seed = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        long now = System.currentTimeMillis();
        for (Object o : seed.getJSONArray("members")) {
            JSONObject s = (JSONObject) o;
            JSONObject m = newMember(s.getString("memberPhone"), now - s.getLongValue("daysAgo") * DAY);
            for (Object t : s.getJSONArray("coupons")) grantCoupon(m, (Integer) t, now);
            for (Object x : s.getJSONArray("orders")) {
                JSONObject so = (JSONObject) x;
                boolean product = so.containsKey("productItemId");
                JSONObject req = product ? renamed(so, "productOrder", "order", "product", "category") : so;
                long created = now - so.getLongValue("daysAgo") * DAY;
                JSONObject order = newOrder(m, product, req, created);
                for (String k : new String[]{"orderStatus", "orderPaytype", "orderFinishimage", "expressCompany", "expressNo"})
                    if (req.containsKey(k)) order.put(k, req.get(k));
                if (order.getIntValue("orderStatus") == 2) order.put("orderFinishtime", created + DAY);
                add(order);
            }
        }
    }

    long next(String kind) {
        long n = counters.getOrDefault(kind, 0L) + 1;
        counters.put(kind, n);
        return n;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static long id(JSONObject member) {
        return Long.parseLong(member.getString("memberId"));
    }

    static long number(String text, String what) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            throw new Fail("400", "参数有误: " + what);
        }
    }

    /** One page of a list; pageIndex counts from 0 as the app sends it. */
    static List<JSONObject> page(List<JSONObject> list, String pageIndex, String pageSize) {
        long index = pageIndex == null ? 0 : number(pageIndex, "pageIndex");
        long size = pageSize == null ? 10 : number(pageSize, "pageSize");
        if (index < 0 || size < 1 || size > 100) throw new Fail("400", "分页参数有误");
        int from = (int) Math.min(list.size(), index * size);
        return new ArrayList<>(list.subList(from, (int) Math.min(list.size(), from + size)));
    }

    /** A copy whose keys starting with a1 (else b1) start with a2 (else b2) instead. */
    static JSONObject renamed(JSONObject o, String a1, String a2, String b1, String b2) {
        JSONObject r = new JSONObject();
        for (Map.Entry<String, Object> e : o.entrySet()) {
            String k = e.getKey();
            r.put(k.startsWith(a1) ? a2 + k.substring(a1.length()) : k.startsWith(b1) ? b2 + k.substring(b1.length()) : k, e.getValue());
        }
        return r;
    }

    // ---- catalogue ----

    JSONObject settings() {
        JSONObject s = new JSONObject(new HashMap<>(seed.getJSONObject("settings")));
        s.put("totalOrderNum", String.valueOf(orders.size()));
        return s;
    }

    /** Categories or products, their prices (lowest item prices) and sale counts taken from the store. */
    List<JSONObject> catalog(boolean product) {
        String p = product ? "product" : "category";
        List<JSONObject> list = new ArrayList<>();
        for (Object o : seed.getJSONArray(product ? "products" : "categories")) {
            JSONObject v = new JSONObject(new HashMap<>((JSONObject) o));
            double real = Double.MAX_VALUE, orig = Double.MAX_VALUE;
            for (Object i : v.getJSONArray(p + "ItemList")) {
                real = Math.min(real, ((JSONObject) i).getDoubleValue(p + "ItemRealprice"));
                orig = Math.min(orig, ((JSONObject) i).getDoubleValue(p + "ItemOrigprice"));
            }
            v.put(p + "Realprice", real);
            v.put(p + "Origprice", orig);
            int sold = 0;
            for (JSONObject order : orders)
                if (order.getString("orderNum").startsWith("YP") == product && order.getIntValue("orderStatus") > 0
                        && order.getLongValue("categoryId") == v.getLongValue(p + "Id")) sold++;
            v.put(p + "Salecount", sold);
            list.add(v);
        }
        return list;
    }

    JSONObject catalogEntry(boolean product, String id) {
        if (id == null) throw new Fail("400", "缺少参数");
        long n = number(id, "id");
        for (JSONObject v : catalog(product))
            if (v.getLongValue(product ? "productId" : "categoryId") == n) return v;
        throw new Fail("404", product ? "商品不存在" : "分类不存在");
    }

    /** Finished custom orders (the works), newest first, as DisplayRespon. */
    List<JSONObject> works() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : orders) {
            if (o.getString("orderNum").startsWith("YP") || o.getIntValue("orderStatus") != 2) continue;
            JSONObject w = new JSONObject();
            for (String k : new String[]{"orderId", "categoryId", "memberId", "pinterId", "orderUserimage", "orderFinishimage", "orderCreatetime", "orderFinishtime"})
                w.put(k, o.get(k));
            w.put("orderFinishimage", o.getString("orderFinishimage").split(",")[0]); // the grid shows one image
            w.put("catrgoryName", o.getString("categoryName"));
            list.add(w);
        }
        list.sort(Comparator.comparing((JSONObject w) -> w.getLongValue("orderFinishtime")).reversed());
        return list;
    }

    // ---- members ----

    JSONObject newMember(String phone, long created) {
        JSONObject m = new JSONObject();
        m.put("memberId", String.valueOf(next("member")));
        m.put("memberPhone", phone);
        m.put("memberCreatetime", created);
        m.put("coupons", new JSONArray());
        members.add(m);
        return m;
    }

    JSONObject memberView(JSONObject m, String token, boolean register) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"memberId", "memberPhone", "memberCreatetime"}) v.put(k, m.get(k));
        v.put("token", token);
        v.put("register", register);
        return v;
    }

    /** The member a token belongs to; "403" without a known token. */
    JSONObject member(String token) {
        JSONObject m = token == null ? null : tokens.get(token);
        if (m == null) throw new Fail("403", "请先登录");
        return m;
    }

    JSONObject sendSms(String phone) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) throw new Fail("400", "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_VALID_MS)});
        // No text message is sent: the code is only printed to standard output, so logging in
        // means reading it from the server's console within five minutes.
        System.out.println("[stub backend] SMS code for " + phone + ": " + code + " (valid 5 minutes)");
        JSONObject v = new JSONObject();
        v.put("memberPhone", phone);
        return v;
    }

    JSONObject login(JSONObject req) {
        String phone = req.getString("phone");
        String[] sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || Long.parseLong(sent[1]) < System.currentTimeMillis() || !sent[0].equals(req.getString("smscode")))
            throw new Fail("400", "验证码错误或已过期");
        smsCodes.remove(phone);
        JSONObject m = null;
        for (JSONObject x : members) if (phone.equals(x.getString("memberPhone"))) m = x;
        boolean register = m == null;
        long now = System.currentTimeMillis();
        if (register) {
            m = newMember(phone, now);
            grantCoupons(m, "register", now);
        }
        m.put("channelname", req.getString("channelname"));
        m.put("version", req.getString("version"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, m);
        return memberView(m, token, register);
    }

    JSONObject recommend(JSONObject m, String code) {
        if (code == null) throw new Fail("400", "请输入推荐码");
        long rid = number(code, "recommendCode") - RECOMMEND_OFFSET;
        JSONObject r = null;
        for (JSONObject x : members) if (id(x) == rid) r = x;
        if (r == null) throw new Fail("404", "推荐码不存在");
        if (r == m) throw new Fail("400", "不能填写自己的推荐码");
        if (m.containsKey("recommendBy")) throw new Fail("400", "已经填写过推荐码");
        m.put("recommendBy", rid);
        grantCoupons(r, "recommend", System.currentTimeMillis());
        return memberView(m, null, false);
    }

    String recommendNum(JSONObject m) {
        int n = 0;
        for (JSONObject x : members) if (x.getLongValue("recommendBy") == id(m)) n++;
        return String.valueOf(n);
    }

    // ---- coupons ----

    void grantCoupons(JSONObject m, String occasion, long now) {
        for (Object t : seed.getJSONArray("couponTemplates"))
            if (occasion.equals(((JSONObject) t).getString("grant"))) grantCoupon(m, ((JSONObject) t).getIntValue("templateId"), now);
    }

    void grantCoupon(JSONObject m, int templateId, long now) {
        for (Object o : seed.getJSONArray("couponTemplates")) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("templateId") != templateId) continue;
            JSONObject c = new JSONObject(new HashMap<>(t));
            c.remove("templateId");
            c.remove("grant");
            c.remove("validDays");
            c.put("couponId", next("coupon"));
            c.put("couponExpertime", now + t.getLongValue("validDays") * DAY);
            m.getJSONArray("coupons").add(c);
        }
    }

    /** The member's unused, unexpired coupons: all for "-1" (or none given), else those of that couponType. */
    List<JSONObject> coupons(JSONObject m, String type) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : m.getJSONArray("coupons")) {
            JSONObject c = (JSONObject) o;
            if (c.getBooleanValue("couponUsed") || c.getLongValue("couponExpertime") < System.currentTimeMillis()) continue;
            if (type == null || "-1".equals(type) || type.equals(c.getString("couponType"))) list.add(c);
        }
        return list;
    }

    // ---- orders ----

    /** A new unpaid order of the requested item (OrderBean names), priced from the store. */
    JSONObject newOrder(JSONObject m, boolean product, JSONObject req, long now) {
        String p = product ? "product" : "category";
        if (req.get("categoryItemId") == null) throw new Fail("400", "请选择要定制的类型");
        long itemId = number(req.getString("categoryItemId"), "itemId");
        JSONObject entry = null, item = null;
        for (Object e : seed.getJSONArray(product ? "products" : "categories"))
            for (Object i : ((JSONObject) e).getJSONArray(p + "ItemList"))
                if (((JSONObject) i).getLongValue(p + "ItemId") == itemId) {
                    entry = (JSONObject) e;
                    item = (JSONObject) i;
                }
        if (item == null || (req.get("categoryId") != null && number(req.getString("categoryId"), "id") != entry.getLongValue(p + "Id")))
            throw new Fail("404", product ? "商品不存在" : "分类不存在");
        JSONObject o = new JSONObject();
        o.put("orderNum", product ? "YP" : "DZ"); // completed by add
        o.put("memberId", id(m));
        o.put("orderPhone", m.getString("memberPhone"));
        o.put("categoryId", entry.getLongValue(p + "Id"));
        o.put("categoryName", entry.getString(p + "Name"));
        o.put("categoryPhoto", entry.getString(p + "Photo"));
        o.put("categoryItemId", itemId);
        o.put("categoryItemName", item.getString(p + "ItemName"));
        o.put("orderPrice", item.getDoubleValue(p + "ItemRealprice"));
        o.put("orderRealprice", item.getDoubleValue(p + "ItemRealprice"));
        o.put("orderStatus", 0);
        o.put("orderIsinsure", 0);
        o.put("orderCreatetime", now);
        update(o, req);
        if (!product && empty(o.getString("orderUserimage"))) throw new Fail("400", "请上传定制图片");
        if (item.getIntValue(p + "ItemIspost") == 1 && (empty(o.getString("postName")) || empty(o.getString("postPhone")) || empty(o.getString("postAddress"))))
            throw new Fail("400", "请填写收货地址");
        return o;
    }

    /** Stores a new order under the next id; its number is "DZ" (custom) or "YP" (product), the time and the id. */
    JSONObject add(JSONObject o) {
        long id = next("order");
        o.put("orderId", id);
        o.put("orderNum", o.getString("orderNum") + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.getLongValue("orderCreatetime"))) + String.format("%04d", id));
        orders.add(o);
        return o;
    }

    /** Keeps the photo, message and address the request carries. */
    static void update(JSONObject o, JSONObject req) {
        for (String k : new String[]{"orderUserimage", "orderLeaveMsg", "postName", "postPhone", "postProvience", "postCity", "postDistrict", "postAddress"})
            if (!empty(req.getString(k))) o.put(k, req.getString(k));
    }

    JSONObject ownOrder(JSONObject m, boolean product, String key, String value) {
        if (value == null) throw new Fail("400", "缺少订单参数");
        for (JSONObject o : orders)
            if (o.getLongValue("memberId") == id(m) && o.getString("orderNum").startsWith("YP") == product && value.equals(o.getString(key)))
                return o;
        throw new Fail("404", "订单不存在");
    }

    List<JSONObject> orders(JSONObject m, boolean product) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : orders)
            if (o.getLongValue("memberId") == id(m) && o.getString("orderNum").startsWith("YP") == product) list.add(new JSONObject(new HashMap<>(o)));
        list.sort(Comparator.comparing((JSONObject o) -> o.getLongValue("orderCreatetime")).thenComparing(o -> o.getLongValue("orderId")).reversed());
        return list;
    }

    JSONObject orderInfo(JSONObject m, boolean product, String id) {
        JSONObject o = ownOrder(m, product, "orderId", id);
        return product ? renamed(o, "order", "productOrder", "category", "product") : new JSONObject(new HashMap<>(o));
    }

    JSONObject hurryUp(JSONObject m, boolean product, String id) {
        JSONObject o = ownOrder(m, product, "orderId", id);
        long now = System.currentTimeMillis();
        if (o.getIntValue("orderStatus") != 1) throw new Fail("400", "只有制作中的订单可以催单");
        if (now - o.getLongValue("orderHurrytime") < DAY) throw new Fail("400", "今天已经催过了");
        o.put("orderHurrytime", now);
        return new JSONObject(new HashMap<>(o));
    }

    /** payOrder / payProductOrder: a new order, the chosen coupon applied and used up, then settled. */
    JSONObject pay(JSONObject m, boolean product, JSONObject body) {
        JSONObject req = product ? renamed(body, "productOrder", "order", "product", "category") : body;
        String type = payType(req);
        long now = System.currentTimeMillis();
        JSONObject o = newOrder(m, product, req, now);
        double price = o.getDoubleValue("orderPrice");
        if ("3".equals(type) && price > 0) throw new Fail("400", "该项目不是免费项目，请选择支付方式");
        if (req.get("couponId") != null && price > 0) {
            long cid = number(req.getString("couponId"), "couponId");
            JSONObject c = null;
            for (JSONObject x : coupons(m, "-1")) if (x.getLongValue("couponId") == cid) c = x;
            if (c == null) throw new Fail("400", "优惠券不可用");
            o.put("orderRealprice", round2(c.getIntValue("couponType") == 0
                    ? Math.max(0, price - c.getDoubleValue("couponMoney")) : price * c.getDoubleValue("couponDiscount")));
            o.put("couponName", c.getString("couponName"));
            c.put("couponUsed", true);
        }
        return settle(add(o), type, now);
    }

    /** secondPayOrder / secondPayProductOrder: the member's unpaid order, updated from the request, settled again. */
    JSONObject secondPay(JSONObject m, boolean product, JSONObject body) {
        JSONObject req = product ? renamed(body, "productOrder", "order", "product", "category") : body;
        String type = payType(req);
        JSONObject o = ownOrder(m, product, "orderNum", req.getString("orderNum"));
        if (o.getIntValue("orderStatus") != 0) throw new Fail("400", "该订单不是待支付订单");
        if ("3".equals(type) && o.getDoubleValue("orderRealprice") > 0) throw new Fail("400", "该订单需要支付");
        update(o, req);
        return settle(o, type, System.currentTimeMillis());
    }

    static String payType(JSONObject req) {
        String type = req.getString("orderPaytype");
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) throw new Fail("400", "请选择支付方式");
        return type;
    }

    /** The reply: the order's fields as text, plus Alipay's order string (1) or WeChat's fields (2); 3 finishes a free order at once. */
    JSONObject settle(JSONObject o, String type, long now) {
        o.put("orderPaytype", Integer.parseInt(type));
        if ("3".equals(type)) {
            o.put("orderStatus", 2);
            o.put("orderFinishtime", now);
            o.put("orderFinishimage", o.getString("orderUserimage"));
        }
        JSONObject r = new JSONObject();
        for (Map.Entry<String, Object> e : o.entrySet()) r.put(e.getKey(), String.valueOf(e.getValue()));
        String amount = String.format("%.2f", o.getDoubleValue("orderRealprice"));
        try {
            if ("1".equals(type)) {
                JSONObject biz = new JSONObject();
                biz.put("out_trade_no", o.getString("orderNum"));
                biz.put("total_amount", amount);
                biz.put("subject", o.getString("categoryName") + " " + o.getString("categoryItemName"));
                // Unlike an order string that Alipay's app payment accepts, this one has no sign
                // or sign_type, and its timestamp is epoch milliseconds rather than Alipay's
                // "yyyy-MM-dd HH:mm:ss" text, so it cannot complete a real payment.
                r.put("payString", "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + now
                        + "&biz_content=" + URLEncoder.encode(biz.toJSONString(), "UTF-8"));
            } else if ("2".equals(type)) {
                // Laid out the way WeChat's app payment signs its fields, with keys in sorted
                // order, "&key=" appended and an uppercase MD5. Here the appid and partnerid are
                // fixed text, the key is "stub", and the prepayid is built from the order number
                // instead of being issued by WeChat, so WeChat would not accept the payment.
                String signed = "appid=YOUR_WECHAT_APP_ID&noncestr=" + Long.toHexString(random.nextLong()) + "&package=Sign=WXPay"
                        + "&partnerid=YOUR_WECHAT_PARTNER_ID&prepayid=wx" + o.getString("orderNum") + "&timestamp=" + now / 1000;
                for (String kv : signed.split("&")) r.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
                StringBuilder sign = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest((signed + "&key=stub").getBytes(StandardCharsets.UTF_8)))
                    sign.append(String.format("%02X", b));
                r.put("sign", sign.toString());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    // ---- feedback and files ----

    JSONObject addFeedback(JSONObject m, JSONObject req) {
        if (empty(req.getString("feedbackTitle")) || empty(req.getString("feedbackContent"))) throw new Fail("400", "请输入主题和内容");
        JSONObject f = new JSONObject();
        f.put("feedbackId", String.valueOf(next("feedback")));
        f.put("memberId", m.getString("memberId"));
        f.put("feedbackTitle", req.getString("feedbackTitle"));
        f.put("feedbackContent", req.getString("feedbackContent"));
        f.put("feedbackCreatetime", String.valueOf(System.currentTimeMillis()));
        feedbacks.add(f);
        return f;
    }

    /** Keeps an uploaded file under a new name (dropping the one it replaces if no order uses it) and returns that name. */
    String upload(JSONObject m, String fileName, byte[] bytes, String oldName) {
        if (bytes == null || bytes.length == 0) throw new Fail("400", "请选择要上传的图片");
        String ext = fileName != null && fileName.matches(".*\\.[A-Za-z0-9]{1,5}") ? fileName.substring(fileName.lastIndexOf('.')) : ".png";
        String name = "m" + id(m) + "-" + System.currentTimeMillis() + "-" + next("upload") + ext.toLowerCase();
        uploads.put(name, bytes);
        if (!empty(oldName) && oldName.startsWith("m" + id(m) + "-")) {
            boolean used = false;
            for (JSONObject o : orders) used |= oldName.equals(o.getString("orderUserimage"));
            if (!used) uploads.remove(oldName);
        }
        return name;
    }

    /** An image by file name: uploaded ones first, then stubs/server/images; "-thumbnail" before the extension is ignored. */
    byte[] image(String name) throws IOException {
        for (String n : new String[]{name, name.replaceFirst("-thumbnail(?=\\.[^.]*$|$)", "")}) {
            if (uploads.containsKey(n)) return uploads.get(n);
            File f = new File(new File(dir, "images"), n);
            if (n.matches("[\\w.-]+") && f.isFile()) return Files.readAllBytes(f.toPath());
        }
        return null;
    }
}
