/*
 * Shows a two-button dialog with an optional title, an optional close view and a selectable tip,
 * built from resource ids or strings in a day or night layout. Views are built in inflateView
 * during onCreate, so hideTip and setCloseVisibility reach the views only after the first show.
 * While started, the dialog listens to the host activity's decor view and resizes itself to 80% of
 * the host width whenever that width changes; onStop removes the listener. Button clicks go to
 * ButtonCallback, then close the dialog.
 */
package com.tormelin.commonlib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormelin.commonlib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MultiButtonDialog extends Dialog {
    private Context context;
    private int contentRes;
    private int confirmRes;
    private int cancelRes;
    private int titleRes;
    private String contentText;
    private String confirmText;
    private String cancelText;
    private String titleText;

    private ButtonCallback listener;
    View closeView;
    /**
     * Picks the night layout when false; only the string constructors can set it, so
     * resource-based dialogs use the day layout.
     */
    private boolean dayMode = true;
    TextView tipView;
    private View decorView;
    // 宿主窗口的布局变化监听，onStop时移除
    private View.OnLayoutChangeListener layoutListener;

    public MultiButtonDialog(Context context, int title, int content, int cacelButtonText, int confirmButtonText) {
        super(context, R.style.Dialog);

        this.context = context;
        titleRes = title;
        contentRes = content;
        confirmRes = confirmButtonText;
        cancelRes = cacelButtonText;
    }

    public MultiButtonDialog(Context context, int content, int cacelButtonText, int confirmButtonText) {
        super(context, R.style.Dialog);

        this.context = context;
        contentRes = content;
        confirmRes = confirmButtonText;
        cancelRes = cacelButtonText;
    }

    /**
     * Passes an empty title, which setTextOrHide hides since titleRes stays 0.
     */
    public MultiButtonDialog(Context context, String content, String cancelButtonText, String confirmButtonText, boolean dayMode) {
        this(context, "", content, cancelButtonText, confirmButtonText, dayMode);
    }

    public MultiButtonDialog(Context context, String title, String content, String cancelButtonText, String confirmButtonText, boolean dayMode) {
        super(context, R.style.Dialog);
        this.context = context;
        contentText = content;
        titleText = title;
        confirmText = confirmButtonText;
        cancelText = cancelButtonText;
        this.dayMode = dayMode;
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button1) {
                if (listener != null) {
                    listener.onConfirm();
                }
            } else if (id == R.id.button2 && listener != null) {
                // True only while the tip is visible and selected; after hideTip it is always
                // false.
                listener.onCancel(tipView.getVisibility() == View.VISIBLE && tipView.isSelected());
            }

            // Guarded so a callback that already closed the dialog does not cause a second
            // dismiss.
            if (isShowing()) {
                dismiss();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Takes 80% of the host width, falling back to the display width when the host width is 0 or
     * less. For example, host 1200 with display 1080 gives 960, while host 0 gives 864.
     */
    static int calcDialogWidth(int hostWindowWidth, int displayWidth) {
        int w = hostWindowWidth <= 0 ? displayWidth : hostWindowWidth;
        return (int) (w * 0.8F);
    }

    /**
     * Returns 0 for a non-Activity context or a decor view not yet laid out, which calcDialogWidth
     * treats as unknown.
     */
    private int getHostWidth() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.getWindow().getDecorView().getWidth();
        }
        return 0;
    }

    static void onDecorLayout(MultiButtonDialog dialog) {
        dialog.updateWidth();
    }

    /**
     * The null check on layoutListener keeps repeated starts from adding a second listener;
     * detachLayoutListener clears it so the next start attaches again.
     */
    private void attachLayoutListener() {
        if (!(context instanceof Activity)) {
            return;
        }
        if (layoutListener != null) {
            return;
        }
        decorView = ((Activity) context).getWindow().getDecorView();
        layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                int oldWidth = oldRight - oldLeft;
                // Only width changes trigger a resize; height-only layout passes are ignored.
                if (width != oldWidth) {
                    onDecorLayout(MultiButtonDialog.this);
                }
            }
        };
        decorView.addOnLayoutChangeListener(layoutListener);
    }

    private void detachLayoutListener() {
        if (decorView != null && layoutListener != null) {
            decorView.removeOnLayoutChangeListener(layoutListener);
        }
        decorView = null;
        layoutListener = null;
    }

    /**
     * Called from inflateView, onStart and the layout listener. It does nothing before a window
     * exists and writes attributes only when the width actually changes.
     */
    private void updateWidth() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int targetWidth = calcDialogWidth(getHostWidth(), dm.widthPixels);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp.width != targetWidth) {
            lp.width = targetWidth;
            dialogWindow.setAttributes(lp);
        }
    }

    /**
     * Hides the view when both sources are empty; otherwise non-empty text wins over the resource
     * id.
     */
    private void setTextOrHide(TextView textView, int res, String text) {
        if (res == 0 && TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(res);
        }
    }

    public void inflateView() {
        View root = LayoutInflater.from(context).
                inflate(dayMode ? R.layout.dialogutil : R.layout.dialogutil_night, null);
        setContentView(root);
        TextView title = (TextView) root.findViewById(R.id.title);
        TextView content = (TextView) root.findViewById(R.id.content);
        TextView button1 = (TextView) root.findViewById(R.id.button1);
        TextView button2 = (TextView) root.findViewById(R.id.button2);

        tipView = (TextView) root.findViewById(R.id.show_tip);
        // The tip starts selected and each tap toggles it, so onCancel reports true unless the
        // user deselects it.
        tipView.setSelected(true);

        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setTextOrHide(content, contentRes, contentText);
        setTextOrHide(title, titleRes, titleText);
        setTextOrHide(button1, cancelRes, cancelText);
        setTextOrHide(button2, confirmRes, confirmText);

        // The close view may be absent from a layout, so each use checks it for null.
        closeView = root.findViewById(R.id.dialog_close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        button1.setOnClickListener(new ButtonClickListener());
        button2.setOnClickListener(new ButtonClickListener());

        updateWidth();
    }

    public void setListener(ButtonCallback clickListenerInterface) {
        this.listener = clickListenerInterface;
    }

    /**
     * Before the first show closeView is still null, so only the outside-touch setting applies.
     */
    public void setCloseVisibility(boolean isShow, boolean cancelOutSite) {
        if (closeView != null) {
            closeView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        setCanceledOnTouchOutside(cancelOutSite);
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        attachLayoutListener();
        updateWidth();
    }

    @Override
    protected void onStop() {
        detachLayoutListener();
        super.onStop();
    }

    public interface ButtonCallback {
        void onConfirm();

        /**
         * Receives whether the tip was visible and selected when the button2 view was tapped.
         */
        void onCancel(boolean isAutoPurchase);
    }
}
