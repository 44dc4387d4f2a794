/*
 * Shows the synopsis of one document, chosen by the contentId intent extra, and handles
 * subscribing, paying, collecting, sharing and opening it. onResume refreshes the VIP flag and
 * calls loadContent, whose result fills the views and sets detail, isPurchased and isFree. The buy
 * and collect handlers do nothing until detail is set. Buying runs createOrder, then either
 * requestAlipay with runAlipay and alipayHandler, or requestWxPay; a "pay_success" broadcast or a
 * successful Alipay result opens SubscribeSettingAty. Opening a purchased file runs openPdf, then
 * downloadFile when no local copy exists, and the download receiver opens PDFActivity once the
 * file arrives.
 */
package com.solletra.gmbw.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.dialog.DialogHelper;
import com.solletra.gmbw.downLoad.DownLoadService;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.ContentDetailBean;
import com.solletra.gmbw.entity.OrderBean;
import com.solletra.gmbw.entity.SubscriptionDetailBean;
import com.solletra.gmbw.entity.WXPayBean;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.HtmlTextUtil;
import com.solletra.gmbw.util.ImageLoader;
import com.solletra.gmbw.util.OssUtil;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.util.CommonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摘要
 *
 */
public class SynopsisActivity extends BaseActivity implements View.OnClickListener {

    private boolean isLoaded = false;
    private View contentView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.tv_page)
    TextView tv_page;
    /**
     * Read from the intent in onAfterCreate, with 0 when the extra is absent. openPdf overwrites
     * it with the newsId the server returns, and the download receiver compares finished downloads
     * against this value.
     */
    private long contentId;
    private boolean isUpload;
    @BindView(R.id.rl_bevip)
    RelativeLayout rl_bevip;
    @BindView(R.id.rl_vip)
    RelativeLayout rl_vip;

    private ContentDetailBean detail;
    /**
     * Created by openPdf only when the file is missing, and dismissed by downloadReceiver. It
     * stays null until a download starts, and the receiver opens the PDF only when it is non-null.
     */
    android.support.v7.app.AlertDialog progressDialog;

    /**
     * Recomputed on every onResume from the session's user level. A VIP buy still creates an
     * order, at the listed price, but skips the payment step.
     */
    private boolean isVip;
    private IWXAPI wxApi;
    /**
     * Set by the payment dialog's two entries and read in createOrder's success callback, where it
     * picks Alipay when true and WeChat when false.
     */
    private boolean isAlipay;
    /**
     * Filled by loadContent and used as the share card title, so sharing before a load succeeds
     * sends a null title.
     */
    private String title;
    private BroadcastReceiver payReceiver;
    private BroadcastReceiver downloadReceiver;
    private SubscriptionDetailBean subscription;
    /**
     * Copied from the loaded detail. When true, the buy button opens the file instead of starting
     * an order.
     */
    private boolean isPurchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per activity instance; onDestroy unregisters it together with
        // payReceiver, so every register here needs that matching unregister.
        registerDownloadReceiver();
    }

    @Override
    protected void initLayout() {
        contentView = View.inflate(this, R.layout.activity_synopsis, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);
        // Every request on this screen uses this id, so a missing extra means all calls use
        // content 0.
        contentId = getIntent().getLongExtra("contentId", 0);
        isUpload = getIntent().getBooleanExtra("isUpload", false);
        iv_right_btn2.setVisibility(View.VISIBLE);
        iv_right_btn2.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_collect_n));
        titleLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setOnClickListener(this);
        titleLeftBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_share_n));
        tv_vip.setOnClickListener(this);
        ivTitle.setVisibility(View.GONE);
        titleTv.setText("资料简介");
        headView.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
        // Reacts to a "pay_success" broadcast, which the WeChat path has to rely on because
        // requestWxPay itself only hands the request to the payment app. It reloads the content so
        // the button switches to the purchased state, then opens SubscribeSettingAty on tab
        // position 3.
        payReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {
                if(intent.getAction().equals("pay_success")){
                    showToast("购买成功");
                    loadContent();
                    Intent settingIntent = new Intent(SynopsisActivity.this, SubscribeSettingAty.class);
                    settingIntent.putExtra("contentId", contentId);
                    settingIntent.putExtra("pos", 3);
                    // Reads detail, so the broadcast assumes a load has already succeeded. After a
                    // purchase the document is collected automatically when it is not yet
                    // collected and isConfigLoaded is false.
                    if(!MyApplication.isConfigLoaded&&!detail.getData().isCollected()){
                        collect(contentId);
                    }
                    startActivity(settingIntent);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_success");
        // Priority only orders receivers when the broadcast is sent as ordered; higher values run
        // earlier.
        filter.setPriority(90);
        registerReceiver(payReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered on this activity, so they are removed before the
        // superclass tears the activity down.
        unregisterReceiver(payReceiver);
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Comparing against the constant "vip" avoids a NullPointerException when the session has
        // no user level; any other value, null included, makes isVip false.
        if ("vip".equals(SessionManager.getInstance().getUserLevel())) {
            isVip = true;
        } else {
            isVip = false;
        }
        // Reloading on every resume refreshes purchase, VIP and collect state after the user
        // returns from the VIP page, a payment app or the login screen.
        loadContent();
    }

    @Override
    @OnClick({R.id.tv_buy, R.id.title_left_btn,R.id.iv_right_btn2,R.id.right_iv_btn, R.id.tv_vip, R.id.rl_bevip})
    public void onClick(View v) {
        // Each case that changes data first checks FileUtil.isRapidClick, so repeated taps do not
        // send duplicate orders or collect requests.
        switch (v.getId()) {
            case R.id.tv_buy:
                if(FileUtil.isRapidClick()){
                    return;
                }
                // detail is null until loadContent succeeds, and every branch below reads it.
                if(detail==null){
                    return;
                }
                // When MyApplication.isConfigLoaded is true, the tap opens LoginActivity with
                // reLogin instead of buying. The collect and VIP-page cases use the same check.
                if (!MyApplication.isConfigLoaded) {
                    // Priority order: an owned file opens, a VIP orders directly, a free item
                    // orders at "0", and anyone else chooses a payment method.
                    if (isPurchased) {
                        openPdf(contentId);
                    } else {
                        if (isVip) { // 如果是vip
                                // Sends the raw stored price as a string, for example 1990 becomes
                                // "1990", not the divided value shown in tv_price.
                                createOrder(contentId, "", String.valueOf(detail.getData().getPrice()));
                        } else if (isFree) {
                            createOrder(contentId, "", "0");
                        } else {
                            showPayDialog();
                        }
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("reLogin", true);
                    startActivity(intent);
                }
                break;
            case R.id.iv_right_btn2:
                if(FileUtil.isRapidClick()){
                    return;
                }
                if(detail==null){
                    return;
                }
                if (!MyApplication.isConfigLoaded) {
                    // Toggles on the cached flag. The request callbacks flip the flag only after
                    // the server confirms, so a failed request leaves the icon unchanged.
                    if(detail.getData().isCollected()){
                        cancelCollect(contentId);
                    } else {
                        collect(contentId);
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("reLogin", true);
                    startActivity(intent);
                }
                break;
            case R.id.right_iv_btn:
                if(FileUtil.isRapidClick()){
                    return;
                }
                showShareDialog();
                break;
            case R.id.rl_bevip:
                if (!MyApplication.isConfigLoaded) {
                    Intent intent = new Intent(this, VipActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("reLogin", true);
                    startActivity(intent);
                }
                break;
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    /**
     * Only failures are shown to the user; success, cancel and start are silently ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommonUtils.showToast(SynopsisActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Opens a bottom sheet with three share targets. Each builds the same web card from title,
     * cover image and summary, differs only in the platform passed to ShareAction, and dismisses
     * the sheet after starting the share.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.action_share);
        LinearLayout ll_qq = dialog.findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb("http://www.share.example/abouts/");
                web.setTitle(title);
                // The thumbnail URL is the application's photo bucket prefix joined with the
                // content's image path, without the resize suffix that loadContent adds for the
                // cover.
                web.setThumb(new UMImage(SynopsisActivity.this,MyApplication.getInstance().photoBucketUrl+detail.getData().getImages()));
                web.setDescription(detail.getData().getSummary());
                new ShareAction(SynopsisActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(shareListener).share();
                dialog.dismiss();
            }
        });
        LinearLayout ll_wx = dialog.findViewById(R.id.ll_wx);
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb("http://www.share.example/abouts/");
                web.setTitle(title);
                web.setThumb(new UMImage(SynopsisActivity.this,MyApplication.getInstance().photoBucketUrl+detail.getData().getImages()));
                web.setDescription(detail.getData().getSummary());
                new ShareAction(SynopsisActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
                dialog.dismiss();
            }
        });
        LinearLayout ll_pyq = dialog.findViewById(R.id.ll_pyq);
        ll_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb web = new UMWeb("http://www.share.example/abouts/");
                web.setTitle(title);
                web.setThumb(new UMImage(SynopsisActivity.this,MyApplication.getInstance().photoBucketUrl+detail.getData().getImages()));
                web.setDescription(detail.getData().getSummary());
                new ShareAction(SynopsisActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
                dialog.dismiss();
            }
        });
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Window changes are applied after show() so the sheet sits at the bottom, spans the full
        // width and is only as tall as its content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Set to true by loadContent when the price is 0. In createOrder's callback it is checked
     * after isVip and before the payment routes.
     */
    private boolean isFree = false;

    /**
     * Asks for Alipay or WeChat. Both entries create the order with the raw price and record the
     * choice in isAlipay, which createOrder's callback reads to pick the payment request.
     */
    private void showPayDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.action_pay);
        LinearLayout ll_zfb = dialog.findViewById(R.id.ll_zfb);
        ll_zfb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createOrder(contentId, "alipay", String.valueOf(detail.getData().getPrice()));
                // Set after createOrder is called, so this relies on the order response arriving
                // later than this line runs.
                isAlipay = true;
                dialog.dismiss();
            }
        });
        LinearLayout ll_wx = dialog.findViewById(R.id.ll_wx);
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the WeChat client no order is created and a toast asks the user to
                // install it; the dialog closes either way.
                if (isWeChatInstalled(SynopsisActivity.this)) {
                    createOrder(contentId, "wechat", String.valueOf(detail.getData().getPrice()));
                } else {
                    ToastUtil.showMessage("请安装客户端");
                }
                dialog.dismiss();
                isAlipay = false;
            }
        });
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Fetches the content detail and, on a successful body, fills every view and the purchase
     * flags from it. A failed request changes nothing, so the screen keeps its previous state.
     */
    public void loadContent() {
        requestData(this, ApiRequests.getContent(String.valueOf(contentId)), new HttpCallback<ContentDetailBean>() {
            @Override
            public void onSucceed(int what, Response<ContentDetailBean> response) {
                if (response.get().isSuccess()) {
                    detail = response.get();
                    tvName.setText(response.get().getData().getAuthor());
                    title = response.get().getData().getTitle();
                    tvTitle.setText(detail.getData().getTitle());
                    tv_content.setText(HtmlTextUtil.fromHtml(detail.getData().getSummary()));
                    tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
                    // The stored price is treated as hundredths: 1990 becomes 19.9 before
                    // FileUtil.formatFloat formats it, and tv_price shows it with a yuan sign.
                    String price = FileUtil.formatFloat(detail.getData().getPrice() / (float) 100);
                    tv_price.setText("￥" + price);
                    isPurchased = detail.getData().isPurchased();
                    // Button label order: an owned file shows "open", price 0 sets isFree and
                    // shows free subscription, a VIP sees a VIP-free label, and anyone else sees
                    // "subscribe" plus the shown price.
                    if (isPurchased) {
                        tv_buy.setText("打开文件");
                    } else {
                        if (detail.getData().getPrice() == 0) {
                            isFree = true;
                            tv_buy.setText("免费订阅");
                        } else if (isVip) {
                            tv_buy.setText("VIP免费订阅");
                            rl_bevip.setVisibility(View.GONE);
                            rl_vip.setVisibility(View.VISIBLE);
                        } else {
                            rl_bevip.setVisibility(View.VISIBLE);
                            rl_vip.setVisibility(View.GONE);
                            // Reuses the text just put in tv_price, so the button and the price
                            // label always show the same formatted amount.
                            tv_buy.setText("订阅 " + tv_price.getText().toString());
                        }
                    }
                    // The collect icon mirrors the server flag on every load, undoing any local
                    // icon change that was not confirmed.
                    if(detail.getData().isCollected()){
                        iv_right_btn2.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_collect_p));
                    } else {
                        iv_right_btn2.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_collect_n));
                    }
                    tv_page.setText("共"+detail.getData().getPage()+"页");
                    // The cover URL adds a resize suffix sized for a 180 by 240 dp box, converted
                    // to pixels for the device's screen density.
                    ImageLoader.load(SynopsisActivity.this, MyApplication.getInstance().photoBucketUrl + detail.getData().getImages() + MyApplication.getImageResizeSuffix(CommonUtils.dpToPxApp(180.0F), CommonUtils.dpToPxApp(240.0F)), iv_cover);
                }
                // Runs even when the response reports failure, so the VIP banners always follow
                // isVip and override the choices made in the branch above.
                if(isVip){
                    rl_bevip.setVisibility(View.GONE);
                    rl_vip.setVisibility(View.VISIBLE);
                } else {
                    rl_bevip.setVisibility(View.VISIBLE);
                    rl_vip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int what, Response<ContentDetailBean> response) {
            }
        });
    }

    /**
     * Creates an order on the server for the given pay type ("", "alipay" or "wechat") and price
     * string. On success it either finishes the purchase directly (VIP or free) or starts payment
     * with the returned order code. On a server error it shows the error description.
     */
    private void createOrder(long contentId, String payType, String price) {
        requestData(this, ApiRequests.initOrder(contentId, payType, price), new HttpCallback<OrderBean>() {
            @Override
            public void onSucceed(int what, Response<OrderBean> response) {
                if (response.get().isSuccess()) {
                    // VIP and free orders need no payment, so success goes straight to
                    // SubscribeSettingAty without tab position 3, unlike the paid paths.
                    if (isVip) {
                        showToast("购买成功");
                        Intent intent = new Intent(SynopsisActivity.this, SubscribeSettingAty.class);
                        intent.putExtra("contentId", contentId);
                        startActivity(intent);
                    } else if(isFree){
                        showToast("购买成功");
                        Intent intent = new Intent(SynopsisActivity.this, SubscribeSettingAty.class);
                        intent.putExtra("contentId", contentId);
                        startActivity(intent);
                    } else if (isAlipay) {
                        requestAlipay(response.get().getData().getOrderCode());
                    } else {
                        requestWxPay(response.get().getData().getOrderCode());
                    }
                } else {
                    ToastUtil.showMessage(response.get().getErrorDescription());
                }
            }

            @Override
            public void onFailed(int what, Response<OrderBean> response) {
            }
        });
    }

    /**
     * Fetches the signed Alipay order string for the order code and passes it on.
     */
    private void requestAlipay(String orderCode) {
        requestData(this, ApiRequests.getAlipayParam(orderCode), new HttpCallback<org.json.JSONObject>() {
            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                JSONObject f = response.get();
                // optString returns an empty string when "data" is missing, so runAlipay still
                // runs and the payment call reports the failure.
                runAlipay(f.optString("data"));
            }

            @Override
            public void onFailed(int what, Response<org.json.JSONObject> response) {
            }
        });
    }

    /**
     * Fetches WeChat prepay fields for the order and sends a PayReq through a freshly created API
     * object. The result arrives later as a broadcast, not in this callback.
     */
    private void requestWxPay(String orderCode) {
        requestData(this, ApiRequests.getWechatParam(orderCode), new HttpCallback<WXPayBean>() {
            @Override
            public void onSucceed(int what, Response<WXPayBean> response) {
                IWXAPI msgApi = WXAPIFactory.createWXAPI(SynopsisActivity.this, null);
                // The app id string must be registered before sendReq, otherwise the request
                // cannot be routed to the WeChat client.
                msgApi.registerApp("YOUR_WECHAT_APP_ID");
                WXPayBean bean = response.get();
                // All fields are copied as the server returned them, since the server signed them
                // together in sign.
                PayReq request = new PayReq();
                request.appId = bean.getData().getAppId();
                request.partnerId = bean.getData().getPartnerId();
                request.prepayId = bean.getData().getPrepayId();
                request.packageValue = bean.getData().getPackageValue();
                request.nonceStr = bean.getData().getNonceStr();
                request.timeStamp = bean.getData().getTimeStamp();
                request.sign = bean.getData().getSign();
                msgApi.sendReq(request);
            }

            @Override
            public void onFailed(int what, Response response) {
            }
        });
    }
    
    /**
     * Marks the content as collected on the server. Only after a successful reply does it update
     * detail's flag and the icon, which keeps the toggle in onClick in sync.
     */
    private void collect(long newsId){
        requestData(SynopsisActivity.this, ApiRequests.collect(newsId), new HttpCallback<BaseBean>() {

            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                if(response.get().isSuccess()){
                    showToast("收藏成功");
                    detail.getData().setCollected(true);
                    iv_right_btn2.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_collect_p));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }
    
    /**
     * Mirror of collect: removes the mark on the server and, on success, clears the local flag and
     * restores the empty icon.
     */
    private void cancelCollect(long newsId){
        requestData(SynopsisActivity.this, ApiRequests.unCollect(newsId), new HttpCallback<BaseBean>() {

            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                if(response.get().isSuccess()){
                    showToast("取消收藏");
                    detail.getData().setCollected(false);
                    iv_right_btn2.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_collect_n));
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {
            }
        });
    }
    
    /**
     * Looks up the purchased item. It opens PDFActivity when the file is already stored for this
     * user, otherwise it shows the progress dialog and starts a download. The final open for a
     * download then happens in downloadReceiver.
     */
    private void openPdf(long newsId){
        requestData(this, false, ApiRequests.getStudyNews(newsId), new HttpCallback<SubscriptionDetailBean>() {

            @SuppressLint("NewApi")
            @Override
            public void onSucceed(int what, Response<SubscriptionDetailBean> response) {
                subscription= response.get();
                if(subscription!=null){
                    if(subscription.isSuccess()){
                        // Replacing contentId with the server's newsId makes the download
                        // receiver's id check compare against the id actually downloaded.
                        contentId = subscription.getData().getNewsId();
                        String files = subscription.getData().getFiles();
                        // Files are stored per user. For example, files "docs/a.pdf" with user 42
                        // gives external storage plus "/gm/42/a.pdf", and a value without "/" is
                        // used whole.
                        String filePath = Environment.getExternalStorageDirectory() + "/gm/"+SessionManager.getInstance().getUserId()+"/"+(files.contains("/") ? files.split("/")[1] : files);
                        if(new File(filePath).exists()){
                            Intent intent = new Intent(SynopsisActivity.this, PDFActivity.class);
                            intent.putExtra("contentId", subscription.getData().getNewsId());
                            startActivity(intent);
                        } else {
                            // 进度条
                            View view = getLayoutInflater().inflate(R.layout.study_dialog_download, null);
                            // Assigned before the download starts, so the receiver finds a
                            // non-null dialog when the finished or failed broadcast arrives.
                            progressDialog = DialogHelper.createViewDialog(SynopsisActivity.this, view);
                            if(progressDialog!=null){
                                if(!progressDialog.isShowing()){
                                    progressDialog.show();
                                }
                            }
                            downloadFile(subscription.getData().getNewsId(),1);
                        }
                    } else {
                        // A failed lookup shows the server's error only when it is non-empty;
                        // otherwise the tap ends silently.
                        if(!TextUtils.isEmpty(subscription.getError())){
                            ToastUtil.showMessage(subscription.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<SubscriptionDetailBean> response) {
            }
        });
    }
    
    /**
     * Asks the server for the stored file path, signs it through OssUtil, and hands the URL, file
     * name and newsId to DownLoadService. Progress and completion come back as broadcasts handled
     * by downloadReceiver.
     */
    private void downloadFile(final long newsId, final int type){
        requestData(SynopsisActivity.this, false, ApiRequests.getDownloadNumber(newsId), new HttpCallback<org.json.JSONObject>() {

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                if(response.get().optBoolean("success")){
                    String data = response.get().optString("data");
                    String cdnUrl = OssUtil.getInstance().getSignedUrl(data);
                    String real_download_name = "";
                    try {
                        // Uses the second path segment as the file name. For "docs/a.pdf" it gives
                        // "a.pdf"; a path without "/" has no index 1, so the exception falls back
                        // to the fixed default name.
                        real_download_name = data.split("/")[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                        real_download_name = "fileNameNotFound.pdf";
                    }
                    DownLoadService.getInstance().download(SynopsisActivity.this, cdnUrl, real_download_name, newsId);
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can complete shares or logins that went through
        // another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and can show
     * toasts and start activities with the Alipay result.
     */
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The map comes from runAlipay; its "memo", "resultStatus" and "result" entries drive
            // the outcome.
            HashMap<String, String> map = (HashMap<String, String>) msg.obj;
            String info = map.get("memo");
            String result_code = map.get("resultStatus");
            String result = map.get("result");
            String errCode = null;
            try {
                // The nested "msg" is kept as the fallback message when memo is empty. A parse
                // failure leaves it as an empty string.
                errCode = new JSONObject(result).optJSONObject("alipay_trade_app_pay_response").optString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
                errCode = "";
            }
            // Either the memo text or the status code "9000" counts as success and opens
            // SubscribeSettingAty on tab 3, the same target as the pay_success broadcast.
            if (info.equals("处理成功") || result_code.equals("9000")) {
                showToast("购买成功");
                Intent intent = new Intent(SynopsisActivity.this, SubscribeSettingAty.class);
                intent.putExtra("contentId", contentId);
                intent.putExtra("pos", 3);
                startActivity(intent);
            } else {
                // 支付失败,可能取消了,也可能遇到了意外情况
                if (info.equals("")) {
                    // An empty memo shows the message parsed from the result JSON instead, so the
                    // user still sees some reason.
                    Toast.makeText(SynopsisActivity.this, errCode, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SynopsisActivity.this, info, Toast.LENGTH_LONG).show();
                }
            }
        }

    };

    /**
     * Receives the order string from requestAlipay. The payment call blocks until the user
     * finishes in the payment UI, which is why it stays off the main thread.
     */
    private void runAlipay(final String payInfo) {
        // Alipay SDK call on a worker thread; the result goes to alipayHandler
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                com.alipay.sdk.app.d alipay = new com.alipay.sdk.app.d(SynopsisActivity.this);
                Map<String, String> result = alipay.b(payInfo, true);
                Message msg = new Message();
                // handleMessage ignores what, so this value is not used for routing.
                msg.what = 1;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Listens for DownLoadService's action with a "state" and a "newsId" extra; state 2 means
     * finished and state 3 means failed, and any other state is ignored.
     */
    public void registerDownloadReceiver() {
        downloadReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {
                System.out.println(intent.toString());
                if(intent.getAction().equals(DownLoadService.downloadAction)){
                    int state = intent.getIntExtra("state", 0);
                    long newsId = intent.getLongExtra("newsId", 0);
                    switch (state) {
                        case 2: // download finished
                            // The finished case acts only when this screen started a download and
                            // so created progressDialog; otherwise the broadcast is ignored.
                            if(progressDialog!=null){
                                progressDialog.dismiss();
                                // A newsId of 0 or one for another item means this completion is
                                // not for the shown content, so an error toast replaces opening
                                // the PDF.
                                if(newsId!=0&&newsId==contentId){
                                    ToastUtil.showMessage("下载完成");
                                    Intent pdfIntent = new Intent(SynopsisActivity.this, PDFActivity.class);
                                    pdfIntent.putExtra("contentId", contentId);
                                    startActivity(pdfIntent);
                                } else {
                                    ToastUtil.showMessage("下载异常");
                                }
                            }
                            break;
                        // Failure always shows a toast, even when this screen never started a
                        // download.
                        case 3: // download failed
                            if(progressDialog!=null){
                                progressDialog.dismiss();
                            }
                            ToastUtil.showMessage("下载失败");
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownLoadService.downloadAction);
        registerReceiver(downloadReceiver, filter);
    }

    /**
     * wxApi is assigned only in initWxApi, so this must be called after it.
     */
    public void sendEmptyWxPayReq() {
        PayReq request = new PayReq();
        wxApi.sendReq(request);
    }

    /**
     * Unlike requestWxPay, this creates the API with the app id passed straight to the factory and
     * does not call registerApp.
     */
    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Scans every installed package for the WeChat package name. A null package list counts as not
     * installed.
     */
    private boolean isWeChatInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {// 判断是否已安装微信
                    return true;
                }
            }
        }
        return false;
    }
}
