/*
 * Defines the Binder interface through which a client controls the mode service: registerClient
 * hands over a ModeClient callback, and stop ends the periodic updates. Stub decodes incoming
 * calls and turns the received binder back into a ModeClient with ModeClient.Stub.asInterface. The
 * service therefore gets a proxy when the client lives in another process, and the object itself
 * when the client is local. ModeServiceProxy encodes the same calls on the caller's side, so the
 * token and codes must match on both ends. EmptyModeService accepts both calls and ignores them.
 */
package com.tormelin.bookread.setting.settingservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ModeService extends IInterface {
	public void stop() throws RemoteException;

	public void registerClient(ModeClient c) throws RemoteException;

	static final String DESCRIPTOR = "com.tormelin.bookread.setting.settingservice.ModeService";

	public abstract class Stub extends Binder implements ModeService {
		/**
		 * registerClient uses the first call code and stop uses the next one, and the proxy and
		 * onTransact read these same constants.
		 */
		static final int TRANSACTION_registerClient = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 1);

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ModeService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ModeService))) {
				return ((ModeService) iin);
			}
			return new ModeService.Stub.ModeServiceProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			if ((code >= IBinder.FIRST_CALL_TRANSACTION)
					&& (code <= IBinder.LAST_CALL_TRANSACTION)) {
				data.enforceInterface(DESCRIPTOR);
			}
			if ((code == IBinder.INTERFACE_TRANSACTION)) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			switch (code) {
			case TRANSACTION_registerClient:
				// When the caller passed null, readStrongBinder gives null, asInterface returns
				// null for it, and registerClient receives null.
				registerClient(ModeClient.Stub
						.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_stop:
				this.stop();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class ModeServiceProxy implements ModeService {

			private IBinder remote;

			ModeServiceProxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void registerClient(ModeClient b) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Only the client's binder crosses the process boundary, and the receiver
					// rebuilds a ModeClient from it in onTransact.
					data.writeStrongInterface(b);
					remote.transact(TRANSACTION_registerClient, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void stop() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// This follows the same blocking pattern as registerClient but sends no
					// arguments after the token.
					remote.transact(TRANSACTION_stop, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}
	}

	/**
	 * Both methods do nothing and asBinder returns null, so this object has no binder to hand to
	 * another process.
	 */
	class EmptyModeService implements ModeService {

		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void stop() throws RemoteException {
		}

		@Override
		public void registerClient(ModeClient c) throws RemoteException {
		}
	}
}
