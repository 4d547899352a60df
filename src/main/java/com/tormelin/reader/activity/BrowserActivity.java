package com.tormelin.reader.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.webview.ProcessCommunicationService;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser of the web process: hosts the same page as SimpleBrowserActivity and hands
 * messages for the main process to ProcessCommunicationService.
 */
public class BrowserActivity extends SimpleBrowserActivity {
    /**
     * Extra with the page address already parsed by the caller; the page parses the url itself
     * when it is missing.
     */
    public static final String parseUrlKey = "parse_url";
    private static final String languageIdKey = "language_id";

    private Messenger serviceMessenger;
    private final List<Message> pendingMessages = new ArrayList<>();

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceMessenger = new Messenger(service);
            for (Message message : pendingMessages) {
                send(message);
            }
            pendingMessages.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceMessenger = null;
        }
    };

    public static void launch(Context context, String url, int languageId) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra(languageIdKey, languageId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppConfig.languageId = getIntent().getIntExtra(languageIdKey, AppConfig.languageId);
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, ProcessCommunicationService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends a message to the main process; messages sent before the service is bound wait for
     * the connection.
     */
    public void sendMessage(Message message) {
        if (serviceMessenger == null) {
            pendingMessages.add(message);
        } else {
            send(message);
        }
    }

    private void send(Message message) {
        try {
            serviceMessenger.send(message);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            unbindService(connection);
        } catch (Exception e) {
            Logger.logException(e);
        }
        super.onDestroy();
    }
}
