/*
 * Static entry point that wires the dynamic resources together. A list of hooks wraps contexts and
 * Resources in registration order on top of the string library's wrapper, while init configures
 * the locale, auto-size scaling, view handlers and the ViewPump inflation interceptors.
 * attachContext and getWrappedResources return null below minSdkVersion, so the caller keeps its
 * own objects there. changeLocale swaps the strings and refreshes every hook.
 */
package com.tormelin.resource.dynamic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.resource.dynamic.auto_size.AutoSizeInflater;
import com.tormelin.resource.dynamic.auto_size.AutoSizeListener;
import com.tormelin.resource.dynamic.auto_size.AutoSizeManager;

import dev.b3nedikt.restring.Restring;
import dev.b3nedikt.reword.Reword;
import dev.b3nedikt.reword.RewordInterceptor;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.ViewInflatedListener;
import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class DynamicResourceManager {
    /**
     * Shared and unsynchronized; in this class it is only appended to. Each hook wraps the result
     * of the previous one, so the last registered hook is outermost.
     */
    static List<DynamicResourceHook> wrappers = new ArrayList<>();
    static int minSdkVersion = Build.VERSION_CODES.JELLY_BEAN;

    public static void addWrapper(DynamicResourceHook wrapper) {
        wrappers.add(wrapper);
    }

    /**
     * Activity-style contexts also get the ViewPump wrapper as the outermost layer, so inflation
     * passes through the interceptors registered in init.
     */
    public static Context wrapContext(Context base) {
        Context result = Restring.wrapContext(base);
        if (wrappers.size() > 0) {
            for (DynamicResourceHook wrapper : wrappers) {
                result = wrapper.wrapContext(result);
            }
        }
        return ViewPumpContextWrapper.wrap(result);
    }

    /**
     * Unlike wrapContext, the application context is not ViewPump-wrapped, and wrapping starts
     * from the application's base context rather than the application itself.
     */
    public static Context wrapApplicationContext(Application application) {
        Context base = Restring.wrapContext(application.getBaseContext());

        Context result = base;

        if (wrappers.size() > 0) {
            for (DynamicResourceHook wrapper : wrappers) {
                result = wrapper.wrapContext(result);
            }
        }

        return result;
    }

    /**
     * Returns null when the SDK is below the minimum, or after logging when wrapping throws; the
     * caller must then use the unwrapped context.
     */
    public static Context attachContext(Context base) {

        if (Build.VERSION.SDK_INT < minSdkVersion) {
            return null;
        }

        Context result = null;

        try {
            if (base instanceof Application) {
                result = wrapApplicationContext((Application) base);
            } else {
                result = wrapContext(base);
            }

        } catch (Exception e) {
            DynamicUtils.logError(e);
        }

        return result;
    }

    /**
     * Each hook clears its own caches; changeLocale calls this after the string repository is
     * emptied.
     */
    public static void resetHooks() {
        for (DynamicResourceHook wrapper : wrappers) {
            wrapper.refresh();
        }
    }

    /**
     * Duplicates collapse, e.g. setOf("a", "b", "a") has two elements; passing no values gives an
     * empty set.
     */
    public static <T> Set<T> setOf(T... values) {

        Set<T> result = new HashSet<>();

        for (T value : values) {
            result.add(value);
        }

        return result;
    }

    /**
     * Same layering as for contexts: string wrapping first, then each hook in list order. Null
     * means keep the original Resources.
     */
    public static Resources getWrappedResources(Context context) {

        if (Build.VERSION.SDK_INT < minSdkVersion) {
            return null;
        }

        try {
            Resources result = Restring.wrapResources(context, context.getResources());
            if (wrappers.size() > 0) {
                for (DynamicResourceHook wrapper : wrappers) {
                    result = wrapper.wrapResources(result);
                }
            }
            return result;
        } catch (Exception e) {
            DynamicUtils.logError(e);
        }

        return null;
    }

    private static boolean initialized = false;

    /**
     * Each call adds another DynamicResourceFactory to the hooks. The listener receives both the
     * error reports from DynamicTaskRunner and the prepared-view callback.
     */
    public static void init(final Context context, List<DynamicViewHandler> viewHandlers, AutoSizeListener listener, Locale... locales) {

        if (Build.VERSION.SDK_INT < minSdkVersion) {
            return;
        }

        wrappers.add(new DynamicResourceFactory(context));

        DynamicTaskRunner.errorListener = listener;

        AutoSizeManager.getInstance().init(context);
        AutoSizeManager.getInstance().setListener(listener);

        initialized = true;

        // The first given locale wins; a null or empty array falls back to the system default.
        Locale newLocale = locales != null && locales.length != 0 ? locales[0] : Locale.getDefault();
        Restring.setLocale(newLocale);
        Restring.setStringRepository(new dev.b3nedikt.restring.repository.MemoryStringRepository());

        if (viewHandlers != null) {
            for (DynamicViewHandler handler : viewHandlers) {
                if (handler != null) {
                    // Each non-null handler is adapted to a view transformer; null entries are
                    // skipped.
                    Reword.addViewTransformer(new ViewTransformerAdapter<>(handler));
                }
            }
        }

        // Applies the auto-size scale to each inflated view before the listener's callback sees
        // it.
        final ViewInflatedListener inflatedListener = new ViewInflatedListener() {
            @Override
            public void onViewInflated(@NonNull View view) {
                AutoSizeManager.getInstance().applyScale(view);
                if (listener != null) {
                    listener.onViewPrepared(view);
                }
            }
        };
        ViewPump.Builder builder = ViewPump.builder();
        // Added first, so it runs outermost: the listener gets each view after the interceptors below.
        builder.addInterceptor(chain -> {
            InflateResult result = chain.proceed(chain.request());
            if (result.view() != null) {
                inflatedListener.onViewInflated(result.view());
            }
            return result;
        });
        builder.addInterceptor(RewordInterceptor.INSTANCE);
        builder.addInterceptor(new AutoSizeInflater());

        // Custom view inflation is enabled so the interceptors also see app-defined view classes.
        ViewPump.init(builder.setCustomViewInflationEnabled(true).build());
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void onActivityCreated(Activity activity) {
    }

    public static final void applyToActivity(Activity activity) {

        if (Build.VERSION.SDK_INT < minSdkVersion) {
            return;
        }

        // Only the content view under the decor is rewritten, not the decor itself.
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        applyToView(rootView);
    }

    /**
     * 应用于指定根视图
     */
    public static void applyToView(View rootView) {
        Reword.reword(rootView);
    }

    public static float autoSizeDimension(float value) {
        return AutoSizeManager.getInstance().toScaledWidth(value);
    }

    public static float restoreDimension(float value) {
        return AutoSizeManager.getInstance().toScaledFont(value);
    }

    public static void setExecutor(Executor executor) {
        DynamicTaskRunner.setExecutor(executor);
    }

    /**
     * One delegate per directory, appended after any existing hooks, so it wraps outside them.
     */
    public static void registerDirs(Application application, String... dirs) {
        if (dirs != null) {
            for (String dir : dirs) {
                DynamicResourceDelegate delegate = new DynamicResourceDelegate(application.getResources(), dir);
                wrappers.add(delegate);
            }
        }
    }

    /**
     * The locale is set and stored strings are cleared before the hooks refresh, and the new map
     * goes in last so nothing wipes it. A failing clear is printed and does not stop the rest; a
     * null locale does nothing.
     */
    public static void changeLocale(Locale locale, Map<String, String> map) {
        if (locale == null) return;
        try {
            Restring.setLocale(locale);
            try {
                Restring.getStringRepository().getStrings().clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            DynamicResourceManager.resetHooks();
            Restring.putStrings(locale, map);
        } catch (Exception e) {
            DynamicUtils.logError(e);
        }
    }
}
