/*
 * Stand-in for the app's backend (which can't be had here): the new reader's welfare page — the
 * welcome gift that opens a novice period, the sign-in rewards and daily tasks with their reminder
 * switch, and books and categories to start with. Field names are those the app's answer beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static server.AccountActions.obj;

final class NoviceActions {
    private final StubState state;
    /** When the welcome gift was taken (ms), 0 while it waits. */
    private long giftTakenAt;
    private boolean remindOpen;

    private NoviceActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        NoviceActions a = new NoviceActions(state);
        actions.put("novicePage", a::page);
        actions.put("noviceGift", a::takeGift);
        actions.put("noviceTask", a::claimTask);
        actions.put("noviceRemind", r -> {
            a.remindOpen = !a.remindOpen;
            return StubServer.ok();
        });
    }

    /** Seconds left of the novice period, which starts when the gift is taken. */
    private long surplusTime() {
        long period = state.data.getJSONObject("novice").getLongValue("days") * 86400L;
        return giftTakenAt == 0 ? 0 : Math.max(0, period - (System.currentTimeMillis() - giftTakenAt) / 1000);
    }

    private JSONObject giftState() {
        long left = surplusTime();
        return obj("isGet", giftTakenAt != 0,
                "surplusTime", left,
                "surplusTimeStr", left == 0 ? "Ended" : (left + 86399) / 86400 + " days left",
                "surplusTitle", "Novice period");
    }

    /** A daily task as a task card: 3 in progress, 2 reward waiting, 1 reward taken. */
    private JSONObject dayTask(int index, JSONObject t) {
        int status = state.taskStatus(t);
        String reward = t.getIntValue("giftMoney") > 0 ? "+" + t.getIntValue("giftMoney") + " gift coins" : "+" + t.getIntValue("point") + " points";
        JSONArray rewards = new JSONArray();
        rewards.add(obj("title", reward, "imgUrl", "", "remark", reward));
        return obj("id", t.getIntValue("taskId"),
                "isToday", index == 0,
                "showType", status == 0 ? 3 : status == 1 ? 2 : 1,
                "dayTitle", "Task " + (index + 1),
                "dayLabel", "",
                "daySubTitle", reward,
                "taskTitle", t.getString("title"),
                "btnName", status == 2 ? "Taken" : "Claim",
                "taskToComplete", status == 0 ? "Go" : "",
                "linkUrl", "",
                "welfareInfoList", rewards,
                "endTip", "All taken today");
    }

    private JSONObject page(StubRequest r) {
        JSONObject novice = state.data.getJSONObject("novice");
        JSONObject first = giftState();
        first.put("title", "Welcome gift");
        first.put("getBtnName", "Claim");
        first.put("giftName", "+" + novice.getIntValue("giftMoney") + " gift coins");
        first.put("greetings", "");

        JSONArray signRewards = new JSONArray();
        JSONArray days = state.signDays();
        for (int i = 0; i < days.size(); i++) {
            JSONObject day = days.getJSONObject(i);
            signRewards.add(obj("title", "Day " + (i + 1), "imgUrl", "", "detailImgUrl", "", "btnName", "OK",
                    "remark", "+" + day.getIntValue("giftMoney") + " gift coins, +" + day.getIntValue("point") + " points"));
        }
        JSONArray tasks = new JSONArray();
        JSONArray trailers = new JSONArray();
        JSONArray taskList = state.data.getJSONArray("tasks");
        for (int i = 0; i < taskList.size(); i++) {
            tasks.add(dayTask(i, taskList.getJSONObject(i)));
            trailers.add(obj("trailerTitle", "Daily task", "trailerRemark", taskList.getJSONObject(i).getString("title")));
        }
        JSONObject second = obj("title", "Sign-in rewards", "subTitle", "Sign in " + days.size() + " days in a row",
                "welfareInfoList", signRewards,
                "dayTaskCarouselInfo", obj("title", "Daily tasks", "isOpen", remindOpen, "trailerRemarkInfo", trailers),
                "endTip", "New tasks every day",
                "dayTaskContentInfo", tasks);

        JSONArray books = new JSONArray();
        for (int i = 0; i < state.books().size(); i++) {
            JSONObject b = state.books().getJSONObject(i);
            long id = b.getLongValue("bookId");
            books.add(obj("bookId", String.valueOf(id), "bookName", b.getString("name"), "cName", categoryName(b.getIntValue("category")),
                    "fullStat", b.getBooleanValue("finished") ? "Completed" : "Ongoing", "sumCount", StubState.chapters(b).size(),
                    "introduce", b.getString("introduce"), "isInBookShelf", state.onShelf(id),
                    "readUrl", StoreActions.readHref(id), "imgLocalSrc", StubFiles.coverUrl(r, id)));
        }
        JSONArray categories = new JSONArray();
        for (Object o : state.data.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            int count = 0;
            for (int i = 0; i < state.books().size(); i++) {
                if (state.books().getJSONObject(i).getIntValue("category") == c.getIntValue("id")) count++;
            }
            categories.add(obj("cName", c.getString("name"), "bookNum", count + (count == 1 ? " book" : " books"), "categoryUrl", ""));
        }
        JSONObject third = obj("title", "Books to start with", "bookInfo", books,
                "categoryInfo", obj("title", "Categories", "subTitle", "Find your kind of story", "moreUrl", "", "categoryInfoList", categories));

        return StubServer.ok(obj("ruleUrl", "", "noviceFirstInfo", first, "noviceSecondInfo", second, "noviceThirdInfo", third));
    }

    private String categoryName(int id) {
        for (Object o : state.data.getJSONArray("categories")) {
            if (((JSONObject) o).getIntValue("id") == id) return ((JSONObject) o).getString("name");
        }
        return "";
    }

    /** Takes the welcome gift once: credits its gift coins and starts the novice period. */
    private JSONObject takeGift(StubRequest r) {
        if (giftTakenAt != 0) {
            return StubServer.fail(10001, "The gift is already taken", giftState());
        }
        giftTakenAt = System.currentTimeMillis();
        state.credit(state.data.getJSONObject("novice").getIntValue("giftMoney"), 0);
        JSONObject reply = StubServer.ok(giftState());
        reply.put("Description", "Welcome gift taken");
        return reply;
    }

    /** Claims a finished daily task's reward and answers the task card as it now stands. */
    private JSONObject claimTask(StubRequest r) {
        JSONArray taskList = state.data.getJSONArray("tasks");
        for (int i = 0; i < taskList.size(); i++) {
            JSONObject t = taskList.getJSONObject(i);
            if (t.getIntValue("taskId") == r.getInt("TaskId", 0)) {
                if (!state.claimTask(t)) {
                    return StubServer.fail(10001, "The task is not finished yet");
                }
                JSONObject reply = StubServer.ok(obj("dayTaskContent", dayTask(i, t)));
                reply.put("Description", "Reward taken");
                return reply;
            }
        }
        return StubServer.fail(10002, "No such task");
    }
}
