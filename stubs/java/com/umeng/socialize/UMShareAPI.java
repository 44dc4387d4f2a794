// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize; not served by any registry). Sign-in is an
// outside service that can't be had here: getPlatformInfo answers onCancel unless a test has handed it an
// identity through setIdentityForTest.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> identities = new HashMap<>();

    /** For tests only: the identity getPlatformInfo answers for the platform (keys such as access_token, openid,
     * name, iconurl, gender); null forgets it. */
    public static synchronized void setIdentityForTest(SHARE_MEDIA platform, Map<String, String> identity) {
        if (identity == null) identities.remove(platform);
        else identities.put(platform, new HashMap<>(identity));
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> identity;
        synchronized (UMShareAPI.class) {
            identity = identities.containsKey(platform) ? new HashMap<>(identities.get(platform)) : null;
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (identity != null) listener.onComplete(platform, ACTION_GET_PROFILE, identity);
                else listener.onCancel(platform, ACTION_GET_PROFILE);
            }
        }, listener);
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        synchronized (UMShareAPI.class) {
            return identities.containsKey(platform);
        }
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        synchronized (UMShareAPI.class) {
            identities.remove(platform);
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        }, listener);
    }

    /**
     * Empty here, unlike the SDK's, which passes the platform app's result on to the waiting
     * listener; this stub posts its answers itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(Runnable r, UMAuthListener listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(r);
    }
}
