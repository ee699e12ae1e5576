/*
 * Tests the order list, paying an unpaid order a second time, order details with hurry-up, and
 * finished orders, for custom and product orders. Each test logs a member in through member, which
 * keeps its token, then creates orders on the server with TestUtil.call before opening the
 * screens, so the list reads them back. open scans the list rows for given texts and taps the
 * match. drag feeds touch events to trigger refresh and load-more, and nextPageAfterAFailure first
 * makes one load-more fail, then shows the next one succeed. Server lists fetched with the token
 * confirm what the screens saved.
 */
package com.telsanex.pinterclub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.pinterclub.bean.AppSettingRespon;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.tools.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** My orders, second payment, order info with hurry-up, finished orders (jobs 11, 12). */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    /**
     * Request body for API.payOrder that creates one unpaid custom order; the list shows it as
     * "Q版头像" with "待支付".
     */
    static final String CUSTOM = "{categoryId:1,categoryItemId:1,orderPaytype:1,orderUserimage:'photo.png'}";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by member and sent with every TestUtil.call, so orders are created for the member the
     * screens show.
     */
    String token;

    /** Logs the phone in (a fresh member for null) with the showProduct setting, as Splash leaves it. */
    void member(String phone, boolean showProduct) throws Exception {
        token = TestUtil.login(phone != null ? phone : TestUtil.freshPhone()).getToken();
        AppSettingRespon setting = new AppSettingRespon();
        setting.setShowProduct(showProduct);
        // showProduct decides whether the list shows its custom/product tabs, as
        // emptyListReturnsToTheFirstTabAndTabsNeedShowProduct checks with false.
        new SpUtils(app).saveSpAppSetting(setting);
    }

    RecyclerView orders() throws Exception {
        Activity list = TestUtil.launch(new Intent().setClass(app, MyOrderActivity.class));
        return list.findViewById(R.id.recyclerview);
    }

    /** Waits for the list's first row that shows all the texts, scrolling through it; taps it. */
    static Activity open(RecyclerView rv, String... want) throws Exception {
        // A one-element array lets the lambda hand the matching row out.
        View[] row = new View[1];
        assertTrue(TestUtil.idleUntil(() -> {
            // Positions 0 and count-1 are the refresh header and the footer, so only order rows
            // are checked; each retry rescans from the top and stops at the first match.
            for (int i = 1; i < rv.getAdapter().getItemCount() - 1 && row[0] == null; i++) {
                // Scrolling first binds the row; findViewHolderForAdapterPosition is null for rows
                // not laid out.
                rv.scrollToPosition(i);
                int at = i;
                TestUtil.idleUntil(() -> rv.findViewHolderForAdapterPosition(at) != null, 1000);
                String texts = texts(rv.findViewHolderForAdapterPosition(i).itemView);
                boolean all = true;
                // A row matches only if it contains every wanted text.
                for (String w : want) all &= texts.contains(w);
                if (all) row[0] = rv.findViewHolderForAdapterPosition(i).itemView;
            }
            return row[0] != null;
        }, 5000));
        row[0].performClick();
        // Returns the activity the tapped row opens, or null after three seconds.
        return TestUtil.next(3000);
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        TestUtil.texts(v, sb);
        return sb.toString();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one; null if
     * none matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static View dialogText(String text) {
        // Searches the latest dialog's window, so a dialog must have been shown.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** A slow finger drag from y0 to y1 (no fling), then waits for the list's item count. */
    static void drag(RecyclerView rv, float y0, float y1, int count) throws Exception {
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves a second apart, each a tenth of the way: for 350 to -3000 the first lands
            // at 15, the next at -320; spacing them this far keeps the speed low so no fling
            // starts.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        // A last move and the release at the same point two seconds later leave zero speed at
        // release.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 12000, MotionEvent.ACTION_MOVE, 100, y1, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 12000, MotionEvent.ACTION_UP, 100, y1, 0));
        // Waits for the expected count, then asserts it so a timeout fails here.
        TestUtil.idleUntil(() -> rv.getAdapter().getItemCount() == count, 5000);
        assertEquals(count, rv.getAdapter().getItemCount());
    }

    /** At the end of a list of 11 custom orders: a load-more without network, then one with it brings the next page. */
    static void nextPageAfterAFailure(RecyclerView rv) throws Exception {
        // The toast count before the drag shows whether the failed load-more raised a toast.
        int toasts = ShadowToast.shownToastCount();
        // TestUtil.proxy makes this load-more fail; direct() in finally restores requests even if
        // the assertion throws.
        TestUtil.proxy(1);
        try {
            // After the failed load-more the count stays at 12: ten rows plus header and footer.
            drag(rv, 350, -3000, 12);
            assertTrue(TestUtil.idleUntil(() -> ShadowToast.shownToastCount() > toasts, 5000));
        } finally {
            TestUtil.direct();
        }
        // The retry brings the 11th order: 11 rows plus header and footer make 13.
        drag(rv, 350, -3000, 13);
    }

    @Test
    public void myOrdersInTwoTabsWithPagingAndRefresh() throws Exception {
        member(null, true);
        // Eleven custom orders, one more than a page, so a second page exists.
        for (int i = 0; i < 11; i++) TestUtil.call(token, API.payOrder, CUSTOM);
        // One product order, shown only under the product tab.
        TestUtil.call(token, API.payMxOrder, "{productId:2,productItemId:13,orderPaytype:1,postName:'a',postPhone:'13900000000',postAddress:'x'}");
        RecyclerView rv = orders();
        Activity list = (Activity) rv.getContext();
        TestUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 12, 5000);
        assertEquals(12, rv.getAdapter().getItemCount()); // a page of 10, the refresh header and the footer
        assertTrue(list.findViewById(R.id.orderTypeLin).isShown());
        assertTrue(texts(rv.getChildAt(1)).contains("Q版头像"));
        assertTrue(texts(rv.getChildAt(1)).contains("待支付"));
        nextPageAfterAFailure(rv); // up to the end: the next page
        // Dragging down from the top refreshes, and the list drops back to the first page of 12.
        drag(rv, 0, 3000, 12); // back to the top and pull down: the first page again
        list.findViewById(R.id.productOrderLin).performClick();
        // The product tab holds one order, plus header and footer.
        TestUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 3, 5000);
        assertTrue(texts(rv.getChildAt(1)).contains("定制马克杯"));
        // MyOrderActivityCopy is checked to load and page the same way.
        RecyclerView copy = TestUtil.launch(new Intent(app, MyOrderActivityCopy.class)).findViewById(R.id.recyclerview);
        TestUtil.idleUntil(() -> copy.getAdapter().getItemCount() == 12, 5000);
        nextPageAfterAFailure(copy);
    }

    @Test
    public void emptyListReturnsToTheFirstTabAndTabsNeedShowProduct() throws Exception {
        // With showProduct false the list hides its tabs.
        member(null, false);
        MainActivity main = (MainActivity) TestUtil.launch(new Intent(app, MainActivity.class));
        main.findViewById(R.id.footPage4LinearLayout).performClick();
        TestUtil.idleUntil(() -> main.findViewById(R.id.myOrder) != null, 3000);
        main.findViewById(R.id.myOrder).performClick();
        Activity list = TestUtil.next(3000);
        assertFalse(list.findViewById(R.id.orderTypeLin).isShown());
        // A new member has no orders, so the empty view appears.
        assertTrue(TestUtil.idleUntil(() -> list.findViewById(R.id.emptyView).isShown(), 5000));
        list.findViewById(R.id.emptyView).performClick();
        // Tapping the empty view sets result code 2 for MainActivity.
        assertEquals(2, shadowOf(list).getResultCode());
        TestUtil.back(list, main);
        // Back in MainActivity, the first fragment is shown again.
        assertTrue(TestUtil.idleUntil(() -> !main.getSupportFragmentManager().getFragments().get(0).isHidden(), 3000));
    }

    @Test
    public void unpaidOrderPaysAgainAfterNewPhotoAndMessage() throws Exception {
        member(null, true);
        TestUtil.call(token, API.payOrder, CUSTOM);
        RecyclerView rv = orders();
        Activity list = (Activity) rv.getContext();
        Activity pay = open(rv, "待支付");
        assertTrue(texts(pay.getWindow().getDecorView()).contains("Q版单人"));
        // The order number is kept to find the same order in the server's list after paying.
        String num = TestUtil.text(pay, R.id.orderNumText);
        // a new photo from the device's pictures, uploaded
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // One image in Pictures gives the picker's grid a single entry to tap.
        Files.copy(new File("stubs/server/images/sun.png").toPath(), new File(pictures, "sun.png").toPath());
        pay.findViewById(R.id.reUploadImage).performClick();
        Activity picker = TestUtil.next(3000);
        // The grid is the second child of the picker's root view.
        RecyclerView grid = (RecyclerView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        grid.getChildAt(0).performClick();
        TestUtil.back(picker, pay);
        // After the upload the order's image name is no longer photo.png; the new one starts with
        // "m".
        assertTrue(TestUtil.idleUntil(() -> ((SecondPayOrderActivity) pay).orderInfo.get("orderUserimage").toString().startsWith("m"), 5000));
        // a new message
        pay.findViewById(R.id.orderLeaveMesgText).performClick();
        Activity message = TestUtil.next(3000);
        ((EditText) message.findViewById(R.id.feedBackContent)).setText("请把背景画成海边，谢谢画师");
        message.findViewById(R.id.headRightLinearLayout).performClick();
        TestUtil.back(message, pay);
        // pay: Alipay's stand-in answers unpaid
        pay.findViewById(R.id.payOrderButton).performClick();
        assertTrue(TestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertNotNull(dialogText("您已经取消支付"));
        // Even though payment did not finish, the server's list already holds the new message and
        // image for this order.
        String kept = TestUtil.call(token, API.memberOrderList + "?pageIndex=0&pageSize=10", null);
        assertTrue(kept.contains("请把背景画成海边，谢谢画师"));
        assertTrue(kept.contains("\"orderUserimage\":\"m"));
        // Custom order numbers start with "DZ".
        assertTrue(num.startsWith("DZ") && kept.contains("\"orderNum\":\"" + num + "\""));
        dialogText("返回").performClick();
        TestUtil.call(token, API.payOrder, CUSTOM); // another order, seen once the list refreshes on return
        TestUtil.back(pay, list);
        // Returning refreshes the list: two orders plus header and footer make 4.
        assertTrue(TestUtil.idleUntil(() -> rv.getAdapter().getItemCount() == 4, 5000));
    }

    @Test
    public void productSecondPaymentChecksTheNewAddressAndGoesToWeChat() throws Exception {
        member(null, true);
        TestUtil.call(token, API.payMxOrder, "{productId:2,productItemId:13,orderPaytype:2,postName:'a',postPhone:'13900000000',"
                + "postProvience:'p',postCity:'c',postDistrict:'d',postAddress:'x'}");
        RecyclerView rv = orders();
        ((Activity) rv.getContext()).findViewById(R.id.productOrderLin).performClick();
        Activity pay = open(rv, "定制马克杯", "待支付");
        String num = TestUtil.text(pay, R.id.orderNumText);
        pay.findViewById(R.id.addressLable).performClick();
        Activity edit = TestUtil.next(3000);
        // The district field joins province, city and district with "-": 'p', 'c', 'd' gives
        // "p-c-d".
        assertEquals("p-c-d", ((TextView) edit.findViewById(R.id.postDistrictText)).getText().toString());
        int[] fields = {R.id.postNameText, R.id.postPhoneText, R.id.postDistrictText, R.id.postAddressText};
        String[] toasts = {"请输入收货人姓名", "请输入收货人手机号", "请选择所在区域", "请输入详细地址"};
        // Each field is emptied in turn, save is tapped and its toast checked, then the value is
        // put back, so only one field is empty at a time.
        for (int i = 0; i < fields.length; i++) {
            String was = ((TextView) edit.findViewById(fields[i])).getText().toString();
            ((TextView) edit.findViewById(fields[i])).setText("");
            edit.findViewById(R.id.saveAddressButton).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ((TextView) edit.findViewById(fields[i])).setText(was);
        }
        // None of the four saves passed, so the edit page is still open.
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.postDistrictText).performClick();
        // Cancelling the region picker shows "已取消"; confirming keeps its default selection, which
        // the server's list reports at the end.
        dialogText("取消").performClick();
        assertTrue(TestUtil.idleUntil(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()), 3000));
        edit.findViewById(R.id.postDistrictText).performClick();
        dialogText("确定").performClick();
        ((EditText) edit.findViewById(R.id.postNameText)).setText("李雷");
        edit.findViewById(R.id.saveAddressButton).performClick();
        TestUtil.back(edit, pay);
        // The address label shows name and phone separated by two spaces.
        assertTrue(texts(pay.findViewById(R.id.addressLable)).contains("李雷  13900000000"));
        pay.findViewById(R.id.payOrderButton).performClick(); // WeChat's SDK takes over
        // The payment page finishes once payment is handed off.
        assertTrue(TestUtil.idleUntil(pay::isFinishing, 5000));
        // Product order numbers start with "YP".
        String kept = TestUtil.call(token, API.memberProductOrderList + "?pageIndex=0&pageSize=10", null);
        assertTrue(kept, kept.contains("\"postName\":\"李雷\"") && kept.contains("\"postProvience\":\"北京市\"")
                && kept.contains("\"postDistrict\":\"东城区\"") && num.startsWith("YP") && kept.contains("\"orderNum\":\"" + num + "\""));
    }

    @Test
    public void orderInTheMakingShowsDetailsAddressAndHurriesUp() throws Exception {
        member("13800138000", true);
        Activity info = open(orders(), "手绘油画", "制作中"); // seed order 4, hurried by this test alone
        // Details load after the page opens, so the order's message is awaited.
        assertTrue(TestUtil.idleUntil(() -> texts(info.getWindow().getDecorView()).contains("背景用浅蓝色"), 5000));
        assertTrue(texts(info.getWindow().getDecorView()).contains("王小明  13800138000"));
        // The address page shows the region joined by "-" and the street.
        info.findViewById(R.id.addressLable).performClick();
        String address = texts(TestUtil.next(3000).getWindow().getDecorView());
        assertTrue(address, address.contains("广东省-深圳市-南山区") && address.contains("科技园路1号"));
        // After a successful hurry-up the button is hidden and the hurried label shown.
        info.findViewById(R.id.cuiyixiaBtn).performClick();
        assertTrue(TestUtil.idleUntil(() -> "已催工...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(info.findViewById(R.id.cuiyixiaBtn).isShown());
        assertTrue(info.findViewById(R.id.yicuigongText).isShown());
    }

    @Test
    public void productOrderHurriesUpOnceADay() throws Exception {
        member("13800138000", true);
        RecyclerView rv = orders();
        ((Activity) rv.getContext()).findViewById(R.id.productOrderLin).performClick();
        Activity info = open(rv, "定制马克杯", "制作中"); // seed order 7, hurried by this test alone
        // The button gets its listener only once details load, so the test waits for it.
        assertTrue(TestUtil.idleUntil(() -> info.findViewById(R.id.cuiyixiaBtn).hasOnClickListeners(), 5000));
        info.findViewById(R.id.cuiyixiaBtn).performClick();
        assertTrue(TestUtil.idleUntil(() -> "已催工...".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The header's left button closes the details and returns to the same list.
        info.findViewById(R.id.headLeftLinearLayout).performClick();
        Activity again = open(rv, "定制马克杯", "制作中");
        // Reopened, the order still shows as hurried, since that state comes from the server.
        assertTrue(TestUtil.idleUntil(() -> again.findViewById(R.id.yicuigongText).isShown(), 5000));
        assertFalse(again.findViewById(R.id.cuiyixiaBtn).isShown());
    }

    @Test
    public void finishedOrdersShowDownloadShareAndMore() throws Exception {
        member("13800138000", true);
        // Granting write permission lets the download save into Pictures.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView rv = orders();
        Activity done = open(rv, "手绘油画", "已完成"); // seed order 1: two finished images
        // The banner's first child is its ViewPager; two pages mean both finished images are
        // shown.
        ViewPager banner = (ViewPager) ((ViewGroup) done.findViewById(R.id.priviewImageBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // On a finished order the same button id saves the images instead of hurrying up.
        done.findViewById(R.id.cuiyixiaBtn).performClick();
        assertTrue(TestUtil.idleUntil(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()), 5000));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Each saved file must equal the server's image byte for byte.
        for (String name : new String[]{"ink.png", "rose.png"}) {
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/images/" + name).toPath()),
                    Files.readAllBytes(new File(pictures, name).toPath()));
        }
        done.findViewById(R.id.shareMyOrderBtn).performClick();
        ImageView shared = ShadowDialog.getLatestDialog().findViewById(R.id.shareOrderImage);
        // The share dialog's image loads asynchronously, so the test waits for its drawable.
        assertTrue(TestUtil.idleUntil(() -> shared.getDrawable() != null, 5000));
        ShadowDialog.getLatestDialog().dismiss();
        done.findViewById(R.id.moreBtn).performClick();
        Activity category = TestUtil.next(3000);
        assertTrue(category instanceof ProductActivity && done.isFinishing());
        // "More" on this custom order opens ProductActivity for category 2 and closes the details.
        assertEquals(2L, category.getIntent().getLongExtra("categoryId", 0));

        ((Activity) rv.getContext()).findViewById(R.id.productOrderLin).performClick();
        Activity product = open(rv, "定制抱枕", "已完成"); // seed order 6
        ViewPager images = (ViewPager) ((ViewGroup) product.findViewById(R.id.orderUserImageBanner)).getChildAt(0);
        assertEquals(1, images.getAdapter().getCount());
        product.findViewById(R.id.moreBtn).performClick();
        // "More" on a product order opens MainActivity instead and closes the details.
        assertTrue(TestUtil.next(3000) instanceof MainActivity && product.isFinishing());
    }
}
