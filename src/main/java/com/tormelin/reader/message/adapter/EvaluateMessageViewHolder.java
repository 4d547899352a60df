/*
 * Drives an evaluation card inside a chat message. The card holds a grid of JSON tag options, a
 * grid of string chips that belong to the chosen tag, a comment box and a reply button. onBind
 * shows the vote note when msgTrans.vote is 1 and the card otherwise. It restores the chosen tag,
 * the chips and the comment text from msgTrans, then stores the entry under tag_entry on the
 * input, the grids and the button. User actions read the entry back from those tags. They write it
 * through MsgDataHelper.addOrUpdateTag and mirror it on msgTrans, and tag picks and comment edits
 * also notify the listener.
 */
package com.tormelin.reader.message.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.db.entry.TalkEntry;
import com.tormelin.commonlib.smiley.Smileyhelper;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ExpandableHeightGridView;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.reader.R;
import com.tormelin.reader.message.TalkAdapter;
import com.tormelin.reader.message.data.MsgDataHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluateMessageViewHolder extends TalkAdapter.TalkViewHolder
{
    /**
     * Each edit is trimmed and written both to the stored tag data and to
     * msgTrans.comment_content, and then the listener is told. Nothing happens until onBind has
     * put an entry on the input's tag.
     */
    TextWatcher commentWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            TalkEntry entry = (TalkEntry) commentInput.getTag(R.id.tag_entry);
            if (entry != null)
            {
                String input = s.toString().trim();
                MsgDataHelper.addOrUpdateTag(entry, "comment_content", input);
                entry.msgTrans.comment_content = input;
                if (actionListener != null)
                {
                    actionListener.onMessageContent(entry);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };
    public TextView titleView;
    public TextView contentView;
    public TextView voteNote;
    public ExpandableHeightGridView tagGrid;
    public ExpandableHeightGridView chipGrid;
    public EditText commentInput;
    public EvaluateTagAdapter tagAdapter;
    public CommentTagAdapter chipAdapter;
    private final View replyButton;
    /**
     * This is the card area. It is visible only when the entry has evaluate tags and vote is not
     * 1.
     */
    private final View evaluateContainer;

    /**
     * May be null. Both places that notify it check for null first.
     */
    private final TalkAdapter.MessageContentListener actionListener;

    public EvaluateMessageViewHolder(
            View itemView,
            View.OnClickListener commentReplyListner,
            View.OnFocusChangeListener commentInputFocusChanged,
            TalkAdapter.MessageContentListener actionListener
    )
    {
        super(itemView);

        evaluateContainer = itemView.findViewById(R.id.cl_evaluate);
        this.actionListener = actionListener;

        ViewCompat.setBackground(
                evaluateContainer,
                DrawableUtils.createRoundRect(
                        getContext(),
                        Color.WHITE,
                        DimenUtils.dipToPx(8.0F)
                )
        );

        titleView = itemView.findViewById(R.id.eval_title_text);
        contentView = itemView.findViewById(R.id.my_content_text);
        commentInput = itemView.findViewById(R.id.et_content);

        ViewCompat.setBackground(
                commentInput,
                DrawableUtils.createRoundRect(
                        getContext(),
                        Color.parseColor("#f5f5f5"),
                        DimenUtils.dipToPx(8.0F)
                )
        );

        tagGrid = itemView.findViewById(R.id.gridView_tag);
        tagGrid.setExpanded(true);
        tagGrid.setTouchable(true);
        tagAdapter = new EvaluateTagAdapter(getContext());

        tagGrid.setAdapter(tagAdapter);
        tagGrid.setOnItemClickListener(
                new AdapterView.OnItemClickListener()
                {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Items of the tag grid are the JSONObject options that onBind gave
                        // tagAdapter.
                        JSONObject item = (JSONObject) parent.getItemAtPosition(position);
                        tagAdapter.selectItem(item);
                        // Before the first bind this tag is null. In that case only the visual
                        // selection changes and nothing is stored.
                        TalkEntry entry = (TalkEntry) tagGrid.getTag(R.id.tag_entry);

                        if (entry != null)
                        {
                            MsgDataHelper.addOrUpdateTag(entry, "comment_tag", position);
                            entry.msgTrans.comment_tag = position;

                            // comment_str is cleared because any chips picked earlier belonged to
                            // the previously chosen tag. bindTags below then loads the chips of
                            // the new tag.
                            MsgDataHelper.addOrUpdateTag(entry, "comment_str", "");
                            entry.msgTrans.comment_str = "";

                            if (actionListener != null)
                            {
                                actionListener.onMessageContent(entry);
                            }

                            bindTags(entry, item);
                        }
                        // The click is reported to the analytics helper whether or not an entry
                        // was found.
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                }
        );

        // Focus changes are handed to the caller's listener unchanged.
        commentInput.setOnFocusChangeListener(commentInputFocusChanged);

        chipGrid = itemView.findViewById(R.id.gridView_chip);
        chipGrid.setExpanded(true);
        chipGrid.setTouchable(true);
        chipAdapter = new CommentTagAdapter(getContext());
        chipGrid.setAdapter(chipAdapter);
        chipGrid.setOnItemClickListener(
                new AdapterView.OnItemClickListener()
                {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        String tag = (String) parent.getItemAtPosition(position);
                        // Unlike a tag pick, a chip toggle only rewrites comment_str. The listener
                        // is not notified.
                        chipAdapter.toggleSelection(tag);
                        TalkEntry entry = (TalkEntry) chipGrid.getTag(R.id.tag_entry);

                        if (entry != null)
                        {
                            // selected chips are stored as a comma-terminated list
                            String tags = "";
                            // For selected chips A and B this builds "A,B,". bindTags later splits
                            // that string back into A and B.
                            for (String selected : chipAdapter.getSelectedItems())
                            {
                                tags += selected + ",";
                            }
                            MsgDataHelper.addOrUpdateTag(entry, "comment_str", tags);
                            entry.msgTrans.comment_str = tags;
                        }
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                }
        );

        voteNote = itemView.findViewById(R.id.tv_evaluted);

        replyButton = itemView.findViewById(R.id.btn_comment);
        ViewCompat.setBackground(
                replyButton,
                DrawableUtils.createRoundRect(
                        getContext(),
                        ResourceUtil.getColor(R.color.theme_ff2122),
                        DimenUtils.dipToPx(8.0F)
                )
        );

        // The title and the vote note get the same grey 3dp style, but each view is given its own
        // drawable instance.
        GradientDrawable titleBg = DrawableUtils.createRoundRect(
                getContext(),
                Color.parseColor("#e2e2e2"),
                DimenUtils.dipToPx(3.0F)
        );

        ViewStyleHelper.setBackgroundDrawableKeepPadding(titleView, titleBg);
        GradientDrawable voteNoteBg = DrawableUtils.createRoundRect(
                getContext(),
                Color.parseColor("#e2e2e2"),
                DimenUtils.dipToPx(3.0F)
        );

        ViewStyleHelper.setBackgroundDrawableKeepPadding(voteNote, voteNoteBg);

        // The caller's listener can find the entry through the replyButton tag that onBind sets.
        replyButton.setOnClickListener(commentReplyListner);
    }

    /**
     * A null item hides the chip grid and dims the reply button to half alpha. A non-null item
     * shows the chips at full alpha. For a non-null item, the chips come from its "TagStr" array,
     * or an empty list when that key is missing. comment_str is then split on commas and each
     * non-empty piece is passed to chipAdapter.addItem.
     */
    private void bindTags(TalkEntry talkEntry, JSONObject jsonObject)
    {
        chipGrid.setVisibility(jsonObject != null ? View.VISIBLE : View.GONE);
        chipGrid.setTag(R.id.tag_entry, talkEntry);
        replyButton.setAlpha(jsonObject != null ? 1 : 0.5F);
        if (jsonObject != null)
        {
            chipAdapter.clearSelection();
            JSONArray array = jsonObject.optJSONArray("TagStr");
            // optJSONArray gives null when "TagStr" is absent or is not an array, and that case
            // falls to the empty list below.
            if (array != null)
            {
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0, size = array.length(); i < size; i++)
                {
                    strings.add(array.optString(i));
                }
                chipAdapter.setItems(strings);
            }
            else
            {
                chipAdapter.setItems(new ArrayList<String>());
            }

            chipAdapter.clearSelection();

            if (!TextUtils.isEmpty(talkEntry.msgTrans.comment_str))
            {
                // For example, "A,B," gives A and B. Empty pieces, such as the one between two
                // adjacent commas, are skipped below.
                String[] selectedArray = talkEntry.msgTrans.comment_str.split(",");
                for (String selected : selectedArray)
                {
                    if (!TextUtils.isEmpty(selected))
                    {
                        chipAdapter.addItem(selected);
                    }
                }
            }
        }
    }

    @Override
    protected void onBind(TalkEntry talkEntry)
    {
        super.onBind(talkEntry);
        // With no msgTrans only the base binding runs, and the views keep whatever the previous
        // item left in them.
        if (talkEntry.msgTrans == null)
        {
            return;
        }
        boolean titleEmpty = TextUtils.isEmpty(talkEntry.msgTrans.title);
        titleView.setVisibility(titleEmpty ? View.GONE : View.VISIBLE);
        if (!titleEmpty)
        {
            titleView.setText(talkEntry.msgTrans.title);
        }

        boolean contentEmpty = TextUtils.isEmpty(talkEntry.msgTrans.content);
        contentView.setVisibility(contentEmpty ? View.GONE : View.VISIBLE);
        if (!contentEmpty)
        {
            contentView.setText(talkEntry.msgTrans.content);
        }

        // With no evaluate tags, both the card and the vote note are hidden, and nothing else is
        // bound.
        boolean hasEvaluateTags = talkEntry.msgTrans.evaluateTags != null
                && talkEntry.msgTrans.evaluateTags.size() > 0;

        evaluateContainer.setVisibility(hasEvaluateTags ? View.VISIBLE : View.GONE);

        this.voteNote.setVisibility(hasEvaluateTags ? View.VISIBLE : View.GONE);

        if (hasEvaluateTags)
        {
            // Only a vote value of exactly 1 shows the vote note in place of the card. Any other
            // value, such as 0 or -1, shows the card.
            boolean hasVote = talkEntry.msgTrans.vote == 1;

            voteNote.setVisibility(hasVote ? View.VISIBLE : View.GONE);
            evaluateContainer.setVisibility(hasVote ? View.GONE : View.VISIBLE);

            if (!hasVote)
            {
                tagAdapter.setItems(talkEntry.msgTrans.evaluateTags);
                tagGrid.setTag(R.id.tag_entry, talkEntry);
                if (tagAdapter.getCount() > 0)
                {
                    // comment_tag is restored only when it lies strictly between 0 and the tag
                    // count, and every other value selects position 0. With 3 tags, comment_tag 2
                    // selects position 2, while 0 or 5 selects position 0.
                    if (talkEntry.msgTrans.comment_tag > 0
                            && talkEntry.msgTrans.comment_tag < tagAdapter.getCount())
                    {
                        tagAdapter.selectPosition(talkEntry.msgTrans.comment_tag);
                    }
                    else
                    {
                        tagAdapter.selectPosition(0);
                    }
                }
                int position = tagAdapter.getSelectedPosition();
                // A negative position, which can occur when there are no tags, passes null, and
                // bindTags then hides the chips.
                JSONObject item = position < 0 ? null : tagAdapter.getItem(position);
                bindTags(talkEntry, item);

                // The watcher is detached while restoring text. Otherwise setText would write the
                // same value back and fire onMessageContent.
                commentInput.removeTextChangedListener(commentWatcher);
                if (!TextUtils.isEmpty(talkEntry.msgTrans.comment_content))
                {
                    commentInput.setText(Smileyhelper.getInstance().toSpannable(talkEntry.msgTrans.comment_content));
                }
                else
                {
                    commentInput.setText("");
                }

                commentInput.addTextChangedListener(commentWatcher);

                // These tags let the text watcher and the reply listener find this entry after the
                // view has been recycled.
                commentInput.setTag(R.id.tag_entry, talkEntry);
                replyButton.setTag(R.id.tag_entry, talkEntry);
            }
            else
            {
                // Only the vote note text is set here. The grids and the input keep their earlier
                // state while hidden.
                voteNote.setText(talkEntry.msgTrans.voteNote);
            }
        }
    }
}
