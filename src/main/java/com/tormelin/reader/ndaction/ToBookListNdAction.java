package com.tormelin.reader.ndaction;

import android.webkit.WebView;

import com.tormelin.commonlib.ndaction.NdAction;
import com.tormelin.commonlib.ndaction.NdActionHandler;
import com.tormelin.reader.activity.BookListActivity;

/**
 * ndaction:tobooklist(title=..&id=..&type=..) opens the server's book list (protocol 9004) of that id and
 * type: a category's books, a bookstore module's "more".
 */
public class ToBookListNdAction extends NdAction {

    @Override
    public String getActionType() {
        return "tobooklist";
    }

    @Override
    protected int shouldUrlLoading(WebView view, NdActionUrl entity, NdActionHandler ndActionHandler) {
        if (getActFraInterface() == null || getActivity() == null) {
            return ACTION_RESULT_FAIL;
        }
        BookListActivity.startWithThrottle(getActFraInterface(), entity.getParam("title"), entity.getParam("id"),
                entity.getParam("type"), "", "");
        return ACTION_RESULT_SECCUSS;
    }
}
