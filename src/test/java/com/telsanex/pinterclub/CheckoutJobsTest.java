/*
 * Drives the category page, the product page, both checkout screens, the coupon list and the
 * message editor through Robolectric. It asserts the screen text and the orders the server returns
 * afterwards. Most tests make their own member with TestUtil.newMember, then walk the screens with
 * the helpers here: checkout opens a page and steps to PayOrderActivity, pickPhoto uploads an
 * image, and row waits for a bound list row. newestOrder reads the stored order back. Alipay is
 * left as is in most tests, so paying ends cancelled; PaidTask applies only through the @Config on
 * the one test that needs a paid answer.
 */
package com.telsanex.pinterclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.telsanex.pinterclub.bean.CouponRespon;
import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.bean.OrderBean;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.tools.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Map;
import java.util.function.Predicate;

/** Jobs 8, 9, 10 and 13: category and product pages, both checkouts (photo, coupon, message, address, payment), my coupons. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {
    /** Alipay answering paid: only this test class makes it so. */
    @Implements(PayTask.class)
    public static class PaidTask {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            // Replaces the SDK call, so no payment screen opens; the returned map holds only the
            // resultStatus key.
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * performClick runs the listeners at once; an id missing from the current layout makes
     * findViewById return null and the call throw.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Predicate<View> p) {
        // Depth-first in child order with the root tested first, so the first matching view in
        // layout order wins; returns null when nothing matches.
        if (p.test(v)) return (T) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the shown dialog's button with that text. */
    static void tapDialog(String label) {
        // Only the most recently created dialog is searched, so a label that also appears in an
        // older dialog is not hit.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, v -> v instanceof TextView && label.equals(((TextView) v).getText().toString())).performClick();
        // Idling the main looper lets work posted by the click, such as a dismissal or a
        // navigation, run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of the list (the XRecyclerView's header is its row 0), once it is bound. */
    static View row(RecyclerView list, int i) throws Exception {
        // The outcome of the 5000 ms wait is not checked here; the next line needs a bound holder
        // at that position.
        TestUtil.idleUntil(() -> list.findViewHolderForAdapterPosition(i) != null, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static View row(Activity a, int listId, int i) throws Exception {
        return row((RecyclerView) a.findViewById(listId), i);
    }

    static boolean showing(Activity a, String text) throws Exception {
        // Both substrings must appear in the same screen dump, so matching text outside a dialog
        // does not count.
        return TestUtil.idleUntil(() -> TestUtil.screen(a).contains("dialog:") && TestUtil.screen(a).contains(text), 5000);
    }

    static JSONObject newestOrder(String token, String listUrl) throws Exception {
        // Asks for page 0 with size 1 and takes its only element, the order these tests treat as
        // the one just placed.
        return JSON.parseArray(TestUtil.call(token, listUrl + "?pageIndex=0&pageSize=1", null)).getJSONObject(0);
    }

    /** The category page as FirstFragment opens it, item i tapped (0: the cheapest, selected first), then the next step. */
    static PayOrderActivity checkout(long categoryId, int i) throws Exception {
        Activity p = TestUtil.launch(new Intent(app(), ProductActivity.class).putExtra("categoryId", categoryId));
        View chip = row(p, R.id.productItems, i);
        // Item 0 is already selected when the page opens, and tapping a selected chip clears it
        // (see the category test), so item 0 is left untouched.
        if (i > 0) chip.performClick();
        click(p, R.id.stepButton);
        // The cast fails if the step button opened any screen other than PayOrderActivity.
        return (PayOrderActivity) TestUtil.next(5000);
    }

    /** A real PNG in Pictures, picked in the image selector and uploaded. */
    static void pickPhoto(PayOrderActivity pay) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs runs before the copy, which needs the folder to exist. REPLACE_EXISTING lets
        // several pickPhoto calls in one test reuse me.png.
        dir.mkdirs();
        Files.copy(new File("stubs/server/images/photo.png").toPath(), new File(dir, "me.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Granted before the tap so the picker opens at once instead of asking for storage.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(pay, R.id.imagePicker);
        Activity picker = TestUtil.next(5000);
        row((RecyclerView) find(picker.getWindow().getDecorView(), v -> v instanceof RecyclerView), 0).performClick();
        TestUtil.back(picker, pay);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.priviewImage).getVisibility());
        // The preview shows at once, but orderUserimage is set only when the upload answers, so
        // this waits up to 5000 ms for it.
        assertTrue(TestUtil.idleUntil(() -> pay.orderInfo.get("orderUserimage") != null, 5000));
    }

    @Test
    public void categoryPageSelectsTheCheapestItemAndOpensTheCheckout() throws Exception {
        ProductActivity a = (ProductActivity) TestUtil.launch(new Intent(app(), ProductActivity.class).putExtra("categoryId", 1L));
        // Waiting for row 1 makes sure the items are bound. The preselected cheapest item shows
        // 39.9 with an original price of ¥59.0.
        row(a, R.id.productItems, 1);
        assertEquals("39.9", TestUtil.text(a, R.id.productMoney));
        assertEquals("¥59.0", TestUtil.text(a, R.id.productOrginMoney));
        // Tapping the second item switches both prices. Tapping it again below clears the
        // selection: the price becomes the range over all items and the original price is hidden.
        row(a, R.id.productItems, 1).performClick();
        assertEquals("69.9", TestUtil.text(a, R.id.productMoney));
        assertEquals("¥99.0", TestUtil.text(a, R.id.productOrginMoney));
        row(a, R.id.productItems, 1).performClick();
        assertEquals("Q版头像", TestUtil.text(a, R.id.productName));
        assertEquals("39.9-69.9", TestUtil.text(a, R.id.productMoney));
        assertEquals(View.GONE, a.productOrginMoney.getVisibility());
        assertTrue(a.productItems.getLayoutManager() instanceof FlexboxLayoutManager);
        assertEquals(2, ((ViewPager) a.productBanner.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, a.productDescImage.getAdapter().getItemCount());
        // With no item selected, the step button only shows a toast.
        click(a, R.id.stepButton);
        assertEquals("请选择要定制的类型", ShadowToast.getTextOfLatestToast());
        // A guest's share tap goes to login. After newMember the same tap opens ShareDialog with
        // the share code memberId + 135000; member 7 would get 135007.
        click(a, R.id.headRightLinearLayout);
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        MemberRespon m = TestUtil.newMember();
        click(a, R.id.headRightLinearLayout);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(TestUtil.screen(a).contains(String.valueOf(Integer.parseInt(m.getMemberId()) + 135000)));

        PayOrderActivity pay = checkout(1L, 0);
        // Item 0 of category 1 carries categoryItemId 1 into the order map.
        assertEquals(1L, pay.orderInfo.get("categoryItemId"));
        assertEquals("Q版单人", TestUtil.text(pay, R.id.orderNameText));
        assertEquals("¥ 39.9", TestUtil.text(pay, R.id.orderPriceText));
        assertEquals("¥ 59.0", TestUtil.text(pay, R.id.orderOrigPriceText));

        // a category without items yet: its page opens, and the next step asks for an item
        TestUtil.gateway(200, "{status:'200',message:'成功',data:{categoryId:9,categoryName:'新品',categoryItemList:[]}}");
        try {
            ProductActivity none = (ProductActivity) TestUtil.launch(new Intent(app(), ProductActivity.class).putExtra("categoryId", 9L));
            assertTrue(TestUtil.idleUntil(() -> "新品".equals(TestUtil.text(none, R.id.productName)), 5000));
            click(none, R.id.stepButton);
            assertEquals("请选择要定制的类型", ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even if an assertion above fails, so the gateway answer set before the try does
            // not reach later tests.
            TestUtil.direct();
        }
    }

    @Test
    public void customCheckoutTakesPhotoCouponAndMessageThenAlipayLeavesItUnpaid() throws Exception {
        MemberRespon recommender = TestUtil.newMember();
        MemberRespon m = TestUtil.newMember();
        // The recommender enters m's share code, which gives m a second money coupon besides the
        // new-member one.
        TestUtil.call(recommender.getToken(), API.recommend + "?recommendCode=" + (Integer.parseInt(m.getMemberId()) + 135000), null);
        PayOrderActivity pay = checkout(1L, 0);
        // the last of the member's money coupons (新人立减券 10, 推荐奖励券 20) is applied on open
        assertTrue(TestUtil.idleUntil(() -> TestUtil.text(pay, R.id.selectCouponName).equals("推荐奖励券"), 5000));
        // 39.9 less the 20 of the applied coupon gives 19.90, shown with two decimals.
        assertEquals("19.90", TestUtil.text(pay, R.id.orderRealPriceText));
        click(pay, R.id.payOrderButton);
        // Paying before a photo is uploaded only shows a toast.
        assertEquals("请上传定制图片", ShadowToast.getTextOfLatestToast());
        pickPhoto(pay);

        click(pay, R.id.selectCoupon);
        Activity coupons = TestUtil.next(5000);
        // Row 1 is the first coupon, since row 0 is the list header. Picking it swaps in the 10
        // coupon: 39.9 - 10 = 29.90.
        row(coupons, R.id.recyclerview, 1).performClick();
        TestUtil.back(coupons, pay);
        assertEquals("新人立减券", TestUtil.text(pay, R.id.selectCouponName));
        assertEquals("- 10.0", TestUtil.text(pay, R.id.discountPriceText));
        assertEquals("29.90", TestUtil.text(pay, R.id.orderRealPriceText));

        click(pay, R.id.orderLeaveMesg);
        Activity msg = TestUtil.next(5000);
        ((EditText) msg.findViewById(R.id.feedBackContent)).setText("背景请用浅蓝色，谢谢画师");
        click(msg, R.id.headRightLinearLayout);
        TestUtil.back(msg, pay);
        // The checkout shows the message cut to its first seven characters plus an ellipsis; the
        // stored order keeps all twelve characters.
        assertEquals("背景请用浅蓝色...", TestUtil.text(pay, R.id.orderLeaveMesgText));

        click(pay, R.id.payOrderButton);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.payLayout).getVisibility());
        // PayTask is not shadowed in this test, so payment ends in the cancelled dialog, while the
        // order is already stored with status 0.
        click(pay, R.id.alipayBtn);
        assertTrue(showing(pay, "您已经取消支付"));
        JSONObject order = newestOrder(m.getToken(), API.memberOrderList);
        assertEquals(0, order.getIntValue("orderStatus"));
        assertEquals(29.9, order.getDoubleValue("orderRealprice"), 0.001);
        assertEquals("背景请用浅蓝色，谢谢画师", order.getString("orderLeaveMsg"));
        assertEquals(pay.orderInfo.get("orderUserimage"), order.getString("orderUserimage"));
        tapDialog("返回");
        // Tapping 返回 in that dialog closes the checkout.
        assertTrue(pay.isFinishing());
    }

    @Test
    @Config(shadows = PaidTask.class)
    public void customCheckoutBranchesFreePostedPaidAndWechat() throws Exception {
        MemberRespon m = TestUtil.newMember();
        // Category 3 item 0 is free. Paying skips the payment choice, opens the finished page with
        // price 0.0, and stores the order with status 2.
        PayOrderActivity free = checkout(3L, 0);
        assertEquals(View.VISIBLE, free.findViewById(R.id.freeInfo).getVisibility());
        pickPhoto(free);
        click(free, R.id.payOrderButton);
        Activity finished = TestUtil.next(5000);
        assertEquals(MyOrderFinishActivity.class, finished.getClass());
        assertEquals("AI 速绘体验", TestUtil.text(finished, R.id.categoryNameText));
        assertEquals("0.0", TestUtil.text(finished, R.id.orderPriceText));
        assertEquals(2, newestOrder(m.getToken(), API.memberOrderList).getIntValue("orderStatus"));

        // Category 2 item 1 (categoryItemId 4) is a posted item. Paying opens the address form
        // with the order map as an extra, instead of paying.
        PayOrderActivity posted = checkout(2L, 1);
        pickPhoto(posted);
        click(posted, R.id.payOrderButton);
        // getNextStartedActivity returns the recorded intent without creating the activity, unlike
        // TestUtil.next.
        Intent address = shadowOf(app()).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(4L, ((Map<?, ?>) address.getSerializableExtra("orderInfo")).get("categoryItemId"));

        PayOrderActivity paid = checkout(1L, 0);
        pickPhoto(paid);
        click(paid, R.id.payOrderButton);
        // With PaidTask installed the Alipay answer counts as paid, so the success dialog shows.
        // Its 查看订单 button hands the newest order to MyOrderActivity.
        click(paid, R.id.alipayBtn);
        assertTrue(showing(paid, "您本次预定已支付成功"));
        tapDialog("查看订单");
        Intent orders = shadowOf(app()).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(newestOrder(m.getToken(), API.memberOrderList).getString("orderNum"),
                ((OrderBean) orders.getSerializableExtra("orderInfo")).getOrderNum());

        PayOrderActivity wechat = checkout(1L, 1);
        pickPhoto(wechat);
        click(wechat, R.id.payOrderButton);
        // Choosing WeChat finishes the checkout. The order is stored with paytype 2 and the full
        // 69.9 of item 1.
        click(wechat, R.id.wechatPayBtn);
        assertTrue(TestUtil.idleUntil(wechat::isFinishing, 5000));
        JSONObject order = newestOrder(m.getToken(), API.memberOrderList);
        assertEquals(2, order.getIntValue("orderPaytype"));
        assertEquals(69.9, order.getDoubleValue("orderRealprice"), 0.001);
    }

    @Test
    public void productCheckoutTakesTheAddressThenPays() throws Exception {
        MemberRespon m = TestUtil.newMember();
        // Product 2's first item is preselected and shows 39.0 with an original price of ¥49.0.
        // Tapping it clears the selection and shows the range 39.0-45.0.
        MxProductActivity p = (MxProductActivity) TestUtil.launch(new Intent(app(), MxProductActivity.class).putExtra("productId", 2L));
        row(p, R.id.productItems, 0);
        assertEquals("定制马克杯", TestUtil.text(p, R.id.productName));
        assertEquals("39.0", TestUtil.text(p, R.id.productMoney));
        assertEquals("¥49.0", TestUtil.text(p, R.id.productOrginMoney));
        assertEquals(1, p.productDescImage.getAdapter().getItemCount());
        click(p, R.id.headRightLinearLayout);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        row(p, R.id.productItems, 0).performClick();
        assertEquals("39.0-45.0", TestUtil.text(p, R.id.productMoney));
        click(p, R.id.stepButton);
        assertEquals("请选择要定制的类型", ShadowToast.getTextOfLatestToast());
        // Row 1 is the 45.0 item. The 8折 coupon takes 9.00 off, leaving 45.0 * 0.8 = 36.00.
        row(p, R.id.productItems, 1).performClick();
        click(p, R.id.stepButton);
        Activity pay = TestUtil.next(5000);
        assertEquals("定制马克杯", TestUtil.text(pay, R.id.productName));
        // the discount coupon (8折) is applied on open
        assertTrue(TestUtil.idleUntil(() -> TestUtil.text(pay, R.id.orderRealPriceText).equals("36.00"), 5000));
        assertEquals("- 9.00", TestUtil.text(pay, R.id.discountPriceText));

        click(pay, R.id.payOrderButton);
        Activity address = TestUtil.next(5000);
        // Each pair holds the toast expected while that field is still empty and the text to type
        // into it; null marks the district, which is picked in a dialog.
        String[][] fields = {{"请输入收货人姓名", "王小红"}, {"请输入收货人手机号", "13900000000"}, {"请选择所在区域", null}, {"请输入详细地址", "长安街1号"}};
        int[] ids = {R.id.postNameText, R.id.postPhoneText, R.id.postDistrictText, R.id.postAddressText};
        // Each save tap reports the first empty field in form order, so filling one field per pass
        // moves the toast on to the next field.
        for (int i = 0; i < ids.length; i++) {
            click(address, R.id.saveAddressButton);
            assertEquals(fields[i][0], ShadowToast.getTextOfLatestToast());
            if (fields[i][1] != null) ((EditText) address.findViewById(ids[i])).setText(fields[i][1]);
            else {
                click(address, R.id.postDistrictText);
                // Cancelling the picker shows a toast and leaves the district empty. Confirming
                // fills in the picker's default selection as province-city-district.
                tapDialog("取消");
                assertEquals("已取消", ShadowToast.getTextOfLatestToast());
                assertEquals("", TestUtil.text(address, R.id.postDistrictText));
                click(address, R.id.postDistrictText);
                tapDialog("确定");
                assertEquals("北京市-北京市-东城区", TestUtil.text(address, R.id.postDistrictText));
            }
        }
        // With all four fields set, saving opens the payment choice on the same screen.
        click(address, R.id.saveAddressButton);
        click(address, R.id.alipayBtn);
        assertTrue(showing(address, "您已经取消支付"));
        JSONObject order = newestOrder(m.getToken(), API.memberProductOrderList);
        // The stored order keeps item 14 at 36.0 and splits the district text into its province
        // and district parts.
        assertEquals(14L, order.getLongValue("categoryItemId"));
        assertEquals(36.0, order.getDoubleValue("orderRealprice"), 0.001);
        assertEquals("北京市", order.getString("postProvience"));
        assertEquals("东城区", order.getString("postDistrict"));
        assertEquals("长安街1号", order.getString("postAddress"));
        tapDialog("返回");
        // Once the address screen closes, the checkout underneath is finishing as well.
        TestUtil.back(address, pay);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void myCouponsListsMoneyAndDiscountAndTheEmptyViewOpensShare() throws Exception {
        MemberRespon m = TestUtil.newMember();
        // as FourFragment opens it
        Intent intent = new Intent(app(), MyCouponActivity.class).putExtra("couponPageType", "couponList").putExtra("couponType", "-1");
        MyCouponActivity list = (MyCouponActivity) TestUtil.launch(intent);
        // Rows 1 and 2 are the two coupons, row 0 being the header. A money coupon shows its
        // amount with 元, and a discount coupon its rate with 折.
        View money = row(list, R.id.recyclerview, 1), discount = row(list, R.id.recyclerview, 2);
        assertEquals("10.0元", ((TextView) money.findViewById(R.id.couponNumText)).getText() + "" + ((TextView) money.findViewById(R.id.couponTypeText)).getText());
        assertEquals("8.0折", ((TextView) discount.findViewById(R.id.couponNumText)).getText() + "" + ((TextView) discount.findViewById(R.id.couponTypeText)).getText());
        // scrolled to the end: the list is not paged, so nothing is added twice
        list.onLoadMore();
        // Under assertFalse, the adapter count, 4 after the first load, must not change during the
        // 1500 ms wait.
        assertFalse(TestUtil.idleUntil(() -> list.mRecyclerView.getAdapter().getItemCount() != 4, 1500));
        // the discount row bound to the money coupon, as when rows are recycled, takes the money background
        RecyclerView.ViewHolder recycled = list.mRecyclerView.findViewHolderForAdapterPosition(2);
        // Binding the discount holder at the money position checks that the background is set on
        // every bind, whichever coupon type the holder showed before.
        list.mRecyclerView.getAdapter().bindViewHolder(recycled, 1);
        Drawable background = recycled.itemView.getBackground();
        assertTrue(background instanceof ColorDrawable && ((ColorDrawable) background).getColor() == app().getColor(R.color.app_base_color));
        // In list mode, tapping a coupon does not pick it or close the page.
        money.performClick();
        assertFalse(list.isFinishing());
        // The header's right button opens the activity-info page.
        click(list, R.id.headRightLinearLayout);
        assertEquals("activityInfo", shadowOf(app()).getNextStartedActivity().getStringExtra("pageType"));

        // Placing one order with each coupon uses them all up, so a fresh list load comes back
        // empty and shows emptyView.
        for (CouponRespon c : JSON.parseArray(TestUtil.call(m.getToken(), API.couponListByType + "?couponType=-1", null), CouponRespon.class))
            TestUtil.call(m.getToken(), API.payOrder, "{\"categoryItemId\":1,\"orderUserimage\":\"photo.png\",\"orderPaytype\":\"1\",\"couponId\":" + c.getCouponId() + "}");
        MyCouponActivity empty = (MyCouponActivity) TestUtil.launch(intent);
        assertTrue(TestUtil.idleUntil(() -> empty.findViewById(R.id.emptyView).isShown(), 5000));
        click(empty, R.id.emptyView);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void messageIsTenToHundredCharsAndAMoneyCouponAboveThePriceMakesItZero() throws Exception {
        // as PayOrderActivity opens it
        LeaveMsgActivity msg = (LeaveMsgActivity) TestUtil.launch(new Intent(app(), LeaveMsgActivity.class).putExtra("orderLeaveMsg", ""));
        EditText content = msg.findViewById(R.id.feedBackContent);
        // The checks run in this order: empty first, then shorter than ten characters; neither one
        // closes the page.
        click(msg, R.id.headRightLinearLayout);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        content.setText("九个字九个字九个字");
        click(msg, R.id.headRightLinearLayout);
        assertEquals("内容长度不少于10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(msg.isFinishing());
        // 100 characters fill the limit. The appended 101st is dropped, so both the length and the
        // counter stay at 100.
        content.setText(String.join("", Collections.nCopies(100, "画")));
        content.setSelection(100);
        content.getText().append("多");
        assertEquals(100, content.length());
        assertEquals("100/100字", TestUtil.text(msg, R.id.feedBackContentLength));
        click(msg, R.id.headRightLinearLayout);
        // A valid message closes the page with result code 5 and the text in leaveMsgContent.
        assertEquals(5, shadowOf(msg).getResultCode());
        assertEquals(100, shadowOf(msg).getResultIntent().getStringExtra("leaveMsgContent").length());

        // the seed member's last money coupon (100) is more than the price: nothing is left to pay
        TestUtil.login("13800138000");
        // The 100 coupon is more than 39.9, so the discount shown is capped at the price and 0.0
        // is left to pay.
        PayOrderActivity pay = checkout(1L, 0);
        assertTrue(TestUtil.idleUntil(() -> TestUtil.text(pay, R.id.selectCouponName).equals("周年大额券"), 5000));
        assertEquals("- 39.9", TestUtil.text(pay, R.id.discountPriceText));
        assertEquals("0.0", TestUtil.text(pay, R.id.orderRealPriceText));
    }
}
