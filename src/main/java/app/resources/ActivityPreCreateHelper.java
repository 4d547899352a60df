/*
 * On API level 35 (VANILLA_ICE_CREAM) and above, replaces the Resources in an activity's
 * ContextThemeWrapper mResources field with an ActivityResourcesWrapper built from the activity's
 * class name and its current Resources. Null activities and BaseActivity instances are left
 * untouched. Any reflection failure is logged and reported to analytics instead of being thrown.
 */
package app.resources;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.changdulib.LogHelper;
import com.tormelin.commonlib.common.BaseActivity;

import java.lang.reflect.Field;

public class ActivityPreCreateHelper {
   private static final String RESOURCES_FIELD_NAME = "mResources";

   public static void fixResources(Activity activity) {
      if (activity != null) {
         if (!(activity instanceof BaseActivity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
               try {
                  String activityClassName = activity.getClass().getName();
                  // Read before the field is replaced, so the wrapper receives the activity's
                  // existing Resources.
                  Resources resources = activity.getResources();
                  Field resourcesField = ContextThemeWrapper.class.getDeclaredField("mResources");
                  boolean accessible = resourcesField.isAccessible();
                  resourcesField.setAccessible(true);
                  resourcesField.set(activity, new ActivityResourcesWrapper(activityClassName, resources));
                  // Restores the field's earlier accessibility flag; if set throws, control jumps
                  // to the catch and the flag stays true.
                  resourcesField.setAccessible(accessible);
               } catch (Throwable e) {
                  LogHelper.logException(e);
                  AnalyticsFacade.reportException(e);
               }

            }
         }
      }
   }
}
