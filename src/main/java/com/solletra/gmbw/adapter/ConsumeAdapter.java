/*
 * Shows purchase records in a RecyclerView: each row gets the order time, an icon and title picked
 * by order type, the amount and a status text. Rows are inflated from one layout with this adapter
 * as their click listener, and onClick hands the view plus the Integer in its tag to the
 * registered ConsumeItemClickListener. setData swaps the backing list and redraws every row.
 */
package com.solletra.gmbw.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solletra.gmbw.R;
import com.solletra.gmbw.entity.ConsumeListBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConsumeAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Activity activity;
	private LayoutInflater inflater;
	private List<ConsumeListBean.DataBean> dataList;
	private ConsumeItemClickListener clickListener = null;
	private DecimalFormat priceFormat;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		bindConsumeItem((ConsumeViewHolder) viewHolder, i);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return inflateViewHolder(viewGroup,i);
	}

	public ConsumeAdapter(Activity activity, List<ConsumeListBean.DataBean> dataList) {
		this.activity = activity;
		this.dataList = dataList;

		inflater = LayoutInflater.from(this.activity);

		// Always two decimals and at least one integer digit: 19.99 stays 19.99 and 0.05 prints as
		// 0.05.
		priceFormat = new DecimalFormat("######0.00");
	}

	public ConsumeViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
		View consumeItem = inflater.inflate(R.layout.item_mycenter_buy, viewGroup, false);
		ConsumeViewHolder viewHolder = new ConsumeViewHolder(consumeItem);
		consumeItem.setOnClickListener(this);
		return viewHolder;
	}

	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show up on the
	 * next bind.
	 */
	public void setData(List<ConsumeListBean.DataBean> newData) {
		dataList = null;
		dataList = newData;
		notifyDataSetChanged();
	}

	public void bindConsumeItem(ConsumeViewHolder viewHolder, int i) {
		// Rows are fetched by index on every bind, so the list must not shrink without a notify
		// call.
		ConsumeListBean.DataBean data = dataList.get(i);
		viewHolder.timeView.setText(formatTime(data.getCreationTime()));

		// Only the exact type vipOrder gets the VIP icon and title; any other type is treated as a
		// subscription.
		if (data.getType().equals("vipOrder")) {
			viewHolder.iconView.setImageResource(R.drawable.xfjl_vipcz);
			// VIP rows hide the item-name line and subscription rows show it; both branches set it
			// because rows are recycled.
			viewHolder.nameLayout.setVisibility(View.GONE);
			viewHolder.titleView.setText("VIP充值");
			double price = data.getAmount() / 100.0;
			viewHolder.moneyView.setText("￥" + price);
		} else {
			viewHolder.iconView.setImageResource(R.drawable.xfjl_dy);
			viewHolder.nameLayout.setVisibility(View.VISIBLE);
			viewHolder.titleView.setText("订阅");
			// The amount is divided by 100 and formatted, so an amount of 1999 prints as ￥19.99
			// and 250 as ￥2.50.
			double price = data.getAmount() / 100.0;
			viewHolder.moneyView.setText("￥" + priceFormat.format(price));
			viewHolder.nameView.setText("《" + data.getRemark() + "》");
		}
		// Only status code 1 gets the first status text; every other code, including 0 or negative
		// values, gets the second.
		if (data.getOrderStatusCode() == 1) {
			viewHolder.statusView.setText("交易成功");
		} else {
			viewHolder.statusView.setText("交易失败");
		}
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	@Override
	public void onClick(View view) {
		if (clickListener != null) {
			clickListener.onItemClick(view, (Integer) view.getTag());
		}
	}

	public void setOnItemClickListener(ConsumeItemClickListener itemListener) {
		clickListener = itemListener;
	}

	public interface ConsumeItemClickListener {
		public void onItemClick(View view, int position);
	}

	public static class ConsumeViewHolder extends RecyclerView.ViewHolder {
		TextView timeView;
		TextView titleView;
		TextView nameView;
		TextView contentView;
		TextView moneyView;
		TextView detailText;
		TextView buyView;
		TextView statusView;
		ImageView iconView;
		ImageView classifyImage;
		LinearLayout nameLayout;

        public ConsumeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            nameView = itemView.findViewById(R.id.tv_name);
            contentView = itemView.findViewById(R.id.tv_content);
            moneyView = itemView.findViewById(R.id.tv_money);
            timeView = itemView.findViewById(R.id.tv_time);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameLayout = itemView.findViewById(R.id.ll_name);
            buyView = itemView.findViewById(R.id.tv_buy);
            classifyImage = itemView.findViewById(R.id.iv_item_classify_list);
            statusView = itemView.findViewById(R.id.status);
        }
    }

	/**
	 * Treats time as epoch milliseconds and formats it in the device's default time zone on a
	 * 24-hour clock; a new formatter per call keeps it out of shared state.
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 初始化Formatter的转换格式。
		return formatter.format(new Date(time));
	}
}
