/*
 * Search screen that shows up to five saved queries as tappable chips and runs a content search
 * when the keyboard's search action fires or a chip is tapped. onAfterCreate turns the header into
 * a search bar, sets up the results list and its listeners, then calls showHistory, which reads
 * the history kept by SessionManager and builds the chips. Every search goes through
 * searchContent, which rejects text for which containsEmoji is true and otherwise requests page
 * "0" with page size "1000". A successful response hides the history panel and hands the results
 * to the adapter. Emptying the search box shows the history panel again and clears the results.
 */
package com.solletra.gmbw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.ContentAdapter2;
import com.solletra.gmbw.adapter.OnItemViewClickListener;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.ListContentBean;
import com.solletra.gmbw.entity.TypeBean;
import com.solletra.gmbw.util.LogUtil;
import com.solletra.gmbw.util.SessionManager;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.view.FlowLayout;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史页面
 */
public class SearchHistoryActivity extends BaseActivity {
    private static final String TAG = "SearchHistoryActivity";
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.fl)
    FlowLayout fl;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.rv_search_content)
    RecyclerView rvSearch;
    private ContentAdapter2 searchAdapter;
    /**
     * Holds at most five history chips built in showHistory. Each chip is also added to fl, so this
     * list and fl's children are in the same order, newest first.
     */
    private List<TextView> historyViews = new ArrayList<>();
    private View layoutView;
    /**
     * Optional query passed by the caller; showHistory copies it into the search box only when it
     * is not null.
     */
    private String contentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentCode = getIntent().getStringExtra("contentCode");
    }

    @Override
    protected void initLayout() {
        // The layout is inflated into the base class's contentFrame, so the bound views live under
        // that frame.
        layoutView = View.inflate(this, R.layout.activity_search_history, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        et_search.setVisibility(View.VISIBLE);
        et_search.setHint("请输入搜索内容");
        Drawable searchDrawable = getResources().getDrawable(R.drawable.btn_search_bg);
        et_search.setBackground(searchDrawable);
        // The header is reused as a search bar: the left areas are hidden and the right button
        // becomes "取消", which simply finishes the screen.
        rlLeft.setVisibility(View.GONE);
        tvRightBtn.setText("取消");
        tvRightBtn.setTextColor(Color.parseColor("#A1A8B9"));
        tvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_top_left.setVisibility(View.GONE);
        setBottomBarVisible(false);
        // The adapter starts empty and is filled only by a successful searchContent.
        searchAdapter = new ContentAdapter2(this, R.layout.item_classify_list);
        rvSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvSearch.setAdapter(searchAdapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box restores the panel, so typing alone never hides history;
                // hiding happens in searchContent's success callback.
                if ("".equals(s.toString())) {
                    rlHistory.setVisibility(View.VISIBLE);
                    searchAdapter.clearItems();
                }
            }
        });
        searchAdapter.setItemClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemClick(int pos, View v, Object data) {
                // Only taps on the row view R.id.rl react; pos indexes the adapter's current
                // items, whose contentId is passed to SynopsisActivity.
                switch (v.getId()) {
                    case R.id.rl:
                        Intent intent = new Intent(SearchHistoryActivity.this, SynopsisActivity.class);
                        intent.putExtra("contentId", searchAdapter.getItems().get(pos).getContentId());
                        startActivity(intent);
                        break;
                }
            }
        });
        showHistory();
        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and removes the chips from fl; chips reappear only
                // when showHistory runs again.
                SessionManager.getInstance().clearSearchHistory(SearchHistoryActivity.this);
                fl.removeAllViews();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is handled. Non-empty text is first saved to history
                // and then searched; empty text only shows a toast. Returning false leaves the
                // event unconsumed, so default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(et_search.getText().toString())) {
                        SessionManager.getInstance().saveSearchHistory(SearchHistoryActivity.this, createTypeBean(et_search.getText().toString()));
                        searchContent(et_search.getText().toString(), "0", "1000");
                    } else {
                        ToastUtil.showMessage("内容不能为空");
                    }
                }
                return false;
            }
        });
    }

    /**
     * History entries are TypeBean objects carrying only a name, which is all showHistory reads
     * back.
     */
    private TypeBean createTypeBean(String string) {
        TypeBean bean = new TypeBean();
        bean.setName(string);
        return bean;
    }

    /**
     * Pre-fills the box from contentCode and fills fl with up to five
     * history chips.
     */
    private void showHistory() {
        List<TypeBean> list = SessionManager.getInstance().getSearchHistory(this);
        // Logs the stored history as JSON through fastjson at error level.
        LogUtil.error("jdoe", com.alibaba.fastjson.JSON.toJSONString(list));
        if (contentCode != null) {
            et_search.setText(contentCode);
            et_search.setSelection(et_search.length());
        }
        // A null or empty history leaves fl empty and registers no listeners.
        if (list != null && list.size() > 0) {
            // length counts non-blank names seen so far, starting at 1, and chips are made only
            // while it is at most 5. With eight named entries, indexes 7 to 3 become chips and
            // length ends at 9; blank names are skipped and not counted.
            int length = 1;
            int size = list.size();
            // 最新的记录在末尾，倒序取最多 5 条
            for (int i = size - 1; i >= 0; i--) {
                if (!TextUtils.isEmpty(list.get(i).getName())) {
                    if (length <= 5) {
                        historyViews.add(createHistoryView(list.get(i).getName()));
                    }
                    length++;
                }
            }
            for (int i = 0; i < historyViews.size(); i++) {
                // The index is copied into a final local so each anonymous listener keeps its own
                // chip position.
                final int position = i;
                historyViews.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chips are created without an id, so both sides are View.NO_ID and the
                        // check passes for each chip.
                        if (v.getId() == historyViews.get(position).getId()) {
                            // Setting the text fires the TextWatcher, but the text is not empty,
                            // so the history panel is left as it is until the search succeeds.
                            et_search.setText(historyViews.get(position).getText().toString());
                            searchContent(historyViews.get(position).getText().toString(), "0", "1000");
                        }
                    }
                });
            }
        }
    }

    /**
     * Creates one chip and adds it to fl at once; padding values are raw pixels, not dp.
     */
    private TextView createHistoryView(String name) {
        TextView tv = new TextView(this);
        tv.setText(name);
        tv.setBackgroundResource(R.drawable.btn_search_bg);
        tv.setPadding(20, 10, 20, 10);
        fl.addView(tv);
        return tv;
    }

    /**
     * page and pageSize travel as strings; the first argument of getContents is passed as null and
     * the last as false.
     */
    private void searchContent(String name, String page, String pageSize) {
        if (containsEmoji(name)) {
            ToastUtil.showMessage("请不要输入特殊字符和表情");
            return;
        }
        requestData(this, ApiRequests.getContents(null, name, page, pageSize, false),
                new HttpCallback<ListContentBean>() {
                    @Override
                    public void onSucceed(int requestCode, Response<ListContentBean> response) {
                        // On success the history panel is hidden and the list is replaced even
                        // when the result is empty; the toast only reports zero items. onFailed
                        // does nothing, so the panel and old results stay.
                        rlHistory.setVisibility(View.GONE);
                        searchAdapter.setItems(response.get().getData());
                        if (response.get().getData().size() == 0) {
                            ToastUtil.showMessage("抱歉，找不到您要的信息");
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, Response<ListContentBean> response) {

                    }
                });
    }

}
