/*
 * Decodes a binary user-profile reply into the public fields of a response object. parseData wraps
 * the bytes in a ByteReader, and only when the reader reports valid data and a leading int is
 * positive does it read one record, field by field, in a fixed wire order. Inside that record an
 * optional nested task record and a counted list of order records are read in place, each framed
 * by beginRecord and endRecord. In every case the reader's result state and error message are
 * copied to the inherited fields at the end, so callers check those before trusting the data.
 */
package com.tormelin.reader.net.response;

import com.tormelin.beandata.base.BaseResponse;
import com.tormelin.reader.net.read.ByteReader;

import java.util.ArrayList;

/**
 * Fields that parseData does not assign keep Java defaults (null, 0, false). This happens to all
 * of them when the data is invalid or the leading int is zero or less.
 */
public class UserInfoResponse extends BaseResponse {

    public String account;// 账号
    public long userId;// 用户id
    public String nickName;// 用户昵称
    public int sex; // 用户性别
    public int money;// 用户余额
    public int giftMoney; // 用户赠送余额
    public boolean signIn;// 用户是否已签到
    public String userHeadImg;// 用户头像
    public String payUrl; // 充值页地址
    public int vipLv; // vip等级
    public int acc;
    public boolean isAutoAccount;
    public int unReadComment;// 未读评论数
    public String infoUrl;
    public int expLv;
    public String eMail; // 邮箱
    public String phone; // 手机

    public String expImg; // 经验等级图标
    /**
     * Stays null unless parseData reaches the order section; an order count of zero or less leaves
     * it an empty list.
     */
    public ArrayList<UserOrder> orders; // 订单

    public int newFans; // 新增粉丝数
    public String activityUrl; // 活动url
    public String activityImg; // 活动图片
    public boolean hasNewBook; // 是否有新书

    public long orderTime;
    public int rechargeOption;
    public boolean isVip; // 是否是VIP
    public String province;
    public String city;
    public String birthday;
    public boolean showChat;
    public String country;
    /**
     * Null unless the nested task flag read after phone is positive.
     */
    public UserDoTask userTask;
    public String facebook;
    public boolean hasSignCard;
    public int LogonDeviceNum;

    public String line;

    public String twitter;

    public String google;
    public String VipDeviceGuid;//vip guid
    
    @Override
    public void parseData(byte[] data) {
        ByteReader br = new ByteReader(data);
        if (br.isValid()) {
            // A positive value means a user record follows; zero or negative skips every field
            // read but still reaches the result-state copy at the end.
            if (br.readInt() > 0) {
                br.beginRecord();
                account = br.readString();
                userId = br.readLong();
                nickName = br.readString();
                sex = br.readInt();
                money = br.readInt();
                giftMoney = br.readInt();
                // Booleans travel as one byte: exactly 1 means true, and any other value, such as
                // 0 or 2, means false.
                signIn = br.readByte() == 1 ? true : false;
                userHeadImg = br.readString();
                payUrl = br.readString();
                vipLv = br.readInt();
                acc = br.readInt();
                isAutoAccount = br.readByte() == 1 ? true : false;
                unReadComment = br.readInt();
                infoUrl = br.readString();
                // Reads follow the wire layout, not the declaration order: eMail comes before
                // expLv here, and moving any read shifts every later field.
                eMail = br.readString();
                expLv = br.readInt();
                phone = br.readString();
                // Presence flag for the nested task; when it is zero or less nothing is read for
                // the task, so expImg is the next value read.
                if (br.readInt() > 0) {
                    userTask = new UserDoTask();
                    br.beginRecord();
                    userTask.dotype = br.readInt();
                    userTask.resourceid = br.readString();
                    userTask.resourceversion = br.readString();
                    userTask.resourcevername = br.readString();
                    userTask.identifier= br.readString();
                    userTask.placeId = br.readString();
                    userTask.resourcename = br.readString();
                    userTask.commenttext = br.readString();
                    userTask.account = br.readString();
                    userTask.pwd = br.readString();
                    userTask.catename = br.readString();
                    userTask.chl = br.readString();
                    userTask.pos = br.readString();
                    userTask.projectId = br.readString();
                    userTask.score = br.readString();
                    userTask.tasktype = br.readInt();
                    userTask.needUpdate = br.readInt();
                    userTask.resourceoldversion = br.readString();
                    userTask.resourceoldvername = br.readString();
                    userTask.ipaMd5 = br.readString();
                    // Closes the nested task record before the outer record's remaining fields are
                    // read.
                    br.endRecord();
                }
                expImg = br.readString();
                province = br.readString();
                city = br.readString();
                birthday = br.readString();
                showChat = br.readByte() == 1 ? true : false;
                country = br.readString();
                newFans = br.readInt();
                activityUrl = br.readString();
                activityImg = br.readString();
                hasNewBook = br.readByte() == 1 ? true : false;
                // A new list is made on each parse, so orders from an earlier parse are dropped.
                orders = new ArrayList<UserInfoResponse.UserOrder>();
                int count = br.readInt();
                for (int i = 0; i < count; i++) {
                    UserOrder order = new UserOrder();
                    br.beginRecord();
                    order.type = br.readInt();
                    order.orderid = br.readString();
                    order.itemcount = br.readInt();
                    br.endRecord();
                    // Index i always equals the current size here, so this appends; with count 3
                    // the orders land at positions 0, 1 and 2 in wire order.
                    orders.add(i, order);
                }
                orderTime = br.readLong();
                rechargeOption = br.readInt();
                isVip = br.readByte() == 1 ? true : false;
                facebook = br.readString();
                hasSignCard = br.readByte() == 1 ? true : false;
                LogonDeviceNum = br.readInt();
                line = br.readString();
                twitter = br.readString();
                google = br.readString();
                VipDeviceGuid = br.readString();
                br.endRecord();
            }
        }
        // Runs outside both checks, so even invalid or empty data sets resultState and errMsg.
        resultState = br.getResultState();
        errMsg = br.getErrMsg();
    }

    public static class UserDoTask {
        public int dotype;
        public String resourceid;
        public String resourceversion;
        public String resourcevername;
        public String identifier;
        public String placeId;
        public String resourcename;
        public String commenttext;
        public String account;
        public String pwd;
        public String catename;
        public String chl;
        public String pos;
        public String projectId;
        public String score;
        public int tasktype;//任务类型
        public int needUpdate;
        public String resourceoldversion;
        public String resourceoldvername;
        public String ipaMd5;
    }

    public static class UserOrder {
        public int type;
        public String orderid;
        public int itemcount;

    }

    public UserInfoResponse(byte[] data) {
        super(data);
    }

    public UserInfoResponse() {
        super();
    }
}
