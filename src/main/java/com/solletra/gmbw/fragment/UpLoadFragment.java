/*
 * Runs the upload tab: the user picks a PDF, which is copied into the app cache, and a category
 * from ClassifictionAty, and both results reach filePath and categoryId through onActivityResult.
 * submit checks the form and turns the price into cents. upload then reads the page count and
 * sends the cached file to OSS under a time-based key, and only after that succeeds does
 * addContent send the key and form fields to the server. OSS callbacks are moved onto the UI
 * thread before they touch views. The submit button stays disabled from the start of an upload
 * until resetSubmit runs on every ending path.
 */
package com.solletra.gmbw.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.solletra.gmbw.R;
import com.solletra.gmbw.activity.ClassifictionAty;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.OssUtil;
import com.solletra.gmbw.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;

/**
 * "上传资料" tab: pick a PDF, fill in its details and category, upload the file to OSS and then
 * register it with addContent. Nothing is sent to addContent when the upload fails.
 */
public class UpLoadFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell the PDF picker's result from the category
     * chooser's result.
     */
    private static final int PICK_PDF = 1;
    private static final int PICK_CATEGORY = 2;

    private TextView tv_file;
    private TextView tv_category;
    private TextView tv_submit;
    private EditText et_title;
    private EditText et_author;
    private EditText et_summary;
    private EditText et_price;
    private CheckBox cb_share;

    /**
     * Path of the cached PDF copy. It is null until a copy succeeds, goes back to null when a copy
     * fails or after a successful addContent, and submit refuses to go on while it is null.
     */
    private String filePath;
    /**
     * Category id kept as the string form of the chooser's int extra; null until a category is
     * chosen and again after a successful addContent.
     */
    private String categoryId;

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload, container, false);
    }

    @Override
    protected void initView(View root, @Nullable Bundle savedInstanceState) {
        tv_file = root.findViewById(R.id.tv_file);
        tv_category = root.findViewById(R.id.tv_category);
        tv_submit = root.findViewById(R.id.tv_submit);
        et_title = root.findViewById(R.id.et_title);
        et_author = root.findViewById(R.id.et_author);
        et_summary = root.findViewById(R.id.et_summary);
        et_price = root.findViewById(R.id.et_price);
        cb_share = root.findViewById(R.id.cb_share);
        tv_file.setOnClickListener(this);
        tv_category.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        // onHiddenChanged is not called for the first display.
        onHiddenChanged(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The header belongs to the host activity, so it is set up again every time this tab
            // becomes visible; setting rlRight's listener to null removes any click handler left
            // on it.
            mainActivity.headView.setBackgroundColor(getResources().getColor(R.color.white));
            mainActivity.titleTv.setText("上传资料");
            mainActivity.titleTv.setVisibility(View.VISIBLE);
            mainActivity.ivTitle.setVisibility(View.GONE);
            mainActivity.ivRightBtn.setVisibility(View.GONE);
            mainActivity.setHeadVisible(true);
            mainActivity.rlRight.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_file:
                // GET_CONTENT limited to PDFs, with CATEGORY_OPENABLE so the returned Uri can be
                // opened as a stream for the copy in onActivityResult.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("application/pdf");
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(pick, PICK_PDF);
                break;
            case R.id.tv_category:
                Intent choose = new Intent(getActivity(), ClassifictionAty.class);
                // Asks the category screen with choose=true; onActivityResult expects categoryId
                // and categoryName extras back.
                choose.putExtra("choose", true);
                startActivityForResult(choose, PICK_CATEGORY);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result returns here and leaves the earlier file and category
        // selection as they were.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_PDF && data.getData() != null) {
            // The copy always goes to the same cache name, so each new pick overwrites the last
            // one. A real File is needed because pageCount and the OSS upload both take a path,
            // not a content Uri.
            File file = new File(mainActivity.getCacheDir(), "upload.pdf");
            if (FileUtil.copyToFile(mainActivity, data.getData(), file)) {
                filePath = file.getPath();
                tv_file.setText(data.getData().getLastPathSegment());
            } else {
                filePath = null;
                ToastUtil.showMessage("文件读取失败");
            }
        } else if (requestCode == PICK_CATEGORY) {
            // A result without a categoryId extra still sets categoryId to "0", which passes the
            // null check in submit.
            categoryId = String.valueOf(data.getIntExtra("categoryId", 0));
            tv_category.setText(data.getStringExtra("categoryName"));
        }
    }

    private void submit() {
        String title = et_title.getText().toString().trim();
        String author = et_author.getText().toString().trim();
        String summary = et_summary.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        // Checks run in order and only the first failing one shows a toast. Nothing is uploaded
        // unless every field passes.
        if (filePath == null) {
            ToastUtil.showMessage("请选择PDF文件");
        } else if (title.length() == 0) {
            ToastUtil.showMessage("请输入标题");
        } else if (author.length() == 0) {
            ToastUtil.showMessage("请输入作者");
        } else if (summary.length() == 0) {
            ToastUtil.showMessage("请输入简介");
        } else if (categoryId == null) {
            ToastUtil.showMessage("请选择分类");
        } else if (!price.matches("\\d+(\\.\\d{1,2})?")) {
            ToastUtil.showMessage("请输入正确的价格");
        } else {
            // 价格按元输入，以分提交
            upload(title, author, summary, String.valueOf(Math.round(Double.parseDouble(price) * 100)));
        }
    }

    private void upload(final String title, final String author, final String summary, final String price) {
        // Object key of the form pdf/<current millis>.pdf; the same key is later sent to
        // addContent so the server record names this object.
        final String key = "pdf/" + System.currentTimeMillis() + ".pdf";
        // The share flag and page count are read now, on the calling thread, so later changes to
        // the checkbox do not affect this submission; pageCount opens the file synchronously.
        final boolean share = cb_share.isChecked();
        final int pages = pageCount(filePath);
        // Disabled so a second tap cannot start another upload while this one runs; resetSubmit
        // re-enables it after an upload failure and after either addContent outcome.
        tv_submit.setEnabled(false);
        OssUtil.getInstance().putObjectWithProgress(MyApplication.getInstance().bucketName, key, filePath,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Posted to the UI thread because addContent and the views it updates must
                        // be used there.
                        mainActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                addContent(key, share, title, author, summary, price, pages);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        mainActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Button reset comes first so the user can retry; the form and
                                // filePath are kept, and a retry uploads the file again under a
                                // new key.
                                resetSubmit();
                                ToastUtil.showMessage("上传失败");
                            }
                        });
                    }
                },
                new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, final long currentSize, final long totalSize) {
                        mainActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Integer percent, multiplying before dividing: 512 of 2048 bytes
                                // gives 25. The totalSize check avoids dividing by zero when the
                                // size is unknown.
                                tv_submit.setText("上传中 " + (totalSize > 0 ? currentSize * 100 / totalSize : 0) + "%");
                            }
                        });
                    }
                });
    }

    private void addContent(String key, boolean share, String title, String author, String summary, String price, int pages) {
        // categoryId is read from the field here, when the upload has finished, rather than
        // captured in submit.
        executeRequest(mainActivity, ApiRequests.addContent(key, share, "", title, author, summary, categoryId, price, pages),
                new HttpCallback<BaseBean>() {
                    @Override
                    public void onSucceed(int what, Response<BaseBean> response) {
                        // The button is reset before the result is checked, so it is usable again
                        // whether or not the server accepted the content.
                        resetSubmit();
                        if (response.get().isSuccess()) {
                            ToastUtil.showMessage("上传成功");
                            // Clearing filePath and categoryId forces a new pick before the next
                            // submit; the cached upload.pdf stays on disk until the next pick
                            // overwrites it.
                            filePath = null;
                            categoryId = null;
                            // EditText extends TextView, so one loop clears both the selection
                            // labels and the inputs; cb_share is not in the list and keeps its
                            // state.
                            for (TextView v : new TextView[]{tv_file, tv_category, et_title, et_author, et_summary, et_price}) {
                                v.setText("");
                            }
                        } else {
                            ToastUtil.showMessage(response.get().getErrorDescription());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseBean> response) {
                        // A failed request only re-enables the button and keeps all input, so
                        // submitting again repeats the whole upload.
                        resetSubmit();
                    }
                });
    }

    private void resetSubmit() {
        tv_submit.setEnabled(true);
        tv_submit.setText("上传");
    }

    /**
     * 0 when the page count cannot be read.
     */
    private int pageCount(String path) {
        // PdfRenderer exists only from API 21, so older devices get 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        // try-with-resources closes the renderer on both the return path and the exception path.
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY))) {
            return renderer.getPageCount();
        } catch (Exception e) {
            return 0;
        }
    }
}
