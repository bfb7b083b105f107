/*
 * Stand-in for the app's backend: the handler table of the stand-in server (main API under
 * /mpos-api/v1/ and the legacy wx/*.do API). Answers from the in-memory Store. Not the real backend.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.Store.b;
import static stubserver.Store.d;
import static stubserver.Store.i;
import static stubserver.Store.pick;
import static stubserver.Store.round2;
import static stubserver.Store.s;

final class Api {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The key of the app's SignUtil AES (AES/ECB/PKCS5Padding, Base64). */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String VERIFIED = "已认证";
    private static final String UNVERIFIED = "未认证";

    /** A refused request: its code and message go to the caller. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its parameters, the server address it came in on, and the logged-in agent. */
    static final class Call {
        final Map<String, String> params;
        final String base;
        JsonObject agent;

        Call(Map<String, String> params, String base) {
            this.params = params;
            this.base = base;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        String need(String key, String label) {
            String v = p(key);
            if (v.isEmpty()) {
                throw fail("请输入" + label);
            }
            return v;
        }

        int me() {
            return i(agent, "agentId");
        }
    }

    interface Handler {
        JsonElement handle(Call c);
    }

    private final Store db;
    private final Map<String, Handler> main = new HashMap<>();
    private final Map<String, Handler> wx = new HashMap<>();
    /** Paths that change data; a repeated identical request (a Volley retry) gets the first reply. */
    private final Set<String> writes = new HashSet<>();
    private final Map<String, String> replies = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };
    private final Random random = new Random();

    Api(Store db) {
        this.db = db;
        userPaths();
        teamPaths();
        terminalPaths();
        merchantPaths();
        orderPaths();
        profitPaths();
        bankAndNoticePaths();
        otherPaths();
        legacyPaths();
    }

    // ------------------------------------------------------------------ dispatch

    /** Answers a main-API path (without the /mpos-api/v1/ prefix) with the flat code/msg envelope. */
    String callMain(String path, Map<String, String> params, String base) {
        synchronized (db) {
            String key = writes.contains(path) && params.containsKey("request_time")
                    ? path + "?" + new TreeMap<>(params) : null;
            if (key != null && replies.containsKey(key)) {
                return replies.get(key);
            }
            JsonObject out = new JsonObject();
            Handler h = main.get(path);
            try {
                if (h == null) {
                    throw new Fail("404", "接口不存在: " + path);
                }
                Call c = new Call(params, base);
                if (path.startsWith("user/") || path.contains("/user/") || path.equals("aliPay/pay")
                        || path.equals("terminal/queryTerByTypeList")) {
                    c.agent = session(c.p("token"));
                }
                JsonObject payload = h.handle(c).getAsJsonObject();
                out.addProperty("code", "0000");
                out.addProperty("msg", payload.has("msg") ? s(payload, "msg") : "成功");
                for (Map.Entry<String, JsonElement> e : payload.entrySet()) {
                    if (!e.getKey().equals("msg")) {
                        out.add(e.getKey(), e.getValue());
                    }
                }
            } catch (Fail f) {
                out = new JsonObject();
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = new JsonObject();
                out.addProperty("code", "0500");
                out.addProperty("msg", "服务器内部错误");
            }
            String json = GSON.toJson(out);
            if (key != null) {
                replies.put(key, json);
            }
            return json;
        }
    }

    /** Answers a legacy wx/&lt;name&gt;.do call with code "0" and the payload under body. */
    String callWx(String name, Map<String, String> params, String base) {
        synchronized (db) {
            JsonObject out = new JsonObject();
            Handler h = wx.get(name);
            try {
                if (h == null) {
                    throw new Fail("404", "接口不存在: wx/" + name + ".do");
                }
                Call c = new Call(params, base);
                if (params.containsKey("sessionId")) {
                    c.agent = session(c.p("sessionId"));
                }
                JsonElement body = h.handle(c);
                out.addProperty("code", "0");
                out.addProperty("msg", "成功");
                if (body != null) {
                    out.add("body", body);
                }
            } catch (Fail f) {
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = new JsonObject();
                out.addProperty("code", "0500");
                out.addProperty("msg", "服务器内部错误");
            }
            return GSON.toJson(out);
        }
    }

    /** The agent of a login token, or null. */
    JsonObject agentOfToken(String token) {
        synchronized (db) {
            Integer id = token == null ? null : db.sessions.get(token);
            return id == null ? null : agent(id);
        }
    }

    private JsonObject session(String token) {
        JsonObject a = agentOfToken(token);
        if (a == null) {
            throw new Fail("9999", "登录已失效，请重新登录");
        }
        return a;
    }

    private void put(String path, boolean write, Handler h) {
        main.put(path, h);
        if (write) {
            writes.add(path);
        }
    }

    static Fail fail(String msg) {
        return new Fail("0001", msg);
    }

    // ------------------------------------------------------------------ 7.1 user / login / account

    private void userPaths() {
        put("login", true, c -> {
            String phone = c.need("phone", "手机号");
            JsonObject a = db.find("agents", "phone", phone);
            if (a == null || !s(a, "password").equals(decrypt(c.p("password")))) {
                throw fail("手机号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            db.sessions.put(token, i(a, "agentId"));
            return obj("msg", "登录成功", "token", token, "agent", agentJson(a));
        });
        put("sys/register", true, c -> {
            String name = c.need("name", "姓名");
            String phone = c.need("phone", "手机号");
            String code = c.need("smsCode", "验证码");
            String password = password(c.need("password", "密码"));
            if (!password.equals(decrypt(c.p("confPassword")))) {
                throw fail("两次输入的密码不一致");
            }
            if (db.find("agents", "phone", phone) != null) {
                throw fail("该手机号已注册");
            }
            JsonObject inviter = db.find("agents", "agentId", c.need("pid", "推荐码"));
            if (inviter == null) {
                throw fail("推荐码不存在");
            }
            checkSms(phone, "register", code);
            newAgent(i(inviter, "agentId"), name, phone, password);
            return obj("msg", "注册成功");
        });
        put("sms/sendSms", true, c -> {
            String phone = c.need("phone", "手机号");
            String type = c.need("smsType", "短信类型");
            if (!phone.matches("1\\d{10}")) {
                throw fail("手机号格式不正确");
            }
            if ("register".equals(type) && db.find("agents", "phone", phone) != null) {
                throw fail("该手机号已注册");
            }
            if ("forget".equals(type) && db.find("agents", "phone", phone) == null) {
                throw fail("该手机号未注册");
            }
            sendSms(phone, type);
            return obj("msg", "验证码已发送");
        });
        put("sys/loginForgetPassword", true, c -> {
            String phone = c.need("phone", "手机号");
            String code = c.need("smsCode", "验证码");
            String password = password(c.need("password", "新密码"));
            if (!password.equals(decrypt(c.p("confPassword")))) {
                throw fail("两次输入的密码不一致");
            }
            JsonObject a = db.find("agents", "phone", phone);
            if (a == null) {
                throw fail("该手机号未注册");
            }
            checkSms(phone, "forget", code);
            a.addProperty("password", password);
            return obj("msg", "密码已重置");
        });
        put("sys/user/payForgetPassword", true, c -> {
            String phone = c.need("phone", "手机号");
            String code = c.need("vCode", "验证码");
            String password = password(c.need("password", "支付密码"));
            if (!password.equals(decrypt(c.p("confPassword")))) {
                throw fail("两次输入的密码不一致");
            }
            if (!password.matches("\\d{6}")) {
                throw fail("支付密码须为6位数字");
            }
            if (!phone.equals(s(c.agent, "phone"))) {
                throw fail("请使用本账号的手机号");
            }
            checkSms(phone, "t_forget", code);
            c.agent.addProperty("payPassword", password);
            return obj("msg", "支付密码设置成功");
        });
        put("sys/user/getAgentByToken", false, c -> {
            JsonObject a = c.agent;
            JsonObject info = obj("agentInfoId", i(a, "agentId"), "agentId", i(a, "agentId"), "shopId", 0,
                    "registerQrImg", s(a, "registerQrImg"), "creditCardQrImg", s(a, "creditCardQrImg"),
                    "takePassword", s(a, "payPassword").isEmpty() ? "" : "******",
                    "freeznAmount", d(a, "freeznAmount"), "availableAmount", d(a, "availableAmount"),
                    "totalAmount", round2(sum(flows(c.me()), f -> i(f, "supportType") == 2)),
                    "idCard", mask(s(a, "idCard")), "idCardFrontImg", s(a, "idCardFrontImg"),
                    "idCardBackImg", s(a, "idCardBackImg"));
            return obj("agent", agentJson(a), "agent_info", info);
        });
        put("sys/user/updateHeadImg", true, c -> {
            String img = c.need("img", "头像地址");
            if (img.startsWith(c.base)) {
                img = "{base}" + img.substring(c.base.length());
            }
            c.agent.addProperty("headImg", img);
            return obj("msg", "头像已更新");
        });
        put("user/outLogin", true, c -> {
            db.sessions.remove(c.p("token"));
            return obj("msg", "已退出登录");
        });
        // Real-name verification (RealBandCardActivity): marks the agent verified, binds the card.
        put("user/realNameAuth", true, c -> {
            String name = c.need("name", "姓名");
            String idCard = c.p("idCard").isEmpty() ? c.need("idnumber", "身份证号") : c.p("idCard");
            if (!idCard.matches("\\d{17}[\\dXx]")) {
                throw fail("身份证号格式不正确");
            }
            String cardNo = c.p("bankNo").replace(" ", "");
            String phone = c.p("phone").isEmpty() ? s(c.agent, "phone") : c.p("phone");
            if (!cardNo.isEmpty() && !cardNo.matches("\\d{12,19}")) {
                throw fail("银行卡号格式不正确");
            }
            if (!c.p("vCode").isEmpty()) {
                checkSms(phone, "i_bank", c.p("vCode"));
            }
            JsonObject a = c.agent;
            a.addProperty("realName", VERIFIED);
            a.addProperty("trueName", name);
            a.addProperty("idCard", idCard.toUpperCase());
            a.addProperty("idCardFrontImg", c.p("frontImg"));
            a.addProperty("idCardBackImg", c.p("afterImg"));
            if (!cardNo.isEmpty() && findCard(c.me(), cardNo) == null) {
                addCard(c.me(), name, cardNo, c.p("bankName"), "", phone, true);
            }
            return obj("msg", "实名认证成功");
        });
    }

    private JsonObject agentJson(JsonObject a) {
        return pick(a, "agentId", "headImg", "createTime", "pid", "name", "type", "state", "deptId", "phone",
                "realName");
    }

    private JsonObject newAgent(int pid, String name, String phone, String password) {
        JsonObject a = obj("pid", pid, "name", name, "phone", phone, "password", password, "payPassword", "",
                "realName", UNVERIFIED, "lv", 1, "type", 1, "state", 1, "deptId", i(db.settings(), "deptId"),
                "headImg", "{base}/img/avatar_new_120x120.png", "createTime", Store.now(), "availableAmount", 0.0,
                "freeznAmount", 0.0, "taskAmount", 0.0, "idCard", "", "idCardFrontImg", "", "idCardBackImg", "");
        db.insert("agents", "agentId", a);
        a.addProperty("registerQrImg", "reg_" + s(a, "agentId") + ".png");
        a.addProperty("creditCardQrImg", "card_" + s(a, "agentId") + ".png");
        return a;
    }

    private void sendSms(String phone, String type) {
        String key = phone + "|" + type;
        String[] old = db.smsCodes.get(key);
        String code = old != null && System.currentTimeMillis() - Long.parseLong(old[1]) < 60000
                ? old[0] : String.format("%06d", random.nextInt(1000000));
        db.smsCodes.put(key, new String[]{code, String.valueOf(System.currentTimeMillis())});
        // The code only goes to this server's console output and no text message reaches the
        // phone, whereas a real backend sends it by SMS.
        System.out.println("[stubserver] SMS code " + code + " to " + phone + " (" + type + ")");
    }

    private void checkSms(String phone, String type, String code) {
        String[] issued = db.smsCodes.get(phone + "|" + type);
        long valid = i(db.settings(), "smsValidSeconds") * 1000L;
        if (issued == null || !issued[0].equals(code.trim())
                || System.currentTimeMillis() - Long.parseLong(issued[1]) > valid) {
            throw fail("验证码错误或已过期");
        }
        db.smsCodes.remove(phone + "|" + type);
    }

    /** A password sent encrypted as the app's SignUtil does it; refused when it is not such a value. */
    private static String password(String value) {
        String plain = decrypt(value);
        if (plain == null || plain.isEmpty()) {
            throw fail("密码格式不正确");
        }
        return plain;
    }

    /** The legacy screens' passwords: decrypted when they are SignUtil values, else taken as sent. */
    private static String plain(String value) {
        String plain = decrypt(value);
        return plain == null ? value : plain;
    }

    /** Reverses SignUtil.encryptClean / encryptAndEncode; null when the text is not such a value. */
    static String decrypt(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            String b64 = value.replace("%2b", "+").replace("%2B", "+").replace(' ', '+');
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(b64)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ 7.2 agent / team

    private void teamPaths() {
        put("sys/user/queryLv", false, c -> obj("lv", i(c.agent, "lv")));
        put("sys/user/queryPartnerMap", false, c -> {
            int me = c.me();
            String realName = c.p("realName");
            String name = c.p("name");
            String month = Store.month(0);
            String silentFrom = Store.day(-i(db.settings(), "silentDays"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : children(me)) {
                int id = i(p, "agentId");
                Set<Integer> group = group(id);
                if (VERIFIED.equals(realName) || UNVERIFIED.equals(realName)) {
                    if (!realName.equals(s(p, "realName"))) {
                        continue;
                    }
                } else if ("slient".equals(realName) && volume(group, dt -> dt.compareTo(silentFrom) >= 0) > 0) {
                    continue;
                }
                if (!name.isEmpty() && !s(p, "name").contains(name) && !s(p, "phone").contains(name)) {
                    continue;
                }
                rows.add(obj("agentId", id, "agentName", s(p, "name"), "realName", s(p, "realName"),
                        "phone", s(p, "phone"), "headImg", s(p, "headImg"), "partnerCount", children(id).size(),
                        "merchantCount", db.where("merchants", m -> group.contains(i(m, "agentId"))).size(),
                        "thisMonthAmount", round2(volume(group, dt -> dt.startsWith(month)))));
            }
            for (String sortKey : new String[]{"partnerCount", "thisMonthAmount", "merchantCount"}) {
                if ("DESC".equalsIgnoreCase(c.p(sortKey)) || "ASC".equalsIgnoreCase(c.p(sortKey))) {
                    sortBy(rows, sortKey, "DESC".equalsIgnoreCase(c.p(sortKey)));
                }
            }
            return obj("banseMap", obj("allCount", descendants(me).size()), "list", arr(rows));
        });
        put("sys/user/queryAgentInfo", false, c -> {
            JsonObject p = agent(Integer.parseInt(number(c.need("agentId", "代理编号"))));
            if (p == null || !descendants(c.me()).contains(i(p, "agentId"))) {
                throw fail("该伙伴不在您的团队中");
            }
            int id = i(p, "agentId");
            String time = c.p("time");
            if (time.isEmpty()) {
                time = "month".equals(c.p("types")) ? Store.month(0) : Store.day(0);
            }
            final String when = time;
            Set<Integer> team = descendants(id);
            Set<Integer> group = group(id);
            return obj("agentName", s(p, "name"), "realName", s(p, "realName"), "phone", s(p, "phone"),
                    "lv", i(p, "lv"), "agentCount", team.size(),
                    "merchantCount", db.where("merchants", m -> group.contains(i(m, "agentId"))).size(),
                    "addAgentCount", db.where("agents", a -> team.contains(i(a, "agentId"))
                            && s(a, "createTime").startsWith(when)).size(),
                    "addMerchantCount", db.where("merchants", m -> group.contains(i(m, "agentId"))
                            && s(m, "createDate").startsWith(when)).size(),
                    "addSelfAmount", round2(volume(Collections.singleton(id), dt -> dt.startsWith(when))),
                    "addTeamAmount", round2(volume(team, dt -> dt.startsWith(when))));
        });
        put("sys/user/querySubAgentList", false, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : children(c.me())) {
                rows.add(obj("agentId", s(a, "agentId"), "name", s(a, "name"), "grade", i(a, "lv")));
            }
            String grade = c.p("grade");
            if (!grade.isEmpty()) {
                sortBy(rows, "grade", "DESC".equalsIgnoreCase(grade));
            } else {
                // agentId "0" is the whole team, which the trading screen asks for before a pick.
                rows.add(0, obj("agentId", "0", "name", "全部", "grade", i(c.agent, "lv")));
            }
            return obj("list", arr(rows));
        });
        put("sys/user/queryOverByPhone", false, c -> {
            String phone = c.need("phone", "手机号");
            JsonArray list = new JsonArray();
            for (int id : descendants(c.me())) {
                JsonObject a = agent(id);
                if (phone.equals(s(a, "phone"))) {
                    list.add(pick(a, "agentId", "createTime", "pid", "name", "type", "state", "deptId", "phone",
                            "realName"));
                }
            }
            if (list.size() == 0) {
                throw fail("未找到该手机号的下级代理");
            }
            return obj("list", list);
        });
        put("transaction/user/getEdxpand", false, c -> {
            Predicate<String> when = period(c.p("type"));
            int me = c.me();
            Set<Integer> team = descendants(me);
            JsonObject personal = obj("amount", round2(volume(Collections.singleton(me), when)),
                    "agentCount", count(children(me), a -> when.test(s(a, "createTime"))),
                    "merchantCount", db.where("merchants", m -> i(m, "agentId") == me
                            && when.test(s(m, "createDate"))).size());
            JsonObject teamJson = obj("amount", round2(volume(team, when)),
                    "agentCount", db.where("agents", a -> team.contains(i(a, "agentId"))
                            && when.test(s(a, "createTime"))).size(),
                    "merchantCount", db.where("merchants", m -> team.contains(i(m, "agentId"))
                            && when.test(s(m, "createDate"))).size());
            return obj("personal", personal, "team", teamJson);
        });
    }

    // ------------------------------------------------------------------ 7.3 terminals

    private void terminalPaths() {
        put("terminal/user/queryTerminalTypeList", false, c -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : db.all("terminalTypes")) {
                list.add(t.deepCopy());
            }
            return obj("typeList", list);
        });
        put("terminal/user/queryTerminalModelList", false, c -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : db.all("models")) {
                list.add(m.deepCopy());
            }
            return obj("modelList", list);
        });
        put("terminal/user/queryOwnTerminal", false, c -> {
            String sn = c.need("sn", "机具SN号");
            JsonObject t = db.find("terminals", "sn", sn);
            if (t == null || !group(c.me()).contains(i(t, "agentId"))) {
                throw fail("未查询到该机具");
            }
            JsonObject m = db.find("merchants", "sn", sn);
            JsonArray records = new JsonArray();
            List<JsonObject> moves = db.where("allotments", n -> i(n, "isAccept") == 2 && contains(n, sn));
            sortBy(moves, "createDate", false);
            for (JsonObject n : moves) {
                records.add(obj("agentName", name(i(n, "disAgentId")), "toAidName", name(i(n, "acceptAgentId")),
                        "distribuTime", s(n, "createDate")));
            }
            return obj("terminal", obj("sn", sn, "model", s(t, "model"), "isActivation", i(t, "isActivation"),
                    "agentName", name(i(t, "agentId")), "merchantName", m == null ? "" : s(m, "merchantName")),
                    "disRecordList", records);
        });
        put("terminal/user/queryTerminalList", false, c -> {
            List<JsonObject> list = myTerminals(c);
            int act = count(list, t -> i(t, "isActivation") == 2);
            JsonArray rows = new JsonArray();
            for (JsonObject t : page(list, c.p("pageNo"), false)) {
                rows.add(terminalJson(t));
            }
            return obj("summary", obj("allNum", list.size(), "actNum", act, "invNum", list.size() - act),
                    "list", rows);
        });
        put("terminal/user/queryTerTypeCount", false, c -> {
            String state = c.p("isActivation");
            int me = c.me();
            JsonArray list = new JsonArray();
            for (JsonObject type : db.all("terminalTypes")) {
                int n = db.where("terminals", t -> i(t, "agentId") == me
                        && i(t, "terminalType") == i(type, "terminalType")
                        && (state.isEmpty() || state.equals(s(t, "isActivation")))).size();
                list.add(obj("name", s(type, "terminalName"), "number", n, "type", i(type, "terminalType")));
            }
            return obj("terminalList", list);
        });
        put("terminal/queryTerByTypeList", false, c -> {
            String type = c.need("terminalType", "机具类型");
            String state = c.p("isActivation");
            int me = c.me();
            JsonArray list = new JsonArray();
            for (JsonObject t : db.where("terminals", t -> i(t, "agentId") == me && type.equals(s(t, "terminalType"))
                    && (state.isEmpty() || state.equals(s(t, "isActivation"))))) {
                list.add(terminalJson(t));
            }
            return obj("terminalList", list);
        });
        put("terminal/user/disTerminal", true, c -> {
            JsonObject to = agent(Integer.parseInt(number(c.need("acceptId", "接收代理"))));
            if (to == null || !descendants(c.me()).contains(i(to, "agentId"))) {
                throw fail("接收代理不在您的团队中");
            }
            int n = allot(c.me(), i(to, "agentId"), c.need("startSn", "起始SN"), c.need("endSn", "结束SN"),
                    c.p("model"));
            return obj("msg", "已划拨" + n + "台，等待对方确认");
        });
        put("notice/user/isAcceptTer", false, c -> obj("isAccept",
                !db.where("allotments", n -> i(n, "acceptAgentId") == c.me() && i(n, "isAccept") == 1).isEmpty()));
        put("notice/user/getNoticeTerList", false, c -> {
            List<JsonObject> list = db.where("allotments",
                    n -> i(n, "acceptAgentId") == c.me() || i(n, "disAgentId") == c.me());
            sortBy(list, "createDate", true);
            JsonArray rows = new JsonArray();
            for (JsonObject n : list) {
                rows.add(allotJson(n));
            }
            return obj("list", rows);
        });
        put("notice/user/getNoticeTerInfo", false, c -> {
            JsonObject n = myAllotment(c);
            if (i(n, "acceptAgentId") == c.me()) {
                n.addProperty("isRead", 1);
            }
            JsonArray terms = new JsonArray();
            for (JsonElement sn : n.getAsJsonArray("sns")) {
                JsonObject t = db.find("terminals", "sn", sn.getAsString());
                if (t != null) {
                    terms.add(pick(t, "model", "sn", "isActivation"));
                }
            }
            return obj("flowNoticeTer", allotJson(n), "terList", terms);
        });
        put("notice/user/acceptTer", true, c -> {
            JsonObject n = myAllotment(c);
            if (i(n, "acceptAgentId") != c.me() || i(n, "isAccept") != 1) {
                throw fail("该划拨无需确认");
            }
            for (JsonElement sn : n.getAsJsonArray("sns")) {
                JsonObject t = db.find("terminals", "sn", sn.getAsString());
                if (t != null) {
                    t.addProperty("agentId", c.me());
                    t.addProperty("createDate", Store.now());
                    t.remove("noticeTerNo");
                }
            }
            n.addProperty("isAccept", 2);
            n.addProperty("isRead", 1);
            return obj("msg", "已接收" + n.getAsJsonArray("sns").size() + "台机具");
        });
        put("work/user/insertTerBack", true, c -> {
            String phone = c.need("backPhone", "机具所属代理手机号");
            JsonObject owner = db.find("agents", "phone", phone);
            if (owner == null || !descendants(c.me()).contains(i(owner, "agentId"))) {
                throw fail("该手机号不是您的下级代理");
            }
            String[] sns = c.need("sns", "机具SN号").split(",");
            for (String sn : sns) {
                JsonObject t = db.find("terminals", "sn", sn.trim());
                if (t == null || i(t, "agentId") != i(owner, "agentId")) {
                    throw fail("机具" + sn.trim() + "不属于该代理");
                }
            }
            workOrder(c, "TER_BACK", "backPhone", "sns");
            return obj("msg", "工单提交成功");
        });
        put("work/user/insertTerTransfer", true, c -> {
            c.need("acceptName", "接收人姓名");
            c.need("acceptPhone", "接收人手机号");
            myTerminal(c, c.need("sn", "机具SN号"));
            workOrder(c, "TER_TRANSFER", "acceptName", "acceptPhone", "thisAgentName", "thisPhone", "deptId", "sn");
            return obj("msg", "工单提交成功");
        });
        put("work/user/insertTerUntie", true, c -> {
            JsonObject t = myTerminal(c, c.need("sn", "机具SN号"));
            if (i(t, "isReport") != 1) {
                throw fail("该机具未绑定商户");
            }
            c.need("merchantName", "商户名称");
            workOrder(c, "TER_UNTIE", "sn", "merchantName", "phone");
            return obj("msg", "工单提交成功");
        });
    }

    private List<JsonObject> myTerminals(Call c) {
        String start = c.p("startSn");
        String end = c.p("endSn");
        String model = c.p("model");
        String state = c.p("isActivation");
        return db.where("terminals", t -> i(t, "agentId") == c.me()
                && (start.isEmpty() || s(t, "sn").compareTo(start) >= 0)
                && (end.isEmpty() || s(t, "sn").compareTo(end) <= 0)
                && (model.isEmpty() || model.equals(s(t, "model")))
                && (state.isEmpty() || state.equals(s(t, "isActivation"))));
    }

    private JsonObject terminalJson(JsonObject t) {
        return pick(t, "terminalId", "sn", "model", "terminalType", "isActivation", "activationDate", "createDate",
                "isReport", "isOnLine");
    }

    private JsonObject myTerminal(Call c, String sn) {
        JsonObject t = db.find("terminals", "sn", sn);
        if (t == null || !group(c.me()).contains(i(t, "agentId"))) {
            throw fail("未查询到机具" + sn);
        }
        return t;
    }

    /** Offers the sender's free terminals between two SNs to another agent, who must accept them. */
    private int allot(int from, int to, String startSn, String endSn, String model) {
        List<JsonObject> list = db.where("terminals", t -> i(t, "agentId") == from && i(t, "isReport") == 0
                && !t.has("noticeTerNo") && s(t, "sn").compareTo(startSn) >= 0 && s(t, "sn").compareTo(endSn) <= 0
                && (model.isEmpty() || model.equals(s(t, "model"))));
        if (list.isEmpty()) {
            throw fail("该区间内没有可划拨的机具");
        }
        sortBy(list, "sn", false);
        String no = "NT" + Store.stamp() + (db.all("allotments").size() + 1);
        JsonArray sns = new JsonArray();
        for (JsonObject t : list) {
            sns.add(s(t, "sn"));
            t.addProperty("noticeTerNo", no);
        }
        db.all("allotments").add(obj("noticeTerNo", no, "disAgentId", from, "acceptAgentId", to,
                "model", s(list.get(0), "model"), "sns", sns, "startSn", s(list.get(0), "sn"),
                "endSn", s(list.get(list.size() - 1), "sn"), "terNumber", list.size(), "isAccept", 1, "isRead", 0,
                "createDate", Store.now()));
        return list.size();
    }

    private JsonObject myAllotment(Call c) {
        JsonObject n = db.find("allotments", "noticeTerNo", c.need("noticeTerNo", "划拨单号"));
        if (n == null || (i(n, "acceptAgentId") != c.me() && i(n, "disAgentId") != c.me())) {
            throw fail("划拨记录不存在");
        }
        return n;
    }

    private JsonObject allotJson(JsonObject n) {
        JsonObject o = pick(n, "noticeTerNo", "createDate", "disAgentId", "acceptAgentId", "startSn", "endSn",
                "terNumber", "isAccept", "isRead");
        o.addProperty("disAgentName", name(i(n, "disAgentId")));
        o.addProperty("acceptAgentName", name(i(n, "acceptAgentId")));
        return o;
    }

    private static boolean contains(JsonObject allotment, String sn) {
        for (JsonElement e : allotment.getAsJsonArray("sns")) {
            if (sn.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private void workOrder(Call c, String kind, String... keys) {
        JsonObject w = obj("agentId", c.me(), "kind", kind, "state", "PENDING", "createTime", Store.now());
        for (String k : keys) {
            w.addProperty(k, c.p(k));
        }
        db.insert("workOrders", "workId", w);
    }

    // ------------------------------------------------------------------ 7.4 merchants

    private void merchantPaths() {
        put("merchant/user/merchantReport", true, c -> {
            String name = c.need("merchantName", "商户名称");
            String phone = c.need("phone", "商户手机号");
            String sn = c.need("sn", "机具SN号");
            JsonObject t = own(c, db.find("terminals", "sn", sn), "机具" + sn + "不在您的名下");
            if (i(t, "isReport") == 1) {
                throw fail("该机具已报备");
            }
            if (!c.p("model").isEmpty() && !c.p("model").equals(s(t, "model"))) {
                throw fail("机具型号与SN不符");
            }
            if (i(t, "terminalType") == 7 && c.p("merchantNo").isEmpty()) {
                throw fail("请输入小票上的终端编号");
            }
            t.addProperty("isReport", 1);
            db.insert("merchants", "reportId", obj("agentId", c.me(), "merchantName", name, "phone", phone,
                    "sn", sn, "model", s(t, "model"), "terminalType", i(t, "terminalType"),
                    "merchantNo", c.p("merchantNo"), "createDate", Store.now(),
                    "activationDate", s(t, "activationDate"), "isActivation", i(t, "isActivation")));
            return obj("msg", "报备成功");
        });
        put("merchant/user/queryMerchantMap", false, c -> {
            String type = c.p("terminalType");
            String types = c.p("types");
            String state = c.p("state");
            String act = c.p("isActivation");
            String keywords = c.p("keywords");
            double fine = d(db.settings(), "fineMonthAmount");
            String silentFrom = Store.day(-i(db.settings(), "silentDays"));
            Predicate<String> created = "day".equals(types) ? dt -> dt.startsWith(Store.day(0))
                    : "month".equals(types) ? dt -> dt.startsWith(Store.month(0)) : dt -> true;
            List<JsonObject> rows = new ArrayList<>();
            double sumToday = 0;
            for (JsonObject m : db.where("merchants", m -> i(m, "agentId") == c.me())) {
                String sn = s(m, "sn");
                double month = snVolume(sn, dt -> dt.startsWith(Store.month(0)));
                double recent = snVolume(sn, dt -> dt.compareTo(silentFrom) >= 0);
                String kind = recent == 0 ? "slient" : month >= fine ? "fine" : "normal";
                if ((!type.isEmpty() && !type.equals(s(m, "terminalType"))) || !created.test(s(m, "createDate"))
                        || (!state.isEmpty() && !state.equals(kind))
                        || (!act.isEmpty() && !act.equals(s(m, "isActivation")))
                        || (!keywords.isEmpty() && !(s(m, "merchantName") + s(m, "phone") + sn).contains(keywords))) {
                    continue;
                }
                double today = snVolume(sn, dt -> dt.startsWith(Store.day(0)));
                sumToday += today;
                JsonObject row = pick(m, "reportId", "agentId", "merchantName", "phone", "sn", "model",
                        "terminalType", "isActivation", "activationDate", "createDate");
                row.addProperty("toDayAmount", round2(today));
                row.addProperty("thisMonthAmount", round2(month));
                row.addProperty("lastMonAmount", round2(snVolume(sn, dt -> dt.startsWith(Store.month(-1)))));
                row.addProperty("threeNoAmount", recent == 0 ? 1 : 0);
                rows.add(row);
            }
            sortBy(rows, "createDate", true);
            if (!c.p("toDayAmount").isEmpty()) {
                sortBy(rows, "toDayAmount", "DESC".equalsIgnoreCase(c.p("toDayAmount")));
            } else if (!c.p("thisMonthAmount").isEmpty()) {
                sortBy(rows, "thisMonthAmount", "DESC".equalsIgnoreCase(c.p("thisMonthAmount")));
            }
            return obj("toDayAmountSum", round2(sumToday), "list", arr(rows));
        });
        put("merchant/user/queryMerchantByReportId", false, c -> {
            JsonObject m = db.find("merchants", "reportId", c.need("reportId", "商户编号"));
            if (m == null || !group(c.me()).contains(i(m, "agentId"))) {
                throw fail("商户不存在");
            }
            String sn = s(m, "sn");
            JsonObject info = pick(m, "reportId", "agentId", "merchantName", "phone", "sn", "model", "isActivation",
                    "createDate", "activationDate");
            info.addProperty("terminal_type", i(m, "terminalType"));
            info.addProperty("terminalName", typeName(i(m, "terminalType")));
            info.addProperty("toDayAmount", round2(snVolume(sn, dt -> dt.startsWith(Store.day(0)))));
            info.addProperty("thisMonthAmount", round2(snVolume(sn, dt -> dt.startsWith(Store.month(0)))));
            info.addProperty("historyAmount", round2(snVolume(sn, dt -> true)));
            return obj("info", info);
        });
        put("transaction/user/queryTranListBySn", false, c -> {
            String sn = c.need("sn", "机具SN号");
            myTerminal(c, sn);
            String start = c.p("startDate");
            String end = c.p("endDate");
            List<JsonObject> list = db.where("transactions", t -> sn.equals(s(t, "sn"))
                    && (start.isEmpty() || s(t, "transactionDate").substring(0, 10).compareTo(start) >= 0)
                    && (end.isEmpty() || s(t, "transactionDate").substring(0, 10).compareTo(end) <= 0));
            sortBy(list, "transactionDate", true);
            JsonArray rows = new JsonArray();
            double total = 0;
            for (JsonObject t : list) {
                rows.add(pick(t, "amount", "transactionDate", "transactionType"));
                total += d(t, "amount");
            }
            return obj("totalAmount", round2(total), "list", rows);
        });
    }

    // ------------------------------------------------------------------ 7.5 orders / goods / address

    private void orderPaths() {
        put("goods/user/queryGoodsList", false, c -> {
            String name = c.p("name");
            String type = c.p("goodsType");
            List<JsonObject> list = db.where("goods", g -> ("2".equals(type) ? i(g, "goodsType") == 2 : true)
                    && (name.isEmpty() || (s(g, "name") + s(g, "model")).contains(name)));
            sortBy(list, "sort", false);
            JsonArray rows = new JsonArray();
            for (JsonObject g : list) {
                rows.add(goodsJson(g));
            }
            return obj("goodsList", rows);
        });
        put("goods/user/queryGoodsInfo", false, c -> {
            JsonObject g = goods(c.need("goodsId", "商品编号"));
            JsonArray banners = new JsonArray();
            int n = 0;
            for (JsonElement img : g.getAsJsonArray("banners")) {
                n++;
                banners.add(obj("goodsBannerId", i(g, "goodsId") * 100 + n, "goodsId", i(g, "goodsId"), "sort", n,
                        "bannerImg", img.getAsString(), "createTime", s(g, "createTime")));
            }
            return obj("bannerList", banners, "goods", goodsJson(g));
        });
        put("orders/user/addOrders", true, c -> {
            JsonObject g = goods(c.need("goodsId", "商品编号"));
            int n = Integer.parseInt(number(c.need("goodsNumber", "购买数量")));
            if (i(g, "isShow") != 1) {
                throw fail("该商品已下架");
            }
            if (n < Math.max(1, i(g, "leastNum"))) {
                throw fail("该商品最少购买" + i(g, "leastNum") + "件");
            }
            JsonObject address = defaultAddress(c.me());
            if (address == null) {
                throw new Fail("1001", "请先设置默认收货地址");
            }
            JsonObject o = obj("agentId", c.me(), "goodsId", i(g, "goodsId"), "goodsNumber", n,
                    "goodsPrice", round2(d(g, "price") * n), "payState", "PENDING", "orderState", "WAIT_SHIP",
                    "payType", "", "createTime", Store.now(), "byDate", Store.now(),
                    "addressId", s(address, "addressId"),
                    "address", pick(address, "addressId", "nick", "phone", "prov", "city", "area", "info"));
            db.insert("orders", "orderId", o);
            o.addProperty("orderNo", "YC" + Store.stamp() + s(o, "orderId"));
            return obj("msg", "下单成功", "orderNo", s(o, "orderNo"));
        });
        put("orders/user/queryOrderInfo", false, c -> {
            JsonObject o = myOrder(c);
            JsonObject address = o.getAsJsonObject("address").deepCopy();
            address.addProperty("agentId", c.me());
            address.addProperty("isDefault", 1);
            address.addProperty("isShow", 1);
            return obj("address", address, "orders", orderJson(o), "goods", goodsJson(goods(s(o, "goodsId"))));
        });
        put("orders/user/queryOrdersList", false, c -> {
            String pay = c.p("payState");
            String state = c.p("orderState");
            List<JsonObject> list = db.where("orders", o -> i(o, "agentId") == c.me()
                    && (pay.isEmpty() || pay.equals(s(o, "payState")))
                    && (state.isEmpty() || state.equals(s(o, "orderState"))));
            sortBy(list, "createTime", true);
            JsonArray rows = new JsonArray();
            for (JsonObject o : list) {
                JsonObject g = goods(s(o, "goodsId"));
                JsonObject row = orderJson(o);
                row.addProperty("orderId", s(o, "orderId"));
                row.addProperty("goodsName", s(g, "name"));
                row.addProperty("model", s(g, "model"));
                row.addProperty("coverImg", s(g, "coverImg"));
                row.addProperty("price", d(g, "price"));
                row.addProperty("terminalType", i(g, "terminalType"));
                rows.add(row);
            }
            return obj("orderList", rows);
        });
        put("orders/user/cancelOrders", true, c -> {
            JsonObject o = myOrder(c);
            if (!"PENDING".equals(s(o, "payState"))) {
                throw fail("只有待付款订单可以取消");
            }
            o.addProperty("payState", "CANCEL");
            return obj("msg", "订单已取消");
        });
        put("orders/user/signOrders", true, c -> {
            JsonObject o = myOrder(c);
            if (!"WAIT_SIGN".equals(s(o, "orderState"))) {
                throw fail("该订单不是待收货状态");
            }
            o.addProperty("orderState", "SUCCESS");
            return obj("msg", "已确认收货");
        });
        put("orders/user/queryLogistics", false, c -> {
            JsonObject o = myOrder(c);
            JsonObject carrier = db.find("logistics", "logisticId", s(o, "logisticsId"));
            if (carrier == null) {
                throw fail("该订单尚未发货");
            }
            JsonArray steps = new JsonArray();
            List<JsonObject> track = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("tracking")) {
                track.add(e.getAsJsonObject());
            }
            sortBy(track, "time", true);
            for (JsonObject t : track) {
                steps.add(obj("time", s(t, "time"), "ftime", s(t, "time"), "context", s(t, "context"),
                        "location", s(t, "location")));
            }
            boolean signed = "SUCCESS".equals(s(o, "orderState"));
            JsonObject info = obj("message", "ok", "nu", s(o, "logisticsNum"), "ischeck", signed ? "1" : "0",
                    "condition", "F00", "com", s(carrier, "code"), "status", "200", "state", signed ? "3" : "0",
                    "data", steps);
            return obj("order", orderJson(o), "logistics", carrier.deepCopy(), "logisticsInfo", GSON.toJson(info));
        });
        put("aliPay/pay", true, c -> {
            JsonObject o = myOrder(c);
            if (!"PENDING".equals(s(o, "payState"))) {
                throw fail("该订单不是待付款状态");
            }
            double amount = d(o, "goodsPrice");
            if ("1".equals(c.p("payType"))) {
                JsonObject a = c.agent;
                checkPayPassword(a, c.p("password"));
                if (d(a, "availableAmount") < amount) {
                    throw fail("余额不足");
                }
                a.addProperty("availableAmount", round2(d(a, "availableAmount") - amount));
                addFlow(c.me(), 2, 1, amount, "");
                o.addProperty("payState", "SUCCESS");
                o.addProperty("payType", "1");
                o.addProperty("byDate", Store.now());
                return obj("msg", "支付成功");
            }
            if (!"2".equals(c.p("payType"))) {
                throw fail("不支持的支付方式");
            }
            // Payment-provider order text for the Alipay client; the order stays unpaid here.
            String res = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + GSON.toJson(obj("out_trade_no", s(o, "orderNo"), "total_amount", String.format(Locale.ROOT, "%.2f", amount),
                    "subject", c.p("subject")));
            o.addProperty("payType", "2");
            return obj("res", res);
        });
        put("address/user/queryAddressList", false, c -> {
            List<JsonObject> list = db.where("addresses", a -> i(a, "agentId") == c.me());
            sortBy(list, "isDefault", false);
            JsonArray rows = new JsonArray();
            for (JsonObject a : list) {
                rows.add(addressJson(a));
            }
            return obj("addressList", rows);
        });
        put("address/user/queryDefaultAddress", false, c -> {
            JsonObject a = defaultAddress(c.me());
            return a == null ? obj("msg", "暂无默认地址") : obj("info", addressJson(a));
        });
        put("address/user/insertAddress", true, c -> {
            JsonObject a = obj("agentId", c.me(), "isShow", 1, "createDate", Store.now());
            fillAddress(c, a);
            db.insert("addresses", "addressId", a);
            keepOneDefault(c.me(), a);
            return obj("msg", "地址已保存");
        });
        put("address/user/updateAddress", true, c -> {
            JsonObject a = myAddress(c);
            fillAddress(c, a);
            keepOneDefault(c.me(), a);
            return obj("msg", "地址已更新");
        });
        put("address/user/delAddress", true, c -> {
            JsonObject a = myAddress(c);
            db.all("addresses").remove(a);
            List<JsonObject> rest = db.where("addresses", r -> i(r, "agentId") == c.me());
            if (i(a, "isDefault") == 1 && !rest.isEmpty()) {
                rest.get(0).addProperty("isDefault", 1);
            }
            return obj("msg", "地址已删除");
        });
    }

    private JsonObject goods(String id) {
        JsonObject g = db.find("goods", "goodsId", number(id));
        if (g == null) {
            throw fail("商品不存在");
        }
        return g;
    }

    private JsonObject goodsJson(JsonObject g) {
        return pick(g, "goodsId", "name", "model", "price", "coverImg", "infoImg", "leastNum", "isShow", "goodsType",
                "terminalType", "sort", "deptId", "createTime");
    }

    /** The row when it is the calling agent's; otherwise the call fails with the message. */
    private JsonObject own(Call c, JsonObject row, String missing) {
        if (row == null || i(row, "agentId") != c.me()) {
            throw fail(missing);
        }
        return row;
    }

    private JsonObject myOrder(Call c) {
        return own(c, db.find("orders", "orderNo", c.need("orderNo", "订单号")), "订单不存在");
    }

    private JsonObject orderJson(JsonObject o) {
        return pick(o, "orderId", "orderNo", "agentId", "goodsId", "goodsNumber", "goodsPrice", "payState",
                "orderState", "payType", "createTime", "byDate", "addressId", "logisticsId", "logisticsNum");
    }

    private JsonObject defaultAddress(int agentId) {
        for (JsonObject a : db.all("addresses")) {
            if (i(a, "agentId") == agentId && i(a, "isDefault") == 1) {
                return a;
            }
        }
        return null;
    }

    private JsonObject myAddress(Call c) {
        return own(c, db.find("addresses", "addressId", number(c.need("addressId", "地址编号"))), "地址不存在");
    }

    private void fillAddress(Call c, JsonObject a) {
        String[][] fields = {{"nick", "收货人"}, {"phone", "手机号"}, {"prov", "省份"}, {"city", "城市"},
                {"area", "区县"}, {"info", "详细地址"}};
        for (String[] f : fields) {
            a.addProperty(f[0], c.need(f[0], f[1]));
        }
        a.addProperty("isDefault", "1".equals(c.p("isDefault")) ? 1 : 2);
    }

    /** The given address becomes the only default if it asks to be, or if there is no default yet. */
    private void keepOneDefault(int agentId, JsonObject chosen) {
        if (i(chosen, "isDefault") != 1 && defaultAddress(agentId) != null) {
            return;
        }
        for (JsonObject a : db.all("addresses")) {
            if (i(a, "agentId") == agentId) {
                a.addProperty("isDefault", a == chosen ? 1 : 2);
            }
        }
    }

    private JsonObject addressJson(JsonObject a) {
        JsonObject o = pick(a, "addressId", "agentId", "nick", "phone", "prov", "city", "area", "info", "isDefault",
                "isShow", "createDate");
        o.addProperty("addressId", s(a, "addressId"));
        return o;
    }

    private void checkPayPassword(JsonObject a, String password) {
        if (!VERIFIED.equals(s(a, "realName"))) {
            throw fail("请先完成实名认证");
        }
        if (s(a, "payPassword").isEmpty()) {
            throw fail("请先设置支付密码");
        }
        if (!s(a, "payPassword").equals(decrypt(password))) {
            throw fail("支付密码错误");
        }
    }

    // ------------------------------------------------------------------ 7.6 trading / profit / withdrawal

    private void profitPaths() {
        put("transaction/user/getIncome", false, c -> {
            List<JsonObject> flows = flows(c.me());
            List<Share> shares = shares(c.me());
            return obj("availableAmount", d(c.agent, "availableAmount"), "taskAmount", d(c.agent, "taskAmount"),
                    "selfAmount", round2(sum(flows, f -> i(f, "accountType") == 3)),
                    "teamAmount", round2(sum(flows, f -> i(f, "accountType") == 4)),
                    "activAmount", round2(sum(flows, f -> i(f, "accountType") == 5)),
                    "cardAmount", round2(sum(flows, f -> i(f, "accountType") == 6)),
                    "otherAmount", round2(sum(flows, f -> i(f, "accountType") >= 7 && i(f, "accountType") <= 9)),
                    "activityAmount", round2(sum(flows, f -> i(f, "accountType") == 10)),
                    "selfMap", monthMap(shares, true), "teamMap", monthMap(shares, false),
                    "pieAmountMap", obj("selfAmount", round2(sum(flows, f -> i(f, "accountType") == 3)),
                            "teamAmount", round2(sum(flows, f -> i(f, "accountType") == 4)),
                            "activAmount", round2(sum(flows, f -> i(f, "accountType") == 5)),
                            "cardAmount", round2(sum(flows, f -> i(f, "accountType") == 6))));
        });
        put("transaction/user/queryTradeSeparationList", false, c -> {
            boolean self = !"2".equals(c.p("types"));
            String type = c.p("terminalType");
            TreeMap<String, TreeMap<String, List<Share>>> months = new TreeMap<>(Collections.reverseOrder());
            for (Share sh : shares(c.me())) {
                if (sh.self == self && (type.isEmpty() || type.equals(String.valueOf(sh.type)))) {
                    months.computeIfAbsent(sh.date.substring(0, 7), k -> new TreeMap<>(Collections.reverseOrder()))
                            .computeIfAbsent(sh.date, k -> new ArrayList<>()).add(sh);
                }
            }
            List<JsonObject> groups = new ArrayList<>();
            for (Map.Entry<String, TreeMap<String, List<Share>>> m : months.entrySet()) {
                JsonArray days = new JsonArray();
                double monthProfit = 0;
                for (Map.Entry<String, List<Share>> day : m.getValue().entrySet()) {
                    Map<Integer, double[]> byType = new TreeMap<>();
                    double dayProfit = 0;
                    for (Share sh : day.getValue()) {
                        double[] v = byType.computeIfAbsent(sh.type, k -> new double[4]);
                        v[sh.vip ? 2 : 0] += sh.tran;
                        v[sh.vip ? 3 : 1] += sh.profit;
                        dayProfit += sh.profit;
                    }
                    JsonArray sp = new JsonArray();
                    JsonArray ls = new JsonArray();
                    for (Map.Entry<Integer, double[]> t : byType.entrySet()) {
                        double[] v = t.getValue();
                        String tn = typeName(t.getKey());
                        sp.add(obj("terminalName", tn, "amountTran", round2(v[0] + v[2]),
                                "amountProfit", round2(v[1] + v[3])));
                        ls.add(obj("terminalName", tn, "noVipAmountTran", round2(v[0]),
                                "noVipAmountProfit", round2(v[1]), "vipAmountTran", round2(v[2]),
                                "vipAmountProfit", round2(v[3])));
                    }
                    monthProfit += dayProfit;
                    days.add(obj("dayTime", day.getKey(), "dayAmount", round2(dayProfit), "daySpList", sp,
                            "leShuaDayList", ls));
                }
                groups.add(obj("time", m.getKey(), "amount", round2(monthProfit), "objList", days));
            }
            return obj("list", arr(page(groups, c.p("pageNo"), true)));
        });
        put("transaction/user/queryTransactionTimeList", false, c -> {
            String id = c.p("agentId");
            Set<Integer> owners;
            if (id.isEmpty() || "0".equals(id)) {
                owners = group(c.me());
            } else if (descendants(c.me()).contains(Integer.parseInt(number(id)))) {
                owners = group(Integer.parseInt(id));
            } else {
                throw fail("该代理不在您的团队中");
            }
            int cut = "month".equals(c.p("types")) ? 7 : 10;
            Map<String, JsonObject> terms = terminalsBySn();
            TreeMap<String, TreeMap<Integer, Double>> groups = new TreeMap<>(Collections.reverseOrder());
            for (JsonObject t : db.all("transactions")) {
                JsonObject term = terms.get(s(t, "sn"));
                if (term != null && owners.contains(i(term, "agentId"))) {
                    groups.computeIfAbsent(s(t, "transactionDate").substring(0, cut), k -> new TreeMap<>())
                            .merge(i(term, "terminalType"), d(t, "amount"), Double::sum);
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, TreeMap<Integer, Double>> g : groups.entrySet()) {
                JsonArray objs = new JsonArray();
                double total = 0;
                for (Map.Entry<Integer, Double> t : g.getValue().entrySet()) {
                    objs.add(obj("terminalName", typeName(t.getKey()), "amountTran", round2(t.getValue())));
                    total += t.getValue();
                }
                rows.add(obj("time", g.getKey(), "amount", round2(total), "objList", objs));
            }
            return obj("map", obj("totalNum", rows.size(), "list", arr(page(rows, c.p("pageNo"), false))));
        });
        put("transaction/user/queryTranChartMap", false, c -> {
            int me = c.me();
            Set<Integer> self = Collections.singleton(me);
            Set<Integer> team = descendants(me);
            JsonArray thisSelf = new JsonArray();
            JsonArray thisTeam = new JsonArray();
            for (JsonObject type : db.all("terminalTypes")) {
                int tt = i(type, "terminalType");
                thisSelf.add(obj("terminalName", s(type, "terminalName"), "terminalType", tt,
                        "amountTran", round2(volume(self, tt, dt -> dt.startsWith(Store.month(0))))));
                thisTeam.add(obj("terminalName", s(type, "terminalName"), "terminalType", tt,
                        "amountTran", round2(volume(team, tt, dt -> dt.startsWith(Store.month(0))))));
            }
            return obj("thisTranSelf", thisSelf, "thisTranTeam", thisTeam,
                    "lastTranColumnar", arr(Collections.singletonList(obj("lastTran", weeks(self, team, -1)))),
                    "lastTwoTranColumnar", arr(Collections.singletonList(obj("lastTwo", weeks(self, team, -2)))));
        });
        put("flow/user/queryMonthProfitSumList", false, c -> {
            List<JsonObject> income = new ArrayList<>();
            for (JsonObject f : flows(c.me())) {
                if (i(f, "supportType") == 2) {
                    income.add(f);
                }
            }
            JsonArray months = new JsonArray();
            for (int m = -5; m <= 0; m++) {
                String month = Store.month(m);
                months.add(obj("month", month, "amount",
                        round2(sum(income, f -> s(f, "createTime").startsWith(month)))));
            }
            return obj("totalAmount", round2(sum(income, f -> true)), "monthList", months);
        });
        put("flow/user/queryActivInfoList", false, c -> {
            TreeMap<String, TreeMap<String, List<JsonObject>>> months = new TreeMap<>(Collections.reverseOrder());
            for (JsonObject f : flows(c.me())) {
                if (i(f, "accountType") == 5) {
                    String day = s(f, "createTime").substring(0, 10);
                    months.computeIfAbsent(day.substring(0, 7), k -> new TreeMap<>(Collections.reverseOrder()))
                            .computeIfAbsent(day, k -> new ArrayList<>()).add(f);
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, TreeMap<String, List<JsonObject>>> m : months.entrySet()) {
                JsonArray days = new JsonArray();
                double monthSum = 0;
                for (Map.Entry<String, List<JsonObject>> day : m.getValue().entrySet()) {
                    JsonArray terms = new JsonArray();
                    double daySum = 0;
                    for (JsonObject f : day.getValue()) {
                        terms.add(obj("terminalName", typeName(i(f, "terminalType")), "sn", s(f, "sn"),
                                "amount", d(f, "amount")));
                        daySum += d(f, "amount");
                    }
                    monthSum += daySum;
                    days.add(obj("dayTime", day.getKey(), "dayAmountSum", round2(daySum), "terminalList", terms));
                }
                list.add(obj("time", m.getKey(), "amount", round2(monthSum), "objList", days));
            }
            return obj("list", list);
        });
        put("flow/user/queryOtherAmountList", false, c -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : flows(c.me())) {
                if (i(f, "accountType") >= 7 && i(f, "accountType") <= 9) {
                    list.add(f);
                }
            }
            return obj("list", list);
        });
        put("flow/user/queryCardList", false, c -> {
            // No cardState: the new applications (the app's 新进件 tab labels every row so).
            String state = c.p("cardState").isEmpty() ? "NEW" : c.p("cardState");
            String text = c.p("parms");
            List<JsonObject> list = db.where("cardApplications", a -> i(a, "agentId") == c.me()
                    && state.equals(s(a, "cardState"))
                    && (text.isEmpty() || (s(a, "name") + s(a, "phone") + cardName(a)).contains(text)));
            sortBy(list, "createDate", true);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : page(list, c.p("pageNo"), true)) {
                JsonObject card = db.find("cards", "cardId", s(a, "cardId"));
                rows.add(obj("applyId", i(a, "applyId"), "name", s(a, "name"), "phone", s(a, "phone"),
                        "sfzId", s(a, "sfzId"), "cardState", s(a, "cardState"), "createDate", s(a, "createDate"),
                        "bankeName", s(card, "bankName"), "proName", s(card, "cardName")));
            }
            return obj("list", arr(rows));
        });
        put("flow/user/queryCardRewardMap", false, c -> {
            String month = c.p("monthTime").isEmpty() ? Store.month(0) : c.p("monthTime");
            if (month.matches("\\d{4}-\\d")) {
                month = month.substring(0, 5) + "0" + month.substring(5);
            }
            final String m = month;
            List<JsonObject> rewards = cardRewards(c.me());
            return obj("allProfit", round2(sum(rewards, r -> true, "money")),
                    "allSelfCount", count(rewards, r -> i(r, "self") == 1),
                    "monthSelfProfit", round2(sum(rewards, r -> i(r, "self") == 1 && s(r, "createTime").startsWith(m), "money")),
                    "monthSelfCount", count(rewards, r -> i(r, "self") == 1 && s(r, "createTime").startsWith(m)),
                    "monthTeamProfit", round2(sum(rewards, r -> i(r, "self") == 2 && s(r, "createTime").startsWith(m), "money")),
                    "monthTeamCount", count(rewards, r -> i(r, "self") == 2 && s(r, "createTime").startsWith(m)));
        });
        // Card-referral profit (RecommendCardActivity): the days with rewards, newest first and paged,
        // each page grouped by month {time, amount, objList[{dayTime, self/team Count and Profit}]}.
        put("user/getRecommendCardList", false, c -> {
            List<JsonObject> rewards = cardRewards(c.me());
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject r : rewards) {
                JsonObject day = days.computeIfAbsent(s(r, "createTime").substring(0, 10), k -> obj("dayTime", k,
                        "selfCount", 0, "selfProfit", 0.0, "teamCount", 0, "teamProfit", 0.0));
                String who = i(r, "self") == 1 ? "self" : "team";
                day.addProperty(who + "Count", i(day, who + "Count") + 1);
                day.addProperty(who + "Profit", round2(d(day, who + "Profit") + d(r, "money")));
            }
            Map<String, JsonObject> months = new LinkedHashMap<>();
            for (JsonObject day : page(new ArrayList<>(days.values()), c.p("pageNo"), true)) {
                String m = s(day, "dayTime").substring(0, 7);
                months.computeIfAbsent(m, k -> obj("time", k, "amount", round2(sum(rewards,
                        r -> s(r, "month").equals(k), "money")), "objList", new JsonArray()))
                        .getAsJsonArray("objList").add(day);
            }
            return obj("totalAmount", round2(sum(rewards, r -> true, "money")), "list", arr(months.values()));
        });
        put("flow/user/queryFlowTaskList", false, c -> {
            List<JsonObject> list = db.where("withdrawals", w -> i(w, "agentId") == c.me());
            sortBy(list, "createTime", true);
            JsonArray rows = new JsonArray();
            for (JsonObject w : page(list, c.p("pageNo"), true)) {
                rows.add(pick(w, "takeId", "createTime", "takeAmount", "charge", "bankNo", "state"));
            }
            return obj("list", rows);
        });
        put("sys/user/withdrawInfo", false, c -> {
            JsonObject settings = db.settings();
            JsonObject card = defaultCard(c.me());
            return obj("amount", d(c.agent, "availableAmount"), "chargeAmount", d(settings, "withdrawChargeAmount"),
                    "chargeRate", s(settings, "withdrawChargeRate"), "minAmount", d(settings, "withdrawMinAmount"),
                    "bank", card == null ? null : bankJson(card));
        });
        put("sys/user/takeMoney", true, c -> {
            JsonObject a = c.agent;
            JsonObject card = findCard(c.me(), c.need("bankNo", "银行卡"));
            if (card == null) {
                throw fail("请选择本人的银行卡");
            }
            double money;
            try {
                money = Double.parseDouble(c.need("money", "提现金额"));
            } catch (NumberFormatException e) {
                throw fail("提现金额不正确");
            }
            JsonObject settings = db.settings();
            if (money < d(settings, "withdrawMinAmount")) {
                throw fail("每笔最低提取" + d(settings, "withdrawMinAmount") + "元");
            }
            if (money > d(a, "availableAmount")) {
                throw fail("可提现余额不足");
            }
            checkPayPassword(a, c.p("password"));
            double rate = Double.parseDouble(s(settings, "withdrawChargeRate").replace("%", "")) / 100;
            a.addProperty("availableAmount", round2(d(a, "availableAmount") - money));
            db.insert("withdrawals", "takeId", obj("agentId", c.me(), "bankNo", s(card, "bankNo"),
                    "takeAmount", round2(money), "charge", round2(money * rate + d(settings, "withdrawChargeAmount")),
                    "createTime", Store.now(), "state", "PENDING"));
            addFlow(c.me(), 1, 1, round2(money), "");
            return obj("msg", "提现申请已提交");
        });
    }

    private JsonObject monthMap(List<Share> shares, boolean self) {
        double[] m = new double[3];
        for (Share sh : shares) {
            if (sh.self == self) {
                for (int k = 0; k < 3; k++) {
                    if (sh.date.startsWith(Store.month(-k))) {
                        m[k] += sh.profit;
                    }
                }
            }
        }
        Calendar now = Calendar.getInstance();
        double estimate = m[0] / now.get(Calendar.DAY_OF_MONTH) * now.getActualMaximum(Calendar.DAY_OF_MONTH);
        return obj("lastTwoAmount", round2(m[2]), "lastAmount", round2(m[1]), "with", round2(m[0]),
                "nextAmount", round2(estimate));
    }

    /** Four weekly self/team volumes (days 1-7, 8-14, 15-21, 22-end) of the month at the offset. */
    private JsonArray weeks(Set<Integer> self, Set<Integer> team, int monthOffset) {
        String month = Store.month(monthOffset);
        JsonArray out = new JsonArray();
        for (int w = 0; w < 4; w++) {
            final int from = w * 7 + 1;
            final int to = w == 3 ? 31 : from + 6;
            Predicate<String> when = dt -> {
                if (!dt.startsWith(month)) {
                    return false;
                }
                int day = Integer.parseInt(dt.substring(8, 10));
                return day >= from && day <= to;
            };
            out.add(obj("selfAmount", round2(volume(self, when)), "teamAmount", round2(volume(team, when))));
        }
        return out;
    }

    // ------------------------------------------------------------------ 7.7 bank cards, 7.8 notices

    private void bankAndNoticePaths() {
        put("bank/user/queryBankList", false, c -> {
            List<JsonObject> list = db.where("banks", b -> i(b, "agentId") == c.me());
            sortBy(list, "isDefault", false);
            JsonArray rows = new JsonArray();
            for (JsonObject b : list) {
                rows.add(bankJson(b));
            }
            return obj("bank_list", rows);
        });
        put("bank/user/insertBank", true, c -> {
            String name = c.need("cardName", "持卡人姓名");
            String no = c.need("bankNo", "银行卡号").replace(" ", "");
            String phone = c.need("phone", "预留手机号");
            String code = c.need("vCode", "验证码");
            if (!no.matches("\\d{12,19}")) {
                throw fail("银行卡号格式不正确");
            }
            if (findCard(c.me(), no) != null) {
                throw fail("该银行卡已绑定");
            }
            checkSms(phone, "i_bank", code);
            addCard(c.me(), name, no, "", c.p("lineNo"), phone, "1".equals(c.p("isDefault")));
            return obj("msg", "银行卡添加成功");
        });
        put("bank/user/delBankById", true, c -> {
            JsonObject b = myCard(c);
            db.all("banks").remove(b);
            List<JsonObject> rest = db.where("banks", r -> i(r, "agentId") == c.me());
            if (i(b, "isDefault") == 1 && !rest.isEmpty()) {
                rest.get(0).addProperty("isDefault", 1);
            }
            return obj("msg", "银行卡已删除");
        });
        put("bank/user/infoBankById", false, c -> obj("bank", bankJson(myCard(c))));
        put("notice/user/getMessageNoticeCount", false, c -> {
            String since = Store.day(-3);
            return obj("sysCount", count(db.all("notices"), n -> !isRead(c.me(), n)),
                    "assCount", count(flows(c.me()), f -> i(f, "accountType") <= 8
                            && s(f, "createTime").compareTo(since) >= 0),
                    "disCount", db.where("allotments", n -> i(n, "acceptAgentId") == c.me()
                            && i(n, "isAccept") == 1).size());
        });
        put("notice/user/querySysNoticeList", false, c -> {
            List<JsonObject> list = new ArrayList<>(db.all("notices"));
            sortBy(list, "createDate", true);
            JsonArray rows = new JsonArray();
            for (JsonObject n : list) {
                JsonObject row = noticeJson(n);
                row.addProperty("isRead", isRead(c.me(), n) ? "是" : "否");
                rows.add(row);
            }
            return obj("list", rows);
        });
        put("notice/user/queryAssList", false, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : flows(c.me())) {
                if (i(f, "accountType") <= 8) {
                    list.add(f);
                }
            }
            return obj("list", arr(page(list, c.p("pageNo"), true)));
        });
        put("notice/user/queryCarouselNoticeList", false, c -> {
            List<JsonObject> list = db.where("notices", n -> b(n, "carousel"));
            sortBy(list, "createDate", true);
            JsonArray rows = new JsonArray();
            for (JsonObject n : list) {
                rows.add(noticeJson(n));
            }
            return obj("list", rows);
        });
    }

    private JsonObject bankJson(JsonObject b) {
        return pick(b, "bankId", "agentId", "cardName", "bankNo", "bankName", "bankCode", "lineNo", "phone",
                "isDefault", "isShow", "createDate");
    }

    private JsonObject defaultCard(int agentId) {
        JsonObject first = null;
        for (JsonObject b : db.all("banks")) {
            if (i(b, "agentId") == agentId) {
                if (i(b, "isDefault") == 1) {
                    return b;
                }
                first = first == null ? b : first;
            }
        }
        return first;
    }

    private JsonObject findCard(int agentId, String bankNo) {
        for (JsonObject b : db.all("banks")) {
            if (i(b, "agentId") == agentId && bankNo.replace(" ", "").equals(s(b, "bankNo"))) {
                return b;
            }
        }
        return null;
    }

    private JsonObject myCard(Call c) {
        return own(c, db.find("banks", "bankId", number(c.need("bankId", "银行卡编号"))), "银行卡不存在");
    }

    /** Binds a card; the bank comes from the card number's prefix unless one is given. */
    private void addCard(int agentId, String holder, String no, String bankName, String lineNo, String phone,
                         boolean asDefault) {
        String bank = bankName;
        String code = "";
        int best = 0;
        for (JsonObject bin : db.all("bankBins")) {
            String prefix = s(bin, "prefix");
            if (no.startsWith(prefix) && prefix.length() > best) {
                best = prefix.length();
                code = s(bin, "bankCode");
                bank = bankName.isEmpty() ? s(bin, "bankName") : bankName;
            }
        }
        boolean first = defaultCard(agentId) == null;
        if (asDefault || first) {
            for (JsonObject b : db.all("banks")) {
                if (i(b, "agentId") == agentId) {
                    b.addProperty("isDefault", 2);
                }
            }
        }
        db.insert("banks", "bankId", obj("agentId", agentId, "cardName", holder, "bankNo", no,
                "bankName", bank.isEmpty() ? "银行卡" : bank, "bankCode", code, "lineNo", lineNo, "phone", phone,
                "isDefault", asDefault || first ? 1 : 2, "isShow", 1, "createDate", Store.now()));
    }

    private boolean isRead(int agentId, JsonObject notice) {
        return !db.where("noticeReads", r -> i(r, "agentId") == agentId
                && s(r, "sysNoticeNo").equals(s(notice, "sysNoticeNo"))).isEmpty();
    }

    /** Marks a system notice read for the agent of the token (the notice page calls this). */
    JsonObject readNotice(String token, String sysNoticeNo) {
        synchronized (db) {
            JsonObject n = db.find("notices", "sysNoticeNo", sysNoticeNo);
            JsonObject a = agentOfToken(token);
            if (n != null && a != null && !isRead(i(a, "agentId"), n)) {
                db.all("noticeReads").add(obj("agentId", i(a, "agentId"), "sysNoticeNo", sysNoticeNo));
            }
            return n;
        }
    }

    private JsonObject noticeJson(JsonObject n) {
        return pick(n, "sysNoticeNo", "titles", "content", "coverImg", "createDate", "jumpUrl", "isShow", "deptId");
    }

    // ------------------------------------------------------------------ 7.9 other

    private void otherPaths() {
        put("getIndexOther", false, c -> obj(
                "headBannerList", rows("headBanners", "bannerId", "imgUrl", "jumpUrl", "title"),
                "indexMenuList", rows("menus", "menuId", "name", "img", "state"),
                "bottomBannerList", rows("bottomBanners", "imgUrl", "jumpUrl", "title", "state"),
                "activityBannerList", rows("activityBanners", "imgUrl", "jumpUrl", "title")));
        put("getIndexAdv", false, c -> obj("flag", b(db.settings(), "showAdv")));
        put("transaction/user/getIndexTransaction", false, c -> {
            Predicate<String> when = period(c.p("type"));
            int me = c.me();
            Set<Integer> group = group(me);
            Set<Integer> team = descendants(me);
            return obj("teamAmountSum", round2(volume(group, when)),
                    "agentAddCount", db.where("agents", a -> team.contains(i(a, "agentId"))
                            && when.test(s(a, "createTime"))).size(),
                    "merchantAddCount", db.where("merchants", m -> group.contains(i(m, "agentId"))
                            && when.test(s(m, "createDate"))).size(),
                    "byTerminalCount", db.where("terminals", t -> group.contains(i(t, "agentId"))
                            && when.test(s(t, "createDate"))).size(),
                    "terminalActCount", db.where("terminals", t -> group.contains(i(t, "agentId"))
                            && when.test(s(t, "activationDate"))).size());
        });
        put("lession/getLessionHeader", false, c -> obj("lession",
                obj("imgUrl", s(db.settings(), "lessionHeaderImg"))));
        put("lession/getLessionList", false, c -> {
            String type = c.p("type");
            JsonArray list = new JsonArray();
            for (JsonObject l : db.where("lessions", l -> type.isEmpty() || type.equals(s(l, "type")))) {
                list.add(pick(l, "bannerId", "title", "imgUrl", "jumpUrl", "type"));
            }
            return obj("list", list);
        });
        put("work/user/insertWorkApply", true, c -> {
            c.need("content", "问题描述");
            if (!c.p("types").matches("[123]")) {
                throw fail("请选择问题类型");
            }
            workOrder(c, "APPLY", "content", "types", "deptId", "logPhone");
            return obj("msg", "提交成功，我们会尽快处理");
        });
    }

    private JsonArray rows(String table, String... keys) {
        JsonArray out = new JsonArray();
        for (JsonObject r : db.all(table)) {
            out.add(pick(r, keys));
        }
        return out;
    }

    // ------------------------------------------------------------------ 8. legacy wx/*.do

    private void legacyPaths() {
        wx.put("sendRegisterSmsCode", c -> {
            String phone = c.need("phone", "手机号");
            if (db.find("agents", "phone", phone) != null) {
                throw fail("该手机号已注册");
            }
            sendSms(phone, "register");
            return null;
        });
        wx.put("insertUserAndAgent", c -> {
            requireSession(c);
            String phone = c.need("account", "手机号");
            String password = plain(c.need("password", "密码"));
            if (!password.equals(plain(c.p("password2")))) {
                throw fail("两次输入的密码不一致");
            }
            if (db.find("agents", "phone", phone) != null) {
                throw fail("该手机号已注册");
            }
            checkSms(phone, "register", c.need("smsCode", "验证码"));
            newAgent(c.me(), c.need("userName", "姓名"), phone, password);
            return null;
        });
        wx.put("sendBankSmsCode", c -> {
            sendSms(c.need("phone", "手机号"), "i_bank");
            return null;
        });
        wx.put("ensureCard", c -> {
            requireSession(c);
            String name = c.need("name", "姓名");
            String no = c.need("bankNo", "银行卡号").replace(" ", "");
            String phone = c.need("phone", "手机号");
            String pay = plain(c.need("wPassword", "支付密码"));
            if (!pay.equals(plain(c.p("cPassword")))) {
                throw fail("两次输入的支付密码不一致");
            }
            checkSms(phone, "i_bank", c.need("vCode", "验证码"));
            JsonObject a = c.agent;
            a.addProperty("payPassword", pay);
            a.addProperty("realName", VERIFIED);
            a.addProperty("trueName", name);
            a.addProperty("idCard", c.p("nameCard"));
            a.addProperty("idCardFrontImg", c.p("idCardFrontImgUrl"));
            a.addProperty("idCardBackImg", c.p("idCardBackImgUrl"));
            if (findCard(c.me(), no) == null) {
                addCard(c.me(), name, no, "", c.p("lineNo"), phone, true);
            }
            return null;
        });
        wx.put("findLoginUserInfo", c -> {
            requireSession(c);
            return obj("id", c.me(), "name", s(c.agent, "name"), "imgUrl", s(c.agent, "headImg"));
        });
        wx.put("selectQrCodeInfo", c -> {
            JsonObject a = agent(Integer.parseInt(number(c.need("id", "代理编号"))));
            if (a == null) {
                throw fail("代理不存在");
            }
            return pick(a, "registerQrImg", "creditCardQrImg");
        });
        wx.put("findNextAgentByPhone", c -> {
            requireSession(c);
            String phone = c.need("phone", "手机号");
            for (int id : descendants(c.me())) {
                if (phone.equals(s(agent(id), "phone"))) {
                    return obj("id", id, "name", name(id));
                }
            }
            throw fail("未找到该手机号的下级代理");
        });
        wx.put("getTerminals", c -> {
            requireSession(c);
            String state = c.p("state");
            String start = c.p("startTerminalCode");
            String end = c.p("endTerminalCode");
            String model = c.p("model");
            List<JsonObject> list = db.where("terminals", t -> i(t, "agentId") == c.me()
                    && (state.isEmpty() || ("1".equals(state) == (i(t, "isActivation") == 2)))
                    && (start.isEmpty() || s(t, "sn").compareTo(start) >= 0)
                    && (end.isEmpty() || s(t, "sn").compareTo(end) <= 0)
                    && (model.isEmpty() || model.equals(s(t, "model"))));
            sortBy(list, "sn", false);
            int size = c.p("pageSize").isEmpty() ? 10 : Integer.parseInt(number(c.p("pageSize")));
            int pageNo = c.p("pageNo").isEmpty() ? 1 : Integer.parseInt(number(c.p("pageNo")));
            JsonArray rows = new JsonArray();
            for (int k = (pageNo - 1) * size; k >= 0 && k < Math.min(list.size(), pageNo * size); k++) {
                JsonObject t = list.get(k);
                rows.add(obj("model", s(t, "model"), "terminalCode", s(t, "sn"),
                        "status", i(t, "isActivation") == 2 ? "1" : "0"));
            }
            return obj("totalCount", list.size(), "totalPage", (list.size() + size - 1) / size, "list", rows);
        });
        wx.put("allotTerminals", c -> {
            requireSession(c);
            JsonObject to = agent(Integer.parseInt(number(c.need("agentid", "接收代理"))));
            if (to == null || !descendants(c.me()).contains(i(to, "agentId"))) {
                throw fail("接收代理不在您的团队中");
            }
            allot(c.me(), i(to, "agentId"), c.need("startTerminalCode", "起始编号"),
                    c.need("endTerminalCode", "结束编号"), "");
            return null;
        });
        wx.put("getMachineType", c -> {
            // The caller skips the first two entries (the list's headings).
            JsonArray list = new JsonArray();
            list.add("机具型号");
            list.add("全部");
            for (JsonObject m : db.all("models")) {
                list.add(s(m, "model"));
            }
            return list;
        });
        wx.put("getAgentById", c -> {
            requireSession(c);
            JsonArray list = new JsonArray();
            for (JsonObject a : children(c.me())) {
                list.add(obj("id", i(a, "agentId"), "name", s(a, "name")));
            }
            return list;
        });
        wx.put("isReceiveTerminal", c -> {
            requireSession(c);
            return new JsonPrimitive(!db.where("allotments", n -> i(n, "acceptAgentId") == c.me()
                    && i(n, "isAccept") == 1).isEmpty());
        });
        wx.put("getMposMerchantsBysessionid", c -> {
            requireSession(c);
            // The app sends the agent's own name as merchantName, so it filters nothing.
            List<JsonObject> list = db.where("merchants", m -> i(m, "agentId") == c.me());
            sortBy(list, "createDate", true);
            int size = c.p("pageSize").isEmpty() ? 10 : Integer.parseInt(number(c.p("pageSize")));
            int pageNo = c.p("pageNo").isEmpty() ? 1 : Integer.parseInt(number(c.p("pageNo")));
            JsonArray rows = new JsonArray();
            for (int k = (pageNo - 1) * size; k >= 0 && k < Math.min(list.size(), pageNo * size); k++) {
                JsonObject m = list.get(k);
                rows.add(obj("merchantName", s(m, "merchantName"), "terminalCode", s(m, "sn"), "phone", s(m, "phone"),
                        "status", i(m, "isActivation") == 2 ? "1" : "0",
                        "sameMonthMoney", round2(snVolume(s(m, "sn"), dt -> dt.startsWith(Store.month(0))))));
            }
            return obj("dayCount", count(db.all("merchants"), m -> i(m, "agentId") == c.me()
                            && s(m, "createDate").startsWith(Store.day(0))),
                    "mouthMoney", round2(volume(Collections.singleton(c.me()), dt -> dt.startsWith(Store.month(0)))),
                    "pagination", obj("totalCount", list.size(), "totalPage", (list.size() + size - 1) / size,
                            "list", rows));
        });
        wx.put("getExpandProfitList", c -> {
            requireSession(c);
            TreeMap<String, Double> days = new TreeMap<>(Collections.reverseOrder());
            for (Share sh : shares(c.me())) {
                if (sh.self && sh.date.startsWith(Store.month(0))) {
                    days.merge(sh.date, sh.profit, Double::sum);
                }
            }
            JsonArray list = new JsonArray();
            double total = 0;
            for (Map.Entry<String, Double> e : days.entrySet()) {
                list.add(obj("dateTimeDay", e.getKey(), "expandProfit", round2(e.getValue())));
                total += e.getValue();
            }
            return obj("time", Store.month(0), "count", round2(total), "expandProfitLists", list);
        });
    }

    private static void requireSession(Call c) {
        if (c.agent == null) {
            throw new Fail("9999", "登录已失效，请重新登录");
        }
    }

    // ------------------------------------------------------------------ agents and volumes

    private JsonObject agent(int id) {
        return db.find("agents", "agentId", id);
    }

    private String name(int id) {
        return s(agent(id), "name");
    }

    private List<JsonObject> children(int id) {
        return db.where("agents", a -> i(a, "pid") == id && i(a, "agentId") != id);
    }

    /** Every agent below the given one. */
    private Set<Integer> descendants(int id) {
        Set<Integer> out = new HashSet<>();
        List<Integer> todo = new ArrayList<>(Collections.singletonList(id));
        while (!todo.isEmpty()) {
            int next = todo.remove(0);
            for (JsonObject a : children(next)) {
                if (out.add(i(a, "agentId"))) {
                    todo.add(i(a, "agentId"));
                }
            }
        }
        return out;
    }

    /** The agent and everyone below. */
    private Set<Integer> group(int id) {
        Set<Integer> out = descendants(id);
        out.add(id);
        return out;
    }

    private Map<String, JsonObject> terminalsBySn() {
        Map<String, JsonObject> out = new HashMap<>();
        for (JsonObject t : db.all("terminals")) {
            out.put(s(t, "sn"), t);
        }
        return out;
    }

    private String typeName(int type) {
        JsonObject t = db.find("terminalTypes", "terminalType", type);
        return t == null ? "其他" : s(t, "terminalName");
    }

    /** Trade volume on the terminals of the given agents, on dates the test accepts. */
    private double volume(Collection<Integer> owners, Predicate<String> when) {
        return volume(owners, 0, when);
    }

    private double volume(Collection<Integer> owners, int terminalType, Predicate<String> when) {
        Map<String, JsonObject> terms = terminalsBySn();
        double sum = 0;
        for (JsonObject t : db.all("transactions")) {
            JsonObject term = terms.get(s(t, "sn"));
            if (term != null && owners.contains(i(term, "agentId"))
                    && (terminalType == 0 || i(term, "terminalType") == terminalType)
                    && when.test(s(t, "transactionDate"))) {
                sum += d(t, "amount");
            }
        }
        return sum;
    }

    private double snVolume(String sn, Predicate<String> when) {
        return sum(db.where("transactions", t -> sn.equals(s(t, "sn"))), t -> when.test(s(t, "transactionDate")),
                "amount");
    }

    /** "1" yesterday, "2" this month. */
    private static Predicate<String> period(String type) {
        String prefix = "1".equals(type) ? Store.day(-1) : Store.month(0);
        return dt -> dt.startsWith(prefix);
    }

    // ------------------------------------------------------------------ profit

    /** One agent's profit from one transaction: its own (self) or from the team below. */
    private static final class Share {
        String date;
        int type;
        double tran;
        double profit;
        boolean self;
        boolean vip;
        String sn;
    }

    private double rate(int agentId, boolean vip) {
        JsonArray rates = db.settings().getAsJsonArray("levelRates");
        int lv = Math.max(0, Math.min(rates.size() - 1, i(agent(agentId), "lv")));
        return rates.get(lv).getAsDouble() + (vip ? d(db.settings(), "vipExtraRate") : 0);
    }

    /**
     * Profit shares of an agent. The owner of a terminal earns its level's rate on each trade;
     * each agent above earns the difference between its own rate and the highest rate below it.
     */
    private List<Share> shares(int agentId) {
        Map<String, JsonObject> terms = terminalsBySn();
        List<Share> out = new ArrayList<>();
        for (JsonObject t : db.all("transactions")) {
            JsonObject term = terms.get(s(t, "sn"));
            if (term == null) {
                continue;
            }
            int owner = i(term, "agentId");
            boolean vip = b(t, "vip");
            double amount = d(t, "amount");
            double below = rate(owner, vip);
            double profit = 0;
            boolean self = owner == agentId;
            if (self) {
                profit = amount * below;
            } else {
                int cur = owner;
                while (profit == 0) {
                    int pid = i(agent(cur), "pid");
                    if (pid == 0 || pid == cur) {
                        break;
                    }
                    double r = rate(pid, vip);
                    if (pid == agentId) {
                        profit = amount * Math.max(0, r - below);
                        break;
                    }
                    below = Math.max(below, r);
                    cur = pid;
                }
            }
            if (profit > 0) {
                Share sh = new Share();
                sh.date = s(t, "transactionDate").substring(0, 10);
                sh.type = i(term, "terminalType");
                sh.tran = amount;
                sh.profit = profit;
                sh.self = self;
                sh.vip = vip;
                sh.sn = s(t, "sn");
                out.add(sh);
            }
        }
        return out;
    }

    /** Card-referral rewards: my approved referrals (self 1) and my team's (self 2), newest first. */
    private List<JsonObject> cardRewards(int agentId) {
        Set<Integer> team = descendants(agentId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : db.where("cardApplications", a -> "SUCCESS".equals(s(a, "cardState")))) {
            int owner = i(a, "agentId");
            if (owner != agentId && !team.contains(owner)) {
                continue;
            }
            JsonObject card = db.find("cards", "cardId", s(a, "cardId"));
            boolean self = owner == agentId;
            out.add(obj("applyId", i(a, "applyId"), "name", s(a, "name"), "phone", s(a, "phone"),
                    "cardName", s(card, "cardName"), "bankName", s(card, "bankName"),
                    "money", d(card, self ? "reward" : "teamReward"), "createTime", s(a, "createDate"),
                    "month", s(a, "createDate").substring(0, 7), "self", self ? 1 : 2,
                    "agentName", name(owner)));
        }
        sortBy(out, "createTime", true);
        return out;
    }

    private String cardName(JsonObject application) {
        JsonObject card = db.find("cards", "cardId", s(application, "cardId"));
        return s(card, "bankName") + s(card, "cardName");
    }

    /**
     * Account flows of an agent, newest first: the stored ones (1 withdrawal, 2 shop spend, 7 other,
     * 8 LeShua VIP, 9 Lakala box, 10 activity) and those that follow from the data (3 own profit and
     * 4 team profit per day, 5 activation cash-back per terminal, 6 card-referral rewards).
     */
    private List<JsonObject> flows(int agentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : db.where("flows", f -> i(f, "agentId") == agentId)) {
            out.add(f.deepCopy());
        }
        TreeMap<String, double[]> days = new TreeMap<>();
        for (Share sh : shares(agentId)) {
            double[] v = days.computeIfAbsent(sh.date, k -> new double[4]);
            v[sh.self ? 0 : 2] += sh.profit;
            v[sh.self ? 1 : 3] += sh.tran;
        }
        for (Map.Entry<String, double[]> e : days.entrySet()) {
            for (int k = 0; k < 2; k++) {
                double profit = e.getValue()[k * 2];
                if (profit > 0) {
                    out.add(obj("accountFlowId", 0, "agentId", agentId, "accountType", 3 + k, "supportType", 2,
                            "amount", round2(profit), "profit", round2(e.getValue()[k * 2 + 1]),
                            "createTime", e.getKey() + " 23:59:59", "sn", "", "belId", ""));
                }
            }
        }
        for (JsonObject t : db.where("terminals", t -> i(t, "agentId") == agentId && i(t, "isActivation") == 2)) {
            double cash = d(db.find("terminalTypes", "terminalType", i(t, "terminalType")), "activAmount");
            out.add(obj("accountFlowId", 0, "agentId", agentId, "accountType", 5, "supportType", 2, "amount", cash,
                    "profit", cash, "createTime", s(t, "activationDate"), "sn", s(t, "sn"),
                    "terminalType", i(t, "terminalType"), "belId", ""));
        }
        for (JsonObject r : cardRewards(agentId)) {
            out.add(obj("accountFlowId", 0, "agentId", agentId, "accountType", 6, "supportType", 2,
                    "amount", d(r, "money"), "profit", d(r, "money"), "createTime", s(r, "createTime"), "sn", "",
                    "belId", s(r, "applyId")));
        }
        sortBy(out, "createTime", true);
        return out;
    }

    private void addFlow(int agentId, int type, int support, double amount, String sn) {
        db.insert("flows", "accountFlowId", obj("agentId", agentId, "accountType", type, "supportType", support,
                "amount", amount, "profit", amount, "createTime", Store.now(), "sn", sn, "belId", ""));
    }

    // ------------------------------------------------------------------ small helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            Object v = kv[k + 1];
            String key = (String) kv[k];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else if (v != null) {
                o.addProperty(key, v.toString());
            }
        }
        return o;
    }

    static JsonArray arr(Collection<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject r : rows) {
            out.add(r);
        }
        return out;
    }

    /** A page of the list; an empty pageNo means the whole list. */
    private <T> List<T> page(List<T> all, String pageNo, boolean zeroBased) {
        if (pageNo.isEmpty()) {
            return all;
        }
        int size = Math.max(1, i(db.settings(), "pageSize"));
        int index = Math.max(0, Integer.parseInt(number(pageNo)) - (zeroBased ? 0 : 1));
        int from = Math.min(all.size(), index * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static String number(String text) {
        if (!text.matches("-?\\d+")) {
            throw fail("参数格式不正确: " + text);
        }
        return text;
    }

    private static void sortBy(List<JsonObject> rows, String key, boolean descending) {
        Comparator<JsonObject> cmp = (a, b) -> {
            JsonElement x = a.get(key);
            JsonElement y = b.get(key);
            if (x != null && y != null && x.isJsonPrimitive() && y.isJsonPrimitive()
                    && x.getAsJsonPrimitive().isNumber() && y.getAsJsonPrimitive().isNumber()) {
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            }
            return s(a, key).compareTo(s(b, key));
        };
        rows.sort(descending ? cmp.reversed() : cmp);
    }

    private static int count(Collection<JsonObject> rows, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonObject r : rows) {
            if (test.test(r)) {
                n++;
            }
        }
        return n;
    }

    private static double sum(Collection<JsonObject> rows, Predicate<JsonObject> test) {
        return sum(rows, test, "amount");
    }

    private static double sum(Collection<JsonObject> rows, Predicate<JsonObject> test, String key) {
        double total = 0;
        for (JsonObject r : rows) {
            if (test.test(r)) {
                total += d(r, key);
            }
        }
        return total;
    }

    private static String mask(String idCard) {
        return idCard.length() < 8 ? idCard
                : idCard.substring(0, 4) + "**********" + idCard.substring(idCard.length() - 4);
    }
}
