/*
 * A star-rating dialog asks the user for 1 to 5 stars and, for low scores, feedback tags and a
 * comment, then submits the result. bindData binds the initial Response_10008 tags and calls
 * bindScore(0, 0), which leaves only the title, subtitle and stars visible. Taps on stars, tags,
 * the comment box and the buttons all feed back into bindScore and updateSendState, which switch
 * between a low-score feedback layout and a high-score praise layout. Tag pages are loaded on
 * demand through requestPage into scoreData, while selectedTagIds keeps chosen tags selected
 * across those pages. Network callbacks hold the holder only through a WeakReference, and after
 * release() nulls views every view-touching method returns early.
 */
package com.tormelin.score;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tormelin.analytics.TrackPositionHelper;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.score.EvaluateTag;
import com.tormelin.beandata.score.Response_10008;
import com.tormelin.beandata.score.Response_100081;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.bookread.common.view.ViewUtils;
import com.tormelin.bookread.lib.util.StringUtils;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.common.view.RecyclerViewUtils;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.reader.webview.BrowserLauncher;
import app.config3.ApiRequest;
import app.config3.ResultCodes;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.frame.inflate.ViewHolderBase;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AppScoreDialogViewHolder extends ViewHolderBase<Response_10008> implements View.OnClickListener {

    /**
     * When false, the send button is always styled with day colours and initView skips the night
     * palette; it is read in initView and in the other paths each time they run, so set it before
     * the views are bound.
     */
    private boolean dayNightMode = false;

    private FragmentActivity activity;
    /**
     * Owned view references; nulled by release(), and almost every method returns early when it is
     * null so late callbacks do nothing.
     */
    private ScoreViews views;
    /**
     * Stays null until the first tag-page response arrives. requestPage uses it to decide between
     * the initial request and a next-page request.
     */
    private Response_100081 scoreData;

    /**
     * Selected tag ids, kept apart from the adapter's own selection so a newly fetched tag page
     * can re-select tags whose ids match, even though the EvaluateTag objects differ.
     */
    private HashSet<Long> selectedTagIds = new HashSet<>();

    /**
     * views is created after the super constructor returns, and initView only binds when views is
     * non-null.
     */
    public AppScoreDialogViewHolder(FragmentActivity activity) {
        super(activity, R.layout.layout_app_score);
        this.activity = activity;
        views = createViews();
    }

    /**
     * Posts a score with an optional comment and comma-joined tag ids. With quitAfter true the
     * dialog closes once the request ends, whatever the outcome; otherwise it closes only on
     * success. Any non-blank server Description is shown as a toast.
     */
    private void submitEvaluation(final int score, final List<EvaluateTag> tagList, final String content, final boolean quitAfter) {
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("score", score);
        if (content != null) {
            apiRequest.addParam("content", content);
        }
        // Tags with ids 3, 7 and 9 produce tagIds "3,7,9". The separator is skipped after the last
        // element, and a null or empty list sends no tagIds parameter at all.
        if (tagList != null && tagList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            final int count = tagList.size();
            for (int i = 0; i < count; i++) {
                EvaluateTag tag = tagList.get(i);
                builder.append(tag.id);
                if (i < count - 1) {
                    builder.append(",");
                }
            }
            apiRequest.addParam("tagIds", builder.toString());
        }
        String uri = apiRequest.buildUrlForTag(ResultCodes.codeScoreSubmit);

        // The pending request holds only a weak reference, so it doesn't keep a dismissed dialog
        // alive; a cleared reference makes both callbacks no-ops.
        WeakReference<AppScoreDialogViewHolder> weakReference = new WeakReference<>(this);
        HttpHelper.Companion.getHttpClient().newBuilder()
            .responseType(Void.class)
            .setCacheable(true)
            .setTag(ResultCodes.codeScoreSubmit)
            .url(uri)
            .callback(new HttpCallback<BaseData<Void>>() {
                @Override
                public void onPulled(BaseData<Void> ndData) {
                    AppScoreDialogViewHolder viewHolder = weakReference.get();
                    if (viewHolder == null) {
                        return;
                    }

                    // The skip path closes the dialog before inspecting the response, so even a
                    // null or failed response ends the dialog.
                    if (quitAfter) {
                        viewHolder.dismiss();
                        return;
                    }

                    if (ndData == null) {
                        return;
                    }

                    // A failed status leaves the dialog open so the user can retry, and the toast
                    // below still runs for both outcomes.
                    if (ndData.StatusCode == BaseData.SUCCESS) {
                        viewHolder.dismiss();
                    }

                    if (!StringUtils.isBlank(ndData.Description)) {
                        ToastUtil.showTextShort(ndData.Description);
                    }
                }

                // A network error closes the dialog only for the skip path; after a send it stays
                // open with no message.
                @Override
                public void onError(int id, @Nullable Throwable e) {
                    AppScoreDialogViewHolder viewHolder = weakReference.get();
                    if (viewHolder == null) {
                        return;
                    }

                    if (quitAfter) {
                        viewHolder.dismiss();
                        return;
                    }
                }
            }).execute();
    }

    /**
     * Shows or hides the tag list and, when tags exist, replaces the adapter's contents and
     * rebuilds its selection from selectedTagIds. Nothing happens if no initial data has been
     * bound yet.
     */
    private void bindTags(@Nullable List<EvaluateTag> tags) {
        if (data == null) {
            return;
        }

        ScoreViews views = getViews();
        if (views == null) {
            return;
        }

        boolean hasTags = tags != null && tags.size() > 0;
        ScoreViews.getTagList(views).setVisibility(hasTags ? View.VISIBLE : View.GONE);

        if (!hasTags) {
            return;
        }

        // The refresh flag comes from the initial data, not from the page being shown, so it stays
        // the same across paging.
        ScoreViews.getTagAdapter(views).setShowRefresh(data.hasRefresh);
        ArrayList<EvaluateTag> selectedTagList = new ArrayList<>();
        ScoreViews.getTagAdapter(views).setDataList(tags);
        // Selection is matched by id: if tag 7 was chosen on an earlier page and the new page also
        // holds id 7, it shows as selected again.
        for (EvaluateTag tag : tags) {
            if (selectedTagIds.contains(tag.id)) {
                selectedTagList.add(tag);
            }
        }
        ScoreViews.getTagAdapter(views).setSelectedItems(selectedTagList);
    }

    private ScoreViews getViews() {
        return views;
    }

    /**
     * Needs a star selection, which is a single value, hence get(0). Scores of 4 or 5 open the
     * bonus action or the share page and submit the score alone. Lower scores submit only when at
     * least one tag is selected or the comment is not blank.
     */
    private void onSendClick() {
        ScoreViews views = getViews();
        if (views == null) {
            return;
        }

        List<Integer> starList = views.starAdapter.getSelectedItems();
        if (starList.size() == 0) {
            return;
        }

        int selectId = starList.get(0);
        if (data == null) {
            return;
        }

        List<EvaluateTag> evaluateTags = null;
        String content = null;
        if (selectId >= 4) { // 好评
            if (data.extraBonus != null) {
                UrlActionDispatcher.openViewUrl(ScoreViews.getRootLayout(views), data.extraBonus.ndaction);
            } else {
                BrowserLauncher.open(activity, activity.getString(R.string.share_base_url));
            }
        } else {
            evaluateTags = ScoreViews.getTagAdapter(views).getSelectedItems();
            content = ScoreViews.getCommentEdit(views).getText().toString();
            // With no tag and a blank comment the tap is ignored; updateSendState greys the button
            // in this same state.
            if (evaluateTags.size() == 0 && StringUtils.isBlank(content)) {
                return;
            }
        }

        // quitAfter is false, so the dialog closes only when the server reports success.
        submitEvaluation(selectId, evaluateTags, content, false);
    }

    /**
     * Closes at once when there is no data or no star. Otherwise it submits whatever is currently
     * chosen, even with no tags and no comment, and lets the request's completion close the
     * dialog.
     */
    private void onSkipClick() {
        ScoreViews views = getViews();
        if (views == null) {
            return;
        }

        if (data == null) {
            dismiss();
            return;
        }

        List<Integer> starList = views.starAdapter.getSelectedItems();
        if (starList.size() == 0) {
            dismiss();
            return;
        }

        int selectId = starList.get(0);

        if (data.extraBonus != null && !StringUtils.isBlank(data.extraBonus.btnStr)) {

        }

        List<EvaluateTag> evaluateTags = null;
        String content = null;
        // High scores send no tags and leave content null, so no content parameter is added.
        if (selectId >= 4) { // 好评
            // do nothing
        } else {
            // Unlike send, this passes an empty comment through as "", which is non-null and so is
            // sent as a content parameter.
            evaluateTags = ScoreViews.getTagAdapter(views).getSelectedItems();
            content = ScoreViews.getCommentEdit(views).getText().toString();
        }

        submitEvaluation(selectId, evaluateTags, content, true);
    }

    /**
     * getViews() may be null after release, which makes getCommentEdit throw; the catch swallows
     * that along with any keyboard error.
     */
    private void hideInput() {
        try {
            ReaderUtils.hideKeyboard(ScoreViews.getCommentEdit(getViews()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a tag page with request tag 100081 and binds it through bindResponse. The first call
     * asks only for the initial index; later calls ask for the page after the last one received.
     */
    private void requestPage() {
        if (data == null) {
            return;
        }

        if (getViews() == null) {
            return;
        }

        ApiRequest apiRequest = new ApiRequest();
        if (scoreData == null) { // 初始化，不需要加载新一页的标签
            apiRequest.addParam("index", data.index);
        } else {
            // With pageIndex 2 and pageSize 10 from the last response, this requests pi=3, ps=10.
            apiRequest.addParam("index", scoreData.index);
            apiRequest.addParam("pi", scoreData.pageinfo.pageIndex + 1);
            apiRequest.addParam("ps", scoreData.pageinfo.pageSize);
        }

        String url = apiRequest.buildUrlForTag(100081);

        WeakReference<AppScoreDialogViewHolder> weakReference = new WeakReference<>(this);
        HttpHelper.Companion.getHttpClient().newBuilder().responseType(Response_100081.class).setTag(100081).url(url)
            .setCacheable(true)
            .callback(new HttpCallback<BaseData<Response_100081>>() {
                @Override
                public void onPulled(BaseData<Response_100081> ndData) {
                    // A null body is dropped silently, before the holder is even looked up.
                    if (ndData == null || ndData.get() == null) {
                        return;
                    }

                    AppScoreDialogViewHolder viewHolder = weakReference.get();
                    if (viewHolder == null) {
                        return;
                    }

                    // On failure the current tags stay in place and only the server Description is
                    // shown.
                    if (ndData.StatusCode == BaseData.SUCCESS) {
                        viewHolder.bindResponse(ndData.get());
                    } else {
                        ToastUtil.showTextShort(ndData.Description);
                    }
                }

                // Network errors are ignored, so the tags on screen don't change.
                @Override
                public void onError(int id, @Nullable Throwable e) {

                }
            }).execute();
    }

    /**
     * Queues a one-shot idle callback on the calling thread's Looper, so it must run on a thread
     * that has one, such as the main thread. The check then waits until pending layout and input
     * work is done.
     */
    private void scheduleIdleRefresh() {
        WeakReference<AppScoreDialogViewHolder> weakReference = new WeakReference<>(this);
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                AppScoreDialogViewHolder viewHolder = weakReference.get();
                if (viewHolder == null) {
                    return false;
                }
                viewHolder.checkStarSelected();
                // Returning false removes the handler after one run; true would call it on every
                // idle.
                return false;
            }
        });
    }

    /**
     * Reads the single selected star and stops early when none is selected.
     */
    private void checkStarSelected() {
        ScoreViews views = getViews();
        if (views == null) {
            return;
        }

        List<Integer> starList = views.starAdapter.getSelectedItems();
        if (starList.size() == 0) {
            return;
        }

        int selectId = starList.get(0);
    }

    /**
     * Restyles the send button from the current star, tags and comment, and toggles the hint
     * group. It runs after every star, tag, text or page change. Nothing changes until a star is
     * selected.
     */
    private void updateSendState() {
        ScoreViews views = getViews();
        if (views == null) {
            return;
        }
        List<Integer> starList = views.starAdapter.getSelectedItems();
        if (starList.size() == 0) {
            return;
        }

        int selectId = starList.get(0);
        // Night colours apply only when dayNightMode is on; otherwise the theme is forced to day
        // by passing true.
        boolean isDayMode = ReadSettings.getInstance().isDayMode();
        if (selectId >= 4) { // 好评
            if (dayNightMode) {
                ViewUtils.applyTheme(ScoreViews.getSendButton(views), isDayMode, ReaderUtils.dpToPxInt(20));
            } else {
                ViewUtils.applyTheme(ScoreViews.getSendButton(views), true, ReaderUtils.dpToPxInt(20));
            }
        } else {
            List<EvaluateTag> evaluateTags = ScoreViews.getTagAdapter(views).getSelectedItems();
            String content = ScoreViews.getCommentEdit(views).getText().toString();
            // A low score with no tag and a blank comment greys the button, matching the state in
            // which onSendClick ignores taps.
            if (evaluateTags.size() == 0 && StringUtils.isBlank(content)) {
                ScoreViews.getSendButton(views).setBackgroundResource(R.drawable.shape_cecece_y20);

                // In night mode the grey background is swapped for the darker night variant with
                // dimmed text.
                if (dayNightMode) {
                    if (!isDayMode) {
                        ScoreViews.getSendButton(views).setTextColor(Color.parseColor("#61ffffff"));
                        ScoreViews.getSendButton(views).setBackgroundResource(R.drawable.shape_505050_y20);
                    }
                }
            } else {
                if (dayNightMode) {
                    ViewUtils.applyTheme(ScoreViews.getSendButton(views), isDayMode, ReaderUtils.dpToPxInt(20));
                } else {
                    ViewUtils.applyTheme(ScoreViews.getSendButton(views), true, ReaderUtils.dpToPxInt(20));
                }
            }
        }

        // The hint checks isEmpty while the send check uses isBlank, so a comment of only spaces
        // hides the hint but leaves the button grey.
        boolean isEmptyComment = StringUtils.isEmpty(ScoreViews.getCommentEdit(views).getText());
        ScoreViews.getTagHintGroup(views).setVisibility(selectId < 4 && isEmptyComment ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the fetched page so the next refresh asks for the following page, then rebinds tags
     * and refreshes the button state, because the tag selection may have changed.
     */
    private void bindResponse(Response_100081 data) {
        if (data == null) {
            return;
        }

        if (getViews() == null) {
            return;
        }

        scoreData = data;

        bindTags(scoreData.tagList);
        scheduleIdleRefresh();
        updateSendState();
    }

    /**
     * Sets titles, texts and visibilities for a star value. lastScore is the previously selected
     * star. Defaults are written first, so each call fully replaces the effect of earlier calls.
     */
    private void bindScore(int score, int lastScore) {
        ScoreViews views = getViews();
        if (views == null) {
            return;
        }

        {
            ScoreViews.getTitleView(views).setText(R.string.fivestar_score_title);
        }
        ScoreViews.getSubTitleView(views).setText(R.string.fivestar_score_star_info);

        // The subtitle text collected here is applied at the end, after the high-score branch may
        // have replaced it with the bonus tips.
        String message = ResourceUtil.getString(R.string.fivestar_score_star_info);
        ScoreViews.getSendButton(views).setText(R.string.fivestar_score_praise_button);

        // All sections start hidden, so a score outside 1..5, such as the 0 from bindData, shows
        // only the title, subtitle and stars.
        int editVisibility = View.GONE;
        int tagVisibility = View.GONE;
        int tagGroupVisibility = View.GONE;
        int sendVisibility = View.GONE;
        int bonusVisibility = View.GONE;

        if (score > 5 || score < 1) {
            // invalid range
        } else {
            if (lastScore > 0 && data != null && data.extraBonus != null && !StringUtils.isBlank(data.extraBonus.btnStr)) {

            }
            // Scores of 1 to 3 reveal the comment box, tag list and hint, plus the send button
            // relabelled for feedback.
            if (score < 4) {
                if (score > 0) {
                    scheduleIdleRefresh();
                    ScoreViews.getSendButton(views).setText(R.string.fivestar_score_bad_feedback);
                    ScoreViews.getTitleView(views).setText(R.string.fivestar_score_bad);
                    editVisibility = View.VISIBLE;
                    tagVisibility = View.VISIBLE;
                    tagGroupVisibility = View.VISIBLE;
                }
                sendVisibility = View.VISIBLE;
            } else {
                // A score of 4 or 5 hides the keyboard, because the comment box is about to be
                // hidden.
                hideInput();
                ScoreViews.getTitleView(views).setText(R.string.fivestar_score_praise);
                message = ResourceUtil.getString(R.string.fivestar_score_praise_subtitle);

                if (data != null) {
                    // The bonus branch needs a non-blank btnStr; the coin line also needs a
                    // non-blank coinsStr. For example, btnStr "Go" with a blank coinsStr relabels
                    // the button but keeps the bonus text hidden.
                    boolean hasValidData = data.extraBonus != null && !StringUtils.isBlank(data.extraBonus.btnStr);
                    boolean hasBonus = hasValidData && !StringUtils.isBlank(data.extraBonus.coinsStr);
                    bonusVisibility = hasBonus ? View.VISIBLE : View.GONE;
                    if (hasValidData) {
                        if (hasValidData) {
                            ScoreViews.getSendButton(views).setText(data.extraBonus.btnStr);
                        }
                        if (hasBonus) {
                            ScoreViews.getBonusText(views).setText(ViewUtils.highlightNumbers(activity, data.extraBonus.coinsStr, 0, 0, false, true));
                            ScoreViews.getBonusText(views).setTextColor(Color.parseColor("#8e5800"));
                            if (dayNightMode && !ReadSettings.getInstance().isDayMode()) {
                                ScoreViews.getBonusText(views).setText(ViewUtils.highlightNumbers(activity, data.extraBonus.coinsStr, 0, 0, false, true));
                                ScoreViews.getBonusText(views).setTextColor(Color.parseColor("#633e00"));
                            }
                        }

                        // The subtitle then comes from the tips, and if the tips are blank the
                        // subtitle is hidden below.
                        message = data.extraBonus.tips;
                    }
                }
                sendVisibility = View.VISIBLE;
            }
        }

        // Visibility is written only when it differs, so unchanged views aren't updated again.
        if (editVisibility != ScoreViews.getCommentEdit(views).getVisibility()) {
            ScoreViews.getCommentEdit(views).setVisibility(editVisibility);
        }
        if (tagVisibility != ScoreViews.getTagList(views).getVisibility()) {
            ScoreViews.getTagList(views).setVisibility(tagVisibility);
        }
        if (tagGroupVisibility != ScoreViews.getTagHintGroup(views).getVisibility()) {
            ScoreViews.getTagHintGroup(views).setVisibility(tagGroupVisibility);
        }
        if (bonusVisibility != ScoreViews.getBonusText(views).getVisibility()) {
            ScoreViews.getBonusText(views).setVisibility(bonusVisibility);
        }
        if (sendVisibility != ScoreViews.getSendButton(views).getVisibility()) {
            ScoreViews.getSendButton(views).setVisibility(sendVisibility);
        }

        boolean isEmptyMessage = StringUtils.isBlank(message);
        ScoreViews.getSubTitleView(views).setVisibility(isEmptyMessage ? View.GONE : View.VISIBLE);
        if (!isEmptyMessage) {
            ScoreViews.getSubTitleView(views).setText(message);
        }
    }

    /**
     * Overridable factory for the view bundle, called once from the constructor.
     */
    protected ScoreViews createViews() {
        return new ScoreViews();
    }

    public void setDayNightMode(boolean dayNightModel) {
        this.dayNightMode = dayNightModel;
    }

    /**
     * Binds the initial response: shows its tags, then resets to the no-star layout.
     */
    @Override
    protected void bindData(View root, Response_10008 ndData) {
        if (views == null) {
            return;
        }

        bindTags(ndData == null ? null : ndData.tagList);

        bindScore(0, 0);
    }

    /**
     * Binds the view bundle and wires every listener. Each listener routes back to bindScore,
     * updateSendState or requestPage.
     */
    @Override
    protected void initView(@NonNull View root) {
        if (views != null) {
            views.bindViews(root);
            // bindViews has already applied day colours; this only switches to night when
            // dayNightMode is on and the reader is in night mode.
            if (dayNightMode) {
                views.applyDayNight(ReadSettings.getInstance().isDayMode());
            }

            // Watches every touch on the whole content so the keyboard closes when the user
            // touches outside the dialog card.
            ScoreViews.getContentView(views).setOnTouchListener(new View.OnTouchListener() {

                // One Rect is kept per listener and reset on every event to avoid allocating one
                // per touch.
                Rect rect = new Rect();

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (views != null && ScoreViews.getRootLayout(views) != null) {
                        // The card's bounds come from getX/getY and its size, in the content
                        // view's coordinates, the same space as the event's coordinates.
                        rect.set((int) ScoreViews.getRootLayout(views).getX(), (int) ScoreViews.getRootLayout(views).getY(), (int) (ScoreViews.getRootLayout(views).getX() + ScoreViews.getRootLayout(views).getWidth()), (int) (ScoreViews.getRootLayout(views).getY() + ScoreViews.getRootLayout(views).getHeight()));
                        if (!rect.contains((int) event.getX(), (int) event.getY())) {
                            hideInput(); // 相当于点击了空白位置
                        }
                    }
                    // Returning false leaves the touch unconsumed, so clicks still reach the views
                    // beneath.
                    return false;
                }
            });

            // The content, skip and send views share onClick, which dispatches by view id.
            ScoreViews.getContentView(views).setOnClickListener(this);
            ScoreViews.getSendButton(views).setOnClickListener(this);
            ScoreViews.getSkipButton(views).setOnClickListener(this);

            // 评分按钮监听
            views.starAdapter.setOnItemClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (views != null && ScoreViews.getRootLayout(views) != null) {
                        Object tag = v.getTag(R.id.style_click_wrap_data);
                        if (tag instanceof Integer) {
                            Integer newStarCount = (Integer) tag;
                            List<Integer> selected = views.starAdapter.getSelectedItems();
                            // No selection counts as 0, and that is passed to bindScore as the
                            // previous score.
                            int selectId = (selected.size() == 0) ? 0 : selected.get(0);
                            // Tapping the star that is already selected changes nothing apart from
                            // tracking.
                            if (selectId == newStarCount) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The adapter is redrawn in full because each star's image depends on
                            // the selected value, not only on its own state.
                            views.starAdapter.setSelected(newStarCount);
                            views.starAdapter.notifyDataSetChanged();

                            bindScore(newStarCount, selectId);

                            updateSendState();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // 评分标签监听
            views.getTagAdapter(views).setOnItemClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Object tag = v.getTag(R.id.style_click_wrap_data);
                    if (tag instanceof EvaluateTag) {
                        EvaluateTag et = (EvaluateTag) tag;
                        // Whether the tag was selected is read before toggling, so the id set is
                        // changed in the same direction as the adapter.
                        boolean selected = ScoreViews.getTagAdapter(views).getSelectedItems().contains(et);
                        ScoreViews.getTagAdapter(views).toggleSelect(et);
                        if (selected) {
                            selectedTagIds.remove(et.id);
                        } else {
                            selectedTagIds.add(et.id);
                        }
                        // The list is refreshed so the bound text colour and selected background
                        // follow the new selection.
                        RecyclerViewUtils.refresh(ScoreViews.getTagList(views));
                        updateSendState();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // 刷新标签列表
            views.getTagAdapter(views).setClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    requestPage();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // 输入框
            ScoreViews.getCommentEdit(views).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit re-evaluates the send button, so typing the first character of a
                    // low-score comment turns it active.
                    updateSendState();
                }
            });

            // 底部标签列表用空闲消息来做
            ScoreViews.getTagList(views).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // A star check is queued each time the tag list comes to rest after scrolling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scheduleIdleRefresh();
                    }
                }
            });
        }
        return;
    }

    /**
     * After this, getViews() is null and pending network and idle callbacks return without
     * touching views.
     */
    @Override
    public void release() {
        super.release();
        views = null;
    }

    /**
     * Dispatches to skip or send only when ReaderUtils.isRepeatedAction(id, 800) returns true; the
     * click is tracked either way.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ReaderUtils.isRepeatedAction(view.getId(), 800)) {
            int id = view.getId();
            // Clicks on the content view itself are received but do nothing.
            if (id == R.id.content) {
            } else if (id == R.id.skip) {
                onSkipClick();
            } else if (id == R.id.send) {
                onSendClick();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Holds the dialog's views and the two adapters. The static accessors take the instance and
     * throw on null, so callers null-check first. bindViews must run before applyDayNight.
     */
    public static class ScoreViews implements AbsPopupWindow.ViewBinder {
        private View contentView;
        private TextView titleView;
        private TextView subTitleView;
        private View tagHintGroup;
        private EditText commentEdit;
        private RecyclerView tagList;
        private TagAdapter tagAdapter;
        private RecyclerView starList;
        StarAdapter starAdapter;
        private TextView bonusText;
        private View skipButton;
        private TextView sendButton;
        private View rootLayout;

        static TextView getBonusText(ScoreViews views) {
            return views.bonusText;
        }

        static View getContentView(ScoreViews views) {
            return views.contentView;
        }

        static EditText getCommentEdit(ScoreViews views) {
            return views.commentEdit;
        }

        static View getTagHintGroup(ScoreViews views) {
            return views.tagHintGroup;
        }

        static View getRootLayout(ScoreViews views) {
            return views.rootLayout;
        }

        static TextView getSendButton(ScoreViews views) {
            return views.sendButton;
        }

        static View getSkipButton(ScoreViews views) {
            return views.skipButton;
        }

        static TextView getSubTitleView(ScoreViews views) {
            return views.subTitleView;
        }

        static TagAdapter getTagAdapter(ScoreViews views) {
            return views.tagAdapter;
        }

        static RecyclerView getTagList(ScoreViews views) {
            return views.tagList;
        }

        static TextView getTitleView(ScoreViews views) {
            return views.titleView;
        }

        @Override
        public void bindViews(View root) {
            // The root passed in is kept as the content view, and the touch handler compares
            // touches against the inner root layout.
            contentView = root;

            Context context = root.getContext();

            titleView = (TextView) root.findViewById(R.id.title);
            subTitleView = (TextView) root.findViewById(R.id.sub_title);
            tagHintGroup = root.findViewById(R.id.group_edit_hint);
            commentEdit = (EditText) root.findViewById(R.id.edit);
            tagList = (RecyclerView) root.findViewById(R.id.tags);
            // Tags are laid out in two horizontal rows. The overridden default layout params make
            // each tag wrap its text, since tag items are inflated with no parent.
            tagAdapter = new TagAdapter(context);
            tagList.setAdapter(tagAdapter);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            };
            tagList.setLayoutManager(layoutManager);

            starList = (RecyclerView) root.findViewById(R.id.stars);
            starAdapter = new StarAdapter(context);
            // The star items are fixed at values 1 to 5, and each value is also the score that
            // gets submitted.
            starAdapter.setItems(new Integer[]{1, 2, 3, 4, 5});
            starList.setAdapter(starAdapter);
            starList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            starList.addItemDecoration(new SimpleHGapItemDecorator(ReaderUtils.dpToPxInt(23), ReaderUtils.dpToPxInt(20), ReaderUtils.dpToPxInt(24)));

            bonusText = (TextView) root.findViewById(R.id.bonus);
            skipButton = root.findViewById(R.id.skip);
            rootLayout = root.findViewById(R.id.root);
            sendButton = (TextView) root.findViewById(R.id.send);
            // Day colours are applied first, and initView may then switch to night.
            applyDayNight(true);
        }

        /**
         * Rebuilds the card, bonus, comment and send backgrounds for the chosen mode and passes
         * the mode to both adapters. Holders that already exist keep their old backgrounds until
         * they are recreated.
         */
        public void applyDayNight(boolean isDayMode) {
            Context context = contentView.getContext();
            rootLayout.setBackground(DrawableUtils.createRoundRect(context, isDayMode ? Color.WHITE : Color.parseColor("#3b3b3b"), ReaderUtils.dpToPxInt(20)));

            int radius = ReaderUtils.dpToPxInt(10);

            GradientDrawable bonusDrawable = DrawableUtils.createGradient(context, new int[]{Color.parseColor(isDayMode ? "#ffe3b9" : "#b29f81"), Color.parseColor(isDayMode ? "#ffc684" : "#b28a5c")}, GradientDrawable.Orientation.TL_BR);
            // Corner radii go in pairs: top-left, top-right, bottom-right, bottom-left. The last
            // pair is 0, so only the bottom-left corner is square.
            bonusDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, 0, 0});
            bonusText.setBackground(bonusDrawable);

            GradientDrawable commentDrawable = DrawableUtils.createRoundRect(context, Color.parseColor(isDayMode ? "#fafafa" : "#333333"), ReaderUtils.dpToPxInt(4));
            commentEdit.setBackground(commentDrawable);

            ViewUtils.applyTheme(sendButton, isDayMode, ReaderUtils.dpToPxInt(20));
            ThemeTagApplier.applyDayMode(contentView, isDayMode);

            tagAdapter.setDayMode(isDayMode);
            starAdapter.setDayMode(isDayMode);
        }
    }

    /**
     * Shows tag chips, with an optional refresh icon on the first chip. Selection state lives in
     * the base adapter and is read back in bind.
     */
    public static class TagAdapter extends AbsRecycleViewAdapter<EvaluateTag, TagAdapter.TextViewHolder> {

        /**
         * Read by holders when they are created, for their backgrounds, and again on every bind
         * for text colour and icon.
         */
        private boolean dayMode;
        private boolean showRefresh = false;
        /**
         * Attached to each refresh icon when its holder is created, so it must be set before any
         * holder exists, as initView does.
         */
        private View.OnClickListener clickListener;

        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(TextViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
        }

        @NonNull
        @Override
        public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so layout params come from the layout manager's
            // wrap-content default.
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_app_score_tag, null);
            TextViewHolder holder = new TextViewHolder(view, this);
            holder.refreshIcon.setOnClickListener(clickListener);
            ThemeTagApplier.applyDayMode(holder.itemView, dayMode);
            return holder;
        }

        public void setDayMode(boolean isDayMode) {
            this.dayMode = isDayMode;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setShowRefresh(boolean showRefresh) {
            this.showRefresh = showRefresh;
        }

        public static class TextViewHolder extends ViewHolder {
            public TextView nameView;
            public ImageView refreshIcon;
            private TagAdapter tagAdapter;

            public TextViewHolder(View itemView, TagAdapter tagAdapter) {
                super(itemView);
                this.tagAdapter = tagAdapter;

                Context context = itemView.getContext();

                nameView = (TextView) itemView.findViewById(R.id.tag_name);
                refreshIcon = (ImageView) itemView.findViewById(R.id.icon_refresh);

                // The stroke and fill colours are fixed when the holder is built; a later
                // day/night switch reaches only new holders.
                boolean isDayMode = tagAdapter.dayMode;

                GradientDrawable normalState = DrawableUtils.createRoundRectWithStroke(context, Color.TRANSPARENT, Color.parseColor(isDayMode ? "#ededed" : "#4d4d4d"), DimenUtils.dipToPx(1), DimenUtils.dipToPx(4));
                GradientDrawable selectedState = DrawableUtils.createRoundRectWithStroke(context, Color.parseColor(isDayMode ? "#fff4f4" : "#333333"), Color.parseColor(isDayMode ? "#ff2122" : "#d22a2a"), DimenUtils.dipToPx(1), DimenUtils.dipToPx(4));
                nameView.setBackground(DrawableUtils.createSelectedStateDrawable(normalState, selectedState));
            }

            @Override
            public void bind(EvaluateTag data, int position) {
                nameView.setText(data.name);
                // Only the chip at position 0 shows the refresh icon, and only when the initial
                // data enables refresh.
                refreshIcon.setVisibility(position == 0 && tagAdapter.showRefresh ? View.VISIBLE : View.GONE);
                refreshIcon.setImageResource(tagAdapter.dayMode ? R.drawable.icon_refresh_day : R.drawable.icon_refresh_night);
                boolean isSelected = tagAdapter.isSelected(data);
                nameView.setSelected(isSelected);
                // Colour depends on both mode and selection, with four cases for day or night
                // combined with selected or not.
                int textColor = tagAdapter.dayMode ? isSelected ? Color.parseColor("#ff2122") : Color.parseColor("#999999") : isSelected ? Color.parseColor("#d22a2a") : Color.parseColor("#61ffffff");
                nameView.setTextColor(textColor);
                // Each chip carries a tracking position built from its tag id.
                nameView.setTag(R.id.style_click_track_position, TrackPositionHelper.buildPositionWithValues(70070400, "type", String.valueOf(data.id)));
            }
        }

        public abstract static class ViewHolder extends AbsRecycleViewHolder<EvaluateTag> {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Draws the five rating stars as plain image views. Each star's image depends on the current
     * selection, so the whole list is redrawn on any change.
     */
    public static class StarAdapter extends AbsRecycleViewAdapter<Integer, StarAdapter.ViewHolder> {

        public StarAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ReaderUtils.dpToPxInt(36), ReaderUtils.dpToPxInt(34));
            imageView.setLayoutParams(params);
            return new ViewHolder(imageView);
        }

        public class ViewHolder extends AbsRecycleViewHolder<Integer> {
            public ViewHolder(@NonNull View root) {
                super(root);
            }

            @Override
            public void bind(Integer data, int position) {

            }
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            Integer value = getItem(position);
            List<Integer> selected = getSelectedItems();
            // With no selection every star uses the star_on image. With 3 selected, values 1 to 3
            // use star_active and values 4 and 5 use star_on.
            boolean outRang = selected.size() == 0;
            if (!outRang) {
                outRang = value > selected.get(0);
            }
            ((ImageView) viewHolder.itemView).setImageResource(outRang ? (dayMode ? R.drawable.star_on_day : R.drawable.star_on_night) : (dayMode ? R.drawable.star_active_day : R.drawable.star_active_night));
        }

        /**
         * Set from ScoreViews.applyDayNight and read on each bind.
         */
        private boolean dayMode;

        public void setDayMode(boolean isDayMode) {
            dayMode = isDayMode;
        }
    }
}
