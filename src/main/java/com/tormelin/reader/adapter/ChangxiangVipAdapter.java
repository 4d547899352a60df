/*
 * Binds user info into the card layout through a list adapter whose data starts as null and is
 * supplied later. isSVip decides both the card background and the level icon.
 */
package com.tormelin.reader.adapter;

import android.text.TextUtils;
import android.view.View;

import com.tormelin.beandata.vip.UserInfo1;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.view.UserHeadView;
import com.tormelin.commonlib.view.ViewStyleHelper;

import reader.changdu.com.reader.R;

public class ChangxiangVipAdapter extends BaseAdapter<UserInfo1> {
    public ChangxiangVipAdapter() {
        super(null, R.layout.grid_item_vip);
    }

    @Override
    protected void bindItem(BaseHolder holder, UserInfo1 userInfo1, int index) {
        // This view is looked up by name and may be missing, so it is null-checked. The other
        // views are looked up by id with no check.
        UserHeadView userHeadView = (UserHeadView) holder.findViewByName("user_info_view");
        if (userHeadView != null) {
            userHeadView.setHeadFrame(!TextUtils.isEmpty(userInfo1.expireTimeStr), userInfo1.headFrameUrl);
            userHeadView.setHeadUrl(userInfo1.headImg);
        }
        holder.setText2(R.id.nick, userInfo1.nick);
        // The KeepPadding helper keeps the card's padding when the tier background is applied.
        ViewStyleHelper.setBackgroundResourceKeepPadding(holder.getViewById(R.id.card_bg_view), userInfo1.isSVip ? R.drawable.bg_tier_svip_new : R.drawable.bg_tier_vip_new);
        holder.getViewById(R.id.vip_button).setVisibility(userInfo1.isShowVipBtn ? View.VISIBLE : View.GONE);

        //  区分标题左侧图标
        holder.setImageResource2(R.id.level_image, userInfo1.isSVip ? R.drawable.icon_card_info_vvip : R.drawable.icon_card_info_vip);
        holder.setText2(R.id.sub_title, userInfo1.subTitle);
        holder.setText2(R.id.expire_text, userInfo1.expireTimeStr);
    }
}
