package app.resources;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.tormelin.resource.dynamic.DynamicResources;

/**
 * The resources of an activity that is not a BaseActivity, wrapped so that failed lookups are
 * reported and answered with a fallback instead of throwing.
 */
public class ActivityResourcesWrapper extends DynamicResources {
    private final String activityClassName;

    public ActivityResourcesWrapper(String activityClassName, Resources resources) {
        super(resources);
        this.activityClassName = activityClassName;
    }

    @NonNull
    @Override
    public String toString() {
        return "ActivityResourcesWrapper{" + activityClassName + "}";
    }
}
