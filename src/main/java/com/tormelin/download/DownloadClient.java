/*
 * Binder IPC contract through which a download side pushes per-item events (progress, rate, sizes,
 * start, pause, wait, delete, error, completion) and a no-argument refresh to a client, possibly
 * in another process. The sender calls methods on a Proxy, which writes an interface token and the
 * arguments into a Parcel and transacts with a numeric code. On the receiving process,
 * Stub.onTransact checks the token, reads the arguments back in the same order and calls the
 * abstract method a subclass implements. asInterface picks between the local Stub and a Proxy. The
 * Proxy's write order and codes and the Stub's read order and constants must agree exactly.
 */
package com.tormelin.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadClient extends IInterface
{

	public abstract static class Stub extends Binder implements DownloadClient
	{

		/**
		 * Written by every Proxy call as the interface token and checked by enforceInterface on
		 * the Stub side; also the key attachInterface and queryLocalInterface use to find an
		 * in-process object.
		 */
		private static final String DESCRIPTOR = "com.tormelin.download.DownloadClient";
		/**
		 * Proxy methods write these codes as literal numbers rather than through the constants, so
		 * renumbering one here must be mirrored in the matching Proxy method.
		 */
		static final int TRANSACTION_setProcessView = 1;
		static final int TRANSACTION_notifyDataView = 2;
		static final int TRANSACTION_deleteItemView = 3;
		static final int TRANSACTION_pauseItemView = 4;
		static final int TRANSACTION_startItemView = 5;
		static final int TRANSACTION_waitItemView = 6;
		static final int TRANSACTION_setDownloadRateView = 7;
		static final int TRANSACTION_setDownloadSize = 8;
		static final int TRANSACTION_onItemError = 9;
		static final int TRANSACTION_completeTask = 10;

		public Stub()
		{
			// Registering this object under DESCRIPTOR lets queryLocalInterface return it
			// directly, which asInterface uses to skip marshalling in the same process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Client-side forwarder: each method marshals its arguments and blocks on mRemote.transact
		 * until the remote onTransact finishes.
		 */
		private static class Proxy
		  implements DownloadClient
		{

			@Override
			public void completeTask(int iSessionID, String strUrl)
			  throws RemoteException
			{
				// Two pooled parcels are used: "data" carries the arguments and "reply"
				// receives the reply. Both are returned to the pool in finally, even when transact
				// throws.
				Parcel data = Parcel.obtain();
				android.os.Parcel reply = Parcel.obtain();
				try
				{
				  int code;
				  // Token, then session id, then URL: the TRANSACTION_completeTask branch of
				  // onTransact reads them in this order.
				  data.writeInterfaceToken(DESCRIPTOR);
				  data.writeInt(iSessionID);
				  data.writeString(strUrl);
				  code = 10;
				  // Flags 0 makes this a two-way call, so the caller waits for the reply Parcel to
				  // be filled.
				  mRemote.transact(code, data, reply, 0);
				  // Rethrows an exception recorded in the reply; a Stub branch that completes
				  // writes writeNoException, so this returns normally.
				  reply.readException();
				  return;
				}
				finally
				{
				  reply.recycle();
				  data.recycle();
				}
			}

			@Override
			public void deleteItemView(int iSessionID, String strUrl)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				android.os.Parcel reply = Parcel.obtain();
				try
				{
				  int code;
				  data.writeInterfaceToken(DESCRIPTOR);
				  data.writeInt(iSessionID);
				  data.writeString(strUrl);
				  // Same layout as completeTask, only the code differs; 3 must equal
				  // TRANSACTION_deleteItemView.
				  code = 3;
				  mRemote.transact(code, data, reply, 0);
				  reply.readException();
				  return;
				}
				finally
				{
				  reply.recycle();
				  data.recycle();
				}
			}

			@Override
			public void notifyDataView()
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				android.os.Parcel reply = Parcel.obtain();
				try
				{
				  int code;
				  data.writeInterfaceToken(DESCRIPTOR);
				  // Only the interface token is sent; the Stub branch for code 2 reads no
				  // arguments.
				  code = 2;
				  mRemote.transact(code, data, reply, 0);
				  reply.readException();
				  return;
				}
				finally
				{
				  reply.recycle();
				  data.recycle();
				}
			}

			@Override
			public void onItemError(int iSessionID, String strUrl)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				android.os.Parcel reply = Parcel.obtain();
				try
				{
				  int code;
				  data.writeInterfaceToken(DESCRIPTOR);
				  data.writeInt(iSessionID);
				  data.writeString(strUrl);
				  code = 9;
				  mRemote.transact(code, data, reply, 0);
				  reply.readException();
				  return;
				}
				finally
				{
				  reply.recycle();
				  data.recycle();
				}
			}

			@Override
			public void pauseItemView(int iSessionID, String strUrl)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				android.os.Parcel reply = Parcel.obtain();
				try
				{
				  int code;
				  data.writeInterfaceToken(DESCRIPTOR);
				  data.writeInt(iSessionID);
				  data.writeString(strUrl);
				  code = 4;
				  mRemote.transact(code, data, reply, 0);
				  reply.readException();
				  return;
				}
				finally
				{
				  reply.recycle();
				  data.recycle();
				}
			}

			@Override
			public void setDownloadRateView(int iSessionID, String strUrl, long lDownloadRate)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				android.os.Parcel reply = Parcel.obtain();
				try
				{
				  int code;
				  data.writeInterfaceToken(DESCRIPTOR);
				  data.writeInt(iSessionID);
				  data.writeString(strUrl);
				  // The rate goes after the URL as a long; the Stub reads it with readLong in that
				  // position.
				  data.writeLong(lDownloadRate);
				  code = 7;
				  mRemote.transact(code, data, reply, 0);
				  reply.readException();
				  return;
				}
				finally
				{
				  reply.recycle();
				  data.recycle();
				}
			}

			@Override
			public void setDownloadSize(int iSessionID, String strUrl, long ldownSize, long lTotalSize)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				android.os.Parcel reply = Parcel.obtain();
				try
				{
				  int code;
				  data.writeInterfaceToken(DESCRIPTOR);
				  data.writeInt(iSessionID);
				  data.writeString(strUrl);
				  // Downloaded size precedes total size; swapping these two writes would swap the
				  // values the receiver sees, since both are longs and nothing else tells them
				  // apart.
				  data.writeLong(ldownSize);
				  data.writeLong(lTotalSize);
				  code = 8;
				  mRemote.transact(code, data, reply, 0);
				  reply.readException();
				  return;
				}
				finally
				{
				  reply.recycle();
				  data.recycle();
				}
			}

			@Override
			public void setProcessView(int iSessionID, String strUrl, int iProcess)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				android.os.Parcel reply = Parcel.obtain();
				try
				{
				  int code;
				  data.writeInterfaceToken(DESCRIPTOR);
				  data.writeInt(iSessionID);
				  data.writeString(strUrl);
				  // Progress is sent as an int after the URL, matching readInt in the
				  // TRANSACTION_setProcessView branch.
				  data.writeInt(iProcess);
				  code = 1;
				  mRemote.transact(code, data, reply, 0);
				  reply.readException();
				  return;
				}
				finally
				{
				  reply.recycle();
				  data.recycle();
				}
			}

			@Override
			public void startItemView(int iSessionID, String strUrl)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				android.os.Parcel reply = Parcel.obtain();
				try
				{
				  int code;
				  data.writeInterfaceToken(DESCRIPTOR);
				  data.writeInt(iSessionID);
				  data.writeString(strUrl);
				  code = 5;
				  mRemote.transact(code, data, reply, 0);
				  reply.readException();
				  return;
				}
				finally
				{
				  reply.recycle();
				  data.recycle();
				}
			}

			@Override
			public void waitItemView(int iSessionID, String strUrl)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				android.os.Parcel reply = Parcel.obtain();
				try
				{
				  int code;
				  data.writeInterfaceToken(DESCRIPTOR);
				  data.writeInt(iSessionID);
				  data.writeString(strUrl);
				  code = 6;
				  mRemote.transact(code, data, reply, 0);
				  reply.readException();
				  return;
				}
				finally
				{
				  reply.recycle();
				  data.recycle();
				}
			}

			@Override
			public IBinder asBinder(){
			    // Returns the wrapped remote binder, not this Proxy.
			    return mRemote;
			}

			public String getInterfaceDescriptor()
			{
			    return DESCRIPTOR;
			}
			
			private IBinder mRemote;

			Proxy(IBinder ibinder)
			{
			    mRemote = ibinder;
			}
		}

		

		/**
		 * A null binder gives null; a binder living in this process returns the registered Stub
		 * itself, so calls run directly; any other binder is wrapped in a new Proxy.
		 */
		public static DownloadClient asInterface(IBinder ibinder){
			if(ibinder==null)
			    return null;
			IInterface iinterface = ibinder.queryLocalInterface(DESCRIPTOR);
			if(iinterface!=null && (iinterface instanceof DownloadClient))
			    return (DownloadClient)iinterface;
			else
			    return new Proxy(ibinder);
		}

		@Override
		public IBinder asBinder(){
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// Codes without a case go to Binder.onTransact; INTERFACE_TRANSACTION answers with the
			// descriptor so a caller can check what this binder implements.
			switch(code){
			  default:{
				  return super.onTransact(code, data, reply, flags);
			  }
			  case INTERFACE_TRANSACTION:{
				  reply.writeString(DESCRIPTOR);
				  return true;
			  }
			  case TRANSACTION_setProcessView:{
				  // enforceInterface throws if the incoming token is not DESCRIPTOR, so a parcel
				  // from a different interface never reaches setProcessView.
				  data.enforceInterface(DESCRIPTOR);
				  int sessionId=data.readInt();
				  String url=data.readString();
				  int process=data.readInt();
				  setProcessView(sessionId, url, process);
				  // Written after the call returns so the Proxy's readException finds a
				  // no-exception marker.
				  reply.writeNoException();
				  return true;
			  }
			  case TRANSACTION_notifyDataView:{
				  data.enforceInterface(DESCRIPTOR);
				  notifyDataView();
				  reply.writeNoException();
				  return true;
			  }
			  case TRANSACTION_deleteItemView:{
				  data.enforceInterface(DESCRIPTOR);
				  int sessionId=data.readInt();
				  String url=data.readString();
				  deleteItemView(sessionId, url);
				  reply.writeNoException();
				  return true;
			  }
			  case TRANSACTION_pauseItemView:{
				  data.enforceInterface(DESCRIPTOR);
				  int sessionId=data.readInt();
				  String url=data.readString();
				  pauseItemView(sessionId, url);
				  reply.writeNoException();
				  return true;
			  }
			  case TRANSACTION_startItemView:{
				  data.enforceInterface(DESCRIPTOR);
				  int sessionId=data.readInt();
				  String url=data.readString();
				  startItemView(sessionId, url);
				  reply.writeNoException();
				  return true;
			  }
			  case TRANSACTION_waitItemView:{
				  data.enforceInterface(DESCRIPTOR);
				  int sessionId=data.readInt();
				  String url=data.readString();
				  waitItemView(sessionId, url);
				  reply.writeNoException();
				  return true;
			  }
			  case TRANSACTION_setDownloadRateView:{
				  data.enforceInterface(DESCRIPTOR);
				  int sessionId=data.readInt();
				  String url=data.readString();
				  long downloadRate=data.readLong();
				  setDownloadRateView(sessionId, url, downloadRate);
				  reply.writeNoException();
				  return true;
			  }
			  case TRANSACTION_setDownloadSize:{
				  data.enforceInterface(DESCRIPTOR);
				  int sessionId=data.readInt();
				  String url=data.readString();
				  // Reads the two longs in the order the Proxy wrote them: downloaded size first,
				  // then total.
				  long downSize=data.readLong();
				  long totalSize=data.readLong();
				  setDownloadSize(sessionId, url, downSize, totalSize);
				  reply.writeNoException();
				  return true;
			  }
			  case TRANSACTION_onItemError:{
				  data.enforceInterface(DESCRIPTOR);
				  int sessionId=data.readInt();
				  String url=data.readString();
				  onItemError(sessionId, url);
				  reply.writeNoException();
				  return true;
			  }
			  case TRANSACTION_completeTask:{
				  data.enforceInterface(DESCRIPTOR);
				  int sessionId=data.readInt();
				  String url=data.readString();
				  completeTask(sessionId, url);
				  reply.writeNoException();
				  return true;
			 }		  
		   }
		}	
	}

	/**
	 * These abstract methods are implemented by a Stub subclass on the receiving side and by Proxy
	 * on the sending side.
	 */
	public abstract void completeTask(int iSessionID, String strUrl) throws RemoteException;

	public abstract void deleteItemView(int iSessionID, String strUrl) throws RemoteException;

	public abstract void notifyDataView() throws RemoteException;

	public abstract void onItemError(int iSessionID, String strUrl) throws RemoteException;

	public abstract void pauseItemView(int iSessionID, String strUrl) throws RemoteException;

	public abstract void setDownloadRateView(int iSessionID, String strUrl, long lDownloadRate) throws RemoteException;

	public abstract void setDownloadSize(int iSessionID, String strUrl, long ldownSize, long lTotalSize) throws RemoteException;

	public abstract void setProcessView(int iSessionID, String strUrl, int iProcess) throws RemoteException;

	public abstract void startItemView(int iSessionID, String strUrl) throws RemoteException;
	
	public abstract void waitItemView(int iSessionID, String strUrl) throws RemoteException;
}
