// Stand-in for Reword (dev.b3nedikt.reword:reword, not served by Maven Central): the ViewPump
// interceptor through which Reword sees every inflated view and its attributes.
package dev.b3nedikt.reword;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

public final class RewordInterceptor implements Interceptor {

    public static final RewordInterceptor INSTANCE = new RewordInterceptor();

    private RewordInterceptor() {
    }

    @Override
    public InflateResult intercept(Chain chain) {
        InflateResult result = chain.proceed(chain.request());
        Reword.onViewInflated(result.view(), result.attrs());
        return result;
    }
}
