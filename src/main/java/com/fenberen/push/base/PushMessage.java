package com.fenberen.push.base;

import org.json.JSONObject;

/**
 * A received push: its title and text, the ndaction it opens and the app-icon badge count, read
 * from the push payload (the same JSON the custom notification is built from).
 */
public class PushMessage {
    public String title;
    public String text;
    public String act;
    public int badgeCount;

    public PushMessage(String title, String text, String act, int badgeCount) {
        this.title = title;
        this.text = text;
        this.act = act;
        this.badgeCount = badgeCount;
    }

    /**
     * Reads "title", "msg", "act" and "badge" from the payload; an unreadable payload gives an
     * empty message.
     */
    public static PushMessage fromPayload(String payload) {
        JSONObject json;
        try {
            json = new JSONObject(payload);
        } catch (Exception e) {
            json = new JSONObject();
        }
        return new PushMessage(json.optString("title", ""), json.optString("msg", ""),
                json.optString("act", ""), json.optInt("badge", 0));
    }

    public int getBadgeCount() {
        return badgeCount;
    }
}
