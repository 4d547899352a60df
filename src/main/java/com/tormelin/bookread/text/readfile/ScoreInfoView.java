/*
 * Shows a five-star rating row, up to four tag choices and a description line, filled from scoring
 * data that is looked up by star count. bindData builds that map, records whether a comment exists
 * and preselects the saved score. A star click selects every star up to the tapped one and shows
 * that level's description and tags, and a tag click keeps a single tag selected. Each change asks
 * the owning paragraph to refresh, and getCommentResult reads the star count and tag id back out
 * of the views' selected state.
 */
package com.tormelin.bookread.text.readfile;

import R.ScoreDescStyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.text.ChapterChargeHelper;
import com.tormelin.bookread.text.scorechapter.Response9085Data;
import com.tormelin.bookread.text.scorechapter.ScoreChapterData;
import com.tormelin.commonlib.utils.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ScoreInfoView extends LinearLayout implements PageContentView.ChildViewsProvider {
    /**
     * Filled in onFinishInflate from the ids score_1 to score_5; the selected state of these views
     * is the only record of the chosen level.
     */
    private ImageView[] scoreViews = new ImageView[5];
    /**
     * Filled from desc_1 to desc_4; each visible view carries its ScoreChapterData.Tag as its view
     * tag.
     */
    private TextView[] descViews = new TextView[4];
    private LinearLayout descGroup;
    private TextView tipView;
    private ScoreParagraph paragraph;
    /**
     * Looked up by the score as a decimal string, "1" to "5", or "0" when the bound score is zero.
     */
    private Map<String, ScoreChapterData> scoreChapters = new HashMap<>();
    /**
     * Set to false when the bound data reports an existing comment; both click listeners then
     * ignore taps, which freezes the shown selection.
     */
    private boolean commentAllowed = true;
    private ScoreDescStyle styler = new ScoreDescStyle();

    private OnClickListener scoreClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!commentAllowed) {
                return;
            }
            selectScore(v);
            if (paragraph != null) {
                paragraph.refresh();
            }
        }
    };

    private OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!commentAllowed) {
                return;
            }
            // Matching by identity leaves at most one tag selected, and tapping the selected tag
            // keeps it selected.
            for (int i = 0; i < descViews.length; i++) {
                descViews[i].setSelected(descViews[i] == v);
            }
            if (paragraph != null) {
                paragraph.refresh();
            }
        }
    };

    /**
     * Selects stars up to and including v and clears the rest, because each star's selection is
     * set from the flag before the flag flips. Tapping the third star selects indexes 0 to 2 and
     * returns 2. If v is not a star, every star ends up selected and -1 is returned.
     */
    private int indexOfScore(View v) {
        int selectedIndex = -1;
        boolean matched = false;
        for (int i = 0; i < scoreViews.length; i++) {
            scoreViews[i].setSelected(!matched);
            if (scoreViews[i] == v) {
                matched = true;
                selectedIndex = i;
            }
        }
        return selectedIndex;
    }

    private void selectScore(View v) {
        int level = indexOfScore(v);
        if (level >= 0) {
            showScoreDesc(String.valueOf(level + 1));
        }
    }

    /**
     * Padding is read first and reapplied afterwards, because setting a background resource can
     * replace a view's padding with the drawable's own.
     */
    private void applyBackgroundRes(View[] views, int drawableId) {
        for (View v : views) {
            int[] paddings = new int[4];
            paddings[0] = v.getPaddingLeft();
            paddings[1] = v.getPaddingTop();
            paddings[2] = v.getPaddingRight();
            paddings[3] = v.getPaddingBottom();
            v.setBackgroundResource(drawableId);
            v.setPadding(paddings[0], paddings[1],
                    paddings[2], paddings[3]);
        }
    }

    private void applyImageRes(ImageView[] views, int drawableId) {
        for (ImageView v : views) {
            if (v == null) {
                continue;
            }
            v.setImageResource(drawableId);
        }
    }

    private void applyTextColorRes(int colorId, TextView... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (TextView tv : views) {
            tv.setTextColor(colorId);
        }
    }

    private void applyTextColorList(ColorStateList colorId, TextView... views) {
        if (views == null || views.length <= 0) {
            return;
        }
        for (TextView tv : views) {
            tv.setTextColor(colorId);
        }
    }


    private void showScoreDesc(String value) {
        if (scoreChapters == null) {
            return;
        }
        ScoreChapterData data = scoreChapters.get(value);
        if (data != null) {
            tipView.setText(data.Description);
            // When there are no tags, the group is hidden and every tag view is deselected, so
            // getCommentResult then reports tag id 0.
            if (data.Tags.size() > 0) {
                descGroup.setVisibility(VISIBLE);
                for (int i = 0; i < descViews.length; i++) {
                    // Tag views beyond the data's tag count are hidden and cleared.
                    if (i >= data.Tags.size()) {
                        descViews[i].setVisibility(GONE);
                        descViews[i].setSelected(false);
                        descViews[i].setTag(null);
                        continue;
                    }
                    ScoreChapterData.Tag tag = data.Tags.get(i);
                    descViews[i].setText(tag.title);
                    descViews[i].setSelected(tag.IsSelected);
                    descViews[i].setTag(tag);
                    descViews[i].setVisibility(VISIBLE);
                }
            } else {
                descGroup.setVisibility(GONE);
                for (TextView v : descViews) {
                    v.setSelected(false);
                    v.setTag(null);
                }
            }
        }
        // Refreshes even when no data matches the key, so that the paragraph redraws the new star
        // state.
        if (paragraph != null) {
            paragraph.refresh();
        }
    }

    /**
     * Scores 1 to 5 go through the same path as a star tap. Zero only shows the "0" description
     * and leaves the stars untouched. Any other value, including text that fails to parse, is
     * ignored.
     */
    private void selectScoreByText(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                int score = Integer.parseInt(value);
                if (score > 0 & score <= scoreViews.length) {
                    selectScore(scoreViews[score - 1]);
                } else if (score == 0) {
                    showScoreDesc(String.valueOf(score));
                }
            } catch (Throwable ex) {
            }
        }
    }

    public ScoreInfoView(Context context) {
        super(context);
    }

    public ScoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View[] getChildViews() {
        return ViewArrayHelper.getViews(this);
    }

    public void setParagraph(ScoreParagraph paragraph) {
        this.paragraph = paragraph;
    }

    public void bindData(Response9085Data data) {
        if (data != null) {
            commentAllowed = !data.HasComment;
            scoreChapters = ChapterChargeHelper.toScoreMap(data.Tabs);
            // The map must be assigned before selecting, because showScoreDesc reads descriptions
            // from it.
            selectScoreByText(data.Score);
        }
    }

    /**
     * Returns {stars, tagId}, or null when no star is selected. Stars are selected as a prefix, so
     * the count equals the tapped position: three selected stars give level 3. tagId comes from
     * the first selected tag view and stays 0 when no tag is selected or the view tag is not a
     * ScoreChapterData.Tag.
     */
    public int[] getCommentResult() {
        int level = 0;
        for (int i = 0; i < scoreViews.length; i++) {
            if (scoreViews[i].isSelected()) {
                level++;
            }
        }
        if (level == 0) {
            return null;
        }
        int tagId = 0;
        for (View v : descViews) {
            if (v.isSelected()) {
                Object tag = v.getTag();
                if (tag instanceof ScoreChapterData.Tag) {
                    tagId = ((ScoreChapterData.Tag) tag).id;
                }
                break;
            }
        }
        return new int[]{level, tagId};
    }

    public boolean hasComment() {
        return !commentAllowed;
    }

    /**
     * Arrays.copyOf keeps the runtime component type of first, so second's elements must fit that
     * type.
     */
    public <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Does nothing unless the styler reports a mode change; a failure while applying resources is
     * logged instead of thrown.
     */
    public void applyTheme() {
        if (styler.isModeChanged()) {
            try {
                applyImageRes(scoreViews, styler.getStarRes());
                applyBackgroundRes(descViews, styler.getBackgroundRes());
                applyTextColorList(styler.getTextColorStateList(), descViews);
                applyTextColorRes(styler.getTextColor(), tipView);
            } catch (Throwable ex) {
                Logger.logException(ex);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are found by resource name, so the layout must define score_1 to score_5 and
        // desc_1 to desc_4. A missing view stays null and gets no listener.
        for (int i = 0, c = scoreViews.length; i < c; i++) {
            scoreViews[i] = (ImageView) findViewById(
                    getContext().getResources().getIdentifier("score_" + (i + 1), "id", getContext().getPackageName()));
            if (scoreViews[i] != null) {
                scoreViews[i].setOnClickListener(scoreClickListener);
            }
        }
        for (int i = 0, c = descViews.length; i < c; i++) {
            descViews[i] = (TextView) findViewById(
                    getContext().getResources().getIdentifier("desc_" + (i + 1), "id", getContext().getPackageName()));
            if (descViews[i] != null) {
                descViews[i].setOnClickListener(tagClickListener);
            }
        }
        descGroup = (LinearLayout) findViewById(R.id.desc_group);
        tipView = (TextView) findViewById(R.id.tip_tv);
    }
}
