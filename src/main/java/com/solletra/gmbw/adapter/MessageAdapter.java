/*
 * Binds a notification row from a Message.DataBean: type, title and push-time text, plus an unread
 * dot.
 */
package com.solletra.gmbw.adapter;

import android.content.Context;
import android.view.View;

import com.solletra.gmbw.R;
import com.solletra.gmbw.entity.Message;

public class MessageAdapter extends BaseAdapter2<Message.DataBean> {


    public MessageAdapter(Context context, int layouId) {
        super(context, layouId);
    }

    @Override
    public void bindItem(CommonViewHolder holder, int position, Message.DataBean dataBean) {
        holder.findTextView(R.id.tv_msg).setText(dataBean.getMessageType());// 消息类型
        holder.findTextView(R.id.tv_content).setText(dataBean.getTitle());// 具体内容
        holder.findTextView(R.id.tv_time).setText(dataBean.getPushTimeStr());// 时间戳

        // The dot is hidden for read messages and shown otherwise; both cases are set so a
        // recycled row does not keep a stale dot.
        if (dataBean.isRead()) {
            holder.findTextView(R.id.tv_red).setVisibility(View.GONE);
        }else {
            holder.findTextView(R.id.tv_red).setVisibility(View.VISIBLE);
        }
    }
}
