/*
 * Binder IPC contract for ad callbacks with string payloads: a show, a failure, and a named event
 * with a description. Stub runs in the listening process and dispatches incoming transactions to
 * its abstract methods. Proxy2 turns calls on the caller's side into parcels sent through the
 * remote binder. Both sides must agree on the descriptor, each transaction code and the order of
 * strings in the parcel.
 */
package com.tormelin.advertise;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertiseListener extends IInterface {
    /**
     * Interface token written by every proxy call and checked by Stub; a mismatch makes
     * enforceInterface reject the parcel.
     */
    String DESCRIPTOR2 = "com.tormelin.advertise.IAdvertiseListener";

    void onAdEvent(String event, String description) throws RemoteException;

    void onAdShow2(String data) throws RemoteException;

    void onAdFailed(String description) throws RemoteException;


    public static abstract class Stub extends android.os.Binder implements com.tormelin.advertise.IAdvertiseListener {
		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION; renumbering one on only one side routes
		 * calls to the wrong method.
		 */
		static final int TRANSACTION_onAdShow = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onAdFailed = (IBinder.FIRST_CALL_TRANSACTION + 1);;
        static final int TRANSACTION_onAdEvent= (IBinder.FIRST_CALL_TRANSACTION + 2);

        /**
         * Registers this object under the descriptor so queryLocalInterface in the same process
         * returns it directly.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR2);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a Proxy2 that marshals each call.
         */
        public static com.tormelin.advertise.IAdvertiseListener asInterface(IBinder obj) {
            if ((obj==null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR2);
            if (((iin!=null)&&(iin instanceof com.tormelin.advertise.IAdvertiseListener))) {
                return ((com.tormelin.advertise.IAdvertiseListener)iin);
            }
            return new IAdvertiseListener.Stub.Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user call codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION are handled without it.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR2);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR2);
                    return true;
                }

                // Reads one string and delivers it to onAdShow2; writeNoException lets the
                // caller's readException return normally.
                case  TRANSACTION_onAdShow: {
                    String _arg0= data.readString();
                    onAdShow2(_arg0);
                    reply.writeNoException();
                    return true;
                }

				case TRANSACTION_onAdFailed: {
				    String _arg0 = data.readString();
					onAdFailed(_arg0);
					reply.writeNoException();
                    return true;
				}

				// Strings are read in the order the proxy wrote them: event first, then
				// description.
				case TRANSACTION_onAdEvent: {
				    String _arg0 = data.readString();
				    String _arg1 = data.readString();
					onAdEvent(_arg0,_arg1);
					reply.writeNoException();
                    return true;
				}

            }
            // Codes not matched above fall to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements com.tormelin.advertise.IAdvertiseListener {
            private android.os.IBinder mRemote;

            Proxy2(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR2;
            }

            @Override
            public void onAdEvent(String event, String description) throws RemoteException {
		            Parcel data = Parcel.obtain();
		            Parcel reply = Parcel.obtain();
		            try {
		                data.writeInterfaceToken(DESCRIPTOR2);
		                data.writeString(event);
		                data.writeString(description);
		                // Flags 0 makes transact synchronous, so this blocks until the listener's
		                // process has run onAdEvent. readException then rethrows any reported
		                // exception, and the finally block recycles both parcels even on failure.
		                mRemote.transact(Stub.TRANSACTION_onAdEvent, data, reply, 0);
		                reply.readException();
		            }
		            finally {
		                reply.recycle();
		                data.recycle();
		            }
		        }

            @Override
            public void onAdShow2(String adInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR2);
                    data.writeString(adInfo);
                    mRemote.transact(Stub.TRANSACTION_onAdShow, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

			@Override
			public void onAdFailed(String description) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR2);
					data.writeString(description);
					mRemote.transact(Stub.TRANSACTION_onAdFailed, data, reply, 0);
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
     * No-op listener whose asBinder returns null, so passing it through writeStrongInterface sends
     * a null binder.
     */
    public static class DefaultImpl implements com.tormelin.advertise.IAdvertiseListener {

        @Override
        public IBinder asBinder() {
            return null;
        }


        @Override 
        public void onAdShow2(String adInfo) throws RemoteException {

        }

		@Override 
        public void onAdFailed(String description) throws RemoteException {
			
		}

		@Override
		public void onAdEvent(String event, String description) throws RemoteException {

		}
    }
}
