/*
 * Shows a bottom popup where the reader reports a translation error for one paragraph, with the
 * quoted text, a list of error types, a free-text comment and cancel and submit buttons. The
 * constructor fills the holder's views and wires both buttons, while TranslateErrorView.bind looks
 * up those views in the translate_error_report layout and colors them for day or night mode. On
 * submit, the first selected error type and the chapter and paragraph position go into the URL
 * built for tag 8101, and the quoted text and comment travel URL-encoded in a DataCodec-encoded
 * POST body. The popup closes on cancel or after a response arrives through onPulled.
 */
package com.tormelin.bookread.text.note;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.beandata.base.BaseData;
import com.tormelin.beandata.read.Response_8100;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.read.ReadSettingPanel;
import com.tormelin.bookread.text.readfile.BaseParagraph;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.common.ToastUtil;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.extend.HttpCallback;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.data.DataCodec;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.config3.ApiRequest;

import java.net.URLEncoder;
import java.util.List;

public class TranslateErrorReportDialog extends BottomPopup<TranslateErrorReportDialog.TranslateErrorView> {

    /**
     * Passes a null note text, so the dialog always quotes the paragraph's own data text.
     */
    public TranslateErrorReportDialog(final BaseActivity activity, final BaseParagraph txtParagraph, List<Response_8100.ErrorType> errorTypes) {
        this(activity, txtParagraph, errorTypes, null);
    }

    /**
     * errorTypes becomes the adapter's list as given; bookNoteContent, when non-empty, is quoted
     * and sent instead of the paragraph text.
     */
    public TranslateErrorReportDialog(final BaseActivity activity, final BaseParagraph paragraph, List<Response_8100.ErrorType> errorTypes, String bookNoteContent) {
        super(activity);

        TranslateErrorView viewHolder = getViewHolder();
        viewHolder.errorTypeAdapter.setDataArray(errorTypes);

        // Null and empty both fall back to the paragraph data's toString, so the quoted text is
        // never taken from an empty note.
        if (TextUtils.isEmpty(bookNoteContent)) {
            bookNoteContent = paragraph.getData().toString();
        }

        // A final copy is kept because the submit listener below captures it, and bookNoteContent
        // itself is reassigned above.
        final String originalText = bookNoteContent;

        TranslateErrorView.getTextView(viewHolder).setText(bookNoteContent);
        TranslateErrorView.getCancelView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TranslateErrorView.getSubmitView(viewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The comment is trimmed, so a comment of only spaces is sent as an empty FeedBack
                // value.
                String errorDetail = TranslateErrorView.getCommentEdit(TranslateErrorReportDialog.this.getViewHolder()).getText().toString().trim();

                // Only the first selected item is used; if the adapter reports several, the rest
                // are ignored.
                Response_8100.ErrorType bookErrorType = null;
                List<Response_8100.ErrorType> bookErrorTypeList = TranslateErrorReportDialog.this.getViewHolder().errorTypeAdapter.getSelectedItems();
                if (bookErrorTypeList.size() > 0) {
                    bookErrorType = bookErrorTypeList.get(0);
                }

                // With no error type chosen, a tip toast is shown and nothing is sent; the click
                // is still tracked before returning.
                if (null == bookErrorType) {
                    ToastUtil.showTextDefault(ResourceUtil.getString(R.string.readpage_error_errortips));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The wait indicator is hidden again in both onPulled and onError.
                activity.showWait();

                ApiRequest request = new ApiRequest();

                request.addParam("BookId", paragraph.getChapterInfo().bookId);
                request.addParam("ChapterId", paragraph.getChapterInfo().getChapterId());
                // The stored chapterIndex is sent one higher, e.g. an index of 0 is sent as 1.
                request.addParam("ChapterIndex", (paragraph.getChapterInfo().chapterIndex + 1));
                request.addParam("ErrorTypeId", bookErrorType.id);
                request.addParam("ParagraphIndex", paragraph.lineIndex);

                // If encoding throws, the exception is only logged and postData stays null, which
                // is then passed to setBody as it is.
                byte[] postData = null;
                try {
                    // Both texts are URL-encoded before DataCodec packs them, so characters such
                    // as spaces and line breaks reach the body in escaped form.
                    postData = DataCodec.encode(
                        new DataCodec.KeyValuePair("OriginText", URLEncoder.encode(originalText)),
                        new DataCodec.KeyValuePair("FeedBack", URLEncoder.encode(errorDetail))
                    );
                } catch (Exception e) {
                    Logger.logException(e);
                }

                // The same tag, 8101, picks the URL here and is set as the request code below.
                String url = request.buildUrlForTag(8101);
                HttpHelper helper = HttpHelper.Companion.getInstance();
                helper.newRequest()
                        .setResponseClass(Void.class)
                        .setRequestCode(8101)
                        .setUrl(url)
                        .setBody(postData)
                        .setCallback(new HttpCallback<BaseData<Void>>() {
                            // Any response body, including its Description text, is shown as a
                            // short toast before the dialog closes.
                            @Override
                            public void onPulled(BaseData<Void> ndData) {
                                activity.hideWait();
                                ToastUtil.showTextShort(ndData.Description);

                                dismiss();
                            }

                            // On failure the dialog stays open with its selection and comment, so
                            // the user can press submit again.
                            @Override
                            public void onError(int errorCode, @Nullable Throwable t) {
                                ToastUtil.showTextDefault(ResourceUtil.getString(R.string.no_net_toast));
                                activity.hideWait();
                            }
                        })
                        .postByteArray();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected TranslateErrorView createViewHolder() {
        return new TranslateErrorView();
    }

    @Override
    protected View createContentView(Context context) {
        return View.inflate(context, R.layout.translate_error_report, null);
    }

    /**
     * Holds the dialog's views; the static getters give the outer dialog access to the private
     * fields set in bind.
     */
    public static class TranslateErrorView extends ReadSettingPanel {

        private TextView textView;

        static TextView getTextView(TranslateErrorView viewHolder) {
            return viewHolder.textView;
        }

        private EditText commentEdit;

        static EditText getCommentEdit(TranslateErrorView viewHolder) {
            return viewHolder.commentEdit;
        }

        private View cancelView;

        static View getCancelView(TranslateErrorView viewHolder) {
            return viewHolder.cancelView;
        }

        private View submitView;

        static View getSubmitView(TranslateErrorView viewHolder) {
            return viewHolder.submitView;
        }

        public RecyclerView errorTypeList;
        public TranslateErrorTypeAdapter errorTypeAdapter;

        /**
         * Every view reference and the adapter are created here, so the getters and
         * errorTypeAdapter are null until bind has run.
         */
        @Override
        public void bind(View view) {
            super.bind(view);

            // Day mode is read once, so the colors set here do not change if the mode changes
            // while the dialog is open.
            boolean isDay = ReadSettings.getInstance().isDayMode();

            Context context = view.getContext();

            // 背景
            textView = view.findViewById(R.id.text);
            ViewCompat.setBackground(textView, DrawableUtils.createRoundRect(context, Color.parseColor(isDay ? "#e6e6e6" : "#242424"), DimenUtils.dipToPx(11F)));
            // Together with the movement method, the quoted text can be scrolled when it is longer
            // than the box.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            textView.setTextColor(Color.parseColor(isDay ? "#333333" : "#cc999999"));
            // 标题
            TextView titleText = view.findViewById(R.id.error_title);
            titleText.setTextColor(Color.parseColor(isDay ? "#99333333" : "#595959"));
            titleText.setBackgroundColor(Color.parseColor(isDay ? "#f5f5f5" : "#242424"));
            View mainLayout = view.findViewById(R.id.error_main);
            mainLayout.setBackgroundColor(Color.parseColor(isDay ? "#ffffff" : "#1a1a1a"));
            // 错误原因
            commentEdit = view.findViewById(R.id.comment);
            ViewCompat.setBackground(commentEdit, DrawableUtils.createRoundRect(context, Color.parseColor(isDay ? "#f5f5f5" : "#99242424"), DimenUtils.dipToPx(11F)));
            commentEdit.setTextColor(Color.parseColor(isDay ? "#333333" : "#999999"));
            commentEdit.setHintTextColor(Color.parseColor(isDay ? "#4d333333" : "#4d999999"));
            // 取消按钮
            cancelView = view.findViewById(R.id.cancel);
            // The cancel background uses a fixed color in both day and night mode, unlike the
            // other views here.
            ViewCompat.setBackground(cancelView, DrawableUtils.createRoundRect(context, Color.parseColor("#e5e5e5"), DimenUtils.dipToPx(7F)));
            // 提交按钮
            submitView = view.findViewById(R.id.submit);

            errorTypeList = (RecyclerView) view.findViewById(R.id.error_types);
            errorTypeAdapter = new TranslateErrorTypeAdapter(context);
            // Default item params fill the list width and wrap their height, so each error-type
            // row spans the full width.
            errorTypeList.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            });
            errorTypeList.setAdapter(errorTypeAdapter);
            errorTypeAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The clicked row's ErrorType is read from its tag, then marked selected and
                    // the whole list is redrawn to show the change.
                    Response_8100.ErrorType data = (Response_8100.ErrorType)view.getTag(R.id.style_click_wrap_data);
                    errorTypeAdapter.setSelectItem(data);
                    errorTypeAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }
}
