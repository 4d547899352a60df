/*
 * Shows a rounded popup with an optional title, a message and a close button, in a day or night
 * palette. The base popup supplies the content view from createContentView and the holder from
 * createViewHolder, whose bindViews fills the view fields. The constructor reads those fields
 * right after super(context), so they must already be bound by then. Clicking the close icon
 * dismisses the popup.
 */
package com.tormelin.frame.window;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.common.view.JustifyTextView;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;

public class MessageDialog extends EnterAnimPopup<MessageDialog.MessageViewHolder> {

    private final String title;
    private final String message;
    /**
     * True picks the light palette (white panel, dark text) and false the dark one; every colour
     * choice in the constructor branches on it.
     */
    private final boolean dayMode;

    public MessageDialog(Context context, String title, String message) {
        this(context, title, message, true);
    }

    @Override
    protected MessageViewHolder createViewHolder() {
        return new MessageViewHolder();
    }

    @Override
    protected View createContentView(Context context) {
        // Inflated without a parent; bindViews looks up title, message, close and panel_msg in
        // this layout, so those ids must exist in it.
        return View.inflate(context, R.layout.layout_common_message, null);
    }

    public MessageDialog(Context context, String title, String message, boolean dayMode) {
        super(context);
        this.title = title;
        this.message = message;
        this.dayMode = dayMode;

        // Replaces the panel background with a 13dp rounded rectangle but keeps the panel's
        // padding, so the layout's content spacing survives the colour change.
        ViewStyleHelper.setBackgroundDrawableKeepPadding(getViewHolder().panelView, DrawableUtils.createRoundRect(context, Color.parseColor(dayMode ? "#ffffff" : "#3b3b3b"), DimenUtils.dipToPx(13f)));
        getViewHolder().titleView.setTextColor(Color.parseColor(dayMode ? "#333333" : "#deffffff"));
        getViewHolder().messageView.setTextColor(Color.parseColor(dayMode ? "#666666" : "#61ffffff"));
        getViewHolder().closeView.setImageDrawable(ResourceUtil.getTintedDrawable(Color.parseColor(dayMode ? "#C1C1C1" : "#666666"), R.drawable.btn_exit));

        getViewHolder().closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null or empty title hides the title view with GONE so it takes no space; the message
        // is set as given, even when empty.
        boolean isTitleEmpty = TextUtils.isEmpty(title);
        getViewHolder().titleView.setVisibility(isTitleEmpty ? View.GONE : View.VISIBLE);
        if (!isTitleEmpty) {
            getViewHolder().titleView.setText(title);
        }
        getViewHolder().messageView.setText(message);
    }

    public final static class MessageViewHolder implements AbsPopupWindow.ViewBinder {
        public TextView titleView;
        public JustifyTextView messageView;
        public ImageView closeView;
        public View panelView;

        @Override
        public void bindViews(View contentView) {
            titleView = contentView.findViewById(R.id.title);
            messageView = contentView.findViewById(R.id.message);
            closeView = contentView.findViewById(R.id.close);
            panelView = contentView.findViewById(R.id.panel_msg);

            // Justified alignment is switched on only when the typeset_chinese boolean resource is
            // false.
            messageView.setUseAlign(!ResourceUtil.getBoolean(R.bool.typeset_chinese));
        }
    }
}
