/*
 * Shows a one-button message dialog built from either resource ids or strings passed to its
 * constructors. The views are inflated and filled in onCreate, which the platform runs on the
 * first show, and the window width is then set to 80% of the display. Tapping the button calls the
 * ConfirmListener, if set, and then closes the dialog.
 */
package com.tormelin.commonlib.dialog;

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

public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int content, int confirmButtonText) {
		super(context, R.style.Dialog);

		this.context = context;
		contentRes = content;
		confirmTextRes = confirmButtonText;
	}

	public ConfirmDialog(Context context, String content, String confirmButtonText) {
		super(context, R.style.Dialog);

		this.context = context;
		contentText = content;
		confirmText = confirmButtonText;
	}

	private class ConfirmClickListener implements View.OnClickListener {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// Only clicks on the button1 view reach the listener; every click dismisses, and the
			// listener runs before the dismiss.
			if (v.getId() == R.id.button1 && listener != null) {
				listener.onConfirm();
			}
			dismiss();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

	}

	public interface ConfirmListener {
		void onConfirm();
	}

	private String contentText;
	private int contentRes;

	private String confirmText;
	private int confirmTextRes;

	private Context context;

	private ConfirmListener listener;

	public void setListener(ConfirmListener clickListenerInterface) {
		this.listener = clickListenerInterface;
	}

	private void setupViews() {
		View root = LayoutInflater.from(context).inflate(R.layout.dialogonebuttonutil, null);
		setContentView(root);

		TextView content = (TextView) root.findViewById(R.id.content);
		TextView confirm = (TextView) root.findViewById(R.id.button1);

		// Non-empty text takes precedence over the resource id; the resource constructor leaves
		// the strings null, so its ids are used.
		if(!TextUtils.isEmpty(contentText)) {
			content.setText(contentText);
		}else{
			content.setText(contentRes);
		}

		if(!TextUtils.isEmpty(confirmText)){
			confirm.setText(confirmText);
		}else{
			confirm.setText(confirmTextRes);
		}

		confirm.setOnClickListener(new ConfirmClickListener());
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// 80% of the display width, e.g. 1080 pixels gives 864; the height keeps the style's
		// value.
		lp.width = (int) (dm.widthPixels * 0.8);
		dialogWindow.setAttributes(lp);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupViews();
	}
}
