/*
 * Builds the HTTP requests the app sends to its server and returns them without sending them, so
 * the caller decides when to queue them. Each public static factory joins baseUrl with a path
 * constant or an inline path. It then creates either an EntityRequest bound to a response class or
 * a NoHttp JSONObject request, adds the parameters, and returns it. Factories for user-specific
 * endpoints call addAuthHeaders, which reads the current token from SessionManager while the
 * request is being built. Login, registration, verification-code, category, OSS and client-config
 * requests are built without those headers. The only shared state is the static path strings and
 * the two base URLs copied from MyApplication when the class initializes.
 */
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
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;

import org.json.JSONObject;

/**
 * Description
 * 调用请求
 */
public class ApiRequests {
    /**
     * Each path in this group starts with a slash, so plain concatenation with baseUrl gives the
     * full URL. Renaming a value here changes the URL of every factory that uses it.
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
    /**
     * This path names a static JSON file under the server root, not an action. getClientConfig
     * fetches it without auth headers and maps it into PushType.
     */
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
    /**
     * Paths for the study-subscription endpoints. Most of their factories identify the
     * subscription by sending a parameter named subscriptionId.
     */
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
     * Copied from MyApplication.serverUrl once, when ApiRequests is initialized. Because it is a
     * static final copy, later reassignments of that field are not seen by any factory here.
     */
    private static final String baseUrl = MyApplication.serverUrl;

    /**
     * Public copy of MyApplication.imageBaseUrl, made once like baseUrl. No factory in this class
     * reads it.
     */
    public static final String appConfig = MyApplication.imageBaseUrl;

    String clientId = "YOUR_CLIENT_ID";

    /**
     * 获取banner
     */
    public static Request<ListBannerBean> getBanners(int page, int size) {
        // Sends page and size as ints and adds no auth headers. For example, getBanners(0, 10)
        // adds the parameters page=0 and size=10 to the bannersPath URL.
        Request<ListBannerBean> request = new EntityRequest<>(baseUrl + bannersPath, ListBannerBean.class);
        request.add("page",page);
        request.add("size",size);
        return request;
    }

    /**
     * 我的上传
     */
    public static Request<UploadBean> getMyContents() {
        // Always asks for page "0" with size "100" as string values, so a caller cannot request
        // another page or a different page size through this factory.
        Request<UploadBean> request = new EntityRequest<>(baseUrl + myContentsPath, UploadBean.class);
        request.add("page","0");
        request.add("size","100");
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 获取服务器参数
     */
    public static Request<OSSBean> getOssSettings() {
        // Takes no parameters and adds no auth headers. The response is mapped into OSSBean.
        return new EntityRequest<>(baseUrl + ossSettingsPath, OSSBean.class);
    }

    /**
     * 匿名登录
     *
     * @return 向服务器请求匿名登录
     */
    public static Request<UserInfoBean> loginByAnonymous() {
        // Uses POST with no parameters and no auth headers. The result is mapped into
        // UserInfoBean, the same type the other login factories return.
        return new EntityRequest<>(baseUrl + loginByAnonymousPath, RequestMethod.POST, UserInfoBean.class);
    }

    /**
     * 验证码登录
     *
     * @param phone    手机号
     * @param password 验证码
     * @return 验证码登录
     */
    public static Request<UserInfoBean> loginByTelephone(String phone, String password) {
        // The verification code passed as password is sent under the key "password", and the phone
        // number is sent under "username". No auth headers are added.
        Request<UserInfoBean> request = new EntityRequest<>(baseUrl + loginByTelephonePath, RequestMethod.POST, UserInfoBean.class);
        request.add("username", phone);
        request.add("password", password);
        return request;
    }

    /**
     * 微信登录
     */
    public static Request<UserInfoBean> loginByWX(String openId, String accessToken, String nickname, String avatar, String sex) {
        // Sends all five values under their own names exactly as given; no value is checked or
        // left out. Apart from its path, the request is the same as the one loginByFacebook
        // builds.
        Request<UserInfoBean> request = new EntityRequest<>(baseUrl + loginByWxPath, RequestMethod.POST, UserInfoBean.class);
        request.add("openId", openId);
        request.add("accessToken", accessToken);
        request.add("nickname", nickname);
        request.add("avatar", avatar);
        request.add("sex", sex);
        return request;
    }

    /**
     * facebook登录
     */
    public static Request<UserInfoBean> loginByFacebook(String openId, String accessToken, String nickname, String avatar, String sex) {
        // Uses the same parameter names and response type as loginByWX; only the endpoint path
        // differs.
        Request<UserInfoBean> request = new EntityRequest<>(baseUrl + loginByFacebookPath, RequestMethod.POST, UserInfoBean.class);
        request.add("openId", openId);
        request.add("accessToken", accessToken);
        request.add("nickname", nickname);
        request.add("avatar", avatar);
        request.add("sex", sex);
        return request;
    }

    /**
     * 获取首页出版社分类
     */
    public static Request<ListColumnBean> getDashboardCategories() {
        // Needs the session token, so addAuthHeaders runs before the request is returned.
        Request<ListColumnBean> request = new EntityRequest<>(baseUrl + dashboardCategoriesPath, ListColumnBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 最进推荐栏目
     */
    public static Request<ListColumnBean> getTodayRecommendCategories() {
        Request<ListColumnBean> request = new EntityRequest<>(baseUrl + todayRecommendCategoriesPath, ListColumnBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 获取书籍列表
     * categoryId 类别Id
     * searchPar 搜索
     */
    public static Request<ListContentBean> getContents(String categoryId, String searchPar, String page, String size, boolean isRecommend) {
        // categoryId and searchPar are each added only when they are non-null and non-empty.
        // isRecommend, size and page are always sent. For example, ("", "abc", "0", "20", false)
        // sends searchParam=abc, isRecommend=false, size=20 and page=0, with no categoryId. Note
        // that the key is searchParam, not the argument name.
        Request<ListContentBean> request = new EntityRequest<>(baseUrl + contentsPath, ListContentBean.class);
        if (categoryId != null && !"".equals(categoryId)) {
            request.add("categoryId", categoryId);
        }
        if (searchPar != null && !"".equals(searchPar)) {
            request.add("searchParam", searchPar);
        }
        request.add("isRecommend", isRecommend);
        request.add("size", size);
        request.add("page", page);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 书籍详情
     */
    public static Request<ContentDetailBean> getContent(String id) {
        // The id string is sent under the key "contentId". The response is mapped into
        // ContentDetailBean.
        Request<ContentDetailBean> request = new EntityRequest<>(baseUrl + contentPath, ContentDetailBean.class);
        request.add("contentId", id);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 今日内容
     */
    public static Request<TodayPage> getTodayReadPages(long id) {
        // Sends the long id as "contentId" and maps the result into TodayPage, the same type
        // readPage returns.
        Request<TodayPage> request = new EntityRequest<>(baseUrl + todayReadPagesPath, TodayPage.class);
        request.add("contentId", id);
        addAuthHeaders(request);
        return request;
    }


    /**
     * Description 文章详情
     */
    public static Request<SubscriptionDetailBean> getStudyNews(long id) {
        // The id is sent as "newsId", not as a subscription id.
        Request<SubscriptionDetailBean> request = new EntityRequest<>(baseUrl + studyNewsPath, SubscriptionDetailBean.class);
        request.add("newsId", id);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 下载次数
     */
    public static Request<JSONObject> getDownloadNumber(long contentId) {
        // Uses NoHttp's JSONObject request instead of EntityRequest, so the caller reads the
        // download count from the raw JSON itself.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(baseUrl + downloadNumberPath, RequestMethod.GET);
        request.add("contentId",contentId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 支付宝获取参数
     */
    public static Request<JSONObject> getAlipayParam(String orderCode) {
        // Returns raw JSON with explicit GET. The WeChat variant below maps its result into
        // WXPayBean instead.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(baseUrl + alipayParamPath, RequestMethod.GET);
        request.add("orderCode", orderCode);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 微信支付获取参数
     */
    public static Request<WXPayBean> getWechatParam(String orderCode) {
        // Uses the three-argument EntityRequest constructor with explicit GET. The order code is
        // sent as "orderCode".
        Request<WXPayBean> request = new EntityRequest<>(baseUrl + wechatParamPath, RequestMethod.GET, WXPayBean.class);
        request.add("orderCode", orderCode);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 下载文件到外部存储目录
     */
    public static DownloadRequest downloadFile(String url, String fileName) {
        // The url is used as given and is not joined with baseUrl, so callers pass a full address.
        // The file is written under the root path of external storage with the given name. The two
        // true arguments are NoHttp's range-resume and delete-old-file flags.
        return NoHttp.createDownloadRequest(url, RequestMethod.GET, Environment.getExternalStorageDirectory().getPath(), fileName, true, true);
    }

    /**
     * 用户注册
     */
    public static Request<BaseBean> register(String telephone, String password, String vcode) {
        // POST without auth headers. The code is sent under the key "vCode", the same key that
        // forgetPassword and updateUserPhone use.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + registerPath, RequestMethod.POST, BaseBean.class);
        request.add("telephone", telephone);
        request.add("password", password);
        request.add("vCode", vcode);
        return request;
    }

    /**
     * 获取验证码
     */
    public static Request<CodeBean> getVCode(String phone) {
        // Hits the same endpoint as getValidatedVCode but sends no validate parameter.
        Request<CodeBean> request = new EntityRequest<>(baseUrl + vCodePath, CodeBean.class);
        request.add("telephone", phone);
        return request;
    }
    /**
     * Identical to getVCode except that it also sends the boolean isValidated under the key
     * "validate".
     */
    public static Request<CodeBean> getValidatedVCode(String phone, boolean isValidated) {
        Request<CodeBean> request = new EntityRequest<>(baseUrl + vCodePath, CodeBean.class);
        request.add("telephone", phone);
        request.add("validate", isValidated);
        return request;
    }

    /**
     * 获取所有的出版社
     */
    public static Request<ListColumnBean> getAllCategories() {
        // Takes no parameters and adds no auth headers. The result is mapped into ListColumnBean.
        return new EntityRequest<>(baseUrl + allCategoriesPath, ListColumnBean.class);
    }

    /**
     * 获取出版社分类
     */
    public static Request<ListColumnBean> getCategories() {
        // Same shape as getAllCategories; only the path differs.
        return new EntityRequest<>(baseUrl + categoriesPath, ListColumnBean.class);
    }

    /**
     * 获取某一出版社下的分类
     */
    public static Request<ColumnBean> getCategoriesByParent() {
        // Sends no parameters and no auth headers. Unlike the other category factories, it maps
        // the response into a single ColumnBean, not a ListColumnBean.
        return new EntityRequest<>(baseUrl + categoriesByParentPath, ColumnBean.class);
    }

    /**
     * 初始化订单
     */
    public static Request<OrderBean> initOrder(long contentId,String paymentMethod,String amount) {
        // A contentId of 0 means the parameter is left out entirely. For example, initOrder(0L, m,
        // "98") sends only paymentMethod and amount, while initOrder(42L, m, "98") also sends
        // contentId=42. The amount is passed through as a string.
        Request<OrderBean> request = new EntityRequest<>(baseUrl + initOrderPath, RequestMethod.POST, OrderBean.class);
        if(contentId != 0L){
            request.add("contentId",contentId);
        }
        request.add("paymentMethod",paymentMethod);
        request.add("amount",amount);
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
    public static Request<PhoneUserBean> updateUserInfo(String avatar, String portrait, String nickName, String realName,
                                                  String age, String grade, String career, String job, String interest) {
        // All nine values are sent even when they are empty. The argument portrait goes out under
        // the key "sex", and every other argument keeps its own name as its key.
        Request<PhoneUserBean> request = new EntityRequest<>(baseUrl + updateUserInfoPath, RequestMethod.POST, PhoneUserBean.class);
        request.add("avatar", avatar);
        request.add("sex", portrait);
        request.add("nickName", nickName);
        request.add("realName", realName);
        request.add("age", age);
        request.add("grade", grade);
        request.add("career", career);
        request.add("job", job);
        request.add("interest",interest);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 上传文件信息
     */
    public static Request<BaseBean> addContent(String upfile, boolean share, String images,
                                            String title, String author, String summary,
                                         String categoryId, String price, int dpi) {
        // Several keys differ from the argument names: upfile is sent as "files" and dpi as
        // "page". share goes out as a boolean, and all other arguments keep their names.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + addContentPath, RequestMethod.POST, BaseBean.class);
        request.add("files", upfile);
        request.add("share", share);
        request.add("images", images);
        request.add("title", title);
        request.add("author", author);
        request.add("summary", summary);
        request.add("categoryId", categoryId);
        request.add("price", price);
        request.add("page",dpi);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 用户信息
     */
    public static Request<PhoneUserBean> getUserInfo() {
        // GET with auth headers. The result is mapped into PhoneUserBean, the same type
        // updateUserInfo returns.
        Request<PhoneUserBean> request = new EntityRequest<>(baseUrl + userInfoPath, PhoneUserBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * @return 兴趣爱好
     */
    public static Request<InterestBean> getInterestings() {
        // Takes no parameters and adds no auth headers. The result is mapped into InterestBean.
        return new EntityRequest<>(baseUrl + interestingsPath, InterestBean.class);
    }

    /**
     * 我的收藏
     *
     * @return 我的收藏列表
     */
    public static Request<ListContentBean> getMyCollection(String page, String size) {
        // page and size are strings passed through unchanged, so the caller controls paging here,
        // unlike getMyContents.
        Request<ListContentBean> request = new EntityRequest<>(baseUrl + myCollectionPath, RequestMethod.GET, ListContentBean.class);
        request.add("page", page);
        request.add("size", size);
        addAuthHeaders(request);
        return request;
    }

    /**
     * Description 收藏
     *
     * @param contentId 给哪本书籍添加收藏
     */
    public static Request<BaseBean> collect(long contentId) {
        // POST with the book id as "contentId". unCollect builds the same request against a
        // different path.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + collectPath, RequestMethod.POST, BaseBean.class);
        request.add("contentId", contentId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * @param contentId 取消收藏
     */
    public static Request<BaseBean> unCollect(long contentId) {
        // Mirrors collect. Only the path changes, so the server decides the action from the URL
        // alone.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + unCollectPath, RequestMethod.POST, BaseBean.class);
        request.add("contentId", contentId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 读取书籍某一页
     *
     * @param contentId 书籍ID
     */
    public static Request<TodayPage> readPage(long contentId, int page) {
        // GET with contentId and page. The response is mapped into TodayPage.
        Request<TodayPage> request = new EntityRequest<>(baseUrl + readPagePath, RequestMethod.GET, TodayPage.class);
        request.add("contentId", contentId);
        request.add("page", page);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 保存当前阅读的节点
     *
     * @param contentId 书籍ID
     */
    public static Request<BaseBean> saveReadPage(long contentId, int page) {
        // Sends the same parameters as readPage, also with explicit GET. Only the path and the
        // BaseBean response type differ.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + saveReadPagePath, RequestMethod.GET, BaseBean.class);
        request.add("contentId", contentId);
        request.add("page", page);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取内容补强阅读
     *
     * @param contentId 书籍ID
     */
    public static Request<BaseBean> improveRead(long contentId, int page) {
        // Sends the same contentId and page pair as readPage and saveReadPage; the result is
        // mapped into a plain BaseBean.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + improveReadPath, RequestMethod.GET, BaseBean.class);
        request.add("contentId", contentId);
        request.add("page", page);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取年费
     */
    public static Request<Vip> getAnnualFee() {
        // Explicit GET with auth headers and no parameters. The response is mapped into Vip.
        Request<Vip> request = new EntityRequest<>(baseUrl + annualFeePath, RequestMethod.GET, Vip.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 添加反馈意见
     */
    public static Request<BaseBean> addFeedback(String suggestion, String phone) {
        // POST with auth headers. suggestion and phone are sent as given.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + addFeedbackPath, RequestMethod.POST, BaseBean.class);
        request.add("suggestion", suggestion);
        request.add("phone", phone);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 我的学习内容
     */
    public static Request<MyStudentBean> listMyStudy() {
        // Sends no parameters, so the server decides which user's study list to return from the
        // auth headers alone.
        Request<MyStudentBean> request = new EntityRequest<>(baseUrl + listMyStudyPath, MyStudentBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 忘记密码
     */
    public static Request<BaseBean> forgetPassword(String telephone, String vcode, String password) {
        // No auth headers. The telephone number, the code under "vCode" and the new password are
        // sent together in a single POST.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + forgetPasswordPath, RequestMethod.POST, BaseBean.class);
        request.add("telephone", telephone);
        request.add("vCode", vcode);
        request.add("password", password);
        return request;
    }

    /**
     * 删除下载
     */
    public static Request<BaseBean> deleteDownload(long contentId) {
        // POST that takes only the content id.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + deleteDownloadPath, RequestMethod.POST, BaseBean.class);
        request.add("contentId", contentId);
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
    public static Request<BaseBean> updateUserPushInfo(String pushTimeEveryDayAlerts, String notFinishDayAlerts, String notFinishTimeAlerts, int collectionPushAlert, boolean collectionPushCheck) {
        // The three reminder values are sent as strings. collectionPushAlert goes out as an int
        // and collectionPushCheck as a boolean.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + updateUserPushInfoPath, RequestMethod.POST, BaseBean.class);
        request.add("pushTimeEveryDayAlerts", pushTimeEveryDayAlerts);
        request.add("notFinishDayAlerts", notFinishDayAlerts);
        request.add("notFinishTimeAlerts", notFinishTimeAlerts);
        request.add("collectionPushAlert", collectionPushAlert);
        request.add("collectionPushCheck", collectionPushCheck);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取用户设置
     */
    public static Request<PushSetting> getClientUserPushSettings() {
        // Explicit GET that returns the settings written by updateUserPushInfo, mapped into
        // PushSetting.
        Request<PushSetting> request = new EntityRequest<>(baseUrl + clientUserPushSettingsPath, RequestMethod.GET, PushSetting.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取客户端配置
     */
    public static Request<PushType> getClientConfig() {
        // No auth headers. It reads the static clientConfigPath file and maps it into PushType.
        return new EntityRequest<>(baseUrl + clientConfigPath, RequestMethod.GET, PushType.class);
    }

    /**
     * 获取推送信息列表
     */
    public static Request<Message> getMessages() {
        // Headers and parameters are stored separately, so adding auth before the parameters does
        // not change the request. Page 0 and size 100 are fixed and cannot be set by the caller.
        Request<Message> request = new EntityRequest<>(baseUrl + getMessagesPath, RequestMethod.GET, Message.class);
        addAuthHeaders(request);
        request.add("page", 0);
        request.add("size", 100);
        return request;
    }

    /**
     * 删除通知
     */
    public static Request<BaseBean> deleteMessage(long messageId) {
        // POST carrying only the message id.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + deleteMessagePath, RequestMethod.POST, BaseBean.class);
        addAuthHeaders(request);
        request.add("messageId", messageId);
        return request;
    }

    /**
     * 删除书籍
     */
    public static Request<BaseBean> deleteContent(long contentId) {
        // POST carrying only the content id. It uses the same BaseBean response type as the other
        // delete factories.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + deleteContentPath, RequestMethod.POST, BaseBean.class);
        addAuthHeaders(request);
        request.add("contentId", contentId);
        return request;
    }

    public static Request<BaseBean> scienceMemory(long subscriptionId,int pageSize,int setting,int page){
        // The path is written inline instead of using a constant. It sends four values:
        // subscriptionId, pageSize, setting and page.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + "/studySubscription/scienceMemory", RequestMethod.POST, BaseBean.class);
        addAuthHeaders(request);
        request.add("subscriptionId", subscriptionId);
        request.add("pageSize", pageSize);
        request.add("setting", setting);
        request.add("page", page);
        return request;
    }

    public static Request<BaseBean> memoryRepeat(long subscriptionId,int studyDays,int studyCount,int page){
        // The path is inline. It sends subscriptionId with studyDays, studyCount and page, all as
        // numbers.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + "/studySubscription/memoryRepeat", RequestMethod.POST, BaseBean.class);
        addAuthHeaders(request);
        request.add("subscriptionId", subscriptionId);
        request.add("studyDays", studyDays);
        request.add("studyCount", studyCount);
        request.add("page", page);
        return request;
    }

    public static Request<BaseBean> settingPlan(long subscriptionId,int pageSize,int page){
        // The path is inline. It sends the same values as scienceMemory except setting.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + "/studySubscription/settingPlan", RequestMethod.POST, BaseBean.class);
        addAuthHeaders(request);
        request.add("subscriptionId", subscriptionId);
        request.add("pageSize", pageSize);
        request.add("page", page);
        return request;
    }
    /**
     * 关闭学习推送
     */
    public static Request<BaseBean> noPush(long subscriptionId ) {
        // The inline path is spelled with a capital N in "NoPush". Only subscriptionId is sent.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + "/studySubscription/NoPush", RequestMethod.POST, BaseBean.class);
        addAuthHeaders(request);
        request.add("subscriptionId", subscriptionId);
        return request;
    }

    public static Request<BaseBean> registerToken(String deviceToken) {
        // osType is always the literal "Android". deviceToken is sent as given, together with the
        // auth headers.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + registerTokenPath, RequestMethod.POST, BaseBean.class);
        addAuthHeaders(request);
        request.add("osType", "Android");
        request.add("deviceToken", deviceToken);
        return request;
    }

    public static Request<BaseBean> readMessage(long contentId) {
        // The argument is named contentId but is sent under the key "messageId", matching
        // deleteMessage.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + readMessagePath, RequestMethod.POST, BaseBean.class);
        addAuthHeaders(request);
        request.add("messageId", contentId);
        return request;
    }

    /**
     * 返回今天是否学习
     * @return 今天是否学习
     */
    public static Request<JSONObject> hasTodayTargetPage() {
        // Uses NoHttp's one-argument JSONObject factory. It always sends downloadMode=false, page
        // 0 and size 100, and the caller reads the flag from the raw JSON.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(baseUrl + hasTodayTargetPagePath);
        addAuthHeaders(request);
        request.add("downloadMode", false);
        request.add("page", 0);
        request.add("size", 100);
        return request;
    }
    /**
     * 返回未读信息数量
     */
    public static Request<JSONObject> hasUnRead() {
        // Returns raw JSON with fixed page 0 and size 100. The caller reads the unread count from
        // the response itself.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(baseUrl + hasUnReadPath);
        addAuthHeaders(request);
        request.add("page", 0);
        request.add("size", 100);
        return request;
    }

    /**
     * 获取补强id列表
     * @param contentId 内容ID
     * @return JSONObject
     */
    public static Request<JSONObject> getContentImproveRead(long contentId) {
        // Returns raw JSON for the given content id. getTodayContentImproveRead builds the same
        // request against its own path.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(baseUrl + contentImproveReadPath);
        addAuthHeaders(request);
        request.add("contentId", contentId);
        return request;
    }

    /**
     * 获取当天的补强id列表
     * @param contentId 内容ID
     */
    public static Request<JSONObject> getTodayContentImproveRead(long contentId) {
        // Same parameters as getContentImproveRead; only the endpoint path differs.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(baseUrl + todayContentImproveReadPath);
        addAuthHeaders(request);
        request.add("contentId", contentId);
        return request;
    }

    /**
     * 获取补强信息
     * contentId - 系统内容id
     */
    public static Request<ImproveBean> getImprove(String contentId) {
        // Unlike most content factories, contentId is taken as a String here and sent unchanged.
        Request<ImproveBean> request = new EntityRequest<>(baseUrl + getImprovePath, ImproveBean.class);
        addAuthHeaders(request);
        request.add("contentId", contentId);
        return request;
    }

    /**
     * Description 版本信息
     */
    public static Request<VersionBean> getClientAppVersion() {
        // Adds auth headers, unlike the other configuration-style requests in this class such as
        // getClientConfig and getOssSettings.
        Request<VersionBean> request = new EntityRequest<>(baseUrl + clientAppVersionPath, VersionBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 更改手机号码
     */
    public static Request<UpdateUserBean> updateUserPhone(String phone, String code) {
        // POST with auth headers. The new number is sent as "telephone" and the code as "vCode".
        Request<UpdateUserBean> request = new EntityRequest<>(baseUrl + updateUserPhonePath, RequestMethod.POST, UpdateUserBean.class);
        request.add("telephone", phone);
        request.add("vCode", code);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取新的学习内容
     */
    public static Request<StudentContentBean> listTodayStudyTasks(long subscriptionId) {
        // Sends subscriptionId with auth headers. The review and reinforce task factories below
        // build the same request against their own paths.
        Request<StudentContentBean> request = new EntityRequest<>(baseUrl + listTodayStudyTasksPath, StudentContentBean.class);
        request.add("subscriptionId",subscriptionId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取复习内容
     */
    public static Request<StudentContentBean> listTodayReviewTasks(long subscriptionId) {
        // Same shape as listTodayStudyTasks; only the path differs. The result is also mapped into
        // StudentContentBean.
        Request<StudentContentBean> request = new EntityRequest<>(baseUrl + listTodayReviewTasksPath, StudentContentBean.class);
        request.add("subscriptionId",subscriptionId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取内容的补强信息
     */
    public static Request<StudentContentBean> listTodayReinforceTasks(long subscriptionId) {
        // Third request of the same shape as the study and review task factories, using the
        // reinforce-tasks path.
        Request<StudentContentBean> request = new EntityRequest<>(baseUrl + listTodayReinforceTasksPath, StudentContentBean.class);
        request.add("subscriptionId",subscriptionId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 学习完成
     */
    public static Request<BaseBean> studyComplete(long task_id, long knowledge_id, int isLearned) {
        // Built with the two-argument EntityRequest constructor and no method argument, unlike
        // studyReinforce, which passes RequestMethod.POST.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + studyCompletePath, BaseBean.class);
        // knowledge_id is sent under the key "subscriptionId" and isLearned under "page". Only
        // task_id keeps its own name as its key.
        request.add("task_id",task_id);
        request.add("subscriptionId",knowledge_id);
        request.add("page", isLearned);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 补强学习
     */
    public static Request<BaseBean> studyReinforce(long subscriptionId, int isLearned) {
        // POST in which isLearned is sent under the key "page", the same key studyComplete uses
        // for it.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + studyReinforcePath, RequestMethod.POST, BaseBean.class);
        request.add("subscriptionId",subscriptionId);
        request.add("page",isLearned);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 判断内容是否有补强信息
     */
    public static Request<WhetherReinforceBean> whetherReinforce(long subscriptionId) {
        // Sends subscriptionId with auth headers. The response is mapped into
        // WhetherReinforceBean.
        Request<WhetherReinforceBean> request = new EntityRequest<>(baseUrl + whetherReinforcePath, WhetherReinforceBean.class);
        request.add("subscriptionId",subscriptionId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 获取消费记录
     */
    public static Request<ConsumeListBean> getOrderEntity() {
        // Takes no parameters. The user is identified only by the auth headers, and the records
        // are mapped into ConsumeListBean.
        Request<ConsumeListBean> request = new EntityRequest<>(baseUrl + orderEntityPath, ConsumeListBean.class);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 删除我的学习内容
     */
    public static Request<BaseBean> deleteStudy(long subscriptionId) {
        // POST that takes only subscriptionId.
        Request<BaseBean> request = new EntityRequest<>(baseUrl + deleteStudyPath, RequestMethod.POST, BaseBean.class);
        request.add("subscriptionId",subscriptionId);
        addAuthHeaders(request);
        return request;
    }

    /**
     * 添加鉴权请求头
     */
    private static void addAuthHeaders(Request request) {
        // The token is read when the request is built, not when it is sent, so a request built
        // before login or a token change keeps the old value. If getToken returns null, string
        // concatenation puts the text "null" into both headers.
        String token = SessionManager.getInstance().getToken();
        // The raw Request type lets one helper accept requests of every response type. The same
        // token is also sent as a "token" cookie on the next line.
        request.addHeader("Authorization", "Bearer " + token);
        // The cookie carries the same session token as the bearer header.
        request.addHeader("cookie", "token=" + token);
    }
}
