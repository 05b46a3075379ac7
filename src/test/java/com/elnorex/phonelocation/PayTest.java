/*
 * Tests PayActivity's purchase flow against the stub server: the product list loads, the contact
 * phone is checked, an order is confirmed for the chosen product and payment type, and the payment
 * app's answer decides whether the location feature is unlocked and the success dialog shown.
 * Alipay answers through PayDao's callback, while WeChat answers through WXPayEntryActivity.
 * orderOf() and successDialog() read the server's order record and the visible dialog after each
 * step.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.net.PayDao;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class PayTest extends AppTestBase {
    private static final String CONTACT = "13900001111";

    /**
     * Returns this user's first order on the stub server; get() fails the test if there is none.
     * The server lock is held while its order map is read.
     */
    private static StubServer.Order orderOf(String user) {
        synchronized (server) {
            return server.orders.values().stream().filter(o -> o.userName.equals(user)).findFirst().get();
        }
    }

    /** The showing dialog, if it is the "开通成功" one. */
    private static AlertDialog successDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is a showing AlertDialog whose message is exactly
        // the success text.
        return d instanceof AlertDialog && d.isShowing()
                && "开通成功".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())) ? (AlertDialog) d : null;
    }

    /** WeChat hands its answer to the started WXPayEntryActivity. */
    private void wechatAnswers(int errCode) {
        // Starts the entry screen directly and hands it a PayResp with the given code; the screen
        // must finish at once, and settle() lets PayActivity react.
        WXPayEntryActivity entry = start(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        settle();
    }

    @Test
    @Config(qualifiers = "h900dp")  // room for the product list below the form
    public void alipayOrderConfirmedButUnpaid() {
        String me = logIn(register());
        PayActivity pay = start(PayActivity.class);
        RecyclerView products = pay.findViewById(R.id.recycler);
        // The three products appear in a fixed order, which the loop checks by name.
        assertEquals(3, products.getAdapter().getItemCount());
        String[] names = {"月度会员", "年度会员", "永久会员"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(products.getChildAt(i), R.id.tv_product_name));
        }
        View root = pay.getWindow().getDecorView();
        // A seven-digit contact number is refused with a toast asking for the contact phone.
        type(root, R.id.etPhone, "1390000");
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("请输入联系手机", ShadowToast.getTextOfLatestToast());

        // The second row is chosen; the order below records it as product id 2.
        products.getChildAt(1).performClick();
        type(root, R.id.etPhone, CONTACT);
        pay.findViewById(R.id.pay_btn).performClick();
        // PayActivity ignores Alipay's answer: record it on its way there
        String[] answer = new String[1];
        // The callback is replaced after the pay button is pressed; each method records the answer
        // and still passes it on to the activity.
        PayDao.getInstance().setPayCallback(new PayDao.PayCallback() {
            public void onPaySuccess() { answer[0] = "paid"; pay.onPaySuccess(); }
            public void onPayError(String code, String msg) { answer[0] = code; pay.onPayError(code, msg); }
            public void onPayStartGetPayInfo() { }
            public void onPayStopGetPayInfo() { }
        });
        waitFor(() -> answer[0] != null);
        // The test expects the answer to arrive as error code 6001, leaving the order unpaid, with
        // no success dialog and the feature still locked.
        assertEquals("6001", answer[0]);
        StubServer.Order order = orderOf(me);
        assertEquals(2, order.productId);
        assertEquals("ALIPAY_APP", order.payType);
        assertEquals(CONTACT, order.phone);
        assertFalse(order.paid);
        assertNull(successDialog());
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));
    }

    @Test
    public void wechatOrderPaidUnlocksLocating() {
        String me = logIn(register());
        PayActivity pay = start(PayActivity.class);
        type(pay.getWindow().getDecorView(), R.id.etPhone, CONTACT);
        // Default product, WeChat payment: the order is confirmed on the server before the app
        // finds that WeChat is missing.
        pay.findViewById(R.id.cbWechat).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        settle();
        waitFor(() -> "没有安装微信！".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Order order = orderOf(me);
        assertEquals("WXPAY_APP", order.payType);
        assertEquals(1, order.productId);

        // A -2 answer shows the cancel toast and no success dialog.
        wechatAnswers(-2);
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertNull(successDialog());

        // The order is marked paid on the server first, so the 0 answer that follows is confirmed
        // and unlocks locating.
        server.payOrder(order.orderNo);
        wechatAnswers(0);
        assertTrue(CacheUtils.canUse(FeatureEnum.LOCATION));
        // Confirming the success dialog finishes PayActivity with RESULT_OK.
        successDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void failedProductListOffersRetry() {
        String me = logIn(register());
        synchronized (server) {
            // Dropping the token from the server makes the product list request fail, which shows
            // the retry dialog and leaves the pay button unclickable.
            server.tokens.remove(CacheUtils.getLoginData().getToken());  // the login has expired
        }
        PayActivity pay = start(PayActivity.class);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("初始化数据失败，请重试！", String.valueOf(shadowOf(retry).getMessage()));
        assertFalse(pay.findViewById(R.id.pay_btn).isClickable());
        // A fresh login issues a new token, so the retry loads all three products and re-enables
        // the pay button.
        logIn(me);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(3, ((RecyclerView) pay.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertTrue(pay.findViewById(R.id.pay_btn).isClickable());
    }
}
