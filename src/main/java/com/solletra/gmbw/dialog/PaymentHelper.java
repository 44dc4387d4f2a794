/*
 * Drives two flows behind a ShareDialog picker: paying for an order through Alipay or WeChat, and
 * sharing a web link through Umeng. The seven-argument constructor sets up payment. showPayOptions
 * offers two rows, and the chosen row sets useAlipay before requestOrder asks the server to create
 * an order. A successful order then branches on useAlipay. The Alipay path fetches a pay string,
 * runs the SDK call on a new thread and posts the result map to payHandler, which reports to
 * PayCallback. The WeChat path fetches signed parameters and sends a PayReq. The three-argument
 * constructor sets up showShareOptions.
 */
package com.solletra.gmbw.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.solletra.gmbw.entity.OrderBean;
import com.solletra.gmbw.entity.WXPayBean;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.api.HttpManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentHelper {

	private Activity activity;
	private List<ShareDialog.ShareItem> shareItems;
	private String shareTitle;
	/**
	 * itemId goes to the server as the id string of the order request, next to orderId.
	 */
	private int firstIcon, secondIcon, itemId;
	private String firstName, secondName;
	private long orderId;
	/**
	 * Set by the picked row just before requestOrder, and read in that request's success callback
	 * to choose the payment branch.
	 */
	private boolean useAlipay;
	/**
	 * Optional; each call on it is guarded by a null check.
	 */
	PayCallback callback;
	private String extraText;

	/**
	 * firstIcon and secondIcon are the drawable ids of the two option rows.
	 */
	public PaymentHelper(Activity context, int firstIcon, int secondIcon, int itemId, String firstName, String secondName, long orderId) {
		this.activity = context;
		this.firstIcon = firstIcon;
		this.secondIcon = secondIcon;
		this.itemId = itemId;
		this.firstName = firstName;
		this.secondName = secondName;
		this.orderId = orderId;
	}

	/**
	 * Sets up sharing only; the payment fields stay unset.
	 */
	public PaymentHelper(Activity context, List<ShareDialog.ShareItem> items, String shareText) {
		this.activity = context;
		this.shareItems = items;
		this.shareTitle = shareText;
	}

	public void showPayOptions() {
		List<ShareDialog.ShareItem> items = new ArrayList<>();
		ShareDialog.ShareItem item = new ShareDialog.ShareItem();
		item.setLabel(firstName);
		item.setIcon(firstIcon);
		items.add(item);
		ShareDialog.ShareItem item2 = new ShareDialog.ShareItem();
		item2.setLabel(secondName);
		item2.setIcon(secondIcon);
		items.add(item2);
		final ShareDialog dialog = new ShareDialog(activity, items);
		dialog.setItemClickListener(new ShareDialog.OnShareItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Row 0, built from firstName and firstIcon, maps to Alipay; row 1 maps to WeChat.
				// The server receives the type "alipay" or "wechat", and other positions do
				// nothing.
				switch (position) {
					case 0:
						useAlipay = true;
						// The int id is sent as text, so itemId 7 becomes "7".
						requestOrder("alipay", "" + itemId);
						dialog.dismiss();
						break;
					case 1:
						useAlipay = false;
						requestOrder("wechat", "" + itemId);
						dialog.dismiss();
						break;
					default:
						break;
				}
			}
		});
		dialog.show();
	}

	public void showShareOptions() {
		final ShareDialog dialog = new ShareDialog(activity, shareItems);
		dialog.setItemClickListener(new ShareDialog.OnShareItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				// Each item's url is both the shared link and the thumbnail image source. Its name
				// becomes the description and its platform picks the share target. The share
				// starts with shareListener, and the dialog is dismissed right after.
				String url = shareItems.get(position).getUrl();
				UMWeb web = new UMWeb(url);
				web.setTitle(shareTitle);
				web.setThumb(new UMImage(activity, shareItems.get(position).getUrl()));
				web.setDescription(shareItems.get(position).getName());
				new ShareAction(activity)
						.setPlatform(shareItems.get(position).getPlatform())
						.withMedia(web)
						.setCallback(shareListener)
						.share();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * All four callbacks are empty, so share start, result, error and cancel are ignored.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

	private void requestOrder(String type, String id) {
		request(activity, ApiRequests.initOrder(orderId, type, id), new HttpCallback<OrderBean>() {

			@Override
			public void onSucceed(int what, Response<OrderBean> response) {
				// Only a response flagged successful moves on. A false flag, or onFailed, ends the
				// flow without calling callback.
				if (response.get().isSuccess()) {
					if (useAlipay) {
						requestAlipayInfo(response.get().getData().getOrderCode());
					} else {
						payWithWechat(response.get().getData().getOrderCode());
					}
				}
			}

			@Override
			public void onFailed(int what, Response<OrderBean> response) {

			}
		});
	}

	/**
	 * setCancelSign ties the request to the given context as its cancel sign. The context is cast
	 * to Activity, so callers must pass an Activity.
	 */
	public <T> void request(Context context, com.yanzhenjie.nohttp.rest.Request<T> request, HttpCallback<T> callback) {
		request.setCancelSign(context);
		HttpManager.getInstance().request((Activity) context, 1, request, callback, true, true);
	}

	private void requestAlipayInfo(String orderCode) {
		request(activity, ApiRequests.getAlipayParam(orderCode), new HttpCallback<JSONObject>() {

			@Override
			public void onSucceed(int what, Response<JSONObject> response) {
				JSONObject object = response.get();
				// optString returns an empty string instead of throwing when there is no "data"
				// key.
				String info = object.optString("data");
				payWithAlipay(info);
			}

			@Override
			public void onFailed(int what, Response<JSONObject> response) {

			}
		});
	}

	private void payWithAlipay(final String payInfo) {
		// The call on the payment object runs on a new thread. Its result map comes back to
		// payHandler in a Message with what set to 1.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				com.alipay.sdk.app.d alipay = new com.alipay.sdk.app.d(activity);
				Map<String, String> result = alipay.b(payInfo, true);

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
	 * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that created this PaymentHelper, and the Toast and callbacks run there. It casts msg.obj to
	 * HashMap, so the posted result must be one.
	 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) msg.obj;
			String resultInfo = map.get("memo");
			// Only a "memo" equal to this fixed text counts as success. Any other value calls
			// onPayFailure and is shown in a long Toast.
			if (resultInfo.equals("\u5904\u7406\u6210\u529f")) {  // "处理成功"
				if (callback != null) {
					callback.onPaySuccess();
				}
			} else {
				if (callback != null) {
					callback.onPayFailure();
				}
				Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
			}
		}
	};

	private void payWithWechat(String orderNo) {
		request(activity, ApiRequests.getWechatParam(orderNo), new HttpCallback<WXPayBean>() {

			@Override
			public void onSucceed(int what, Response<WXPayBean> response) {
				// A WeChat API object is created and registered each time parameters arrive, and
				// every PayReq field is copied from the server's data object. sendReq only hands
				// the request over; nothing here reports its outcome to callback.
				IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
				api.registerApp("YOUR_WECHAT_APP_ID");

				WXPayBean bean = response.get();

				PayReq req = new PayReq();
				req.appId = bean.getData().getAppId();
				req.partnerId = bean.getData().getPartnerId();
				req.prepayId = bean.getData().getPrepayId();
				req.packageValue = bean.getData().getPackageValue();
				req.nonceStr = bean.getData().getNonceStr();
				req.timeStamp = bean.getData().getTimeStamp();
				req.sign = bean.getData().getSign();

				api.sendReq(req);
			}

			// Of the three server requests, only this one's failure reaches onPayFailure.
			@Override
			public void onFailed(int what, Response response) {
				if (callback != null) {
					callback.onPayFailure();
				}
			}
		});
	}

	/**
	 * Success comes only from the Alipay memo check; failure comes from that check or from a
	 * failed WeChat parameter request.
	 */
	public interface PayCallback {

		void onPaySuccess();

		void onPayFailure();
	}

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}

}
