/*
 * OkHttp interceptor that strips the per-request timeout headers, applies their timeouts to the
 * chain and adds a REQUEST_TIME header to the response. The headers are removed only on a new
 * builder, so the chain passed to setTimeoutByHeader still carries the original request with them.
 * In debug builds it logs the total elapsed time, the network duration and the chain's effective
 * timeouts.
 */
package app.http

import com.tormelin.extend.HeaderKey
import com.tormelin.extend.setTimeoutByHeader
import com.tormelin.net.app.NetInit
import com.tormelin.net.utils.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 *
 * 计算请求时间
 *
 */
class RequestTimeInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startTime = System.currentTimeMillis()
        val builder = request.newBuilder()
        //删除到业务层加入的header信息
        builder.removeHeader(HeaderKey.CONNECTTIMEOUTMILLIS.name)
        builder.removeHeader(HeaderKey.READTIMEOUTMILLIS.name)
        builder.removeHeader(HeaderKey.WRITETIMEOUTMILLIS.name)
        val chainTemp = setTimeoutByHeader(chain)

        // Proceeds on chainTemp so the adjusted timeouts govern this call.
        val response: Response = chainTemp.proceed(builder.build())

        val completeTime = System.currentTimeMillis() - startTime

        // Uses OkHttp's send and receive timestamps, so time spent in other interceptors is
        // excluded; for example, sent at 1000 and received at 1250 gives 250.
        val durationTime = response.receivedResponseAtMillis - response.sentRequestAtMillis
        if (NetInit.isDebug()) {
            Logger.logDefaultTag(">>>>>>>>>>>>>result>>>>>>>>>RequestTimeInterceptor after chain.proceed " +
                    "completeTime:$completeTime durationTimeMills:$durationTime" +
                    " chain.connectTimeoutMillis:${chainTemp.connectTimeoutMillis()} " +
                    "chain.readTimeoutMillis:${chainTemp.readTimeoutMillis()} " +
                    "chain.writeTimeoutMillis:${chainTemp.writeTimeoutMillis()}")
        }
         // REQUEST_TIME carries the network duration, not completeTime.
         return response.newBuilder().header("REQUEST_TIME", durationTime.toString()).build()
    }
}
