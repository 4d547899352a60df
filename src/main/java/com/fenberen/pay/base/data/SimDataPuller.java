/*
 * Fetches the body of a URL as a string with one HTTP GET, applies HttpsConfig to the connection
 * before it is opened, and unzips the response when the server reports gzip encoding. Any
 * exception is printed and the method returns an empty string instead, so an empty result can mean
 * either an empty body or a failure.
 */
package com.fenberen.pay.base.data;

import android.text.TextUtils;

import com.tormelin.commonlib.utils.IoUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class SimDataPuller {
    public static String getString(String urlS) {
        String result = "";
        InputStream inputStream = null;
        try {
            // 创建URL对象
            URL url = new URL(urlS);
            // 通过URL对象，创建一个HttpURLConnection对象
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // HttpsConfig is applied before connect() so that whatever it sets on the connection
            // takes effect for this request.
            HttpsConfig.config(urlS, connection);
            // 设置网络连接时间
            connection.setConnectTimeout(30000);
            // 设置请求方法
            connection.setRequestMethod("GET");
            // 设置请求属性
            connection.setRequestProperty("Host", url.getHost());
            connection.setDoInput(true);
            // 打开连接端口
            connection.connect();

            // The Content-Encoding header picks the stream: only "gzip", in any letter case, is
            // wrapped in GZIPInputStream, and a null or any other value is read as is.
            String strGzip = connection.getContentEncoding();
            // 通过InputStream流 获取服务器信息
            if (!TextUtils.isEmpty(strGzip) && strGzip.toLowerCase().equalsIgnoreCase("gzip")) {
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }

            result = IoUtils.readString(inputStream);
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeQuietly also runs when an exception was thrown before the explicit close above.
            IoUtils.closeQuietly(inputStream);
        }
        return result;
    }
}
