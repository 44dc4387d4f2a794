/*
 * Feeds a ListView of messages, each row showing the title and an unread dot, with a right-hand
 * area that asks the owning activity to delete that message by id. Rows reuse convertView and a
 * tagged holder, so view lookups and layout sizing run only when a row is first inflated.
 */
package com.solletra.gmbw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.MyCenterMsgActivity;
import com.solletra.gmbw.entity.Message;
import com.solletra.gmbw.util.CommonUtils;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private MyCenterMsgActivity activity = null;
    private List<Message.DataBean> messages;

    public MessageListAdapter(MyCenterMsgActivity mActivity, List<Message.DataBean> mMessages) {
        activity = mActivity;
        messages = mMessages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    /**
     * Replaces the list reference, not a copy, and redraws; delete listeners pick up the new list
     * because they read it at tap time.
     */
    public void setMessages(List<Message.DataBean> newMessages) {
        messages = null;
        messages = newMessages;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder = null;
        // New rows only: inflate, cache the child views in a holder and store it as the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.item_mycenter_msg, parent,
                    false);
            viewHolder.titleView = convertView.findViewById(R.id.tv_msg);
            viewHolder.leftLayout = convertView.findViewById(R.id.ll_left);
            viewHolder.rightLayout = convertView.findViewById(R.id.ll_right);
            viewHolder.iconView = convertView.findViewById(R.id.iv_icon);
            viewHolder.redDot = convertView.findViewById(R.id.tv_red);
            viewHolder.contentView = convertView.findViewById(R.id.tv_content);

            // The left part fills the row, and the right delete area is fixed at 63 dp converted
            // with the activity's density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            viewHolder.leftLayout.setLayoutParams(params);

            LinearLayout.LayoutParams la = new LinearLayout.LayoutParams(
                    CommonUtils.dpToPx(activity, 63.0F),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            viewHolder.rightLayout.setLayoutParams(la);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        // Dot visibility is set in both branches because a recycled row carries the previous row's
        // state.
        if (messages.get(position).isRead()) {
            viewHolder.redDot.setVisibility(View.GONE);
        } else {
            viewHolder.redDot.setVisibility(View.VISIBLE);
        }

        viewHolder.contentView.setText(messages.get(position).getTitle());
        // A new listener is attached on every call, replacing the one from the row's previous
        // position; it reads the list at tap time using the captured position.
        viewHolder.rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.deleteMessage(messages.get(position).getMessageId());
            }
        });
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    public class MessageViewHolder {
        RelativeLayout leftLayout;
        LinearLayout rightLayout;
        TextView titleView;
        TextView contentView;
        ImageView iconView;
        TextView redDot;
    }

}
