/*
 * onCreateView casts the host to MainActivity, asks the subclass for its view, binds it, and then
 * calls the three hooks in a fixed order. The request helpers all funnel into executeRequestFlags,
 * which tags each request with the context as its cancel sign before handing it to the HttpManager
 * singleton.
 */
package com.solletra.gmbw.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.solletra.gmbw.activity.MainActivity;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.api.HttpManager;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * Base of the tab fragments hosted by MainActivity: builds the view, binds it, then runs initView,
 * initData and loadData. Requests go through HttpManager as in BaseActivity.requestData.
 */
public abstract class BaseFragment extends Fragment {

    protected MainActivity mainActivity;

    protected abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void initView(View root, @Nullable Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException when any other activity hosts the fragment, so only
        // MainActivity may host these fragments.
        mainActivity = (MainActivity) getActivity();
        View view = createView(inflater, container, savedInstanceState);
        // Binding runs before initView, so @BindView fields are already set when initView reads
        // them.
        ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        // initData runs before loadData, so state it prepares is ready when loadData starts
        // requests. Both run on every view creation, so a recreated view loads again.
        initData(savedInstanceState);
        loadData();
        return view;
    }

    /**
     * The context must be a BaseActivity: the response listener casts it to one.
     */
    protected <T> void executeRequest(Context context, Request<T> request, HttpCallback<T> callback) {
        // Fixes what at 1, leaves the request cancellable and shows the dialog.
        executeRequestFlags(context, 1, request, true, true, callback);
    }

    protected <T> void executeRequestWithFlag(Context context, boolean showDialog, Request<T> request, HttpCallback<T> callback) {
        // The same as executeRequest, except that the caller chooses whether the dialog is shown.
        executeRequestFlags(context, 1, request, true, showDialog, callback);
    }

    /**
     * what, canCancel and showDialog go to HttpManager unchanged.
     */
    protected <T> void executeRequestFlags(Context context, int what, Request<T> request, boolean canCancel, boolean showDialog, HttpCallback<T> callback) {
        // With the context as the sign, the request can be cancelled together with every other
        // request tagged by the same activity.
        request.setCancelSign(context);
        // The cast throws ClassCastException for a non-Activity context such as the application
        // context, so pass getActivity() or mainActivity.
        HttpManager.getInstance().request((Activity) context, what, request, callback, canCancel, showDialog);
    }
}
