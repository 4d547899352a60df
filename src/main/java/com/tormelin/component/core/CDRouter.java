/*
 * Static entry point over ARouter that builds PostcardWrapper route requests, injects fields,
 * looks up services and performs navigation. The builders differ only in which transition they
 * set. Each lookup or navigation call catches any Throwable, prints it and returns null, so
 * callers must handle a null result.
 */
package com.tormelin.component.core;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tormelin.component.core.service.AnalyticsAfService;
import com.tormelin.component.core.service.AnalyticsSaService;

public class CDRouter {
    public static final String SERVICE_ANALYTICS_AF = "/cdc_analytics_af/service";
    public static final String SERVICE_ANALYTICS_SA = "/cdc_analytics_sa/service";

    /**
     * Same as build(path, true), so the default transition is applied.
     */
    public static PostcardWrapper build(String path) {
        return CDRouter.build(path, true);
    }

    /**
     * When useDefaultTransition is false the wrapper is returned with no transition set, which
     * gives the same result as buildWithThemeAnim.
     */
    public static PostcardWrapper build(String path, boolean useDefaultTransition) {
        PostcardWrapper postcard = new PostcardWrapper(path);

        if (useDefaultTransition) {
            postcard.withDefaultTrans();
        }

        return postcard;
    }

    /**
     * Sets both transition values to 0 instead of applying the default transition.
     */
    public static PostcardWrapper buildWithoutAnim(String path) {
        return new PostcardWrapper(path).withTransition(0, 0);
    }


    public static PostcardWrapper buildWithThemeAnim(String path) {
        return new PostcardWrapper(path);
    }

    /**
     * Builds from a full Uri and sets no transition.
     */
    public static PostcardWrapper build(Uri url) {
        return new PostcardWrapper(url);
    }

    public static void inject(Object thiz) {
        ARouter.getInstance().inject(thiz);
    }

    /**
     * A missing or failing provider yields null instead of an exception, and both analytics
     * getters below pass that null on to their callers.
     */
    @Nullable
    public static <T> T getService(Class<? extends T> service) {
        try {
            return ARouter.getInstance().navigation(service);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static AnalyticsAfService getAnalyticsAfService() {
        return CDRouter.getService(AnalyticsAfService.class);
    }

    @Nullable
    public static AnalyticsSaService getAnalyticsSaService() {
        return CDRouter.getService(AnalyticsSaService.class);
    }

    @Nullable
    public static Object navigation(String path) {
        try {
            return ARouter.getInstance().build(path).navigation();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The wrapper is unwrapped inside the try block, so a null postcardWrapper also ends in a
     * printed stack trace and a null return.
     */
    @Nullable
    public static Object navigation(Context context, PostcardWrapper postcardWrapper, int requestCode,
                                    NavigationCallback callback) {
        try {
            return ARouter.getInstance()
                    .navigation(context, postcardWrapper.getPostcard(), requestCode, callback);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
