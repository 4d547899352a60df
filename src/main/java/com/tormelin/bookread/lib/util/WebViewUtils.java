/*
 * Destroys a WebView at once when built-in zoom controls are off. Otherwise it hides the view
 * first and waits the system zoom-controls timeout. destroyWebView catches and logs anything
 * thrown; the delayed destroy runs later on the view's own message queue and logs its own
 * exceptions.
 */
package com.tormelin.bookread.lib.util;

import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.tormelin.commonlib.utils.Logger;

public class WebViewUtils {

		public static void destroyWebView(final WebView webView) {
			try {
				destroyDelayed(webView);
			} catch (Throwable e) {
				Logger.logException(e);
			}
		}
		
		private static void destroyDelayed(final WebView webView) {
			// A null view is ignored.
			if (webView != null) {
				if (!webView.getSettings().getBuiltInZoomControls()) {
					webView.destroy();
				} else {
					// 开启缩放控件时延迟销毁，等待缩放控件超时消失
					webView.setVisibility(View.GONE);
					long timeout = ViewConfiguration.getZoomControlsTimeout();
					webView.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								if (webView != null) {
									webView.destroy();
								}
							} catch (Exception e) {
								Logger.logException(e);
							}
						}
					}, timeout);
				}
			}
		}
}
