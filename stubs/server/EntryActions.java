/*
 * Stand-in for the app's backend (which can't be had here): what the app asks on its way in — the
 * start pop-ups and the coupons shown beside them, the version check, the deferred link of a new
 * install, the book an install referrer names and each link report. Field names are those the app's
 * answer beans read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.AccountActions.obj;

final class EntryActions {
    private final StubState state;

    private EntryActions(StubState state) {
        this.state = state;
    }

    static void register(Map<String, StubServer.Action> actions, StubState state) {
        EntryActions a = new EntryActions(state);
        actions.put("startPopups", a::popups);
        // No coupons are held on this server.
        actions.put("couponAction", r -> StubServer.ok(obj("effectiveCoupons", new JSONArray(),
                "ineffectiveCoupons", new JSONArray(), "maxId", r.getInt("maxId", 0))));
        actions.put("appUpdate", a::appUpdate);
        actions.put("deferredLink", a::deferredLink);
        actions.put("linkReport", a::linkReport);
    }

    /**
     * An install referrer the app posts to be resolved (sdk 11 Google, 21 Facebook; the referrer as
     * content) names its book as the app's campaigns do ("$103@" or "_bookid103_"): that book and the
     * link that opens it; one naming none, book 0. A report of a link (IsOpen) is kept.
     */
    private JSONObject linkReport(StubRequest r) {
        if (r.params.containsKey("IsOpen")) {
            state.linkReports.add(new JSONObject(new HashMap<>(r.params)));
            return StubServer.ok();
        }
        int sdk = r.getInt("sdk", 0);
        if (sdk != 11 && sdk != 21) {
            return StubServer.ok();
        }
        Matcher named = Pattern.compile("\\$(\\d+)@|_bookid(\\d+)_").matcher(r.get("content"));
        long bookId = named.find() ? Long.parseLong(named.group(1) != null ? named.group(1) : named.group(2)) : 0;
        return StubServer.ok(obj("bookId", bookId, "link", bookId > 0 ? StoreActions.readHref(bookId) : ""));
    }

    /** Each pop-up of the data set, its image the cover of the book it names. */
    private JSONObject popups(StubRequest r) {
        JSONArray list = new JSONArray();
        JSONArray popups = state.data.getJSONArray("popups");
        for (int i = 0; i < popups.size(); i++) {
            JSONObject p = popups.getJSONObject(i);
            list.add(obj("id", p.getIntValue("id"),
                    "type", p.getIntValue("type"),
                    "imgSrc", StubFiles.coverUrl(r, p.getLongValue("coverOf")),
                    "href", p.getString("href"),
                    "sensorsData", ""));
        }
        return StubServer.ok(obj("popInfoList", list, "chargeNdaction", ""));
    }

    /**
     * A first start's deferred link: the book of the newest share page this server served to the same device (the
     * caller's address and the user agent the app posts as ua), taken once; else none (Type 0).
     */
    private JSONObject deferredLink(StubRequest r) {
        for (int i = state.shareVisits.size() - 1; i >= 0 && r.getInt("isFirst", 0) == 1; i--) {
            JSONObject visit = state.shareVisits.get(i);
            if (visit.getString("address").equals(r.address) && r.get("ua").equals(visit.getString("userAgent"))) {
                String book = StoreActions.readHref(state.shareVisits.remove(i).getLongValue("bookId"));
                return StubServer.ok(obj("Type", 1, "linkType", 0, "defaultNdaction", book, "OpenSeconds", 0));
            }
        }
        return StubServer.ok(obj("Type", 0, "linkType", 0, "defaultNdaction", "", "OpenSeconds", 0));
    }

    /** The update method of the newest version when it is newer than the app's own (appver); else 1, no update. */
    private JSONObject appUpdate(StubRequest r) {
        JSONObject newest = state.data.getJSONObject("appVersion");
        boolean newer = compareVersions(newest.getString("version"), r.get("appver")) > 0;
        return StubServer.ok(obj("updateMethod", newer ? newest.getIntValue("updateMethod") : 1,
                "version", newest.getString("version")));
    }

    /** Compares dotted versions part by part as numbers ("5.10" is newer than "5.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
