/*
 * Stand-in for the app's backend (which can't be had here): the server's data, loaded from
 * data.json, and the rules that change it (shelf, coins, chapter purchases, sign-in, tasks,
 * reading history, comments, messages, store orders).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class StubState {
    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    final JSONObject data;
    final JSONObject user;
    private final JSONObject sign;
    /** bookId -> bought chapter ids. */
    private final Map<Long, Set<Long>> purchases = new HashMap<>();
    /** bookId -> chapter ids unlocked by a watched ad (also in purchases). */
    private final Map<Long, Set<Long>> adUnlocks = new HashMap<>();
    /** download key -> "bookId/chapterId" of a bought chapter. */
    private final Map<String, String> downloadKeys = new HashMap<>();
    /** Newest last: {bookId, chapterId, time}. */
    private final List<JSONObject> history = new ArrayList<>();
    /** date -> task ids whose reward was taken that day. */
    private final Map<String, Set<Integer>> claimedTasks = new HashMap<>();
    /** date -> ad tasks whose ad was watched to the end that day. */
    private final Map<String, Set<Integer>> watchedAds = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    /** Monday of a week -> seconds read that week, as the reader reports them. */
    private final Map<String, Integer> readSeconds = new HashMap<>();
    /** bookId -> coins the user has tipped that book. */
    private final Map<Long, Integer> tips = new HashMap<>();
    /** Newest last: {bookId, chapterId, price, time} of each chapter bought with coins. */
    final List<JSONObject> buys = new ArrayList<>();
    /** Newest last: {bookId, amount, time} of each tip or gift. */
    final List<JSONObject> tipLog = new ArrayList<>();
    /** Newest last: {source, num, time} of each gift-coin credit. */
    final List<JSONObject> giftLog = new ArrayList<>();
    /** Newest last: {source, num, time} of each change of the points, spent ones negative. */
    final List<JSONObject> pointLog = new ArrayList<>();
    /** Newest last: {address, userAgent, bookId} of each share page served, until a first start takes it. */
    final List<JSONObject> shareVisits = new ArrayList<>();
    /** Newest last: the parameters of each report of a link the app was opened with (1029 with IsOpen). */
    final List<JSONObject> linkReports = new ArrayList<>();

    private StubState(JSONObject data) {
        this.data = data;
        this.user = data.getJSONObject("user");
        this.sign = data.getJSONObject("sign");
        // A last sign-in given as days before today ("-2") is that day of the server's start.
        if (sign.getString("lastDate").startsWith("-")) {
            sign.put("lastDate", LocalDate.now().plusDays(sign.getLongValue("lastDate")).toString());
        }
    }

    /**
     * Reads the data set from the system property stubserver.data, else from data.json beside this
     * class on the classpath, else from stubs/server/data.json under the working directory.
     */
    static StubState load() throws IOException {
        String text;
        String path = System.getProperty("stubserver.data");
        InputStream in = path == null ? StubState.class.getResourceAsStream("data.json") : null;
        if (in != null) {
            try (InputStream s = in) {
                text = new String(StubRequest.readAll(s), StandardCharsets.UTF_8);
            }
        } else {
            Path file = Paths.get(path != null ? path : "stubs/server/data.json");
            text = Files.readString(file, StandardCharsets.UTF_8);
        }
        return new StubState(JSON.parseObject(text, Feature.OrderedField));
    }

    static String now() {
        return new SimpleDateFormat(TIME_PATTERN).format(new Date());
    }

    // ---- books ----

    JSONArray books() {
        return data.getJSONArray("books");
    }

    JSONObject book(long bookId) {
        for (int i = 0; i < books().size(); i++) {
            JSONObject b = books().getJSONObject(i);
            if (b.getLongValue("bookId") == bookId) return b;
        }
        return null;
    }

    JSONObject book(String bookId) {
        try {
            return book(Long.parseLong(bookId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JSONArray chapters(JSONObject book) {
        return book.getJSONArray("chapters");
    }

    static int chapterIndex(JSONObject book, long chapterId) {
        JSONArray chapters = chapters(book);
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.getJSONObject(i).getLongValue("id") == chapterId) return i;
        }
        return -1;
    }

    boolean isFree(int chapterIndex) {
        return chapterIndex < data.getIntValue("freeChapters");
    }

    int price(int chapterIndex) {
        return isFree(chapterIndex) ? 0 : data.getIntValue("chapterPrice");
    }

    // ---- shelf ----

    synchronized List<Long> shelf() {
        return data.getJSONArray("shelf").toJavaList(Long.class);
    }

    synchronized boolean onShelf(long bookId) {
        return shelf().contains(bookId);
    }

    /** Puts the book first on the shelf; false when it already was there. */
    synchronized boolean addToShelf(long bookId) {
        JSONArray shelf = data.getJSONArray("shelf");
        if (shelf().contains(bookId)) return false;
        shelf.add(0, bookId);
        return true;
    }

    synchronized int removeFromShelf(List<Long> bookIds) {
        JSONArray shelf = data.getJSONArray("shelf");
        int before = shelf.size();
        shelf.removeIf(id -> bookIds.contains(((Number) id).longValue()));
        return before - shelf.size();
    }

    // ---- coins and chapters ----

    /** What the chapters not owned yet cost together (coins), -1 for no such book. */
    synchronized int unownedPrice(JSONObject book) {
        if (book == null) {
            return -1;
        }
        JSONArray chapters = StubState.chapters(book);
        int sum = 0;
        for (int i = 0; i < chapters.size(); i++) {
            if (!owns(book.getLongValue("bookId"), i, chapters.getJSONObject(i).getLongValue("id"))) {
                sum += price(i);
            }
        }
        return sum;
    }

    synchronized int balance() {
        return user.getIntValue("money") + user.getIntValue("giftMoney");
    }

    synchronized boolean owns(long bookId, int chapterIndex, long chapterId) {
        return isFree(chapterIndex) || purchases.getOrDefault(bookId, Set.of()).contains(chapterId);
    }

    synchronized Set<Long> bought(long bookId) {
        return new LinkedHashSet<>(purchases.getOrDefault(bookId, Set.of()));
    }

    /**
     * Buys a chapter with the user's coins, gift coins first. False when the balance is short;
     * a chapter already owned costs nothing.
     */
    synchronized boolean buy(long bookId, int chapterIndex, long chapterId) {
        if (owns(bookId, chapterIndex, chapterId)) return true;
        int price = price(chapterIndex);
        if (balance() < price) return false;
        int gift = user.getIntValue("giftMoney");
        int fromGift = Math.min(gift, price);
        user.put("giftMoney", gift - fromGift);
        user.put("money", user.getIntValue("money") - (price - fromGift));
        purchases.computeIfAbsent(bookId, k -> new LinkedHashSet<>()).add(chapterId);
        buys.add(AccountActions.obj("bookId", bookId, "chapterId", chapterId, "price", price, "time", now()));
        return true;
    }

    /** A key that lets the chapter file of a bought chapter be fetched. */
    synchronized String downloadKey(long bookId, long chapterId) {
        String value = bookId + "/" + chapterId;
        for (Map.Entry<String, String> e : downloadKeys.entrySet()) {
            if (e.getValue().equals(value)) return e.getKey();
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        downloadKeys.put(key, value);
        return key;
    }

    synchronized boolean keyAllows(String key, long bookId, long chapterId) {
        return key != null && (bookId + "/" + chapterId).equals(downloadKeys.get(key));
    }

    /** Unlocks a chapter for the user without coins (a watched ad's reward). */
    synchronized void unlock(long bookId, long chapterId) {
        purchases.computeIfAbsent(bookId, k -> new LinkedHashSet<>()).add(chapterId);
        adUnlocks.computeIfAbsent(bookId, k -> new LinkedHashSet<>()).add(chapterId);
    }

    synchronized Set<Long> adUnlocked(long bookId) {
        return new LinkedHashSet<>(adUnlocks.getOrDefault(bookId, Set.of()));
    }

    private static String week() {
        return LocalDate.now().with(java.time.DayOfWeek.MONDAY).toString();
    }

    synchronized void read(int seconds) {
        readSeconds.merge(week(), Math.max(0, seconds), Integer::sum);
    }

    /** The minutes read this week. */
    synchronized int minutesReadThisWeek() {
        return readSeconds.getOrDefault(week(), 0) / 60;
    }

    synchronized int tips(long bookId) {
        return tips.getOrDefault(bookId, 0);
    }

    /** Tips a book from the balance, gift coins first; false when the balance is short. */
    synchronized boolean tip(long bookId, int amount) {
        if (balance() < amount) return false;
        int gift = user.getIntValue("giftMoney");
        int fromGift = Math.min(gift, amount);
        user.put("giftMoney", gift - fromGift);
        user.put("money", user.getIntValue("money") - (amount - fromGift));
        tips.merge(bookId, amount, Integer::sum);
        tipLog.add(AccountActions.obj("bookId", bookId, "amount", amount, "time", now()));
        return true;
    }

    synchronized void credit(int giftMoney, int point) {
        credit("Reward", giftMoney, point);
    }

    /** Credits gift coins and points; each is logged with where it came from. */
    synchronized void credit(String source, int giftMoney, int point) {
        if (giftMoney > 0) {
            giftLog.add(AccountActions.obj("source", source, "num", giftMoney, "time", now()));
        }
        if (point != 0) {
            pointLog.add(AccountActions.obj("source", source, "num", point, "time", now()));
        }
        user.put("giftMoney", user.getIntValue("giftMoney") + giftMoney);
        user.put("point", user.getIntValue("point") + point);
    }

    // ---- sign-in ----

    synchronized boolean signedToday() {
        return LocalDate.now().toString().equals(sign.getString("lastDate"));
    }

    /** Index in the 7-day calendar of the day that is (or would be) signed today. */
    synchronized int signDayIndex() {
        int streak = sign.getIntValue("streak");
        if (signedToday()) return (streak - 1) % 7;
        boolean yesterday = LocalDate.now().minusDays(1).toString().equals(sign.getString("lastDate"));
        return yesterday ? streak % 7 : 0;
    }

    /** The one day missed between the last two sign-ins ("" when none was). */
    synchronized String missedDay() {
        return sign.getString("missed") == null ? "" : sign.getString("missed");
    }

    JSONArray signDays() {
        return sign.getJSONArray("days");
    }

    /** Signs in for today and credits that day's reward; null when today is already signed. */
    synchronized JSONObject signIn() {
        if (signedToday()) return null;
        int index = signDayIndex();
        boolean yesterday = LocalDate.now().minusDays(1).toString().equals(sign.getString("lastDate"));
        boolean missedOne = LocalDate.now().minusDays(2).toString().equals(sign.getString("lastDate"));
        sign.put("missed", missedOne ? LocalDate.now().minusDays(1).toString() : "");
        sign.put("missedStreak", missedOne ? sign.getIntValue("streak") : 0);
        sign.put("streak", yesterday ? sign.getIntValue("streak") + 1 : 1);
        sign.put("lastDate", LocalDate.now().toString());
        JSONObject reward = signDays().getJSONObject(index);
        credit("Daily sign-in", reward.getIntValue("giftMoney"), reward.getIntValue("point"));
        return reward;
    }

    /** The missed day's reward: the calendar's day after the streak it broke. */
    synchronized JSONObject missedDayReward() {
        return signDays().getJSONObject(sign.getIntValue("missedStreak") % 7);
    }

    /** A make-up's price, a rewarded ad watched for the missed day; false when none was missed. */
    synchronized boolean watchMakeUpAd() {
        sign.put("makeUpAd", missedDay());
        return !missedDay().isEmpty();
    }

    synchronized boolean makeUpPaid() {
        return !missedDay().isEmpty() && missedDay().equals(sign.getString("makeUpAd"));
    }

    /** Signs the missed day once paid, the streak running on across it, and credits its reward; null otherwise. */
    synchronized JSONObject makeUp() {
        if (!makeUpPaid()) return null;
        JSONObject reward = missedDayReward();
        sign.put("streak", sign.getIntValue("missedStreak") + 1 + sign.getIntValue("streak"));
        sign.put("missed", "");
        credit("Make-up sign-in", reward.getIntValue("giftMoney"), reward.getIntValue("point"));
        return reward;
    }

    // ---- reading history ----

    synchronized void recordRead(long bookId, long chapterId) {
        JSONObject entry = new JSONObject();
        entry.put("bookId", bookId);
        entry.put("chapterId", chapterId);
        entry.put("time", now());
        entry.put("date", LocalDate.now().toString());
        history.add(entry);
    }

    /** The newest entry of each book, newest first. */
    synchronized List<JSONObject> lastReads() {
        List<JSONObject> result = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (int i = history.size() - 1; i >= 0; i--) {
            JSONObject e = history.get(i);
            if (seen.add(e.getLong("bookId"))) result.add(e);
        }
        return result;
    }

    synchronized JSONObject lastRead(long bookId) {
        for (JSONObject e : lastReads()) {
            if (e.getLongValue("bookId") == bookId) return e;
        }
        return null;
    }

    synchronized void deleteHistory(Long bookId) {
        history.removeIf(e -> bookId == null || e.getLongValue("bookId") == bookId);
    }

    synchronized int chaptersReadToday() {
        Set<String> chapters = new HashSet<>();
        for (JSONObject e : history) {
            if (LocalDate.now().toString().equals(e.getString("date"))) chapters.add(e.getString("chapterId"));
        }
        return chapters.size();
    }

    // ---- tasks ----

    synchronized int taskProgress(JSONObject task) {
        switch (task.getString("kind")) {
            case "chaptersToday":
                return chaptersReadToday();
            case "shelfBooks":
                return shelf().size();
            case "adToday":
                return watchedAds.getOrDefault(LocalDate.now().toString(), Set.of()).contains(task.getIntValue("taskId")) ? 1 : 0;
            default:
                return 0;
        }
    }

    /** 0 in progress, 1 reward waiting, 2 reward taken today. */
    synchronized int taskStatus(JSONObject task) {
        if (claimedTasks.getOrDefault(LocalDate.now().toString(), Set.of()).contains(task.getIntValue("taskId"))) return 2;
        return taskProgress(task) >= task.getIntValue("target") ? 1 : 0;
    }

    JSONObject task(int taskId) {
        JSONArray tasks = data.getJSONArray("tasks");
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.getJSONObject(i).getIntValue("taskId") == taskId) return tasks.getJSONObject(i);
        }
        return null;
    }

    synchronized void watchedAd(int taskId) {
        watchedAds.computeIfAbsent(LocalDate.now().toString(), k -> new HashSet<>()).add(taskId);
    }

    /** Credits a finished task's reward once a day; false when it is not finished or already taken. */
    synchronized boolean claimTask(JSONObject task) {
        if (taskStatus(task) != 1) return false;
        claimedTasks.computeIfAbsent(LocalDate.now().toString(), k -> new HashSet<>()).add(task.getIntValue("taskId"));
        credit(task.getString("title"), task.getIntValue("giftMoney"), task.getIntValue("point"));
        return true;
    }

    // ---- comments and messages ----

    JSONArray comments() {
        return data.getJSONArray("comments");
    }

    synchronized JSONObject comment(long commentId) {
        for (int i = 0; i < comments().size(); i++) {
            if (comments().getJSONObject(i).getLongValue("commentId") == commentId) return comments().getJSONObject(i);
        }
        return null;
    }

    synchronized List<JSONObject> comments(long bookId) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = comments().size() - 1; i >= 0; i--) {
            if (comments().getJSONObject(i).getLongValue("bookId") == bookId) result.add(comments().getJSONObject(i));
        }
        return result;
    }

    synchronized JSONObject addComment(long bookId, String content, int score) {
        long id = 0;
        for (int i = 0; i < comments().size(); i++) id = Math.max(id, comments().getJSONObject(i).getLongValue("commentId"));
        JSONObject c = new JSONObject(true);
        c.put("commentId", id + 1);
        c.put("bookId", bookId);
        c.put("senderId", user.getLongValue("userId"));
        c.put("senderName", user.getString("nickName"));
        c.put("content", content);
        c.put("score", score);
        c.put("time", now());
        c.put("support", 0);
        c.put("replies", new JSONArray());
        comments().add(c);
        return c;
    }

    synchronized JSONObject addReply(JSONObject comment, String content, String toName) {
        JSONArray replies = comment.getJSONArray("replies");
        long id = 0;
        for (int i = 0; i < comments().size(); i++) {
            JSONArray r = comments().getJSONObject(i).getJSONArray("replies");
            for (int j = 0; j < r.size(); j++) id = Math.max(id, r.getJSONObject(j).getLongValue("replyId"));
        }
        JSONObject reply = new JSONObject(true);
        reply.put("replyId", id + 1);
        reply.put("senderId", user.getLongValue("userId"));
        reply.put("senderName", user.getString("nickName"));
        reply.put("toName", toName);
        reply.put("content", content);
        reply.put("time", now());
        replies.add(reply);
        return reply;
    }

    JSONArray messages() {
        return data.getJSONArray("messages");
    }

    synchronized JSONObject addMessage(long toUid, String text) {
        long id = 0;
        for (int i = 0; i < messages().size(); i++) id = Math.max(id, messages().getJSONObject(i).getLongValue("msgid"));
        JSONObject m = new JSONObject(true);
        m.put("msgid", id + 1);
        m.put("uid", user.getLongValue("userId"));
        m.put("nick", user.getString("nickName"));
        m.put("to", toUid);
        m.put("msg", text);
        m.put("ts", now());
        messages().add(m);
        return m;
    }

    // ---- store orders ----

    /** Records an order; with no verified purchase behind it no coins are credited. */
    synchronized JSONObject recordOrder(Map<String, String> fields) {
        JSONObject order = new JSONObject(true);
        order.putAll(fields);
        order.put("time", now());
        order.put("state", "unverified");
        order.put("orderId", String.valueOf(100001 + orders.size()));
        orders.add(order);
        return order;
    }
}
