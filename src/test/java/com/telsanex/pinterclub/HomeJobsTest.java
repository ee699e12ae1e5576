/*
 * Runs the app's home flows in Robolectric: launch through the package's launcher intent, the
 * first-run agreement and article pop-up, each foot-bar tab, settings, feedback and sharing. main
 * starts the app as the launcher does and can accept the agreement. shown reads the latest dialog
 * that is still showing. tab taps a foot-bar button and waits for that fragment to be visible.
 * page reads what a WebView page was given to load. What the pinterClubSetting preferences hold
 * decides whether the agreement appears on a launch; tests that change the network route restore
 * it in finally.
 */
package com.telsanex.pinterclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telsanex.pinterclub.bean.AppSettingRespon;
import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.bean.OrderBean;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.tools.ArticleShowDialog;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/** Issue 4's jobs: start, agreement and article pop-up, the four tabs, the pages, settings, feedback, share. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /** A free item: payOrder type 3 finishes it at once, a finished work. */
    private static final String FREE = "{categoryId:3,categoryItemId:5,orderPaytype:'3',orderUserimage:'photo.png'}";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Splash, then MainActivity, as Android starts the app; agrees to the first-run dialog when asked. */
    private static Activity main(boolean agree) throws Exception {
        // The launcher intent opens the first screen. next waits up to 5000 ms for the screen that
        // one starts, which the tests expect to be MainActivity.
        TestUtil.launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        Activity main = TestUtil.next(5000);
        // shown(0) allows no time for the agreement to appear, so it must already be up; otherwise
        // shown returns null.
        if (agree) shown(0).findViewById(R.id.custom_dialog_ok).performClick();
        return main;
    }

    /** The dialog shown last, if it is (still) showing within ms. */
    private static Dialog shown(long ms) throws Exception {
        TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), ms);
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, which lets tests assert that no pop-up came.
        return d != null && d.isShowing() ? d : null;
    }

    /** What the page's WebView shows: the url it loads, else the HTML. */
    private static String page(Activity page) {
        org.robolectric.shadows.ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.customerServiceView));
        // Pages loaded by url report that url. Pages built from HTML have none, so the data passed
        // to loadDataWithBaseURL is returned instead.
        return web.getLastLoadedUrl() != null ? web.getLastLoadedUrl() : web.getLastLoadDataWithBaseURL().data;
    }

    /** Taps tab i of the foot bar; its fragment. */
    private static <T> T tab(Activity main, int i, Class<T> type) throws Exception {
        // i runs from 0 to 3 over the four foot-bar buttons, in order.
        int id = new int[]{R.id.footPage1LinearLayout, R.id.footPage2LinearLayout, R.id.footPage3LinearLayout, R.id.footPage4LinearLayout}[i];
        main.findViewById(id).performClick();
        // The one-slot array lets the lambda store the fragment; it stays null if no visible
        // fragment of that type appears within 1000 ms.
        T[] found = (T[]) new Object[1];
        TestUtil.idleUntil(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.isVisible()) found[0] = type.cast(f);
            return found[0] != null;
        }, 1000);
        return found[0];
    }

    /** Row pos of the list, laid out. */
    private static View row(RecyclerView list, int pos) {
        // Idles 100 ms so layout can bind the rows. Unlike the checkout tests' row it does not
        // poll, so a row bound later than that gives no holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; each call sends a single
        // event.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger down at ys[0], moved through the others, lifted at the last. */
    private static void drag(View v, int... ys) {
        touch(v, MotionEvent.ACTION_DOWN, 50, ys[0]);
        // The loop starts at ys[0], so the first move repeats the down point. drag(v, 100, ...,
        // 460, 460) pulls 360 px and holds at the end before lifting.
        for (int y : ys) touch(v, MotionEvent.ACTION_MOVE, 50, y);
        touch(v, MotionEvent.ACTION_UP, 50, ys[ys.length - 1]);
    }

    /** The pop-up's page i (the banner's pager holds the pages in order). */
    private static void tapArticle(Dialog popup, int i) {
        ((ViewGroup) ((ViewGroup) popup.findViewById(R.id.article_show_dialog_banner)).getChildAt(0)).getChildAt(i).performClick();
    }


    @Test
    public void startFallsBackToTheBundledSettings() throws Exception {
        try {
            // Both failures, an unreachable server and a 502 with an empty body, must fall back to
            // the settings bundled with the app, whose total order count is 12860.
            TestUtil.proxy(1); // the server can't be reached
            Activity main = main(false);
            assertEquals(MainActivity.class, main.getClass());
            assertEquals("12860", ((XActivity) main).readSpAppSetting().getTotalOrderNum());
            // Clearing the stored settings stops the second launch from reusing what the first one
            // saved, so the fallback is exercised again.
            app().getSharedPreferences("pinterClubSetting", 0).edit().clear().commit();
            TestUtil.gateway(502, null); // a gateway answers with an empty body
            main = main(false);
            assertEquals("12860", ((XActivity) main).readSpAppSetting().getTotalOrderNum());
        } finally {
            TestUtil.direct();
        }
    }

    @Test
    public void agreementLinksAgreeThenArticle() throws Exception {
        Activity main = main(false);
        Dialog agreement = shown(0);
        TextView message = agreement.findViewById(R.id.custom_dialog_message);
        // The agreement text carries the link spans: links[0] opens the user agreement and
        // links[1] the privacy policy.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        links[0].onClick(message); // as a tap on the link does
        assertTrue(page(TestUtil.next(1000)).contains("用户协议"));
        links[1].onClick(message);
        assertTrue(page(TestUtil.next(1000)).contains("隐私政策"));
        // Agreeing dismisses the dialog and records readAgree, and the next asserts check that
        // Bugly and X5 are started.
        agreement.findViewById(R.id.custom_dialog_ok).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(((XActivity) main).isReadAgree());
        assertNotNull(Bugly.applicationContext);
        assertTrue(QbSdk.getIsInitX5Environment());
        // The article pop-up comes after agreement, so it is given up to 5000 ms.
        Dialog popup = shown(5000);
        assertTrue(popup instanceof ArticleShowDialog);
        tapArticle(popup, 0); // article 1: a url
        assertEquals("https://example.com/", page(TestUtil.next(1000)));
        // Opening an article also closes the pop-up.
        assertFalse(popup.isShowing());
    }

    @Test
    public void agreementUntilAcceptedArticleUntilRead() throws Exception {
        main(false);
        Dialog first = shown(0);
        // A second launch before agreeing shows a new agreement dialog, not the first one.
        main(false);
        Dialog again = shown(0);
        assertTrue(again != first && again.findViewById(R.id.custom_dialog_ok) != null);
        again.findViewById(R.id.custom_dialog_ok).performClick();
        shown(5000).findViewById(R.id.article_show_dialog_close).performClick(); // closed unread
        // A pop-up closed unread comes back on the next launch. Once article 2 has been opened, a
        // later launch shows no dialog within 1500 ms.
        main(false);
        Dialog popup = shown(5000);
        assertTrue(popup instanceof ArticleShowDialog);
        tapArticle(popup, 1); // article 2: its text
        assertTrue(page(TestUtil.next(1000)).contains("请上传清晰的正脸照片"));
        main(false);
        assertNull(shown(1500));
    }

    @Test
    public void firstTabListsRefreshAndOpensACategory() throws Exception {
        Activity main = main(true);
        RecyclerView grid = main.findViewById(R.id.firstRecyclerview), pinters = main.findViewById(R.id.secondRecyclerview);
        // Waits until the painter list has its 2 rows; the grid's 3 categories and the banner's 2
        // pages are then checked at once.
        assertTrue(TestUtil.idleUntil(() -> pinters.getAdapter().getItemCount() == 2, 5000));
        assertEquals(3, grid.getAdapter().getItemCount());
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.firstbanner)).getChildAt(0);
        assertEquals(2, ((android.support.v4.view.ViewPager) pager).getAdapter().getCount());
        // A 360 px pull on the refresh layout empties the grid at once, then both lists reload to
        // the same counts.
        drag(main.findViewById(R.id.pull_to_refresh), 100, 190, 280, 370, 460, 460);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertTrue(TestUtil.idleUntil(() -> pinters.getAdapter().getItemCount() == 2, 5000));
        assertEquals(3, grid.getAdapter().getItemCount());
        pager.getChildAt(0).performClick(); // banner 1 opens category 2
        assertEquals(2L, TestUtil.next(1000).getIntent().getLongExtra("categoryId", 0));
        // Grid row 2 opens category 3 and banner page 1 opens category 2, each as the categoryId
        // extra.
        row(grid, 2).performClick();
        Activity product = TestUtil.next(1000);
        assertEquals(ProductActivity.class, product.getClass());
        assertEquals(3L, product.getIntent().getLongExtra("categoryId", 0));
        // a worker thread's toast shows on the screen, and the thread goes on
        FirstFragment first = tab(main, 0, FirstFragment.class);
        Thread worker = new Thread(() -> first.showToastOnTask("已完成"));
        worker.start();
        // The worker must end within 3000 ms while the main looper is not running, so
        // showToastOnTask must not wait for the main thread. Idling afterwards shows the toast.
        worker.join(3000);
        assertFalse(worker.isAlive());
        assertTrue(TestUtil.idleUntil(() -> "已完成".equals(ShadowToast.getTextOfLatestToast()), 1000));
    }

    @Test
    public void secondTabCountAndWorksPaged() throws Exception {
        String token = TestUtil.newMember().getToken();
        // Eleven free orders give one more work than the first page of 10, so a second page has to
        // load.
        for (int i = 0; i < 11; i++) TestUtil.call(token, API.payOrder, FREE);
        Activity main = main(true);
        SecondFragment works = tab(main, 1, SecondFragment.class);
        // The count shown on the tab equals the total in the stored settings.
        assertEquals(((XActivity) main).readSpAppSetting().getTotalOrderNum(), TestUtil.text(main, R.id.totalNum));
        assertTrue(TestUtil.idleUntil(() -> works.mDataList.size() == 10, 5000));
        works.mRecyclerView.smoothScrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TestUtil.idleUntil(() -> works.mDataList.size() > 10, 5000));
        HashSet<Long> ids = new HashSet<>();
        for (com.telsanex.pinterclub.bean.DisplayRespon w : works.mDataList) ids.add(w.getOrderId());
        // No order id appears twice after paging.
        assertEquals(works.mDataList.size(), ids.size());
        works.mRecyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pulling to refresh from the top resets the list to the first page of 10.
        drag(works.mRecyclerView, 100, 190, 280, 370, 460, 460);
        assertTrue(TestUtil.idleUntil(() -> works.mDataList.size() == 10, 5000));
    }

    @Test
    public void thirdTabOnlyWithShowProduct() throws Exception {
        Activity main = main(true);
        ThirdFragment products = tab(main, 2, ThirdFragment.class);
        assertTrue(TestUtil.idleUntil(() -> products.mDataList.size() == 2, 5000));
        // Row 2 is the second product, row 0 being the header, hence mDataList.get(1).
        row(products.mRecyclerView, 2).performClick(); // the second product
        Activity product = TestUtil.next(1000);
        assertEquals(MxProductActivity.class, product.getClass());
        assertEquals((long) products.mDataList.get(1).getProductId(), product.getIntent().getLongExtra("productId", 0));
        AppSettingRespon settings = ((XActivity) main).readSpAppSetting();
        // With showProduct saved as false, a new MainActivity hides the third foot-bar button.
        settings.setShowProduct(false);
        ((XActivity) main).saveSpAppSetting(settings);
        Activity without = TestUtil.launch(new Intent(main, MainActivity.class));
        assertEquals(View.GONE, without.findViewById(R.id.footPage3LinearLayout).getVisibility());
    }

    @Test
    public void fourthTabAsGuest() throws Exception {
        // Presetting readAgree makes this launch behave as a later one: there is no agreement
        // dialog, and the SDKs start at launch.
        app().getSharedPreferences("pinterClubSetting", 0).edit().putBoolean("readAgree", true).commit(); // a later launch
        Activity main = main(false);
        tab(main, 3, FourFragment.class);
        assertTrue(main.findViewById(R.id.memberInfoText).getVisibility() != View.VISIBLE);
        // Each of these buttons sends a guest to LoginActivity.
        for (int id : new int[]{R.id.loginHead, R.id.myOrder, R.id.shareFriendButton, R.id.myCouponBtn}) {
            main.findViewById(id).performClick();
            assertEquals(LoginActivity.class, TestUtil.next(1000).getClass());
        }
        main.findViewById(R.id.checkUpdate).performClick();
        TestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        // The update check's toast is one of the three Beta messages, depending on how the check
        // ends.
        assertTrue(Arrays.asList(Beta.strToastCheckingUpgrade, Beta.strToastYourAreTheLatestVersion,
                Beta.strToastCheckUpgradeError).contains(ShadowToast.getTextOfLatestToast()));
        File data = new File(app().getApplicationInfo().dataDir); // this launch started the SDKs: X5's folder is there
        // A folder whose name starts with app_tbs appearing in the data directory shows that X5
        // started.
        assertTrue(TestUtil.idleUntil(() -> data.list((dir, name) -> name.startsWith("app_tbs")).length > 0, 5000));
        main.findViewById(R.id.customerService).performClick();
        // The customer service page carries the phone number from the settings.
        assertTrue(page(TestUtil.next(1000)).contains("400-000-0000"));
        main.findViewById(R.id.headRightLinearLayout).performClick();
        assertEquals(SettingActivity.class, TestUtil.next(1000).getClass());
    }

    @Test
    public void settingsPagesCacheLogoutAndCancel() throws Exception {
        Activity main = main(true);
        File junk = new File(app().getCacheDir(), "junk");
        // A 4096-byte file in the cache makes the shown size non-zero, in KB.
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        tab(main, 3, FourFragment.class);
        main.findViewById(R.id.headRightLinearLayout).performClick();
        Activity settings = TestUtil.next(1000);
        assertEquals("当前版本：V1.0.0", TestUtil.text(settings, R.id.versionCodeText));
        assertTrue(TestUtil.text(settings, R.id.cacheNumText).endsWith("KB"));
        settings.findViewById(R.id.clearCache).performClick();
        // Clearing the cache shows 0K and deletes the file.
        assertEquals("0K", TestUtil.text(settings, R.id.cacheNumText));
        assertFalse(junk.exists());
        int[] rows = {R.id.agreement, R.id.privacyPolic, R.id.aboutUs};
        String[] pages = {"用户协议", "隐私政策", "关于我们"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertTrue(page(TestUtil.next(1000)).contains(pages[i]));
        }
        // Guests see no logout button, and the feedback row sends them to login.
        assertEquals(View.GONE, settings.findViewById(R.id.logoutBtn).getVisibility());
        settings.findViewById(R.id.feedBackUs).performClick(); // a guest logs in first
        assertEquals(LoginActivity.class, TestUtil.next(1000).getClass());

        TestUtil.newMember();
        settings = TestUtil.launch(new Intent(main, SettingActivity.class));
        // Logging out clears the stored member, finishes MainActivity and opens login.
        settings.findViewById(R.id.logoutBtn).performClick();
        assertNull(((XActivity) settings).readSpMemberInfo());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, TestUtil.next(1000).getClass());

        TestUtil.newMember();
        settings = TestUtil.launch(new Intent(main, SettingActivity.class));
        settings.findViewById(R.id.cancelBtn).performClick();
        // Cancelling the account-cancel confirmation keeps the member; confirming it clears the
        // member and opens login.
        shown(0).findViewById(R.id.custom_dialog_cancel).performClick();
        assertNotNull(((XActivity) settings).readSpMemberInfo());
        settings.findViewById(R.id.cancelBtn).performClick();
        shown(0).findViewById(R.id.custom_dialog_ok).performClick();
        assertNull(((XActivity) settings).readSpMemberInfo());
        assertEquals(LoginActivity.class, TestUtil.next(1000).getClass());
    }

    @Test
    public void feedbackSentThankedAndClosed() throws Exception {
        TestUtil.newMember();
        Activity settings = TestUtil.launch(new Intent(app(), SettingActivity.class));
        settings.findViewById(R.id.feedBackUs).performClick();
        Activity feedback = TestUtil.next(1000);
        ((EditText) feedback.findViewById(R.id.feedBackTitle)).setText("建议");
        ((EditText) feedback.findViewById(R.id.feedBackContent)).setText("希望多一些油画的风格");
        // The counters read length/limit: 2 of 13 for the title and 10 of 200 for the content, so
        // the content meets the ten-character minimum exactly.
        assertEquals("2/13字", TestUtil.text(feedback, R.id.feedBackTitleLength));
        assertEquals("10/200字", TestUtil.text(feedback, R.id.feedBackContentLength));
        feedback.findViewById(R.id.feedBackButton).performClick();
        // A valid send closes the page and then thanks the user with a toast.
        assertTrue(TestUtil.idleUntil(feedback::isFinishing, 5000));
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsTitleAndTenCharacters() throws Exception {
        TestUtil.newMember();
        Activity feedback = TestUtil.launch(new Intent(app(), FeedBackActivity.class));
        EditText title = feedback.findViewById(R.id.feedBackTitle), content = feedback.findViewById(R.id.feedBackContent);
        View send = feedback.findViewById(R.id.feedBackButton);
        // The checks run title first, then empty content, then content under ten characters; each
        // one only shows a toast.
        send.performClick();
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());
        title.setText("一二三四五六七八九十一二三");
        title.setSelection(13);
        title.getText().append("四"); // a 14th character is refused
        assertEquals(13, title.length());
        send.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        content.setText("九个字的反馈内容呢");
        send.performClick();
        assertEquals("内容长度不少于10个字", ShadowToast.getTextOfLatestToast());
        // The always-false condition just idles for 300 ms, so any late finish would have happened
        // before the last assert.
        TestUtil.idleUntil(() -> false, 300);
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void shareCodeOrderImageAndSave() throws Exception {
        // The activity-info page's share button needs a login first. Once logged in, the member's
        // share code is memberId + 135000.
        Activity info = TestUtil.launch(new Intent(main(false), CustomerServiceActivity.class).putExtra("pageType", "activityInfo"));
        assertTrue(page(info).contains("活动说明"));
        info.findViewById(R.id.headRightLinearLayout).performClick(); // a guest logs in first
        assertEquals(LoginActivity.class, TestUtil.next(1000).getClass());
        MemberRespon member = TestUtil.newMember();
        String code = String.valueOf(Integer.parseInt(member.getMemberId()) + 135000);
        info.findViewById(R.id.headRightLinearLayout).performClick();
        Dialog share = shown(0);
        assertEquals(code, ((TextView) share.findViewById(R.id.shareCode)).getText().toString());
        // Shared from this page, the dialog shows no order image; shared from a finished order, it
        // does.
        assertEquals(View.GONE, share.findViewById(R.id.shareOrderImage).getVisibility());

        // A free order finishes at once, which gives a finished work to share.
        TestUtil.call(member.getToken(), API.payOrder, FREE);
        OrderBean order = JSON.parseArray(TestUtil.call(member.getToken(), API.memberOrderList + "?pageIndex=0&pageSize=10", null), OrderBean.class).get(0);
        Activity finished = TestUtil.launch(new Intent(app(), MyOrderFinishActivity.class).putExtra("orderInfo", order));
        finished.findViewById(R.id.shareMyOrderBtn).performClick();
        share = shown(0);
        assertEquals(code, ((TextView) share.findViewById(R.id.shareCode)).getText().toString());
        assertEquals(View.VISIBLE, share.findViewById(R.id.shareOrderImage).getVisibility());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        share.findViewById(R.id.saveButton).performClick(); // storage is asked for first; the dialog waits
        assertTrue(share.isShowing());
        // requestedPermissions[1] is storage, so at least two permissions are asked for together.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(finished).getLastRequestedPermission().requestedPermissions[1]);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.findViewById(R.id.saveButton).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Once storage is granted, the image is saved in Pictures as exactly one non-empty file
        // whose name starts with share_.
        File[] saved = pictures.listFiles((d, name) -> name.startsWith("share_"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
