package com.tormelin.reader.message;

import com.tormelin.beandata.user.UserInfoData;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.user.UserManager;
import com.tormelin.reader.message.data.MsgDataHelper;
import com.tormelin.reader.utils.DateUtils2;

import java.util.List;

/**
 * Fixed facts of the message conversations: the server's own peers, the message types a
 * conversation shows, and the time headers of a loaded conversation.
 */
public class UserInfo {

    /**
     * The customer-service peer, the conversation opened when no peer is given (the app's
     * customer-service number).
     */
    public static final String CUSTOMER_SERVICE_ID = "10000";
    public static final String SERVICE_UID = CUSTOMER_SERVICE_ID;
    /**
     * The second customer-service account and the peer that sends system notices.
     */
    public static final String ALT_SERVICE_UID = "1";
    public static final String SYSTEM_ID = "0";

    /**
     * Layout of the message times ({@link TalkEntry#ts}).
     */
    public static final String TIME_FORMAT = DateUtils2.DATE_TIME_PATTERN;

    /**
     * Messages further apart than this get a time header of their own.
     */
    private static final long TIME_HEADER_GAP = 1000 * 60 * 5;

    /**
     * The message types a conversation shows, in view-type order: text, picture, book, image,
     * the rich types 100 to 103, the evaluation card 104 and rich type 105. Index 0 (text) also
     * stands for any type not listed.
     */
    public static final int[] messageTypes = {0, 1, 2, 3, 100, 101, 102, 103, 104, 105};

    /**
     * The signed-in user's id, or "" before the user is known.
     */
    public static String getUid() {
        UserInfoData userInfo = UserManager.getInstance().getUserInfo();
        return userInfo == null ? "" : String.valueOf(userInfo.userId);
    }

    /**
     * The peer of a conversation opened without one: customer service.
     */
    public static TalkEntry getDefaultEntry() {
        TalkEntry entry = new TalkEntry();
        entry.uid = CUSTOMER_SERVICE_ID;
        return entry;
    }

    /**
     * Takes each message's text apart (its msgTrans, which the chat's rows read: a welcome's
     * title, a card's content), reads its time and marks which messages show a time header. The
     * list is newest first; a message shows one when it is more than five minutes after the one
     * before it, and the oldest always does.
     */
    public static void prepareMessages(List<TalkEntry> messages) {
        if (messages == null) {
            return;
        }
        MsgDataHelper.updateXmlMsgTranform(messages);
        TalkEntry older = null;
        for (int i = messages.size() - 1; i >= 0; i--) {
            TalkEntry entry = messages.get(i);
            if (entry == null) {
                continue;
            }
            entry.ts_long = DateUtils2.parseTimeMillis(entry.ts, TIME_FORMAT);
            entry.showTime = older == null || entry.ts_long - older.ts_long > TIME_HEADER_GAP;
            older = entry;
        }
    }
}
