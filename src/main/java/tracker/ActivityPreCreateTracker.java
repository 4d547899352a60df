/*
 * Records activities, and activity classes, under the instance lock. register(Activity), track and
 * onPreCreate each add the activity to one shared set. That set holds its activities weakly, so an
 * entry drops out once its activity is garbage collected.
 */
package tracker;

import android.app.Activity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 记录 Activity 是否已在 super.onCreate 之前完成预创建处理；onActivityPreCreated 回调与
 * 页面自身（不支持该回调的系统上）都会上报
 */
public class ActivityPreCreateTracker {

    public static final ActivityPreCreateTracker INSTANCE = new ActivityPreCreateTracker();

    private final Set<Class<?>> registeredClasses = new HashSet<>();
    /**
     * Backed by a WeakHashMap, so holding an activity here does not keep it alive. Adding an entry
     * that is already present changes nothing.
     */
    private final Set<Activity> preCreated = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    /**
     * 登记自行上报预创建的页面类型
     */
    public synchronized void register(Class<? extends Activity> activityClass) {
        registeredClasses.add(activityClass);
    }

    public synchronized void register(Activity activity) {
        preCreated.add(activity);
    }

    public synchronized void track(Activity activity) {
        preCreated.add(activity);
    }

    public synchronized void onPreCreate(Activity activity) {
        preCreated.add(activity);
    }
}
