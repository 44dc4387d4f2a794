// Stand-in for the app's own server: its data (in memory, seeded from seed.json) and the answer to each API path.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class State {
    /** Paths answered without a user; every other path needs "Authorization: Bearer <token>". */
    static final Set<String> OPEN = new HashSet<>(Arrays.asList("/settings/getOssSettings", "/client_config/setting.json",
            "/settings/getBanners", "/clientUsers/loginByAnonymous", "/clientUsers/loginByTelephone",
            "/clientUsers/loginByWX", "/clientUsers/loginByFacebook", "/settings/getVCode", "/settings/register",
            "/settings/forgetPassword", "/category/getAllCategories", "/category/getCategories",
            "/category/getCategoriesByParent", "/settings/getInterestings"));
    static final String[] WAYS = {"游客", "手机", "微信", "QQ"};

    public static class User {
        public long userId;
        public int way; // registrationWay code: 0 visitor, 1 phone, 2 WeChat, 3 QQ
        public String telephone, password, openId, nickName, avatar, sex, realName, age, grade, career, job, interest;
        public String deviceToken, osType;
        public LocalDate vipEnd;
        public boolean updated;
        public String pushTimeEveryDayAlerts = "", notFinishDayAlerts = "", notFinishTimeAlerts = "";
        public int collectionPushAlert = 1;
        public boolean collectionPushCheck;
        public final Set<Long> favourites = new LinkedHashSet<>();
    }

    public static class Content {
        public long contentId, ownerId, categoryId, creationTime; // ownerId 0 = catalogue, else the uploader
        public String title, author, summary, images, files;
        public int price, page, downloads; // price in fen, page = page count
        public boolean recommend, enabled = true, share = true;
    }

    public static class Subscription {
        public long subscriptionId, userId, contentId, creationTime, ruleId;
        public int studyRule, studyPage, startPage, currentPage = 1; // studyRule 0 none, 1 scienceMemory, 2 memoryRepeat, 3 settingPlan
        public String studySetting1 = "", studySetting2 = "";
        public boolean downloaded;
        public final List<Task> tasks = new ArrayList<>();
    }

    public static class Task {
        public long taskId;
        public int kind, page; // kind 0 study, 1 review, 2 reinforce, 3 a page marked for reinforcement that day
        public LocalDate day;
        public boolean done;
    }

    public static class Order {
        public String orderCode, type, paymentMethod, remark;
        public long userId, contentId, creationTime;
        public int amount, orderStatusCode; // 1 = paid
    }

    public static class Message {
        public long messageId, userId, time;
        public String title, messageType, body;
        public boolean read;
    }

    public static class Feedback {
        public long userId, time;
        public String suggestion, phone;
    }

    final JSONObject seed;
    final ObjectStore store;
    final String baseUrl;
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Content> contents = new LinkedHashMap<>();
    public final List<Subscription> subscriptions = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>(), lastSms = new HashMap<>();
    final Map<Long, Long> parents = new HashMap<>();
    /** Days added to the real date, so a test can move the server's "today". */
    public int dayOffset;
    /** The newest app version getClientAppVersion names (the seed's); a test may set it. */
    public String androidVersion;
    private long seq = 1000;
    private final Random random = new Random();

    State(JSONObject seed, ObjectStore store, String baseUrl) {
        this.seed = seed;
        this.store = store;
        this.baseUrl = baseUrl;
        androidVersion = seed.getJSONObject("appVersion").getString("androidVersion");
        for (Object top : seed.getJSONArray("categories")) {
            JSONObject t = (JSONObject) top;
            for (Object mid : kids(t)) {
                parents.put(((JSONObject) mid).getLong("categoryId"), t.getLong("categoryId"));
                for (Object leaf : kids((JSONObject) mid)) {
                    parents.put(((JSONObject) leaf).getLong("categoryId"), ((JSONObject) mid).getLong("categoryId"));
                }
            }
        }
    }

    public LocalDate today() {
        return LocalDate.now().plusDays(dayOffset);
    }

    long now() {
        return System.currentTimeMillis() + dayOffset * 86400000L;
    }

    public User userByPhone(String telephone) {
        for (User u : users.values()) {
            if (telephone != null && telephone.equals(u.telephone)) return u;
        }
        return null;
    }

    User userOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) return null;
        Long id = tokens.get(authorization.substring(7).trim());
        return id == null ? null : users.get(id);
    }

    User newUser(int way, String telephone, String nickName) {
        User u = new User();
        u.userId = ++seq;
        u.way = way;
        u.telephone = telephone;
        u.nickName = nickName;
        users.put(u.userId, u);
        for (Object o : seed.getJSONArray("welcomeMessages")) {
            JSONObject j = (JSONObject) o;
            Message m = new Message();
            m.messageId = ++seq;
            m.userId = u.userId;
            m.time = now();
            m.title = j.getString("title");
            m.messageType = j.getString("messageType");
            m.body = j.getString("body");
            messages.add(m);
        }
        return u;
    }

    Message message(long id) {
        for (Message m : messages) if (m.messageId == id) return m;
        return null;
    }

    /** The answer to an API path, or null when there is no such path. u is null only on OPEN paths. */
    JSONObject answer(String path, User u, Map<String, String> p) {
        Content c;
        Subscription s;
        switch (path) {
            case "/settings/getOssSettings": {
                String base = baseUrl + "/" + store.bucket + "/";
                return ok(json("ossAccessKeyID", store.keyId, "ossAccessKeySecret", store.secret, "ossEndPoint", baseUrl,
                        "ossBucketName", store.bucket, "ossBaseUrl", base, "ossPhotoBucketName", store.bucket, "ossPhotoBaseUrl", base));
            }
            case "/client_config/setting.json":
                return ok(seed.getJSONObject("clientConfig"));
            case "/settings/getBanners": {
                List<JSONObject> list = new ArrayList<>();
                for (Object o : seed.getJSONArray("banners")) {
                    JSONObject b = (JSONObject) o;
                    Content bc = contents.get(b.getLongValue("contentId"));
                    String url = b.getString("url");
                    list.add(json("bannerId", b.get("bannerId"), "photos", b.getString("photos"), "contentId", b.getLongValue("contentId"),
                            "url", url != null && url.startsWith("/") ? baseUrl + url : url, "soldOutState", bc == null || bc.enabled));
                }
                return ok(page(list, p, 10));
            }
            case "/clientUsers/loginByAnonymous":
                return login(newUser(0, null, "游客"));
            case "/clientUsers/loginByTelephone": {
                User f = userByPhone(p.get("username"));
                if (f == null || f.password == null || !f.password.equals(p.get("password"))) return err("用户名或密码错误");
                return login(f);
            }
            case "/clientUsers/loginByWX":
                return oauth(2, p);
            case "/clientUsers/loginByFacebook":
                return oauth(3, p);
            case "/settings/getVCode": {
                String tel = p.get("telephone");
                if (tel == null || !tel.matches("1\\d{10}")) return err("请输入正确的手机号");
                if ("true".equals(p.get("validate")) && userByPhone(tel) != null) return err("该手机号已注册");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(tel, code);
                lastSms.put(tel, code);
                System.out.println("SMS to " + tel + ": " + code);
                return ok((int) ++seq);
            }
            case "/settings/register": {
                String tel = p.get("telephone");
                if (tel == null || !tel.matches("1\\d{10}")) return err("请输入正确的手机号");
                if (userByPhone(tel) != null) return err("该手机号已注册");
                if (empty(p.get("password"))) return err("请输入密码");
                if (!useCode(tel, p.get("vCode"))) return err("验证码错误");
                newUser(1, tel, "用户" + tel.substring(7)).password = p.get("password");
                return ok(null);
            }
            case "/settings/forgetPassword": {
                User f = userByPhone(p.get("telephone"));
                if (f == null) return err("该手机号未注册");
                if (empty(p.get("password"))) return err("请输入密码");
                if (!useCode(f.telephone, p.get("vCode"))) return err("验证码错误");
                f.password = p.get("password");
                return ok(null);
            }
            case "/clientUsers/updateUserPhone": {
                String tel = p.get("telephone");
                User other = userByPhone(tel);
                if (other != null && other != u) return err("该手机号已被绑定");
                if (tel == null || !useCode(tel, p.get("vCode"))) return err("验证码错误");
                u.telephone = tel;
                return ok(userBean(u));
            }
            case "/category/getAllCategories":
                return ok(seed.getJSONArray("categories"));
            case "/category/getCategories":
            case "/category/getDashboardCategories":
            case "/category/getTodayRecommendCategories": {
                List<JSONObject> list = new ArrayList<>();
                for (Object o : seed.getJSONArray("categories")) {
                    JSONObject t = (JSONObject) o;
                    boolean recommended = false;
                    for (Content x : visible()) recommended |= x.recommend && under(x.categoryId, t.getLongValue("categoryId"));
                    if (recommended || !path.contains("TodayRecommend")) list.add(json("categoryId", t.get("categoryId"), "title", t.get("title")));
                }
                return ok(list);
            }
            case "/category/getCategoriesByParent": {
                JSONObject r = ok(null);
                r.putAll(seed.getJSONArray("categories").getJSONObject(0));
                return r;
            }
            case "/content/getContents": {
                String q = p.get("searchParam");
                boolean rec = "true".equals(p.get("isRecommend"));
                List<JSONObject> list = new ArrayList<>();
                for (Content x : visible()) {
                    if (p.get("categoryId") != null && !under(x.categoryId, longParam(p, "categoryId"))) continue;
                    if (rec && !x.recommend) continue;
                    if (q != null && !(x.title + "\n" + x.author + "\n" + x.summary).toLowerCase().contains(q.toLowerCase())) continue;
                    list.add(contentJson(x, u));
                }
                return ok(page(list, p, 10));
            }
            case "/content/getContent":
                c = content(u, p.get("contentId"));
                return c == null ? err("资料不存在") : ok(contentJson(c, u));
            case "/content/myCollection": {
                List<JSONObject> list = new ArrayList<>();
                for (long id : u.favourites) if (contents.containsKey(id)) list.add(contentJson(contents.get(id), u));
                return ok(page(list, p, 10));
            }
            case "/content/collect":
                c = content(u, p.get("contentId"));
                if (c == null) return err("资料不存在");
                u.favourites.add(c.contentId);
                return ok(null);
            case "/content/unCollect":
                u.favourites.remove(longParam(p, "contentId"));
                return ok(null);
            case "/order/initOrder":
                return initOrder(u, p);
            case "/pay/getAlipayParamByOrder": {
                Order o = order(u, p.get("orderCode"));
                if (o == null || o.orderStatusCode == 1) return err(o == null ? "订单不存在" : "订单已支付");
                String biz = json("out_trade_no", o.orderCode, "total_amount", String.format("%.2f", o.amount / 100.0),
                        "subject", o.remark, "product_code", "QUICK_MSECURITY_PAY").toJSONString();
                try {
                    // The string names sign_type=RSA2, but its sign is only the MD5 hex of
                    // biz_content; Alipay signs the sorted parameter string with the merchant's
                    // RSA2 private key.
                    return ok("app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                            + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&version=1.0&sign=" + md5(biz));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            case "/pay/getWechatParamByOrder": {
                Order o = order(u, p.get("orderCode"));
                if (o == null || o.orderStatusCode == 1) return err(o == null ? "订单不存在" : "订单已支付");
                String nonce = md5(o.orderCode + now()).substring(0, 16), time = String.valueOf(now() / 1000);
                JSONObject w = json("appId", "wx0000000000000000", "partnerId", "1900000109", "prepayId", "wx" + o.orderCode,
                        "packageValue", "Sign=WXPay", "nonceStr", nonce, "timeStamp", time);
                // The sign here is the upper-cased MD5 of this JSON text; WeChat Pay signs the
                // key-sorted k=v& string of the fields with "&key=" and the merchant API key
                // appended.
                w.put("sign", md5(w.toJSONString()).toUpperCase());
                return ok(w);
            }
            case "/order/getOrderEntity": {
                List<JSONObject> list = new ArrayList<>();
                for (Order o : orders) {
                    if (o.userId == u.userId) list.add(0, json("orderCode", o.orderCode, "creationTime", o.creationTime, "type", o.type,
                            "amount", o.amount, "remark", o.remark, "orderStatusCode", o.orderStatusCode, "contentId", o.contentId,
                            "paymentMethod", o.paymentMethod));
                }
                return ok(list);
            }
            case "/settings/getAnnualFee": {
                int fee = seed.getIntValue("annualFee");
                return ok(json("name", String.valueOf(fee), "receiptSetting", json("price", fee)));
            }
            case "/clientUsers/info":
                return ok(userInfo(u));
            case "/clientUsers/updateUserInfo":
                for (String k : new String[]{"avatar", "sex", "nickName", "realName", "age", "grade", "career", "job", "interest"}) {
                    String v = p.get(k);
                    if (v == null) continue;
                    try {
                        User.class.getField(k).set(u, v);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                u.updated = true;
                return ok(userInfo(u));
            case "/clientUsers/updateUserPushInfo":
                if (p.containsKey("pushTimeEveryDayAlerts")) u.pushTimeEveryDayAlerts = p.get("pushTimeEveryDayAlerts");
                if (p.containsKey("notFinishDayAlerts")) u.notFinishDayAlerts = p.get("notFinishDayAlerts");
                if (p.containsKey("notFinishTimeAlerts")) u.notFinishTimeAlerts = p.get("notFinishTimeAlerts");
                u.collectionPushAlert = (int) longParam(p, "collectionPushAlert");
                u.collectionPushCheck = "true".equals(p.get("collectionPushCheck"));
                return ok(null);
            case "/settings/getClientUserPushSettings":
                return ok(seed.getJSONObject("pushSettings"));
            case "/settings/getInterestings": {
                List<JSONObject> list = new ArrayList<>();
                JSONArray names = seed.getJSONArray("interests");
                for (int i = 0; i < names.size(); i++) list.add(json("interestingId", i + 1, "name", names.getString(i), "enabled", true));
                return ok(list);
            }
            case "/clientUsers/registerToken":
                u.deviceToken = p.get("deviceToken") == null ? "" : p.get("deviceToken");
                u.osType = p.get("osType");
                return ok(null);
            case "/clientUsers/addFeedback": {
                if (empty(p.get("suggestion"))) return err("请输入反馈内容");
                Feedback f = new Feedback();
                f.userId = u.userId;
                f.time = now();
                f.suggestion = p.get("suggestion");
                f.phone = p.get("phone");
                feedback.add(f);
                return ok(null);
            }
            case "/clientAppVersion/getClientAppVersion": {
                JSONObject v = seed.getJSONObject("appVersion");
                return ok(json("androidVersion", androidVersion, "androidUrl", baseUrl + "/download/" + v.getString("apk")));
            }
            case "/notificationMessage/getMessages": {
                List<JSONObject> list = new ArrayList<>();
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (Message m : messages) {
                    if (m.userId == u.userId) list.add(0, json("messageId", m.messageId, "title", m.title, "messageType", m.messageType,
                            "pushTimeStr", f.format(new Date(m.time)), "read", m.read));
                }
                return ok(page(list, p, 100));
            }
            case "/notificationMessage/hasUnRead": {
                boolean unread = false;
                for (Message m : messages) unread |= m.userId == u.userId && !m.read;
                return ok(unread);
            }
            case "/notificationMessage/readMessage":
            case "/notificationMessage/deleteMessage": {
                Message m = message(longParam(p, "messageId"));
                if (m == null || m.userId != u.userId) return err("消息不存在");
                if (path.endsWith("readMessage")) m.read = true;
                else messages.remove(m);
                return ok(null);
            }
            case "/content/addContent": {
                byte[] file = p.get("files") == null ? null : store.get(p.get("files"));
                if (empty(p.get("title"))) return err("请输入标题");
                if (file == null) return err("请先上传文件");
                c = new Content();
                c.contentId = ++seq;
                c.ownerId = u.userId;
                c.creationTime = now();
                c.files = p.get("files");
                c.images = p.get("images");
                c.title = p.get("title");
                c.author = p.get("author");
                c.summary = p.get("summary");
                c.categoryId = longParam(p, "categoryId");
                String price = p.get("price");
                c.price = empty(price) ? 0 : price.contains(".") ? (int) Math.round(Double.parseDouble(price) * 100) : Integer.parseInt(price);
                c.page = Seed.pageCount(file);
                if (c.page == 0) c.page = (int) longParam(p, "page");
                c.share = "true".equals(p.get("share"));
                contents.put(c.contentId, c);
                return ok(null);
            }
            case "/content/getMyContents": {
                List<JSONObject> list = new ArrayList<>();
                for (Content x : contents.values()) {
                    if (x.ownerId == u.userId) list.add(0, json("contentId", x.contentId, "title", x.title, "body", x.summary,
                            "privateInformation", !x.share, "images", x.images));
                }
                return ok(page(list, p, 100));
            }
            case "/content/deleteContent":
                c = contents.get(longParam(p, "contentId"));
                if (c == null || c.ownerId != u.userId) return err("只能删除自己上传的资料");
                contents.remove(c.contentId);
                for (int i = subscriptions.size() - 1; i >= 0; i--) {
                    if (subscriptions.get(i).contentId == c.contentId) subscriptions.remove(i);
                }
                return ok(null);
            case "/content/downloadNumber":
                s = subByContent(u, longParam(p, "contentId"));
                if (s == null) return err("请先订阅该资料");
                c = contents.get(s.contentId);
                c.downloads++;
                s.downloaded = true;
                return ok(c.files);
            case "/content/deleteDownload":
                s = subByContent(u, longParam(p, "contentId"));
                if (s == null) return err("您还没有订阅该资料");
                s.downloaded = false;
                return ok(null);
            case "/studySubscription/listMyStudy": {
                List<JSONObject> list = new ArrayList<>();
                for (Subscription x : subscriptions) if (x.userId == u.userId) list.add(0, subJson(x));
                return ok(list);
            }
            case "/studySubscription/getStudyNews":
                s = subByContent(u, longParam(p, "newsId"));
                return s == null ? err("您还没有订阅该资料") : ok(subJson(s));
            case "/studySubscription/scienceMemory":
            case "/studySubscription/memoryRepeat":
            case "/studySubscription/settingPlan":
            case "/studySubscription/NoPush": {
                s = subById(u, longParam(p, "subscriptionId"));
                if (s == null) return err("订阅不存在");
                if (path.endsWith("scienceMemory")) return setRule(s, 1, (int) longParam(p, "pageSize"), (int) longParam(p, "setting"), (int) longParam(p, "page"));
                if (path.endsWith("memoryRepeat")) return setRule(s, 2, (int) longParam(p, "studyDays"), (int) longParam(p, "studyCount"), (int) longParam(p, "page"));
                if (path.endsWith("settingPlan")) return setRule(s, 3, (int) longParam(p, "pageSize"), 1, (int) longParam(p, "page"));
                return setRule(s, 0, 0, 0, 0);
            }
            case "/studySubscription/listTodayStudyTasks":
            case "/studySubscription/listTodayReviewTasks":
            case "/studySubscription/listTodayReinforceTasks": {
                s = subById(u, longParam(p, "subscriptionId"));
                if (s == null) return err("订阅不存在");
                int kind = path.endsWith("StudyTasks") ? 0 : path.endsWith("ReviewTasks") ? 1 : 2;
                List<JSONObject> list = new ArrayList<>();
                for (Task t : s.tasks) {
                    if (t.kind == kind && !t.done && t.day.equals(today())) list.add(json("taskId", t.taskId, "page", t.page, "subscriptionId", s.subscriptionId));
                }
                return ok(list);
            }
            case "/studySubscription/studyComplete": {
                s = subById(u, longParam(p, "subscriptionId"));
                if (s == null) return err("订阅不存在");
                for (Task t : s.tasks) {
                    if (t.taskId != longParam(p, "task_id") || t.kind == 3) continue;
                    if (!t.day.equals(today())) return err("任务已过期", "expired");
                    if (!t.done && t.kind == 0 && s.studyRule == 1) {
                        for (Object off : seed.getJSONArray("scienceMemoryOffsets").getJSONArray(Integer.parseInt(s.studySetting1) - 1)) {
                            task(s, 1, t.page, today().plusDays(((Number) off).longValue()));
                        }
                    }
                    t.done = true;
                    return ok(null);
                }
                return err("任务不存在");
            }
            case "/studySubscription/studyReinforce":
                s = subById(u, longParam(p, "subscriptionId"));
                return s == null ? err("订阅不存在") : reinforce(s, (int) longParam(p, "page"));
            case "/content/improveRead":
                s = subByContent(u, longParam(p, "contentId"));
                return s == null ? err("您还没有订阅该资料") : reinforce(s, (int) longParam(p, "page"));
            case "/studySubscription/whetherReinforce": {
                s = subById(u, longParam(p, "subscriptionId"));
                if (s == null) return err("订阅不存在");
                List<JSONObject> list = new ArrayList<>();
                for (Task t : s.tasks) if (t.kind == 3 && t.day.equals(today())) list.add(json("page", t.page));
                return ok(list);
            }
            case "/studySubscription/deleteStudy":
                s = subById(u, longParam(p, "subscriptionId"));
                if (s == null) return err("订阅不存在");
                subscriptions.remove(s);
                return ok(null);
            case "/clientUsers/hasTodayTargetPage": {
                boolean due = false;
                for (Subscription x : subscriptions) {
                    if (x.userId != u.userId) continue;
                    for (Task t : x.tasks) due |= t.kind < 3 && !t.done && t.day.equals(today());
                }
                return ok(due);
            }
            case "/content/saveReadPage":
            case "/content/readPage":
                s = subByContent(u, longParam(p, "contentId"));
                if (s == null) return err("您还没有订阅该资料");
                s.currentPage = Math.max(1, Math.min((int) longParam(p, "page"), contents.get(s.contentId).page));
                return ok(path.equals("/content/readPage") ? json("page", s.currentPage) : null);
            case "/content/getTodayReadPages":
            case "/content/getContentImproveRead":
            case "/content/getTodayContentImproveRead":
            case "/clientUsers/getImprove": {
                s = subByContent(u, longParam(p, "contentId"));
                if (s == null) return err("您还没有订阅该资料");
                boolean read = path.endsWith("TodayReadPages"), todayOnly = read || path.contains("Today");
                List<JSONObject> list = new ArrayList<>();
                for (Task t : s.tasks) {
                    if ((read ? t.kind < 3 && !t.done : t.kind == 3) && (!todayOnly || t.day.equals(today()))) {
                        list.add(json("page", t.page, "taskId", t.taskId, "type", t.kind, "day", t.day.toString()));
                    }
                }
                return ok(list);
            }
            default:
                return null;
        }
    }

    private JSONObject login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.userId);
        return ok(json("token", json("access_token", token, "token_type", "bearer", "expires_in", 2592000), "user", userBean(u)));
    }

    private JSONObject oauth(int way, Map<String, String> p) {
        String openId = p.get("openId");
        if (empty(openId)) return err("授权失败");
        for (User u : users.values()) if (u.way == way && openId.equals(u.openId)) return login(u);
        User u = newUser(way, null, p.get("nickname"));
        u.openId = openId;
        u.avatar = p.get("avatar");
        u.sex = p.get("sex");
        return login(u);
    }

    private boolean useCode(String telephone, String code) {
        if (code == null || !code.equals(smsCodes.get(telephone))) return false;
        smsCodes.remove(telephone);
        return true;
    }

    private boolean vip(User u) {
        return u.vipEnd != null && !u.vipEnd.isBefore(today());
    }

    private JSONObject userBean(User u) {
        return json("userId", u.userId, "id", u.userId, "registrationWay", JSON.toJSONString(json("code", u.way, "description", WAYS[u.way])),
                "telephone", u.telephone, "updated", u.updated, "isVip", vip(u), "nickName", u.nickName, "avatar", u.avatar, "sex", u.sex);
    }

    private JSONObject userInfo(User u) {
        int subs = 0, favourites = 0;
        for (Subscription x : subscriptions) if (x.userId == u.userId) subs++;
        for (long id : u.favourites) if (contents.containsKey(id)) favourites++;
        JSONObject j = userBean(u);
        j.putAll(json("realName", u.realName, "age", u.age, "grade", u.grade, "career", u.career, "job", u.job, "interest", u.interest,
                "vipEndDate", vip(u) ? u.vipEnd.toString() : null, "purchaseNumber", subs, "collectionNumber", favourites,
                "pushTimeEveryDayAlerts", u.pushTimeEveryDayAlerts, "notFinishDayAlerts", u.notFinishDayAlerts,
                "notFinishTimeAlerts", u.notFinishTimeAlerts, "collectionPushAlert", u.collectionPushAlert,
                "collectionPushCheck", u.collectionPushCheck));
        return j;
    }

    /** Catalogue contents on sale and shared uploads, for listing. */
    private List<Content> visible() {
        List<Content> list = new ArrayList<>();
        for (Content x : contents.values()) if (x.enabled && (x.ownerId == 0 || x.share)) list.add(x);
        return list;
    }

    /** A content the user may see: catalogue, shared, or the user's own upload. */
    private Content content(User u, String id) {
        Content x = id == null || !id.matches("\\d+") ? null : contents.get(Long.parseLong(id));
        return x == null || x.ownerId != 0 && !x.share && x.ownerId != u.userId ? null : x;
    }

    private boolean under(long category, long ancestor) {
        for (Long c = category; c != null; c = parents.get(c)) if (c == ancestor) return true;
        return false;
    }

    private JSONObject contentJson(Content x, User u) {
        return json("contentId", x.contentId, "title", x.title, "author", x.author, "summary", x.summary, "images", x.images,
                "price", x.price, "page", x.page, "categoryId", x.categoryId, "recommend", x.recommend, "enabled", x.enabled,
                "purchased", u != null && subByContent(u, x.contentId) != null, "collected", u != null && u.favourites.contains(x.contentId));
    }

    private JSONObject initOrder(User u, Map<String, String> p) {
        String method = p.get("paymentMethod") == null ? "" : p.get("paymentMethod");
        Order o = new Order();
        if (p.get("contentId") == null) {
            if (method.isEmpty()) return err("请选择支付方式");
            o.type = "vipOrder";
            o.remark = "VIP会员";
            o.amount = seed.getIntValue("annualFee");
        } else {
            Content c = content(u, p.get("contentId"));
            if (c == null || !c.enabled) return err("资料不存在或已下架");
            if (subByContent(u, c.contentId) != null) return err("您已订阅该资料");
            boolean free = c.price == 0 || vip(u);
            o.type = "contentOrder";
            o.contentId = c.contentId;
            o.remark = c.title;
            o.amount = free ? 0 : c.price;
            if (method.isEmpty()) {
                if (!free) return err("该资料需要付费购买");
                o.orderStatusCode = 1;
                Subscription s = new Subscription();
                s.subscriptionId = ++seq;
                s.userId = u.userId;
                s.contentId = c.contentId;
                s.creationTime = now();
                subscriptions.add(s);
            }
        }
        o.orderCode = "GM" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now())) + (++seq);
        o.userId = u.userId;
        o.paymentMethod = method;
        o.creationTime = now();
        orders.add(o);
        return ok(json("orderCode", o.orderCode));
    }

    private Order order(User u, String code) {
        for (Order o : orders) if (o.userId == u.userId && o.orderCode.equals(code)) return o;
        return null;
    }

    private Subscription subById(User u, long id) {
        for (Subscription s : subscriptions) if (s.userId == u.userId && s.subscriptionId == id) return s;
        return null;
    }

    private Subscription subByContent(User u, long contentId) {
        for (Subscription s : subscriptions) if (s.userId == u.userId && s.contentId == contentId) return s;
        return null;
    }

    /**
     * Sets a subscription's rule and makes its study tasks from the start page on, beginning today. rule 1: a pages a
     * day, b = memory method (1-based; a page studied comes back for review after that method's day offsets, see
     * studyComplete); rule 2: read the rest b times in a days; rule 3: a pages a day; rule 0: no tasks. Undone study
     * and review tasks of the old rule are dropped.
     */
    private JSONObject setRule(Subscription s, int rule, int a, int b, int page) {
        Content c = contents.get(s.contentId);
        JSONArray offsets = seed.getJSONArray("scienceMemoryOffsets");
        if (rule != 0 && (a <= 0 || b <= 0)) return err("请设置大于0的数值");
        if (rule == 1 && b > offsets.size()) return err("没有这个记忆方案");
        int start = Math.max(1, Math.min(page, c.page));
        String s1 = rule == 0 ? "" : String.valueOf(rule == 1 ? b : a), s2 = rule == 2 ? String.valueOf(b) : "";
        if (rule != 0 && rule == s.studyRule && s1.equals(s.studySetting1) && s2.equals(s.studySetting2) && start == s.startPage
                && (rule == 2 || a == s.studyPage)) {
            return err("重复订阅", "repetition subscription");
        }
        for (int i = s.tasks.size() - 1; i >= 0; i--) {
            if (!s.tasks.get(i).done && s.tasks.get(i).kind < 2) s.tasks.remove(i);
        }
        s.studyRule = rule;
        s.studySetting1 = s1;
        s.studySetting2 = s2;
        s.startPage = start;
        s.ruleId = rule == 0 ? 0 : ++seq;
        s.studyPage = 0;
        if (rule == 0) return ok(null);
        List<Integer> pages = new ArrayList<>();
        for (int pass = 0; pass < (rule == 2 ? b : 1); pass++) for (int pg = start; pg <= c.page; pg++) pages.add(pg);
        s.studyPage = rule == 2 ? Math.max(1, (pages.size() + a - 1) / a) : a;
        for (int i = 0; i < pages.size(); i++) {
            task(s, 0, pages.get(i), today().plusDays(i / s.studyPage));
        }
        return ok(null);
    }

    /** Marks a page today; it comes back as a reinforce task tomorrow. */
    private JSONObject reinforce(Subscription s, int page) {
        if (page < 1 || page > contents.get(s.contentId).page) return err("页码超出范围");
        boolean marked = false, planned = false;
        for (Task t : s.tasks) {
            marked |= t.kind == 3 && t.page == page && t.day.equals(today());
            planned |= t.kind == 2 && t.page == page && t.day.equals(today().plusDays(1));
        }
        if (!marked) task(s, 3, page, today());
        if (!planned) task(s, 2, page, today().plusDays(1));
        return ok(null);
    }

    private void task(Subscription s, int kind, int page, LocalDate day) {
        Task t = new Task();
        t.taskId = ++seq;
        t.kind = kind;
        t.page = page;
        t.day = day;
        s.tasks.add(t);
    }

    private JSONObject subJson(Subscription s) {
        Content c = contents.get(s.contentId);
        int[] undone = new int[3], first = new int[3];
        int count = 0;
        Set<Integer> studied = new HashSet<>();
        for (Task t : s.tasks) {
            if (t.kind == 0 && t.done) studied.add(t.page);
            if (t.kind == 3 || !t.day.equals(today())) continue;
            count++;
            if (t.done) continue;
            if (undone[t.kind]++ == 0) first[t.kind] = t.page;
        }
        return json("subscriptionId", s.subscriptionId, "newsId", c.contentId, "title", c.title, "author", c.author, "summary", c.summary,
                "images", c.images, "files", c.files, "page", c.page, "currentPage", s.currentPage, "creationTime", s.creationTime,
                "studyRule", s.studyRule, "ruleId", s.ruleId, "studyPage", s.studyPage, "studySetting1", s.studySetting1,
                "studySetting2", s.studySetting2, "todayStudyPage", undone[0], "todayReviewPage", undone[1],
                "todayReinforcePage", undone[2], "count", count, "currentReviewPage", first[1], "currentReinforcePage", first[2],
                "sumStudyPage", c.page, "alreadyStudyPage", studied.size(),
                "studySchedule", c.page == 0 ? 0 : studied.size() * 100 / c.page, "isDownLoad", s.downloaded ? 2 : 0);
    }

    static <T> List<T> page(List<T> list, Map<String, String> p, int defaultSize) {
        int page = Math.max(0, (int) longParam(p, "page")), size = p.get("size") == null ? defaultSize : (int) longParam(p, "size");
        if (size <= 0) return list;
        int from = (int) Math.min(list.size(), (long) page * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    static long longParam(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || !v.matches("-?\\d+") ? 0 : Long.parseLong(v);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject json(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static JSONObject ok(Object data) {
        return json("success", true, "data", data);
    }

    static JSONObject err(String description) {
        return err(description, description);
    }

    static JSONObject err(String error, String description) {
        return json("success", false, "error", error, "errorDescription", description);
    }

    private static JSONArray kids(JSONObject category) {
        return category.getJSONArray("children") == null ? new JSONArray() : category.getJSONArray("children");
    }
}
