package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import reader.changdu.com.reader.R;

/**
 * This class holds references to the views, 
 * declared in the R.layout.store_empty_layout.xml layout 
 * file and casts them to their appropriate widget type.
 */
public final class StoreEmptyLayoutBinding implements ViewBinding {

    /**
     * The root view of file R.layout.store_empty_layout.xml, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    private StoreEmptyLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param inflater a {@link LayoutInflater} instance to inflate with.
     * @return a newly created {@code StoreEmptyLayoutBinding} binding for
     *     R.layout.store_empty_layout.xml layout file instance.
     */
    @NonNull
    public static StoreEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
    }

    /**
     * Inflates an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param inflater a {@link LayoutInflater} instance to inflate with.
     * @param parent the view to be the parent of the generated hierarchy (if attachToParent is true), 
     *     or else simply an object that provides a set of layout params values for the root of the 
     *     returned hierarchy.
     * @param attachToParent whether the inflated hierarchy should be attached to the 
     *     parent parameter.
     * @return a newly created {@code StoreEmptyLayoutBinding} binding for
     *     R.layout.store_empty_layout.xml layout file instance.
     */
    @NonNull
    public static StoreEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, so adding it below is the only way it joins parent.
        View root = inflater.inflate(R.layout.store_empty_layout, parent, false);
        if(attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param rootView a root {@link View} instance.
     * @return a newly created {@code StoreEmptyLayoutBinding} binding for
     *     R.layout.store_empty_layout.xml layout file instance.
     */
    @NonNull
    public static StoreEmptyLayoutBinding bind(@NonNull View rootView) {
        // The layout has no child views to look up, so the only check is that a root was given;
        // this makes a null fail with the name "rootView" instead of failing at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // This throws ClassCastException if the root is not a LinearLayout.
        return new StoreEmptyLayoutBinding((LinearLayout) rootView);
    }

}
