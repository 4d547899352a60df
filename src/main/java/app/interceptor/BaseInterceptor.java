package app.interceptor;

import okhttp3.u_2;

/**
 * Declares nothing itself; concrete subclasses implement every abstract member of u_2.
 */
public abstract class BaseInterceptor implements u_2 {
}
