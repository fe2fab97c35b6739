/*
 * Keeps every table as a list of insertion-ordered maps in db, filled by the constructor from
 * seed.json, and answers requests through handlers that the constructor registers in routes under
 * the key "service path". ReplacementServer parses each request into a Req, looks up the handler
 * and returns whatever object it gives: a map or list sent as JSON, a String sent as text, or a
 * byte array sent as a file. insert numbers each new row one above the table's highest id, and eq
 * and n let ids and amounts match whether they arrive as numbers or as text. Handlers change rows
 * in place and take no locks of their own, so the caller must serialize access to the tables.
 */
package com.talnorel.healthapp.server;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.DoubleSummaryStatistics;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The endpoints of the servers the app talks to, working on in-memory tables that start from
 * seed.json (see ReplacementServer for what this stands in for). Services by host and port:
 * A = www.health-app.example:8000 (form field "data" with JSON), F = www.health-app.example:10000
 * (files), B = 203.0.113.10/.2/.1:3000, W = the watch back office on *.example:8080 (".action"),
 * V = the watch vendor api.aiqiangua.com:8888.
 */
public class Services {
    static final String FILES = "http://www.health-app.example:10000/";
    static final int PAGE = 15;
    static final ObjectMapper JSON = new ObjectMapper();

    /** One request: where it went and what it carried; a handler may set status and cookie. */
    static final class Req {
        String method, host, path;
        int port;
        Map<String, String> p = new HashMap<>();
        Map<String, Object> d = new LinkedHashMap<>();
        byte[] file;
        String fileName, cookie, setCookie;
        int status = 200;
        boolean py;
    }

    interface H {
        Object h(Req r) throws Exception;
    }

    final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    final Map<String, H> routes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> vendorSessions = new HashMap<>();
    final Map<String, Object> seed;
    final SecureRandom rnd = new SecureRandom();
    final byte[] signKey = new byte[32];

    @SuppressWarnings("unchecked")
    public Services() {
        rnd.nextBytes(signKey);
        try (InputStream in = Services.class.getResourceAsStream("seed.json")) {
            seed = JSON.readValue(in, Map.class);
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        for (String k : new String[]{"hospitals", "sects", "doctors", "tags", "evaluations", "clinics", "watches", "positions", "heartrates", "pressures"}) {
            for (Object o : (List<Object>) seed.get(k)) {
                Map<String, Object> row = map(o);
                if (row.containsKey("id")) t(k).add(row); else insert(k, row);
            }
        }
        for (Map<String, Object> w : t("watches")) w.putAll(m("account", "", "name", "", "heartRateStatus", 1, "pressureStatus", 1));
        for (Object o : (List<Object>) seed.get("banners")) {
            Map<String, Object> b = map(o);
            files.put(s(b, "image"), Base64.getDecoder().decode(s(b, "png")));
            insert("banners", m("image", FILES + s(b, "image")));
        }
        // doctors are users of the app too (the same id; they log in with the doctors' app)
        for (Map<String, Object> d : t("doctors")) {
            t("users").add(newUser(d.get("id"), s(d, "usermobile"), "", s(d, "name"), s(d, "image"), 1));
        }
        accounts();
        catalogue();
        consultations();
        thirdPort();
        watchBackOffice();
        on("V", "", this::vendor);
        on("F", "", this::fileServer);
    }

    void on(String service, String path, H h) {
        routes.put(service + " " + path, h);
    }

    // ---------------------------------------------------------------- A: accounts

    void accounts() {
        on("A", "/accounts/sms", r -> {
            String code = String.format("%06d", rnd.nextInt(1000000));
            insert("sms", m("phone", s(r.d, "phones"), "code", code, "time", now()));
            return msg("sms_success", code);
        });
        on("A", "/accounts/register", r -> register(r.d, s(r.d, "userpassword")));
        on("A", "/accounts/newregister", r -> register(r.d, ""));
        on("A", "/accounts/login", r -> {
            Map<String, Object> u = one("users", "usermobile", s(r.d, "useraccount"));
            if (u == null) return msg("error_no_such_user", new ArrayList<>());
            if (s(u, "userpassword").isEmpty() || !s(u, "userpassword").equalsIgnoreCase(s(r.d, "userpassword")))
                return msg("success_type_mistake", new ArrayList<>());
            u.put("isOnline", 1);
            Map<String, Object> o = pub(u);
            o.put("token", sign("rong:" + u.get("id")).substring(0, 24));
            return msg("login_success", List.of(o));
        });
        on("A", "/accounts/logout", r -> {
            Map<String, Object> u = one("users", "id", r.d.get("id"));
            if (u == null) return msg("error_no_such_user", null);
            u.put("isOnline", 0);
            return msg("logout_success", null);
        });
        on("A", "/accounts/changePassword", r -> {
            Map<String, Object> u = one("users", "usermobile", s(r.d, "usermobile"));
            if (u == null) return msg("error_no_such_user", null);
            u.put("userpassword", s(r.d, "userpassword"));
            return msg("change_success", pub(u));
        });
        // money: a balance starts at 0; only ReplacementServer.addBalance (a test's call) adds to it
        on("A", "/pay/addmoney", r -> msg("recharge_unpaid", pub(one("users", "id", r.d.get("id")))));
        on("A", "/pay/reducemoney", r -> {
            Map<String, Object> u = one("users", "id", r.d.get("id"));
            double money = n(r.d.get("money"));
            if (u == null || money <= 0 || n(u.get("money")) + 1e-9 < money) return msg("withdraw_not_enough", pub(u));
            u.put("money", Math.round((n(u.get("money")) - money) * 100) / 100.0);
            return msg("withdraw_success", pub(u));
        });
        on("A", "/pay/create", r -> {
            Map<String, Object> b = copy(r.d);
            b.putIfAbsent("paytime", now());
            return msg("create_bill_success", insert("bills", b));
        });
        H alipay = r -> {
            Map<String, Object> a = map(seed.get("alipay"));
            String no = "A" + System.currentTimeMillis() + rnd.nextInt(1000);
            insert("orders", m("channel", "alipay", "trade_no", no, "subject", s(r.d, "subject"), "price", s(r.d, "price"), "status", "unpaid"));
            String order = "partner=\"" + s(a, "partner") + "\"&seller_id=\"" + s(a, "seller") + "\"&out_trade_no=\"" + no
                    + "\"&subject=\"" + s(r.d, "subject") + "\"&body=\"" + s(r.d, "body") + "\"&total_fee=\"" + s(r.d, "price")
                    + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            return order + "&sign=\"" + URLEncoder.encode(sign(order), "UTF-8") + "\"&sign_type=\"HMAC-SHA256\"";
        };
        on("A", "/pay/alipayorder", alipay);
        on("A", "/JAVA-UTF-8/OrderServlet", alipay);
        // the billing service has no WeChat merchant account: every order is refused
        H wechat = r -> {
            insert("orders", m("channel", "wechat", "trade_no", s(r.d, "trade_no"), "subject", s(r.d, "subject"), "price", s(r.d, "total_fee"), "status", "refused"));
            return m("return_code", "FAIL", "return_msg", "商户未开通微信支付", "trade_no", s(r.d, "trade_no"));
        };
        on("A", "/pay/wechatorder", wechat);
        on("A", "/pay/wxorder", wechat);
        on("A", "/family/create", r -> {
            Map<String, Object> role = copy(r.d);
            role.remove("id");
            insert("roles", role);
            return msg("create_success", where("roles", "userId", role.get("userId")));
        });
        on("A", "/family/list", r -> msg("success", where("roles", "userId", r.d.get("id"))));
        on("A", "/family/delete", r -> msg(remove("roles", r.d.get("id")) ? "delete_success" : "error_no_such_role", null));
        on("A", "/feedback/create", r -> {
            Map<String, Object> f = copy(r.d);
            f.put("feedbacktime", System.currentTimeMillis());
            return msg("feedback_success", insert("feedback", f));
        });
        on("A", "/medicalrecord/list", r -> msg("success", where("records", "userid", r.d.get("id"))));
        on("A", "/medicalrecord/update", r -> {
            Map<String, Object> rec = one("records", "id", r.d.get("id"));
            if (rec == null) return msg("error_no_such_record", new ArrayList<>());
            r.d.remove("id");
            rec.putAll(r.d);
            return msg("update_success", List.of(rec));
        });
    }

    Object register(Map<String, Object> d, String password) {
        if (one("users", "usermobile", s(d, "usermobile")) != null) return msg("reg_user_exist", null);
        Map<String, Object> u = newUser(null, s(d, "usermobile"), password, d.containsKey("name") ? s(d, "name") : s(d, "usermobile"), s(d, "image"), 0);
        u.put("qqopen", s(d, "qqopen"));
        u.put("wxopen", s(d, "wxopen"));
        return msg("reg_success", pub(insert("users", u)));
    }

    static Map<String, Object> newUser(Object id, String mobile, String password, String name, String image, int type) {
        Map<String, Object> u = m("id", id, "usermobile", mobile, "userpassword", password, "name", name, "image", image, "usertype", type,
                "status", 0, "bonus", 0, "age", 0, "male", false, "isOnline", 0, "money", 0.0, "vip", 0, "signature", "", "address", "", "email", "");
        if (id == null) u.remove("id");
        return u;
    }

    /** A user as replies show it: everything but the password. */
    static Map<String, Object> pub(Map<String, Object> u) {
        if (u == null) return null;
        Map<String, Object> o = copy(u);
        o.remove("userpassword");
        return o;
    }

    // ---------------------------------------------------------------- A: hospitals, doctors, search

    void catalogue() {
        on("A", "/carousel/listAppCarousel", r -> msg("success", t("banners")));
        on("A", "/hospital/list", r -> msg("success", map(t("hospitals"), this::hospital)));
        on("A", "/sect/list", r -> msg("success", map(where("sects", "hospital_id", r.d.get("hosId")), x -> {
            Map<String, Object> o = copy(x);
            o.put("docnum", where("doctors", "sectId", x.get("id")).size());
            o.putIfAbsent("isvalid", true);
            return o;
        })));
        on("A", "/doctor/list", r -> msg("success", page(map(filter("doctors", d ->
                (n(r.d.get("hosId")) <= 0 || eq(d.get("hosId"), r.d.get("hosId"))) && (n(r.d.get("sectId")) <= 0 || eq(d.get("sectId"), r.d.get("sectId")))),
                this::doctor), r.d.get("num"))));
        on("A", "/doctor/listdoctor", r -> msg("success", page(map(where("doctors", "famous", true), this::doctor), r.d.get("num"))));
        on("A", "/doctor/doctorInfo", r -> {
            Map<String, Object> d = one("doctors", "id", r.d.get("userId"));
            if (d == null) return msg("error_no_such_doctor", m("doctorinfo", new ArrayList<>(), "items", new ArrayList<>()));
            return msg("success", m("doctorinfo", List.of(doctor(d)), "items", where("evaluations", "userto", d.get("id"))));
        });
        on("A", "/evaluation/list", r -> msg("success", where("evaluations", "userto", r.d.get("userto"))));
        on("A", "/evaluation/create", r -> {
            Map<String, Object> e = copy(r.d);
            e.remove("id");
            Map<String, Object> u = one("users", "id", e.get("userfrom"));
            e.put("useraccount", u == null ? "" : s(u, "usermobile"));
            e.put("createdAt", System.currentTimeMillis());
            return msg("evaluation_success", insert("evaluations", e));
        });
        // a famous doctor's clinic hours (seed, by weekday) as the bookable times of the coming week
        on("A", "/reservation/list", r -> {
            Map<String, Object> d = one("doctors", "id", r.d.get("userId"));
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> c : d == null ? new ArrayList<Map<String, Object>>() : where("clinics", "doctorId", d.get("id"))) {
                LocalDate day = LocalDate.now().plusDays(1);
                while (day.getDayOfWeek().getValue() != (int) n(c.get("weekday"))) day = day.plusDays(1);
                l.add(m("id", c.get("id"), "userId", d.get("id"), "charge", (int) n(d.get("reservationfee")), "availableAddress", c.get("address"),
                        "availableTime", millis(day, s(c, "start")), "availableTimeEnd", millis(day, s(c, "end"))));
            }
            l.sort(by("availableTime"));
            return msg("success", l);
        });
        on("A", "/search/listTag", r -> msg("success", t("tags")));
        on("A", "/search/search", r -> {
            String k = s(r.d, "data").trim().toLowerCase();
            Predicate<String> has = v -> v.toLowerCase().contains(k);
            return msg("success", m(
                    "doctor", map(t("doctors"), this::doctor).stream().filter(d -> has.test(s(d, "name") + " " + s(d, "tag") + " "
                            + s(d, "specialtyDese") + " " + s(d, "hosname") + " " + s(d, "sectname"))).collect(Collectors.toList()),
                    "hospital", map(filter("hospitals", h -> has.test(s(h, "hosname") + " " + s(h, "city") + " " + s(h, "province")
                            + " " + s(h, "pym") + " " + s(h, "hosdesc"))), this::hospital)));
        });
    }

    Map<String, Object> hospital(Map<String, Object> h) {
        Map<String, Object> o = copy(h);
        o.put("docnum", where("doctors", "hosId", h.get("id")).size());
        o.put("sectnum", where("sects", "hospital_id", h.get("id")).size());
        o.putIfAbsent("isvalid", true);
        return o;
    }

    Map<String, Object> doctor(Map<String, Object> d) {
        Map<String, Object> o = copy(d);
        o.put("hosname", s(one("hospitals", "id", d.get("hosId")), "hosname"));
        o.put("sectname", s(one("sects", "id", d.get("sectId")), "sectname"));
        o.putIfAbsent("isvalid", true);
        return o;
    }

    // ---------------------------------------------------------------- A: chat sessions and appointments

    void consultations() {
        on("A", "/chatlist/create", r -> {
            Map<String, Object> c = copy(r.d);
            c.remove("id");
            long start = n(c.get("startTime")) > 0 ? (long) n(c.get("startTime")) : System.currentTimeMillis();
            long effective = n(c.get("effectiveTime")) > 0 ? (long) n(c.get("effectiveTime")) : 86400000L;
            c.putAll(m("startTime", start, "effectiveTime", effective, "endTime", start + effective, "chatType", 1, "lastTime", start));
            c.putIfAbsent("lastMessage", "");
            c.putIfAbsent("lastTalker", 0);
            return msg("create_success", session(insert("sessions", c)));
        });
        on("A", "/chatlist/list", r -> {
            String me = s(r.d, "userMobile");
            List<Map<String, Object>> l = filter("sessions", c -> me.equals(s(c, "patientMobile")) || me.equals(s(c, "doctorMobile")));
            l.sort(by("lastTime").reversed());
            return msg("success", page(map(l, this::session), r.d.get("num")));
        });
        // page 0 is the newest 15 messages, page 1 the 15 before them; each page oldest first
        on("A", "/chatlist/findmessage", r -> {
            List<Map<String, Object>> l = where("messages", "chatId", r.d.get("id"));
            int to = l.size() - PAGE * Math.max(0, (int) n(r.d.get("num")));
            return msg("success", to <= 0 ? new ArrayList<>() : l.subList(Math.max(0, to - PAGE), to));
        });
        on("A", "/appointment/create", r -> {
            Map<String, Object> a = copy(r.d);
            a.remove("id");
            a.put("type", 1);
            a.putIfAbsent("reply", "");
            return msg("create_appointment_success", insert("appointments", a));
        });
        on("A", "/appointment/list", r -> {
            List<Map<String, Object>> l = filter("appointments", a -> eq(a.get("userPatient"), r.d.get("userId")) || eq(a.get("userDoctor"), r.d.get("userId")));
            l.sort(by("id").reversed());
            return msg("success", page(l, r.d.get("num")));
        });
        // 1 paid -> 2 confirmed / 5 refused / 6 cancelled; 2 -> 3 met / 6; 3 -> 4 evaluated; a doctor may add a reply, a cancel its reason
        on("A", "/appointment/changetype", r -> {
            Map<String, Object> a = one("appointments", "id", r.d.get("id"));
            String next = String.valueOf((int) n(r.d.get("type")));
            if (a == null || !Map.of(1, "256", 2, "36", 3, "4").getOrDefault((int) n(a.get("type")), "").contains(next))
                return msg("change_appointment_fail", a);
            a.put("type", Integer.parseInt(next));
            for (String k : List.of("reply", "reason")) if (r.d.containsKey(k)) a.put(k, r.d.get(k));
            return msg("get_appointment_success", a);
        });
    }

    /** A session as listed: it ends when its effective time has run out. */
    Map<String, Object> session(Map<String, Object> c) {
        if (System.currentTimeMillis() >= n(c.get("endTime"))) c.put("chatType", 0);
        return copy(c);
    }

    /** Stores a chat message that arrived over socket.io ("say") and returns it as the app reads it. */
    Map<String, Object> say(Map<String, Object> in) {
        Map<String, Object> msg = m("chatId", in.get("chatId"), "contenttype", first(in, "type", "contenttype"), "content", first(in, "msg", "content"),
                "userfrom", first(in, "from", "userfrom"), "userto", first(in, "to", "userto"), "mediatype", in.get("mediatype"),
                "chattime", n(in.get("chattime")) > 0 ? in.get("chattime") : System.currentTimeMillis(), "received", false,
                "localurl", in.get("localurl"), "usernamefrom", in.get("usernamefrom"), "image", in.get("image"));
        msg.values().removeIf(v -> v == null);
        insert("messages", msg);
        Map<String, Object> c = one("sessions", "id", in.get("chatId"));
        if (c != null) {
            Map<String, Object> u = one("users", "usermobile", s(msg, "userfrom"));
            c.putAll(m("lastMessage", msg.get("content"), "lastTalker", u == null ? 0 : u.get("id"), "lastTime", msg.get("chattime")));
        }
        return copy(msg);
    }

    void received(Map<String, Object> in) {
        Map<String, Object> msg = one("messages", "id", in.get("messageId"));
        if (msg != null) msg.put("received", true);
    }

    // ---------------------------------------------------------------- B: the :3000 service

    void thirdPort() {
        on("B", "/user/checkUserAndDoctor", r -> {
            Map<String, Object> b = binding(r.d.get("userid"), r.d.get("doctorid"));
            return String.valueOf(b == null ? 0 : (int) n(b.get("state")));
        });
        on("B", "/user/bandDoctor", r -> {
            if (binding(r.d.get("userid"), r.d.get("doctorid")) != null) return m("message", "fail_already_requested");
            Map<String, Object> b = copy(r.d);
            b.put("state", 1);
            return m("message", "success", "data", insert("bindings", b));
        });
        on("B", "/user/unbandDoctor", r -> {
            Map<String, Object> b = binding(r.d.get("userid"), r.d.get("doctorid"));
            return m("message", b != null && remove("bindings", b.get("id")) ? "success" : "fail_not_bound");
        });
        on("B", "/user/checkbandDoctor", r -> m("message", "success", "list", map(filter("bindings", b -> eq(b.get("userid"), r.d.get("userid"))
                && n(b.get("state")) == 2), b -> {
            Map<String, Object> d = doctor(one("doctors", "id", b.get("doctorid")));
            return m("id", d.get("id"), "useraccount", d.get("usermobile"), "name", d.get("name"), "position", d.get("position"), "hospital", d.get("hosname"),
                    "sect", d.get("sectname"), "image", d.get("image"), "tag", d.get("tag"), "specialtydese", d.get("specialtyDese"));
        })));
        on("B", "/doctor/listDoctor", r -> m("message", "success", "data", m("list", map(t("doctors"), x -> {
            Map<String, Object> d = doctor(x);
            List<Map<String, Object>> ev = where("evaluations", "userto", d.get("id"));
            return m("id", d.get("id"), "useraccount", d.get("usermobile"), "name", d.get("name"), "position", d.get("position"), "hospital", d.get("hosname"),
                    "sect", d.get("sectname"), "evaluate", String.valueOf(ev.size()), "chatnum", String.valueOf(where("sessions", "doctorMobile", d.get("usermobile")).size()),
                    "reservationnum", String.valueOf(where("appointments", "userDoctor", d.get("id")).size()), "tag", d.get("tag"),
                    "good", String.valueOf(ev.stream().filter(e -> n(e.get("itemone")) >= 4).count()));
        }))));
        on("B", "/evaluate/listEvaluateByDocaccount", r -> {
            Map<String, Object> d = one("doctors", "usermobile", s(r.d, "docacc"));
            return m("message", "success", "data", m("list", d == null ? new ArrayList<>() : map(where("evaluations", "userto", d.get("id")), e ->
                    m("id", e.get("id"), "useraccount", s(e, "useraccount"), "docaccount", d.get("usermobile"), "docname", d.get("name"),
                            "personalevaluate", s(e, "other"), "score", (int) Math.round(n(e.get("itemone"))), "time", time((long) n(e.get("createdAt")))))));
        });
        // friends and relatives: the wearers of the account's watches, reached at the watch's SIM
        on("B", "/verification/listschool", r -> m("message", "success", "data", map(where("watches", "account", s(r.d, "useraccount")),
                w -> m("own", w.get("sim_phone"), "ownname", w.get("name")))));
        on("B", "/medicalrecord/create", r -> {
            Map<String, Object> rec = copy(r.d);
            rec.remove("id");
            return m("message", "success", "data", insert("records", rec));
        });
        on("B", "/medicalrecord/update", r -> {
            Map<String, Object> rec = one("records", "id", r.d.get("id"));
            if (rec == null) return m("message", "fail_no_such_record");
            r.d.remove("id");
            rec.putAll(r.d);
            return m("message", "success", "data", rec);
        });
        on("B", "/medicalrecord/delete", r -> m("message", remove("records", r.d.get("id")) ? "success" : "fail_no_such_record"));
        on("B", "/user/changeUserImage", r -> setUser(r.d, "image"));
        on("B", "/user/changeUserName", r -> setUser(r.d, "name"));
        on("B", "/user/findUserByAccount", r -> {
            Map<String, Object> u = one("users", "usermobile", s(r.d, "useraccount"));
            return u == null ? m("message", "fail_no_such_user", "data", new ArrayList<>()) : m("message", "success", "data", List.of(pub(u)));
        });
        on("B", "/user/userPayVipList", r -> m("message", "success", "list", map(where("vippays", "userid", r.d.get("userid")),
                p -> m("amount", p.get("amount"), "paytype", p.get("paytype"), "fqsj", p.get("fqsj")))));
    }

    Map<String, Object> binding(Object user, Object doctor) {
        return filter("bindings", b -> eq(b.get("userid"), user) && eq(b.get("doctorid"), doctor)).stream().findFirst().orElse(null);
    }

    Object setUser(Map<String, Object> d, String key) {
        Map<String, Object> u = one("users", "id", d.get("userid"));
        if (u == null) return m("message", "fail_no_such_user");
        u.put(key, s(d, key));
        return m("message", "success", "data", pub(u));
    }

    // ---------------------------------------------------------------- W: watch back office

    void watchBackOffice() {
        on("W", "bandImei.action", r -> {
            Map<String, Object> w = one("watches", "imei", r.p.get("imei"));
            if (w == null) return m("result", "no_such_imei");
            if (!s(w, "account").isEmpty()) return m("result", "exist");
            w.put("account", r.p.get("phone"));
            w.put("name", r.p.get("name"));
            return m("result", "success");
        });
        on("W", "getImeiListByUser.action", r -> m("list", map(where("watches", "account", r.p.get("account")),
                w -> m("name", w.get("name"), "imei", w.get("imei"), "range", w.get("range")))));
        on("W", "getPositionByUserAccount.action", r -> {
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> w : where("watches", "account", r.p.get("account"))) {
                List<Map<String, Object>> ps = where("positions", "imei", w.get("imei"));
                if (ps.isEmpty()) continue;
                Map<String, Object> p = ps.stream().max(by("time")).get();
                l.add(m("lat", p.get("lat"), "lon", p.get("lon"), "name", w.get("name"), "address", p.get("address"), "step", p.get("step"), "imei", w.get("imei")));
            }
            return m("list", l);
        });
        // the wearer's path over the 7 days up to the newest position
        on("W", "getWeekPositionByAccount.action", r -> {
            List<Map<String, Object>> ps = where("positions", "imei", r.p.get("imei"));
            ps.sort(by("time"));
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            String from = ps.isEmpty() ? "" : LocalDateTime.parse(s(ps.get(ps.size() - 1), "time"), f).minusDays(7).format(f);
            return m("list", map(filter(ps, p -> s(p, "time").compareTo(from) >= 0), p -> m("lat", p.get("lat"), "lon", p.get("lon"), "time", p.get("time"))));
        });
        on("W", "getBodyHealthInfo.action", r -> health(r.p.get("imei")));
        H status = r -> {
            Map<String, Object> w = one("watches", "imei", r.p.get("imei"));
            if (w == null) return m("result", "no_such_imei");
            return m("result", "success", "heartRateStatus", w.get("heartRateStatus"), "pressureStatus", w.get("pressureStatus"));
        };
        on("W", "checkPressureAndHeartRateStatus.action", status);
        on("W", "", status);
        on("W", "changePressureStatus.action", r -> status.h(toggle(r, "pressureStatus")));
        on("W", "changeHeartRateStatus.action", r -> status.h(toggle(r, "heartRateStatus")));
    }

    Req toggle(Req r, String key) {
        Map<String, Object> w = one("watches", "imei", r.p.get("imei"));
        if (w != null) w.put(key, n(w.get(key)) == 1 ? 0 : 1);
        return r;
    }

    /** Heart-rate and blood-pressure history of a watch, newest first, with max/average/min and warnings. */
    Map<String, Object> health(String imei) {
        Map<String, Object> lim = map(seed.get("limits"));
        double lo = n(lim.get("heartratelow")), hi = n(lim.get("heartrateheigh")), sh = n(lim.get("sbpheigh")), dl = n(lim.get("dbplow"));
        List<Map<String, Object>> hr = where("heartrates", "imei", imei), bp = where("pressures", "imei", imei);
        hr.sort(by("timebegin").reversed());
        bp.sort(by("timebegin").reversed());
        hr = map(hr, x -> m("id", s(x, "id"), "heartrate", (int) n(x.get("heartrate")), "imei", imei, "timebegin", x.get("timebegin"),
                "heartratelow", s(lim, "heartratelow"), "heartrateheigh", s(lim, "heartrateheigh"),
                "warn", n(x.get("heartrate")) < lo || n(x.get("heartrate")) > hi ? "1" : "0"));
        bp = map(bp, x -> m("id", s(x, "id"), "sbp", (int) n(x.get("sbp")), "dbp", (int) n(x.get("dbp")), "imei", imei, "timebegin", x.get("timebegin"),
                "sbpheigh", s(lim, "sbpheigh"), "dbplow", s(lim, "dbplow"), "warn", n(x.get("sbp")) > sh || n(x.get("dbp")) < dl ? "1" : "0"));
        Map<String, Object> o = m("listHeartRate", hr, "listBloodPressure", bp, "warnHeartRate", warn("心率", hr), "warnBloodPressure", warn("血压", bp));
        stats(o, hr, "heartrate", "HeartRate");
        stats(o, bp, "sbp", "sbp");
        stats(o, bp, "dbp", "dbp");
        return o;
    }

    static void stats(Map<String, Object> o, List<Map<String, Object>> rows, String key, String name) {
        DoubleSummaryStatistics st = rows.stream().mapToDouble(x -> n(x.get(key))).summaryStatistics();
        boolean none = rows.isEmpty();
        o.put("max" + name, none ? "0" : String.valueOf((int) st.getMax()));
        o.put("avg" + name, none ? "0" : String.valueOf(Math.round(st.getAverage())));
        o.put("min" + name, none ? "0" : String.valueOf((int) st.getMin()));
    }

    static String warn(String what, List<Map<String, Object>> rows) {
        long w = rows.stream().filter(x -> "1".equals(x.get("warn"))).count();
        return w == 0 ? what + "正常" : what + "异常" + w + "次";
    }

    // ---------------------------------------------------------------- V: watch vendor, F: files

    Object vendor(Req r) {
        r.py = true;
        if (r.path.equals("/api/auth/login")) {
            Map<String, Object> acc = map(seed.get("vendor"));
            if (!s(acc, "username").equals(r.p.get("username")) || !s(acc, "password").equals(r.p.get("password")) || !s(acc, "app").equals(r.p.get("app")))
                return vendorError(r, 401, 1001, "用户名或密码错误");
            String token = sign("vendor:" + System.nanoTime()).replaceAll("[^A-Za-z0-9]", "");
            vendorSessions.put(token, s(acc, "username"));
            r.setCookie = "user=" + token + "; Path=/";
            return m("success", true, "obj", m("username", acc.get("username")));
        }
        String[] seg = r.path.split("/");
        if (seg.length < 4 || !seg[2].equals("device")) return vendorError(r, 404, 4004, "对象不存在！");
        if (r.cookie == null || !vendorSessions.containsKey(r.cookie)) return vendorError(r, 401, 4001, "请先登录");
        Map<String, Object> w = one("watches", "imei", seg[3]);
        if (w == null) return vendorError(r, 404, 4004, "对象不存在！");
        if (seg.length == 4)
            return m("success", true, "obj", m("imei", w.get("imei"), "sim_phone", w.get("sim_phone"), "profile", w.get("profile"), "sos_numbers", w.get("sos_numbers")));
        if (seg.length == 5 && seg[4].equals("edit")) {
            w.put("profile", (int) n(r.p.get("profile")));
            return m("success", true);
        }
        if (seg.length == 6 && seg[4].equals("sos_numbers")) {
            for (Object o : (List<?>) w.get("sos_numbers")) {
                Map<String, Object> slot = map(o);
                if (!eq(slot.get("seqid"), seg[5])) continue;
                boolean clear = "1".equals(r.p.get("clear"));
                slot.put("num", clear ? "" : r.p.getOrDefault("num", ""));
                slot.put("dial_flag", !clear && "1".equals(r.p.get("dial_flag")));
                slot.put("name", clear ? "" : r.p.getOrDefault("name", ""));
                return m("success", true, "obj", slot);
            }
        }
        return vendorError(r, 404, 4004, "对象不存在！");
    }

    static Object vendorError(Req r, int status, int code, String desc) {
        r.status = status;
        return m("error_code", code, "error_desc", desc);
    }

    Object fileServer(Req r) {
        if (r.method.equals("POST")) {
            if (r.file == null) return msg("error_no_file", null);
            String name = System.currentTimeMillis() + "" + rnd.nextInt(1000)
                    + (r.fileName != null && r.fileName.contains(".") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : "");
            files.put(name, r.file);
            return msg("upload_success", name);
        }
        byte[] f = files.get(r.path.substring(1));
        if (f == null) r.status = 404;
        return f == null ? "not found" : f;
    }

    // ---------------------------------------------------------------- tables and helpers

    List<Map<String, Object>> t(String table) {
        return db.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<Map<String, Object>> filter(String table, Predicate<Map<String, Object>> p) {
        return filter(t(table), p);
    }

    static List<Map<String, Object>> filter(List<Map<String, Object>> l, Predicate<Map<String, Object>> p) {
        return l.stream().filter(p).collect(Collectors.toList());
    }

    List<Map<String, Object>> where(String table, String key, Object v) {
        return filter(table, r -> eq(r.get(key), v));
    }

    Map<String, Object> one(String table, String key, Object v) {
        return t(table).stream().filter(r -> eq(r.get(key), v)).findFirst().orElse(null);
    }

    Map<String, Object> insert(String table, Map<String, Object> row) {
        int id = t(table).stream().mapToInt(x -> (int) n(x.get("id"))).max().orElse(0) + 1;
        row.put("id", id);
        t(table).add(row);
        return row;
    }

    boolean remove(String table, Object id) {
        return t(table).removeIf(r -> eq(r.get("id"), id));
    }

    static List<Map<String, Object>> map(List<Map<String, Object>> l, java.util.function.Function<Map<String, Object>, Map<String, Object>> f) {
        return l.stream().map(f).collect(Collectors.toList());
    }

    static <T> List<T> page(List<T> l, Object num) {
        int from = Math.min(l.size(), PAGE * Math.max(0, (int) n(num)));
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + PAGE)));
    }

    static Comparator<Map<String, Object>> by(String k) {
        return (a, b) -> a.get(k) instanceof Number || b.get(k) instanceof Number ? Double.compare(n(a.get(k)), n(b.get(k))) : s(a, k).compareTo(s(b, k));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    static Map<String, Object> copy(Map<String, Object> o) {
        return new LinkedHashMap<>(o);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static Map<String, Object> msg(String message, Object data) {
        return m("message", message, "data", data);
    }

    static Object first(Map<String, Object> m, String a, String b) {
        return m.containsKey(a) ? m.get(a) : m.get(b);
    }

    static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static double n(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Equal as numbers when one side is a number (ids arrive as 5 or "5"), else as text. */
    static boolean eq(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number || b instanceof Number) {
            try {
                return Double.parseDouble(a.toString().trim()) == Double.parseDouble(b.toString().trim());
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return a.toString().equals(b.toString());
    }

    static long millis(LocalDate day, String hhmm) {
        return day.atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ms);
    }

    /** HMAC-SHA256 with this server's key, Base64. */
    String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
