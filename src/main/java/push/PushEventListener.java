/*
 * Handles push callbacks. An opened push's bundle goes to PushReporter. Each received message,
 * when both a context and the message exist, is handled by PushHandler and then triggers a
 * pending-token sync through DataSyncManager.
 */
package push;

import androidx.annotation.Nullable;

import android.content.Context;
import android.os.Bundle;

import com.fenberen.push.base.PushManager;
import com.fenberen.push.base.PushMessage;

import sync.DataSyncManager;

/**
 * 接受推送的消息
 * 
 */
public final class PushEventListener implements PushManager.OnPushMessageReceivedListener,
		PushManager.OnPushIntentReceivedListener {
	@Nullable
	private final Context appContext;

	public PushEventListener(@Nullable Context context) {
		// Keeps only the application context, so the listener holds no activity. A null context
		// turns every later message into a no-op.
		this.appContext = context == null ? null : context.getApplicationContext();
	}

	@Override
	public void onPushIntentReceived(@Nullable Bundle bundle) {
		PushReporter.INSTANCE.report(bundle);
	}

	@Override
	public void onPushMessageReceived(@Nullable PushMessage message, @Nullable String originPostStr) {
		
		Context localContext = this.appContext;
		if (localContext == null || message == null) {
			return;
		}

		PushHandler.handlePush(localContext, message, originPostStr);

		DataSyncManager.INSTANCE.sync();
	}
}
