/*
 * Defines a one-method Binder interface for telling a possibly remote object to refresh its mode.
 * Stub is the receiving side: its constructor attaches it under DESCRIPTOR, and onTransact checks
 * the interface token and runs updateMode for TRANSACTION_updateMode. The private proxy is the
 * sending side and writes the same token and code, so both ends must agree on them.
 * EmptyModeClient is a do-nothing implementation with no binder.
 */
package com.tormelin.bookread.setting.settingservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ModeClient extends IInterface {

	public void updateMode() throws RemoteException;

	static final String DESCRIPTOR = "com.tormelin.bookread.setting.settingservice.ModeClient";

	public abstract class Stub extends Binder implements ModeClient{

		/**
		 * The proxy sends this code and onTransact matches on it, so both sides of a call must use
		 * the same value.
		 */
		static final int TRANSACTION_updateMode = (IBinder.FIRST_CALL_TRANSACTION + 0);
		
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static ModeClient asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// queryLocalInterface finds an object only when it was attached in this process by the
			// Stub constructor; local callers then get the object itself and skip parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ModeClient))) {
				return ((ModeClient) iin);
			}
			return new ModeClient.Stub.ModeClientProxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			// enforceInterface rejects a call whose leading token differs from DESCRIPTOR, which
			// the proxy writes with writeInterfaceToken.
			if ((code >= IBinder.FIRST_CALL_TRANSACTION)
					&& (code <= IBinder.LAST_CALL_TRANSACTION)) {
				data.enforceInterface(DESCRIPTOR);
			}
			// Answers the framework's request for the binder's descriptor without running any
			// method.
			if ((code == IBinder.INTERFACE_TRANSACTION)) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			switch (code) {
			case TRANSACTION_updateMode:
				this.updateMode();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class ModeClientProxy implements ModeClient{

			private IBinder remote;

			ModeClientProxy(IBinder remote) {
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
			public void updateMode() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make a blocking call that waits for the reply, and readException
					// rethrows any exception the receiving side reported.
					remote.transact(TRANSACTION_updateMode, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			
		}
	}

	/**
	 * updateMode does nothing and asBinder returns null, so this object has no binder that another
	 * process could call.
	 */
	class EmptyModeClient implements ModeClient{
		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void updateMode() throws RemoteException {
		}

	}
}
