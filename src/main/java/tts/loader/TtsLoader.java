/*
 * Builds once the list of available TtsApi implementations by loading each class named in
 * IMPL_CLASSES through reflection and calling its Context constructor. loadApis claims the single
 * run under a lock, then fills apis outside it. Classes that are absent, lack that constructor,
 * throw, or do not implement TtsApi are skipped. getApis, getApiCount and hasApis read the shared
 * static list, which is null before loading.
 */
package tts.loader;

import android.content.Context;

import com.tormelin.tts.TtsApi;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class TtsLoader {
    public static final String TTS_IMPL = "com.tormelin.tts.TtsImpl";

    public static final String PICO_TTS_IMPL = "com.tormelin.tts.pico.TtsImpl";


    /**
     * This order sets the order of apis, so TTS_IMPL comes first when both load.
     */
    public static final String[] IMPL_CLASSES = new String[]{
            TTS_IMPL, PICO_TTS_IMPL
    };

    public static List<TtsApi> apis;

    private static boolean initialized = false;

    public static List<TtsApi> getApis() {
        return apis;
    }

    public static int getApiCount() {
        if (apis == null)
            return 0;
        return apis.size();
    }

    public static void loadApis(Context context) {
        if (!initialized) {
            synchronized (TtsLoader.class) {
                if (!initialized) {
                    initialized = true;
                } else {
                    return;
                }
            }
            apis = new ArrayList<TtsApi>();
            for (int i = 0; i < IMPL_CLASSES.length; i++) {
                TtsApi api = null;
                try {
                    Class<?> clz = Class.forName(IMPL_CLASSES[i]);
                    Constructor<?> ctor = clz.getConstructor(new Class<?>[]{Context.class});
                    Object obj = ctor.newInstance(new Object[]{context});
                    if (obj instanceof TtsApi) {
                        api = (TtsApi) obj;
                    }

                } catch (Throwable e) {
                    // 实现类不存在或无法创建时跳过
                }
                if (api != null) {
                    apis.add(api);
                }
            }

        }

    }

    public static boolean hasApis() {
        return apis != null && apis.size() > 0;
    }
}
