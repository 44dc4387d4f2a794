/*
 * Shows either an HTML body or a URL in a CubeKitWebView, with a title taken from the intent, and
 * reports a message as read when a message id is given. The extras "path", "title", "body" and
 * "messageId" are read once in onAfterCreate. A non-null body wins over path, and its images are
 * resized to full width before loading.
 */
package com.solletra.gmbw.activity;

import android.os.Bundle;
import android.view.View;

import com.solletra.gmbw.R;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.view.CubeKitWebView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Iterator;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.Jsoup;

public class WebViewActivity extends BaseActivity {
    private View contentView;
    private CubeKitWebView webView;

    private String title;

    private String path;

    private String body;

    private long messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        contentView = View.inflate(this, R.layout.activity_web_view, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        setHeadVisible(true);
        setBottomBarVisible(false);
        titleLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
        titleLeftBtn.setVisibility(View.VISIBLE);

        webView = findViewById(R.id.web);
        webView.setupWebView(this);

        path = getIntent().getStringExtra("path");
        title = getIntent().getStringExtra("title");
        body = getIntent().getStringExtra("body");
        // 0 is the default when the extra is absent, and 0 also means no read request is sent.
        messageId = getIntent().getLongExtra("messageId", 0L);

        titleTv.setText(title);

        if (body != null) {
            webView.loadDataWithBaseURL(null,fitImagesToWidth(body), "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(path);
        }

        if (messageId != 0L) {
            markAsRead(messageId);
        }
    }

    /**
     * Hides the loading indicator; showLoadingWithTitle below shows one with a message.
     */
    public void onPageLoaded() {
        hideLoading();
    }

    /**
     * Jsoup parses the string as a full document, so the fragment <img src="a.png"> comes back
     * wrapped in html, head and body tags as <img src="a.png" width="100%" height="auto">. Any
     * existing width or height attributes are overwritten.
     */
    private String fitImagesToWidth(String data) {

        Document doc = Jsoup.parse(data);

        for (Iterator<Element> iterator = doc.select("img").iterator(); iterator.hasNext(); ) {
            Element link = iterator.next();
            link.attr("width", "100%").
                    attr("height", "auto");
        }

        return doc.toString();
    }

    public void showLoadingWithTitle(String title) {
        showLoadingWithMessage(title);
    }

    public void markAsRead(long messageId) {
        // The page is shown whatever the outcome of this request, and onFailed does nothing.
        requestData(this, false, ApiRequests.readMessage(messageId), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int i, Response<BaseBean> response) {
                response.get().isSuccess();
            }

            @Override
            public void onFailed(int i, Response<BaseBean> response) {

            }
        });
    }

    public boolean hasLoaded = false;

}
