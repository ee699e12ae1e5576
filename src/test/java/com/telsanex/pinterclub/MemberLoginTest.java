/*
 * Drives the app's login under Robolectric, with the server issuing the SMS codes that TestUtil
 * reads back, and after each step checks which activity opens next. The member stored in shared
 * preferences is the state the tests share with the app: a test clears it, writes a stale one or
 * logs a fresh phone in before starting the app, and the member tab and each HTTP call react to
 * it. The helpers chain in order: main starts the splash and returns MainActivity, memberTab opens
 * the fourth tab, codePage submits a phone to reach the code page, and enterCode types a code and
 * returns whatever that opens.
 */
package com.telsanex.pinterclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.tools.SpUtils;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/** Job 7 (login by SMS code, recommendation, expired login) and job 6's member tab. */
@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest {
    /**
     * An existing member's phone: a correct code for it closes the code page or reopens
     * MainActivity rather than leading to RecommendActivity.
     */
    private static final String SEED = "13800138000";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newMemberLogsInBySmsCodeAndRecommends() throws Exception {
        // The recommender logs in first so that its code exists; wiping the stored member
        // afterwards makes the app start logged out.
        String recommender = code(TestUtil.login(TestUtil.freshPhone()));
        app.getSharedPreferences("pinterClubMemberInfo", 0).edit().clear().commit();
        String phone = TestUtil.freshPhone();
        // With no member stored, the tab's head opens LoginActivity.
        memberTab(null).findViewById(R.id.loginHead).performClick();
        Activity login = TestUtil.next(5000);
        Activity page = codePage(login, phone);
        assertTrue(login.isFinishing());
        // The number is split 3-4-4 with two spaces around each part, e.g. 13800138000 gives "138
        // 0013  8000".
        assertEquals("短信验证码发送至  " + phone.substring(0, 3) + "  " + phone.substring(3, 7) + "  " + phone.substring(7),
                TestUtil.text(page, R.id.phoneNumberText));
        assertTrue(TestUtil.text(page, R.id.reSendMessage).endsWith("s后重新发送"));
        // Idling past the countdown turns the label back into the resend link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("未收到验证码？点此重新发送", TestUtil.text(page, R.id.reSendMessage));
        // The first code is kept so the resend can be shown to issue a different one.
        String first = TestUtil.smsCode(phone);
        page.findViewById(R.id.reSendMessage).performClick();
        assertTrue(TestUtil.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(TestUtil.text(page, R.id.reSendMessage).endsWith("s后重新发送"));
        assertFalse(first.equals(TestUtil.smsCode(phone)));
        // No button is tapped: the page acts on the typed code itself, and a new member goes on to
        // RecommendActivity with the member already stored.
        Activity recommend = enterCode(page, R.id.phoneCodeEdit, TestUtil.smsCode(phone));
        assertEquals(RecommendActivity.class, recommend.getClass());
        assertEquals(phone, ((XActivity) recommend).readSpMemberInfo().getMemberPhone());
        assertEquals(MainActivity.class, enterCode(recommend, R.id.recommendCodeEdit, recommender).getClass());
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void memberTabShowsTheMembersCountsFromTheServer() throws Exception {
        MemberRespon friend = TestUtil.login(TestUtil.freshPhone());
        MemberRespon member = TestUtil.login(TestUtil.freshPhone());
        // Text views in screen order: phone, label, recommend code, then the counts as the server
        // reports them before any recommendation.
        String counts = "[" + member.getMemberPhone() + "] [会员号：] [" + code(member) + "] [2] [优惠券] [0]";
        Activity main = memberTab(counts);
        assertTrue(TestUtil.screen(main), TestUtil.screen(main).contains(counts));
        // The friend is stored so that the recommend request below is sent as the friend, naming
        // the member's code.
        new SpUtils(app).saveSpMemberInfo(friend);
        boolean[] done = {false};
        new OkHttpUtil((XActivity) main).get(API.recommend, Collections.singletonMap("recommendCode", code(member)),
                new XbyOkhttpCallback<MemberRespon>() {
                    @Override public void onResponse(MemberRespon response) { done[0] = true; }
                    @Override public void onFailure(String msg) { }
                });
        assertTrue(TestUtil.idleUntil(() -> done[0], 5000));
        // The member is stored again so the reopened tab loads the member's own counts, now raised
        // by the friend's recommendation.
        new SpUtils(app).saveSpMemberInfo(member);
        main = memberTab("[3] [优惠券] [1]");
        assertTrue(TestUtil.screen(main), TestUtil.screen(main).contains("[3] [优惠券] [1]"));
    }

    @Test
    public void expiredLoginOpensLoginAndLoggingInAgainOpensMain() throws Exception {
        // The token "expired" is refused by the server with 403, so the first request from the
        // member tab sends the app to login.
        storeStaleMember();
        Activity main = memberTab(null);
        Activity login = TestUtil.next(5000);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        // the tab's second call answers "403" too
        TestUtil.idleUntil(() -> ShadowToast.shownToastCount() == 2, 5000);
        // Clears the queued LoginActivity start from the second 403 so that codePage's next()
        // returns the code page.
        shadowOf(app).clearNextStartedActivities();
        Activity page = codePage(login, SEED);
        // Unlike returningMemberGoesBack, where the code page only closes, here MainActivity was
        // finished, so a correct code opens it again.
        assertEquals(MainActivity.class, enterCode(page, R.id.phoneCodeEdit, TestUtil.smsCode(SEED)).getClass());
    }

    @Test
    public void everyCallFormAnswers403ByOpeningLogin() throws Exception {
        storeStaleMember();
        // OkHttpUtil needs an XActivity; LoginActivity serves as one here.
        OkHttpUtil http = new OkHttpUtil((XActivity) TestUtil.launch(new Intent(app, LoginActivity.class)));
        XbyOkhttpCallback<String> ignore = new XbyOkhttpCallback<String>() {
            @Override public void onResponse(String response) { }
            @Override public void onFailure(String msg) { }
        };
        // Each request form (get, post, multipart postForm) is checked to open LoginActivity on
        // its own 403.
        http.get(API.recommend, Collections.singletonMap("recommendCode", "135001"), ignore);
        assertEquals(LoginActivity.class, TestUtil.next(5000).getClass());
        http.post(API.addFeedBack, Collections.singletonMap("feedbackTitle", "t"), ignore);
        assertEquals(LoginActivity.class, TestUtil.next(5000).getClass());
        http.postForm(API.fileUpload, File.createTempFile("photo", ".png"), Collections.singletonMap("oldfileName", ""), ignore);
        assertEquals(LoginActivity.class, TestUtil.next(5000).getClass());
    }

    @Test
    public void loginStopsOnBadPhoneUntickedBoxOrWrongCode() throws Exception {
        String phone = TestUtil.freshPhone();
        Activity login = TestUtil.launch(new Intent(app, LoginActivity.class));
        TextView phoneText = login.findViewById(R.id.userPhoneText);
        ((CheckBox) login.findViewById(R.id.checkRead)).setChecked(true);
        // Dropping the first digit leaves ten digits, which the phone check rejects even with the
        // box ticked.
        phoneText.setText(phone.substring(1));
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkRead)).setChecked(false);
        phoneText.setText(phone);
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("请勾选同意隐私政策", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt opens a page or makes the server issue a code.
        assertNull(TestUtil.next(1000));
        assertNull(TestUtil.smsCode(phone));
        Activity page = codePage(login, phone);
        // Picks a wrong code that cannot equal the real one, whatever the server sent.
        String wrong = TestUtil.smsCode(phone).equals("000000") ? "111111" : "000000";
        assertNull(enterCode(page, R.id.phoneCodeEdit, wrong));
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        // A wrong code stores no member.
        assertNull(((XActivity) page).readSpMemberInfo());
    }

    @Test
    public void returningMemberGoesBack() throws Exception {
        // No member is stored, so the tab shows the login head; SEED then logs in as an existing
        // member.
        Activity main = memberTab(null);
        main.findViewById(R.id.loginHead).performClick();
        Activity page = codePage(TestUtil.next(5000), SEED);
        // For an existing member a correct code opens nothing new: the code page closes and the
        // MainActivity below it stays.
        assertNull(enterCode(page, R.id.phoneCodeEdit, TestUtil.smsCode(SEED)));
        assertTrue(page.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void recommendRefusesOwnCodeAndSkipOpensMain() throws Exception {
        MemberRespon member = TestUtil.login(TestUtil.freshPhone());
        // Starts the app with the member stored so RecommendActivity is opened on top of it.
        main();
        Activity recommend = TestUtil.launch(new Intent(app, RecommendActivity.class));
        // Typing one's own code is refused with a toast and the page stays open.
        assertNull(enterCode(recommend, R.id.recommendCodeEdit, code(member)));
        assertEquals("不能填写自己的推荐码", ShadowToast.getTextOfLatestToast());
        assertFalse(recommend.isFinishing());
        recommend.findViewById(R.id.skipButton).performClick();
        assertEquals(MainActivity.class, TestUtil.next(5000).getClass());
    }

    /**
     * Only an id and a token are set; that is enough for requests to carry a token the server
     * refuses.
     */
    private void storeStaleMember() {
        MemberRespon stale = new MemberRespon();
        stale.setMemberId("1");
        stale.setToken("expired");
        new SpUtils(app).saveSpMemberInfo(stale);
    }

    /** Splash, then MainActivity's fourth tab, once shown (and its recommendation count reads as given). */
    private Activity memberTab(String counts) throws Exception {
        // The fourth footer tab is the member tab; its views are built only once it is shown.
        Activity main = main();
        main.findViewById(R.id.footPage4LinearLayout).performClick();
        // The wait ends once the tab's views exist and, when counts are given, once the screen
        // shows them; its result is ignored, so callers assert on the screen themselves.
        TestUtil.idleUntil(() -> main.findViewById(R.id.recommendTotal) != null
                && (counts == null || TestUtil.screen(main).contains(counts)), 5000);
        return main;
    }

    /** The app's start: Splash, then MainActivity. */
    private Activity main() throws Exception {
        // The package's launch intent starts the splash, which then opens MainActivity.
        TestUtil.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return TestUtil.next(5000);
    }

    /**
     * Fills the phone, ticks the privacy box and taps login, then returns the code page that
     * opens, or null.
     */
    private static Activity codePage(Activity login, String phone) throws Exception {
        ((TextView) login.findViewById(R.id.userPhoneText)).setText(phone);
        ((CheckBox) login.findViewById(R.id.checkRead)).setChecked(true);
        login.findViewById(R.id.loginButton).performClick();
        return TestUtil.next(5000);
    }

    /** Types the code into the page's code box; the activity the page opens, or null. */
    private static Activity enterCode(Activity page, int box, String code) throws Exception {
        ((TextView) page.findViewById(box)).setText(code);
        // Three seconds is the wait for the code to be checked and the next activity to start.
        return TestUtil.next(3000);
    }

    /**
     * A member's recommend code is its numeric id plus 135000, e.g. id "7" gives "135007"; a
     * non-numeric id throws NumberFormatException.
     */
    private static String code(MemberRespon member) {
        return String.valueOf(Integer.parseInt(member.getMemberId()) + 135000);
    }
}
