/*
 * Decides from request headers whether the JWT and token checks apply, and leaves both the
 * data-request test and unauthorized handling to subclasses. Each check needs isDataRequest() to
 * be true and a non-empty DATACLASS header. When both hold, an explicit CHECKJWT or CHECKTOKEN
 * header overrides the default of true.
 */
package app.http

import okhttp3.Headers
import okhttp3.Request

/**
 *
 *  TOKEN校验
 *
 */
abstract class JwtHeaderChecker {
    /**
     * token JWT检查
     */
    fun isJwtCheckEnabled(headers: Headers): Boolean {
        // 只针对后台请求
        if (isDataRequest()) {
            if (!headers.get("DATACLASS").isNullOrEmpty()) {
                // 请求侧有没有携带鉴权校验信息头
                headers.get("CHECKJWT")?.let {
                    // toBoolean is true only for "true" ignoring case, so any other header value
                    // turns the check off.
                    return it.toBoolean()
                }
                return true
            }
        }
        return false
    }
    /**
     * token 是否需要检查
     */
    fun isTokenCheckEnabled(headers: Headers): Boolean {
        if (isDataRequest()) {
            if (!headers.get("DATACLASS").isNullOrEmpty()) {
                // 请求侧有没有携带鉴权校验信息头
                headers.get("CHECKTOKEN")?.let {
                    return it.toBoolean()
                }
                return true
            }
        }
        return false
    }

    /**
     * 是否是后台数据请求
     */
    abstract fun isDataRequest():Boolean

    abstract fun handleUnauthorized(httpCode: Any?, requestBuilder: Request.Builder, isApplyHttpBack: Boolean): Boolean

}
