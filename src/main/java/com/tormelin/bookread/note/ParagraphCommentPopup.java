/*
 * Shows the comments attached to one paragraph of the reading page in a popup anchored to the
 * touch point, with an arrow indicator pointing back at it. Comments come first from the passed
 * Response_31002 item, then page by page from NoteApi.fetchParaComments. Each load or insert
 * reruns updateHeight, and a changed height moves the visible popup through showPopup. The
 * constructor must call initViews before setData because setData uses the adapter and refresh
 * layout. show() stores the touch point before showPopup runs. Each list row can send an upvote or
 * cancel request of its own and redraws itself from the reply.
 */
package com.tormelin.bookread.note;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.note.Response_31002;
import com.tormelin.beandata.note.Response_31003;
import com.tormelin.bookread.R;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.ListDataAdapter;
import com.tormelin.bookread.text.textpanel.TextPanelInsets;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.smiley.Smileyhelper;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ExpandableHeightListView;
import com.tormelin.commonlib.view.UserHeadView;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import app.config3.ApiRequest;
import app.imageload.ImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * <p>
 * 描述：正文段落评论弹窗
 * </p>
 */
public class ParagraphCommentPopup extends PopupWindow {
    /**
     * Passed unchanged to ParagraphMarkActivity.start when the edit hint is tapped.
     */
    public static int MAX_COMMENT_WIDTH = 291;
    public static int PAGE_MARGIN = 10;
    private TextView topIndicator;
    private TextView bottomIndicator;
    /**
     * Holds the rows shown in listView; updateHeight also inflates rows from it to measure the
     * popup.
     */
    private CommentAdapter adapter;
    private Activity activity;
    private ExpandableHeightListView listView;
    private TextView hintView;
    private View mainLayout;
    private View divider;

    private SmartRefreshLayout refreshLayout;
    /**
     * The same item that setData reads commentCount and the first comments from.
     */
    private Response_31002.Response_31002_Item dataWrapper;
    private final int basePadding = DimenUtils.dipToPx(15f);
    /**
     * Vertical gap between the touch point and the popup; updateIndicators resets it to
     * basePadding in portrait and 0 in landscape.
     */
    private int paddingY = basePadding;
    private int smallPadding = DimenUtils.dipToPx(5f);
    private final int maxHeight = DimenUtils.dipToPx(200f);
    private final int minHeight = DimenUtils.dipToPx(50f);
    /**
     * Pixel width of the popup: screen width minus the two TextPanelInsets values; also used as
     * the measure width for rows.
     */
    private final int popupWidth = ReaderUtils.getScreenSize()[0] - TextPanelInsets.paddingTop - TextPanelInsets.paddingRight;

    /**
     * 1-based page of comments to request; setData resets it to 1 and load-more raises it by one
     * before each fetch.
     */
    public int pageIndex = 1;

    private String chapterId;
    private int paraIndex = 0;

    private int touchX = 0;
    private int touchY = 0;
    private int commentCount = 0;
    /**
     * Index 0 is the width used to center the popup horizontally, index 1 the height used to
     * choose above or below.
     */
    private int[] contentWh;//容器宽高
    private String bookId;//bookid
    private String paraText;//段落信息
    private List<Response_31002.PCommentEntity> comments;
    /**
     * The constructor sets it from the measured layout; updateHeight replaces it, and showPopup
     * uses it for the upward offset and for update().
     */
    private int popupHeight;//整个弹窗的高度

    /**
     * initViews runs before setData and loadComments because both use adapter and refreshLayout. A
     * non-null background drawable is set so that setOutsideTouchable lets an outside touch
     * dismiss the popup.
     */
    public ParagraphCommentPopup(final Activity activity, Response_31002.Response_31002_Item dataWrapper, String bookId,
                                 String chapterId, int paraIndex, String paraStr, int[] contentWh) {
        super(activity);
        this.dataWrapper = dataWrapper;
        this.activity = activity;
        this.bookId = bookId;
        this.contentWh = contentWh;

        View inflate = LayoutInflater.from(activity).inflate(R.layout.paragraph_mark_show_layout, null);

        // popupWidth is passed as a raw measure spec value; the resulting height is only a
        // starting value until updateHeight runs.
        inflate.measure(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupHeight = inflate.getMeasuredHeight();
        setContentView(inflate);
        initViews(inflate);
        setFocusable(true);
        // 设置popupwindow的宽度
        setWidth(popupWidth);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Shows the comments already carried by dataWrapper at once; loadComments below then
        // fetches page 1, which replaces them.
        setData(dataWrapper, chapterId, paraIndex, paraStr);
        loadComments();
    }

    /**
     * 触点下方空间足够时弹窗显示在下方，否则显示在上方
     */
    private int getGravity(int[] contentWH, int touchY) {
        // Picks the side by assuming the popup reaches its largest height. Example: content height
        // 2000, touchY 800, max height 600, paddingY 45 gives 1445 < 2000, so TOP is returned and
        // the popup opens below the touch.
        if (touchY + getMaxPopupHeight() + paddingY < contentWH[1])
            return Gravity.TOP | Gravity.LEFT;
        return Gravity.BOTTOM | Gravity.LEFT;
    }

    /**
     * 弹窗最大高度：310dp 与半屏高度减去间距中的较小值
     */
    private int getMaxPopupHeight() {
        // Example at density 3 on a 1920 px tall display with paddingY 45: 310dp is 930 and 960 -
        // 30 - 45 is 885, so 885 px is returned. A larger paddingY lowers the cap.
        return Math.min(DimenUtils.dipToPx(310f), (activity.getWindowManager().getDefaultDisplay().getHeight() / 2 - DimenUtils.dipToPx(10f)) - paddingY);
    }

    private View getParentView() {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * The background may be a LayerDrawable with a layer of id night. It is faded in (alpha 255)
     * or out (alpha 0) instead of swapping the whole background.
     */
    private void applyTheme() {
        Drawable background = mainLayout.getBackground();
        Drawable night = null;
        if (background instanceof LayerDrawable) {
            LayerDrawable drawable = (LayerDrawable) background;
            night = drawable.findDrawableByLayerId(R.id.night);
        }
        // The local named nightMode holds the isDayMode result. When it is true the plain
        // indicator drawables are used and the night layer is hidden.
        boolean nightMode = ReadSettings.getInstance().isDayMode();
        if (nightMode) {
            bottomIndicator.setBackgroundResource(R.drawable.indicator_bottom);
            topIndicator.setBackgroundResource(R.drawable.indicator_top);
            if (night != null) {
                night.setAlpha(0);
            }
        } else {
            bottomIndicator.setBackgroundResource(R.drawable.indicator_bottom_night);
            topIndicator.setBackgroundResource(R.drawable.indicator_top_night);
            if (night != null) {
                night.setAlpha(255);
            }
        }

        divider.setBackgroundColor(nightMode ? Color.parseColor("#e6e6e6") : ResourceUtil.getColor(R.color.uniform_text_1));
    }

    private void initViews(View contentView) {
        listView = contentView.findViewById(R.id.list_mark);
        listView.setTouchable(true);
        hintView = contentView.findViewById(R.id.text_hint);
        Drawable drawable = ResourceUtil.getDrawable(ReadSettings.getInstance().isDayMode() ? R.drawable.para_edit_icon :
                R.drawable.para_edit_icon_night);
        // setCompoundDrawablesRelative draws with the drawable's own bounds, so the bounds are set
        // to its intrinsic size first; without them the icon would not show.
        drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
        hintView.setCompoundDrawablesRelative(drawable, null, null, null);
        refreshLayout = contentView.findViewById(R.id.refreshGroup);
        topIndicator = contentView.findViewById(R.id.indicator_top);
        bottomIndicator = contentView.findViewById(R.id.indicator_bottom);
        adapter = new CommentAdapter(activity);
        listView.setAdapter(adapter);
        // Pull-to-refresh is off, and load-more fires only on a manual pull, even when the list
        // does not fill the popup.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the fetch, so loadComments requests the next
                // page and appends it.
                pageIndex++;
                loadComments();
            }
        });

        /**
         * 跳转心得编辑页
         */
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the same view id within 1000 ms are ignored, so a double tap opens the
                // edit page once.
                if (!ClickUtils.canClick(v.getId(), 1000)) return;
                //进入 段落心得编辑页并且上报埋点
                if (activity != null) {
                    ParagraphMarkActivity.start(activity, paraText, bookId, chapterId, paraIndex, MAX_COMMENT_WIDTH);
                }
            }
        });
        mainLayout = contentView.findViewById(R.id.main_layout);
        divider = contentView.findViewById(R.id.line);
    }

    private void layoutIndicators(int touchX) {
        setIndicatorMargins(touchX, bottomIndicator, topIndicator);
    }

    /**
     * Computes each indicator's left margin so the arrow sits under x inside a popup that starts
     * at startX. Example: content width 1080, popupWidth 1000, indicator lp.width 30, x 500:
     * startX 40, contentWidth 460, offset 15, margin 445. lp.width is used as a pixel count, so
     * the indicators need a fixed width.
     */
    private void setIndicatorMargins(int x, View... indicators) {
        int contentWidth, indicatorWidth, leftMargin, indicatorOffset;
        int startX;
        ViewGroup.LayoutParams lp;
        for (int i = 0, N = indicators.length; i < N; i++) {
            lp = indicators[i].getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                startX = (contentWh[0] - popupWidth) / 2;
                indicatorWidth = lp.width;
                // Near the right edge the arrow would pass the popup's end, so it is pinned to
                // popupWidth minus its own width minus smallPadding.
                if (x + indicatorWidth > startX + popupWidth) {
                    contentWidth = popupWidth - indicatorWidth;
                    indicatorOffset = smallPadding;
                } else {
                    contentWidth = x - startX;
                    indicatorOffset = indicatorWidth / 2;
                }
                // When the touch is at or left of the popup's left edge, the arrow is placed at
                // startX plus half its width instead of the computed margin.
                leftMargin = contentWidth - indicatorOffset;
                ((ViewGroup.MarginLayoutParams) lp).leftMargin = startX >= x ? startX + indicatorWidth / 2 : leftMargin;
            }
        }
    }

    private void onDataChanged() {
    }

    /**
     * 显示弹窗
     */
    private void showPopup() {
        // true means TOP gravity, which places the popup below the touch point with the top arrow
        // visible.
        boolean direction = (getGravity(contentWh, touchY) & Gravity.TOP) == Gravity.TOP;
        // updateIndicators runs after the gravity check, so a paddingY passed to show() affects
        // only that check. The offsets below use the value updateIndicators sets.
        updateIndicators(direction);
        layoutIndicators(touchX);
        View parentView = getParentView();
        int startX = (contentWh[0] - popupWidth) / 2;
        int startY;
        // Below the touch the popup starts paddingY under it; above the touch it ends paddingY
        // over it, so the current popupHeight sets startY.
        if (direction) {
            setAnimationStyle(R.style.popwin_bottom_anim);
            startY = touchY + paddingY;
        } else {
            setAnimationStyle(R.style.popwin_down_to_up_anim);
            startY = touchY - paddingY - popupHeight;
        }
        // showAtLocation is skipped for a finishing or destroyed activity. PopupWindow ignores it
        // when already showing, so on a re-layout the update call moves and resizes the window.
        // Failures are only logged.
        try {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, startX, startY);
            }
            update(startX, startY, popupWidth, popupHeight, true);
        } catch (Exception e) {
            DebugLog.error(e);
        }
    }

    /**
     * Moves the window only when the height really changed and it is visible; a hidden popup just
     * keeps the new height for its next show.
     */
    private void updatePosition() {
        if (updateHeight() && isShowing()) {
            showPopup();
        }
    }

    /**
     * The new comment goes to index 0 so it appears at the top; null input is ignored.
     */
    public void addComment(Response_31002.PCommentEntity data) {
        DebugLog.error("=======================add=");
        if (data == null) {
            return;
        }
        adapter.getData().add(0, data);
        adapter.notifyDataSetChanged();
        updatePosition();
    }

    /**
     * The callback uses the pageIndex at reply time. Page 1 replaces the rows, and later pages are
     * appended.
     */
    public void loadComments() {
        NoteApi.fetchParaComments(bookId, chapterId, paraIndex, pageIndex, new NoteApi.CommentsCallback() {
            @Override
            public void onCommentsLoaded(Response_31003 ndData) {
                if (pageIndex == 1)
                    adapter.replaceData(ndData.commentData);
                else
                    adapter.appendData(ndData.commentData);
                adapter.notifyDataSetChanged();
                updatePosition();

                // An empty or missing page marks the list as complete so no more pulls fire;
                // setData clears this with resetNoMoreData.
                if (ndData.commentData == null || ndData.commentData.isEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Only the arrow facing the touch point is shown. In landscape both arrows are hidden and the
     * gap drops to 0.
     */
    void updateIndicators(boolean top) {
        if (top) {
            bottomIndicator.setVisibility(View.GONE);
            topIndicator.setVisibility(View.VISIBLE);
        } else {
            bottomIndicator.setVisibility(View.VISIBLE);
            topIndicator.setVisibility(View.GONE);
        }

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            paddingY = basePadding;
        } else {
            bottomIndicator.setVisibility(View.GONE);
            topIndicator.setVisibility(View.GONE);
            paddingY = 0;
        }
    }

    /**
     * Rebinds the popup to another paragraph: page 1 again, new rows, load-more enabled again and
     * a new height. commentCount comes from the item, not from the row count, and updateHeight
     * uses it.
     */
    public void setData(Response_31002.Response_31002_Item data, String chapterId, int paraIndex, String pStr) {
        this.commentCount = data.commentCount;
        pageIndex = 1;
        this.dataWrapper = data;
        this.chapterId = chapterId;
        this.paraIndex = paraIndex;
        this.comments = data.commentData;
        this.paraText = pStr;
        // The cast needs commentData to be an ArrayList at runtime.
        adapter.replaceData((ArrayList<Response_31002.PCommentEntity>) this.comments);
        adapter.notifyDataSetChanged();
        refreshLayout.resetNoMoreData();
        // The return value is ignored; the height is applied on the next showPopup.
        updateHeight();
        onDataChanged();
    }

    /**
     * Replaces the size used for centering and for the above-or-below choice.
     */
    public void setScreenSize(int[] screenSize) {
        this.contentWh = screenSize;
    }

    /**
     * x and y are in the coordinates of the activity content view, which showPopup uses as the
     * anchor parent.
     */
    public void show(int x, int y, int paddingY) {
        this.paddingY = paddingY;
        applyTheme();
        this.touchX = x;
        this.touchY = y;
        showPopup();
    }

    /**
     * 更新popupwindow高度
     * <p>
     * 评论数小于三条时弹窗的高度 = 最小高度 + 所有评论view的高度和(不超过最大高度);否则为最大高度
     *
     * @return true表示高度被更新
     */
    boolean updateHeight() {
        // With three or more comments the popup always takes the largest height. Example with
        // fewer: minHeight 150 px plus rows of 200 and 250 gives 600, below a cap of 885, so 600
        // is kept.
        int height = getMaxPopupHeight();
        if (adapter != null && commentCount < 3) {
            height = minHeight;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each pass inflates a new row through getView with no convertView and measures it
                // at most popupWidth wide with free height.
                View view = adapter.getView(i, null, null);
                view.measure(View.MeasureSpec.makeMeasureSpec(popupWidth, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                //累加评论view的高度,达到最大高度即停止
                height += view.getMeasuredHeight();
                if (height >= getMaxPopupHeight()) {
                    break;
                }
            }
            height = Math.min(height, getMaxPopupHeight());
        }

        // true tells updatePosition that the window must be moved or resized.
        if (height != popupHeight) {
            popupHeight = height;
            return true;
        }
        return false;
    }

    /**
     * Rows reuse their holder through the view tag, so night colors and divider state are set
     * again on every getView.
     */
    static class CommentAdapter extends ListDataAdapter<Response_31002.PCommentEntity> {
        private Context context;

        public CommentAdapter(Context context) {
            super(context);
            this.context = context;
        }

        static class CommentViewHolder {
            /**
             * Last applied result of isDayMode; null until the first applyNightMode, so the first
             * call always sets colors.
             */
            private Boolean nightMode;
            private TextView contentView;
            private TextView timeView;
            private TextView nameView;
            private TextView zanCountView;
            private UserHeadView headerView;
            private ImageView readSelfView;
            private ImageView zanIcon;
            private image.ImageLoaderApi imageLoader = ImageLoader.getLoader();
            private ImageView[] iconViews = new ImageView[4];

            private View itemView;
            private View zanWrapper;
            private View dividerView;
            /**
             * Set while an upvote request from this holder is in flight.
             */
            private boolean loading = false;

            static void setLoading(CommentViewHolder viewHolder, boolean loading) {
                viewHolder.loading = loading;
            }

            /**
             * Fills every row widget from one comment and also resets hidden states, so a reused
             * row shows none of its old data.
             */
            public void bind(Response_31002.PCommentEntity data) {
                headerView.setHeadUrl(data.headImgUrl);
                timeView.setText(com.tormelin.commonlib.utils.DateUtils2.formatSmart(data.dateTimeStr));
                nameView.setText(data.nick);
                SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(data.content));
                contentView.setText(Smileyhelper.getInstance().applySmileySpans(ssb));
                // Counts of three or more characters show as 99+: "120" shows 99+, while "99" and
                // "5" show as they are.
                if (data.upCount.trim().length() >= 3)
                    zanCountView.setText("99+");
                else
                    zanCountView.setText(data.upCount);
                // The selected state mirrors hasUpVote and the tag holds the entity, which the
                // click listener reads to choose upvote or cancel.
                zanWrapper.setSelected(data.hasUpVote == 1);
                zanWrapper.setTag(data);
                // Secret comments hide the upvote control and show the read_self icon instead.
                if (data.IsSecret == 1) {
                    zanWrapper.setVisibility(View.GONE);
                    readSelfView.setVisibility(View.VISIBLE);
                } else {
                    zanWrapper.setVisibility(View.VISIBLE);
                    readSelfView.setVisibility(View.GONE);
                }
                headerView.setVip((data.IsVip == 1), data.headFrameUrl);

                // Up to four badge slots. A slot is shown only when IconList has an entry there
                // with a non-empty IconUrl; extra entries are dropped.
                for (int i = 0; i < iconViews.length; i++) {
                    if (i < data.IconList.size()) {
                        Response_31002.SingleStringList iconUrl = data.IconList.get(i);
                        if (iconUrl != null) {
                            if (!TextUtils.isEmpty(iconUrl.IconUrl)) {
                                imageLoader.pullForImageView(iconUrl.IconUrl, iconViews[i]);
                                iconViews[i].setVisibility(View.VISIBLE);
                            } else {
                                iconViews[i].setVisibility(View.GONE);
                            }
                        } else {
                            iconViews[i].setVisibility(View.GONE);
                        }
                    } else {
                        iconViews[i].setVisibility(View.GONE);
                    }
                }
            }

            public void bindViews(View convertView) {
                itemView = convertView;
                headerView = convertView.findViewById(R.id.header);
                timeView = convertView.findViewById(R.id.time);
                nameView = convertView.findViewById(R.id.name);
                zanCountView = convertView.findViewById(R.id.zan);
                contentView = convertView.findViewById(R.id.content);
                readSelfView = convertView.findViewById(R.id.read_self);
                zanWrapper = convertView.findViewById(R.id.zan_wrapper);
                zanIcon = convertView.findViewById(R.id.zan_icon);
                // The badge views are found by the names icon_1 to icon_4 through getIdentifier,
                // so the row layout must use those ids.
                for (int i = 0; i < 4; i++) {
                    iconViews[i] = convertView.findViewById(convertView.getContext().getResources()
                            .getIdentifier("icon_" + (i + 1), "id", convertView.getContext().getPackageName()));
                }
                dividerView = convertView.findViewById(R.id.divider);
                zanWrapper.setOnClickListener(zanClickListener);
            }

            @ColorInt
            public int getColor4(@ColorRes int colorResId) {
                //noinspection deprecation
                return itemView.getContext().getResources().getColor(colorResId);
            }

            public ColorStateList getColorStateList4(@ColorRes int resId) {
                return itemView.getContext().getResources().getColorStateList(resId);
            }

            /**
             * Recolors only when the setting differs from the cached nightMode, so reused rows
             * skip the work while the mode is unchanged. Any failure is logged and leaves the old
             * colors.
             */
            public void applyNightMode() {
                try {
                    // Boolean is compared by unboxing; the null check first keeps the first call
                    // from unboxing null.
                    if (nightMode == null || nightMode != ReadSettings.getInstance().isDayMode()) {
                        nightMode = ReadSettings.getInstance().isDayMode();
                        nameView.setTextColor(nightMode ? getColor4(R.color.uniform_text_2) : Color.parseColor("#808080"));
                        timeView.setTextColor(nightMode ? getColor4(R.color.uniform_text_21) : Color.parseColor("#595959"));
                        zanCountView.setTextColor(getColorStateList4(nightMode ?
                                R.color.para_zan_color_selector : R.color.night_para_zan_color_selector));
                        zanIcon.setImageResource(nightMode ? R.drawable.para_zan_selector : R.drawable.night_para_zan_selector);
                        contentView.setTextColor(getColor4(nightMode ? R.color.uniform_text_1 : R.color.uniform_text_21));
                        dividerView.setBackgroundColor(Color.parseColor(nightMode ? "#e5e5e5" : "#333333"));
                    }
                } catch (Exception ex) {
                    Logger.printException(ex);
                }
            }

            /**
             * true hides the divider but keeps its space; false makes it visible. getView passes
             * true only for the last row.
             */
            public void setDividerVisible(boolean visible) {
                if (visible) {
                    dividerView.setVisibility(View.INVISIBLE);
                } else {
                    if (dividerView.getVisibility() != View.VISIBLE) {
                        dividerView.setVisibility(View.VISIBLE);
                    }
                }
            }

            private View.OnClickListener zanClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtils.canClick(v.getId(), 1000)) return;
                    if (v.getTag() instanceof Response_31002.PCommentEntity) {
                        // A row already upvoted (selected) sends a cancel; any other row sends an
                        // upvote.
                        boolean praise = !v.isSelected();
                        //点赞与取消点赞
                        doUpVote((Response_31002.PCommentEntity) v.getTag(), praise);
                    }
                }
            };

            /**
             * DoType 0 asks for an upvote and 1 for a cancel; the local count is changed only
             * after a successful reply.
             */
            public void doUpVote(Response_31002.PCommentEntity entity, final boolean action) {
                // Blocks a second vote request from the same row while one is in flight. The flag
                // is cleared when a response or an error arrives.
                if (loading) {
                    return;
                }
                loading = true;
                ApiRequest request = new ApiRequest();
                request.addParam("CommentId", entity.pCommentId);
                request.addParam("DoType", action ? 0 : 1);
                String url = request.buildUrlForTag(31004);
                HttpHelper.Companion.getHttpClient().newBuilder()
                        .setResponseClass(Void.class)
                        .setUrl(url)
                        .setRequestCode(31004)
                        .setForcePull(Boolean.TRUE)
                        .setCallback(new HttpCallback<BaseData<Void>>() {
                            @Override
                            public void onPulled(BaseData<Void> ndData) {
                                setLoading(CommentViewHolder.this, false);
                                if (ndData.StatusCode == BaseData.SUCCESS) {
                                    // An upCount that does not parse (for example "") counts as 0,
                                    // so an upvote then gives "1".
                                    int zanCount = 0;
                                    try {
                                        //noinspection ConstantConditions
                                        zanCount = Integer.valueOf(entity.upCount);
                                    } catch (Throwable e) {
                                        Logger.printException(e);
                                    }
                                    if (action) {
                                        entity.hasUpVote = 1;
                                        entity.upCount = zanCount + 1 + "";
                                    } else {
                                        entity.hasUpVote = 0;
                                        // Cancelling the last vote stores "" instead of "0"; other
                                        // counts drop by one, for example "5" becomes "4".
                                        if (zanCount == 1) {
                                            entity.upCount = "";
                                        } else {
                                            entity.upCount = zanCount - 1 + "";
                                        }
                                    }
                                    bind(entity);
                                }
                                // The server's Description is shown whether or not the status was
                                // SUCCESS.
                                ToastUtil.showTextDefault(ndData.Description);
                            }

                            @Override
                            public void onError(int errorCode, @Nullable Throwable t) {
                                // The flag is cleared here as well so the row can vote again after
                                // a failed request.
                                setLoading(CommentViewHolder.this, false);
                                ToastUtil.showTextDefault(com.tormelin.commonlib.common.ResourceUtil.getString(com.tormelin.commonlib.R.string.no_net_toast));
                            }
                        })
                        .execute();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is given; otherwise the holder
            // stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.para_mark_show_item, null);
                viewHolder = new CommentViewHolder();
                viewHolder.bindViews(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommentViewHolder) convertView.getTag();
            }
            // Colors are checked before binding, so a recycled row picks up a mode change made
            // since it was last drawn.
            viewHolder.applyNightMode();
            viewHolder.bind(getItem(position));
            viewHolder.setDividerVisible(
                    position == getCount() - 1
            );
            return convertView;
        }
    }
}
