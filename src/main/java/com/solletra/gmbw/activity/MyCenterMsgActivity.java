/*
 * Shows the user's messages in a swipeable recycler view and reloads them from the server on every
 * resume. Tapping a row opens a web view page built from that message's id. Swiping a row shows a
 * delete item; clicking it sends a delete request and, on success, reloads the whole list. The
 * messages field is the shared state: each successful load replaces it, and both click listeners
 * index into it by adapter position, so it must match the adapter's rows in number and order.
 */
package com.solletra.gmbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.MessageAdapter;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.Message;
import com.solletra.gmbw.util.CommonUtils;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyCenterMsgActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rv_msg)
    SwipeMenuRecyclerView rv_msg;

    @BindView(R.id.emptyLayout)
    public LinearLayout mEmpty;

    /**
     * Starts empty, is replaced rather than filled by each successful load, and may become null
     * when the response data is null.
     */
    private List<Message.DataBean> messages = new ArrayList<>();
    private MessageAdapter adapter;

    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initLayout() {
        contentView = View.inflate(this, R.layout.activity_mycenter_msg, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        setHeadVisible(true);
        setBottomBarVisible(false);

        titleTv.setText("消息中心");
        headView.setBackgroundColor(this.getResources().getColor(R.color.white));
        titleLeftBtn.setImageDrawable(this.getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setOnClickListener(this);
        titleLeftBtn.setVisibility(View.VISIBLE);

        adapter = new MessageAdapter(this, R.layout.item_mycenter_msg);
        rv_msg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_msg.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyCenterMsgActivity.this, WebViewActivity.class);
                intent.putExtra("title", messages.get(position).getTitle());
                // The page path is serverUrl followed by /noti.html?id= and the message id, so a
                // message with id 42 gives serverUrl + "/noti.html?id=42".
                intent.putExtra("path", MyApplication.serverUrl + "/noti.html?id=" + messages.get(position).getMessageId());
                intent.putExtra("messageId", messages.get(position).getMessageId());
                MyCenterMsgActivity.this.startActivity(intent);
            }
        });
        // The menu creator and the menu click listener are field initialisers, built with the
        // activity instance, so they already exist when onAfterCreate passes them here.
        rv_msg.setSwipeMenuCreator(swipeMenuCreator);
        rv_msg.setSwipeMenuItemClickListener(menuItemClickListener);
        rv_msg.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onAfterCreate means coming back from the web view page also
        // refreshes the list.
        this.loadMessages();
    }

    SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int deleteWidth = CommonUtils.dpToPx(MyCenterMsgActivity.this, 70.0F);
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyCenterMsgActivity.this)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(deleteWidth)
                    .setText("删除")
                    .setBackgroundColor(MyCenterMsgActivity.this.getResources().getColor(R.color.red));
            // Only the right menu gets an item; the left menu stays empty, and viewType is
            // ignored, so every row gets the same single delete item.
            rightMenu.addMenuItem(deleteItem);
        }
    };

    SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first, so the row does not stay open while the delete request and
            // the reload run.
            menuBridge.closeMenu();
            // The adapter position indexes messages, which only works while that list and the
            // adapter hold the same rows in the same order.
            deleteMessage(MyCenterMsgActivity.this.messages.get(menuBridge.getAdapterPosition()).getMessageId());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
        }
    }

    private void loadMessages() {
        requestData(this, ApiRequests.getMessages(), new HttpCallback<Message>() {
            @Override
            public void onSucceed(int what, Response<Message> response) {
                if (response.get().isSuccess()) {
                    // The field is replaced with the response data, and the row-tap and delete
                    // listeners read from it afterwards.
                    messages = response.get().getData();
                    // A null result and an empty result both count as no messages and show the
                    // empty view; the rows of the previous load are cleared.
                    if (messages != null && messages.size() > 0) {
                        mEmpty.setVisibility(View.GONE);
                        adapter.setItems(messages);
                    } else {
                        mEmpty.setVisibility(View.VISIBLE);
                        adapter.clearItems();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<Message> response) {

            }
        });
    }

    public void deleteMessage(long messageId) {
        // Nothing is removed locally: the visible list changes only after this request succeeds
        // and the reload that follows also succeeds.
        requestData(this, ApiRequests.deleteMessage(messageId), new HttpCallback<BaseBean>() {
            @Override
            public void onSucceed(int what, Response<BaseBean> response) {
                if (response.get().isSuccess()) {
                    loadMessages();
                }
            }

            @Override
            public void onFailed(int what, Response<BaseBean> response) {

            }
        });
    }

}
