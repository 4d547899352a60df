/*
 * Shared constants for the network package: numeric codes, string codes, request parameter keys,
 * folder names, a path format and two time spans in milliseconds. Only the time spans and the path
 * format are derived from other values; everything else is a literal.
 */
package com.tormelin.netutil;

public interface NetworkConstants {
    int CODE_3005 = 3005;
    String CODE_STRING_1000001 = "1000001";
    int CODE_10011 = 10011;
    /**
     * The product is computed in int arithmetic: 1000 * 60 * 60 * 12 = 43,200,000, which fits in
     * an int, and is then widened to long.
     */
    long TIMEOUT_MILLIS_12H = 1000 * 60 * 60 * 12;
    int CODE_7001 = 7001;
    String SMS_AVATAR_FOLDER = "sms_avatar";

    int CODE_2001 = 2001;
    String IMAGES_FOLDER = "Images/";
    int CODE_2002 = 2002;
    /**
     * This is a String.format pattern with one positional argument. For example, formatting with
     * "a.png" gives "Images/a.png".
     */
    String IMAGE_PATH_FORMAT = IMAGES_FOLDER + "%1$s";
    int CODE_2003 = 2003;
    int CODE_2004 = 2004;
    int CODE_2005 = 2005;
    int CODE_2006 = 2006;
    int CODE_2011 = 2011;

    int CODE_5001 = 5001;
    int CODE_5002 = 5002;
    int CODE_5003 = 5003;
    int CODE_5011 = 5011;

    int CODE_40002 = 40002;

    int RETRY_COUNT_5 = 5;
    int CODE_6 = 6;
    int CODE_8 = 8;
    int CODE_11 = 11;

    /**
     * 10 * 60 * 1000 = 600,000 ms.
     */
    long CACHE_EXPIRE_10_MIN = 10 * 60 * 1000;

    int ERROR_CODE_NEG_100 = -100;
    int ERROR_CODE_NEG_101 = -101;
    int ERROR_CODE_NEG_102 = -102;
    int ERROR_CODE_NEG_103 = -103;
    int ERROR_CODE_NEG_104 = -104;
    int ERROR_CODE_NEG_108 = -108;
    int CODE_20 = 20;
    int ERROR_CODE_NEG_109 = -109;

    int CODE_NEG_1 = -1;
    int CODE_2100 = 2100;
    int CODE_1001 = 1001;
    int CODE_2101 = 2101;
    int CODE_1002 = 1002;
    int CODE_2102 = 2102;
    int CODE_1003 = 1003;
    int CODE_2220 = 2220;
    int CODE_1004 = 1004;

    String PARAM_PS = "ps";
    int CODE_1005 = 1005;
    String PARAM_PI = "pi";
    int CODE_4002 = 4002;

    String PARAM_RES_TYPE = "resType";
    int CODE_40017 = 40017;
    String PARAM_AUTO_ID = "autoid";
    int CODE_40016 = 40016;
    String PARAM_SEND_ID = "sendid";
    int CODE_40015 = 40015;
    String PARAM_NICKNAME = "nickname";
    int CODE_10005 = 10005;
    String PARAM_ID = "id";
    int CODE_1009 = 1009;
    String PARAM_ACT_TYPE = "actType";
    int CODE_1010 = 1010;
    String PARAM_CONTENT = "content";
    int CODE_1011 = 1011;
    String PARAM_UA = "ua";
    int CODE_1012 = 1012;
    String PARAM_SCORE = "score";
    int CODE_1013 = 1013;
    String PARAM_TITLE = "title";
    int CODE_1014 = 1014;
    String PARAM_REWARD_NUM = "RewardNum";
    int CODE_1015 = 1015;
    String PARAM_TICKET_NUM = "TicketNum";
    /**
     * This holds the same value as CODE_2001, so a value comparison cannot tell the two apart; the
     * same goes for the other _ALT fields.
     */
    int CODE_2001_ALT = 2001;
    String PARAM_MSG = "Msg";
    int CODE_2003_ALT = 2003;
    String PARAM_TICKET_COUNT = "ticketCount";
    int CODE_2004_ALT = 2004;
    String PARAM_URGE_TYPE = "urgeType";
    int CODE_3001 = 3001;
    String PARAM_MESSAGE = "Message";
    int CODE_3002 = 3002;
    String PARAM_MY_COMMENT = "MyComment";
    int CODE_3003 = 3003;
    /**
     * These codes are strings, so compare them with equals, not with the int codes.
     */
    String CODE_STRING_1000000 = "1000000";
    int CODE_3004 = 3004;
    String CODE_STRING_99999 = "99999";
}
