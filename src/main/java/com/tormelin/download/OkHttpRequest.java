/*
 * Sends GET or POST requests through the shared OkHttp client from OkhttpManager and returns the
 * response body as a stream. get and post both build a Request with createRequest, and open then
 * runs it synchronously; a successful response gives its byte stream, and any other status becomes
 * a ConnectException carrying the status code, a JSON summary and the URL.
 */
package com.tormelin.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequest  implements HttpRequest{
	public final static String TAG="OkHttpRequest";
	@Override
	public InputStream get(String url, Map<String, String> headers) throws IOException{
		return open(createRequest(url, headers));
	}
	@Override
	public InputStream post(String url, Map<String, String> headers, String contentType, byte[] bytes) throws IOException{
		// A null payload is sent as an empty body, so the request is still a POST and does not
		// fall back to GET.
		return open(createRequest(url,headers, RequestBody.create(MediaType.parse(contentType),bytes==null? "".getBytes(): bytes)));
	}

	private Request createRequest(String url, Map<String, String> headers){
		return createRequest(url,headers,null);
	}
	
	private static Response execute(final OkHttpClient client,
			final Request request) throws IOException {
			return client.newCall(request).execute();
	}
	private InputStream open(Request request) throws IOException{
		Response res;
		res  = execute(OkhttpManager.getInstance().getOkHttpClient(),request);
		if(res!=null && res.isSuccessful()){
			// The stream stays tied to the live response, so the caller must close it to release
			// the connection.
			return res.body().byteStream();
		}
		int statusCode= res==null? -1:res.code();
		String reason= res==null? "":res.message();
		String body=res.body().string();
		Map<String,String> msg= new HashMap<String,String>();
		msg.put("message", reason);
		if( !TextUtils.isEmpty(body)){
			msg.put("boby", body);	
		}
		// The reason becomes a JSON object with the key message, plus the key boby only when the
		// error body is non-empty; a 404 with an empty body gives just the message entry.
		reason=JSON.toJSONString(msg);
		throw new ConnectException(statusCode,reason,request.url().toString());
	}
    
    private Request createRequest(String url, Map<String, String> headers, RequestBody body) {
        HttpUrl httpUrl = HttpUrl.get(url);
        Request.Builder builder=new Request.Builder();

        // A non-null body is what selects POST, and the two-argument createRequest passes null, so
        // it always builds a GET.
        if (body !=null )
            builder.post(body);
        else
            builder.get();
        
        builder.headers(Headers.of(headers));
        return builder.url(httpUrl).build();
    }
    
}
