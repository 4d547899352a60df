/*
 * Handles clicks on text links. A URL beginning with "http", which includes "https", opens through
 * BrowserLauncher, and any other string goes to the hosting BaseActivity's executeNdAction.
 */
package app.webaction;

import android.app.Activity;
import android.content.Context;

import app.text.link.LinkClickMovement;
import com.tormelin.commonlib.common.BaseActivity;
import com.tormelin.reader.webview.BrowserLauncher;
import view.util.ViewUtils;

public class UrlActionHandler implements LinkClickMovement.UrlClickListener {

    private Context context;

    public UrlActionHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean onUrlClick(String url) {
        if (url.startsWith("http")) {
            BrowserLauncher.open(context, url);
            return true;
        } else {
            // The Activity is resolved from the stored context. If it is not a BaseActivity, the
            // click is reported as unhandled.
            Activity activity = ViewUtils.getActivity(context);

            if (activity instanceof BaseActivity) {
                return ((BaseActivity) activity).executeNdAction(url);
            }

            return false;
        }
    }
}
