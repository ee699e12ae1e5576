package com.telsanex.pinterclub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.tools.SpUtils;
import com.tencent.bugly.beta.Beta;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import stubserver.BackendServer;

/**
 * Drives the app as Android would: the paused main looper, and each activity the app starts.
 * Tests go through it, so the backend stand-in is up (pinterclub.api) before the app's API loads.
 */
final class TestUtil {
    /** What the JVM prints (the stand-in's SMS gateway prints the codes it sends). */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        PrintStream original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                original.write(b);
                synchronized (OUT) { OUT.write(b); }
            }
            @Override public void write(byte[] b, int off, int len) {
                original.write(b, off, len);
                synchronized (OUT) { OUT.write(b, off, len); }
            }
        }, true));
        BackendServer.start();
        // Robolectric's pid is 0, the process name Bugly reads; Beta starts only in its init process
        Beta.initProcessName = "0";
    }

    private static final ProxySelector DIRECT = ProxySelector.getDefault();
    private static HttpServer gateway;

    private TestUtil() {}

    /** Until direct(): every request goes through a proxy on that loopback port (1: none listens, as with no network). */
    static void proxy(int port) {
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
            }
            @Override public void connectFailed(URI uri, SocketAddress sa, IOException e) {}
        });
    }

    /** Until direct(): every request is answered by a gateway with that status and body (none for null). */
    static void gateway(int status, String body) throws IOException {
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        gateway.start();
        proxy(gateway.getAddress().getPort());
    }

    static void direct() {
        ProxySelector.setDefault(DIRECT);
        if (gateway != null) gateway.stop(0);
        gateway = null;
    }

    /** Idles the main looper until cond holds or timeoutMs passes; returns cond. */
    static boolean idleUntil(Callable<Boolean> cond, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.call()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return cond.call();
    }

    /** The last SMS code the stand-in sent to the phone, or null. */
    static String smsCode(String phone) {
        String out;
        synchronized (OUT) { out = new String(OUT.toByteArray(), StandardCharsets.UTF_8); }
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(out);
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Logs the phone in at the stand-in (sendSms, then login) and stores the member as the app does. */
    static MemberRespon login(String phone) throws Exception {
        call("", API.sendSms + "?phone=" + phone, null);
        Map<String, String> body = new HashMap<>();
        body.put("phone", phone);
        body.put("smscode", smsCode(phone));
        MemberRespon member = JSON.parseObject(call("", API.login, JSON.toJSONString(body)), MemberRespon.class);
        new SpUtils(RuntimeEnvironment.getApplication()).saveSpMemberInfo(member);
        return member;
    }

    /** A new member, with a fresh valid phone, logged in. */
    static MemberRespon newMember() throws Exception {
        return login(freshPhone());
    }

    static String freshPhone() {
        return "1" + (3 + new Random().nextInt(7)) + String.format("%09d", new Random().nextInt(1000000000));
    }

    /** The stand-in's data for a member's call: a GET, or a JSON POST when json is given. */
    static String call(String token, String url, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(url).addHeader("token", token);
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (Response r = new OkHttpClient().newCall(b.build()).execute()) {
            return JSON.parseObject(r.body().string()).getString("data");
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Creates and shows the activity the intent names. */
    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits up to timeoutMs for the app to start an activity, then launches it; null if none. */
    static Activity next(long timeoutMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return started[0] == null ? null : launch(started[0]);
    }

    /**
     * The manifest's launcher activity, then each activity the app starts, printing each screen as
     * it stands when the app moves on (or after 5 s of nothing new); returns the last one.
     */
    static Activity startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Activity last = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (Activity a; ; last = a) {
            a = next(5000);
            System.out.println(screen(last));
            if (a == null) return last;
        }
    }

    /** The activity's class and visible texts, and those of the dialog shown over it. */
    static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + ":");
        texts(activity.getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity) owner = ((ContextWrapper) owner).getBaseContext();
        if (owner == activity && dialog.isShowing()) {
            sb.append("\n   dialog:");
            texts(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    static void texts(View view, StringBuilder sb) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
