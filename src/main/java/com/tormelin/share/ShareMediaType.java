/*
 * Int codes for share and auth targets, used as ShareItem.type and passed to listeners. QQ_AUTH
 * and NONE_AUTH reuse the values 1 and 0 of QQ and NONE, so a bare number does not tell an auth
 * code from a media code. COPY_LINK is the code that shows the copy tip in ShareViewImpl.
 */
package com.tormelin.share;

public class ShareMediaType {

    public static final int NONE = 0;

    public static final int QQ = 1;
    public static final int TYPE_11 = 11;
    public static final int TYPE_2 = 2;
    public static final int WECHAT = 3;
    public static final int TYPE_31 = 31;
    public static final int TYPE_111 = 111;
    public static final int TYPE_4 = 4;
    public static final int HUAWEI = 99;

    public static final int FACEBOOK = 901;
    public static final int TYPE_902 = 902;
    public static final int TWITTER = 903;

    public static final int TYPE_904 = 904;
    public static final int GOOGLE = 905;

    public static final int TYPE_906 = 906;

    public static final int TYPE_907 = 907;


    public static final int COPY_LINK = 1001;


    public static final int TYPE_1000 = 1000;


    public static final int QQ_AUTH = 1;
    public static final int NONE_AUTH = 0;
}
