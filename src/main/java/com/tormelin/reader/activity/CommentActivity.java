/*
 * Shows a dialog-styled screen where the user writes either a book review with a star rating or a
 * reply to an existing comment, and then posts it to the server. The two static launchers put a
 * book id, or a comment id with an optional reply target, into the intent. initView reads these
 * extras, and which id is present decides the visible controls, the request made on send and how a
 * saved draft is matched. Text still in the input when the screen finishes is stored as a single
 * JSON draft in shared preferences. restoreDraft puts that draft back only when the ids match,
 * then clears it.
 */
package com.tormelin.reader.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.comment.CommentLastData;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.smiley.Smileyhelper;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.KeyboardHelper;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.reader.common.AccountBindGuard;
import com.tormelin.reader.utils.DebugLog;

import app.config3.ApiRequest;

import app.preferences.PrefsHolder;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import reader.changdu.com.reader.R;
import reader.changdu.com.reader.databinding.ActCommentWtiterLayoutBinding;

/**
 * 评论
 */

public class CommentActivity extends BaseViewModelActivity<ActCommentWtiterLayoutBinding> implements View.OnClickListener {

    /**
     * Request code that both launchers pass to startActivityForResult, taken from
     * BookCommentActivity so the caller can recognise the RESULT_OK set after a successful post.
     */
    public static int requestCode = BookCommentActivity.REQUEST_CODE;
    private HttpHelper httpHelper;
    private String bookId;
    private String commentId;
    private String replyId;
    private String replyName;
    /**
     * Intent extra keys written by start and startReply and read back in initView.
     */
    private static String keyBookId = "book_id";
    private static String keyCommentId = "comment_id";
    private static String keyReplyId = "reply_id";
    private static String keyReplyName = "reply_name";
    /**
     * Preference file and key holding the draft; each finish with text overwrites the one stored
     * draft.
     */
    private static String prefsName = "comment_sp";
    private static String keyLastComment = "comment_last";

    /**
     * Set in initView from non-empty extras; they choose rating visibility, which request send
     * makes and which draft fields are compared, and if both stay false the screen closes.
     */
    private boolean hasBookId = false;
    private boolean hasCommentId = false;
    /**
     * Tags passed to ApiRequest.buildUrlForTag to build the review URL and the reply URL.
     */
    private int commentRequestCode = 30001;
    private int replyRequestCode = 30004;
    /**
     * Character cap enforced by the text watcher, shown in the counter and handed to the smiley
     * panel.
     */
    private int maxLength = 300;

    /**
     * Opens review mode for a book; if the account is incomplete, the screen opens only from the
     * prompt's onComplete, and cancelling does nothing.
     */
    public static void start(final FragmentActivity activity, final String bookId) {
        if (!AccountBindGuard.isAccountComplete(activity)) {
            AccountBindGuard.checkBindAndPrompt(activity, new AccountBindGuard.BindCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(activity, CommentActivity.class);
                    intent.putExtra(keyBookId, bookId);
                    activity.startActivityForResult(intent, requestCode);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            Intent intent = new Intent(activity, CommentActivity.class);
            intent.putExtra(keyBookId, bookId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens reply mode for a comment; replyId and replyName may be empty, in which case the reply
     * targets the comment itself and no toName is sent.
     */
    public static void startReply(final FragmentActivity activity, final String commentId, final String replyId, final String replyName) {
        if (!AccountBindGuard.isAccountComplete(activity)) {
            AccountBindGuard.checkBindAndPrompt(activity, new AccountBindGuard.BindCallback() {
                @Override
                public void onComplete() {
                    Intent intent = new Intent(activity, CommentActivity.class);
                    intent.putExtra(keyCommentId, commentId);
                    intent.putExtra(keyReplyId, replyId);
                    intent.putExtra(keyReplyName, replyName);
                    activity.startActivityForResult(intent, requestCode);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            Intent intent = new Intent(activity, CommentActivity.class);
            intent.putExtra(keyCommentId, commentId);
            intent.putExtra(keyReplyId, replyId);
            intent.putExtra(keyReplyName, replyName);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_comment_wtiter_layout;
    }

    @Override
    public void initView() {
        httpHelper = HttpHelper.Companion.getHttpClient();
        bookId = getIntent().getStringExtra(keyBookId);
        if (!TextUtils.isEmpty(bookId)) {
            hasBookId = true;
        }
        commentId = getIntent().getStringExtra(keyCommentId);
        if (!TextUtils.isEmpty(commentId)) {
            hasCommentId = true;
        }
        replyId = getIntent().getStringExtra(keyReplyId);
        replyName = getIntent().getStringExtra(keyReplyName);
        // With a reply name, the hint is the reply string resource with the name appended;
        // otherwise the generic comment hint is used.
        if (!TextUtils.isEmpty(replyName)) {
            String hint = getString(R.string.reply) + replyName;
            binding.smsEdit.setHint(hint);
        } else {
            binding.smsEdit.setHint(ResourceUtil.getString(R.string.type_comment));
        }
        initSmileyView();
        // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left,
        // so only the two top corners get a 15dp rounding.
        GradientDrawable gradientDrawable = DrawableUtils.createRadiiRect(this, Color.WHITE, new float[]{
                DimenUtils.dipToPx(15), DimenUtils.dipToPx(15), DimenUtils.dipToPx(15), DimenUtils.dipToPx(15),
                0, 0, 0, 0});

        ViewStyleHelper.setBackgroundDrawableKeepPadding(binding.mainGroup, gradientDrawable);

        // The send button text is translucent grey while disabled and uses the tab color while
        // enabled; it starts disabled until non-blank text is typed.
        ColorStateList colorStateList = ColorUtils.enabledColors(android.graphics.Color.parseColor("#80999999"), ResourceUtil.getColor(R.color.color_tab));
        binding.sendBtn.setTextColor(colorStateList);
        binding.sendBtn.setEnabled(false);

        // Focus and keyboard are requested 200 ms later instead of right away; any exception there
        // is logged rather than thrown.
        binding.smsEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    binding.smsEdit.requestFocus();
                    KeyboardHelper.showKeyboard(binding.smsEdit);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }, 200);
        // Rating stars and score label appear only in review mode, because only sendComment sends
        // a score.
        binding.rating.setVisibility(hasBookId ? View.VISIBLE : View.GONE);
        binding.scoreTv.setVisibility(hasBookId ? View.VISIBLE : View.GONE);
        binding.rating.setProgressDrawableTiled(starDrawable(R.drawable.icon_star_solif));
        binding.rating.setOnRatingChangeListener((ratingBar, rating) -> {
            updateScore(ratingBar, rating);
        });
        binding.smsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so "   " keeps send disabled.
                if (s.toString().trim().length() > 0) {
                    binding.sendBtn.setEnabled(true);
                } else {
                    binding.sendBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input longer than the cap is cut back. For example, pasting up to 320 characters
                // leaves the first 300, puts the cursor at position 300, and the counter shows
                // 300/300.
                int len = s.length();
                if (len > maxLength) {
                    binding.smsEdit.setText(s.subSequence(0, maxLength));
                    binding.smsEdit.setSelection(maxLength);
                }
                updateWordCount(len);
            }
        });
        // Shows 0/300 before the draft is restored; a restored draft goes through setText, which
        // fires the watcher and updates both the counter and the send button.
        updateWordCount(0);
        restoreDraft();
        binding.close.setOnClickListener(this);
        binding.sendBtn.setOnClickListener(this);
        binding.imgSmiley.setOnClickListener(this);
        binding.rating.setOnClickListener(this);
        binding.wordCount.setOnClickListener(this);
        binding.smsEdit.setOnClickListener(this);
        binding.commentMain.setOnClickListener(this);
        // A launch with neither id closes the screen right after setup.
        if (!hasCommentId && !hasBookId) {
            finish();
        }
    }

    /**
     * Shows the keyboard, then after 32 ms hides the smiley panel if it is showing and resets the
     * toggle icon to the expression image.
     */
    public void switchToKeyboard() {
        KeyboardHelper.showKeyboard(binding.smsEdit);
        binding.smileyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (binding != null) {
                    if (binding.smileyView.isShowing()) {
                        binding.imgSmiley.setImageResource(R.drawable.new_comic_chat_expression);
                        binding.smileyView.setShow(false);
                    }
                }

            }
        }, 32);
    }

    /**
     * Reverse of switchToKeyboard: the keyboard is hidden first, and 100 ms later the panel opens
     * and the toggle icon changes to the keyboard image.
     */
    public void switchToSmiley() {


        KeyboardHelper.hideKeyboard(binding.smsEdit);
        binding.smsEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    binding.imgSmiley.setImageResource(R.drawable.new_comic_chat_keyboard);
                    binding.smileyView.setShow(true);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }, 100);

    }

    /**
     * Binds the smiley panel to the input with the same length cap and starts it hidden.
     */
    private void initSmileyView() {
        binding.smileyView.setParam(binding.smsEdit);
        binding.smileyView.setMode(1);
        binding.smileyView.setShow(false);
        binding.smileyView.setIsShowSmileyFunc(false);
        binding.smileyView.setMaxLength(maxLength);
    }

    /**
     * Rating stars drawn with the given star image: grey for the unrated stars (the background and
     * the secondary progress), whole for the rating; the rating bar tiles it once per star.
     */
    private Drawable starDrawable(int starRes) {
        // mutate gives this drawable its own state, so the grey tint does not change other
        // drawables loaded from the same resource; the third layer is loaded fresh and stays
        // untinted.
        Drawable empty = ContextCompat.getDrawable(this, starRes).mutate();
        empty.setTint(Color.LTGRAY);
        LayerDrawable stars = new LayerDrawable(new Drawable[]{empty, empty.getConstantState().newDrawable(), ContextCompat.getDrawable(this, starRes)});
        stars.setId(0, android.R.id.background);
        stars.setId(1, android.R.id.secondaryProgress);
        stars.setId(2, android.R.id.progress);
        return stars;
    }

    /**
     * The rating is shown as a float string, e.g. 3.5 stars shows "3.5".
     */
    private void updateScore(MaterialRatingBar ratingBar, float rating) {
        binding.scoreTv.setText(String.valueOf(rating));
    }

    /**
     * Below the cap the counter reads plainly, e.g. 120 gives "120/300". At or above the cap it
     * reads "300/300", and the first part (as many characters as maxLength has digits, here 3)
     * turns red.
     */
    void updateWordCount(int curLength) {
        String text = curLength + "/" + maxLength;
        if (curLength >= maxLength) {
            text = maxLength + "/" + maxLength;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2122")), 0, String.valueOf(maxLength).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.wordCount.setText(spannableString);
        } else {
            binding.wordCount.setText(text);
        }
    }

    @Override
    protected boolean isDialogStyle() {
        return true;
    }

    /**
     * Runs for the close button, for a tap outside the panel and after a sent review; errors while
     * saving the draft are logged so super.finish still runs.
     */
    @Override
    public void finish() {
        try {
            // Clears the dimmed backdrop so it is not visible while the screen closes.
            binding.commentMain.setBackgroundColor(Color.parseColor("#00000000"));
            KeyboardHelper.hideKeyboard(binding.smsEdit);
            // After a successful post the input was already set to "", so no draft is saved in
            // that case.
            if (!TextUtils.isEmpty(binding.smsEdit.getText().toString())) {
                SharedPreferences sharedPreferences = PrefsHolder.Companion.getSharedPreferences(prefsName, MODE_PRIVATE);
                CommentLastData data = new CommentLastData();
                data.bookId = this.bookId;
                data.commentId = this.commentId;
                data.replyId = this.replyId;
                data.content = binding.smsEdit.getText().toString();
                // All three ids are stored with the text so restoreDraft can tell which book,
                // comment or reply target the draft belongs to.
                sharedPreferences.edit().putString(keyLastComment, JSON.toJSONString(data)).apply();
            }
        } catch (Throwable e) {
            DebugLog.error(e);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtils.canClick rejects a click on the same view id within its
        // 1000 ms window.
        if (!ClickUtils.canClick(v.getId(), 1000)) return;
        switch (v.getId()) {
            // The smiley button toggles: with the panel open it switches back to the keyboard,
            // otherwise it opens the panel.
            case R.id.img_smiley:
                if (binding != null) {
                    if (binding.smileyView.isShowing()) {
                        this.switchToKeyboard();
                    } else {
                        this.switchToSmiley();
                    }
                }
                break;
            case R.id.sms_edit:
                this.switchToKeyboard();
                break;
            // The account is checked again at send time. Each launcher sets only one of the two
            // ids, so a single request is sent, and a cancelled prompt leaves the text in place.
            case R.id.send_btn:
                KeyboardHelper.hideKeyboard(binding.smsEdit);
                if (AccountBindGuard.isAccountComplete(this)) {
                    if (hasBookId) {
                        sendComment();
                    }
                    if (hasCommentId) {
                        sendReply();
                    }
                } else {
                    AccountBindGuard.checkBindAndPrompt(this, new AccountBindGuard.BindCallback() {
                        @Override
                        public void onComplete() {
                            if (hasBookId) {
                                sendComment();
                            }
                            if (hasCommentId) {
                                sendReply();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            // comment_main is the outer backdrop, so tapping outside the panel closes the screen
            // like the close button does.
            case R.id.close:
            case R.id.comment_main:
                this.finish();
                break;
        }
    }

    /**
     * Posts bookId, content and score. On success the text is cleared, RESULT_OK is set and the
     * screen closes. Other statuses show the server's Description and also close. A null response
     * or onError only shows the no-network toast and leaves the screen open.
     */
    private void sendComment() {

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.addParam("bookId", bookId);
        apiRequest.addParam("content", binding.smsEdit.getText().toString());
        try {
            // The score is truncated to a whole number, e.g. 4.5 stars sends 4; any failure while
            // reading it just leaves the score out.
            apiRequest.addParam("score", Float.valueOf(binding.rating.getRating()).intValue());
        } catch (Throwable ignored) {
        }
        String url = apiRequest.buildUrlForTag(commentRequestCode);
        httpHelper.newBuilder().setResponseType(Void.class).setUrl(url).setConsiderNetwork(Boolean.TRUE).setCallback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(@Nullable BaseData<Void> ndData) {
                // Ignores the response if the activity is already finishing, so nothing touches a
                // closing screen.
                if (CommonUtils.isActivityFinishing(CommentActivity.this)) {
                    return;
                }
                if (ndData == null) {
                    ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_network));
                    return;
                }
                if (ndData.StatusCode == BaseData.SUCCESS) {
                    binding.smsEdit.setText("");
                    ToastUtil.showResIdDefault(R.string.review_success);
                    setResult(RESULT_OK);
                } else {
                    ToastUtil.showTextDefault(ndData.Description);
                }
                finish();
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_network));
            }
        }).execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding requests on the helper before teardown.
        if (httpHelper != null) {
            httpHelper.cancelAll();
        }
        super.onDestroy();
    }

    /**
     * Posts commentId and content, plus ReplyId and toName when a reply target exists. Only a
     * success response clears the text, sets RESULT_OK and closes the screen; other responses
     * leave the screen open with the text intact.
     */
    private void sendReply() {

        ApiRequest apiRequest = new ApiRequest();
        String content = binding.smsEdit.getText().toString();
        if (!TextUtils.isEmpty(replyId)) {
            apiRequest.addParam("ReplyId", replyId);
            apiRequest.addParam("toName", replyName);
        }
        apiRequest.addParam("commentId", commentId);
        apiRequest.addParam("content", content);
        String url = apiRequest.buildUrlForTag(replyRequestCode);
        httpHelper.newBuilder().setResponseType(Void.class).setUrl(url).setConsiderNetwork(Boolean.TRUE).setCallback(new HttpCallback<BaseData<Void>>() {
            @Override
            public void onPulled(@Nullable BaseData<Void> ndData) {
                if (ndData != null && ndData.StatusCode == BaseData.SUCCESS) {
                    binding.smsEdit.setText("");
                    ToastUtil.showResIdDefault(R.string.review_success);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(int errorCode, @Nullable Throwable t) {
                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_network));
            }
        }).execute();
    }

    /**
     * Restores the stored draft when it belongs to the same context. In review mode the bookId
     * must match, ignoring case. In reply mode the commentId must match and the replyId must match
     * too, or both must be empty. For example, a draft for comment A that replies to B comes back
     * only when the screen is reopened for A with reply target B.
     */
    private void restoreDraft() {
        SharedPreferences sharedPreferences = PrefsHolder.Companion.getSharedPreferences(prefsName, MODE_PRIVATE);
        String json = sharedPreferences.getString(keyLastComment, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                CommentLastData data = JSON.parseObject(json, CommentLastData.class);
                if (hasBookId) {
                    if (bookId.equalsIgnoreCase(data.bookId)) {
                        binding.smsEdit.setText(Smileyhelper.getInstance().toSpannable(data.content));
                        // The cursor goes to the end of the raw stored content, using its
                        // character length.
                        binding.smsEdit.setSelection(data.content.length());
                    }
                }
                if (hasCommentId) {
                    if (commentId.equalsIgnoreCase(data.commentId)) {
                        if (!TextUtils.isEmpty(replyId)) {
                            if (replyId.equalsIgnoreCase(data.replyId)) {
                                binding.smsEdit.setText(Smileyhelper.getInstance().toSpannable(data.content));
                                binding.smsEdit.setSelection(data.content.length());
                            }
                        } else {
                            if (TextUtils.isEmpty(replyId) && TextUtils.isEmpty(data.replyId)) {
                                binding.smsEdit.setText(Smileyhelper.getInstance().toSpannable(data.content));
                                binding.smsEdit.setSelection(data.content.length());
                            }
                        }
                    }
                }
            } catch (Throwable ex) {
                Logger.logException(ex);
            }
        }
        // The stored draft is cleared whether or not it matched, so it is offered on the next open
        // only.
        sharedPreferences.edit().putString(keyLastComment, "").apply();
    }

}
