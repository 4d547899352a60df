/*
 * Sends a form-encoded POST built from getUploadBytesData and buffers the whole response into a
 * byte array, and also offers a file download path that fetches its URL with GET. Both go through
 * a HttpProxyRequest over OkHttpRequest, so requests may be retried on a mapped host. Streams are
 * copied in 4096-byte chunks and closed in reverse order of opening.
 */
package com.tormelin.download;

import android.content.Context;
import android.text.TextUtils;

import com.tormelin.common.ResultMessage;

import com.tormelin.commonlib.storage.StorageUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class HttpPostDownloadUtils extends DownloadFactory.DownloadUtils{
    /**
     * Content type sent with every POST body from getByteArrays.
     */
    public static final String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    private Context context;

    HttpRequest httpRequest;

    protected HttpPostDownloadUtils(Context context) {
        super(context);
        this.context = context;
        httpRequest = new HttpProxyRequest(new OkHttpRequest());
    }

    @Override
    public ResultMessage download(String url, String filePathName, boolean mDownloadEncryptFile) {
        ResultMessage returnMsg = new ResultMessage(-90);

        // An empty URL ends the call with NullPointerException, so the -9 code set here never
        // reaches the caller.
        if (TextUtils.isEmpty(url)) {
            returnMsg.setResultCode(-9);
            throw new NullPointerException("URL is null");
        }

        String saveFile = StorageUtils.getWritablePath(filePathName);
        File file = new File(saveFile);
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            parentDir.mkdirs();
        }
        boolean success = downloadFile(saveFile, url);
        // Unlike the GET variant, the code depends only on the copy completing, not on a separate
        // check that the file exists.
        returnMsg.setResultCode(success ? 0 : -9);
        return returnMsg;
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
            // Set only after the last chunk is written and flushed; any IOException leaves it
            // false and may leave a partial file at targetPath.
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

    public byte[] getByteArrays(String url) {
        InputStream is = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        try {
            is = httpRequest.post(url,UrlChecker.createHeaders(url),APPLICATION_X_WWW_FORM_URLENCODED, getUploadBytesData());
            bis = new BufferedInputStream(is);
            baos = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int len;
            while ((len = bis.read(b)) != -1) {
                baos.write(b, 0, len);
            }
            baos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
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
}
