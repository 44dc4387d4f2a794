/*
 * Shows the membership purchase screen. It fetches a description and the annual fee, lets the user
 * pick a payment channel, and checks membership status so that it closes itself once the user is a
 * member. A tap on the pay button opens the channel dialog, which stores the choice in payByAlipay
 * and creates an order for priceFen; the order callback reads payByAlipay to request either Alipay
 * or WeChat Pay parameters. Membership is rechecked on every resume and whenever a "pay_success"
 * broadcast arrives, and a confirmed member finishes the activity.
 */
package com.solletra.gmbw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solletra.gmbw.R;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.dialog.ShareDialog;
import com.solletra.gmbw.entity.OrderBean;
import com.solletra.gmbw.entity.PhoneUserBean;
import com.solletra.gmbw.entity.PushType;
import com.solletra.gmbw.entity.Vip;
import com.solletra.gmbw.entity.WXPayBean;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.util.Validator;
import com.yanzhenjie.nohttp.rest.Response;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VipActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tv_content;

    @BindView(R.id.tv_pay)
    TextView tv_pay;

    /**
     * Yuan value, used only for the pay button text. It starts at 388 until loadAnnualFee
     * overwrites it with priceFen / 100.
     */
    private double priceYuan = 388;

    /**
     * Fee in fen, and the amount createOrder sends. It stays 0 until loadAnnualFee gets a
     * successful response with data.
     */
    private int priceFen;

    /**
     * Registered at the end of onAfterCreate and unregistered in onDestroy, so the two calls must
     * stay paired.
     */
    private BroadcastReceiver paySuccessReceiver;
    /**
     * The dialog sets this just before createOrder, and the order callback reads it to choose the
     * payment route, so it must be assigned before the request is sent.
     */
    private boolean payByAlipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        View.inflate(VipActivity.this, R.layout.activity_vip, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);
        titleTv.setText("会员");
        titleLeftBtn.setImageResource(R.drawable.nav_ic_back);
        titleLeftBtn.setVisibility(View.VISIBLE);

        // A double concatenates as "388.0". loadAnnualFee later replaces this with a two-decimal
        // value.
        tv_pay.setText("开通会员   ￥"+priceYuan+"元");

        // Neither request depends on the other's result.
        loadVipDescription();

        loadAnnualFee();

        paySuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getAction();

                // With the filter priority of 100, this receiver runs ahead of lower-priority
                // receivers of an ordered "pay_success" broadcast, and aborting keeps them from
                // getting it.
                abortBroadcast();

                if(message.equals("pay_success")) {
                    loadUserState();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_success");
        filter.setPriority(100);
        registerReceiver(paySuccessReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecks membership each time the screen comes to the foreground, including the first
        // time after onAfterCreate; a member closes the screen.
        loadUserState();
    }

    private void showPayDialog() {

        List<ShareDialog.ShareItem> items = new ArrayList<>();

        final ShareDialog.ShareItem item1 = new ShareDialog.ShareItem();
        item1.setLabel("支付宝");
        item1.setIcon(R.drawable.zfb);
        items.add(item1);

        final ShareDialog.ShareItem item2 = new ShareDialog.ShareItem();
        item2.setLabel("微信钱包");
        item2.setIcon(R.drawable.wxzf);
        items.add(item2);

        final ShareDialog dialog = new ShareDialog(this, items);

        dialog.setItemClickListener(new ShareDialog.OnShareItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is Alipay and position 1 is WeChat, matching the order the items were
                // added; reordering the list would swap the routes.
                switch (position) {
                    case 0:
                        payByAlipay = true;
                        // The amount goes out as a string of fen, so 38800 becomes "38800".
                        createOrder("alipay", priceFen+"");
                        dialog.dismiss();
                        break;
                    case 1:
                        payByAlipay = false;
                        // WeChat is tried only when its package is present; otherwise a toast asks
                        // the user to install the client and no order is created.
                        if (isWeChatInstalled(VipActivity.this)) {
                            createOrder("wechat", priceFen+"");
                        } else {
                            ToastUtil.showMessage("请安装客户端");
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    @OnClick({R.id.tv_pay, R.id.title_left_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                // No order is offered before the fee has arrived, since priceFen is 0 until then.
                if (priceFen != 0) showPayDialog();
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    /**
     * Client config kept after loadVipDescription succeeds; only its VIP purchase description is
     * read here.
     */
    PushType.DataBean pushConfig;

    private void loadVipDescription() {
        requestData(this, false, ApiRequests.getClientConfig(), new HttpCallback<PushType>() {
            @Override
            public void onSucceed(int i, Response<PushType> response) {
                if (response.get().isSuccess()) {
                    pushConfig = response.get().getData();
                    // The description is HTML. Html.fromHtml renders it, and
                    // ScrollingMovementMethod lets long text scroll inside the TextView.
                    tv_content.setText(Html.fromHtml(pushConfig.getVipPurchaseDescription()));
                    tv_content.setMovementMethod(new ScrollingMovementMethod());
                }
            }

            @Override
            public void onFailed(int i, Response<PushType> response) {

            }
        });
    }

    private void loadAnnualFee() {
        requestData(this, ApiRequests.getAnnualFee(), new HttpCallback<Vip>() {
            @Override
            public void onSucceed(int i, Response<Vip> response) {
                if (response.get().isSuccess()) {
                    Vip.DataBean data = response.get().getData();
                    if (data != null) {
                        //获取会员费用
                        if (Validator.isNumeric(data.getName())) {
                            priceFen = Integer.parseInt(data.getName());
                        }else {
                            priceFen = data.getReceiptSetting().getPrice();
                        }
                        // Converts fen to yuan with BigDecimal: 38800 / 100 gives 388, and 1999
                        // gives 19.99. Dividing by 100 always terminates, so divide needs no
                        // rounding mode.
                        Double yuan = new BigDecimal(priceFen)
                                .divide(new BigDecimal("100")).doubleValue();

                        priceYuan = yuan;

                        // The pattern forces two decimals, so 388 shows as "388.00" and 19.9 as
                        // "19.90".
                        DecimalFormat df = new DecimalFormat("######0.00");
                        tv_pay.setText("开通会员   ￥"+df.format(priceYuan)+"元");
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<Vip> response) {

            }
        });
    }

    private void createOrder(String paytype, String payamount) {
        // On success, the returned order code drives a second request for channel-specific payment
        // parameters. On a server-side failure, the server's error description is toasted.
        requestData(this, ApiRequests.initOrder(0L, paytype, payamount), new HttpCallback<OrderBean>() {
            @Override
            public void onSucceed(int code, Response<OrderBean> response) {
                if (response.get().isSuccess()) {
                    if (payByAlipay) {
                        requestAlipayPayInfo(response.get().getData().getOrderCode());
                    }else {
                        payWithWechat(response.get().getData().getOrderCode());
                    }
                }else {
                    ToastUtil.showMessage(response.get().getErrorDescription());
                }
            }

            @Override
            public void onFailed(int code, Response<OrderBean> response) {

            }
        });
    }

    private void requestAlipayPayInfo(String orderCode) {
        requestData(this, ApiRequests.getAlipayParam(orderCode), new HttpCallback<JSONObject>() {
            @Override
            public void onSucceed(int i, Response<JSONObject> response) {
                JSONObject json = response.get();
                // optString gives "" when "data" is missing, and the string is passed on unchanged
                // as the order info.
                String signedParam = json.optString("data");
                payWithAlipay(signedParam);
            }

            @Override
            public void onFailed(int i, Response<JSONObject> response) {

            }
        });
    }

    private void payWithAlipay(final String orderInfo) {

        // The call on alipay runs off the main thread, and its result map is handed back through
        // payHandler, so the toast is shown on the handler's thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                com.alipay.sdk.app.d alipay = new com.alipay.sdk.app.d(VipActivity.this);
                Map<String,String> result = alipay.b(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main looper. A "memo" entry equal to "处理成功" counts as success; anything else shows a failure
     * toast.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HashMap<String, String> payResult = (HashMap) msg.obj;
            if (payResult.get("memo").equals("处理成功")) {
                showToast("购买成功");
            }else {
                Toast.makeText(VipActivity.this, "支付失败", Toast.LENGTH_LONG).show();
            }
        }
    };

    private void payWithWechat(String orderCode) {
        requestData(this, ApiRequests.getWechatParam(orderCode) ,
                new HttpCallback<WXPayBean>() {
            @Override
            public void onSucceed(int i, Response<WXPayBean> response) {
                // Every PayReq field, including the signature, comes straight from the server
                // response; the device only forwards the request to the WeChat SDK.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(VipActivity.this, null);
                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                WXPayBean json = response.get();
                PayReq request = new PayReq();
                request.appId = json.getData().getAppId();
                request.partnerId = json.getData().getPartnerId();
                request.prepayId = json.getData().getPrepayId();
                request.packageValue = json.getData().getPackageValue();
                request.nonceStr = json.getData().getNonceStr();
                request.timeStamp = json.getData().getTimeStamp();
                request.sign = json.getData().getSign();

                msgApi.sendReq(request);
            }

            @Override
            public void onFailed(int i, Response response) {

            }
        });
    }

    /**
     * Copies the four alert settings into SessionManager and records the member type: "vip" when
     * isIsVip is true, which also closes the screen, and an empty string otherwise. This runs on
     * each resume and after a pay_success broadcast, so a completed purchase ends the screen.
     */
    private void loadUserState() {
        requestData(this, false, ApiRequests.getUserInfo(), new HttpCallback<PhoneUserBean>() {
            @Override
            public void onSucceed(int i, Response<PhoneUserBean> response) {
                PhoneUserBean userInfo = response.get();
                if (userInfo != null && userInfo.getData() != null) {
                    SessionManager.getInstance().setPushTimeEveryDayAlerts(userInfo.getData().getPushTimeEveryDayAlerts());
                    SessionManager.getInstance().setNotFinishDayAlerts(userInfo.getData().getNotFinishDayAlerts());
                    SessionManager.getInstance().setNotFinishTimeAlerts(userInfo.getData().getNotFinishTimeAlerts());
                    SessionManager.getInstance().setCollectionPushAlert(userInfo.getData().getCollectionPushAlert());

                    if (response.get().getData().isIsVip()) {
                        SessionManager.getInstance().setMemberType("vip");
                        finish();
                    }else {
                        SessionManager.getInstance().setMemberType("");
                    }
                }
            }

            @Override
            public void onFailed(int i, Response<PhoneUserBean> response) {

            }
        });
    }

    private boolean isWeChatInstalled(Context context) {
        // Scans every installed package for WeChat's package name "com.tencent.mm". It returns
        // false when the list is null or the name is absent.
        boolean hasInstalled = false;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    hasInstalled = true;
                    break;
                }
            }
        }
        return hasInstalled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onAfterCreate.
        unregisterReceiver(paySuccessReceiver);
    }
}
