/*
 * Edits the user's profile form. On creation it fills the fields either from a passed user object
 * or from a server fetch, and it loads the interest list at the same time. Either response may
 * arrive first, so both paths call markInterests, which acts only once both the saved ids and the
 * adapter items exist. Picker rows open a WheelDialog over fixed string arrays. A picked avatar is
 * copied to the cache, uploaded to OSS, and its returned key is kept in avatar. save sends every
 * field, with blank ones as null, plus the comma-joined ids of the selected interests.
 */
package com.solletra.gmbw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.solletra.gmbw.R;
import com.solletra.gmbw.adapter.InterestAdapter;
import com.solletra.gmbw.api.ApiRequests;
import com.solletra.gmbw.api.HttpCallback;
import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.dialog.WheelDialog;
import com.solletra.gmbw.entity.InterestBean;
import com.solletra.gmbw.entity.Interestings;
import com.solletra.gmbw.entity.PhoneUserBean;
import com.solletra.gmbw.listener.OnItemActionListener;
import com.solletra.gmbw.util.CommonUtils;
import com.solletra.gmbw.util.FileUtil;
import com.solletra.gmbw.util.ImageLoader;
import com.solletra.gmbw.util.OssUtil;
import com.solletra.gmbw.util.ToastUtil;
import com.solletra.gmbw.view.CircleImageView;
import com.solletra.gmbw.view.FlowLayout;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 完善资料 / 编辑资料
 * "isSupply": "1" 登录或注册后进入，保存后进入首页；"0" 从个人中心进入，保存后返回。
 * "user": 可选的 PhoneUserBean.DataBean（个人中心已取到的资料）；没有时向服务器取一次资料。
 */
public class SupplyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult checks, so results from other requests are ignored.
     */
    private static final int PICK_AVATAR = 1;
    /**
     * These strings are both shown and sent to the server exactly as written. pick preselects an
     * entry by matching the current text against them.
     */
    private static final String[] SEXES = {"男", "女"};
    private static final String[] EDUCATIONS = {"初中及以下", "高中", "中专", "大专", "本科", "硕士", "博士"};
    private static final String[] PROFESSIONS = {"哲学", "经济学", "法学", "教育学", "文学", "历史学", "理学", "工学", "农学", "医学", "管理学", "艺术学"};
    private static final String[] JOBS = {"学生", "教师", "公务员", "企业职员", "医务人员", "技术人员", "自由职业", "其他"};

    @BindView(R.id.et_nick)
    EditText etNick;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_age)
    EditText etAge;
    @BindView(R.id.et_profession)
    TextView etProfession;
    @BindView(R.id.et_job)
    TextView etJob;
    @BindView(R.id.iv_portrait)
    CircleImageView iv_portrait;
    @BindView(R.id.fl)
    FlowLayout fl;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.rl_sex)
    RelativeLayout rl_sex;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.ll_education)
    RelativeLayout ll_education;
    @BindView(R.id.ll_profession)
    RelativeLayout ll_profession;
    @BindView(R.id.ll_job)
    RelativeLayout ll_job;
    @BindView(R.id.ll_nickname)
    RelativeLayout ll_nickname;
    @BindView(R.id.ll_name)
    RelativeLayout ll_name;
    @BindView(R.id.ll_age)
    RelativeLayout ll_age;
    @BindView(R.id.tv_education)
    TextView tv_education;

    /**
     * Only the exact string "1" sends the user on to MainActivity after a save. Any other value,
     * including a missing extra, just closes the screen.
     */
    private String isSupply;
    /**
     * Written only by showAvatar, so save sends whatever the loaded profile or the last successful
     * upload supplied.
     */
    private String avatar; // http 地址或图片 key
    private InterestAdapter interestAdapter;
    /**
     * Kept in a field so markInterests can apply it again when the interest list arrives after the
     * profile.
     */
    private String interest; // 已保存的兴趣 id，逗号分隔

    @Override
    protected void initLayout() {
        View.inflate(this, R.layout.activity_supply_info, contentFrame);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setHeadVisible(true);
        setBottomBarVisible(false);
        titleTv.setText("完善资料");
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        titleLeftBtn.setImageDrawable(getResources().getDrawable(R.drawable.nav_ic_back));
        titleLeftBtn.setVisibility(View.VISIBLE);

        isSupply = getIntent().getStringExtra("isSupply");
        for (View v : new View[]{iv_portrait, rl_sex, ll_education, ll_profession, ll_job, tvOk}) {
            v.setOnClickListener(this);
        }

        // 兴趣爱好：InterestAdapter 的列表放进 fl
        RecyclerView rvInterest = new RecyclerView(this);
        // Interest items are laid out three per row in a RecyclerView nested inside the
        // FlowLayout.
        rvInterest.setLayoutManager(new GridLayoutManager(this, 3));
        interestAdapter = new InterestAdapter(this);
        interestAdapter.setOnItemClickListener(new OnItemActionListener() {
            @Override
            public void onItemAction(View view, int position, Object bean) {
                // Only flips the item's selection. save later reads the result through
                // getSelectedItems.
                interestAdapter.toggleSelect(position);
            }
        });
        rvInterest.setAdapter(interestAdapter);
        fl.addView(rvInterest, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // With a user extra the form fills at once with no profile request. Without one,
        // loadProfile fills it when its response comes back.
        PhoneUserBean.DataBean user = (PhoneUserBean.DataBean) getIntent().getSerializableExtra("user");
        if (user != null) {
            showProfile(user);
        } else {
            loadProfile();
        }
        // The interest list is fetched in both cases, because the user object carries only the ids
        // of saved interests.
        loadInterests();
    }

    private void showProfile(PhoneUserBean.DataBean user) {
        etNick.setText(user.getNickName());
        etName.setText(user.getRealName());
        etAge.setText(user.getAge());
        tv_sex.setText(user.getSex());
        tv_education.setText(user.getGrade());
        etProfession.setText(user.getCareer());
        etJob.setText(user.getJob());
        interest = user.getInterest();
        markInterests();
        showAvatar(user.getAvatar());
    }

    private void markInterests() {
        // Skips when no profile has arrived yet (interest is null) or the list has not loaded
        // (items are null). Whichever of the two arrives later calls this again.
        if (interest != null && interestAdapter.getItems() != null) {
            for (Interestings item : interestAdapter.getItems()) {
                // Wrapping both sides in commas matches whole ids only. For saved "3,12" the text
                // becomes ",3,12,": id 1 tests ",1," and stays unselected, while id 12 tests
                // ",12," and is selected.
                item.setSelect(("," + interest + ",").contains("," + item.getInterestingId() + ","));
            }
            interestAdapter.notifyDataSetChanged();
        }
    }

    private void showAvatar(String key) {
        // The key is stored even when it is empty, and in that case the previously shown image
        // stays in place.
        avatar = key;
        if (!TextUtils.isEmpty(avatar)) {
            // A value starting with "http" is used as is. A key gets the photo bucket prefix plus
            // a resize suffix for a 72 dp square. If dpToPxApp(72) returns 144, the suffix ends
            // with "w_144,h_144".
            String url = avatar.startsWith("http") ? avatar : MyApplication.getInstance().photoBucketUrl + avatar
                    + MyApplication.getImageResizeSuffix(CommonUtils.dpToPxApp(72), CommonUtils.dpToPxApp(72));
            ImageLoader.load(this, url, iv_portrait);
        }
    }

    private void loadProfile() {
        requestData(this, false, ApiRequests.getUserInfo(), new HttpCallback<PhoneUserBean>() {
            @Override
            public void onSucceed(int what, Response<PhoneUserBean> response) {
                // Needs both a success flag and non-null data. Otherwise the form stays as it is.
                if (response.get().isSuccess() && response.get().getData() != null) {
                    showProfile(response.get().getData());
                }
            }

            @Override
            public void onFailed(int what, Response<PhoneUserBean> response) {
            }
        });
    }

    private void loadInterests() {
        requestData(this, ApiRequests.getInterestings(), new HttpCallback<InterestBean>() {
            @Override
            public void onSucceed(int what, Response<InterestBean> response) {
                if (response.get().isSuccess()) {
                    // markInterests runs after the items are replaced, so interests already saved
                    // on the profile show as selected in the new list.
                    interestAdapter.setItems(response.get().getData());
                    markInterests();
                }
            }

            @Override
            public void onFailed(int what, Response<InterestBean> response) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            case R.id.iv_portrait:
                // Opens any app that can return an image. The result comes back through
                // onActivityResult with PICK_AVATAR.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_AVATAR);
                break;
            case R.id.rl_sex:
                pick(SEXES, tv_sex);
                break;
            case R.id.ll_education:
                pick(EDUCATIONS, tv_education);
                break;
            case R.id.ll_profession:
                pick(PROFESSIONS, etProfession);
                break;
            case R.id.ll_job:
                pick(JOBS, etJob);
                break;
            case R.id.tv_ok:
                save();
                break;
        }
    }

    private void pick(String[] items, final TextView target) {
        List<String> list = Arrays.asList(items);
        WheelDialog dialog = new WheelDialog(this);
        dialog.setItems(list);
        // indexOf returns -1 when the current text is not one of the items (empty, or a server
        // value outside the array). Math.max then starts the wheel at index 0.
        dialog.setSelection(Math.max(0, list.indexOf(target.getText().toString())));
        dialog.setListener(new WheelDialog.WheelListener() {
            @Override
            public void onSelected(int index, String content) {
                target.setText(content);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stops on another request code, a cancelled picker, or a result with no content URI.
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Every pick writes to the same cache file named "avatar", replacing the previous copy
        // before it is uploaded.
        File file = new File(getCacheDir(), "avatar");
        if (!FileUtil.copyToFile(this, data.getData(), file)) {
            ToastUtil.showMessage("头像上传失败");
            return;
        }
        // The listener is set on the shared OssUtil instance before the upload starts. Both
        // callbacks switch to the UI thread before touching toasts or views.
        OssUtil.getInstance().setListener(new OssUtil.UploadListener() {
            @Override
            public void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void onUploadFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.showMessage("头像上传失败");
                    }
                });
            }

            @Override
            public void onUploadSuccess(PutObjectRequest request, PutObjectResult result, final String objKey) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Only updates avatar and the preview. The server learns the new key only
                        // when the user saves.
                        showAvatar(objKey);
                    }
                });
            }
        });
        OssUtil.getInstance().uploadAvatar(file.getPath());
    }

    /**
     * 空着的项发 null（请求里不带这一项），服务器保留原值。
     */
    private String text(TextView view) {
        String s = view.getText().toString().trim();
        // Trims first, so a field holding only spaces also counts as empty and is sent as null.
        return s.length() == 0 ? null : s;
    }

    private void save() {
        // The nickname is the only required field. Every other field may go out as null.
        if (text(etNick) == null) {
            showToast("请输入昵称");
            return;
        }
        // This local builder hides the interest field. It holds the current selection, not the ids
        // loaded from the profile.
        StringBuilder interest = new StringBuilder();
        if (interestAdapter.getItems() != null) {
            for (Interestings item : interestAdapter.getSelectedItems()) {
                // A comma goes only between ids, so selected ids 3 and 12 become "3,12".
                interest.append(interest.length() > 0 ? "," : "").append(item.getInterestingId());
            }
        }
        // Interests are sent as null when the list never loaded. If the list loaded but nothing is
        // selected, an empty string is sent instead.
        requestData(this, ApiRequests.updateUserInfo(avatar, text(tv_sex), text(etNick), text(etName), text(etAge),
                text(tv_education), text(etProfession), text(etJob), interestAdapter.getItems() != null ? interest.toString() : null),
                new HttpCallback<PhoneUserBean>() {
                    @Override
                    public void onSucceed(int what, Response<PhoneUserBean> response) {
                        if (response.get().isSuccess()) {
                            ToastUtil.showMessage("保存成功");
                            // Coming from login or registration, MainActivity opens first and then
                            // this screen finishes. Otherwise finish alone returns to the caller.
                            if ("1".equals(isSupply)) {
                                startActivity(new Intent(SupplyInfoActivity.this, MainActivity.class));
                            }
                            finish();
                        } else {
                            ToastUtil.showMessage(response.get().getErrorDescription());
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<PhoneUserBean> response) {
                    }
                });
    }
}
