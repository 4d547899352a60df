package com.tormelin.reader.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.webview.ProcessCommunicationService;

/**
 * Stand-in for the transparent sign-in screen the web process asks for (MSG_LOGIN): third-party
 * sign-in is not part of this build, so it answers the web page at once that the login failed
 * and closes with RESULT_CANCELED.
 */
public class TransparentAuthActivity extends Activity {

    /**
     * The web page's login request (JSON text).
     */
    public static final String KEY_LOGIN_JSON = "login_json";

    /**
     * The web process's Messenger that gets the answer.
     */
    public static final String KEY_MESSENGER = "messenger";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Messenger messenger = extras == null ? null : extras.getParcelable(KEY_MESSENGER);
        if (messenger != null) {
            try {
                Message reply = Message.obtain(null, ProcessCommunicationService.MSG_ACTION_FAILED);
                Bundle data = new Bundle();
                data.putString(ProcessCommunicationService.KEY_LOGIN_JSON, extras.getString(KEY_LOGIN_JSON));
                reply.setData(data);
                messenger.send(reply);
            } catch (Throwable e) {
                Logger.logException(e);
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
