/*
 * Stand-in for the app's backend (which can't be had here): tipping a book (the reward page and
 * its fans ranking), the reward for a watched ad, the reader's reading-time reports, and the pay
 * server's order creation. Field
 * names are those the app's answer beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.AccountActions.obj;

final class RewardActions {
    private final StubState state;

    private RewardActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        RewardActions a = new RewardActions(state);
        actions.put("rewardPage", a::rewardPage);
        actions.put("rewardSend", a::rewardSend);
        actions.put("adReward", a::adReward);
        // The reader's reports of the time read (ReadingTimeAccumulator): the book opened, the seconds of each
        // chapter, their total (counted to the week's minutes read, which the user's info reports); and the
        // reading-task offer of a chapter, of which the data set has none.
        actions.put("bookOpened", r -> StubServer.ok());
        actions.put("chapterTimes", r -> StubServer.ok());
        actions.put("readingTime", r -> {
            state.read(r.getInt("time", 0));
            return StubServer.ok(obj());
        });
        actions.put("chapterTask", r -> StubServer.ok(obj("isShow", false)));
    }

    /** The link of a book's tip button: the gift screen for a book that takes gifts (data.json "reward"), else the tip screen. */
    static String rewardUrl(JSONObject book) {
        long id = book.getLongValue("bookId");
        return "gift".equals(book.getString("reward")) ? "ndaction:togift(bookid=" + id + ")" : "ndaction:toreward(bookid=" + id + ")";
    }

    /** The book's fans from data.json, the user among them once they have tipped, highest first. */
    static List<JSONObject> fans(StubState state, long bookId) {
        List<JSONObject> fans = new ArrayList<>();
        JSONArray list = state.data.getJSONObject("fans").getJSONArray(String.valueOf(bookId));
        if (list != null) {
            fans.addAll(list.toJavaList(JSONObject.class));
        }
        int mine = state.tips(bookId);
        if (mine > 0) {
            fans.add(obj("nick", state.user.getString("nickName"), "fansValue", mine, "me", true));
        }
        fans.sort(Comparator.comparingInt((JSONObject f) -> f.getIntValue("fansValue")).reversed());
        return fans;
    }

    /** The fans ranking as the reward page and the book detail's fans bar show it. */
    static JSONArray topFansRank(List<JSONObject> fans) {
        JSONArray top = new JSONArray();
        for (int i = 0; i < fans.size(); i++) {
            JSONObject f = fans.get(i);
            top.add(obj("headImg", "", "headFrameImg", "", "rank", i + 1, "nick", f.getString("nick"),
                    "fansLevelImg", "", "fansValue", f.getIntValue("fansValue")));
        }
        return top;
    }

    private JSONObject rewardPage(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        if (book == null) {
            return StubServer.fail(10001, "No such book");
        }
        long bookId = book.getLongValue("bookId");
        JSONArray rewards = new JSONArray();
        for (Object amount : state.data.getJSONArray("rewardOptions")) {
            rewards.add(obj("reward", amount));
        }
        JSONArray recent = new JSONArray();
        int myRank = 0;
        List<JSONObject> fans = fans(state, bookId);
        for (int i = 0; i < fans.size(); i++) {
            JSONObject f = fans.get(i);
            if (f.getBooleanValue("me")) myRank = i + 1;
            recent.add(obj("headImg", "", "nick", f.getString("nick"), "rewardAmount", String.valueOf(f.getIntValue("fansValue"))));
        }
        return StubServer.ok(obj(
                "coin", state.balance(),
                "bookCover", StubFiles.coverUrl(r, bookId),
                "actionUrl", "ndaction:toreward(bookid=" + bookId + ")",
                "rewards", rewards,
                "bookUserRewards", recent,
                "addMoreCount", 0,
                "addMoreLimit", 0,
                "rewardAmount", String.valueOf(state.tips(bookId)),
                "addRewardAmount", "0",
                "currentUserRank", myRank,
                "topFansRank", topFansRank(fans),
                "teamAddMoreGroupId", 0));
    }

    /** Tips the book RewardNum coins from the balance; 10001 (go and pay) when it is short. */
    private JSONObject rewardSend(StubRequest r) {
        JSONObject book = state.book(r.get("BookId"));
        int amount = r.getInt("RewardNum", 0);
        if (book == null || amount <= 0) {
            return StubServer.fail(10002, book == null ? "No such book" : "No amount given");
        }
        if (!state.tip(book.getLongValue("bookId"), amount)) {
            return StubServer.fail(10001, "Not enough coins to tip " + amount);
        }
        JSONObject reply = StubServer.ok();
        reply.put("Description", "Thanks for tipping " + amount + " coins");
        return reply;
    }

    /**
     * A watched ad unlocks the chapter it was watched for, or finishes the ad task it was watched for and credits
     * the task's reward (once a day), or pays the make-up of a missed sign-in day (makeUp=1); without any nothing is
     * given.
     */
    private JSONObject adReward(StubRequest r) {
        if (r.getInt("makeUp", 0) == 1) {
            return state.watchMakeUpAd() ? StubServer.ok(obj("rewardType", 0, "rewardChapterIds", ""))
                    : StubServer.fail(10001, "No missed day to make up");
        }
        JSONObject task = state.task(r.getInt("taskId", 0));
        if (task != null) {
            state.watchedAd(task.getIntValue("taskId"));
            if (!state.claimTask(task)) {
                return StubServer.fail(10001, "The reward of this video is already taken today");
            }
            JSONObject reply = StubServer.ok(obj("rewardType", 0, "rewardChapterIds", ""));
            reply.put("Description", "+" + task.getIntValue("giftMoney") + " gift coins");
            return reply;
        }
        JSONObject book = state.book(r.get("BookId"));
        String chapterId = r.get("ChapterId");
        if (book == null || chapterId.isEmpty()
                || StubState.chapterIndex(book, Long.parseLong(chapterId)) < 0) {
            return StubServer.ok(obj("rewardType", 0, "rewardChapterIds", ""));
        }
        state.unlock(book.getLongValue("bookId"), Long.parseLong(chapterId));
        return StubServer.ok(obj("rewardType", 1, "rewardChapterIds", chapterId));
    }

    /** The pay server's order (a plain JSON object): recorded unpaid; its notice stays unverified. */
    static JSONObject createOrder(StubRequest r, StubState state) {
        if (r.get("itemId").isEmpty()) {
            return obj("OrderId", "", "ExecType", 0, "JumpUrl", "", "Parameter", "", "Message", "No item given");
        }
        JSONObject order = state.recordOrder(r.params);
        String orderId = order.getString("orderId");
        return obj("OrderId", orderId, "ExecType", 0,
                "JumpUrl", "http://mpay.books.example/callback/channel_" + r.get("PayCode") + "_notify.ashx",
                "Parameter", "", "Message", "");
    }
}
