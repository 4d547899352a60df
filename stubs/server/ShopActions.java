/*
 * Stand-in for the app's backend (which can't be had here): the points shop — its item list,
 * exchanging points for an item (a virtual one credits its gift coins, a physical one ships to the
 * saved address), the record of exchanges and the user's delivery address. Field names are those the app's answer beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import static server.AccountActions.obj;

final class ShopActions {
    private final StubState state;
    /** Newest first: the exchanges made since the server started. */
    private final JSONArray records = new JSONArray();

    private ShopActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        ShopActions a = new ShopActions(state);
        actions.put("shopItems", a::shopItems);
        actions.put("shopExchange", a::shopExchange);
        actions.put("shopRecords", a::shopRecords);
        actions.put("shopAddress", a::shopAddress);
        actions.put("shopSaveAddress", a::shopSaveAddress);
    }

    /** Page pi (from 1) of ps items of data.json "pointShop". */
    private JSONObject shopItems(StubRequest r) {
        JSONArray all = state.data.getJSONArray("pointShop");
        int size = Math.max(1, r.getInt("ps", 20));
        int from = (Math.max(1, r.getInt("pi", 1)) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            JSONObject item = all.getJSONObject(i);
            page.add(obj("id", item.getIntValue("id"), "imgUrl", "", "name", item.getString("name"),
                    "volume", String.valueOf(item.getIntValue("volume")), "needJiFen", item.getIntValue("needJiFen"),
                    "description", item.getString("description"), "isVirtual", item.getBooleanValue("isVirtual")));
        }
        return StubServer.ok(obj("items", page, "allPageCount", (all.size() + size - 1) / size));
    }

    /**
     * Spends the item's points; 10001 (with the reason, which the app shows) when the user holds too few, 10014 (the
     * status for which the app opens its address dialog) when a physical item has no address.
     */
    private JSONObject shopExchange(StubRequest r) {
        JSONObject item = null;
        for (Object o : state.data.getJSONArray("pointShop")) {
            if (String.valueOf(((JSONObject) o).getIntValue("id")).equals(r.get("ShopItemId"))) item = (JSONObject) o;
        }
        if (item == null) {
            return StubServer.fail(10002, "No such item");
        }
        JSONObject u = state.user;
        int need = item.getIntValue("needJiFen");
        if (u.getIntValue("point") < need) {
            return StubServer.fail(10001, "Not enough points: " + need + " needed, " + u.getIntValue("point") + " held");
        }
        if (!item.getBooleanValue("isVirtual") && u.getString("sendAddress").isEmpty()) {
            return StubServer.fail(10014, "No delivery address");
        }
        state.credit(item.getString("name"), item.getIntValue("giftMoney"), -need);
        item.put("volume", item.getIntValue("volume") + 1);
        // The time is a highlight: the app shows it in the user's time zone.
        String time = StubState.now();
        records.add(0, obj("name", item.getString("name"), "imgUrl", "", "remark", need + " points, " + time,
                "remarkHighLight", new JSONArray(List.of(obj("lIGHTS", time))), "btnText", "", "btnUrl", ""));
        JSONObject reply = StubServer.ok();
        reply.put("Description", "Exchanged " + item.getString("name") + " for " + need + " points, "
                + u.getIntValue("point") + " points left");
        return reply;
    }

    /** Page pi (from 1) of ps exchange records. */
    private JSONObject shopRecords(StubRequest r) {
        int size = Math.max(1, r.getInt("ps", 20));
        int from = (Math.max(1, r.getInt("pi", 1)) - 1) * size;
        return StubServer.ok(obj("logItems", new JSONArray(records.subList(Math.min(from, records.size()),
                Math.min(records.size(), from + size)))));
    }

    private JSONObject shopAddress(StubRequest r) {
        JSONObject u = state.user;
        return StubServer.ok(obj("sendAddress", u.getString("sendAddress"), "sendName", u.getString("sendName"),
                "sendPhone", u.getString("sendPhone")));
    }

    /** Saves SendName, SendPhone and SendAddress; all three are needed. */
    private JSONObject shopSaveAddress(StubRequest r) {
        if (r.get("SendName").isEmpty() || r.get("SendPhone").isEmpty() || r.get("SendAddress").isEmpty()) {
            return StubServer.fail(10002, "Name, phone and address are all needed");
        }
        state.user.put("sendName", r.get("SendName"));
        state.user.put("sendPhone", r.get("SendPhone"));
        state.user.put("sendAddress", r.get("SendAddress"));
        JSONObject reply = StubServer.ok();
        reply.put("Description", "Address saved");
        return reply;
    }
}
