/*
 * Binder interface for reading and writing an ad's unit id, type and state across processes.
 * Stub.asInterface returns the local object when the binder lives in this process and otherwise
 * wraps it in RemoteProxy, which marshals each call into a Parcel under a numbered transaction
 * code. Stub.onTransact reverses that, dispatching codes 1 to 6 to the implementing methods.
 * EmptyAdvertise implements every method as a no-op returning zero or null.
 */
package com.tormelin.advertise;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAdvertise extends IInterface {
    /**
     * Interface token written first in every call and checked by onTransact; both sides must use
     * the same string.
     */
    String DESCRIPTOR = "com.tormelin.advertise.IAdvertise";

    public static abstract class Stub extends Binder implements IAdvertise {
        /**
         * Client-side proxy: each method obtains two Parcels, writes the token and arguments,
         * transacts with flags 0 (a blocking call), and reads any remote exception before the
         * result.
         */
        private static class RemoteProxy implements IAdvertise {
            private IBinder remote;

            RemoteProxy(IBinder remoteBinder) {
                this.remote = remoteBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void setState(int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAdvertise.DESCRIPTOR);
                    _data.writeInt(state);
                    // Code 6 must match TRANSACTION_setState and case 6 in onTransact; the two
                    // sides are paired by number only.
                    this.remote.transact(6, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote with writeException; a
                    // successful reply starts with writeNoException.
                    _reply.readException();
                } finally {
                    // Recycled in finally so both pooled Parcels return even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int getAdType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAdvertise.DESCRIPTOR);
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    // The result is read after the exception header, matching the reply order in
                    // onTransact.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getAdUnitId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAdvertise.DESCRIPTOR);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setAdUnitId(String adUnitId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAdvertise.DESCRIPTOR);
                    _data.writeString(adUnitId);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return IAdvertise.DESCRIPTOR;
            }

            public int getState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAdvertise.DESCRIPTOR);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void setAdType(int _type) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IAdvertise.DESCRIPTOR);
                    _data.writeInt(_type);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes each proxy method sends; onTransact switches on the same literal numbers, so
         * changing one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_getAdType = 5;
        static final int TRANSACTION_getAdUnitId = 1;
        static final int TRANSACTION_getState = 3;
        static final int TRANSACTION_setAdType = 4;
        static final int TRANSACTION_setAdUnitId = 2;
        static final int TRANSACTION_setState = 6;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it within the
            // same process.
            attachInterface(this, IAdvertise.DESCRIPTOR);
        }

        public static IAdvertise asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IAdvertise.DESCRIPTOR);
            // No local object, or one of another type, means the binder is remote, so calls go
            // through the proxy.
            if (iin == null || !(iin instanceof IAdvertise)) {
                return new RemoteProxy(obj);
            }
            return (IAdvertise) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 16777215 are the user call range; their interface token is checked, and
            // enforceInterface throws on a mismatch.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(IAdvertise.DESCRIPTOR);
            }
            switch (code) {
                // Descriptor query from the framework; its code lies above the user range, so no
                // token is checked for it.
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(IAdvertise.DESCRIPTOR);
                    return true;
                case 1:
                    String _result = getAdUnitId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case 2:
                    // Arguments are read in the same order the proxy wrote them.
                    setAdUnitId(data.readString());
                    reply.writeNoException();
                    return true;
                case 3:
                    int _result2 = getState();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 4:
                    setAdType(data.readInt());
                    reply.writeNoException();
                    return true;
                case 5:
                    int _result3 = getAdType();
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case 6:
                    setState(data.readInt());
                    reply.writeNoException();
                    return true;
                // Unknown codes fall back to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Setters do nothing, getters return 0 or null, and asBinder returns null.
     */
    public static class EmptyAdvertise implements IAdvertise {
        public IBinder asBinder() {
            return null;
        }

        public void setState(int state) throws RemoteException {
        }

        public int getAdType() throws RemoteException {
            return 0;
        }

        public String getAdUnitId() throws RemoteException {
            return null;
        }

        public void setAdUnitId(String adUnitId) throws RemoteException {
        }

        public int getState() throws RemoteException {
            return 0;
        }

        public void setAdType(int adType) throws RemoteException {
        }
    }

    String getAdUnitId() throws RemoteException;

    void setAdUnitId(String adUnitId) throws RemoteException;

    int getState() throws RemoteException;

    int getAdType() throws RemoteException;

    void setAdType(int adType) throws RemoteException;

    void setState(int state) throws RemoteException;
}
