/*
 * Downloads a URL over HTTP GET, either into a file under the writable storage path or into an
 * in-memory byte array, and can also probe whether a URL answers successfully. Both download paths
 * read through a HttpProxyRequest wrapped around OkHttpRequest, so a failed request may be retried
 * against a mapped host. getConnectData uses the shared OkHttp client directly and gets no retry.
 * Streams are copied in 4096-byte chunks and closed in reverse order of opening through the
 * inherited close helpers.
 */
package com.tormelin.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tormelin.common.ResultMessage;

import com.tormelin.commonlib.storage.StorageUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpGetDownloadUtils extends DownloadFactory.DownloadUtils{
    private Context context;
    /**
     * Every request from getByteArrays and downloadFile goes through this proxy, which returns the
     * body stream for the caller to read and close.
     */
    HttpRequest httpRequest;

    protected HttpGetDownloadUtils(Context context) {
        super(context);
        this.context = context;
        httpRequest = new HttpProxyRequest(new OkHttpRequest());
    }

    @Override
    public ResultMessage download(String url, String filePathName, boolean mDownloadEncryptFile) {
        ResultMessage returnMsg = new ResultMessage(-90);
        if (TextUtils.isEmpty(url)) {
            Log.e("HttpGetDownloadUtils", "URL is null");
            returnMsg.setResultCode(-9);
        } else {
            // The path is resolved before the parent directories are created, so the directories
            // made belong to the writable path rather than to filePathName as given.
            String savePath = StorageUtils.getWritablePath(filePathName);
            File saveFile = new File(savePath);
            if (!saveFile.exists()) {
                saveFile.getParentFile().mkdirs();
            }
            boolean success = downloadFile(savePath, url);
            // Result code 0 needs both a completed copy and the file on disk; a failed copy gives
            // -9 even if a partial file was left behind.
            returnMsg.setResultCode(saveFile.exists() && success ? 0 : -9);
        }
        return returnMsg;
    }

    public byte[] getByteArrays(String url) {
        InputStream is = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        try {
            is = httpRequest.get(url,UrlChecker.createHeaders(url));
            bis = new BufferedInputStream(is);
            baos = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int len = 0;
            // The whole body is buffered in memory, so the returned array is as large as the
            // response.
            while ((len = bis.read(b)) != -1) {
                baos.write(b, 0, len);
            }
            baos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // On an IOException, the configured net error listener, if any, is given the URL and
            // cause, and null is returned instead of a partial array.
            if (NetConfigInitiator.getInstance().getNetErrorListener() != null) {
                NetConfigInitiator.getInstance().getNetErrorListener().onNetError(url, e);
            }
            return null;
        } finally {
            closeOs(baos);
            closeIs(bis);
            closeIs(is);
        }
    }

    public int getConnectData(String url) {
        OkHttpClient mOkHttpClient = OkhttpManager.getInstance().getOkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        Response response = null;
        try {
            response = mOkHttpClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            boolean successful = response.isSuccessful();
            response.close();
            // isSuccessful covers every 2xx status, so a 204 reply is also reported as 200; any
            // other status or a failed call gives -1.
            if (successful) {
                return 200;
            }
        }
        return -1;
    }

    private boolean downloadFile(String targetPath, String url) {
        InputStream is = null;
        BufferedInputStream bis = null;
        OutputStream os = null;
        boolean downLoad = false;
        try {
            is = httpRequest.get(url,UrlChecker.createHeaders(url));
            bis = new BufferedInputStream(is);
            os = new FileOutputStream(targetPath);
            int len = 0;
            byte[] buf = new byte[4096];
            while ((len = bis.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
            downLoad = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeOs(os);
            closeIs(bis);
            closeIs(is);
        }
        return downLoad;
    }
}
