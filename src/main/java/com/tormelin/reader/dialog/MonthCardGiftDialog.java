/*
 * Shows a month-card gift summary in a non-cancelable dialog sized to 80% of the screen width.
 * setData stores the server response and binds it at once if the views exist. Otherwise onCreate
 * builds the views with setupDialog and then binds, so data may be set before or after show.
 * Closing is delegated: the close button only forwards to the listener given by
 * setOnCloseListener.
 */
package com.tormelin.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.taghandler.FontColorTagHandler;
import com.tormelin.commonlib.view.HtmlLinkHelper;
import com.tormelin.reader.net.json.Response40046;

import reader.changdu.com.reader.R;

public class MonthCardGiftDialog extends Dialog {
    private Context context;
    TextView giftCountView;
    TextView monthCardGetView;
    LinearLayout monthCardGetLayout;
    TextView ruleView;
    // 续费赠送
    TextView monthCardExGetView;
    LinearLayout monthCardExGetLayout;
    /**
     * Holds the response last passed to setData. It stays null until then, and while it is null
     * bindData does nothing.
     */
    private Response40046 giftData;
    private View closeButton;

    /**
     * Called by the close button. The dialog does not dismiss itself, so this listener has to do
     * it.
     */
    private View.OnClickListener closeListener;

    public MonthCardGiftDialog(Context context) {
        super(context, R.style.ColorDialog);
        this.context = context;
    }

    private void bindData() {
        // giftCountView stays null until initViews runs. That is how a call made before onCreate
        // is recognised and deferred.
        if (giftData == null || giftCountView == null) {
            return;
        }
        // A gift of zero hides the renewal row. Otherwise the money and gift values fill the same
        // format string used for the purchase row, and the text goes through
        // HtmlLinkHelper.proportionNumbers with factor 1.2f.
        if (giftData.monthCardExGetGift == 0) {
            monthCardExGetLayout.setVisibility(View.GONE);
        } else {
            monthCardExGetLayout.setVisibility(View.VISIBLE);
            String monthCardExGetString = ResourceUtil.formatString(R.string.monthcard_buy_gift_percent,
                    giftData.monthCardExGetMoney,
                    giftData.monthCardExGetGift);
            monthCardExGetView.setText(HtmlLinkHelper.proportionNumbers(context, monthCardExGetString, 1.2f));
        }

        if (giftData.monthCardGetGift == 0) {
            monthCardGetLayout.setVisibility(View.GONE);
        } else {
            monthCardGetLayout.setVisibility(View.VISIBLE);
            String monthCardGetString = ResourceUtil.formatString(R.string.monthcard_buy_gift_percent,
                    giftData.monthCardGetMoney,
                    giftData.monthCardGetGift);
            monthCardGetView.setText(HtmlLinkHelper.proportionNumbers(context, monthCardGetString, 1.2f));
        }

        // The total gift count is shown in every case, even when both rows above are hidden.
        String giftString = ResourceUtil.formatString(R.string.gift_amount_desc,
                giftData.getGiftNum);
        giftCountView.setText(HtmlLinkHelper.proportionNumbers(context, giftString, 1.2f));
    }

    private void initViews(View view) {
        giftCountView = view.findViewById(R.id.giftCount);
        monthCardGetView = view.findViewById(R.id.monthCardGet);


        monthCardGetLayout = view.findViewById(R.id.monthCardGetLayout);
        ruleView = view.findViewById(R.id.rule_text);
        monthCardExGetView = view.findViewById(R.id.monthCardExGet);
        monthCardExGetLayout = view.findViewById(R.id.monthCardExGetLayout);

        ruleView.setText(Html.fromHtml(ResourceUtil.getString(R.string.monthcard_chargegift_note), null,
                new FontColorTagHandler()));

        // Looked up on the dialog rather than on view. This works because setContentView has
        // already attached the layout.
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
    }

    public void setData(Response40046 giftData) {
        this.giftData = giftData;
        bindData();
    }
    protected void setupDialog() {
        // The back key cannot close the dialog, which leaves the close button as the way out.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_monthcard_buy_dialog, null);
        setContentView(view);
        initViews(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is a fraction of the screen: a screen 1080 px wide gives (int)(1080 * 0.8) = 864
        // px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after this, so data set earlier is applied here; setupDialog does not
        // call bindData.
        setupDialog();
        bindData();
    }
}
