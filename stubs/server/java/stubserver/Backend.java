/*
 * Stand-in for the app's backend (api.app.example / api.community.example / app.example, reached by
 * the API client in api/): users, SMS codes, sessions, profiles, articles, praise, comments, replies, follows,
 * messages, hashtags, activities, settings, behaviour log, update check, word and chat references,
 * and the forget-password / agreement / report pages. Everything is held in memory and changes as
 * requests arrive. Part of the stand-in server (stubs/server), not of the app.
 *
 * Envelope: {code:int (0 ok), msg:String, view:String, data:...}. Error codes used here:
 * 1 system, 1000 not logged in (the app sends the user to login), 1001 bad or missing parameter,
 * 1002 not found, 1003 not allowed, 1020 mobile already registered, 1021 wrong SMS code,
 * 1022 nickname taken, 1023 unknown user, 1024 wrong password, 1031 nickname not allowed.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static stubserver.Json.obj;

final class Backend {
    static final String CDN = "http://img.cdn.example/";
    static final String DEFAULT_BACK = CDN + "gen/750x420/c8ccd2/dh_home_cover.png";
    static final int E_SYSTEM = 1, E_LOGIN = 1000, E_PARAM = 1001, E_NOT_FOUND = 1002, E_FORBIDDEN = 1003,
            E_REGISTERED = 1020, E_SMS = 1021, E_NICK_TAKEN = 1022, E_NO_USER = 1023, E_PASSWORD = 1024,
            E_NICK_BAD = 1031;
    static final Pattern HASHTAG = Pattern.compile("#([^\\s#@,，。.!！?？;；:：、()（）\\[\\]【】\"'“”]+)");

    static final class User {
        int uin; String guid, sid = "", mobile, areaId, pwHash, social;
        String nick, img = "", sex = "", sign = "", area = "", birthday = "", backImg;
        int notifyPraise = 2, notifyComment = 2, notifyFans = 2;
        boolean viewMyPraise = true, profileDone;
    }
    static final class Article {
        int id, uin, type, width, height, picNum, activityId, views, cutWidth, cutHeight; double lng, lat; long time; boolean deleted;
        String title = "", img, cut, content = "", position = "", size = ""; Object picArray;
        List<String> topics = new ArrayList<>();
    }
    static final class Comment { int id, postId, uin, parentId, replyUin; String content; long time; boolean describe; }
    static final class Praise { int id, postId, uin; long time; }
    static final class Follow { int id, from, to; long time; }
    static final class Message { int id, to, from, type, articleId, commentId; String content; long time; }
    static final class Pending { String mobile, areaId, pwHash, code; int skip; }
    static final class Topic { int id; String name; }

    final List<User> users = new ArrayList<>();
    final List<Article> articles = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Praise> praises = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final Map<String, Pending> pending = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final List<Map<String, Object>> behaviors = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> activityTypes = new ArrayList<>();
    boolean update;
    String updateUrl = "";
    int seqUser = 10000, seqArticle, seqComment, seqPraise, seqFollow, seqMessage, seqTopic;
    final Random random = new SecureRandom();

    Backend() { seedActivities(); }

    /** Activity banners: server configuration; their article lists are filled by the posts. */
    private void seedActivities() {
        String[][] a = {{"Travel", "旅行", "5b8fd6"}, {"Food", "美食", "e0a04c"}, {"Daily life", "日常", "7bbf82"}};
        for (int k = 0; k < a.length; k++) {
            activityTypes.add(obj("id", k + 1, "name", a[k][0], "cn_name", a[k][1],
                    "pic", CDN + "gen/750x300/" + a[k][2] + "/activity_" + (k + 1) + ".png",
                    "create_time", "2024-01-0" + (k + 1) + " 10:00:00", "type", 1));
        }
    }

    synchronized void reset() {
        users.clear(); articles.clear(); comments.clear(); praises.clear(); follows.clear(); messages.clear();
        topics.clear(); pending.clear(); smsCodes.clear(); behaviors.clear(); reports.clear();
        update = false; updateUrl = "";
        seqUser = 10000; seqArticle = seqComment = seqPraise = seqFollow = seqMessage = seqTopic = 0;
    }

    // ------------------------------------------------------------------ request entry

    /** One backend request. body: parsed JSON object or form fields (may be empty). */
    synchronized StubServer.Resp handle(String method, String rawPath, Map<String, String> headers, Map<String, Object> body) {
        List<String> seg = new ArrayList<>();
        for (String s : rawPath.split("/")) if (!s.isEmpty()) seg.add(StubServer.urlDecode(s));
        if (seg.isEmpty()) return StubServer.html(200, "Community", "<p>Community service.</p>");
        String key = seg.get(0) + (seg.size() > 1 ? "/" + seg.get(1) : "");
        String arg = seg.size() > 2 ? String.join("/", seg.subList(2, seg.size())) : "";
        User me = session(headers);
        long now = System.currentTimeMillis();
        switch (key) {
            case "service/forget": return forgetPage(method, body);
            case "service/agreement": return agreementPage();
            case "service/reportArticle": return reportPage(method, arg, body);
            default:
        }
        Map<String, Object> r = route(key, arg, me, body, now);
        return r == null ? StubServer.json(404, obj("code", E_NOT_FOUND, "msg", "no such API: /" + key, "view", ""))
                : StubServer.json(200, r);
    }

    private Map<String, Object> route(String key, String arg, User me, Map<String, Object> b, long now) {
        switch (key) {
            case "join/phone": return register(b);
            case "sms/resendReg": return resend(b);
            case "sms/check_v2": return smsCheck(b);
            case "user/loginMobile": return login(b);
            case "join/social": return social(b);
            case "service/active": return ok(obj("update", update, "update_url", updateUrl == null ? "" : updateUrl));
            case "service/getWordRef": return ok(StubServer.wordRef(random));
            case "service/getChatRef": return ok(StubServer.chatRef());
            case "behavior/add": return behavior(me, b, now);
            // public reads
            case "user/homeInfo": return homeInfo(me, arg);
            case "user/fansList": return followList(me, arg, true);
            case "user/attendList": return followList(me, arg, false);
            case "user/recommendList": case "user/recommendList_v2": return recommendUsers(me, num(arg));
            case "user/search": return search(me, b, num(arg));
            case "user/praiseList": return praiseUsers(me, arg);
            case "article/detail": return detail(me, num(arg));
            case "article/latestList_v2": case "article/latestList":
                return ok(list(me, cursor(live(a -> true), num(arg), 10)));
            case "article/recommendList":
                return ok(list(me, pageOf(sorted(live(a -> true), true), num(arg), 10)));
            case "article/userList": { int[] p = pair(arg); return ok(list(me, cursor(live(a -> a.uin == p[0]), p[1], 10))); }
            case "article/praiseList": return praisedBy(me, arg);
            case "comment/list": case "comment/list_v2": return commentList(me, arg);
            case "comment/replyList": return replyList(arg);
            case "topic/hotList": return hotTopics(num(arg));
            case "topic/recommendArticleList": return topicRecommend(num(arg));
            case "topic/newArticleList": return topicArticles(me, arg, false);
            case "topic/hotArticleList": return topicArticles(me, arg, true);
            case "activity/type_v2": case "activity/type": return ok(activityTypes);
            case "activity/list_v2": case "activity/list": return activityList(me, arg);
            default:
        }
        Set<String> known = Set.of("user/editInfo", "user/addInfo", "user/getInfo", "user/attend", "user/cancelAttend",
                "article/add", "article/add_v2", "article/praise", "article/cancelPraise", "article/del", "article/myList",
                "article/attendList", "article/attendNew", "comment/add", "comment/addReply", "comment/del",
                "message/list", "message/detail", "message/newMsgCount", "setting/message", "setting/getMessage",
                "setting/permission", "setting/getPermission", "setting/homeBack");
        if (!known.contains(key)) return null;
        if (me == null) return fail(E_LOGIN, "please log in");
        switch (key) {
            case "user/editInfo": case "user/addInfo": return editInfo(me, b);
            case "user/getInfo": return ok(profile(me));
            case "user/attend": return attend(me, num(arg), now);
            case "user/cancelAttend": return cancelAttend(me, num(arg));
            case "article/add": case "article/add_v2": return addArticle(me, b, now);
            case "article/praise": return praise(me, num(arg), now);
            case "article/cancelPraise": return cancelPraise(me, num(arg));
            case "article/del": return deleteArticle(me, num(arg));
            case "article/myList": return ok(list(me, pageOf(live(a -> a.uin == me.uin), num(arg), 10)));
            case "article/attendList": return ok(list(me, cursor(live(a -> a.uin == me.uin || follows(me.uin, a.uin)), num(arg), 10)));
            case "article/attendNew": { // the newest followed article's id (0: none)
                List<Article> l = live(a -> follows(me.uin, a.uin));
                return ok(l.isEmpty() ? 0 : l.get(0).id);
            }
            case "comment/add": return addComment(me, b, now);
            case "comment/addReply": return addReply(me, b, now);
            case "comment/del": return deleteComment(me, num(arg));
            case "message/list": {
                List<Message> l = messages.stream().filter(m -> m.to == me.uin).sorted((x, y) -> y.id - x.id).collect(Collectors.toList());
                return ok(cursorBy(l, m -> m.id, num(arg), 20, true).stream().map(m -> messageJson(m, now)).collect(Collectors.toList()));
            }
            case "message/detail": {
                int id = num(arg);
                Message m = messages.stream().filter(x -> x.id == id && x.to == me.uin).findFirst().orElse(null);
                return m == null ? fail(E_NOT_FOUND, "no such message") : ok(messageJson(m, now));
            }
            case "message/newMsgCount": {
                int last = num(arg);
                return ok((int) messages.stream().filter(m -> m.to == me.uin && m.id > last).count());
            }
            case "setting/message": {
                if (b.containsKey("praise")) me.notifyPraise = level(b.get("praise"));
                if (b.containsKey("comment")) me.notifyComment = level(b.get("comment"));
                if (b.containsKey("fans")) me.notifyFans = level(b.get("fans"));
                return ok(null);
            }
            case "setting/getMessage": return ok(obj("praise", me.notifyPraise, "comment", me.notifyComment, "fans", me.notifyFans));
            case "setting/permission": {
                String v = str(b, "viewMyPraise");
                if (v == null) return fail(E_PARAM, "viewMyPraise missing");
                me.viewMyPraise = !(v.equals("0") || v.equalsIgnoreCase("false"));
                return ok(null);
            }
            case "setting/getPermission": return ok(obj("viewMyPraise", me.viewMyPraise));
            case "setting/homeBack": {
                String img = str(b, "img");
                if (blank(img)) return fail(E_PARAM, "img missing");
                me.backImg = url(img);
                return ok(obj("back_img", me.backImg));
            }
            default: return null;
        }
    }

    // ------------------------------------------------------------------ accounts

    private Map<String, Object> register(Map<String, Object> b) {
        String mobile = str(b, "mobile"), pw = str(b, "password");
        if (blank(mobile) || blank(pw)) return fail(E_PARAM, "mobile and password are required");
        if (userByMobile(mobile) != null) return fail(E_REGISTERED, "this mobile number is already registered");
        Pending p = new Pending();
        p.mobile = mobile.trim();
        p.areaId = str(b, "areaId");
        p.pwHash = md5(pw);
        p.skip = "1".equals(str(b, "skip")) ? 1 : 0;
        pending.put(p.mobile, p);
        issueCode(p);
        return envelope(0, "code sent", "V_SMS_CHECK", obj("skip", p.skip, "mobile", p.mobile));
    }

    private Map<String, Object> resend(Map<String, Object> b) {
        String mobile = str(b, "mobile");
        Pending p = mobile == null ? null : pending.get(mobile.trim());
        if (p == null) return fail(E_NO_USER, "no registration waiting for this mobile number");
        issueCode(p);
        // No data: the app's resend callback would otherwise take it for a session.
        return envelope(0, "code sent", "V_SMS_CHECK", null);
    }

    private void issueCode(Pending p) {
        p.code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(p.mobile, p.code);
        StubServer.log("SMS code for " + p.mobile + ": " + p.code);
    }

    private Map<String, Object> smsCheck(Map<String, Object> b) {
        String mobile = str(b, "mobile"), code = str(b, "code");
        if (blank(mobile) || blank(code)) return fail(E_PARAM, "mobile and code are required");
        Pending p = pending.get(mobile.trim());
        if (p == null) return fail(E_NO_USER, "no registration waiting for this mobile number");
        if (!p.code.equals(code.trim())) return fail(E_SMS, "wrong verification code");
        pending.remove(p.mobile);
        if (userByMobile(p.mobile) != null) return fail(E_REGISTERED, "this mobile number is already registered");
        User u = newUser(null);
        u.mobile = p.mobile;
        u.areaId = p.areaId;
        u.pwHash = p.pwHash;
        return envelope(0, "registered", "V_USER_ADDINFO", obj("guid", u.guid, "uin", u.uin, "sid", u.sid, "nick", u.nick));
    }

    private Map<String, Object> login(Map<String, Object> b) {
        String mobile = str(b, "mobile"), pw = str(b, "password");
        if (blank(mobile) || blank(pw)) return fail(E_PARAM, "mobile and password are required");
        User u = userByMobile(mobile);
        if (u == null) return fail(E_NO_USER, "no user with this mobile number");
        // The app sends the MD5 of the typed password; a plain password is accepted too.
        if (!(pw.trim().equalsIgnoreCase(u.pwHash) || md5(pw).equals(u.pwHash))) return fail(E_PASSWORD, "wrong password");
        u.sid = token();
        return envelope(0, "ok", u.profileDone ? "V_LOGIN_SUCCESS" : "V_USER_ADDINFO", profile(u));
    }

    private Map<String, Object> social(Map<String, Object> b) {
        String type = str(b, "type"), openid = str(b, "openid");
        if (blank(type) || blank(openid)) return fail(E_PARAM, "type and openid are required");
        String key = type + ":" + openid;
        User u = users.stream().filter(x -> key.equals(x.social)).findFirst().orElse(null);
        boolean created = u == null;
        if (created) {
            u = newUser(key);
            String nick = str(b, "nickname");
            if (!blank(nick) && nickProblem(nick) == 0 && userByNick(nick.trim(), u) == null) u.nick = nick.trim();
            if (!blank(str(b, "sex"))) u.sex = str(b, "sex");
            if (!blank(str(b, "area"))) u.area = str(b, "area");
        }
        u.sid = token();
        return envelope(0, "ok", u.profileDone ? "V_LOGIN_SUCCESS" : "V_USER_ADDINFO", profile(u));
    }

    private User newUser(String social) {
        User u = new User();
        u.uin = ++seqUser;
        u.guid = UUID.randomUUID().toString();
        u.sid = token();
        u.social = social;
        u.nick = "user" + u.uin;
        users.add(u);
        return u;
    }

    private Map<String, Object> editInfo(User me, Map<String, Object> b) {
        String nick = str(b, "nick");
        if (!blank(nick)) {
            nick = nick.trim();
            int problem = nickProblem(nick);
            if (problem != 0) return fail(problem, "nickname not allowed");
            if (userByNick(nick, me) != null) return fail(E_NICK_TAKEN, "nickname already taken");
            me.nick = nick;
        }
        if (!blank(str(b, "img"))) me.img = url(str(b, "img"));
        if (!blank(str(b, "sex"))) me.sex = str(b, "sex");
        if (!blank(str(b, "area"))) me.area = str(b, "area");
        if (!blank(str(b, "birthday"))) me.birthday = str(b, "birthday");
        if (str(b, "sign") != null) me.sign = str(b, "sign");
        me.profileDone = true;
        return ok(profile(me));
    }

    private int nickProblem(String nick) {
        if (nick.length() > 24 || nick.codePoints().anyMatch(c -> Character.isWhitespace(c) || c == '@' || c == '#')) return E_NICK_BAD;
        return 0;
    }

    private Map<String, Object> profile(User u) {
        return obj("guid", u.guid, "uin", u.uin, "sid", u.sid, "img", u.img, "nick", u.nick, "sex", u.sex,
                "sign", u.sign, "area", u.area, "birthday", u.birthday);
    }

    private User session(Map<String, String> h) {
        String guid = h.get("danmo-guid"), sid = h.get("danmo-sid");
        if (blank(guid) || blank(sid)) return null;
        return users.stream().filter(u -> guid.equals(u.guid) && sid.equals(u.sid)).findFirst().orElse(null);
    }

    User userByMobile(String mobile) {
        String m = mobile.trim();
        return users.stream().filter(u -> m.equals(u.mobile)).findFirst().orElse(null);
    }

    private User userByNick(String nick, User except) {
        return users.stream().filter(u -> u != except && u.nick.equalsIgnoreCase(nick)).findFirst().orElse(null);
    }

    private User user(int uin) { return users.stream().filter(u -> u.uin == uin).findFirst().orElse(null); }

    // ------------------------------------------------------------------ users, follows

    private boolean follows(int from, int to) { return follows.stream().anyMatch(f -> f.from == from && f.to == to); }

    /** 0 self, 1 not following, 2 following, 3 following each other (the app's fans states). */
    private int relation(User viewer, int other) {
        if (viewer == null) return 1;
        if (viewer.uin == other) return 0;
        boolean a = follows(viewer.uin, other);
        return a ? (follows(other, viewer.uin) ? 3 : 2) : 1;
    }

    private Map<String, Object> homeInfo(User me, String arg) {
        String key = arg.startsWith("@") ? arg.substring(1) : arg;
        User u = null;
        if (key.matches("\\d{1,9}")) u = user(Integer.parseInt(key));
        if (u == null) u = userByNick(key.trim(), null);
        if (u == null) return fail(E_NO_USER, "no such user");
        final int uin = u.uin;
        return ok(obj("uin", u.uin, "nick", u.nick, "area", u.area, "sign", u.sign, "header", u.img,
                "back_img", u.backImg == null ? DEFAULT_BACK : u.backImg, "sex", u.sex, "birthday", u.birthday,
                "danmo_num", (int) articles.stream().filter(a -> !a.deleted && a.uin == uin).count(),
                "fans_num", (int) follows.stream().filter(f -> f.to == uin).count(),
                "attend_num", (int) follows.stream().filter(f -> f.from == uin).count(),
                "praise_num", (int) praises.stream().filter(p -> p.uin == uin).count(),
                "by_praise_num", (int) praises.stream().filter(p -> { Article a = article(p.postId); return a != null && a.uin == uin; }).count(),
                "attended", relation(me, uin), "mine", me != null && me.uin == uin, "allow_view_praise", u.viewMyPraise));
    }

    private Map<String, Object> attend(User me, int uin, long now) {
        User u = user(uin);
        if (u == null) return fail(E_NO_USER, "no such user");
        if (u == me) return fail(E_FORBIDDEN, "cannot follow yourself");
        if (!follows(me.uin, uin)) {
            Follow f = new Follow();
            f.id = ++seqFollow; f.from = me.uin; f.to = uin; f.time = now;
            follows.add(f);
            notify(u, me, 4, null, null, "started following you", now);
        }
        return ok(obj("attended", relation(me, uin)));
    }

    private Map<String, Object> cancelAttend(User me, int uin) {
        if (user(uin) == null) return fail(E_NO_USER, "no such user");
        follows.removeIf(f -> f.from == me.uin && f.to == uin);
        return ok(obj("attended", relation(me, uin)));
    }

    private Map<String, Object> followList(User me, String arg, boolean fans) {
        int[] p = pair(arg);
        if (user(p[0]) == null) return fail(E_NO_USER, "no such user");
        List<Follow> l = follows.stream().filter(f -> fans ? f.to == p[0] : f.from == p[0])
                .sorted((x, y) -> y.id - x.id).collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (Follow f : cursorBy(l, f -> f.id, p[1], 20, true)) {
            User u = user(fans ? f.from : f.to);
            out.add(obj("id", f.id, "uin", u.uin, "nick", u.nick, "header", u.img, "attended", relation(me, u.uin), "sign", u.sign));
        }
        return ok(out);
    }

    private Map<String, Object> recommendUsers(User me, int page) {
        long now = System.currentTimeMillis();
        List<User> l = users.stream().filter(u -> me == null || (u != me && !follows(me.uin, u.uin)))
                .sorted(Comparator.comparingLong((User u) -> -articles.stream().filter(a -> !a.deleted && a.uin == u.uin).count())
                        .thenComparingInt(u -> -u.uin)).collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (User u : pageOf(l, page, 10)) {
            List<Article> latest = live(a -> a.uin == u.uin);
            out.add(obj("id", u.uin, "uin", u.uin, "nick", u.nick, "header", u.img, "sign", u.sign,
                    "attended", relation(me, u.uin), "articleList", list(me, latest.subList(0, Math.min(3, latest.size())), now)));
        }
        return ok(out);
    }

    private Map<String, Object> search(User me, Map<String, Object> b, int page) {
        String q = str(b, "content");
        if (blank(q)) return ok(new ArrayList<>());
        String k = q.trim().toLowerCase(Locale.ROOT);
        List<User> l = users.stream().filter(u -> u.nick.toLowerCase(Locale.ROOT).contains(k)).collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (User u : pageOf(l, page, 20)) out.add(obj("uin", u.uin, "nick", u.nick, "header", u.img, "sign", u.sign));
        return ok(out.isEmpty() ? null : out); // no match: no data
    }

    // ------------------------------------------------------------------ articles

    private Article article(int id) { return articles.stream().filter(a -> a.id == id).findFirst().orElse(null); }

    /** Live articles matching, newest first. */
    private List<Article> live(Predicate<Article> p) {
        List<Article> l = articles.stream().filter(a -> !a.deleted && p.test(a)).collect(Collectors.toList());
        Collections.reverse(l);
        return l;
    }

    private List<Article> sorted(List<Article> l, boolean byPraise) {
        if (!byPraise) return l;
        List<Article> c = new ArrayList<>(l);
        c.sort(Comparator.comparingInt((Article a) -> -praiseCount(a)).thenComparingInt(a -> -a.id));
        return c;
    }

    private int praiseCount(Article a) { return (int) praises.stream().filter(p -> p.postId == a.id).count(); }

    private Map<String, Object> addArticle(User me, Map<String, Object> b, long now) {
        String img = str(b, "img");
        if (blank(img)) return fail(E_PARAM, "img is required");
        Article a = new Article();
        a.id = ++seqArticle;
        a.uin = me.uin;
        a.time = now;
        a.img = url(img);
        a.title = nz(str(b, "title"));
        a.content = nz(str(b, "content"));
        a.type = num(str(b, "type"));
        a.picNum = Math.max(1, num(str(b, "pic_num")));
        a.activityId = num(str(b, "activityId"));
        a.lng = dbl(str(b, "lng"));
        a.lat = dbl(str(b, "lat"));
        a.position = nz(str(b, "position"));
        a.picArray = b.get("pic_array");
        a.size = nz(str(b, "size"));
        int[] wh = parseSize(a.size);
        if (wh == null) wh = StubServer.imageSize(a.img);
        if (wh == null) wh = new int[]{640, 640};
        a.width = wh[0];
        a.height = wh[1];
        int[] stored = StubServer.imageSize(a.img);
        if (stored != null && stored[1] > 2 * stored[0]) { // a tall picture: its top, 3:4, is shown in the rows
            a.cutWidth = stored[0];
            a.cutHeight = stored[0] * 4 / 3;
            a.cut = StubServer.cut(a.img, a.cutWidth, a.cutHeight);
        }
        Matcher m = HASHTAG.matcher(a.content); // the title holds the caption texts joined with # and *
        while (m.find()) {
            String name = m.group(1), k = name.toLowerCase(Locale.ROOT);
            Topic t = topics.get(k);
            if (t == null) { t = new Topic(); t.id = ++seqTopic; t.name = name; topics.put(k, t); }
            if (!a.topics.contains(k)) a.topics.add(k);
        }
        articles.add(a);
        if (!blank(a.content)) {
            Comment c = new Comment();
            c.id = ++seqComment; c.postId = a.id; c.uin = me.uin; c.content = a.content; c.time = now; c.describe = true;
            comments.add(c);
        }
        return ok(articleJson(a, me, now, 0));
    }

    private static int[] parseSize(String s) {
        Matcher m = Pattern.compile("(\\d+)\\s*[x*X,]\\s*(\\d+)").matcher(s == null ? "" : s);
        if (!m.find()) return null;
        int w = Integer.parseInt(m.group(1)), h = Integer.parseInt(m.group(2));
        return w > 0 && h > 0 ? new int[]{w, h} : null;
    }

    private Map<String, Object> detail(User me, int id) {
        Article a = article(id);
        if (a == null) return fail(E_NOT_FOUND, "no such article");
        if (!a.deleted) a.views++;
        return ok(articleJson(a, me, System.currentTimeMillis(), 0));
    }

    private Map<String, Object> praise(User me, int id, long now) {
        Article a = article(id);
        if (a == null || a.deleted) return fail(E_NOT_FOUND, "no such article");
        if (praises.stream().noneMatch(p -> p.postId == id && p.uin == me.uin)) {
            Praise p = new Praise();
            p.id = ++seqPraise; p.postId = id; p.uin = me.uin; p.time = now;
            praises.add(p);
            notify(user(a.uin), me, 1, a, null, "liked your post", now);
        }
        return ok(praiseCount(a));
    }

    private Map<String, Object> cancelPraise(User me, int id) {
        Article a = article(id);
        if (a == null) return fail(E_NOT_FOUND, "no such article");
        praises.removeIf(p -> p.postId == id && p.uin == me.uin);
        return ok(praiseCount(a));
    }

    private Map<String, Object> deleteArticle(User me, int id) {
        Article a = article(id);
        if (a == null || a.deleted) return fail(E_NOT_FOUND, "no such article");
        if (a.uin != me.uin) return fail(E_FORBIDDEN, "only the author can delete this post");
        a.deleted = true;
        return ok(null);
    }

    private Map<String, Object> praisedBy(User me, String arg) {
        int[] p = pair(arg);
        User u = user(p[0]);
        if (u == null) return fail(E_NO_USER, "no such user");
        if (!u.viewMyPraise && (me == null || me.uin != u.uin)) return ok(new ArrayList<>());
        List<Praise> l = praises.stream().filter(x -> x.uin == u.uin).sorted((x, y) -> y.id - x.id).collect(Collectors.toList());
        long now = System.currentTimeMillis();
        List<Object> out = new ArrayList<>();
        for (Praise x : cursorBy(l, x2 -> x2.id, p[1], 10, true)) out.add(articleJson(article(x.postId), me, now, x.id));
        return ok(out);
    }

    private Map<String, Object> praiseUsers(User me, String arg) {
        int[] p = pair(arg); // {articleId}-{cursor}, as the app's caller builds it
        if (article(p[0]) == null) return fail(E_NOT_FOUND, "no such article");
        List<Praise> l = praises.stream().filter(x -> x.postId == p[0]).sorted((x, y) -> y.id - x.id).collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (Praise x : cursorBy(l, x2 -> x2.id, p[1], 20, true)) {
            User u = user(x.uin);
            out.add(obj("id", x.id, "uin", u.uin, "nick", u.nick, "header", u.img, "sign", u.sign, "attended", relation(me, u.uin)));
        }
        return ok(out);
    }

    private List<Object> list(User me, List<Article> l) { return list(me, l, System.currentTimeMillis()); }

    private List<Object> list(User me, List<Article> l, long now) {
        List<Object> out = new ArrayList<>();
        for (Article a : l) out.add(articleJson(a, me, now, 0));
        return out;
    }

    private Map<String, Object> articleJson(Article a, User me, long now, int praiseId) {
        User au = user(a.uin);
        List<Praise> ps = praises.stream().filter(p -> p.postId == a.id).sorted((x, y) -> y.id - x.id).collect(Collectors.toList());
        List<Comment> top = comments.stream().filter(c -> c.postId == a.id && c.parentId == 0)
                .sorted((x, y) -> y.id - x.id).collect(Collectors.toList());
        Comment describe = top.stream().filter(c -> c.describe).findFirst().orElse(null);
        List<Object> praiseUsers = new ArrayList<>();
        for (Praise p : ps.subList(0, Math.min(10, ps.size()))) praiseUsers.add(obj("uin", p.uin, "nickName", user(p.uin).nick));
        List<Object> latest = new ArrayList<>();
        for (Comment c : top.subList(0, Math.min(3, top.size()))) latest.add(commentJson(c, a, now));
        String time = date(a.time);
        Map<String, Object> ext = obj("praiseId", praiseId, "status", a.deleted ? 0 : 1, "attr", obj("activityId", a.id),
                "flowPic", a.img, "flowWidth", a.width, "flowHeight", a.height, "isAll", top.size() <= 3 ? 1 : 0,
                "praiseUsers", praiseUsers, "commentList", latest,
                "positionMap", blank(a.position) ? null : obj("cn", a.position, "en", a.position),
                "comment", describe == null ? null : commentJson(describe, a, now));
        return obj("id", a.id, "uin", a.uin, "nick", au.nick, "header", au.img, "title", a.title, "image", a.img,
                "image_cut", a.cut, "cut_width", a.cutWidth, "cut_height", a.cutHeight,
                "width", a.width, "height", a.height, "pic", a.img, "picNum", a.picNum, "pic_num", a.picNum, "type", a.type,
                "praise", me != null && ps.stream().anyMatch(p -> p.uin == me.uin) ? 1 : 0, "praise_count", ps.size(),
                "comment_count", top.size(), "view_count", String.valueOf(a.views), "attended", relation(me, a.uin),
                "dtime", time, "time", time, "timeDiff", secondsSince(a.time, now), "position", a.position,
                "shareUrl", "http://share.example/article/" + a.id, "articleExt", ext);
    }

    // ------------------------------------------------------------------ comments

    private Map<String, Object> commentList(User me, String arg) {
        int[] p = pair(arg);
        Article a = article(p[0]);
        if (a == null) return fail(E_NOT_FOUND, "no such article");
        long now = System.currentTimeMillis();
        List<Comment> top = comments.stream().filter(c -> c.postId == a.id && c.parentId == 0)
                .sorted((x, y) -> y.id - x.id).collect(Collectors.toList());
        Comment describe = top.stream().filter(c -> c.describe).findFirst().orElse(null);
        List<Object> page = new ArrayList<>();
        for (Comment c : cursorBy(top, c -> c.id, p[1], 15, true)) page.add(commentJson(c, a, now));
        return ok(obj("commentList", page, "comment", describe == null ? null : commentJson(describe, a, now)));
    }

    private Map<String, Object> replyList(String arg) {
        int[] p = pair(arg);
        Comment c = comment(p[0]);
        if (c == null) return fail(E_NOT_FOUND, "no such comment");
        Article a = article(c.postId);
        long now = System.currentTimeMillis();
        List<Comment> replies = comments.stream().filter(r -> r.parentId == c.id).collect(Collectors.toList());
        List<Object> out = new ArrayList<>();
        for (Comment r : cursorBy(replies, r -> r.id, p[1], 10, false)) out.add(replyJson(r, a, now));
        return ok(out);
    }

    private Comment comment(int id) { return comments.stream().filter(c -> c.id == id).findFirst().orElse(null); }

    private Map<String, Object> addComment(User me, Map<String, Object> b, long now) {
        Article a = article(num(str(b, "postId")));
        String content = str(b, "content");
        if (blank(content)) return fail(E_PARAM, "content is required");
        if (a == null || a.deleted) return fail(E_NOT_FOUND, "no such article");
        Comment c = new Comment();
        c.id = ++seqComment; c.postId = a.id; c.uin = me.uin; c.content = content; c.time = now;
        comments.add(c);
        notify(user(a.uin), me, 2, a, c, "commented: " + content, now);
        return ok(commentJson(c, a, now));
    }

    private Map<String, Object> addReply(User me, Map<String, Object> b, long now) {
        Comment parent = comment(num(str(b, "commentId")));
        String content = str(b, "content");
        if (blank(content)) return fail(E_PARAM, "content is required");
        if (parent == null) return fail(E_NOT_FOUND, "no such comment");
        if (parent.parentId != 0) parent = comment(parent.parentId);
        Article a = article(parent.postId);
        if (a == null || a.deleted) return fail(E_NOT_FOUND, "no such article");
        int replyUin = num(str(b, "replyUin"));
        Comment r = new Comment();
        r.id = ++seqComment; r.postId = a.id; r.uin = me.uin; r.parentId = parent.id; r.content = content; r.time = now;
        r.replyUin = user(replyUin) != null ? replyUin : parent.uin;
        comments.add(r);
        notify(user(r.replyUin), me, 3, a, r, "replied: " + content, now);
        return ok(replyJson(r, a, now));
    }

    private Map<String, Object> deleteComment(User me, int id) {
        Comment c = comment(id);
        if (c == null) return fail(E_NOT_FOUND, "no such comment");
        Article a = article(c.postId);
        if (c.uin != me.uin && (a == null || a.uin != me.uin)) return fail(E_FORBIDDEN, "not your comment");
        comments.removeIf(x -> x.id == id || x.parentId == id);
        return ok(null);
    }

    private Map<String, Object> commentJson(Comment c, Article a, long now) {
        List<Comment> replies = comments.stream().filter(r -> r.parentId == c.id).collect(Collectors.toList());
        List<Object> sub = new ArrayList<>();
        for (Comment r : replies.subList(0, Math.min(3, replies.size()))) sub.add(replyJson(r, a, now));
        User u = user(c.uin);
        return obj("id", c.id, "postId", c.postId, "uin", c.uin, "nick", u.nick, "header", u.img, "content", c.content,
                "time", date(c.time), "createTime", date(c.time), "timeDiff", secondsSince(c.time, now), "praiseCount", 0,
                "replyCount", replies.size(), "author", a != null && c.uin == a.uin, "status", 0, "subComment", sub,
                "topicSites", topicSites(c.content));
    }

    private Map<String, Object> replyJson(Comment r, Article a, long now) {
        User u = user(r.uin), to = user(r.replyUin);
        return obj("id", r.id, "uin", r.uin, "nick", u.nick, "header", u.img, "author", a != null && r.uin == a.uin,
                "content", r.content, "replyUser", r.replyUin, "replyNick", to == null ? "" : to.nick, "replyCount", 0,
                "praiseCount", 0, "status", 0, "parentId", r.parentId, "time", date(r.time), "createTime", date(r.time),
                "timeDiff", secondsSince(r.time, now), "topicSites", topicSites(r.content));
    }

    private List<Object> topicSites(String text) {
        List<Object> out = new ArrayList<>();
        Matcher m = HASHTAG.matcher(text == null ? "" : text);
        while (m.find()) out.add(obj("topic", m.group(), "start", String.valueOf(m.start())));
        return out;
    }

    // ------------------------------------------------------------------ messages

    /** type 1 praise, 2 comment, 3 reply, 4 follow; honours the receiver's notify levels (0 off, 1 people I follow, 2 all). */
    private void notify(User to, User from, int type, Article a, Comment c, String content, long now) {
        if (to == null || from == null || to == from) return;
        int level = type == 1 ? to.notifyPraise : type == 4 ? to.notifyFans : to.notifyComment;
        if (level == 0 || (level == 1 && !follows(to.uin, from.uin))) return;
        Message m = new Message();
        m.id = ++seqMessage; m.to = to.uin; m.from = from.uin; m.type = type; m.time = now; m.content = content;
        m.articleId = a == null ? 0 : a.id;
        m.commentId = c == null ? 0 : c.id;
        messages.add(m);
    }

    private Map<String, Object> messageJson(Message m, long now) {
        User from = user(m.from), to = user(m.to);
        Article a = article(m.articleId);
        return obj("id", m.id, "type", m.type, "content", m.content, "sendUin", m.from, "nick", from.nick,
                "sendHeader", from.img, "createTime", date(m.time), "time", (int) (m.time / 1000),
                "timeDiff", secondsSince(m.time, now),
                "ext", obj("attened", relation(to, m.from), "articleId", m.articleId, "commentId", m.commentId,
                        "articleImg", a == null ? "" : a.img));
    }

    // ------------------------------------------------------------------ topics, activities

    private List<Article> topicArticlesOf(String key) { return live(a -> a.topics.contains(key)); }

    private static String topicKey(String name) {
        String n = name == null ? "" : name.trim();
        while (n.startsWith("#")) n = n.substring(1);
        return n.toLowerCase(Locale.ROOT);
    }

    private List<Topic> hot() {
        List<Topic> l = new ArrayList<>(topics.values());
        l.removeIf(t -> topicArticlesOf(t.name.toLowerCase(Locale.ROOT)).isEmpty());
        l.sort(Comparator.comparingInt((Topic t) -> -topicArticlesOf(t.name.toLowerCase(Locale.ROOT)).size()).thenComparingInt(t -> t.id));
        return l;
    }

    private Map<String, Object> hotTopics(int page) {
        List<Object> out = new ArrayList<>();
        for (Topic t : pageOf(hot(), page, 10)) {
            List<Article> l = topicArticlesOf(t.name.toLowerCase(Locale.ROOT));
            out.add(obj("id", t.id, "name", "#" + t.name, "num", l.size(), "pic", l.get(0).img));
        }
        return ok(out);
    }

    private Map<String, Object> topicRecommend(int page) {
        List<Object> out = new ArrayList<>();
        for (Topic t : pageOf(hot(), page, 10)) {
            List<Article> l = topicArticlesOf(t.name.toLowerCase(Locale.ROOT));
            List<Object> posts = new ArrayList<>();
            for (Article a : l.subList(0, Math.min(6, l.size())))
                posts.add(obj("id", a.id, "type", a.type, "img", a.img, "pic", a.img, "picNum", a.picNum));
            out.add(obj("id", t.id, "name", "#" + t.name, "num", l.size(), "posts", posts));
        }
        return ok(out);
    }

    private Map<String, Object> topicArticles(User me, String arg, boolean hot) {
        int dash = arg.lastIndexOf('-');
        String name = dash < 0 ? arg : arg.substring(0, dash);
        int cur = dash < 0 ? 0 : num(arg.substring(dash + 1));
        List<Article> l = sorted(topicArticlesOf(topicKey(name)), hot);
        List<Object> page = list(me, cursorBy(l, a -> a.id, cur, 20, true));
        return hot ? ok(page) : ok(obj("num", l.size(), "list", page));
    }

    private Map<String, Object> activityList(User me, String arg) {
        int[] p = pair(arg);
        Map<String, Object> type = activityTypes.stream().filter(t -> ((Integer) t.get("id")) == p[0]).findFirst().orElse(null);
        if (type == null) return fail(E_NOT_FOUND, "no such activity");
        String key = topicKey((String) type.get("cn_name"));
        // articleExt.attr.activityId carries the article id, which the app sends back as the cursor.
        return ok(list(me, cursorBy(live(a -> a.activityId == p[0] || a.topics.contains(key)), a -> a.id, p[1], 10, true)));
    }

    // ------------------------------------------------------------------ behaviour log

    private Map<String, Object> behavior(User me, Map<String, Object> b, long now) {
        Object l = b.get("list");
        if (!(l instanceof List)) return fail(E_PARAM, "list is required");
        for (Object o : (List<?>) l) {
            Map<String, Object> e = new LinkedHashMap<>();
            if (o instanceof Map) for (Map.Entry<?, ?> x : ((Map<?, ?>) o).entrySet()) e.put(String.valueOf(x.getKey()), x.getValue());
            else e.put("value", o);
            e.put("receivedFrom", me == null ? 0 : me.uin);
            e.put("receivedAt", now);
            behaviors.add(e);
        }
        return ok(null);
    }

    synchronized List<Map<String, Object>> behaviorLog() {
        List<Map<String, Object>> c = new ArrayList<>();
        for (Map<String, Object> m : behaviors) c.add(new LinkedHashMap<>(m));
        return c;
    }

    // ------------------------------------------------------------------ pages

    private StubServer.Resp forgetPage(String method, Map<String, Object> b) {
        String form1 = "<form method='post'><input type='hidden' name='action' value='code'>"
                + "<p>Mobile number: <input name='mobile'></p><p><button type='submit'>Send code</button></p></form>";
        if (!"POST".equals(method)) return StubServer.html(200, "Reset password", "<h1>Reset password</h1>" + form1);
        String mobile = nz(str(b, "mobile")).trim();
        User u = blank(mobile) ? null : userByMobile(mobile);
        if (u == null) return StubServer.html(200, "Reset password", "<p>No user with this mobile number.</p>" + form1);
        String form2 = "<form method='post'><input type='hidden' name='action' value='reset'>"
                + "<input type='hidden' name='mobile' value='" + StubServer.esc(mobile) + "'>"
                + "<p>Code: <input name='code'></p><p>New password: <input type='password' name='password'></p>"
                + "<p><button type='submit'>Set password</button></p></form>";
        if ("code".equals(str(b, "action"))) {
            Pending p = new Pending();
            p.mobile = mobile;
            issueCode(p);
            pending.put("reset:" + mobile, p);
            return StubServer.html(200, "Reset password", "<p>A code was sent to " + StubServer.esc(mobile) + ".</p>" + form2);
        }
        Pending p = pending.get("reset:" + mobile);
        String pw = str(b, "password");
        if (p == null || !p.code.equals(nz(str(b, "code")).trim())) return StubServer.html(200, "Reset password", "<p>Wrong code.</p>" + form2);
        if (blank(pw) || pw.length() < 6) return StubServer.html(200, "Reset password", "<p>The password needs at least 6 characters.</p>" + form2);
        pending.remove("reset:" + mobile);
        u.pwHash = md5(pw);
        u.sid = token();
        return StubServer.html(200, "Reset password", "<p>Your password has been changed. Log in with the new password.</p>");
    }

    private StubServer.Resp agreementPage() {
        return StubServer.html(200, "User agreement", "<h1>User agreement</h1>"
                + "<p>By registering you agree to post only pictures and text you may share.</p>"
                + "<p>Your mobile number is used to sign you in and is not shown to other users.</p>"
                + "<p>You can delete your posts and comments at any time.</p>");
    }

    private StubServer.Resp reportPage(String method, String arg, Map<String, Object> b) {
        int dash = arg.indexOf('-');
        int id = num(dash < 0 ? arg : arg.substring(0, dash));
        String sid = dash < 0 ? "" : arg.substring(dash + 1);
        Article a = article(id);
        User u = blank(sid) ? null : users.stream().filter(x -> sid.equals(x.sid)).findFirst().orElse(null);
        if (a == null) return StubServer.html(404, "Report", "<p>No such post.</p>");
        if (u == null) return StubServer.html(403, "Report", "<p>Please log in again to report a post.</p>");
        if ("POST".equals(method)) {
            reports.add(obj("articleId", id, "uin", u.uin, "reason", nz(str(b, "reason")), "time", System.currentTimeMillis()));
            return StubServer.html(200, "Report", "<p>Thank you, your report was received.</p>");
        }
        StringBuilder f = new StringBuilder("<h1>Report post " + id + "</h1><form method='post'>");
        for (String r : new String[]{"Spam", "Offensive content", "Copyright", "Other"})
            f.append("<p><label><input type='radio' name='reason' value='").append(r).append("'> ").append(r).append("</label></p>");
        return StubServer.html(200, "Report", f.append("<p><button type='submit'>Send</button></p></form>").toString());
    }

    /** Share page for a post (shareUrl). */
    synchronized StubServer.Resp sharePage(int id) {
        Article a = article(id);
        if (a == null || a.deleted) return StubServer.html(404, "Post", "<p>This post is no longer available.</p>");
        User u = user(a.uin);
        return StubServer.html(200, "Post by " + u.nick, "<p><b>" + StubServer.esc(u.nick) + "</b></p><p><img src='"
                + StubServer.esc(a.img) + "' style='max-width:100%'></p><p>" + StubServer.esc(a.content) + "</p>");
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, Object> envelope(int code, String msg, String view, Object data) {
        return obj("code", code, "msg", msg, "view", view, "data", data);
    }

    private static Map<String, Object> ok(Object data) { return envelope(0, "ok", "", data); }

    private static Map<String, Object> fail(int code, String msg) { return envelope(code, msg, "", null); }

    /** Items after the one whose id is the cursor (cursor 0: from the start). */
    static <T> List<T> cursorBy(List<T> l, java.util.function.ToIntFunction<T> id, int cursor, int size, boolean desc) {
        int start = 0;
        if (cursor > 0) {
            start = l.size();
            for (int k = 0; k < l.size(); k++) if (id.applyAsInt(l.get(k)) == cursor) { start = k + 1; break; }
            if (start == l.size())
                for (int k = 0; k < l.size(); k++) {
                    int v = id.applyAsInt(l.get(k));
                    if (desc ? v < cursor : v > cursor) { start = k; break; }
                }
        }
        return new ArrayList<>(l.subList(start, Math.min(l.size(), start + size)));
    }

    private static List<Article> cursor(List<Article> l, int cursor, int size) { return cursorBy(l, a -> a.id, cursor, size, true); }

    /** Page numbers start at 1 (0 counts as 1). */
    static <T> List<T> pageOf(List<T> l, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static int[] pair(String arg) {
        int dash = arg.lastIndexOf('-');
        return dash < 0 ? new int[]{num(arg), 0} : new int[]{num(arg.substring(0, dash)), num(arg.substring(dash + 1))};
    }

    static String str(Map<String, Object> b, String k) {
        Object v = b == null ? null : b.get(k);
        if (v == null) return null;
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v.toString();
    }

    private static int level(Object v) {
        int n = num(v == null ? null : v.toString());
        return n < 0 || n > 2 ? 2 : n;
    }

    static int num(String s) {
        try { return s == null ? 0 : (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private static double dbl(String s) {
        try { return s == null ? 0 : Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String nz(String s) { return s == null ? "" : s; }

    private static String url(String imgOrKey) {
        String s = imgOrKey.trim();
        return s.startsWith("http://") || s.startsWith("https://") ? s : CDN + (s.startsWith("/") ? s.substring(1) : s);
    }

    private static int secondsSince(long t, long now) { return (int) Math.max(0, (now - t) / 1000); }

    private static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(t)); }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return StubServer.hex(b);
    }

    static String md5(String s) {
        try {
            return StubServer.hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
