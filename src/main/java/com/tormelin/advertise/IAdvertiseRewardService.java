/*
 * Binder IPC contract through which a client asks a service to load a rewarded ad, registers an ad
 * listener and reports an integer state. Listener objects travel as binders, so the service
 * receives a proxy it can call back across processes. loadRewardAd takes an
 * IAdvertiseRewardListener and registerListener2 an IAdvertiseListener. Proxy2 marshals on the
 * client side and Stub unmarshals in the service, in matching field order.
 */
package com.tormelin.advertise;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAdvertiseRewardService extends IInterface{
	/**
	 * Token written by every proxy call and checked by enforceInterface in the stub.
	 */
	static final String DESCRIPTOR = "com.tormelin.advertise.IAdvertiseRewardService";

	void loadRewardAd(int type, String reqKind, String extrInfo, IAdvertiseRewardListener listener)
			throws RemoteException;

	void registerListener2(String adSources, String paramsJson, IAdvertiseListener listener) throws RemoteException;

	void reportState(int stateCode) throws RemoteException;

	public static abstract class Stub extends android.os.Binder implements com.tormelin.advertise.IAdvertiseRewardService{
		/**
		 * Three codes, FIRST_CALL_TRANSACTION+0 to +2, shared by Proxy2 and Stub.
		 */
		static final int TRANSACTION_loadRewardAd = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_reportState = (IBinder.FIRST_CALL_TRANSACTION + 2);
		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		/**
		 * Cast an IBinder object into an IAdvertiseRewardService interface,
		 * generating a proxy if needed.
		 */
		public static com.tormelin.advertise.IAdvertiseRewardService asInterface(android.os.IBinder obj)
		{
			if ((obj==null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.tormelin.advertise.IAdvertiseRewardService))) {
				return ((com.tormelin.advertise.IAdvertiseRewardService)iin);
			}
			return new com.tormelin.advertise.IAdvertiseRewardService.Stub.Proxy2(obj);
		}
		@Override
		public android.os.IBinder asBinder()
		{
			return this;
		}
		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			// Only user call codes carry the token; system codes skip the check.
			if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code)
			{
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}

				case TRANSACTION_loadRewardAd:
				{
					// Fields are read in the order Proxy2.loadRewardAd writes them: int, string,
					// string, listener binder; reordering either side misreads every value.
					int _arg0= data.readInt();
					String _arg1= data.readString();
					String _arg2= data.readString();
					// The listener's asInterface returns a same-process listener as itself, a
					// remote one as a proxy, and a null binder as null.
					IAdvertiseRewardListener _arg3= IAdvertiseRewardListener.Stub.asInterface(data.readStrongBinder());
					this.loadRewardAd(_arg0, _arg1, _arg2, _arg3);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_registerListener:
				{
					String _arg0= data.readString();
					String _arg1= data.readString();
					// Same wrapping for the plain listener, read after the two strings.
					IAdvertiseListener _arg2= IAdvertiseListener.Stub.asInterface(data.readStrongBinder());
					this.registerListener2(_arg0,_arg1, _arg2);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_reportState:
				{
					int _arg0= data.readInt();
					this.reportState(_arg0);
					reply.writeNoException();
					return true;
				}

			}
			// Codes not matched above fall to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Proxy interface for calling on the IBinder object.
		 */
		private static class Proxy2 implements com.tormelin.advertise.IAdvertiseRewardService
		{
			private android.os.IBinder mRemote;
			Proxy2(android.os.IBinder remote)
			{
				mRemote = remote;
			}
			@Override
			public android.os.IBinder asBinder()
			{
				return mRemote;
			}
			/**
			 * Returns the interface's descriptor so it can be checked
			 */
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			/**
			 * Parameter names differ from the interface's (uid for reqKind, extraInfo for
			 * extrInfo); only position in the parcel matters.
			 */
			@Override
			public void loadRewardAd(int type, String uid, String extraInfo, IAdvertiseRewardListener listener) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(type);
					data.writeString(uid);
					data.writeString(extraInfo);
					// Writes the listener's binder so the service can call back. A null listener,
					// or one whose asBinder returns null like DefaultImpl, arrives as null.
					data.writeStrongInterface(listener);
					// Blocking transact: readException rethrows a service-side failure, and
					// finally recycles both parcels.
					mRemote.transact(com.tormelin.advertise.IAdvertiseRewardService.Stub.TRANSACTION_loadRewardAd, data, reply, 0);
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerListener2(String adSources, String paramsJson, IAdvertiseListener listener) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(adSources);
					data.writeString(paramsJson);
					data.writeStrongInterface(listener);
					mRemote.transact(com.tormelin.advertise.IAdvertiseRewardService.Stub.TRANSACTION_registerListener, data, reply, 0);
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void reportState(int stateCode) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(stateCode);
					mRemote.transact(com.tormelin.advertise.IAdvertiseRewardService.Stub.TRANSACTION_reportState, data, reply, 0);
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	/**
	 * No-op service whose asBinder returns null.
	 */
	class DefaultImpl implements com.tormelin.advertise.IAdvertiseRewardService {

		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void loadRewardAd(int type, String uid, String extraInfo, IAdvertiseRewardListener listener) throws RemoteException {

		}

		@Override
		public void registerListener2(String adSources, String paramsJson, IAdvertiseListener listener) throws RemoteException {

		}

		@Override
		public void reportState(int stateCode) throws RemoteException {

		}
	}
}
