package com.tormelin.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.a0;
import okhttp3.b0;
import okhttp3.c0;
import okhttp3.s;
import okhttp3.t;
import okhttp3.v;
import okhttp3.z;

/**
 * Turns each request into a stream of the response body, or throws ConnectException carrying
 * status, reason and URL when the response is not successful.
 */
public class OkHttpRequest  implements HttpRequest{
	public final static String TAG="OkHttpRequest";
	@Override
	public InputStream get(String url, Map<String, String> headers) throws IOException{
		return open(createRequest(url, headers));
	}
	@Override
	public InputStream post(String url, Map<String, String> headers, String contentType, byte[] bytes) throws IOException{
		// A null payload is sent as an empty body, so a POST always carries a body of the given
		// content type.
		return open(createRequest(url,headers, b0.a(v.b(contentType),bytes==null? "".getBytes(): bytes)));
	}

	private a0 createRequest(String url, Map<String, String> headers){
		return createRequest(url,headers,null);
	}
	
	private static c0 execute(final z client,
			final a0 request) throws IOException {
			return client.a(request).execute();
	}
	private InputStream open(a0 request) throws IOException{
		c0 res;
		res  = execute(OkhttpManager.getInstance().getOkHttpClient(),request);
		// On success the caller owns the returned body stream and must close it to release the
		// response.
		if(res!=null && res.Q()){
			return res.z().a();
		}
		// -1 is the status reported when no response object exists.
		int statusCode= res==null? -1:res.G();
		String reason= res==null? "":res.R();
		String body=res.z().r();
		Map<String,String> msg= new HashMap<String,String>();
		msg.put("message", reason);
		if( !TextUtils.isEmpty(body)){
			// The key is spelled "boby" here; anything that reads this JSON has to use that exact
			// key.
			msg.put("boby", body);	
		}
		reason=JSON.toJSONString(msg);
		throw new ConnectException(statusCode,reason,request.n().toString());
	}
    
    /**
     * A null body builds a GET request; a non-null body builds a POST.
     */
    private a0 createRequest(String url, Map<String, String> headers, b0 body) {
        t httpUrl = t.f(url);
        a0.a_2 builder=new a0.a_2();

        if (body !=null )
            builder.c(body);
        else
            builder.c();
        
        builder.a(s.a(headers));
        return builder.b(httpUrl).a();
    }
    
}
