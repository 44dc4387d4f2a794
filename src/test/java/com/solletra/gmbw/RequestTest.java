/*
 * Sends requests through BaseActivity.requestData from a real activity and records what
 * HttpCallback receives, checking that successful answers arrive as parsed beans and that a 404
 * and a refused connection reach onFailed with the matching toast.
 */
package com.solletra.gmbw;

import com.solletra.gmbw.activity.MyCenterAboutusActivity;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.EntityRequest;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.ContentBean;
import com.solletra.gmbw.entity.ListContentBean;
import com.solletra.gmbw.entity.UserInfoBean;
import com.solletra.gmbw.util.SessionManager;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BaseActivity.requestData through HttpManager and HttpResponseListener: beans parsed, failures routed to toasts. */
@RunWith(AppTestRunner.class)
public class RequestTest {
    /**
     * Holds each callback result in the order it arrives; the test waits on its size to know that
     * one more has come.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * onSucceed stores the parsed bean, onFailed stores "failed " plus the status code, so a 404
     * is stored as "failed 404".
     */
    private <T> HttpCallback<T> record() {
        return new HttpCallback<T>() {
            @Override
            public void onSucceed(int what, Response<T> response) {
                answers.add(response.get());
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                answers.add("failed " + response.getHeaders().getResponseCode());
            }
        };
    }

    @Test
    public void answersParseIntoBeansAndFailuresShowTheirToast() throws Exception {
        // An activity is needed only as the host that requestData runs on and that shows the
        // toasts.
        MyCenterAboutusActivity host = Robolectric.buildActivity(MyCenterAboutusActivity.class).setup().get();

        // POST form body: the visitor login answers with a token, kept as the session's.
        host.requestData(host, ApiRequests.loginByAnonymous(), this.<UserInfoBean>record());
        Screens.waitFor("login", () -> answers.size() == 1);
        // Later requests need this token, so it is stored as the session's.
        String token = ((UserInfoBean) answers.get(0)).getData().getToken().getAccess_token();
        assertFalse(token.isEmpty());
        SessionManager.getInstance().setAccessToken(token);

        // GET query: search text, recommended flag and paging reach the server; the list parses into beans.
        host.requestData(host, ApiRequests.getContents(null, "物理", "0", "10", false), this.<ListContentBean>record());
        Screens.waitFor("search", () -> answers.size() == 2);
        List<ContentBean> found = ((ListContentBean) answers.get(1)).getData();
        assertFalse(found.isEmpty());
        for (ContentBean c : found) {
            // Every hit must contain the search text in its title, summary or author; the message
            // shows all three together.
            assertTrue(c.getTitle() + c.getSummary() + c.getAuthor(), (c.getTitle() + c.getSummary() + c.getAuthor()).contains("物理"));
        }
        // Page "1" with size "2" gives exactly two items, which shows that the paging values reach
        // the server.
        host.requestData(host, ApiRequests.getContents(null, null, "1", "2", false), this.<ListContentBean>record());
        Screens.waitFor("second page", () -> answers.size() == 3);
        assertEquals(2, ((ListContentBean) answers.get(2)).getData().size());

        // 404 and an unreachable server go to onFailed with their toasts.
        EntityRequest<BaseBean> missing = new EntityRequest<>(MyApplication.serverUrl + "/content/none", BaseBean.class);
        missing.addHeader("Authorization", "Bearer " + token);
        host.requestData(host, missing, this.<BaseBean>record());
        Screens.waitFor("404", () -> answers.size() == 4);
        assertEquals("failed 404", answers.get(3));
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        // Nothing listens on port 1, so the connection is refused and the network-error text is
        // shown.
        host.requestData(host, new EntityRequest<>("http://127.0.0.1:1/x", BaseBean.class), this.<BaseBean>record());
        Screens.waitFor("refused", () -> answers.size() == 5);
        assertEquals(host.getString(R.string.error_please_check_network), ShadowToast.getTextOfLatestToast());
    }
}
