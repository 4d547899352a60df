/*
 * Pages points-shop items, three slots to a page. createPageView inflates a page and attaches a
 * PageViewHolder as its tag. bindPageView fetches that holder back, fills the slots from the list
 * and registers this adapter as the click listener on each filled slot, with the item stored as
 * tag_data. onClick reads that tag, forwards it to the inherited itemClickListener when one is
 * set, and then reports the click to Sensors analytics.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormelin.beandata.credit.JiFenShopItem;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.StringFormatter;
import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import reader.changdu.com.reader.R;

public class SignExchangesViewPagerAdapter extends AbsPagerAdapter<JiFenShopItem> implements View.OnClickListener {

    @Override
    protected void bindPageView(View page, List<JiFenShopItem> data, int index) {
        // This relies on createPageView having attached a PageViewHolder as the page's tag.
        PageViewHolder holder = (PageViewHolder) page.getTag();
        int count = holder.items.length;
        int dataSize = data.size();
        // Only the first three entries of data are bound. When the list has two entries, slot 2
        // receives null and is made invisible.
        for (int i = 0; i < count; i++) {
            JiFenShopItem itemInfo = null;
            if (i < dataSize) {
                itemInfo = data.get(i);
            }
            holder.items[i].bind(itemInfo);

            if (itemInfo != null) {
                holder.items[i].rootView.setOnClickListener(this);
                holder.items[i].rootView.setTag(R.id.tag_data, itemInfo);
            }
        }
    }

    @Override
    protected View createPageView(Context context) {
        // The page is inflated without a parent, and the pager adds it to its container later.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sign_exchanges_page, null);
        view.setTag(new PageViewHolder(view));
        return view;
    }

    class PageViewHolder {
        /**
         * There are exactly three slots, matching the item_0 to item_2 views in the page layout.
         */
        public ItemViewHolder[] items = new ItemViewHolder[3];

        public PageViewHolder(View view) {
            items[0] = new ItemViewHolder(view.findViewById(R.id.item_0));
            items[1] = new ItemViewHolder(view.findViewById(R.id.item_1));
            items[2] = new ItemViewHolder(view.findViewById(R.id.item_2));
        }
    }

    public class ItemViewHolder {
        public RoundedImageView image;
        public TextView name;
        public TextView price;
        private View rootView;

        public ItemViewHolder(View view) {
            image = view.findViewById(R.id.image);
            // Item images are drawn as ovals with a 0.5dp light-gray border.
            image.setOval(true);
            image.setBorderWidth(DimenUtils.dipToPx(0.5f));
            image.setBorderColor(ColorStateList.valueOf(Color.parseColor("#dcdcdc")));

            name = view.findViewById(R.id.name);
            price = view.findViewById(R.id.price);
            rootView = view;
        }

        public void bind(JiFenShopItem jiFenShopItem) {
            // INVISIBLE rather than GONE lets empty slots keep their space, so the filled slots
            // stay in place.
            rootView.setVisibility(null == jiFenShopItem ? View.INVISIBLE : View.VISIBLE);

            if (null == jiFenShopItem)
                return;

            name.setText(jiFenShopItem.name);

            // A cost above 1 selects the second price hint and any other cost the first. For
            // example, a cost of 1 uses hint1 and a cost of 5 uses hint2, and the cost fills the
            // format.
            String priceDesc = StringFormatter.format(ResourceUtil.getString(jiFenShopItem.needJiFen > 1 ? R.string
                    .jifen_shop_price_hint2 : R.string.jifen_shop_price_hint1), Integer.valueOf(jiFenShopItem.needJiFen));
            price.setText(priceDesc);

            app.imageload.ImageLoader.getInstance().pullForImageView(jiFenShopItem.imgUrl, image);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The item comes from the tag_data set in bindPageView, so only filled slots carry one.
        if (null != itemClickListener)
            itemClickListener.onItemClick(v, (JiFenShopItem) v.getTag(R.id.tag_data));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
