/*
 * Stand-in for the sign-in servers that can't be had (passport/business, SSO, security, SMS,
 * register, imprest and ARK hosts): one JDK-only program on 127.0.0.1 that keeps accounts, sent
 * codes, bindings, tickets, work orders and orders in memory and answers the paths the SDK's
 * sessions call. Each host is a path prefix (/business, /sso, /security, /sms, /register,
 * /imprest, /ark); SSO is also served over HTTPS with a self-signed certificate made by keytool.
 * Signed requests are checked against the access id, type, password and key given at start.
 * /standin/... is the operator's and the phone network's side: read the last SMS or mail sent to
 * an address, deliver an SMS from a phone, add an activation code, open certification, add a
 * game's work-order type or mobile top-up amount, freeze an account.
 *
 * Run: java stubs/server/standin/StandInServer.java [httpPort] [httpsPort] [accessId accessType accessPasswd accessKey]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    /** Where phones send the one-key login SMS. */
    static final String UP_NUMBER = "1069000001";
    static final int CODES_PER_MINUTE = 5;

    static class Account {
        int aid;
        String name, pwd, alias = "", mobile = "", email = "", realName = "", identityNo = "";
        boolean frozen;
        final List<String[]> recommended = new ArrayList<>();
    }

    record Json(String text) {
        @Override
        public String toString() {
            return text;
        }
    }

    private final int httpPort, httpsPort;
    private final String accessId, accessType, accessPasswd, accessKey;
    private final SecureRandom random = new SecureRandom();
    private int nextAid = 10000, nextId = 1, nextSequence = 100000;

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, List<Long>> codeTimes = new HashMap<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final Map<String, String> sims = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final Set<String> sequenceNames = new HashSet<>();
    private final Map<String, String> activationCodes = new HashMap<>();
    private final Set<String> activated = new HashSet<>();
    private final Set<String> certificationOpen = new HashSet<>();
    private final Map<String, List<Json>> workTypes = new HashMap<>();
    private final Map<String, List<Integer>> mobileAmounts = new HashMap<>();
    private final Map<String, Account> tickets = new HashMap<>();
    private final Map<String, Account> oauthTokens = new HashMap<>();
    private final Map<String, Map<String, String>> workForms = new LinkedHashMap<>();
    private final Map<String, List<Json>> workLogs = new HashMap<>();

    public StandInServer(int httpPort, int httpsPort, String accessId, String accessType, String accessPasswd, String accessKey) {
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
        this.accessId = accessId;
        this.accessType = accessType;
        this.accessPasswd = accessPasswd;
        this.accessKey = accessKey;
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 18443;
        StandInServer server = args.length > 5
                ? new StandInServer(httpPort, httpsPort, args[2], args[3], args[4], args[5])
                : new StandInServer(httpPort, httpsPort, "1001", "1", "access-pwd", "access-key");
        server.start();
        System.out.println("stand-in on http://127.0.0.1:" + httpPort + " and https://127.0.0.1:" + httpsPort);
    }

    public void start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(selfSigned()));
        https.createContext("/", this);
        https.start();
    }

    private static SSLContext selfSigned() throws Exception {
        File store = File.createTempFile("standin", ".p12");
        store.delete();
        store.deleteOnExit();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    // ---------------------------------------------------------------- request plumbing

    /** One request: its parameters in the order sent, and the answer being built. */
    private class Call {
        final HttpExchange exchange;
        final Map<String, String> params = new LinkedHashMap<>();
        final String host, path;
        int status = 200;
        final Map<String, String> headers = new LinkedHashMap<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            String full = exchange.getRequestURI().getPath();
            int slash = full.indexOf('/', 1);
            host = slash < 0 ? full.substring(1) : full.substring(1, slash);
            path = slash < 0 ? "" : full.substring(slash);
            parse(exchange.getRequestURI().getRawQuery());
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }

        private void parse(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String p(String name) {
            return params.getOrDefault(name, "");
        }

        /** A value the SDK URL-encoded once more, in GBK or UTF-8. */
        String decoded(String name, String charset) {
            try {
                return URLDecoder.decode(p(name), charset);
            } catch (Exception e) {
                return p(name);
            }
        }

        String gbk(String name) {
            return decoded(name, "GBK");
        }

        Json error(int status, String code, String message) {
            this.status = status;
            return obj("code", code, "message", message);
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Json answer;
        Call call = new Call(exchange);
        try {
            if (call.host.equals("standin")) {
                answer = operator(call);
            } else if (call.host.equals("sso")) {
                answer = sso(call);
            } else if (!signed(call)) {
                answer = call.error(403, "403", "接入方校验失败");
            } else {
                answer = route(call);
            }
        } catch (RuntimeException e) {
            answer = call.error(500, "500", String.valueOf(e));
        }
        byte[] body = answer == null ? new byte[0] : answer.text().getBytes(StandardCharsets.UTF_8);
        call.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        if (!call.headers.containsKey("Content-Type")) {
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        }
        exchange.sendResponseHeaders(call.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** accessId and accessType come as parameters, or in the path /api/{accessId}/{accessType}/ on the security host. */
    private boolean signed(Call call) {
        String id = call.p("accessId"), type = call.p("accessType");
        if (call.host.equals("security")) {
            String[] parts = call.path.split("/");
            if (parts.length < 4) {
                return false;
            }
            id = parts[2];
            type = parts[3];
        }
        StringBuilder values = new StringBuilder();
        call.params.forEach((k, v) -> values.append(k.equals("verify") ? "" : v));
        return accessId.equals(id) && accessType.equals(type) && accessPasswd.equals(call.p("accessPasswd"))
                && md5(values + accessKey).equals(call.p("verify"));
    }

    private Json route(Call c) {
        String path = c.host.equals("security") ? c.path.replaceFirst("^/api/[^/]*/[^/]*", "") : c.path;
        switch (c.host + path) {
            // login, logout, bind info
            case "business/passport/login/login.do":
                return login(find(c.gbk("loginName")), c.p("passwd"));
            case "business/passport/login/logout.do": {
                Account a = session(c);
                if (a == null) {
                    return notLoggedIn();
                }
                sessions.remove(c.gbk("sessionId"));
                return ok();
            }
            case "business/passport/validateInfo.do":
                return bindInfo(byAid(c.p("aid")));
            case "business/passport/login/getValidateInfo.do":
                return bindInfo(session(c));
            // bind and change mobile / email
            case "business/passport/login/mobileAuth.do":
            case "business/passport/login/emailAuth.do": {
                Account a = session(c);
                boolean mobile = path.contains("mobile");
                String target = mobile ? c.p("mobileNo") : c.p("email");
                if (a == null) {
                    return notLoggedIn();
                }
                if (findBound(target) != null) {
                    return fail(54067, "该手机号码或邮箱已绑定，请输入其它号码");
                }
                if (c.p("type").equals("1")) {
                    return sendCode(target, "绑定验证码");
                }
                if (!checkCode(target, c.p("validateCode"))) {
                    return badCode();
                }
                if (mobile) {
                    a.mobile = target;
                } else {
                    a.email = target;
                }
                return ok();
            }
            case "business/passport/update/sendOldMobileCode.do":
                return findBound(c.p("mobileNo")) == null ? fail(56103, "该手机号未绑定通行证") : sendCode(c.p("mobileNo"), "换绑验证码");
            case "business/passport/update/validOldMobile.do": {
                Account a = findBound(c.p("mobileNo"));
                if (a == null || !checkCode(a.mobile, c.p("smscode"))) {
                    return badCode();
                }
                verified.add("mobile:" + a.aid);
                return ok();
            }
            case "business/passport/update/sendUpdateMobileCode.do":
                if (c.p("authType").isEmpty()) {
                    return fail(56105, "验证码下发失败，请稍后再试或联系客服");
                }
                return findBound(c.p("mobileNo")) != null ? fail(54067, "该手机号码已绑定，请输入其它手机号码") : sendCode(c.p("mobileNo"), "换绑验证码");
            case "business/passport/update/updateMobile.do": {
                Account a = session(c);
                if (a == null) {
                    return notLoggedIn();
                }
                if (!a.mobile.isEmpty() && !verified.remove("mobile:" + a.aid)) {
                    return fail(56107, "请先验证原手机号");
                }
                if (!checkCode(c.p("mobileNo"), c.p("smscode"))) {
                    return badCode();
                }
                a.mobile = c.p("mobileNo");
                return ok();
            }
            case "business/passport/update/bindMobileAndAliaseAndUpdatePasswd.do": {
                Account a = find(c.gbk("account"));
                if (a == null || !a.pwd.equals(c.gbk("oldPasswd"))) {
                    return fail(13104, "通行证帐号或密码错误");
                }
                if (findBound(c.p("mobile")) != null) {
                    return fail(54067, "该手机号码已绑定，请输入其它手机号码");
                }
                if (!checkCode(c.p("mobile"), c.p("smsCode"))) {
                    return badCode();
                }
                a.mobile = c.p("mobile");
                a.alias = c.p("mobile");
                a.pwd = c.gbk("newPasswd");
                return ok();
            }
            case "security/change/sendemailtoken": {
                Account a = find(c.p("account"));
                return a == null || a.email.isEmpty() ? fail(56103, "该账号未绑定邮箱") : sendCode(a.email, "邮箱验证码");
            }
            case "security/validoldemailtoken": {
                Account a = find(c.p("account"));
                if (a == null || !checkCode(a.email, c.p("emailtoken"))) {
                    return badCode();
                }
                verified.add("email:" + a.aid);
                return ok();
            }
            case "security/sendnewemailtoken": {
                Account a = find(c.p("account"));
                if (a == null) {
                    return noAccount();
                }
                return findBound(c.p("email")) != null ? fail(54067, "该邮箱已绑定") : sendCode(c.p("email"), "邮箱验证码");
            }
            case "security/changeemail": {
                Account a = find(c.p("account"));
                if (a == null) {
                    return noAccount();
                }
                if (!a.email.isEmpty() && !verified.remove("email:" + a.aid)) {
                    return fail(56107, "请先验证原邮箱");
                }
                if (!checkCode(c.p("email"), c.p("emailtoken"))) {
                    return badCode();
                }
                a.email = c.p("email");
                return ok();
            }
            case "security/bindaliase": {
                Account a = find(c.p("account"));
                if (a == null || !a.pwd.equals(c.p("oldPwd"))) {
                    return fail(13104, "通行证帐号或密码错误");
                }
                if (find(c.p("aliase")) != null) {
                    return fail(20102, "该别名已被使用");
                }
                a.alias = c.p("aliase");
                a.pwd = md5(c.decoded("newPwd", "UTF-8"));
                return ok();
            }
            // passwords
            case "business/passport/update/updatePasswd.do": {
                Account a = session(c);
                if (a == null) {
                    return notLoggedIn();
                }
                if (!a.pwd.equals(c.p("oldPasswd"))) {
                    return fail(13104, "原密码错误");
                }
                a.pwd = c.p("newPasswd");
                return ok();
            }
            case "business/passport/forget/queryMobile.do":
            case "business/passport/forget/queryEmail.do": {
                Account a = find(c.gbk("account"));
                boolean mobile = path.contains("Mobile");
                String bound = a == null ? "" : mobile ? a.mobile : a.email;
                if (bound.isEmpty()) {
                    return fail(56103, "通行证不存在或未绑定");
                }
                return mobile ? obj("code", 1, "mobile", bound.substring(0, 3) + "****" + bound.substring(7))
                        : obj("code", 1, "email", bound.charAt(0) + "***" + bound.substring(bound.indexOf('@')));
            }
            case "business/passport/forget/sendMobileCode.do":
            case "business/passport/forget/sendEmailCode.do": {
                Account a = find(c.gbk("account"));
                String bound = a == null ? "" : path.contains("Mobile") ? a.mobile : a.email;
                return bound.isEmpty() ? fail(56103, "通行证不存在或未绑定") : sendCode(bound, "找回密码验证码");
            }
            case "business/passport/forget/resetByMobile.do":
            case "business/passport/forget/resetByEmail.do": {
                Account a = find(c.gbk("account"));
                boolean mobile = path.contains("Mobile");
                if (a == null || !checkCode(mobile ? a.mobile : a.email, c.p(mobile ? "smsCode" : "emailCode"))) {
                    return badCode();
                }
                a.pwd = c.p("newPasswd");
                return ok();
            }
            // real name, certification, activation
            case "business/passport/eps/query.do": {
                Account a = find(c.gbk("account"));
                return a == null ? noAccount() : obj("code", 1, "realName", a.realName, "identityNo", a.identityNo, "mobile", a.mobile);
            }
            case "business/passport/eps/update.do":
                return realName(find(c.gbk("account")), c);
            case "business/passport/certification/update.do":
                return realName(byAid(c.p("aid")), c);
            case "business/passport/certification/isOpen.do":
                return obj("code", 1, "isOpen", certificationOpen.contains(c.p("gameId") + "@" + c.p("serverId")));
            case "business/passport/certification/query.do": {
                Account a = byAid(c.p("aid"));
                return a == null ? noAccount() : obj("code", 1,
                        "isOpen", certificationOpen.contains(c.p("gameId") + "@" + c.p("serverId")),
                        "isCertified", !a.identityNo.isEmpty(), "realName", a.realName);
            }
            case "business/fbi/passport/queryActiveState.do":
                return obj("code", 1, "active", activated.contains(c.p("aid") + "@" + c.p("serverId")));
            case "business/fbi/passport/activePassportByAid.do": {
                if (byAid(c.p("aid")) == null) {
                    return noAccount();
                }
                if (!c.p("gameId").equals(activationCodes.get(c.p("key")))) {
                    return fail(56008, "激活码无效或已使用");
                }
                activationCodes.remove(c.p("key"));
                activated.add(c.p("aid") + "@" + c.p("serverId"));
                return ok();
            }
            // friends
            case "business/recommend/sendPhones.do": {
                Account a = byAid(c.p("aid"));
                if (a == null) {
                    return noAccount();
                }
                for (String phone : c.p("mobileNo").split(",")) {
                    if (!phone.matches("1[3-9]\\d{9}")) {
                        return fail(10002, "请输入正确的手机号");
                    }
                    a.recommended.removeIf(r -> r[0].equals(phone));
                    a.recommended.add(new String[]{phone, "0"});
                }
                return ok();
            }
            case "business/recommend/queryPhones.do": {
                Account a = byAid(c.p("aid"));
                if (a == null) {
                    return noAccount();
                }
                List<Json> data = new ArrayList<>();
                a.recommended.forEach(r -> data.add(obj("S_RECOMMENDED", r[0], "S_STATE", r[1])));
                return obj("code", 1, "data", data);
            }
            // work orders
            case "business/problem/queryIssureType.do":
                return obj("code", 1, "data", workTypes.getOrDefault(c.p("gameId"), List.of()));
            case "business/problem/saveWorkForm.do": {
                Map<String, String> form = parseFlat(c.p("workformJson"));
                if (byAid(form.get("aid")) == null) {
                    return noAccount();
                }
                String id = String.valueOf(nextId++);
                form.put("CWFID", id);
                workForms.put(id, form);
                workLogs.put(id, new ArrayList<>(List.of(obj("content", form.get("content"), "type", "f", "operateDate", form.get("createDate")))));
                return obj("code", 1, "workformId", id);
            }
            case "business/problem/queryWorkForm.do": {
                Account a = find(c.decoded("userName", "UTF-8"));
                if (a == null) {
                    return noAccount();
                }
                List<Json> data = new ArrayList<>();
                for (Map<String, String> form : workForms.values()) {
                    if (form.get("aid").equals(String.valueOf(a.aid))) {
                        data.add(obj("CWFID", form.get("CWFID"), "CREATEDATE", form.get("createDate"), "STATE", form.get("state"),
                                "FORMTITLE", form.get("title"), "CONTENT", form.get("content")));
                    }
                }
                int total = data.size();
                int start = Math.min(Integer.parseInt(c.p("start")), total);
                int end = c.p("limit").isEmpty() ? total : Math.min(total, start + Integer.parseInt(c.p("limit")));
                return obj("code", 1, "total", total, "data", data.subList(start, end));
            }
            case "business/problem/queryRecordLog.do": {
                List<Json> logs = workLogs.get(c.p("workformId"));
                return logs == null ? fail(56008, "工单不存在") : obj("code", 1, "data", logs);
            }
            case "business/problem/continueAsk.do": {
                List<Json> logs = workLogs.get(c.p("workformId"));
                Map<String, String> ask = parseFlat(c.p("json"));
                if (logs == null) {
                    return fail(56008, "工单不存在");
                }
                logs.add(obj("content", ask.get("content"), "type", ask.get("type"), "operateDate", ask.get("operateDate")));
                return ok();
            }
            case "business/problem/deleteWorkForm.do": {
                Map<String, String> form = workForms.get(c.p("workformId"));
                if (form == null || !form.get("aid").equals(c.p("aid"))) {
                    return fail(56008, "工单不存在");
                }
                workForms.remove(c.p("workformId"));
                workLogs.remove(c.p("workformId"));
                return ok();
            }
            // SMS login, one-key and IMSI login
            case "sms/fbi/passport/oneKeyToLogin/sendSMSCode.do":
                return sendCode(c.p("mobileNo"), "登录验证码");
            case "sms/fbi/passport/oneKeyToLogin/login.do":
                return checkCode(c.p("mobileNo"), c.p("smsCode")) ? mobileLogin(c.p("mobileNo")) : badCode();
            case "sms/fbi/passport/oneKeyToLogin/queryUpNumber.do":
                return obj("code", 1, "upNumber", UP_NUMBER);
            case "sms/fbi/passport/oneKeyToLogin/preLogin.do":
            case "sms/fbi/passport/imsi/query.do": {
                String mobile = sims.get(c.gbk("uuid"));
                return mobile == null ? fail(0, "未收到本机的上行短信") : obj("code", 1, "mobileNo", mobile);
            }
            case "sms/fbi/passport/oneKeyToLogin/oneKeyLogin.do": {
                String mobile = sims.get(c.gbk("uuid"));
                if (mobile == null) {
                    return fail(0, "未收到本机的上行短信");
                }
                Account a = findBound(mobile);
                if (a != null && !c.p("aid").equals("0") && !c.p("aid").equals(String.valueOf(a.aid))) {
                    return fail(13104, "本机登记的手机号不属于该账号");
                }
                return mobileLogin(mobile);
            }
            case "sms/fbi/passport/imsi/login.do":
                return c.p("mobileNo").equals(sims.get(c.gbk("uuid"))) ? mobileLogin(c.p("mobileNo")) : fail(13104, "手机号与本机SIM卡不符");
            // register
            case "register/fbi/ws/register/checkAccount.do":
                return find(c.gbk("account")) == null ? obj("code", 1, "msg", "账号可以使用") : fail(20102, "账号已存在");
            case "register/fbi/ws/register/common.do": {
                String name = c.gbk("account");
                if (find(name) != null) {
                    return fail(20102, "账号已存在");
                }
                if (name.matches("\\d+") && !sequenceNames.remove(name)) {
                    return fail(10101, "纯数字账号须先获取");
                }
                return loggedIn(create(name, c.p("passwd")), null);
            }
            case "register/fbi/ws/register/sendMobileCode.do":
                return findBound(c.p("mobileNo")) != null ? fail(54067, "该手机号码已注册") : sendCode(c.p("mobileNo"), "注册验证码");
            case "register/fbi/ws/register/mobile.do": {
                if (findBound(c.p("mobileNo")) != null) {
                    return fail(54067, "该手机号码已注册");
                }
                if (!checkCode(c.p("mobileNo"), c.p("smsCode"))) {
                    return badCode();
                }
                Account a = create(c.p("mobileNo"), c.p("passwd"));
                a.mobile = a.name;
                return loggedIn(a, null);
            }
            case "register/fbi/ws/register/random.do": {
                String name = "r" + (nextSequence++) + random.nextInt(1000);
                String password = "p" + Integer.toString(random.nextInt(Integer.MAX_VALUE), 36) + "9z";
                return loggedIn(create(name, md5(password)), password);
            }
            case "register/fbi/ws/register/oneKey.do": {
                String mobile = c.p("mobileNo");
                if (findBound(mobile) != null) {
                    return fail(54067, "该手机号码已注册");
                }
                String password = Integer.toString(random.nextInt(Integer.MAX_VALUE), 36) + "8y";
                Account a = create(mobile, md5(password));
                a.mobile = mobile;
                outbox.put(mobile, "您的通行证密码：" + password);
                return loggedIn(a, null);
            }
            case "register/fbi/ws/randompassport/queryRandomSquence.do": {
                String name;
                do {
                    name = String.valueOf(nextSequence++);
                } while (find(name) != null);
                sequenceNames.add(name);
                return obj("code", 1, "userName", name);
            }
            // orders
            case "imprest/imprest/order/create.do":
            case "imprest/imprest/order/createThird.do": {
                if (path.endsWith("create.do") && byAid(c.p("aid")) == null) {
                    return noAccount();
                }
                List<Object> fields = new ArrayList<>(List.of("code", 1, "orderNo", "O" + (nextId++)));
                c.params.forEach((k, v) -> {
                    if (!k.startsWith("access") && !k.equals("verify")) {
                        fields.add(k);
                        fields.add(v);
                    }
                });
                return obj(fields.toArray());
            }
            case "imprest/imprest/mobile/queryContent.do":
                return obj("code", 1, "data", mobileAmounts.getOrDefault(c.p("gameId"), List.of()));
            // ARK
            case "ark/oauth/login.do": {
                Account a = find(c.p("account"));
                if (a == null || !a.pwd.equals(c.p("passwd"))) {
                    return fail(13104, "通行证帐号或密码错误");
                }
                String token = token("AT");
                oauthTokens.put(token, a);
                return obj("code", 1, "passport", obj("uid", String.valueOf(a.aid), "userName", a.name),
                        "oauthToken", obj("access_token", token, "token_type", "bearer", "refresh_token", token("RT"),
                                "expires_in", 7200, "scope", "all"));
            }
            case "ark/oauth/st.do": {
                Account a = oauthTokens.get(c.p("access_token"));
                if (a == null || !c.p("uid").equals(String.valueOf(a.aid))) {
                    return obj("code", 0, "error", "invalid_token", "error_description", "access token无效或与uid不符");
                }
                return obj("code", 1, "data", token("ST-" + c.p("appId") + "-" + c.p("areaId")));
            }
            default:
                return c.error(404, "404", "no such path: " + c.host + path);
        }
    }

    /** The central authentication service: tickets are answered the way its REST protocol does. */
    private Json sso(Call c) {
        String method = c.exchange.getRequestMethod();
        String base = (c.exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                + c.exchange.getRequestHeaders().getFirst("Host") + "/sso/v1/tickets/";
        // Unlike the CAS REST protocol, which returns the new TGT's URL in a Location header of
        // the 201 reply, this stub sets no Location header. Here the TGT URL appears only in the
        // action of the HTML form.
        if (c.path.equals("/v1/tickets") && method.equals("POST")) {
            Account a;
            if (c.params.containsKey("bSessionId")) {
                a = sessions.get(c.p("bSessionId"));
                if (a == null || !c.p("aid").equals(String.valueOf(a.aid))) {
                    return c.error(401, "13101", "登录已失效，请重新登录");
                }
                c.headers.put("Set-Cookie", "bsid=" + c.p("bSessionId"));
            } else {
                a = find(c.p("username"));
                if (a == null || !a.pwd.equals(md5(c.p("password")))) {
                    return c.error(401, "13104", "通行证帐号或密码错误");
                }
            }
            if (a.frozen) {
                return c.error(403, "-1", "通行证已被冻结");
            }
            String tgt = token("TGT-");
            // Tickets here never expire; they only leave the map on DELETE or, for service
            // tickets, on validation. CAS grants ticket-granting and service tickets for a limited
            // time only.
            tickets.put(tgt, a);
            c.status = 201;
            c.headers.put("Content-Type", "text/html; charset=UTF-8");
            return new Json("<!DOCTYPE HTML><html><head><title>201 Created</title></head><body><h1>TGT Created</h1><form action=\""
                    + base + tgt + "\" method=\"POST\">Service:<input type=\"text\" name=\"service\" value=\"\"><br>"
                    + "<input type=\"submit\" value=\"Submit\"></form></body></html>");
        }
        if (c.path.startsWith("/v1/tickets/")) {
            String tgt = c.path.substring("/v1/tickets/".length());
            Account a = tickets.get(tgt);
            if (a == null) {
                return c.error(404, "404", "TGT不存在或已注销");
            }
            c.headers.put("Content-Type", "text/plain; charset=UTF-8");
            if (method.equals("DELETE")) {
                tickets.remove(tgt);
                return new Json(tgt);
            }
            String st = token("ST-");
            tickets.put(st + "|" + c.p("service"), a);
            return new Json(st);
        }
        // The reply's serviceResponse element carries no xmlns:cas namespace declaration, unlike
        // CAS replies. A namespace-aware parser may therefore not read it as it reads a CAS reply.
        if (c.path.equals("/serviceValidate")) {
            Account a = tickets.remove(c.p("ticket") + "|" + c.p("service"));
            c.headers.put("Content-Type", "text/xml; charset=UTF-8");
            return new Json(a == null
                    ? "<cas:serviceResponse><cas:authenticationFailure code=\"INVALID_TICKET\">ticket " + c.p("ticket")
                    + " not recognized</cas:authenticationFailure></cas:serviceResponse>"
                    : "<cas:serviceResponse><cas:authenticationSuccess><cas:user>" + a.name + "</cas:user><cas:attributes><cas:aid>"
                    + a.aid + "</cas:aid></cas:attributes></cas:authenticationSuccess></cas:serviceResponse>");
        }
        return c.error(404, "404", "no such path: sso" + c.path);
    }

    /** The operator's and the phone network's side of the stand-in. */
    private Json operator(Call c) {
        switch (c.path) {
            case "/outbox":
                return obj("to", c.p("to"), "text", outbox.getOrDefault(c.p("to"), ""));
            case "/uplink": {
                String text = c.p("text");
                if (!c.p("to").equals(UP_NUMBER) || !text.matches("T?SWA#.+")) {
                    return fail(0, "unknown SMS");
                }
                sims.put(URLDecoder.decode(text.substring(text.indexOf('#') + 1), java.nio.charset.Charset.forName("GBK")), c.p("from"));
                return ok();
            }
            case "/activationCode":
                activationCodes.put(c.p("code"), c.p("gameId"));
                return ok();
            case "/certification":
                certificationOpen.add(c.p("gameId") + "@" + c.p("serverId"));
                return ok();
            case "/workType":
                workTypes.computeIfAbsent(c.p("gameId"), g -> new ArrayList<>()).add(obj("PARENT_NAME", c.p("parentName"),
                        "S_PARENT_CODE", c.p("parentCode"), "S_ISSURE_NAME", c.p("name"), "S_CODE", c.p("code")));
                return ok();
            case "/mobileContent":
                mobileAmounts.computeIfAbsent(c.p("gameId"), g -> new ArrayList<>()).add(Integer.parseInt(c.p("amount")));
                return ok();
            case "/freeze": {
                Account a = find(c.p("account"));
                if (a == null) {
                    return noAccount();
                }
                a.frozen = true;
                return ok();
            }
            default:
                return c.error(404, "404", "no such path: standin" + c.path);
        }
    }

    // ---------------------------------------------------------------- accounts, codes, answers

    private Account create(String name, String pwdMd5) {
        Account a = new Account();
        a.aid = nextAid++;
        a.name = name;
        a.pwd = pwdMd5;
        accounts.add(a);
        return a;
    }

    /** By account name, alias, bound mobile or bound email. */
    private Account find(String name) {
        for (Account a : accounts) {
            if (!name.isEmpty() && (a.name.equalsIgnoreCase(name) || a.alias.equalsIgnoreCase(name)
                    || a.mobile.equals(name) || a.email.equalsIgnoreCase(name))) {
                return a;
            }
        }
        return null;
    }

    private Account findBound(String mobileOrEmail) {
        for (Account a : accounts) {
            if (!mobileOrEmail.isEmpty() && (a.mobile.equals(mobileOrEmail) || a.email.equalsIgnoreCase(mobileOrEmail))) {
                return a;
            }
        }
        return null;
    }

    private Account byAid(String aid) {
        for (Account a : accounts) {
            if (String.valueOf(a.aid).equals(aid)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose login session the request names, if it is the one of the aid sent. */
    private Account session(Call c) {
        Account a = sessions.get(c.gbk("sessionId"));
        return a != null && String.valueOf(a.aid).equals(c.p("aid")) ? a : null;
    }

    private Json login(Account a, String pwdMd5) {
        if (a == null || !a.pwd.equals(pwdMd5)) {
            return fail(13104, "通行证帐号或密码错误");
        }
        if (a.frozen) {
            return fail(13106, "通行证已被冻结，请联系客服");
        }
        return loggedIn(a, null);
    }

    /** Logs in the account of a mobile whose ownership was just proven, creating it on first use. */
    private Json mobileLogin(String mobile) {
        Account a = findBound(mobile);
        if (a == null) {
            a = create(mobile, md5(token("")));
            a.mobile = mobile;
        }
        return a.frozen ? fail(13106, "通行证已被冻结，请联系客服") : loggedIn(a, null);
    }

    private Json loggedIn(Account a, String password) {
        String sessionId = token("S");
        sessions.put(sessionId, a);
        List<Object> fields = new ArrayList<>(List.of("code", 1, "account", a.name, "aid", a.aid, "sessionId", sessionId, "alias", a.alias));
        if (password != null) {
            fields.add("password");
            fields.add(password);
        }
        return obj(fields.toArray());
    }

    private Json bindInfo(Account a) {
        return a == null ? notLoggedIn() : obj("code", 1, "mobile", a.mobile, "email", a.email);
    }

    private Json realName(Account a, Call c) {
        if (a == null) {
            return noAccount();
        }
        a.realName = c.decoded("realName", "UTF-8");
        a.identityNo = c.p("identityNo");
        return ok();
    }

    /** Sends a 6-digit code to a mobile or mailbox; more than CODES_PER_MINUTE to one address in a minute is refused. */
    private Json sendCode(String to, String label) {
        long now = System.currentTimeMillis();
        List<Long> times = codeTimes.computeIfAbsent(to, k -> new ArrayList<>());
        times.removeIf(t -> now - t > 60_000);
        if (times.size() >= CODES_PER_MINUTE) {
            return obj("status", "fail", "msg", "服务访问过于频繁");
        }
        times.add(now);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(to, code);
        outbox.put(to, label + "：" + code);
        return ok();
    }

    /** A code is good once, for the address it was sent to. */
    private boolean checkCode(String to, String code) {
        if (!code.isEmpty() && code.equals(codes.get(to))) {
            codes.remove(to);
            return true;
        }
        return false;
    }

    private String token(String prefix) {
        return prefix + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    }

    private static Json ok() {
        return obj("code", 1, "msg", "成功");
    }

    private static Json fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static Json badCode() {
        return fail(56107, "验证码错误，请重新输入");
    }

    private static Json noAccount() {
        return fail(20110, "帐号不存在，请重新输入");
    }

    private static Json notLoggedIn() {
        return fail(13101, "登录已失效，请重新登录");
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- JSON

    static Json obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(quote(String.valueOf(kv[i]))).append(':').append(value(kv[i + 1]));
        }
        return new Json(b.append('}').toString());
    }

    private static String value(Object v) {
        if (v instanceof Number || v instanceof Boolean || v instanceof Json) {
            return v.toString();
        }
        if (v instanceof List<?> list) {
            StringBuilder b = new StringBuilder("[");
            for (Object item : list) {
                b.append(b.length() == 1 ? "" : ",").append(value(item));
            }
            return b.append(']').toString();
        }
        return quote(String.valueOf(v));
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                b.append('\\').append(ch);
            } else if (ch < 0x20) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append('"').toString();
    }

    /** Reads a JSON object whose values are all strings, as the work-order sessions build them. */
    static Map<String, String> parseFlat(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        int[] at = {json.indexOf('{') + 1};
        while (true) {
            while (at[0] < json.length() && " ,\n\t\r".indexOf(json.charAt(at[0])) >= 0) {
                at[0]++;
            }
            if (at[0] >= json.length() || json.charAt(at[0]) != '"') {
                return map;
            }
            String key = readString(json, at);
            at[0] = json.indexOf('"', json.indexOf(':', at[0]));
            map.put(key, readString(json, at));
        }
    }

    private static String readString(String json, int[] at) {
        StringBuilder b = new StringBuilder();
        int i = at[0] + 1;
        for (char ch; (ch = json.charAt(i)) != '"'; i++) {
            if (ch == '\\') {
                ch = json.charAt(++i);
                switch (ch) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16)); i += 4; break;
                    default: b.append(ch);
                }
            } else {
                b.append(ch);
            }
        }
        at[0] = i + 1;
        return b.toString();
    }
}
