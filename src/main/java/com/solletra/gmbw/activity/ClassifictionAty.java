/*
 * A two-pane category browser. It requests all categories once, lists the top-level ones on the
 * left and, on the right, the children of the first category or of whichever left row is tapped.
 * Tapping a child's title does one of two things, depending on the "choose" extra. In choose mode
 * it returns that child's categoryId and categoryName as the activity result. Otherwise it opens
 * CategoryThirdActivity with the same two extras. The back button finishes the screen, and the
 * right title area opens SearchHistoryActivity.
 */
package com.solletra.gmbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.ClassLeftAdapter;
import com.solletra.gmbw.adapter.ClassRightAdapter;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.entity.ColumnBean;
import com.solletra.gmbw.entity.ListColumnBean;
import com.solletra.gmbw.listener.OnItemActionListener;
import com.yanzhenjie.nohttp.rest.Response;

public class ClassifictionAty extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ClassifictionAty";
    @BindView(R.id.rv_class)
    RecyclerView rv_class;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    private LinearLayoutManager classLayoutManager;
    private LinearLayoutManager listLayoutManager;
    private ClassLeftAdapter leftAdapter;
    private ClassRightAdapter rightAdapter;

    /**
     * Null until loadCategories succeeds; the left-pane click handler reads its data by position.
     */
    private ListColumnBean columnList;
    private boolean leftSelected;
    /**
     * When true, a chosen child is returned to the caller with setResult instead of being opened.
     */
    private boolean chooseMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        View.inflate(this, R.layout.activity_classifiction_aty, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        titleTv.setText("分类");
        setBottomBarVisible(false);
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        chooseMode = getIntent().getBooleanExtra("choose", false); // 选择分类模式

        titleLeftBtn.setImageResource(R.drawable.nav_ic_back);
        titleLeftBtn.setVisibility(View.VISIBLE);
        ivRightBtn.setImageResource(R.drawable.nav_ic_search_n);

        titleLeftBtn.setOnClickListener(this);
        rlRight.setOnClickListener(this);

        classLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_class.setLayoutManager(classLayoutManager);

        listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(listLayoutManager);

        leftAdapter = new ClassLeftAdapter(this);
        rightAdapter = new ClassRightAdapter(this);

        rv_class.setAdapter(leftAdapter);
        rv_list.setAdapter(rightAdapter);

        leftAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, Object data) {
                leftSelected = true;
                leftAdapter.setSelectedPosition(position);
                // position indexes columnList's data, so the left adapter must hold the same list
                // that loadCategories set.
                rightAdapter.setItems(columnList.getData().get(position).getChildren());
            }
        });
        rightAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, Object data) {
                switch (view.getId()) {
                    case R.id.tv_title:
                        // In choose mode only a ColumnBean item sets a result and closes the
                        // screen; any other data leaves the screen open with no result.
                        if (chooseMode) {
                            Intent intent = new Intent();
                            if (data != null && data instanceof ColumnBean) {
                                ColumnBean column = (ColumnBean) data;
                                intent.putExtra("categoryId", column.getCategoryId());
                                intent.putExtra("categoryName", column.getTitle());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            // This starts CategoryThirdActivity even when data is not a
                            // ColumnBean, in which case it receives no extras, reads categoryId 0
                            // and loads nothing.
                            Intent intent = new Intent(ClassifictionAty.this, CategoryThirdActivity.class);
                            if (data != null && data instanceof ColumnBean) {
                                ColumnBean column = (ColumnBean) data;
                                intent.putExtra("categoryId", column.getCategoryId());
                                intent.putExtra("categoryName", column.getTitle());
                            }
                            startActivity(intent);
                        }
                        break;
                }
            }
        });

        loadCategories();
    }

    private void loadCategories() {
        requestData(this, ApiRequests.getAllCategories(), new HttpCallback<ListColumnBean>() {
            @Override
            public void onSucceed(int what, Response<ListColumnBean> response) {
                // The response body must be non-null and hold at least one category: get(0) on an
                // empty list throws IndexOutOfBoundsException.
                columnList = response.get();
                leftAdapter.setItems(columnList.getData());
                // The right pane starts on the first category's children; no left position is
                // marked selected until a tap.
                rightAdapter.setItems(columnList.getData().get(0).getChildren());
            }

            // On failure both panes stay empty and columnList stays null.
            @Override
            public void onFailed(int what, Response<ListColumnBean> response) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.rl_right:
                startActivity(new Intent(this, SearchHistoryActivity.class));
                break;
        }
    }
}
