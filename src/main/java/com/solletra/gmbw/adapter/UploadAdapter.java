/*
 * Lists the user's uploaded PDFs in a ListView owned by UpLoadListActivity. Each row shows the
 * title, the body, a share-state icon and a cover, which is either the bucket image or a PDF
 * placeholder. Tapping the row's left part opens SynopsisActivity for that content, marked as an
 * upload. Tapping the right part asks for confirmation, then hands the content id to the
 * activity's deleteUpload. The list is held by reference and replaced through setUploads.
 */
package com.solletra.gmbw.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.SynopsisActivity;
import com.solletra.gmbw.activity.UpLoadListActivity;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.dialog.DialogHelper;
import com.solletra.gmbw.entity.UploadBean;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.FileUtil;

import java.util.List;

/**
 * pdf上传列表适配器
 */
@SuppressWarnings("all")
public class UploadAdapter extends BaseAdapter {

    /**
     * Typed as UpLoadListActivity because deletion goes through its deleteUpload. It also serves
     * as the context for inflation, Glide, dialogs and starting activities.
     */
    private UpLoadListActivity activity = null;
    private List<UploadBean.DataBean> uploads;

    public UploadAdapter(UpLoadListActivity activity, List<UploadBean.DataBean> uploads) {
        this.activity = activity;
        this.uploads = uploads;
    }

    @Override public int getCount() {
        // uploads must be non-null, since the count reads its size.
        return uploads.size();
    }

    public void setUploads(List<UploadBean.DataBean> uploads) {
        this.uploads = null;
        // Storing the new reference and notifying makes every visible row rebind from the new
        // list.
        this.uploads = uploads;
        notifyDataSetChanged();
    }

    @Override public Object getItem(int position) {
        // Returns null for every position; row data is read from uploads by index instead.
        return null;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        UploadViewHolder holder;
        View view;
        // Layout params are set only when a row is inflated. Recycled rows keep those params and
        // reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new UploadViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_upload, parent, false);
            holder.titleText = view.findViewById(R.id.tv_title);
            holder.leftLayout = view.findViewById(R.id.ll_left);
            holder.rightLayout = view.findViewById(R.id.ll_right);
            holder.coverImage = view.findViewById(R.id.iv_item_classify_list);
            holder.shareImage = view.findViewById(R.id.iv_share);
            holder.bodyText = view.findViewById(R.id.tv_content);

            // The left part fills the row, and the right part gets a fixed width of 63 dp,
            // converted to pixels for this activity.
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            holder.leftLayout.setLayoutParams(params);
            android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams(CommonUtils.dpToPx(activity, 63f),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            holder.rightLayout.setLayoutParams(params2);
            view.setTag(holder);
        } else {
            holder = (UploadViewHolder) convertView.getTag();
            view = convertView;
        }

        if (uploads != null) {
            holder.titleText.setText(uploads.get(position).getTitle());
            holder.bodyText.setText(uploads.get(position).getBody());
            // Items not marked private get one icon and private items get the other.
            if (!uploads.get(position).isPrivateInformation()) {
                holder.shareImage.setImageResource(R.drawable.wdsc_ic_ygx);
            } else {
                holder.shareImage.setImageResource(R.drawable.wdsp_ic_sy);
            }
            // An empty or null images path shows the pdf placeholder. Otherwise the cover URL is
            // the bucket base plus the path plus a 180×240 dp resize suffix.
            if (TextUtils.isEmpty(uploads.get(position).getImages())) {
                holder.coverImage.setImageResource(R.drawable.pdf_image);
            } else {
                String photourl = MyApplication.getInstance().photoBucketUrl
                        + uploads.get(position).getImages() + MyApplication.getImageResizeSuffix(CommonUtils.dpToPxApp(180), CommonUtils.dpToPxApp(240));
                Glide.with(activity).load(photourl).into(holder.coverImage);
            }
        }
        // The handlers read uploads when clicked, using the position captured at bind, so after
        // setUploads a click resolves against the new list.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(activity, SynopsisActivity.class);
                // SynopsisActivity receives the content id and isUpload set to true.
                intent.putExtra("contentId", uploads.get(position).getContentId());
                intent.putExtra("isUpload", true);
                activity.startActivity(intent);
            }
        });
        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // When FileUtil.isRapidClick reports true, the tap is ignored and no dialog opens.
                if (FileUtil.isRapidClick())
                    return;
                // The row's content id reaches the activity only after the user confirms.
                DialogHelper.createConfirmDialog(activity, "确认删除？", "",  new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button deletes, and any
                        // other button just dismisses.
                        if (i == DialogInterface.BUTTON_POSITIVE)
                            activity.deleteUpload(uploads.get(position).getContentId());
                        else dialogInterface.dismiss();
                    }
                }).show();
            }
        });
        return view;
    }

    /**
     * A holder kept in each row view's tag, so the views are found once per inflation.
     */
    public class UploadViewHolder {
        TextView titleText;
        TextView bodyText;
        LinearLayout rightLayout;
        RelativeLayout leftLayout;
        ImageView coverImage;
        ImageView shareImage;
    }
}
