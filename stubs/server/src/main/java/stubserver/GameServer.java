// Stands in for the app's game server and WeChat's OAuth API: one player's state in memory, replies computed from it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameServer {
    // amounts are in 1/10000 yuan, like the app's score
    public static final int[] WITHDRAW_AMOUNTS = {3000, 10000, 50000, 100000};
    public static final int[] SIGN_COINS = {1000, 1500, 2000, 2500, 5000};
    public static final int[] LP_COINS = {100, 200, 500, 1000, 300, 800, 2000, 5000};
    public static final int[] LEVEL_TASK_COUNTS = {3, 10, 20, 50, 100};
    public static final int[] LEVEL_TASK_COINS = {1000, 2000, 3000, 5000, 10000};
    public static final String[] DAILY_NAMES = {"sign", "lp", "watch_video", "today_level"};
    public static final int[] DAILY_COUNTS = {1, 3, 3, 5};
    public static final int[] DAILY_COINS = {300, 500, 500, 800};
    public static final int SEC_COINS = 500, SU_COINS = 2000, SU_WITHDRAW = 3000, TRYOUT_AMOUNT = 3000;
    public static final int BP_RESTART_SECONDS = 300;
    public static final int GROUP_COINS = 300;
    static final String[] TOPS = {"精选", "居家", "数码"};
    static final String[][] CATS = {{"女装", "男装", "鞋包"}, {"厨具", "家纺", "收纳"}, {"手机", "耳机", "电脑"}};
    static final String[] CITIES = {"浙江 杭州", "广东 广州", "上海", "江苏 苏州", "福建 厦门"};
    static final String[] ROBOTS = {"小红", "阿强", "大白", "橙子", "老王", "米粒", "星星", "阿飞"};
    static final int[] COLOURS = {0xE53935, 0xFB8C00, 0xFDD835, 0x43A047, 0x1E88E5, 0x8E24AA, 0x00ACC1, 0x6D4C41};

    /** The player; fields named like UserInfoBean.InfoBean are its "info" keys, transient ones are server-only. */
    public static class Player {
        public String reg_time = "2024-01-01 08:00:00", phoneId = "", user_id = "10001", username = "游客10001",
                head_img_url = "", limit_withdraw_count = "0", announce_content = "";
        public int last_login, score, piggy_wallet = 1000, level, today_level, sign_days, video_coin, watch_video_count,
                today_watch_video_count, lp_count = 10, tlp_count, alp_count, dtime, withdraw_count, withdraw_count_su,
                new_user_withdraw_count, ad_reveal_num, ad_click_num, withdraw_super_day;
        /** seconds since the epoch (the app's getter scales by 1000) */
        public long last_sign;
        public float piggy_score, su_processing;
        public boolean wx_bind, withdraw_su_able = true, ad_req_status = true;
        public transient int limit_money = 50000, limit_process, ad_req_today, pending_lp = -1, today_into_times;
        /** epoch ms of the last online (sec) red bag; 0 = claimable now */
        public transient long last_sec_claim;
        /** epoch ms at which each BP bag (red_id = index + 1) becomes claimable; armed = one claim granted by rfree */
        public transient long[] bp_next = new long[10];
        public transient boolean[] bp_armed = new boolean[10];
        public transient boolean[] mission_claimed = new boolean[LEVEL_TASK_COUNTS.length], daily_claimed = new boolean[DAILY_NAMES.length];
        public transient boolean tryout_paid, tryout_downloaded;
        public transient String day = dayOf(System.currentTimeMillis());
        public transient final List<Withdrawal> withdrawals = Collections.synchronizedList(new ArrayList<>());
        /** {content, contact} */
        public transient final List<String[]> feedback = Collections.synchronizedList(new ArrayList<>());
        /** ids of the chat-group red bags already claimed */
        public transient final List<String> group_claimed = Collections.synchronizedList(new ArrayList<>());

        public Player() {
            long now = System.currentTimeMillis();
            for (int i = 0; i < 10; i++) bp_next[i] = now + Math.max(0, i - 2) * 120_000L;
        }
    }

    public static class Withdrawal {
        public final String type;
        public final int amount;

        Withdrawal(String type, int amount) {
            this.type = type;
            this.amount = amount;
        }
    }

    public volatile Player player = new Player();
    /** online red-bag interval, in the seconds GameManager's timer counts */
    public volatile int online_time = 60;
    /** tryout offer; null = no offer */
    public volatile String tryout_package = "com.demo.tryoutgame";
    public volatile int version_code = 3;
    public volatile String version_name = "1.0.3";
    /** raw JSON served at /android_ad_info/ad_info4.json; null = empty body */
    public volatile String adConfig;
    /** added to the clock, so tests can move time forward */
    public volatile long timeShift;
    public volatile Random random = new Random();
    /** every request: path?query */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private int tokens;

    public static GameServer start(int port) {
        GameServer s = new GameServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public long now() {
        return System.currentTimeMillis() + timeShift;
    }

    public static void main(String[] args) throws InterruptedException {
        GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        requests.add(path + (raw == null ? "" : "?" + raw));
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        Object r;
        int status = 200;
        try {
            r = route(path, q);
        } catch (RuntimeException | IOException e) {
            status = 500;
            r = obj("code", 0, "msg", "server error: " + e);
        }
        if (r == null) {
            status = 404;
            r = obj("code", 0, "msg", "not found");
        }
        byte[] b;
        String type = "application/json; charset=utf-8";
        if (r instanceof byte[]) {
            b = (byte[]) r;
            type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
        } else if (r instanceof String) {
            b = ((String) r).getBytes(StandardCharsets.UTF_8);
            if (!path.endsWith(".json")) type = "text/plain; charset=utf-8";
        } else {
            b = gson.toJson((JsonElement) r).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private synchronized Object route(String path, Map<String, String> q) throws IOException {
        Player p = player;
        long now = now();
        newDay(p, now);
        if (path.startsWith("img/") && path.endsWith(".png")) return png(path.substring(4, path.length() - 4));
        if (path.startsWith("apk/") && path.endsWith(".apk")) return apk(path.substring(4));
        switch (path) {
            case "Api/ApiAdPv":
                if (q.containsValue("req")) p.ad_req_today++;
                if (q.containsValue("reveal")) p.ad_reveal_num++;
                if (q.containsValue("click")) p.ad_click_num++;
            case "Api/ApiPv":
            case "Api/ApiEvent":
                return "ok";
            case "Api/ApiToken":
                tokens++;
                String seed = q.getOrDefault("model", "") + q.getOrDefault("os_ver", "") + p.user_id;
                return ok("ok", obj("token", "tk" + Integer.toHexString(seed.hashCode()) + tokens, "uid", p.user_id));
            case "Api/ApiLogin":
                p.last_login = (int) (now / 1000);
                p.today_into_times++;
                return withInfo("ok", "today_into_times", p.today_into_times);
            case "Api/ApiInfo":
                return withInfo("ok");
            case "Api/ApiInfo/AdReqCount":
                return obj("code", 1, "max_count", 200, "today_count", p.ad_req_today);
            case "android_ad_info/ad_info4.json":
                return adConfig == null ? "" : adConfig;
            case "Api/ApiConfig/config":
                return ok("ok", obj("config", obj("online_time", online_time, "tryout", offer() ? 1 : 0)));
            case "Api/ApiEnvelope/redList": {
                JsonObject online = new JsonObject(), free = new JsonObject();
                for (int i = 1; i <= 5; i++) online.addProperty(String.valueOf(i), SIGN_COINS[i - 1]);
                for (int i = 1; i <= 10; i++) free.add(String.valueOf(i), gson.toJsonTree(new int[]{freeCoins(i), freeCoins(i) * 2}));
                return ok("ok", obj("list", obj("online", online, "free", free)));
            }
            case "Api/ApiEnvelope/getOnlineStatus": {
                boolean signed = signedToday(p);
                int k = p.sign_days % 5;
                if (signed && k == 0 && p.sign_days > 0) k = 5;
                JsonObject o = new JsonObject();
                for (int i = 1; i <= 5; i++) o.add(String.valueOf(i), obj("status", i <= k ? 2 : i == k + 1 && !signed ? 1 : 0));
                return ok("ok", o);
            }
            case "Api/ApiEnvelope/getFreeStatus":
                return ok("ok", bpList(p, now));
            case "Api/ApiEnvelope/rfree": {
                int id = num(q, "red_id");
                if (id < 1 || id > 10) return fail("红包不存在");
                if (restart(p, id, now)) p.bp_armed[id - 1] = true;
                return ok("ok", bpList(p, now));
            }
            case "Api/ApiInfo/wxGroupUser": {
                JsonArray a = new JsonArray();
                for (int i = 0; i < ROBOTS.length; i++) a.add(obj("name", ROBOTS[i], "avatar", baseUrl() + "img/" + (i + 10) + ".png"));
                return ok("ok", obj("list", a));
            }
            case "Api/ApiEnvelope/level": {
                int a = levelCoins(p.level + 1);
                if (p.level == 0) { // the first red bag is paid with the quote (GameManager takes this info at level 1)
                    p.score += a;
                    p.level = 1;
                    p.today_level++;
                }
                return withInfo("ok", "score", a);
            }
            case "Api/ApiEnvelope":
                return redBag(p, q.getOrDefault("type", ""), q, now);
            case "Api/ApiMission/setMission": {
                int i = num(q, "id") - 2; // TaskDialog sends daily index + 2
                if (i < 0 || i >= DAILY_NAMES.length || dailyStatus(p, i) != 2) return fail("任务未完成或已领取");
                p.daily_claimed[i] = true;
                return paid(award(p, DAILY_COINS[i], q));
            }
            case "Api/ApiEnvelope/rlp": {
                if (p.tlp_count >= p.lp_count) return fail("今日抽奖次数已用完");
                int i = random.nextInt(LP_COINS.length);
                p.tlp_count++;
                p.alp_count++;
                p.pending_lp = i;
                return withInfo("ok", "result", i, "score", LP_COINS[i]);
            }
            case "Api/ApiEnvelope/dropLp":
                return redBag(p, "lp", q, now);
            case "Api/ApiWithDraw/getList": {
                JsonArray a = new JsonArray();
                for (int amount : WITHDRAW_AMOUNTS)
                    a.add(obj("amount", amount, "msg", p.score >= amount ? "可提现" : String.format("还差%.2f元", (amount - p.score) / 10000f)));
                return ok("ok", obj("info", a));
            }
            case "Api/ApiWithDraw/amount": {
                int amount = num(q, "amount");
                if (Arrays.stream(WITHDRAW_AMOUNTS).noneMatch(x -> x == amount)) return fail("提现金额错误");
                if (p.score < amount) return fail("余额不足");
                p.score -= amount;
                p.withdraw_count++;
                return withdrawn(p, "amount", amount);
            }
            case "Api/ApiEnvelope/su":
                if (!p.withdraw_su_able) return fail("今日超级提现已用完");
                if (p.score < SU_WITHDRAW) return fail("余额不足");
                p.score -= SU_WITHDRAW;
                p.withdraw_count_su++;
                return withdrawn(p, "su", SU_WITHDRAW);
            case "Api/ApiEnvelope/doLW":
                if (p.limit_process < 100) return fail("进度未满");
                p.limit_process = 0;
                p.limit_withdraw_count = String.valueOf(Integer.parseInt(p.limit_withdraw_count) + 1);
                return withdrawn(p, "limit", p.limit_money);
            case "Api/ApiEnvelope/piggy": {
                if (p.piggy_wallet <= 0) return fail("存钱罐是空的，明天再来");
                p.piggy_score = p.piggy_wallet;
                p.score += p.piggy_wallet;
                p.piggy_wallet = 0;
                return withInfo("领取成功");
            }
            case "Api/ApiBind/wx": {
                if (q.getOrDefault("openid", "").isEmpty()) return fail("绑定失败");
                p.wx_bind = true;
                p.username = q.getOrDefault("nickname", p.username);
                p.head_img_url = q.getOrDefault("headimgurl", p.head_img_url);
                return withInfo("绑定成功");
            }
            case "Api/ApiTryout":
            case "Api/ApiTryout/downloadComplate":
                if (!offer()) return obj("code", 0, "msg", "暂无试玩任务");
                if (path.endsWith("Complate")) p.tryout_downloaded = true;
                return obj("code", 1, "msg", "ok", "data", obj("link", baseUrl() + "apk/" + tryout_package + ".apk",
                        "game_name", "试玩小游戏", "package_name", tryout_package));
            case "Api/ApiWithDraw/tryout":
                if (!offer()) return fail("试玩奖励已领取");
                p.tryout_paid = true;
                return withdrawn(p, "tryout", TRYOUT_AMOUNT);
            case "Api/ApiFeedBack/add": {
                String content = q.getOrDefault("content", "").trim();
                if (content.isEmpty()) return obj("code", 0, "msg", "内容为空");
                p.feedback.add(new String[]{content, q.getOrDefault("contact", "")});
                return obj("code", 1, "msg", "反馈成功");
            }
            case "Api/ApiVersion":
                return obj("code", 1, "msg", "ok", "data", obj("version_code", version_code, "version_name", version_name,
                        "url", baseUrl() + "apk/update.apk", "content", "修复已知问题"));
            case "Api/ApiInfo/setReqStatus":
                p.ad_req_status = false;
            case "Api/ApiReward":
            case "Api/ApiSaf":
                return obj("code", 1, "msg", "ok");
            case "Api/ApiTaobao/getCat": {
                JsonArray a = new JsonArray();
                for (int i = 0; i < TOPS.length; i++) {
                    JsonArray cats = new JsonArray();
                    for (int j = 0; j < CATS[i].length; j++) cats.add(obj("id", String.valueOf((i + 1) * 10 + j + 1), "name", CATS[i][j]));
                    a.add(obj("top_name", TOPS[i], "cat", cats));
                }
                return a;
            }
            case "Api/ApiTaobao/coupon":
                return coupons(num(q, "cat_id"), num(q, "page"), now);
            case "Api/ApiTaobao/detail": {
                int h = Math.abs(q.getOrDefault("id", "").hashCode());
                return obj("command", "￥" + Integer.toString(h, 36).toUpperCase() + "￥", "provcity", CITIES[h % CITIES.length]);
            }
            case "sns/oauth2/access_token": {
                // Accepts any non-blank code and never checks appid, secret or grant_type; WeChat
                // rejects a wrong appid or secret and takes each code once and only for a short
                // time.
                String code = q.getOrDefault("code", "").trim();
                if (code.isEmpty() || code.equals("\"\"")) return obj("errcode", 40029, "errmsg", "invalid code");
                // The openid comes from the code's hash, so every new code looks like a new user,
                // while WeChat gives one user the same openid for an app each time; reusing a code
                // here gives the same ids again.
                String h = hex(code);
                return obj("access_token", "at_" + code, "openid", "o" + h, "unionid", "u" + h,
                        "expires_in", 7200, "refresh_token", "rt_" + code, "scope", "snsapi_userinfo");
            }
            case "sns/userinfo": {
                // Only checks that the token has the at_ prefix given above and something after
                // it: the openid parameter WeChat also needs is not read, and tokens never expire
                // here, whereas WeChat's stop working after expires_in seconds.
                String token = q.getOrDefault("access_token", "");
                if (!token.startsWith("at_") || token.length() < 4) return obj("errcode", 40001, "errmsg", "invalid credential");
                String code = token.substring(3), h = hex(code);
                // Nickname and avatar derive from the code, and the reply lacks the province,
                // city, country and privilege fields WeChat sends.
                return obj("openid", "o" + h, "nickname", "微信用户" + h.substring(0, 4),
                        "headimgurl", baseUrl() + "img/" + (code.length() % 8) + ".png", "unionid", "u" + h, "sex", 1);
            }
            default:
                return null;
        }
    }

    /** getRedBag by type (level, sec, free, mission, limit_withdraw, sign, lp, group). */
    private Object redBag(Player p, String type, Map<String, String> q, long now) {
        int id = num(q, "id"), base;
        switch (type) {
            case "level":
                if (id <= p.level) return fail("该关卡红包已领取");
                base = levelCoins(id);
                p.level = id;
                p.today_level++;
                break;
            case "sec":
                if (p.su_processing >= 1) { // the super red bag (su_redbag_rl) also claims as sec
                    int a = award(p, SU_COINS, q);
                    p.su_processing = 0;
                    return paid(a);
                }
                if (now - p.last_sec_claim < online_time * 1000L - 2000) return fail("未到领取时间，请稍后再试");
                p.last_sec_claim = now;
                base = SEC_COINS + p.level * 10;
                break;
            case "free":
                if (id < 1 || id > 10) return fail("红包不存在");
                if (p.bp_armed[id - 1]) p.bp_armed[id - 1] = false;
                else if (!restart(p, id, now)) return fail("未到领取时间");
                base = freeCoins(id);
                break;
            case "mission":
                int i = id <= 2 ? id - 1 : id - 4; // TaskDialog sends index + 1, or index + 4 from the third task on
                if (i < 0 || i >= LEVEL_TASK_COUNTS.length || levelTaskStatus(p, i) != 2) return fail("任务未完成或已领取");
                p.mission_claimed[i] = true;
                base = LEVEL_TASK_COINS[i];
                break;
            case "limit_withdraw":
                if (p.limit_process >= 100) return fail("进度已满，请去提现");
                p.limit_process = Math.min(100, p.limit_process + 20);
                return paid(0);
            case "sign":
                if (signedToday(p)) return fail("今日已签到");
                base = SIGN_COINS[p.sign_days++ % 5];
                p.last_sign = now / 1000;
                break;
            case "lp":
                if (p.pending_lp < 0) return fail("没有可领取的奖励");
                base = LP_COINS[p.pending_lp];
                p.pending_lp = -1;
                break;
            case "group": // a robot's red bag in a chat group, once per message id
                String gid = q.getOrDefault("id", "");
                if (gid.isEmpty() || p.group_claimed.contains(gid)) return fail("红包已领取");
                p.group_claimed.add(gid);
                base = GROUP_COINS + p.level * 10;
                break;
            default:
                return fail("未知红包类型");
        }
        return paid(award(p, base, q));
    }

    /** Pays base, doubled for a watched video and again for is_double; a video also counts toward tasks and su progress. */
    private int award(Player p, int base, Map<String, String> q) {
        boolean video = flag(q, "is_video");
        int a = base * (video ? 2 : 1) * (flag(q, "is_double") ? 2 : 1);
        p.score += a;
        if (video) {
            p.watch_video_count++;
            p.today_watch_video_count++;
            p.video_coin += 10;
            p.su_processing = Math.min(1f, p.su_processing + 0.25f);
        }
        return a;
    }

    private void newDay(Player p, long now) {
        String d = dayOf(now);
        if (d.equals(p.day)) return;
        p.day = d;
        p.today_level = p.tlp_count = p.today_watch_video_count = p.ad_reveal_num = p.ad_click_num = p.ad_req_today = p.today_into_times = 0;
        Arrays.fill(p.daily_claimed, false);
        if (p.piggy_wallet == 0) p.piggy_wallet = 500 + p.level * 10;
    }

    public JsonObject info() {
        Player p = player;
        JsonObject o = gson.toJsonTree(p).getAsJsonObject();
        o.add("limit_withdraw_data", obj("money", p.limit_money, "process", p.limit_process));
        JsonArray lv = new JsonArray(), daily = new JsonArray();
        for (int i = 0; i < LEVEL_TASK_COUNTS.length; i++)
            lv.add(obj("name", "level_" + LEVEL_TASK_COUNTS[i], "count", LEVEL_TASK_COUNTS[i], "score", LEVEL_TASK_COINS[i], "status", levelTaskStatus(p, i)));
        for (int i = 0; i < DAILY_NAMES.length; i++)
            daily.add(obj("name", DAILY_NAMES[i], "count", DAILY_COUNTS[i], "score", DAILY_COINS[i], "status", dailyStatus(p, i)));
        o.add("mission_config", obj("mission", obj("taskList", lv), "mission_daily", obj("taskList", daily)));
        return o;
    }

    /** 1 in progress, 2 claimable, 3 claimed */
    private int levelTaskStatus(Player p, int i) {
        return p.mission_claimed[i] ? 3 : p.level >= LEVEL_TASK_COUNTS[i] ? 2 : 1;
    }

    private int dailyStatus(Player p, int i) {
        int[] current = {signedToday(p) ? 1 : 0, p.tlp_count, p.today_watch_video_count, p.today_level};
        return p.daily_claimed[i] ? 3 : current[i] >= DAILY_COUNTS[i] ? 2 : 1;
    }

    private boolean signedToday(Player p) {
        return p.last_sign > 0 && dayOf(p.last_sign * 1000).equals(dayOf(now()));
    }

    private static int levelCoins(int level) {
        return level <= 1 ? 3000 : 200 + level * 37 % 300;
    }

    private static int freeCoins(int redId) {
        return 300 + redId * 50;
    }

    private int bpCountdown(Player p, int id, long now) {
        return (int) Math.max(0, (p.bp_next[id - 1] - now + 999) / 1000);
    }

    /** Restarts bag id's countdown when it is (all but) run out. */
    private boolean restart(Player p, int id, long now) {
        if (bpCountdown(p, id, now) > 2) return false;
        p.bp_next[id - 1] = now + BP_RESTART_SECONDS * 1000L;
        return true;
    }

    private JsonObject bpList(Player p, long now) {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= 10; i++) a.add(obj("red_id", i, "countdown", bpCountdown(p, i, now)));
        return obj("list", a);
    }

    private boolean offer() {
        return tryout_package != null && !player.tryout_paid;
    }

    /** Ten computed items a page for pages 1..3 of a known category, then []. */
    private JsonArray coupons(int catId, int page, long now) {
        JsonArray a = new JsonArray();
        int top = catId / 10 - 1, sub = catId % 10 - 1;
        if (top < 0 || top >= TOPS.length || sub < 0 || sub >= CATS[top].length || page < 1 || page > 3) return a;
        String cat = CATS[top][sub], imgs = baseUrl().substring(5) + "img/";
        for (int k = 0; k < 10; k++) {
            long id = catId * 1000L + (page - 1) * 10 + k;
            String img = imgs + (id % 8) + ".png";
            double price = 9.9 + k * 5;
            a.add(obj("id", id, "title", cat + "好物 " + id, "pict_url", img,
                    "small_images", gson.toJsonTree(new String[]{img, imgs + (id + 1) % 8 + ".png"}),
                    "classify", cat, "zk_final_price", price, "reserve_price", price + 10, "coupon_amount", k % 2 == 0 ? 5 : 3.5,
                    "coupon_start_time", now - 86_400_000L, "coupon_end_time", k == 9 ? now - 3_600_000L : now + (k + 1) * 86_400_000L,
                    "sort_url", baseUrl() + "item/" + id, "click_url", baseUrl() + "click/" + id,
                    "shop_title", cat + "旗舰店", "introduce", k % 3 == 0 ? "" : cat + "精选，领券更省"));
        }
        return a;
    }

    private JsonObject ok(String msg, JsonElement data) {
        return obj("code", 1, "msg", msg, "data", data);
    }

    private JsonObject fail(String msg) {
        return obj("code", 0, "msg", msg, "data", new JsonObject());
    }

    private JsonObject paid(int score) {
        return withInfo("领取成功", "score", score);
    }

    /** code 1, data = kv plus the player's "info" */
    private JsonObject withInfo(String msg, Object... kv) {
        JsonObject d = obj(kv);
        d.add("info", info());
        return ok(msg, d);
    }

    private JsonObject withdrawn(Player p, String type, int amount) {
        p.withdrawals.add(new Withdrawal(type, amount));
        return withInfo("提现成功");
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : gson.toJsonTree(kv[i + 1]));
        return o;
    }

    private static boolean flag(Map<String, String> q, String k) {
        String v = q.get(k);
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    private static int num(Map<String, String> q, String k) {
        try {
            return Integer.parseInt(q.getOrDefault(k, "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String hex(String s) {
        return String.format("%08x", s.hashCode());
    }

    static String dayOf(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** A 16x16 PNG of one colour chosen by the name. */
    static byte[] png(String name) throws IOException {
        int n;
        try {
            n = Integer.parseInt(name);
        } catch (NumberFormatException e) {
            n = name.hashCode();
        }
        int rgb = COLOURS[Math.floorMod(n, COLOURS.length)], w = 16;
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            rows.write(0);
            for (int x = 0; x < w; x++) {
                rows.write(rgb >> 16);
                rows.write(rgb >> 8);
                rows.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(rows.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(d, "IDAT", z.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** A small zip named like the download, standing in for an APK. */
    static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("assets/name.txt"));
            z.write(name.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return out.toByteArray();
    }
}
