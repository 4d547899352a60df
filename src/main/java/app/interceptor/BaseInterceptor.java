package app.interceptor;

import okhttp3.Interceptor;

/**
 * Declares nothing itself; concrete subclasses implement every abstract member of Interceptor.
 */
public abstract class BaseInterceptor implements Interceptor {
}
