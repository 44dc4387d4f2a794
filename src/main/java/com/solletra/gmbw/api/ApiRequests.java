package com.solletra.gmbw.api;

import android.os.Environment;

import com.solletra.gmbw.application.MyApplication;
import com.solletra.gmbw.entity.BaseBean;
import com.solletra.gmbw.entity.CodeBean;
import com.solletra.gmbw.entity.ColumnBean;
import com.solletra.gmbw.entity.ConsumeListBean;
import com.solletra.gmbw.entity.ContentDetailBean;
import com.solletra.gmbw.entity.ImproveBean;
import com.solletra.gmbw.entity.InterestBean;
import com.solletra.gmbw.entity.ListBannerBean;
import com.solletra.gmbw.entity.ListColumnBean;
import com.solletra.gmbw.entity.ListContentBean;
import com.solletra.gmbw.entity.Message;
import com.solletra.gmbw.entity.MyStudentBean;
import com.solletra.gmbw.entity.OSSBean;
import com.solletra.gmbw.entity.OrderBean;
import com.solletra.gmbw.entity.PhoneUserBean;
import com.solletra.gmbw.entity.PushSetting;
import com.solletra.gmbw.entity.PushType;
import com.solletra.gmbw.entity.StudentContentBean;
import com.solletra.gmbw.entity.SubscriptionDetailBean;
import com.solletra.gmbw.entity.TodayPage;
import com.solletra.gmbw.entity.UpdateUserBean;
import com.solletra.gmbw.entity.UploadBean;
import com.solletra.gmbw.entity.UserInfoBean;
import com.solletra.gmbw.entity.VersionBean;
import com.solletra.gmbw.entity.Vip;
import com.solletra.gmbw.entity.WXPayBean;
import com.solletra.gmbw.entity.WhetherReinforceBean;
import com.solletra.gmbw.util.SessionManager;
import com.yanzhenjie.b.h.i;
import com.yanzhenjie.b.q;
import com.yanzhenjie.b.y;

import org.json.JSONObject;

/**
 * Description
 * 调用请求
 */
public class ApiRequests {
    /**
     * Each path starts with "/" and is appended directly to baseUrl, so serverUrl must not end in
     * a slash or the built URL gets a double slash.
     */
    private static final String updateUserInfoPath = "/clientUsers/updateUserInfo";
    private static final String userInfoPath = "/clientUsers/info";
    private static final String myCollectionPath = "/content/myCollection";
    private static final String addFeedbackPath = "/clientUsers/addFeedback";
    private static final String downloadNumberPath = "/content/downloadNumber";
    private static final String readPagePath = "/content/readPage";
    private static final String improveReadPath = "/content/improveRead";
    private static final String getMessagesPath = "/notificationMessage/getMessages";
    private static final String deleteMessagePath = "/notificationMessage/deleteMessage";
    private static final String forgetPasswordPath = "/settings/forgetPassword";
    private static final String deleteDownloadPath = "/content/deleteDownload";
    private static final String updateUserPushInfoPath = "/clientUsers/updateUserPushInfo";
    private static final String clientUserPushSettingsPath = "/settings/getClientUserPushSettings";
    private static final String clientConfigPath = "/client_config/setting.json";
    private static final String alipayParamPath = "/pay/getAlipayParamByOrder";
    private static final String wechatParamPath = "/pay/getWechatParamByOrder";
    private static final String loginByWxPath = "/clientUsers/loginByWX";
    private static final String loginByFacebookPath = "/clientUsers/loginByFacebook";
    private static final String setContentSettingPath = "/clientUsers/setContentSetting";
    private static final String annualFeePath = "/settings/getAnnualFee";
    private static final String registerTokenPath = "/clientUsers/registerToken";
    private static final String readMessagePath = "/notificationMessage/readMessage";
    private static final String hasTodayTargetPagePath = "/clientUsers/hasTodayTargetPage";
    private static final String hasUnReadPath = "/notificationMessage/hasUnRead";
    private static final String contentImproveReadPath = "/content/getContentImproveRead";
    private static final String todayContentImproveReadPath = "/content/getTodayContentImproveRead";
    private static final String addContentPath = "/content/addContent";
    private static final String myContentsPath = "/content/getMyContents";
    private static final String todayReadPagesPath = "/content/getTodayReadPages";
    private static final String deleteContentPath = "/content/deleteContent";
    private static final String saveReadPagePath = "/content/saveReadPage";
//    StudySubscription
    private static final String listTodayStudyTasksPath = "/studySubscription/listTodayStudyTasks";
    private static final String listTodayReviewTasksPath = "/studySubscription/listTodayReviewTasks";
    private static final String listTodayReinforceTasksPath = "/studySubscription/listTodayReinforceTasks";
    private static final String studyNewsPath = "/studySubscription/getStudyNews";
    private static final String studyCompletePath = "/studySubscription/studyComplete";
    private static final String studyReinforcePath = "/studySubscription/studyReinforce";
    private static final String whetherReinforcePath = "/studySubscription/whetherReinforce";
    private static final String listMyStudyPath = "/studySubscription/listMyStudy";
    private static final String orderEntityPath = "/order/getOrderEntity";
    private static final String deleteStudyPath = "/studySubscription/deleteStudy";

    private static final String versionGetPath = "APP_VERSION/get";
    //OSS图片信息
    private static final String imageInfoSuffix = "?x-oss-process=image/info";

    private static final String ossSettingsPath = "/settings/getOssSettings";

    private static final String bannersPath = "/settings/getBanners";

    private static final String dashboardCategoriesPath = "/category/getDashboardCategories";

    private static final String contentsPath = "/content/getContents";

    private static final String todayRecommendCategoriesPath = "/category/getTodayRecommendCategories";

    private static final String contentPath = "/content/getContent";

    private static final String allCategoriesPath = "/category/getAllCategories";

    private static final String categoriesPath = "/category/getCategories";

    private static final String categoriesByParentPath = "/category/getCategoriesByParent";

    private static final String initOrderPath = "/order/initOrder";

    private static final String interestingsPath = "/settings/getInterestings";

    private static final String collectPath = "/content/collect";

    private static final String unCollectPath = "/content/unCollect";

    private static final String getImprovePath = "/clientUsers/getImprove";

    private static final String updateUserPhonePath = "/clientUsers/updateUserPhone";

    private static final String addSystemUserPath = "/systemUser/addSystemUser";

    private static final String loginByAnonymousPath = "/clientUsers/loginByAnonymous";
    private static final String loginByTelephonePath = "/clientUsers/loginByTelephone";

    private static final String clientAppVersionPath = "/clientAppVersion/getClientAppVersion";

    private static final String registerPath = "/settings/register";

    private static final String vCodePath = "/settings/getVCode";

    /**
     * Read once when this class is initialised, so a later change to MyApplication.serverUrl does
     * not reach requests built here.
     */
    private static final String baseUrl = MyApplication.serverUrl;

    /**
     * Public copy of MyApplication.imageBaseUrl, also fixed when this class is initialised.
     */
    public static final String appConfig = MyApplication.imageBaseUrl;

    String clientId = "YOUR_CLIENT_ID";

    /**
     * 获取banner
     */
    public static i<ListBannerBean> getBanners(int page, int size) {
        // page and size are ints here, while getContents and getMyCollection take them as strings.
        i<ListBannerBean> request = new EntityRequest<>(baseUrl + bannersPath, ListBannerBean.class);
        request.a("page",page);
        request.a("size",size);
        return request;
    }

    /**
     * 我的上传
     */
    public static i<UploadBean> getMyContents() {
        i<UploadBean> request = new EntityRequest<>(baseUrl + myContentsPath, UploadBean.class);
        // Page and size are fixed at "0" and "100", so at most one page of 100 uploads is ever
        // requested.
        request.c("page","0");
        request.c("size","100");
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 获取服务器参数
     */
    public static i<OSSBean> getOssSettings() {
        return new EntityRequest<>(baseUrl + ossSettingsPath, OSSBean.class);
    }

    /**
     * 匿名登录
     *
     * @return 向服务器请求匿名登录
     */
    public static i<UserInfoBean> loginByAnonymous() {
        // Takes no credentials and adds no auth headers. It uses POST and maps the reply to
        // UserInfoBean like the other login methods.
        return new EntityRequest<>(baseUrl + loginByAnonymousPath, y.POST, UserInfoBean.class);
    }

    /**
     * 验证码登录
     *
     * @param phone    手机号
     * @param password 验证码
     * @return 验证码登录
     */
    public static i<UserInfoBean> loginByTelephone(String phone, String password) {
        // The verification code goes in the "password" field and the phone number in "username",
        // as the javadoc's 验证码 for password shows.
        i<UserInfoBean> request = new EntityRequest<>(baseUrl + loginByTelephonePath, y.POST, UserInfoBean.class);
        request.c("username", phone);
        request.c("password", password);
        return request;
    }

    /**
     * 微信登录
     */
    public static i<UserInfoBean> loginByWX(String openId, String accessToken, String nickname, String avatar, String sex) {
        // WeChat and Facebook login send the same five fields under the same keys and differ only
        // in path.
        i<UserInfoBean> request = new EntityRequest<>(baseUrl + loginByWxPath, y.POST, UserInfoBean.class);
        request.c("openId", openId);
        request.c("accessToken", accessToken);
        request.c("nickname", nickname);
        request.c("avatar", avatar);
        request.c("sex", sex);
        return request;
    }

    /**
     * facebook登录
     */
    public static i<UserInfoBean> loginByFacebook(String openId, String accessToken, String nickname, String avatar, String sex) {
        i<UserInfoBean> request = new EntityRequest<>(baseUrl + loginByFacebookPath, y.POST, UserInfoBean.class);
        request.c("openId", openId);
        request.c("accessToken", accessToken);
        request.c("nickname", nickname);
        request.c("avatar", avatar);
        request.c("sex", sex);
        return request;
    }

    /**
     * 获取首页出版社分类
     */
    public static i<ListColumnBean> getDashboardCategories() {
        i<ListColumnBean> request = new EntityRequest<>(baseUrl + dashboardCategoriesPath, ListColumnBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 最进推荐栏目
     */
    public static i<ListColumnBean> getTodayRecommendCategories() {
        i<ListColumnBean> request = new EntityRequest<>(baseUrl + todayRecommendCategoriesPath, ListColumnBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 获取书籍列表
     * categoryId 类别Id
     * searchPar 搜索
     */
    public static i<ListContentBean> getContents(String categoryId, String searchPar, String page, String size, boolean isRecommend) {
        i<ListContentBean> request = new EntityRequest<>(baseUrl + contentsPath, ListContentBean.class);
        // Null and empty strings are treated alike and both leave categoryId off, so no category
        // filter is sent.
        if (categoryId != null && !"".equals(categoryId)) {
            request.c("categoryId", categoryId);
        }
        // The argument is named searchPar, but the key sent is "searchParam"; null or empty leaves
        // it off.
        if (searchPar != null && !"".equals(searchPar)) {
            request.c("searchParam", searchPar);
        }
        // isRecommend is always sent, false included, unlike the two optional filters above.
        request.a("isRecommend", isRecommend);
        // page and size are passed through as the caller's strings with no range check.
        request.c("size", size);
        request.c("page", page);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 书籍详情
     */
    public static i<ContentDetailBean> getContent(String id) {
        i<ContentDetailBean> request = new EntityRequest<>(baseUrl + contentPath, ContentDetailBean.class);
        request.c("contentId", id);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 今日内容
     */
    public static i<TodayPage> getTodayReadPages(long id) {
        i<TodayPage> request = new EntityRequest<>(baseUrl + todayReadPagesPath, TodayPage.class);
        request.a("contentId", id);
        addAuthHeaders(request);
        return request;
    }


    /**
     * Description 文章详情
     */
    public static i<SubscriptionDetailBean> getStudyNews(long id) {
        i<SubscriptionDetailBean> request = new EntityRequest<>(baseUrl + studyNewsPath, SubscriptionDetailBean.class);
        request.a("newsId", id);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 下载次数
     */
    public static i<JSONObject> getDownloadNumber(long contentId) {
        // Returns a plain JSONObject rather than a bean, so callers read its fields by key.
        i<JSONObject> request = q.b(baseUrl + downloadNumberPath, y.GET);
        request.a("contentId",contentId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 支付宝获取参数
     */
    public static i<JSONObject> getAlipayParam(String orderCode) {
        // Alipay parameters come back as a raw JSONObject, while getWechatParam maps its result to
        // WXPayBean.
        i<JSONObject> request = q.b(baseUrl + alipayParamPath, y.GET);
        request.c("orderCode", orderCode);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 微信支付获取参数
     */
    public static i<WXPayBean> getWechatParam(String orderCode) {
        i<WXPayBean> request = new EntityRequest<>(baseUrl + wechatParamPath, y.GET, WXPayBean.class);
        request.c("orderCode", orderCode);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 下载文件到外部存储目录
     */
    public static com.yanzhenjie.b.e.d downloadFile(String url, String fileName) {
        // The file is placed directly under the external storage root as fileName, so two
        // downloads with the same fileName target the same path. No auth headers are added, so url
        // has to be reachable without the session token.
        com.yanzhenjie.b.e.d request = q.a(url, y.GET, Environment.getExternalStorageDirectory().getPath(), fileName, true, true);
        return request;
    }

    /**
     * 用户注册
     */
    public static i<BaseBean> register(String telephone, String password, String vcode) {
        // Registration sends the code under "vCode", the same key forgetPassword and
        // updateUserPhone use.
        i<BaseBean> request = new EntityRequest<>(baseUrl + registerPath, y.POST, BaseBean.class);
        request.c("telephone", telephone);
        request.c("password", password);
        request.c("vCode", vcode);
        return request;
    }

    /**
     * 获取验证码
     */
    public static i<CodeBean> getVCode(String phone) {
        i<CodeBean> request = new EntityRequest<>(baseUrl + vCodePath, CodeBean.class);
        request.c("telephone", phone);
        return request;
    }
    public static i<CodeBean> getValidatedVCode(String phone, boolean isValidated) {
        i<CodeBean> request = new EntityRequest<>(baseUrl + vCodePath, CodeBean.class);
        request.c("telephone", phone);
        // Same endpoint as getVCode plus a "validate" flag. The flag is sent even when false, so
        // the two methods never produce identical requests.
        request.a("validate", isValidated);
        return request;
    }

    /**
     * 获取所有的出版社
     */
    public static i<ListColumnBean> getAllCategories() {
        i<ListColumnBean> request = new EntityRequest<>(baseUrl + allCategoriesPath, ListColumnBean.class);
        return request;
    }

    /**
     * 获取出版社分类
     */
    public static i<ListColumnBean> getCategories() {
        i<ListColumnBean> request = new EntityRequest<>(baseUrl + categoriesPath, ListColumnBean.class);
        return request;
    }

    /**
     * 获取某一出版社下的分类
     */
    public static i<ColumnBean> getCategoriesByParent() {
        i<ColumnBean> request = new EntityRequest<>(baseUrl + categoriesByParentPath, ColumnBean.class);
        return request;
    }

    /**
     * 初始化订单
     */
    public static i<OrderBean> initOrder(long contentId,String paymentMethod,String amount) {
        i<OrderBean> request = new EntityRequest<>(baseUrl + initOrderPath, y.POST, OrderBean.class);
        // A contentId of 0 leaves the contentId pair off the request entirely. Any other value,
        // negative included, is sent as given.
        if(contentId != 0L){
            request.a("contentId",contentId);
        }
        // paymentMethod and amount are always sent as the caller's strings, with no check here.
        request.c("paymentMethod",paymentMethod);
        request.c("amount",amount);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 更新用户信息
     *
     * @param avatar   头像
     * @param portrait 性别
     * @param nickName 昵称
     * @param realName 真实姓名
     * @param age      年龄
     * @param grade    年级
     * @param career   职业
     * @param job      公司
     * @param interest 兴趣爱好
     * @return 更新成功
     */
    public static i<PhoneUserBean> updateUserInfo(String avatar, String portrait, String nickName, String realName,
                                                  String age, String grade, String career, String job, String interest) {
        i<PhoneUserBean> request = new EntityRequest<>(baseUrl + updateUserInfoPath, y.POST, PhoneUserBean.class);
        request.c("avatar", avatar);
        // The portrait argument fills the "sex" field, which the javadoc also labels 性别.
        request.c("sex", portrait);
        request.c("nickName", nickName);
        request.c("realName", realName);
        request.c("age", age);
        request.c("grade", grade);
        request.c("career", career);
        request.c("job", job);
        request.c("interest",interest);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 上传文件信息
     */
    public static i<BaseBean> addContent(String upfile, boolean share, String images,
                                            String title, String author, String summary,
                                         String categoryId, String price, int dpi) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + addContentPath, y.POST, BaseBean.class);
        // The upfile argument is sent under the key "files".
        request.c("files", upfile);
        request.a("share", share);
        request.c("images", images);
        request.c("title", title);
        request.c("author", author);
        request.c("summary", summary);
        request.c("categoryId", categoryId);
        request.c("price", price);
        // The dpi argument is sent under the key "page", not "dpi".
        request.a("page",dpi);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 用户信息
     */
    public static i<PhoneUserBean> getUserInfo() {
        i<PhoneUserBean> request = new EntityRequest<>(baseUrl + userInfoPath, PhoneUserBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * @return 兴趣爱好
     */
    public static i<InterestBean> getInterestings() {
        i<InterestBean> request = new EntityRequest<>(baseUrl + interestingsPath, InterestBean.class);
        return request;
    }

    /**
     * 我的收藏
     *
     * @return 我的收藏列表
     */
    public static i<ListContentBean> getMyCollection(String page, String size) {
        i<ListContentBean> request = new EntityRequest<>(baseUrl + myCollectionPath, y.GET, ListContentBean.class);
        request.c("page", page);
        request.c("size", size);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 收藏
     *
     * @param contentId 给哪本书籍添加收藏
     */
    public static i<BaseBean> collect(long contentId) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + collectPath, y.POST, BaseBean.class);
        request.a("contentId", contentId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * @param contentId 取消收藏
     */
    public static i<BaseBean> unCollect(long contentId) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + unCollectPath, y.POST, BaseBean.class);
        request.a("contentId", contentId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 读取书籍某一页
     *
     * @param contentId 书籍ID
     */
    public static i<TodayPage> readPage(long contentId, int page) {
        i<TodayPage> request = new EntityRequest<>(baseUrl + readPagePath, y.GET, TodayPage.class);
        request.a("contentId", contentId);
        request.a("page", page);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 保存当前阅读的节点
     *
     * @param contentId 书籍ID
     */
    public static i<BaseBean> saveReadPage(long contentId, int page) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + saveReadPagePath, y.GET, BaseBean.class);
        request.a("contentId", contentId);
        request.a("page", page);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取内容补强阅读
     *
     * @param contentId 书籍ID
     */
    public static i<BaseBean> improveRead(long contentId, int page) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + improveReadPath, y.GET, BaseBean.class);
        request.a("contentId", contentId);
        request.a("page", page);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取年费
     */
    public static i<Vip> getAnnualFee() {
        i<Vip> request = new EntityRequest<>(baseUrl + annualFeePath, y.GET, Vip.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 添加反馈意见
     */
    public static i<BaseBean> addFeedback(String suggestion, String phone) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + addFeedbackPath, y.POST, BaseBean.class);
        request.c("suggestion", suggestion);
        request.c("phone", phone);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 我的学习内容
     */
    public static i<MyStudentBean> listMyStudy() {
        i<MyStudentBean> request = new EntityRequest<>(baseUrl + listMyStudyPath, MyStudentBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 忘记密码
     */
    public static i<BaseBean> forgetPassword(String telephone, String vcode, String password) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + forgetPasswordPath, y.POST, BaseBean.class);
        request.c("telephone", telephone);
        request.c("vCode", vcode);
        request.c("password", password);
        return request;
    }

    /**
     * 删除下载
     */
    public static i<BaseBean> deleteDownload(long contentId) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + deleteDownloadPath, y.POST, BaseBean.class);
        request.a("contentId", contentId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 更新用户设置
     * pushTimeEveryDayAlerts 每天提醒时间
     * notFinishDayAlerts 未读几天提醒
     * notFinishTimeAlerts 未读具体提醒时间
     * collectionPushAlert 收藏提醒
     * collectionPushCheck 收藏提醒开关
     */
    public static i<BaseBean> updateUserPushInfo(String pushTimeEveryDayAlerts, String notFinishDayAlerts, String notFinishTimeAlerts, int collectionPushAlert, boolean collectionPushCheck) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + updateUserPushInfoPath, y.POST, BaseBean.class);
        request.c("pushTimeEveryDayAlerts", pushTimeEveryDayAlerts);
        request.c("notFinishDayAlerts", notFinishDayAlerts);
        request.c("notFinishTimeAlerts", notFinishTimeAlerts);
        // collectionPushAlert and collectionPushCheck are primitives and are always sent, while
        // the three time fields go out as the caller's strings, null included.
        request.a("collectionPushAlert", collectionPushAlert);
        request.a("collectionPushCheck", collectionPushCheck);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取用户设置
     */
    public static i<PushSetting> getClientUserPushSettings() {
        i<PushSetting> request = new EntityRequest<>(baseUrl + clientUserPushSettingsPath, y.GET, PushSetting.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取客户端配置
     */
    public static i<PushType> getClientConfig() {
        // Reads a .json path under the server URL and adds no auth headers.
        i<PushType> request = new EntityRequest<>(baseUrl + clientConfigPath, y.GET, PushType.class);
        return request;
    }

    /**
     * 获取推送信息列表
     */
    public static i<Message> getMessages() {
        i<Message> request = new EntityRequest<>(baseUrl + getMessagesPath, y.GET, Message.class);
        addAuthHeaders(request);
        // Fixed at page 0 and size 100, so only the first 100 messages can come back from this
        // call.
        request.a("page", 0);
        request.a("size", 100);
        return request;
    }

    /**
     * 删除通知
     */
    public static i<BaseBean> deleteMessage(long messageId) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + deleteMessagePath, y.POST, BaseBean.class);
        addAuthHeaders(request);
        request.a("messageId", messageId);
        return request;
    }

    /**
     * 删除书籍
     */
    public static i<BaseBean> deleteContent(long contentId) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + deleteContentPath, y.POST, BaseBean.class);
        addAuthHeaders(request);
        request.a("contentId", contentId);
        return request;
    }

    public static i<BaseBean> scienceMemory(long subscriptionId,int pageSize,int setting,int page){
        // The study plan paths are inline strings rather than constants above, so a change to the
        // studySubscription prefix has to be made here as well.
        i<BaseBean> request = new EntityRequest<>(baseUrl + "/studySubscription/scienceMemory", y.POST, BaseBean.class);
        addAuthHeaders(request);
        request.a("subscriptionId", subscriptionId);
        request.a("pageSize", pageSize);
        request.a("setting", setting);
        request.a("page", page);
        return request;
    }

    public static i<BaseBean> memoryRepeat(long subscriptionId,int studyDays,int studyCount,int page){
        i<BaseBean> request = new EntityRequest<>(baseUrl + "/studySubscription/memoryRepeat", y.POST, BaseBean.class);
        addAuthHeaders(request);
        request.a("subscriptionId", subscriptionId);
        request.a("studyDays", studyDays);
        request.a("studyCount", studyCount);
        request.a("page", page);
        return request;
    }

    public static i<BaseBean> settingPlan(long subscriptionId,int pageSize,int page){
        i<BaseBean> request = new EntityRequest<>(baseUrl + "/studySubscription/settingPlan", y.POST, BaseBean.class);
        addAuthHeaders(request);
        request.a("subscriptionId", subscriptionId);
        request.a("pageSize", pageSize);
        request.a("page", page);
        return request;
    }
    /**
     * 关闭学习推送
     */
    public static i<BaseBean> noPush(long subscriptionId ) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + "/studySubscription/NoPush", y.POST, BaseBean.class);
        addAuthHeaders(request);
        request.a("subscriptionId", subscriptionId);
        return request;
    }

    public static i<BaseBean> registerToken(String deviceToken) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + registerTokenPath, y.POST, BaseBean.class);
        addAuthHeaders(request);
        // osType is always "Android"; only deviceToken varies between calls.
        request.c("osType", "Android");
        request.c("deviceToken", deviceToken);
        return request;
    }

    public static i<BaseBean> readMessage(long contentId) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + readMessagePath, y.POST, BaseBean.class);
        addAuthHeaders(request);
        // The argument is named contentId but is sent as "messageId", the same key deleteMessage
        // uses.
        request.a("messageId", contentId);
        return request;
    }

    /**
     * 返回今天是否学习
     * @return 今天是否学习
     */
    public static i<JSONObject> hasTodayTargetPage() {
        i<JSONObject> request = q.b(baseUrl + hasTodayTargetPagePath);
        addAuthHeaders(request);
        // downloadMode, page and size are constants, so every call sends the same query values
        // with only the auth headers varying.
        request.a("downloadMode", false);
        request.a("page", 0);
        request.a("size", 100);
        return request;
    }
    /**
     * 返回未读信息数量
     */
    public static i<JSONObject> hasUnRead() {
        i<JSONObject> request = q.b(baseUrl + hasUnReadPath);
        addAuthHeaders(request);
        // The same fixed page 0 and size 100 as getMessages are sent with the unread check.
        request.a("page", 0);
        request.a("size", 100);
        return request;
    }

    /**
     * 获取补强id列表
     * @param contentId 内容ID
     * @return JSONObject
     */
    public static i<JSONObject> getContentImproveRead(long contentId) {
        i<JSONObject> request = q.b(baseUrl + contentImproveReadPath);
        addAuthHeaders(request);
        request.a("contentId", contentId);
        return request;
    }

    /**
     * 获取当天的补强id列表
     * @param contentId 内容ID
     */
    public static i<JSONObject> getTodayContentImproveRead(long contentId) {
        i<JSONObject> request = q.b(baseUrl + todayContentImproveReadPath);
        addAuthHeaders(request);
        request.a("contentId", contentId);
        return request;
    }

    /**
     * 获取补强信息
     * contentId - 系统内容id
     */
    public static i<ImproveBean> getImprove(String contentId) {
        // contentId is a String here, while most other content requests take a long.
        i<ImproveBean> request = new EntityRequest<>(baseUrl + getImprovePath, ImproveBean.class);
        addAuthHeaders(request);
        request.c("contentId", contentId);
        return request;
    }

    /**
     * Description 版本信息
     */
    public static i<VersionBean> getClientAppVersion() {
        i<VersionBean> request = new EntityRequest<>(baseUrl + clientAppVersionPath, VersionBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 更改手机号码
     */
    public static i<UpdateUserBean> updateUserPhone(String phone, String code) {
        i<UpdateUserBean> request = new EntityRequest<>(baseUrl + updateUserPhonePath, y.POST, UpdateUserBean.class);
        request.c("telephone", phone);
        request.c("vCode", code);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取新的学习内容
     */
    public static i<StudentContentBean> listTodayStudyTasks(long subscriptionId) {
        i<StudentContentBean> request = new EntityRequest<>(baseUrl + listTodayStudyTasksPath, StudentContentBean.class);
        request.a("subscriptionId",subscriptionId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取复习内容
     */
    public static i<StudentContentBean> listTodayReviewTasks(long subscriptionId) {
        i<StudentContentBean> request = new EntityRequest<>(baseUrl + listTodayReviewTasksPath, StudentContentBean.class);
        request.a("subscriptionId",subscriptionId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取内容的补强信息
     */
    public static i<StudentContentBean> listTodayReinforceTasks(long subscriptionId) {
        i<StudentContentBean> request = new EntityRequest<>(baseUrl + listTodayReinforceTasksPath, StudentContentBean.class);
        request.a("subscriptionId",subscriptionId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 学习完成
     */
    public static i<BaseBean> studyComplete(long task_id, long knowledge_id, int isLearned) {
        // Built with the two-argument EntityRequest constructor and no method argument, unlike
        // studyReinforce, which passes y.POST.
        i<BaseBean> request = new EntityRequest<>(baseUrl + studyCompletePath, BaseBean.class);
        // The keys differ from the parameter names: knowledge_id is sent as "subscriptionId" and
        // isLearned as "page".
        request.a("task_id",task_id);
        request.a("subscriptionId",knowledge_id);
        request.a("page", isLearned);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 补强学习
     */
    public static i<BaseBean> studyReinforce(long subscriptionId, int isLearned) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + studyReinforcePath, y.POST, BaseBean.class);
        request.a("subscriptionId",subscriptionId);
        // As in studyComplete, isLearned goes out under the key "page".
        request.a("page",isLearned);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 判断内容是否有补强信息
     */
    public static i<WhetherReinforceBean> whetherReinforce(long subscriptionId) {
        i<WhetherReinforceBean> request = new EntityRequest<>(baseUrl + whetherReinforcePath, WhetherReinforceBean.class);
        request.a("subscriptionId",subscriptionId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取消费记录
     */
    public static i<ConsumeListBean> getOrderEntity() {
        i<ConsumeListBean> request = new EntityRequest<>(baseUrl + orderEntityPath, ConsumeListBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 删除我的学习内容
     */
    public static i<BaseBean> deleteStudy(long subscriptionId) {
        i<BaseBean> request = new EntityRequest<>(baseUrl + deleteStudyPath, y.POST, BaseBean.class);
        request.a("subscriptionId",subscriptionId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 添加鉴权请求头
     */
    private static void addAuthHeaders(i request) {
        // Only methods that call this helper send these headers. Login, registration, verification
        // code, password reset, banner, category, interest, OSS and client config requests are
        // built without them, so they do not depend on a stored token.
        String token = SessionManager.getInstance().getToken();
        // The token is read from SessionManager each time a request is built, so the header holds
        // whatever token exists at that moment; if getToken returns null, Java string
        // concatenation makes the value "Bearer null".
        request.a("Authorization", "Bearer " + token);
        // The cookie carries the same session token as the bearer header.
        request.a("cookie", "token=" + token);
    }
}
