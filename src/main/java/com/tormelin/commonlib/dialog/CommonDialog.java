/*
 * Shows a modal dialog built from the dialogviewutil layout. The dialog can have a title, a
 * caller-supplied content view, up to two text buttons, an appendix view and an exit view, each of
 * which may be absent. The constructors only store resource ids and views. onCreate blocks the
 * back key and outside taps, then calls initViews to inflate the layout and fill it. Button taps
 * go through ButtonClickListener, which calls the DialogClickListener given to setClickListener
 * and dismisses the dialog when autoDismiss is true. setExitVisible takes effect only after
 * initViews has found the exit view, so it must be called after the dialog has been created.
 */
package com.tormelin.commonlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormelin.commonlib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CommonDialog extends Dialog {
	private Context context;

	/**
	 * For both button text ids, a value of 0 means no text and hides the matching button.
	 */
	private int cancelTextRes;
	
	private int confirmTextRes;

	/**
	 * Defaults to true, so a button tap closes the dialog unless setAutoDismiss(false) is called
	 * first.
	 */
	private boolean autoDismiss = true;

	private int titleRes;

	private View exitView;

	private View contentView;

	private View appendixView;

	private DialogClickListener clickListener;

	public CommonDialog(Context context, int titleRes, View contentView,
			int cancelTextRes, int confirmTextRes) {
		// Passes a null appendix view, so the appendix container stays empty.
		this(context, titleRes, contentView, cancelTextRes, confirmTextRes, null);
	}

	public CommonDialog(Context context, int titleRes, View contentView,
			int cancelTextRes, int confirmTextRes, View appendixView) {
		super(context, R.style.Dialog);
		this.context = context;
		this.titleRes = titleRes;
		this.contentView = contentView;
		this.confirmTextRes = confirmTextRes;
		this.cancelTextRes = cancelTextRes;
		this.appendixView = appendixView;

	}

	/**
	 * Runs from onCreate. Each call inflates a fresh layout and moves the content and appendix
	 * views into it.
	 */
	public void initViews() {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialogviewutil, null);
		setContentView(view);

		TextView title = (TextView) view
				.findViewById(R.id.title);
		FrameLayout content = (FrameLayout) view.findViewById(R.id.content);
		FrameLayout append = (FrameLayout) view.findViewById(R.id.appendix);
		TextView emBackButton = (TextView) view
				.findViewById(R.id.button1);
		TextView emCancelButton = (TextView) view
				.findViewById(R.id.button2);

		if (titleRes != 0) {
			title.setText(titleRes);
		}
		// Hides the title both when titleRes is 0 and the layout has no default text, and when the
		// resource resolves to an empty string.
		if (TextUtils.isEmpty(title.getText().toString())) {
			title.setVisibility(View.GONE);
		}

		// A view can have only one parent, so the content view is removed from any container it is
		// still in before it is added here.
		if (contentView != null && contentView.getParent() != null && contentView.getParent() instanceof ViewGroup) {
			((ViewGroup)contentView.getParent()).removeView(contentView);
		}
		try {
			if (contentView != null) {
				content.addView(contentView);
			}
		} catch (Throwable e) {
		}		

		View buttonSpace = view.findViewById(R.id.bottom_space);

		// The spacer between the buttons shows only when both buttons are present. For example,
		// cancelTextRes 0 with confirmTextRes set leaves one button and no spacer.
		if (cancelTextRes == 0 || confirmTextRes == 0) {
			buttonSpace.setVisibility(View.GONE);
		}else {
			buttonSpace.setVisibility(View.VISIBLE);
		}

		if (cancelTextRes == 0) {
			emBackButton.setVisibility(View.GONE);
		} else {
			emBackButton.setVisibility(View.VISIBLE);
			emBackButton.setText(cancelTextRes);
		}

		if (confirmTextRes == 0) {
			emCancelButton.setVisibility(View.GONE);
		} else {
			emCancelButton.setText(confirmTextRes);
		}

		// Both buttons share one listener class, which tells them apart by view id.
		emBackButton.setOnClickListener(new ButtonClickListener());
		emCancelButton.setOnClickListener(new ButtonClickListener());

		exitView = view.findViewById(R.id.exit);
		if (exitView != null) {
			exitView.setOnClickListener(new View.OnClickListener() {

				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					dismiss();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

		if (appendixView != null) {
			if (appendixView.getParent() != null && appendixView.getParent() instanceof ViewGroup) {
					((ViewGroup)appendixView.getParent()).removeView(appendixView);
			}
			append.addView(appendixView);
		}

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The width is 80% of the screen width in pixels, so a 1080-pixel-wide screen gives an
		// 864-pixel dialog.
		p.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		dialogWindow.setAttributes(p);

	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	public void setClickListener(DialogClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setExitVisible(boolean flag) {

		if (exitView != null) {
			exitView.setVisibility(flag ? View.VISIBLE : View.GONE);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCanceledOnTouchOutside(false);
		// Returning true for KEYCODE_BACK consumes the key, so the back key never closes the
		// dialog. Together with setCanceledOnTouchOutside(false), this means it closes only
		// through a button, the exit view or a dismiss() call.
		this.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		initViews();
	}

	/**
	 * The listener is called before dismissing. button1 goes to onFirstButtonClick and button2 to
	 * onSecondButtonClick, each receiving that button's id. Nothing is called when no listener is
	 * set, but the dialog still auto-dismisses.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			int id = v.getId();
			if (clickListener != null) {
				if (id == R.id.button1) {
					clickListener.onFirstButtonClick(R.id.button1);
				} else if (id == R.id.button2) {
					clickListener.onSecondButtonClick(R.id.button2);
				}
			}
			if (autoDismiss) {
				CommonDialog.this.dismiss();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * button1 carries the cancel text and button2 the confirm text.
	 */
	public interface DialogClickListener {
		public void onFirstButtonClick(int id);

		public void onSecondButtonClick(int id);
	}
}
