/*
 * Displays a fans ranking list with two row layouts, a single-entry row and a row of the top
 * three. getItemViewType chooses the layout from the size of the item's tops list, and bindItem
 * then fills the holder with the matching binder. The top-three binder shows a placeholder avatar,
 * the not-yet text and a zero score for any slot whose fans value is not positive.
 */
package com.tormelin.reader.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.tormelin.beandata.fans.FansRankAdapterData;
import com.tormelin.beandata.fans.FansRankResponse;
import com.tormelin.commonlib.adapter.BaseAdapter;
import com.tormelin.commonlib.adapter.BaseHolder;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.commonlib.view.UserHeadView;

import java.util.List;

import reader.changdu.com.reader.R;

public class FansRankAdapter extends com.tormelin.commonlib.adapter.BaseAdapter<FansRankAdapterData> {

    public FansRankAdapter() {
        // Layout index 0 is the single-entry row and index 1 the top-three row, matching the 0 and
        // 1 that getItemViewType returns and bindItem switches on.
        super(null, new int[]{R.layout.fans_rank_simple_item, R.layout.fans_rank_row_item});
    }

    @Override
    protected void bindItem(BaseHolder holder, FansRankAdapterData item, int pos) {
        // Any other view type, such as one from the base-class fallback, binds nothing.
        switch (getItemViewType(pos)) {
            case 0:
                bindSimpleRank(holder, item);
                break;
            case 1:
                bindTopRanks(holder, item);
                break;
        }
    }

    private void bindSimpleRank(BaseHolder holder, FansRankAdapterData item) {
        FansRankResponse simple = item.simple;
        UserHeadView headView = (UserHeadView) holder.getViewById(com.tormelin.commonlib.R.id.icon);
        headView.setHeadUrl(simple.headImg);
        headView.setHeadFrame(false, simple.headFrameImg);

        // Ranks below 10 get a leading zero, so 7 shows as "07" and 12 as "12".
        holder.setText2(R.id.text, simple.rank < 10 ? ("0" + simple.rank) : (simple.rank + ""));
        holder.setText2(R.id.nick, simple.nick);
        holder.loadImage(R.id.ivFansLevel, simple.fansLevelImg);
        // The desc shows the fans value with its numbers coloured #ff4651. A line break follows,
        // then the select-rank text in #999999 at size 9 through the custom fontc tag, which
        // FontColorTagHandler handles.
        String labelText = "<br>" + " <fontc color='#999999' size='9'>" + ResourceUtil.getString(R.string.fans_rank_select_rank_desc) + "</fontc>";
        Spannable spanNum = HtmlLinkHelper.colorNumbers(holder.getContext(), simple.fansValue + "", Color.parseColor("#ff4651"));
        SpannableStringBuilder sb = new SpannableStringBuilder(spanNum);
        sb.append(Html.fromHtml(labelText, null, new FontColorTagHandler()));

        holder.setText2(R.id.desc, sb);
    }

    private void bindTopRanks(BaseHolder holder, FansRankAdapterData item) {
        List<FansRankResponse> tops = item.tops;

        // Requires at least three entries; getItemViewType picks this row only when there are
        // three or more.
        bindTopRank(holder, tops.get(0), R.id.icon_1, R.id.nick_1, R.id.desc_1, com.tormelin.commonlib.R.drawable.fans_rank_first_default);
        bindTopRank(holder, tops.get(1), R.id.icon_2, R.id.nick_2, R.id.desc_2, com.tormelin.commonlib.R.drawable.fans_rank_second_default);
        bindTopRank(holder, tops.get(2), R.id.icon_3, R.id.nick_3, R.id.desc_3, com.tormelin.commonlib.R.drawable.fans_rank_third_default);
    }

    private void bindTopRank(BaseHolder holder, FansRankResponse fansRankResponse, int iconId, int nickId, int fensDescId, int defaultImageResId) {
        UserHeadView headView = (UserHeadView) holder.getViewById(iconId);
        // Only a positive fans value shows the fan's own data. Zero or less shows the slot's
        // default image with no frame, the not-yet text and a score formatted with 0.
        if (fansRankResponse.fansValue > 0) {
            headView.setHeadUrl(fansRankResponse.headImg);
            headView.setHeadFrame(false, fansRankResponse.headFrameImg);
            holder.setText2(nickId, fansRankResponse.nick);
            holder.setText2(fensDescId, HtmlLinkHelper.colorNumbers(headView.getContext(), ResourceUtil.formatString(R.string.fans_rank_item_desc, fansRankResponse.fansValue), Color.parseColor("#ff4651")));
        } else {
            headView.setHeadWithDefaultFrame(defaultImageResId, fansRankResponse.headImg);
            headView.setHeadFrame(false, "");
            holder.setTextResource(nickId, R.string.first_rank_not_yet);
            holder.setText2(fensDescId, ResourceUtil.formatString(R.string.fans_rank_item_desc, 0));
        }

    }

    @Override
    public int getItemViewType(int position) {
        try {
            FansRankAdapterData adapterData = getDataList().get(position);
            if (adapterData != null) {
                // More than two tops gives the top-three row, and anything else, including an
                // empty list, gives the single-entry row. A null item, or an exception such as a
                // null tops list or an index out of range, falls back to the base type.
                if (adapterData.tops.size() > 2) {
                    return 1;
                }
                return 0;
            }
        } catch (Exception e) {
        }
        return super.getItemViewType(position);
    }
}
