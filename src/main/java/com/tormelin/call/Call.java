/*
 * Implements NetDataService by delegating to a DataPullover created on the main looper and to the
 * download helpers. Synchronous getters and the asynchronous pullData variants pass straight
 * through to the pullover's Nd methods. The asynchronous ones wrap the caller's PullDataListener
 * in an OnPullDataListener that drops the PullFlag and skips the callback when the listener is
 * null. Downloads use a GET downloader and report success only for a non-null result whose code is
 * 0.
 */
package com.tormelin.call;

import android.content.Context;
import android.os.Looper;

import com.tormelin.apilib.net.NetDataService;
import com.tormelin.apilib.net.PullDataListener;
import com.tormelin.apilib.parser.DataParser;
import com.tormelin.common.ResultMessage;
import com.tormelin.common.data.DataPullover;
import com.tormelin.common.data.OnPullDataListener;
import com.tormelin.common.data.PullHelper;
import com.tormelin.download.DownloadFactory;
import com.tormelin.download.DownloadHelper;

import java.util.concurrent.Future;

public class Call implements NetDataService{
	private DataPullover dataPullover;
	/**
	 * Shared by all instances and overwritten by each constructor that is given a non-null
	 * context. It stores the application context rather than the one passed in, so no Activity is
	 * held.
	 */
	public static Context baseContext;
	
	public Call(Context context) {
		this.dataPullover = new DataPullover(Looper.getMainLooper());
		// A null context leaves baseContext as an earlier instance set it, possibly still null.
		if(context != null)
			baseContext = context.getApplicationContext();
	}
	
	@Override
	public void destroy() {
		this.dataPullover.destroy();
	}
	
	@Override
	public <T> T getCacheData(String key, DataParser<T> parser) {
		return this.dataPullover.getCacheData(key, parser);
	}

	@Override
	public <T> T getData(String sessionName, String paramString, DataParser<T> parser) {
		return this.dataPullover.getNdData(sessionName, null, paramString, null, parser);
	}

	@Override
	public <T> T getData4Post(String path, String sessionName, byte[] postData,int requestedOrientation, DataParser<T> parser) {
		return this.dataPullover.getNdData4Post(path, sessionName, null, postData, parser);
	}

	@Override
	public String getDataPath(String url) {
		return this.dataPullover.getNdDataPath(url);
	}

	@Override
	public boolean getDownloadFile(String url,String path,int timeout) {
		boolean bo=false;
		// Same as the four-argument overload with append fixed to false; timeout is not passed on.
		ResultMessage resultMessage = DownloadHelper.getDownloadUtils(DownloadFactory.HttpType.get).download(url, path,false);
        if(resultMessage!=null && resultMessage.getResultCode()==0){
        	bo=true;
        }
		return bo;
	}

	@Override
	public <T> Future<?> pullData(String path, final PullDataListener pullDataListener, String sessionName, boolean slient, DataParser<T> parser) {
		// The second argument is passed as null; silent and parser go through unchanged.
		return this.dataPullover.pullNdData(path, null, sessionName, new OnPullDataListener<T>() {
			@Override
			public void onError(String pulledPath, int errorCode,
					DataPullover.PullFlag pullFlag) {
				if (pullDataListener != null)
					pullDataListener.onError(pulledPath, errorCode);
			}

			@Override
			public void onPulled(String pulledPath, T data,DataPullover.PullFlag pullFlag) {
				if (pullDataListener != null)
					pullDataListener.onPulled(pulledPath, data);
			}
		}, slient, parser);
	}

	@Override
	public <T> Future<?> pullData(String path, PullDataListener pullDataListener, DataParser<T> parser) {
		// Convenience overload with no session name and silent set to true.
		return pullData(path, pullDataListener, null, true, parser);
	}

	@Override
	public <T> Future<?> pullData4Post(String path, String sessionName, final PullDataListener<T> pullDataListener, byte[] postData,DataParser<T> parser) {
		return this.dataPullover.pullNdData4Post(path, sessionName, new OnPullDataListener<T>() {
					@Override
					public void onError(String pulledPath, int errorCode, DataPullover.PullFlag pullFlag) {
						if (pullDataListener != null)
							pullDataListener.onError(pulledPath, errorCode);
					}

					@Override
					public void onPulled(String pulledPath, T data,DataPullover.PullFlag pullFlag) {
						if (pullDataListener != null)
							pullDataListener.onPulled(pulledPath, data);
					}
				}, postData, parser);
	}

	@Override
	public void saveCache(byte[] data, String path) {
		PullHelper.asyncSaveNdData(data,path);
	}

	@Override
	public boolean getDownloadFile(String url, String path, 
			boolean append, int timeout) {
		boolean flag = false;
		ResultMessage resultMessage = DownloadHelper.getDownloadUtils(DownloadFactory.HttpType.get).download(url, path,append);
		if(resultMessage!=null && resultMessage.getResultCode()==0)
			flag = true;
		return flag;
	}
}
