/*
 * Bound service that, once bound, calls the registered ModeClient's updateMode about once a minute
 * from a Handler loop. onBind starts the loop and returns the ModeService binder. Through that
 * binder a client registers itself or calls stop. The binder methods and the handler share the
 * client and running fields. Clearing running, through stop or onDestroy, makes the next message
 * end the loop without scheduling another.
 */
package com.tormelin.bookread.setting.settingservice;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.tormelin.commonlib.utils.Logger;

import java.lang.ref.WeakReference;

public class ModeSetService extends Service {

	public static final int MSG_UPDATE = 0;
	public static final int MSG_CHECK = 1;
	private ModeClient client = null;
	private ActivityManager activityManager = null;
	private boolean running = false;
	private int pollCount = 0;

	ModeService.Stub binder = new ModeService.Stub() {

		@Override
		public void stop() throws RemoteException {
			running = false;
		}

		@Override
		public void registerClient(ModeClient c) throws RemoteException {
			client = c;
		}
		
	};
	private Handler  handler = new UpdateHandler(this);
	@Override
	public IBinder onBind(Intent intent) {
		Log.i("ModeSetService", "start");
		if (activityManager == null) {
			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}
		// The running flag keeps a second bind from starting a second loop. The first message
		// arrives after 500 ms, which gives the client time to register.
		if (!running) {
			running = true;
			handler.sendEmptyMessageDelayed(MSG_UPDATE, 500);
		}
		return binder;
	}


	@Override
	public void onDestroy() {
		Log.i("ModeSetService", "destroy");
		running = false;
	}

	@Override
	public void onRebind(Intent intent) {
		Log.i("rebind", "rebind");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i("onUnbind", "onUnbind");
		// Returning true asks the system to call onRebind instead of onBind when clients bind
		// again, and onRebind neither checks running nor starts the loop.
		return true;
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	/**
	 * The handler holds the service only weakly, so pending delayed messages do not keep a
	 * destroyed service alive; once the service is collected, messages are dropped.
	 */
	private static class UpdateHandler extends Handler {

		private WeakReference<ModeSetService> serviceRef = null;

		public UpdateHandler(ModeSetService service) {
			this.serviceRef = new WeakReference<ModeSetService>(service);
		}

		public void handleMessage(Message msg) {
			ModeSetService service = serviceRef.get();
			if (service == null) {
				return;
			}
			try {
				Log.i("ModeService", "updateSL");
				// When running is false nothing is rescheduled, so the loop ends with this
				// message.
				if (service.running) {
					if (service.client == null ) {
						Log.i("ModeService", "client is null");
						// Until a client registers, the handler checks every 3 seconds instead of
						// every minute.
						sendEmptyMessageDelayed(MSG_UPDATE, 3000);
						return;
					}
					service.client.updateMode();
					// 1 * 60 * 1000 = 60,000 ms, so after each successful update the next one
					// comes a minute later.
					sendEmptyMessageDelayed(MSG_UPDATE, 1 * 60 * 1000);
				}
			} catch (RemoteException e) {
				Logger.logException(e);
			}
		}

	}

}
