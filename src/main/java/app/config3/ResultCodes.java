/*
 * Collects numeric server result codes and request identifiers as static ints. The documented
 * result codes are public static but not final, so they can be reassigned at runtime and cannot
 * serve as switch case labels. The protocol constants at the bottom, and two members of
 * ExtraCodes, are final compile-time constants. The groups reuse many of the same numbers; for
 * example, 9002 is both a repeated-login result and METHOD_BOOK_DETAIL, so a value alone does not
 * tell which group it came from.
 */
package app.config3;

/**
 * 系统返回结果的一些枚举类和状态值
 *
 */
public class ResultCodes {

    /**
     * ExtraCodes.code1001 and the outer code1001 both hold 1001 but are separate fields, so
     * reassigning one leaves the other unchanged.
     */
    public static class ExtraCodes {
        public static int code1001 = 1001; // 协议版本号不一致
        public static int code4002 = 4002; // sid过期
        public  static final int code1004 = 1004;
        public  static final int code41000 = 41000;
    }

    /** 代码"900"的返回码 (9086)  */
    public static int code9086 = 9086;

    /** 代码"900"的返回码 (9063)  */
    public static int code9063 = 9063;

    /** 代码"900"的返回码 (9002)重复登录  */
    public static int code9002 = 9002;

    /** 代码"900"的返回码 (9007) sid过期  */
    public static int code9007 = 9007;

    /** 代码"900"的返回码 (90081) 用户被封  */
    public static int code90081 = 90081;

    /** 用户名或密码错误再次重新登录(MS_REV_LOGIN_ErrorPW9009) */
    public static int code9009 = 9009;


    /** 被T (9064) */
    public static int code9064 = 9064;

    /** 被锁定 (90177) */
    public static int code90177 = 90177;

    /** 用户卸载APP  (90178)  */
    public static int code90178 = 90178;

     /** 有一个客户程序在同一时间登录此账户，使用不同的登录方式，无法CC登录成功(9014)  */
    public static int code9014 = 9014;

     /** 服务器数据库错误（90144）  */
    public static int code90144 = 90144;

     /** 服务器维护（9012）  */
    public static int code9012 = 9012;

     /** SID无效 (9004)  */
    public static int code9004 = 9004;

     /** SID过期 (9005)  */
    public static int code9005 = 9005;

     /** 无效的凭证 (9026)  */
    public static int code9026 = 9026;

     /** 不能直接登录,没有用户名不允许登录, (90266) */
    public static int code90266 = 90266;

     /** 使用聊天室测试账号登录时返回此错误码(1001) */
    public static int code1001 = 1001;

     /** 表示此email已经注册(30011)  */
    public static int code30011 = 30011;

     /**
      * 当前返回(9083) 账号在封禁时间再次登录返回该错误码，客户端要做处理
      */
     @Deprecated
    public static int code9083 = 9083;

     /** 已被封用户,提示被封后需要跳转到web封号提示页面 (9085) */
    public static int code9085 = 9085;

     /** 被封死 (9084) */
    public static int code9084 = 9084;


     /** 打开APP和刷新访问login_cc接口时取得UserImg列表总数不匹配 (40046) */
    public static int code40046 = 40046;

     /** 文件不存在或者版本过低 (6002) */
    public static int code6002 = 6002;

     /** 输入输出错误 (6001) */
    public static int code6001 = 6001;

     /** 版本过低 (1300) */
    public static int code1300 = 1300;

    /** 该评论不存在 (200181)*/
    public static int code200181 = 200181;

    /** 该段落不存在 (200182)*/
    public static int code200182 = 200182;

    /** 表示需要登录(300) */
    public static int code300 = 300;

    // Protocol codes named by the screens.
    public static final int USER_INFO = 1002;
    /**
     * Aliases take the same value as their target, so userInfoCode is 1002.
     */
    public static final int userInfoCode = USER_INFO;
    public static final int UPDATE_USER_INFO = 1003;
    /**
     * Compiles even though ADD_SHELF is declared further down, because a qualified reference to a
     * constant is resolved by value, so this is 9003.
     */
    public static final int chapterRequest = ResultCodes.ADD_SHELF;
    public static final int LANG_RESOURCE = 1300;
    public static final int SIGN_IN = 6001;
    public static final int SIGN_INFO = 6002;
    /**
     * BOOK_SHELF and bookShelfRequest also equal 9001.
     */
    public static final int BOOKSHELF = 9001;
    public static final int BOOK_SHELF = BOOKSHELF;
    public static final int bookShelfRequest = BOOKSHELF;
    public static final int METHOD_BOOK_DETAIL = 9002;
    /**
     * ADD_SHELF (9003) has five other names in this block, so a search for one name misses the
     * others.
     */
    public static final int ADD_SHELF = 9003;
    public static final int ADD_TO_SHELF = ADD_SHELF;
    public static final int BOOK_SHELF_ADD = ADD_SHELF;
    public static final int METHOID_ADDTOBOOKSHELF = ADD_SHELF;
    public static final int MSG_ADD_BOOKSHELF_POST = ADD_SHELF;
    public static final int BOOK_LIST = 9004;
    public static final int REMOVE_BOOKS = 9005;
    public static final int METHODOID_GET_SHORT_COMMENT = 9007;
    public static final int SEARCH = 9009;
    public static final int SEARCH_TIP = 9010;
    public static final int CLASSIFY = 9012;
    public static final int RANK_MODULES = 9014;
    /**
     * 90144 is also code90144, which is documented as a server database error.
     */
    public static final int RANK_MORE_LIST = 90144;
    public static final int STORE_INDEX = 9063;
    public static final int GUESS_LIKE = 9064;
    public static final int codeChapterCharge = 9085;
    public static final int codeScoreSubmit = 10009;
    public static final int REPLY_LIST = 30011;
    public static final int SUBSCRIPTION_DETAIL = 200181;
    public static final int HALF_SCREEN_RECHARGE = 200182;
}
