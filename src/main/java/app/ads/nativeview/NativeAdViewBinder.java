/*
 * Collects the asset views of a NativeAdView into a NativeAdViewHolder. Five optional assets (age,
 * favicon, feedback, review count, warning) are found by id through a ViewFinder over a Bundle of
 * view ids. The rest come from the asset views registered on the NativeAdView itself. Each result
 * is kept only if it has the expected TextView or ImageView type and otherwise becomes null, so
 * every holder field may be null and callers must check before use.
 */
package app.ads.nativeview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdViewBinder {
    public final ViewFinder viewFinder;

    /**
     * The Bundle maps asset keys such as "age" or "review_count" to int view ids; a key left out
     * simply yields a null view.
     */
    public NativeAdViewBinder(Bundle viewIds) {
        this.viewFinder = new ViewFinder(viewIds);
    }

    /**
     * 从原生广告视图中查找各个广告元素视图。
     *
     * @param nativeAdView 原生广告视图。
     * @return 返回 NativeAdViewHolder，包含广告的各个部分视图，用于后续的操作。
     */
    public final NativeAdViewHolder bindViews(NativeAdView nativeAdView) {
        // 获取各个广告视图组件
        View ageViewRaw = viewFinder.findView(nativeAdView, "age"); // 年龄提示
        View faviconViewRaw = viewFinder.findView(nativeAdView, "favicon"); // 网站的图标
        View feedbackViewRaw = viewFinder.findView(nativeAdView, "feedback"); // 可点击提供广告反馈的小图标
        View reviewCountViewRaw = viewFinder.findView(nativeAdView, "review_count"); // 广告评论计数
        View warningViewRaw = viewFinder.findView(nativeAdView, "warning"); // 广告的警告文字

        // 进行类型检查并分配变量
        TextView ageView = ageViewRaw instanceof TextView ? (TextView) ageViewRaw : null;
        // instanceof is false for null, so a missing key, an id not found in the layout, and a
        // view of the wrong type all end up as null here.
        ImageView faviconView = faviconViewRaw instanceof ImageView ? (ImageView) faviconViewRaw : null;
        ImageView feedbackView = feedbackViewRaw instanceof ImageView ? (ImageView) feedbackViewRaw : null;
        TextView reviewCountView = reviewCountViewRaw instanceof TextView ? (TextView) reviewCountViewRaw : null;
        TextView warningView = warningViewRaw instanceof TextView ? (TextView) warningViewRaw : null;

        // 获取广告的其他部分视图
        View bodyViewRaw = nativeAdView.getBodyView(); // 广告内容
        // These getters return whatever view was registered for the asset, possibly none; the same
        // type check filters them.
        TextView bodyView = bodyViewRaw instanceof TextView ? (TextView) bodyViewRaw : null;

        View callToActionViewRaw = nativeAdView.getCallToActionView(); // 号召性用语行动入口
        TextView callToActionView = callToActionViewRaw instanceof TextView ? (TextView) callToActionViewRaw : null;

        View storeViewRaw = nativeAdView.getStoreView(); // 应用商店名称
        TextView storeView = storeViewRaw instanceof TextView ? (TextView) storeViewRaw : null;

        View iconViewRaw = nativeAdView.getIconView(); // 广告图标
        ImageView iconView = iconViewRaw instanceof ImageView ? (ImageView) iconViewRaw : null;

        View imageViewRaw = nativeAdView.getImageView(); // 您的广告的图片
        boolean imageView = imageViewRaw instanceof ImageView;

        View priceViewRaw = nativeAdView.getPriceView(); // 该广告商品的价格
        TextView priceView = priceViewRaw instanceof TextView ? (TextView) priceViewRaw : null;

        View advertiserViewRaw = nativeAdView.getAdvertiserView(); // 广告主的姓名
        TextView advertiserView = advertiserViewRaw instanceof TextView ? (TextView) advertiserViewRaw : null;

        View headlineViewRaw = nativeAdView.getHeadlineView(); // 广告标题
        TextView headlineView = headlineViewRaw instanceof TextView ? (TextView) headlineViewRaw : null;

        // 返回包含已设置视图的 NativeAdViewHolder
        return new NativeAdViewHolder(ageView, bodyView, callToActionView, storeView, faviconView, feedbackView, iconView, priceView, reviewCountView, advertiserView, headlineView, warningView);
    }
}
