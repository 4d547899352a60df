/*
 * A screen where the user writes a comment on one paragraph, marks it public or private, and sends
 * it. start launches it for a result, and readIntentExtras reads the paragraph text, book id,
 * chapter id and paragraph index. initView sets up the editor: it enforces the length limit,
 * updates the counter and enables the send button as text changes. It also switches between the
 * keyboard and the emoji panel and styles the views for night or day mode. Tapping send calls
 * NoteApi.addNote. On success the screen returns the book, chapter and paragraph index to the
 * caller and finishes.
 */
package com.tormelin.bookread.note;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.StateSet;
import android.view.View;

import app.commoninterface.CommonInterfaceLogger;

import com.tormelin.bookread.R;
import com.tormelin.bookread.common.SoftKeyboardWatcher;
import com.tormelin.bookread.databinding.ActParagraphMarkLayoutBinding;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.BaseViewModelActivity;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.commonInterface.CommonInterfaceManager;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.KeyboardHelper;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 评注Activity
 */
public class ParagraphMarkActivity extends BaseViewModelActivity<ActParagraphMarkLayoutBinding> implements View.OnClickListener {

    /**
     * 评注公开类型
     */
    public static final int publicType = 0;

    /**
     * 评注私密类型
     */
    public static final int privateType = 1;

    /**
     * 评论最大长度
     */
    private int maxLength = 400;
    public static final int maxLengthLimit = 500;

    /**
     * 评论内容
     */
    public static String contentKey = "content_key";

    /**
     * 评论对应的书籍ID
     */
    public static String bookIdKey = "book_id";

    /**
     * 评论对应的章节Id
     */
    public static String chapterIdKey = "chapter_id";

    /**
     * 本段落在本章节中的序号
     */
    public static String paraIndexKey = "para_index";

    /**
     * paragraph holds the paragraph's original text, shown read-only in paraStr.
     */
    private String bookId, chapterId, paragraph;
    /**
     * -1 means no index was passed; validateArguments treats it as invalid.
     */
    private int paraIndex;

    private String[] switchLabels;
    /**
     * Filled in readIntentExtras, at positions publicType and privateType.
     */
    private int[] switchColors = new int[2];

    private SoftKeyboardWatcher keyboardHelper;

    /**
     * Static accessors used by the success callback in submitNote to read the activity's fields.
     */
    static String getBookId(ParagraphMarkActivity activity) {
        return activity.bookId;
    }

    static String getChapterId(ParagraphMarkActivity activity) {
        return activity.chapterId;
    }

    static int getParaIndex(ParagraphMarkActivity activity) {
        return activity.paraIndex;
    }

    private boolean isEditorEmpty() {
        if (viewBinding != null) {
            TextUtils.isEmpty(viewBinding.editTextContent.getText().toString());
        }
        // 检查结果未被使用，始终返回 true
        return true;
    }

    /**
     * 检查传入的参数是否合法
     */
    private void validateArguments() {
        // Any missing id, empty paragraph text or a missing index closes the screen. finish() does
        // not return early, so initView still runs its remaining setup.
        if (TextUtils.isEmpty(bookId)
                || TextUtils.isEmpty(chapterId)
                || TextUtils.isEmpty(paragraph)
                || paraIndex == -1) {
            finish();
        }
    }

    /**
     * 根据类型拿到对应的颜色
     *
     * @param bPrivateMark 是否为私密评注
     * @return color value
     */
    private int getSwitchColor(boolean bPrivateMark) {
        // Before readIntentExtras has loaded the resources, this falls back to a fixed color.
        if (switchLabels != null) {
            return switchColors[bPrivateMark ? privateType : publicType];
        }
        return getResources().getColor(R.color.uniform_text_21);
    }

    /**
     * 根据类型拿到对应的Label
     *
     * @param bPrivateMark 是否为私密评注
     */
    private String getSwitchLabel(boolean bPrivateMark) {
        if (switchLabels != null) {
            return switchLabels[bPrivateMark ? privateType : publicType];
        }
        // Before the labels are loaded, the label is an empty string.
        return "";
    }

    /**
     * 从Intent中读取传入的变量
     */
    private void readIntentExtras() {
        // The string array is indexed by publicType and privateType, so its first two entries are
        // the public and private labels.
        switchLabels = getResources().getStringArray(R.array.para_switch);
        switchColors[publicType] = getResources().getColor(R.color.uniform_text_2);
        switchColors[privateType] = getResources().getColor(R.color.main_color);

        Bundle bundle = getIntent().getExtras();

        // Assumes the intent carries extras, since bundle is used without a null check; start
        // always adds them.
        bookId = bundle.getString(bookIdKey);
        chapterId = bundle.getString(chapterIdKey);
        paragraph = bundle.getString(contentKey);
        paraIndex = bundle.getInt(paraIndexKey, -1);

        validateArguments();
    }

    /**
     * 上传评论到服务器
     *
     * @param content 评论内容
     */
    private void submitNote(String content) {
        // The index is sent as a string, and the private flag is "1" when markType is selected,
        // otherwise "0".
        NoteApi.addNote(content,
                bookId,
                paraIndex + "",
                chapterId,
                viewBinding.markType.isSelected() ? "1" : "0",
                new NoteApi.OnSuccessListener2() {
                    @Override
                    public void onSuccess() {
                        // Runs only when the server reports success. The editor is cleared, the
                        // ids go back to the caller as RESULT_OK, and the screen closes.
                        viewBinding.editTextContent.setText("");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt(paraIndexKey, getParaIndex(ParagraphMarkActivity.this));
                        bundle.putString(chapterIdKey, getChapterId(ParagraphMarkActivity.this));
                        bundle.putString(bookIdKey, getBookId(ParagraphMarkActivity.this));
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Sets only the label and its color; onClick keeps the view's selected state, which also
     * switches the icon.
     */
    void updateMarkType(boolean bPrivateMark) {
        String label = getSwitchLabel(bPrivateMark);
        viewBinding.markType.setTextColor(getSwitchColor(bPrivateMark));
        viewBinding.markType.setText(label);
    }

    protected void initViewModel() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_paragraph_mark_layout;
    }

    @Override
    public void initView() {
        // This must run first, because the labels, colors and paragraph text used below are loaded
        // here.
        readIntentExtras();

        keyboardHelper = new SoftKeyboardWatcher(this);
        keyboardHelper.setListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // The emoji panel and the keyboard are not shown together; opening the keyboard
                // hides the panel.
                if (viewBinding.smileyView.isShow()) {
                    // 键盘弹出时隐藏表情面板
                    viewBinding.smileyView.setShow(false);
                }
            }

            @Override
            public void onKeyboardHidden() {
            }
        });

        viewBinding.editTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int textLength = s.toString().length();
                // Truncating with setText fires this watcher again with the shorter text. For
                // example, pasting to 450 characters cuts the text to 400, and the second call
                // shows 400/400.
                if (textLength > maxLength) {
                    viewBinding.editTextContent.setText(s.subSequence(0, maxLength));
                }
                updateCounter(textLength);
                // Send is enabled only when the text has something other than whitespace.
                viewBinding.paraSend.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        viewBinding.smileyView.setParam(viewBinding.editTextContent);
        viewBinding.smileyView.setMode(1);
        viewBinding.smileyView.setShow(false);
        // The emoji panel gets the same limit as the editor.
        viewBinding.smileyView.setMaxLength(maxLength);
        viewBinding.smileyView.setIsShowSmileyFunc(false); // 隐藏表情

        viewBinding.chatImgTypeSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int visibility = viewBinding.smileyView.getVisibility();
                // The panel toggles between GONE and VISIBLE; the keyboard is hidden only when the
                // panel is about to appear.
                if (visibility == View.GONE) {
                    // 显示表情面板前先收起键盘
                    KeyboardHelper.hideKeyboard(viewBinding.editTextContent);
                }

                viewBinding.smileyView.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewBinding.markType.setOnClickListener(this);
        viewBinding.paraSend.setOnClickListener(this);
        viewBinding.back.setOnClickListener(this);

        viewBinding.paraStr.setText(paragraph);

        // The screen starts public, and the counter starts at 0/400.
        updateMarkType(false);
        updateCounter(0);

        boolean isNightMode = ReadSettings.getInstance().isNightMode();
        viewBinding.mainRoot.setBackgroundColor(
                isNightMode
                        ? ResourceUtil.getColor(R.color.common_background)
                        : Color.parseColor("#1a1a1a")
        );

        GradientDrawable assistDrawable = DrawableUtils
                .createRoundRect(this
                        , Color.parseColor(isNightMode ? "#e6e6e6" : "#66333333")
                        , DimenUtils.dipToPx(5.0f));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(viewBinding.paraStr, assistDrawable);
        viewBinding.paraStr.setTextColor(Color.parseColor(isNightMode ? "#66333333" : "#595959"));

        Drawable publicDrawable = ResourceUtil.getDrawable(R.drawable.para_public_type);
        // Built from the public and private icons; the selected state of markType chooses between
        // them.
        Drawable d = DrawableUtils.createSelectedStateDrawable(
                publicDrawable,
                ResourceUtil.getDrawable(R.drawable.para_private_type)
        );
        // setCompoundDrawablesRelative uses the drawable's own bounds, so the bounds are set to
        // the public icon's size, or the icon would not be drawn.
        d.setBounds(0, 0, publicDrawable.getIntrinsicWidth(), publicDrawable.getIntrinsicHeight());
        viewBinding.markType.setCompoundDrawablesRelative(d, null, null, null);

        GradientDrawable normalDrawable = DrawableUtils
                .createRoundRect(this
                        , ResourceUtil.getColor(R.color.main_color)
                        , DimenUtils.dipToPx(13.0f));

        GradientDrawable disEnabledDrawable = DrawableUtils
                .createRoundRect(this
                        , Color.parseColor(isNightMode ? "#f2f2f2" : "#535353")
                        , DimenUtils.dipToPx(13.0f));

        // Two rounded backgrounds, one for disabled and one for enabled, so the button's look
        // follows the setEnabled calls in the text watcher.
        Drawable sendBtnDrawable = DrawableUtils.createEnabledStateDrawable(disEnabledDrawable, normalDrawable);
        ViewStyleHelper.setBackgroundDrawableKeepPadding(viewBinding.paraSend, sendBtnDrawable);

        if (isNightMode) {
            // A ColorStateList uses the first state that matches. An enabled button gets the first
            // color, and every other state falls to the wildcard and gets the second.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled},
                    StateSet.WILD_CARD,
            };
            int[] colors = new int[]{
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#c8c8c8"),
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            viewBinding.paraSend.setTextColor(colorStateList);

        } else {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_enabled},
                    StateSet.WILD_CARD,
            };
            int[] colors = new int[]{
                    Color.parseColor("#ffffff"),
                    Color.parseColor("#66ffffff"),
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            viewBinding.paraSend.setTextColor(colorStateList);
        }
        viewBinding.editTextContent.setTextColor(
                ResourceUtil.getColor(isNightMode
                        ? R.color.uniform_text_1
                        : R.color.uniform_text_21));
        viewBinding.editTextContent.setHintTextColor(Color.parseColor(isNightMode ? "#4d333333" : "#4d999999"));

        // Posted so that focus and the keyboard are requested after the view is attached. The null
        // check covers a binding released before the post runs.
        viewBinding.editTextContent.post(new Runnable() {
            @Override
            public void run() {
                if (viewBinding != null) {
                    viewBinding.editTextContent.requestFocus();
                    KeyboardHelper.showKeyboard(viewBinding.editTextContent);
                }
            }
        });

    }

    @Override
    protected boolean handleBackPressed() {
        if (viewBinding != null) {
            // The keyboard is hidden on every back press, before the return value is chosen.
            KeyboardHelper.hideKeyboard(viewBinding.editTextContent);
        }
        return !isEditorEmpty();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();

        // Clicks refused by ClickUtils for this view id with 2000 do nothing, but they are still
        // tracked below.
        if (ClickUtils.isClickAllowed(id, 2000)) {
            // A do/while(false) block, so each branch can leave with break once its view id has
            // matched.
            do {
                if (id == R.id.mark_type) {
                    // Flips the selection, updates the label and color for the new state, then
                    // stores it on the view for submitNote to read.
                    boolean isSelected = !v.isSelected();
                    updateMarkType(isSelected);
                    v.setSelected(isSelected);
                    break;
                }

                if (id == R.id.para_send) {
                    KeyboardHelper.hideKeyboard(viewBinding.editTextContent);
                    String content = viewBinding.editTextContent.getText().toString();
                    // Only a truly empty string is skipped here; whitespace-only text cannot reach
                    // this point because the send button stays disabled.
                    if (TextUtils.isEmpty(content)) {
                        break;
                    }

                    submitNote(content);
                    break;
                }

                if (id == R.id.back) {
                    finish();
                    break;
                }

            } while (false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        if (keyboardHelper != null) {
            // Detaches the keyboard watcher before the activity is destroyed, so its listener
            // stops firing.
            keyboardHelper.detach();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardHelper.hideKeyboard(viewBinding.editTextContent);
        super.onPause();
    }

    void updateCounter(int currentWordCount) {
        String content = currentWordCount + "/" + (maxLength);

        // At or past the limit, the count is clamped to the limit, and only the leading number is
        // colored. With a limit of 400, the string is "400/400" and characters 0 to 3 turn red;
        // below the limit, 120 shows as plain "120/400".
        if (currentWordCount >= (maxLength)) {
            content = maxLength + "/" + (maxLength);
            SpannableString spanString = new SpannableString(content);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa5952"));
            spanString.setSpan(span, 0, String.valueOf(maxLength).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewBinding.numCount.setText(spanString);
        } else {
            viewBinding.numCount.setText(content);
        }
    }

    /**
     * 打开评论编辑页的方法
     *
     * @param content  段落原文
     * @param bookId   书籍Id
     * @param chapter  当前章节Id
     * @param paraIndex 段落在章节中的位置
     */
    public static void start(final Activity activity, final String content, final String bookId, final String chapter, int paraIndex, final int requestCode) {

        // The activity goes in firstObject and the launch Runnable in secondObject of this logger,
        // which is passed to the manager call below.
        CommonInterfaceLogger commonInterfaceLogger = new CommonInterfaceLogger();

        Runnable run = () -> {
            Intent intent = new Intent(activity, ParagraphMarkActivity.class);
                intent.putExtra(contentKey, content);
                intent.putExtra(bookIdKey, bookId);
                intent.putExtra(chapterIdKey, chapter);
                intent.putExtra(paraIndexKey, paraIndex);
                activity.startActivityForResult(intent, requestCode);
        };

        commonInterfaceLogger.secondObject = run;
        commonInterfaceLogger.firstObject = activity;
        int result = CommonInterfaceManager.INSTANCE.CommonInterfaceID(1, 10009, commonInterfaceLogger);
        // 返回非 0 时直接打开页面
        if (result != 0) {
            run.run();
        }
    }
}
