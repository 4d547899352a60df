/*
 * Serializable user center content. It holds asset items, card modules, svip info, button items,
 * banners, invite links and a language-list flag. The nested AssetItem, BtnItem and Banner hold
 * only counts, links, texts and images.
 */
package com.tormelin.beandata.user;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

public class Action_1201 implements Serializable {
    /**
     * A button with an int type, an unread count, a URL, text and an image URL.
     */
    public static class BtnItem implements Serializable {
        public int btnType;
        public int unRead;
        public String url;
        public String text;
        public String imgUrl;
    }
    public boolean langListIsShow;
    public static class AssetItem implements Serializable {
        public int num;
        public String url;
    }
    /**
     * Declared as List, while the other lists in this class are ArrayList, so any List
     * implementation can be assigned here.
     */
    public List<Action_1201.AssetItem> assetItems;
    public ArrayList<CardModule> cardModuleList;
    public UserSvipDto svipInfo;
    public ArrayList<Action_1201.BtnItem> btnItems;
    public String inviteFriendsLink;
    public String inviteFriendsCodeLink;
    public static class Banner implements Serializable {
        public String img;
        public String url;
    }
    public ArrayList<Action_1201.Banner> banners;
}
