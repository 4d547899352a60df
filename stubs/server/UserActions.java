/*
 * Stand-in for the app's backend (which can't be had here): the account's operations — password
 * and phone login, SMS codes, profile, bound email and phone, password change, account
 * cancellation, the sign-in reminder setting, a book's comment list, the reports and settings the
 * app fetches on start, the app rating, and the plain pages its links open. The stand-in keeps the device's
 * current account in "user" and the others in "accounts"; a login swaps them. Passwords arrive
 * enciphered the way the app's CryptoUtils sends them and are deciphered with the app's key. No
 * SMS leaves this machine: a code "sent" is kept in the outbox.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static server.AccountActions.obj;

public final class UserActions {
    /** The key the app's UserViewModel enciphers login and password values with. */
    static final String PASSWORD_KEY = "YOUR_PASSWORD_KEY";

    /** Phone (or "account/phone" for a bind) -> the last code sent there. */
    private static final Map<String, String> outbox = new HashMap<>();
    /** Each analytics event reported (3500) and the device reports (8104, 50016), oldest first. */
    private static final List<JSONObject> reports = new ArrayList<>();

    /** The data set of the running server, for the tests' look at it. */
    private static StubState running;

    private final StubState state;
    private final Random random = new Random();

    private UserActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        outbox.clear();
        reports.clear();
        running = state;
        UserActions a = new UserActions(state);
        actions.put("passwordLogin", a::passwordLogin);
        actions.put("smsCode", a::smsCode);
        actions.put("phoneLogin", a::phoneLogin);
        actions.put("profileUpdate", a::profileUpdate);
        actions.put("bindEmail", a::bindEmail);
        actions.put("bindPhone", a::bindPhone);
        actions.put("changePassword", a::changePassword);
        actions.put("cancelAccount", a::cancelAccount);
        actions.put("signPushSetting", a::signPushSetting);
        actions.put("signPush", r -> StubServer.ok(obj("pushTime", state.data.getString("signPushTime"),
                "signPushIsOpen", state.user.getIntValue("signPush") == 1)));
        actions.put("realName", r -> StubServer.ok(obj("hasRealName", true)));
        actions.put("commentList", a::commentList);
        actions.put("activityTab", r -> StubServer.ok(obj("isShow", false, "nextUpdateTimeSpan", 600)));
        actions.put("pendingOrders", r -> StubServer.ok(obj("lastSendOrderTime", (int) (System.currentTimeMillis() / 1000), "items", new JSONArray())));
        actions.put("boughtSchemes", r -> StubServer.ok(obj("hasBuyReadBackList", new JSONArray())));
        actions.put("shelfPopup", r -> StubServer.ok(obj("showVideo", false)));
        actions.put("subscribeSwitch", r -> StubServer.ok(obj("settingSwitch", 0, "cancelLink", "", "shopSwitch", 0)));
        // The rating dialog: offered when the user asks (type 1) or has not rated yet; a rating sent is kept, with the
        // tags and text of a low one.
        actions.put("appScore", r -> StubServer.ok(obj("isShow", r.getInt("type", 0) == 1 || !state.user.containsKey("appScore"),
                "tagList", state.data.getJSONArray("scoreTags"), "hasAppEvaluate", state.user.containsKey("appScore"),
                "hasRefresh", false, "index", 0)));
        actions.put("appScoreSend", r -> {
            state.user.put("appScore", r.getInt("score", 0));
            state.user.put("appScoreTags", r.get("tagIds"));
            state.user.put("appScoreText", r.get("content"));
            return StubServer.ok();
        });
        actions.put("report", r -> {
            reports.add(new JSONObject(new HashMap<>(r.params)));
            return StubServer.ok();
        });
        actions.put("serviceProblems", a::serviceProblems);
        actions.put("serviceWelcome", a::serviceWelcome);
    }

    /** The customer service chat's quick questions; one the user has not yet sent the service carries the red dot. */
    private JSONObject serviceProblems(StubRequest r) {
        long self = state.user.getLongValue("userId");
        JSONArray list = new JSONArray();
        for (Object name : state.data.getJSONObject("service").getJSONArray("problems")) {
            boolean asked = false;
            for (Object o : state.messages()) {
                JSONObject m = (JSONObject) o;
                asked |= m.getLongValue("uid") == self && m.getLongValue("to") == 10000 && name.equals(m.getString("msg"));
            }
            list.add(obj("name", name, "isRedNotice", !asked));
        }
        return StubServer.ok(obj("problemList", list));
    }

    /** The customer service chat's welcome, stamped now; no person takes the chat over here. */
    private JSONObject serviceWelcome(StubRequest r) {
        JSONObject service = state.data.getJSONObject("service");
        return StubServer.ok(obj("isOnCustomerService", false, "word", service.getString("welcome"),
                "customerServiceWord", service.getString("tip"), "ts", StubState.now(), "ts2", state.messages().size() + 1));
    }

    /** A copy of the device's current account as the running server holds it. */
    public static JSONObject user() {
        synchronized (running) {
            return new JSONObject(new HashMap<>(running.user));
        }
    }

    /** A copy of one of the running server's lists ("messages", "comments"). */
    public static JSONArray list(String key) {
        synchronized (running) {
            return (JSONArray) running.data.getJSONArray(key).clone();
        }
    }

    /** The code last "sent" to a phone by SMS, as the phone's owner would read it; null when none. */
    public static String smsSentTo(String phone) {
        for (Map.Entry<String, String> e : outbox.entrySet()) {
            if (e.getKey().equals(phone) || e.getKey().endsWith("/" + phone)) return e.getValue();
        }
        return null;
    }

    // ---- accounts ----

    private JSONArray accounts() {
        return state.data.getJSONArray("accounts");
    }

    /** The account named so (case aside), or the one with that phone; null when none. */
    private JSONObject account(String field, String value) {
        if (value.equalsIgnoreCase(state.user.getString(field))) return state.user;
        for (int i = 0; i < accounts().size(); i++) {
            if (value.equalsIgnoreCase(accounts().getJSONObject(i).getString(field))) return accounts().getJSONObject(i);
        }
        return null;
    }

    /** Makes the account the device's current one; the current one goes back among the others. */
    private void signIn(JSONObject account) {
        if (account == state.user) return;
        accounts().remove(account);
        accounts().add(new JSONObject(new HashMap<>(state.user)));
        state.user.clear();
        state.user.putAll(account);
    }

    /** A new device account with nothing in it, as a first start or a cancelled account gets. */
    private JSONObject newAccount(String phone) {
        long id = state.user.getLongValue("userId");
        for (int i = 0; i < accounts().size(); i++) id = Math.max(id, accounts().getJSONObject(i).getLongValue("userId"));
        id++;
        return obj("userId", id, "account", "reader" + id, "nickName", "Reader", "sex", 0, "money", 0, "giftMoney", 0,
                "point", 0, "userHeadImg", "", "phone", phone, "eMail", "", "adInitType", state.user.getIntValue("adInitType"),
                "teenMode", 1, "signPush", 1);
    }

    static String decipher(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(PASSWORD_KEY.getBytes(StandardCharsets.UTF_8))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private JSONObject passwordLogin(StubRequest r) {
        JSONObject account = account("account", r.get("Account"));
        String password = decipher(r.get("pwd"));
        if (account == null || account.getString("password") == null || !account.getString("password").equals(password)) {
            return StubServer.fail(10001, "Wrong account or password");
        }
        signIn(account);
        return AccountActions.userInfo(state);
    }

    /** 50025 (login) and 50013 (bind, with the account): "sends" a six-digit code to the phone. */
    private JSONObject smsCode(StubRequest r) {
        String phone = r.get("Phone");
        if (!phone.matches("\\+?\\d{5,15}")) {
            return StubServer.fail(10001, "Invalid phone number");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.put(r.get("account").isEmpty() ? phone : r.get("account") + "/" + phone, code);
        return StubServer.ok();
    }

    private JSONObject phoneLogin(StubRequest r) {
        String phone = r.get("Phone");
        if (r.get("SMSCode").isEmpty() || !r.get("SMSCode").equals(outbox.get(phone))) {
            return StubServer.fail(10001, "Wrong verification code");
        }
        outbox.remove(phone);
        JSONObject account = account("phone", phone);
        signIn(account != null ? account : newAccount(phone));
        return AccountActions.userInfo(state);
    }

    private JSONObject bindPhone(StubRequest r) {
        String prefix = state.user.getString("account") + "/";
        for (Map.Entry<String, String> e : outbox.entrySet()) {
            if (e.getKey().startsWith(prefix) && e.getValue().equals(r.get("smsCode"))) {
                state.user.put("phone", e.getKey().substring(prefix.length()));
                outbox.remove(e.getKey());
                return StubServer.fail(10000, "Phone number bound");
            }
        }
        return StubServer.fail(10001, "Wrong verification code");
    }

    /** Name and sex from the query, an avatar from the body; teen mode on or off with its password. */
    private JSONObject profileUpdate(StubRequest r) {
        JSONObject u = state.user;
        if (r.params.containsKey("nkname")) u.put("nickName", r.get("nkname"));
        // 1 men, 2 women; 0 is a gender not chosen, which keeps the one given.
        if (r.getInt("sexy", 0) > 0) u.put("sex", r.getInt("sexy", 0));
        byte[] image = r.files.get("img");
        if (image != null && image.length > 0) {
            u.put("avatar", Base64.getEncoder().encodeToString(image));
            u.put("userHeadImg", r.baseUrl + "/avatar/" + u.getLongValue("userId") + ".jpg?v=" + Integer.toHexString(Arrays.hashCode(image)));
        }
        if (r.params.containsKey("TeenMode")) {
            boolean on = r.getInt("TeenMode", 0) == 1;
            String password = r.get("TeenPwd");
            if (on && password.length() < 4) {
                return StubServer.fail(10001, "The password must have at least 4 characters");
            }
            if (!on && !password.equals(u.getString("teenPwd"))) {
                return StubServer.fail(10001, "Wrong teen mode password");
            }
            u.put("teenPwd", on ? password : null);
            u.put("teenMode", on ? 3 : 1);
        }
        return AccountActions.userInfo(state);
    }

    /** DoType 0 binds, 1 changes the bound email. */
    private JSONObject bindEmail(StubRequest r) {
        String email = r.get("EMail");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return StubServer.fail(10001, "Invalid email address");
        }
        state.user.put("eMail", email);
        state.user.put("emailBound", true);
        return StubServer.fail(10000, "Email " + email + " is bound to your account");
    }

    /** An account with a password must give it; a device account sets its first one. */
    private JSONObject changePassword(StubRequest r) {
        String current = state.user.getString("password");
        String newPassword = decipher(r.get("Pwd"));
        if (current != null && !current.equals(decipher(r.get("oldpwd")))) {
            return StubServer.fail(10001, "Wrong current password");
        }
        if (newPassword == null || newPassword.length() < 6) {
            return StubServer.fail(10001, "The password must have at least 6 characters");
        }
        state.user.put("password", newPassword);
        return StubServer.ok();
    }

    /** Deletes the current account; the device starts again with a new, empty one. */
    private JSONObject cancelAccount(StubRequest r) {
        state.user.clear();
        state.user.putAll(newAccount(""));
        return StubServer.ok();
    }

    private JSONObject signPushSetting(StubRequest r) {
        boolean on = r.getInt("signPushStatus", 0) == 1;
        state.user.put("signPush", on ? 1 : 0);
        return StubServer.fail(10000, on ? "Sign-in reminders on" : "Sign-in reminders off");
    }

    /** pageIndex counts from 0, as the book detail sends it. */
    private JSONObject commentList(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        List<JSONObject> all = state.comments(book.getLongValue("bookId"));
        int size = Math.max(1, r.getInt("pageSize", 20));
        int from = Math.max(0, r.getInt("pageIndex", 0)) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            list.add(StoreActions.commentData(all.get(i)));
        }
        return StubServer.ok(obj("commentList", list, "book", obj(
                "bookId", book.getString("bookId"),
                "name", book.getString("name"),
                "author", book.getString("author"),
                "commentCount", all.size())));
    }

    // ---- pages ----

    /**
     * /free-package.html: the user's gift coins; /share.html?bookId=: a shared book (each visit kept for 1202's deferred
     * link); the data set's pages (help, user agreement, privacy, auto-renewal agreement, and /share.html with no book:
     * the app's own page, which rating it opens); /avatar/<userId>.jpg.
     */
    static void serve(HttpExchange exchange, StubRequest r, StubState state) throws IOException {
        String html;
        synchronized (state) {
            JSONObject u = state.user;
            if (r.path.startsWith("/avatar/") && u.getString("avatar") != null
                    && r.path.equals("/avatar/" + u.getLongValue("userId") + ".jpg")) {
                StubServer.send(exchange, 200, "image/jpeg", Base64.getDecoder().decode(u.getString("avatar")));
                return;
            } else if (r.path.equals("/free-package.html")) {
                StringBuilder rows = new StringBuilder();
                for (JSONObject g : state.giftLog) {
                    rows.append("<li>").append(g.getString("time")).append(' ').append(g.getString("source"))
                            .append(": +").append(g.getIntValue("num")).append("</li>");
                }
                html = "<h1>My gifts</h1><p>" + u.getIntValue("giftMoney") + " gift coins</p><ul>" + rows + "</ul>"
                        + "<button onclick='CDJsBridge.postMessage(JSON.stringify({name:\"ndAction\",params:{ndaction:\""
                        + state.data.getString("giftPageAction") + "\"}}))'>Read with gift coins</button>";
            } else if (r.path.equals("/share.html") && state.book(r.get("bookId")) != null) {
                JSONObject book = state.book(r.get("bookId"));
                state.shareVisits.add(obj("address", r.address,
                        "userAgent", exchange.getRequestHeaders().getFirst("User-Agent"), "bookId", book.getLongValue("bookId")));
                html = "<h1>" + book.getString("name") + "</h1><p>" + book.getString("author") + "</p><p>"
                        + book.getString("introduce") + "</p>";
            } else if (state.data.getJSONObject("pages").containsKey(r.path)) {
                JSONObject page = state.data.getJSONObject("pages").getJSONObject(r.path);
                html = "<title>" + page.getString("title") + "</title><h1>" + page.getString("title") + "</h1><p>"
                        + page.getString("text") + "</p>";
            } else {
                StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        StubServer.send(exchange, 200, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
