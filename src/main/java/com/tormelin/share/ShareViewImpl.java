package com.tormelin.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import prefs.PreferenceProvider;

/**
 * Builds share and sign-in boards inside a parent ViewGroup. createItems keeps only the requested
 * media that socialApi supports, then fills in each button's style, icon and title. That list
 * feeds either a GridView with up to four columns or a horizontal LinearLayout built from the same
 * adapter, chosen by flag bits. Taps pass the item's type to ShareItemClickListener.
 */
public class ShareViewImpl implements ShareViewApi {
    /**
     * Fallback list used when values is null; socialApi can still drop entries that are not
     * supported.
     */
    private static final int[] ALL_SHARE_MEDIAS = new int[]{ShareMediaType.WECHAT,
            ShareMediaType.QQ, ShareMediaType.FACEBOOK,
            ShareMediaType.TWITTER, ShareMediaType.HUAWEI,
            ShareMediaType.GOOGLE};
    SocialApi socialApi;

    public ShareViewImpl(SocialApi socialApi) {
        this.socialApi = socialApi;
    }

    /**
     * The dark style has no background and white text; the light style has the board background
     * and gray text.
     */
    private ShareItem create(int type, boolean isUIBlack) {
        ShareItem shareItem = new ShareItem();
        shareItem.backgroundResId = isUIBlack ? 0 : R.drawable.shareboard_item_background;
        shareItem.type = type;
        shareItem.textColorResId = isUIBlack ? R.color.share_text_white : R.color.share_text_gray;
        return shareItem;
    }

    /**
     * Type 1 checks auth support instead of share support. Passing the context lets each button
     * take the auth_min_width size.
     */
    private List<ShareItem> createAuthItems(int[] values, @ShareMediaFlag int flag, Context context) {
        return createItems(values, flag, 1, context);
    }

    /**
     * With a null context the min-width lookup is skipped, so scroll buttons fall back to 66dp.
     */
    private List<ShareItem> createItems(int[] values, @ShareMediaFlag int flag, int type) {
        return createItems(values, flag, type, null);
    }

    private List<ShareItem> createShareItems(int[] values, @ShareMediaFlag int flag) {
        return this.createItems(values, flag, 0);
    }

    /**
     * Rounds to the nearest pixel. For example, 13dp at density 2.75 is 35.75 + 0.5, which
     * truncates to 36.
     */
    private int dp2px(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    private View getGridShareView(final ViewGroup parent, int[] values,
                                  final ShareItemClickListener listener, @ShareMediaFlag int flag) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.share_layout_share, null);

        GridView gridView = (GridView) view.findViewById(R.id.grid);
        List<ShareItem> shareItems = createShareItems(values, flag);
        boolean hasCopyLink = hasCopy(shareItems);
        View ui;
        ui = view.findViewById(R.id.tip);
        if (ui != null) {
            ui.setVisibility(hasCopyLink ? View.VISIBLE : View.GONE);
        }

        // Capped at four columns. Six items give 4 columns over two rows, while three items give 3
        // columns.
        int numColumns = shareItems.size();
        gridView.setNumColumns(Math.min(numColumns, 4));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                ShareItem shareItem = (ShareItem) adapterView
                        .getItemAtPosition(position);
                listener.onMediaSelected(shareItem.type);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            }

        });
        gridView.setAdapter(new ShareItemAdapter(parent.getContext(), shareItems));

        return view;
    }

    private View getScrollAuthView(ViewGroup parent, ShareItemClickListener listener) {

        // The auth board always uses the full default list and flag 0, so it gets the light style.
        // The last used auth type saved in the "setting" prefs marks its matching button as
        // selected, and 0 marks none.
        List<ShareItem> shareItems = createAuthItems(null, 0, parent.getContext());
        int lastAuth = PreferenceProvider.INSTANCE.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("auth_last", 0);
        if (shareItems != null && lastAuth > 0) {
            for (ShareItem item : shareItems) {
                item.selected = item.type == lastAuth;
            }
        }
        return getScrollView(parent, listener, shareItems);
    }

    private View getScrollShareView(ViewGroup parent, int[] values,
                                    ShareItemClickListener listener, @ShareMediaFlag int flag) {
        List<ShareItem> shareItems = createShareItems(values, flag);
        return getScrollView(parent, listener, shareItems);
    }

    /**
     * The adapter builds the views here, but no AdapterView holds them. Each button is added to
     * the LinearLayout by hand and carries its ShareItem as a tag for the click handler.
     */
    private View getScrollView(ViewGroup parent, ShareItemClickListener listener, List<ShareItem> shareItems) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.share_layout_share_scroll, null);
        boolean hasCopyLink = hasCopy(shareItems);
        View ui;
        ui = v.findViewById(R.id.tip);
        if (ui != null) {
            ui.setVisibility(hasCopyLink ? View.VISIBLE : View.GONE);
        }
        LinearLayout itemGroup = (LinearLayout) v.findViewById(R.id.itemGroup);

        ShareItemAdapter ad = new ShareItemAdapter(context, shareItems);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ShareItem data = (ShareItem) v.getTag();
                listener.onMediaSelected(data.type);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        };
        for (int i = 0, size = shareItems.size(); i < size; i++) {
            View view = ad.getView(i, null, null);
            ShareItem data = ad.getItem(i);
            view.setTag(data);
            // Each button gets 13dp of top padding and 10dp of bottom padding. A width of 0 or
            // less from the item falls back to 66dp, so short titles still get a usable target.
            view.setPadding(0, dp2px(context, 13), 0, dp2px(context, 10));
            int minWidth = data.minWidth;
            if (minWidth <= 0) {
                minWidth = dp2px(context, 66);
            }
            view.setMinimumWidth(minWidth);
            view.setOnClickListener(onClickListener);
            itemGroup.addView(view);
        }

        return v;
    }

    private boolean hasCopy(List<ShareItem> items) {
        if (items != null) {
            for (ShareItem item : items) {
                if (item.type == ShareMediaType.COPY_LINK) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void configAuthView(ViewGroup parent, ShareItemClickListener listener) {
        parent.addView(getScrollAuthView(parent, listener));
    }

    @Override
    public void configSharedView(ViewGroup parent, int[] values, ShareItemClickListener listener) {
        // Flag 0 sets neither the scroll bit nor the dark bits, so this gives a light grid.
        this.configSharedView(parent, values, listener, 0);
    }

    private List<ShareItem> createItems(int[] values, @ShareMediaFlag int flag, int type, Context context) {
        List<ShareItem> shareItems = new ArrayList<>();
        int[] valuesReal = values;
        if (valuesReal == null) {
            valuesReal = ShareViewImpl.ALL_SHARE_MEDIAS;
        }
        // Output order follows the input order. An unsupported value is skipped, and a repeated
        // value yields a repeated button.
        for (int i = 0; i < valuesReal.length; i++) {
            int value = valuesReal[i];
            if (type == 0 ? socialApi.isSupportShare(value) : socialApi.isSupportAuth(value)) {

                // 0x3e9: 黑色界面
                ShareItem shareItem = create(value,
                        (flag & 0x3e9) == 0x3e9);
                if (context != null) {
                    try {
                        // getIdentifier returns 0 when the dimen is missing. Any failure is
                        // ignored and leaves minWidth at 0, which the scroll view treats as 66dp.
                        int widthId = context.getResources().getIdentifier("auth_min_width", "dimen", context.getPackageName());
                        if (widthId != 0) {
                            int width = context.getResources().getDimensionPixelSize(widthId);
                            if (width > 0) {
                                shareItem.minWidth = width;
                            }
                        }
                    } catch (Throwable ignore) {

                    }
                }


                // Types missing from this switch, COPY_LINK among them, keep icon and title at 0,
                // so they show as blank buttons. HUAWEI gets an icon with no title.
                switch (value) {
                    case ShareMediaType.QQ:// 1
                        shareItem.iconResId = R.drawable.socialize_qq_on;
                        shareItem.titleResId = R.string.umeng_fb_contact_qq;
                        break;
                    case ShareMediaType.WECHAT:// 3
                        shareItem.iconResId = R.drawable.socialize_wechat;
                        shareItem.titleResId = R.string.title_wx;
                        break;
                    case ShareMediaType.FACEBOOK:// 901
                        shareItem.iconResId = R.drawable.fenxiang_facebook;
                        shareItem.titleResId = R.string.title_facebook;
                        break;
                    case ShareMediaType.TWITTER:// 903
                        shareItem.iconResId = R.drawable.fenxiang_twitter;
                        shareItem.titleResId = R.string.title_twitter;
                        break;
                    case ShareMediaType.HUAWEI:
                        shareItem.iconResId = R.drawable.icon_huawei;
                        shareItem.titleResId = 0;
                        break;//99
                    case ShareMediaType.GOOGLE://905
                        shareItem.iconResId = R.drawable.icon_google;
                        shareItem.titleResId = R.string.title_google;
                        break;
                    default:
                        break;
                }
                shareItems.add(shareItem);
            }
        }
        return shareItems;
    }

    @Override
    public void configSharedView(ViewGroup parent, int[] values,
                                 ShareItemClickListener listener, @ShareMediaFlag int flag) {
        // 0x400: 横向滚动
        if ((flag & 0x400) == 0x400) {
            parent.addView(getScrollShareView(parent, values, listener, flag));
        } else {
            parent.addView(getGridShareView(parent, values, listener, flag));
        }

    }
}
