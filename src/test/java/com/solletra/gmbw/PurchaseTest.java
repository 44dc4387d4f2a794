/*
 * Drives the content-detail, favourites, VIP and payment screens under Robolectric against the
 * stub server that AppTestRunner.SERVER runs, checking both what the screens show and what the
 * server's State records. Each test first calls signIn, which logs a fresh account in through the
 * server and stores its token in SessionManager as LoginActivity would. It then builds activities
 * and presses views with tap, so that click debouncing does not drop the press. Answers arrive on
 * worker threads, so the tests wait on them with Screens.waitFor, and they read orders, favourites
 * and subscriptions straight from STATE under its lock. An @After hook clears the payment flag
 * after every test.
 */
package com.solletra.gmbw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.d;
import com.daimajia.swipe.SwipeLayout;
import com.solletra.gmbw.activity.LoginActivity;
import com.solletra.gmbw.activity.MyCenterCollectActivity;
import com.solletra.gmbw.activity.SubscribeSettingAty;
import com.solletra.gmbw.activity.SynopsisActivity;
import com.solletra.gmbw.activity.VipActivity;
import com.solletra.gmbw.api.HttpManager;
import com.solletra.gmbw.api.LoadingDialog;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.dialog.PaymentHelper;
import com.solletra.gmbw.dialog.ShareDialog;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.view.CustomTextView;
import com.solletra.gmbw.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.State;

@RunWith(AppTestRunner.class)
public class PurchaseTest {
    /**
     * Shared with the server's worker threads, so every read below is synchronized on it.
     */
    private static final State STATE = AppTestRunner.SERVER.state();
    /**
     * The bearer token of the account signIn made last; null until then, so the login call itself
     * goes without one.
     */
    private String token;

    @After
    public void unpaid() {
        // Runs after every test, so a test that calls setPaidForTest(true) leaves nothing behind
        // for the next.
        d.setPaidForTest(false);
    }

    /** Calls the server as the app does (form body, bearer token) and returns its answer. */
    private JSONObject api(String path, String form) throws Exception {
        return Screens.post(path, form, token);
    }

    /** A fresh account signed in and kept as LoginActivity keeps it (visitor: registrationWay code 0). */
    private State.User signIn(boolean visitor, boolean vip) throws Exception {
        // Cleared first so that the login request carries no token from an earlier sign-in in the
        // same test.
        token = null;
        // System.nanoTime makes each openId new, so every call creates a fresh account with no
        // orders or favourites left over from another test.
        JSONObject data = api(visitor ? "/clientUsers/loginByAnonymous" : "/clientUsers/loginByWX", "openId=t" + System.nanoTime()).getJSONObject("data");
        token = data.getJSONObject("token").getString("access_token");
        SessionManager.getInstance().setAccessToken(token);
        // The app's local membership flag and, below, the server's vipEnd are set together, so the
        // screen and the server agree on VIP.
        SessionManager.getInstance().setMemberType(vip ? "vip" : "");
        MyApplication.isConfigLoaded = visitor;
        // Cover images are then fetched from the stub server's bucket, as server url + "/" +
        // bucket + "/" + key.
        MyApplication.getInstance().photoBucketUrl = AppTestRunner.SERVER.url() + "/" + AppTestRunner.SERVER.store().bucket + "/";
        synchronized (STATE) {
            State.User u = STATE.users.get(data.getJSONObject("user").getLong("userId"));
            // A VIP account stays valid for 30 days after the server's own today.
            if (vip) u.vipEnd = STATE.today().plusDays(30);
            return u;
        }
    }

    private static SynopsisActivity synopsis(long contentId, String buyText) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SynopsisActivity.class).putExtra("contentId", contentId);
        final SynopsisActivity a = Robolectric.buildActivity(SynopsisActivity.class, intent).setup().get();
        // tv_buy gets its text only from the detail answer, so once it matches, for example "订阅
        // ￥9.90" for content 2, the other fields can be read at once.
        Screens.waitFor(buyText, () -> buyText.equals(text(a, R.id.tv_buy)));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A user's tap, a while after the last one: FileUtil.isRapidClick and ButterKnife's debouncing (on again once the looper idles) drop quick taps. */
    private static void tap(View v) throws Exception {
        // Idling first lets ButterKnife's posted reset run; zeroing lastClickTime makes
        // FileUtil.isRapidClick see a long gap since the last tap.
        shadowOf(Looper.getMainLooper()).idle();
        set(FileUtil.class, "lastClickTime", 0L);
        // performClick is true only when a listener handled the click, so a tap on a view with no
        // listener fails the test.
        assertTrue(v.performClick());
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        // Works only on static fields, because it sets the value with a null target.
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Whether a toast showed the text, as text or as BaseActivity's own TextView. */
    private static boolean toastShown(String text) {
        // BaseActivity's toasts carry their text in a custom TextView, which
        // ShadowToast.showedToast below does not see.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (t.getView() instanceof TextView && text.equals(((TextView) t.getView()).getText().toString())) return true;
        }
        return ShadowToast.showedToast(text);
    }

    private static void waitToast(String text) throws Exception {
        Screens.waitFor("toast " + text, () -> toastShown(text));
    }

    private static Intent started() {
        // Each call takes the next intent off the queue and gives null once none is left, so
        // assertNull(started()) means nothing new was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> screen, long contentId) {
        Intent i = started();
        assertNotNull("nothing started", i);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // A contentId of 0 skips the extra check.
        if (contentId != 0) assertEquals(contentId, i.getLongExtra("contentId", 0));
    }

    private State.Order lastOrder(State.User u) {
        synchronized (STATE) {
            State.Order last = null;
            // Orders are kept in the order they were made, so the last match is the newest; the
            // result is null if the user has no order.
            for (State.Order o : STATE.orders) if (o.userId == u.userId) last = o;
            return last;
        }
    }

    private List<Long> myStudy() throws Exception {
        List<Long> ids = new ArrayList<>();
        for (Object o : api("/studySubscription/listMyStudy", "").getJSONArray("data")) ids.add(((JSONObject) o).getLong("newsId"));
        return ids;
    }

    /** The item views of the ShareDialog shown last. */
    private static View shareItem(int position) throws Exception {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog is any other kind, for example a pay dialog that never
        // opened.
        assertTrue(dialog instanceof ShareDialog);
        final RecyclerView rv = dialog.findViewById(R.id.rv_menu);
        // Waits until the list has laid out position + 1 item views, since the rows appear after
        // the dialog shows.
        Screens.waitFor("share items", () -> rv.getChildCount() > position);
        return rv.getChildAt(position);
    }

    private static int loadingDialogs() {
        int n = 0;
        // Counts every LoadingDialog shown so far, dismissed ones included, so the count only
        // grows.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof LoadingDialog) n++;
        return n;
    }

    /** Runs the main looper until n more requests have answered (each shows a LoadingDialog until then). */
    private static void answered(int before, int n) throws Exception {
        // Needs exactly before + n, with the latest dialog closed: with before 3 and n 2 it stops
        // at 5, and a sixth request would make it time out.
        Screens.waitFor(n + " answers", () -> loadingDialogs() == before + n && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void detailShowsTheContent() throws Exception {
        signIn(false, false);
        SynopsisActivity a = synopsis(2, "订阅 ￥9.90");
        final ImageView cover = a.findViewById(R.id.iv_cover);
        assertEquals("小学数学口算天天练", text(a, R.id.tv_title));
        assertEquals("李老师", text(a, R.id.tv_name));
        assertEquals("每天十分钟，口算又快又准。", text(a, R.id.tv_content).trim());
        assertEquals("￥9.90", text(a, R.id.tv_price));
        assertEquals("共5页", text(a, R.id.tv_page));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bevip).getVisibility());
        // The cover arrives on its own after the text, from the stub bucket set in signIn.
        Screens.waitFor("cover", () -> cover.getDrawable() != null);
        tap(a.findViewById(R.id.title_left_btn));
        assertTrue(a.isFinishing());
    }

    /** CustomTextView, which no screen shows: a justified line that opens with two spaces draws all its characters. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text wraps with real font widths
    public void justifiedTextDrawsEveryCharacter() {
        // The view is built by hand, because no screen in the app shows it.
        CustomTextView view = new CustomTextView(RuntimeEnvironment.getApplication());
        String text = "  Every day ten minutes of sums, quick and right.";
        view.setText(text);
        // Half the text's measured width forces at least two lines, as the assertion on
        // getLineCount checks.
        int w = (int) (view.getPaint().measureText(text) / 2);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, w, view.getMeasuredHeight());
        StringBuilder drawn = new StringBuilder();
        // The canvas only records each string passed to drawText, so the joined strings must equal
        // the text, the two opening spaces included.
        view.draw(new Canvas(Bitmap.createBitmap(w, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                drawn.append(s);
            }
        });
        assertTrue(view.getLayout().getLineCount() > 1);
        assertEquals(text, drawn.toString());
    }

    @Test
    public void buyTextFollowsPriceAndPurchase() throws Exception {
        signIn(false, false);
        // Content 1 is priced at zero, so it offers free subscription; after the zero-amount order
        // below, the same content shows the open-file text instead.
        assertEquals("￥0.00", text(synopsis(1, "免费订阅"), R.id.tv_price));
        synopsis(4, "订阅 ￥19.90");
        assertTrue(api("/order/initOrder", "contentId=1&paymentMethod=&amount=0").getBooleanValue("success"));
        synopsis(1, "打开文件");
        // Only the local flag changes here, and content 6 then shows VIP-free text with rl_vip
        // shown and rl_bevip hidden.
        SessionManager.getInstance().setMemberType("vip");
        SynopsisActivity vip = synopsis(6, "VIP免费订阅");
        assertEquals(View.VISIBLE, vip.findViewById(R.id.rl_vip).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.rl_bevip).getVisibility());
    }

    @Test
    public void favouriteAndUnfavourite() throws Exception {
        State.User u = signIn(false, false);
        SynopsisActivity a = synopsis(3, "免费订阅");
        // The same button adds and removes the favourite; the toast tells which happened.
        tap(a.findViewById(R.id.iv_right_btn2));
        waitToast("收藏成功");
        synchronized (STATE) {
            // Copied into a list so that the comparison does not depend on which collection type
            // favourites is.
            assertEquals(Arrays.asList(3L), new ArrayList<>(u.favourites));
        }
        tap(a.findViewById(R.id.iv_right_btn2));
        waitToast("取消收藏");
        synchronized (STATE) {
            assertTrue(u.favourites.isEmpty());
        }
    }

    @Test
    public void favouritesListOpensAndRemoves() throws Exception {
        signIn(false, false);
        // Favourites are made through the API before the screen opens, so the list loads both on
        // its first request.
        api("/content/collect", "contentId=4");
        api("/content/collect", "contentId=12");
        final MyCenterCollectActivity a = Robolectric.buildActivity(MyCenterCollectActivity.class).setup().get();
        final RecyclerView rv = a.findViewById(R.id.rv_collection);
        Screens.waitFor("two rows", () -> rv.getChildCount() == 2);
        assertTrue(Screens.texts(rv).containsAll(Arrays.asList("初中物理知识清单", "法语入门会话")));
        tap(rv.getChildAt(0).findViewById(R.id.ll_left));
        assertStarted(SynopsisActivity.class, 4);
        tap(rv.getChildAt(1).findViewById(R.id.ll_left));
        // Content 12's row starts nothing and shows this toast instead.
        waitToast("该书已下架");
        assertNull(started());

        // Each round swipes the first row open, presses its right action and confirms the dialog,
        // removing the rows one at a time; the row left behind must be closed again, not still
        // swiped open.
        for (int left = 1; left >= 0; left--) {
            ((SwipeLayout) rv.getChildAt(0)).open(false);
            tap(rv.getChildAt(0).findViewById(R.id.ll_right));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            final int rows = left;
            Screens.waitFor(rows + " rows", () -> rv.getChildCount() == rows);
            if (rows > 0) assertEquals(SwipeLayout.Status.Close, ((SwipeLayout) rv.getChildAt(0)).getOpenStatus());
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyLayout).getVisibility());
        // The server's list must be empty too, not just the screen.
        assertTrue(api("/content/myCollection", "").getJSONArray("data").isEmpty());
    }

    /** A favourite without a cover, shown in the row that last showed a cover, shows the placeholder. */
    @Test
    public void favouriteWithoutCoverShowsThePlaceholder() throws Exception {
        signIn(false, false);
        // The new content has a file but no cover; being the only content of this fresh account,
        // it comes first in getMyContents.
        api("/content/addContent", "title=" + java.net.URLEncoder.encode("无封面", "UTF-8") + "&files=pdf/gm-1.pdf");
        long bare = api("/content/getMyContents", "").getJSONArray("data").getJSONObject(0).getLongValue("contentId");
        api("/content/collect", "contentId=4");
        org.robolectric.android.controller.ActivityController<MyCenterCollectActivity> c = Robolectric.buildActivity(MyCenterCollectActivity.class).setup();
        final RecyclerView rv = c.get().findViewById(R.id.rv_collection);
        // Advancing the clock by 20 ms each round lets the image load and layout run; it ends when
        // the row shows a drawable other than the image_back placeholder.
        Screens.waitFor("cover", 20, () -> rv.getChildCount() == 1
                && shadowOf(((ImageView) rv.getChildAt(0).findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId() != R.drawable.image_back);
        api("/content/unCollect", "contentId=4");
        api("/content/collect", "contentId=" + bare);
        // Pausing and resuming makes the screen load the list again, so the bare content lands in
        // the same row that showed the cover.
        c.pause().resume();
        Screens.waitFor("bare row", 20, () -> Screens.texts(rv).contains("无封面"));
        ImageView cover = rv.getChildAt(0).findViewById(R.id.iv_collect);
        assertEquals(R.drawable.image_back, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void freeContentSubscribesWithoutPaying() throws Exception {
        State.User u = signIn(false, false);
        SynopsisActivity a = synopsis(7, "免费订阅");
        tap(a.findViewById(R.id.tv_buy));
        waitToast("购买成功");
        assertStarted(SubscribeSettingAty.class, 7);
        // A free order is recorded with an empty payment method.
        assertEquals("", lastOrder(u).paymentMethod);
        assertEquals(Arrays.asList(7L), myStudy());
    }

    @Test
    public void vipSubscribesPaidContentWithoutPaying() throws Exception {
        State.User u = signIn(false, true);
        SynopsisActivity a = synopsis(8, "VIP免费订阅");
        tap(a.findViewById(R.id.tv_buy));
        waitToast("购买成功");
        assertStarted(SubscribeSettingAty.class, 8);
        // A VIP's order for paid content has an amount of 0.
        assertEquals(0, lastOrder(u).amount);
        assertEquals(Arrays.asList(8L), myStudy());
    }

    @Test
    public void alipayUnpaidLeavesContentUnpurchasedPaidGoesOn() throws Exception {
        State.User u = signIn(false, false);
        SynopsisActivity a = synopsis(2, "订阅 ￥9.90");
        tap(a.findViewById(R.id.tv_buy));
        // ll_zfb picks Alipay; while the paid flag is false the result is the cancel toast.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_zfb));
        waitToast("用户中途取消");
        State.Order order = lastOrder(u);
        assertEquals("alipay", order.paymentMethod);
        // Amounts are in cents: ￥9.90 is recorded as 990.
        assertEquals(990, order.amount);
        assertEquals(0, order.orderStatusCode);
        assertNull(started());
        assertTrue(myStudy().isEmpty());
        // Opening the detail again still offers the purchase, so the unpaid order bought nothing.
        synopsis(2, "订阅 ￥9.90");

        d.setPaidForTest(true);
        tap(a.findViewById(R.id.tv_buy));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_zfb));
        waitToast("购买成功");
        assertStarted(SubscribeSettingAty.class, 2);
    }

    @Test
    public void wechatPayNeedsTheAppAndItsResultEntry() throws Exception {
        State.User u = signIn(false, false);
        SynopsisActivity a = synopsis(10, "订阅 ￥39.90");
        tap(a.findViewById(R.id.tv_buy));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx));
        // Without the client installed, the choice ends with this toast before any order is made.
        waitToast("请安装客户端");
        assertNull(lastOrder(u));

        // A package named as WeChat but not signed as it: the SDK takes the pay request and refuses to send it.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature("00")};
        // The count is taken before the taps, so answered waits for the two requests this purchase
        // sends.
        int loading = loadingDialogs();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        tap(a.findViewById(R.id.tv_buy));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx));
        answered(loading, 2);
        assertEquals("wechat", lastOrder(u).paymentMethod);
        assertNull(started());

        // A cancel comes first and must start nothing; the OK that follows leads to the success
        // toast, the subscribe screen and a favourite toast.
        for (int errCode : new int[]{PayResp.ErrCode.ERR_USER_CANCEL, PayResp.ErrCode.ERR_OK}) {
            // What the WeChat app sends back through the SDK's channel.
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.bundle = new Bundle();
            resp.toBundle(args.bundle);
            args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            // The target package and class send the message to the app's own WXPayEntryActivity.
            args.targetPkgName = a.getPackageName();
            args.targetClassName = WXPayEntryActivity.class.getName();
            args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
            MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
            // The entry screen hands the result on and finishes straight away.
            assertTrue(Screens.next(WXPayEntryActivity.class).isFinishing());
            // A condition that is always true gives the looper one round, so that the broadcast
            // sent for the result gets delivered.
            Screens.waitFor("broadcast", () -> true);
            if (errCode != PayResp.ErrCode.ERR_OK) assertNull(started());
        }
        waitToast("购买成功");
        assertStarted(SubscribeSettingAty.class, 10);
        waitToast("收藏成功");
    }

    @Test
    public void vipScreenOrdersAndStaysNonVipUnpaid() throws Exception {
        State.User u = signIn(false, false);
        tap(synopsis(2, "订阅 ￥9.90").findViewById(R.id.rl_bevip));
        final VipActivity a = Screens.next(VipActivity.class);
        // The fee comes from the server; its ￥388.00 is recorded below as 38800 cents.
        Screens.waitFor("fee", () -> text(a, R.id.tv_pay).equals("开通会员   ￥388.00元"));
        Screens.waitFor("description", () -> text(a, R.id.tv_content).startsWith("VIP会员权益"));
        tap(a.findViewById(R.id.tv_pay));
        // The pay options reuse the share list, and its second item is the wallet entry; the first
        // item is then pressed.
        assertEquals(Arrays.asList("微信钱包"), Screens.texts(shareItem(1)));
        tap(shareItem(0));
        waitToast("支付失败");
        State.Order order = lastOrder(u);
        assertEquals("vipOrder", order.type);
        assertEquals(38800, order.amount);
        assertEquals(0, order.orderStatusCode);
        // The failed payment leaves the account non-VIP on the server, and the screen stays open
        // for another try.
        assertFalse(api("/clientUsers/info", "").getJSONObject("data").getBooleanValue("isVip"));
        assertFalse(a.isFinishing());
    }

    /** Pay before the fee has come: no payment choice, so no order for an amount that is not the fee. */
    @Test
    public void vipPayWaitsForTheFee() throws Exception {
        signIn(false, false);
        tap(synopsis(2, "订阅 ￥9.90").findViewById(R.id.rl_bevip));
        // With the queue stopped the fee request gets no answer; the finally block starts it again
        // so later tests get theirs.
        HttpManager.getInstance().stop(); // no answer yet
        try {
            VipActivity a = Screens.next(VipActivity.class);
            tap(a.findViewById(R.id.tv_pay));
            // Without a known fee no payment choice opens.
            assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        } finally {
            HttpManager.getInstance().start();
        }
    }

    @Test
    public void shareAnswersCancelAndNothingShows() throws Exception {
        signIn(false, false);
        SynopsisActivity a = synopsis(2, "订阅 ￥9.90");
        // Each share target closes the dialog; the loop below then gives late answers ten looper
        // rounds to show a toast, and none may.
        for (int id : new int[]{R.id.ll_qq, R.id.ll_wx, R.id.ll_pyq}) {
            tap(a.findViewById(R.id.right_iv_btn));
            Dialog dialog = ShadowDialog.getLatestDialog();
            tap(dialog.findViewById(id));
            Screens.waitFor("dismissed", () -> !dialog.isShowing());
        }
        for (int i = 0; i < 10; i++) Screens.waitFor("share answer", () -> true);
        assertEquals(0, ShadowToast.shownToastCount());

        ShareDialog.ShareItem item = new ShareDialog.ShareItem();
        item.setLabel("微信");
        item.setPlatform(SHARE_MEDIA.WEIXIN);
        item.setUrl(AppTestRunner.SERVER.url() + "/aboutUs.html");
        // A PaymentHelper built with a single share item opens the same list, and its item must
        // close without a toast too.
        new PaymentHelper(a, Arrays.asList(item), "分享").showShareOptions();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(shareItem(0));
        Screens.waitFor("dismissed", () -> !dialog.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void paymentHelperOrdersThenAlipayAnswersUnpaid() throws Exception {
        State.User u = signIn(false, false);
        SynopsisActivity a = synopsis(6, "订阅 ￥29.90");
        final List<String> results = new ArrayList<>();
        // 2990 is the amount in cents for content 6; the callback records each result in order.
        PaymentHelper helper = new PaymentHelper(a, R.drawable.zfb, R.drawable.wxzf, 2990, "支付宝", "微信", 6);
        helper.setCallback(new PaymentHelper.PayCallback() {
            public void onPaySuccess() { results.add("paid"); }
            public void onPayFailure() { results.add("unpaid"); }
        });
        helper.showPayOptions();
        tap(shareItem(0));
        waitToast("用户中途取消");
        // The unpaid Alipay answer calls onPayFailure exactly once and onPaySuccess never.
        assertEquals(Arrays.asList("unpaid"), results);
        assertEquals("alipay", lastOrder(u).paymentMethod);
        assertEquals(6, lastOrder(u).contentId);
    }

    @Test
    public void visitorIsSentToLogin() throws Exception {
        // A visitor account, whose buy, favourite and become-VIP buttons each must open
        // LoginActivity with reLogin set.
        State.User u = signIn(true, false);
        SynopsisActivity a = synopsis(2, "订阅 ￥9.90");
        for (int id : new int[]{R.id.tv_buy, R.id.iv_right_btn2, R.id.rl_bevip}) {
            tap(a.findViewById(id));
            Intent i = started();
            assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
            assertTrue(i.getBooleanExtra("reLogin", false));
        }
        // None of those presses may reach the server: no order and no favourite.
        assertNull(lastOrder(u));
        synchronized (STATE) {
            assertTrue(u.favourites.isEmpty());
        }
    }
}
