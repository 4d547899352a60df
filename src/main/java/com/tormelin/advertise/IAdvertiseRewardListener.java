/*
 * Binder IPC contract for rewarded-ad callbacks, each carrying string data, plus an event with a
 * description. Proxy2 in the caller's process writes the interface token and arguments and sends
 * them under a transaction code. Stub in the listener's process checks the token and calls the
 * method that code maps to. Codes and methods do not pair by name: onAdShow2 travels as
 * TRANSACTION_onAdLoad, onAdFailed as TRANSACTION_onAdSkip and onAdEvent as
 * TRANSACTION_onRewardEvent, and both sides must keep this pairing.
 */
package com.tormelin.advertise;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAdvertiseRewardListener extends IInterface{
	/**
	 * Distinct from IAdvertiseListener's token, so a parcel written with that token fails
	 * enforceInterface here.
	 */
	final static String DESCRIPTOR = "com.tormelin.advertise.IAdvertiseRewardListener";

	void onAdShow(String adInfo) throws RemoteException;
	
	void onAdFailed(String description) throws RemoteException;

	void onAdEvent(String event, String description) throws RemoteException;

	void onAdShow2(String data) throws RemoteException;

	void onAdClose2(String data) throws RemoteException;

	void onAdReward2(String data) throws RemoteException;

	void onAdClick(String data) throws RemoteException;

	void onAdFail(String data) throws RemoteException;

	public abstract static class Stub extends android.os.Binder implements com.tormelin.advertise.IAdvertiseRewardListener{
		/**
		 * Codes run from FIRST_CALL_TRANSACTION+0 to +7; proxy and stub must share this numbering,
		 * e.g. a reward sent as +3 lands in onAdReward2.
		 */
		static final int TRANSACTION_onAdShow = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onAdClick = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onAdClose = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onAdReward = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_onAdLoad = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_onAdFail = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_onAdSkip = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_onRewardEvent = (IBinder.FIRST_CALL_TRANSACTION + 7);

		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub()
		{
			// Registers this object under the descriptor so same-process lookups skip marshalling.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IAdvertiseRewardListener interface,
		 * generating a proxy if needed.
		 */
		public static com.tormelin.advertise.IAdvertiseRewardListener asInterface(android.os.IBinder obj)
		{
			// Returns null for a null binder, the local object when queryLocalInterface finds one,
			// otherwise a marshalling Proxy2.
			if ((obj==null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.tormelin.advertise.IAdvertiseRewardListener))) {
				return ((com.tormelin.advertise.IAdvertiseRewardListener)iin);
			}
			return new IAdvertiseRewardListener.Stub.Proxy2(obj);
		}

		@Override
		public android.os.IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			// Only user call codes carry the token, so system codes are answered without checking
			// it.
			if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
				data.enforceInterface(DESCRIPTOR);
			}
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}

				// Code +0 reaches onAdShow, not onAdShow2, which arrives under its own code +4.
				case TRANSACTION_onAdShow: {
					String _arg0 = data.readString();
					onAdShow(_arg0);
					reply.writeNoException();
					return true;
				}

				// Close and reward codes each read one string and call onAdClose2 and onAdReward2
				// respectively.
				case TRANSACTION_onAdClose: {
					String _arg0 = data.readString();
					onAdClose2(_arg0);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_onAdReward: {
					String _arg0 = data.readString();
					onAdReward2(_arg0);
					reply.writeNoException();
					return true;
				}

				case TRANSACTION_onAdClick: {
					String _arg0 = data.readString();
					onAdClick(_arg0);
					reply.writeNoException();
					return true;
				}

				// TRANSACTION_onAdLoad dispatches to onAdShow2, matching what Proxy2.onAdShow2
				// sends.
				case TRANSACTION_onAdLoad: {
					String _arg0 = data.readString();
					onAdShow2(_arg0);
					reply.writeNoException();
					return true;
				}

				// onAdFail keeps its own code +5, separate from onAdFailed, so the receiver can
				// tell the two failure methods apart.
				case TRANSACTION_onAdFail: {
					String _arg0 = data.readString();
					onAdFail(_arg0);
					reply.writeNoException();
					return true;
				}

				// TRANSACTION_onAdSkip dispatches to onAdFailed, matching what Proxy2.onAdFailed
				// sends.
				case TRANSACTION_onAdSkip: {
					String _arg0 = data.readString();
					onAdFailed(_arg0);
					reply.writeNoException();
					return true;
				}

				// Two strings, read in the proxy's write order: event, then description.
				case TRANSACTION_onRewardEvent: {
					String _arg0 = data.readString();
					String _arg1 = data.readString();
					onAdEvent(_arg0, _arg1);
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
		private static class Proxy2 implements com.tormelin.advertise.IAdvertiseRewardListener
		{
			/**
			 * Remote binder that every call goes through; asBinder returns it so the proxy stands
			 * for the same remote object.
			 */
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

			@Override
			public void onAdShow(java.lang.String adInfo) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(adInfo);
					// Synchronous transact (flags 0) blocks until the listener returns, then
					// readException rethrows a reported failure. The finally block recycles both
					// parcels whatever happens.
					mRemote.transact(Stub.TRANSACTION_onAdShow, data, reply, 0);
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onAdEvent(java.lang.String event, java.lang.String description) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(event);
					data.writeString(description);
					// Sent as TRANSACTION_onRewardEvent, which the stub maps back to onAdEvent.
					mRemote.transact(Stub.TRANSACTION_onRewardEvent, data, reply, 0);
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onAdFailed(java.lang.String description) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(description);
					// Sent as TRANSACTION_onAdSkip, which the stub maps back to onAdFailed.
					mRemote.transact(Stub.TRANSACTION_onAdSkip, data, reply, 0);
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 加载广告
			@Override
			public void onAdShow2(java.lang.String adInfo) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(adInfo);
					// Sent as TRANSACTION_onAdLoad, which the stub maps back to onAdShow2.
					mRemote.transact(Stub.TRANSACTION_onAdLoad, data, reply, 0);
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}
			// 广告关闭
			@Override
			public void onAdClose2(java.lang.String description) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(description);
					mRemote.transact(Stub.TRANSACTION_onAdClose, data, reply, 0);
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 获取奖励
			@Override
			public void onAdReward2(java.lang.String description) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(description);
					mRemote.transact(Stub.TRANSACTION_onAdReward, data, reply, 0);
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}

			// 广告点击
			@Override
			public void onAdClick(java.lang.String description) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(description);
					mRemote.transact(Stub.TRANSACTION_onAdClick, data, reply, 0);
					reply.readException();
				}
				finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onAdFail(java.lang.String description) throws android.os.RemoteException
			{
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(description);
					mRemote.transact(Stub.TRANSACTION_onAdFail, data, reply, 0);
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
	 * No-op listener with a null binder; sent through writeStrongInterface it arrives on the other
	 * side as a null listener.
	 */
	class DefaultImpl implements com.tormelin.advertise.IAdvertiseRewardListener {

		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public void onAdFail(String description) throws RemoteException {

		}

		@Override
		public void onAdEvent(String event, String description) throws RemoteException {

		}

		@Override
		public void onAdShow2(String data) throws RemoteException {

		}

		@Override
		public void onAdFailed(String description) throws RemoteException {

		}

		@Override
		public void onAdClose2(String data) throws RemoteException {

		}

		@Override
		public void onAdShow(String adInfo) throws RemoteException {

		}

		@Override
		public void onAdReward2(String data) throws RemoteException {

		}

		@Override
		public void onAdClick(String data) throws RemoteException {

		}
	}
}
