package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

/**
 * This class holds references to the views, 
 * declared in the R.layout.splash_layout.xml layout 
 * file and casts them to their appropriate widget type.
 */
public final class SplashLayoutBinding implements ViewBinding {

    /**
     * The root view of file R.layout.splash_layout.xml, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView etAdvTimer;

    @NonNull
    public final FrameLayout gdtad;

    @NonNull
    public final LinearLayout llAdvTimer;

    @NonNull
    public final ImageView loading;

    @NonNull
    public final RelativeLayout loadingOut;

    @NonNull
    public final ImageView plathformIcon;

    private SplashLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView etAdvTimer,
            @NonNull FrameLayout gdtad, @NonNull LinearLayout llAdvTimer,
            @NonNull ImageView loading, @NonNull RelativeLayout loadingOut,
            @NonNull ImageView plathformIcon) {
        this.rootView = rootView;
        this.etAdvTimer = etAdvTimer;
        this.gdtad = gdtad;
        this.llAdvTimer = llAdvTimer;
        this.loading = loading;
        this.loadingOut = loadingOut;
        this.plathformIcon = plathformIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param inflater a {@link LayoutInflater} instance to inflate with.
     * @return a newly created {@code SplashLayoutBinding} binding for
     *     R.layout.splash_layout.xml layout file instance.
     */
    @NonNull
    public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
     * @return a newly created {@code SplashLayoutBinding} binding for
     *     R.layout.splash_layout.xml layout file instance.
     */
    @NonNull
    public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, and only then added if requested, so bind() always
        // receives the layout's own root.
        View root = inflater.inflate(R.layout.splash_layout, parent, false);
        if(attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param rootView a root {@link View} instance.
     * @return a newly created {@code SplashLayoutBinding} binding for
     *     R.layout.splash_layout.xml layout file instance.
     */
    @NonNull
    public static SplashLayoutBinding bind(@NonNull View rootView) {
        int id;
         missingId: {
            // Views are looked up in declaration order, and the first missing one ends the search,
            // so later views are never checked.
            id = R.id.et_adv_timer;
            TextView etAdvTimer = ViewBindings.findChildViewById(rootView, id);
            if (etAdvTimer == null) {
                break missingId;
            }

            id = R.id.gdtad;
            FrameLayout gdtad = ViewBindings.findChildViewById(rootView, id);
            if (gdtad == null) {
                break missingId;
            }

            id = R.id.ll_adv_timer;
            LinearLayout llAdvTimer = ViewBindings.findChildViewById(rootView, id);
            if (llAdvTimer == null) {
                break missingId;
            }

            id = R.id.loading;
            ImageView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // loadingOut is the root itself, not a child lookup, so it cannot be missing; the cast
            // fails if the root is not a RelativeLayout.
            RelativeLayout loadingOut = (RelativeLayout) rootView;

            id = R.id.plathform_icon;
            ImageView plathformIcon = ViewBindings.findChildViewById(rootView, id);
            if (plathformIcon == null) {
                break missingId;
            }

            return new SplashLayoutBinding((RelativeLayout) rootView, etAdvTimer, gdtad, llAdvTimer,
                    loading, loadingOut, plathformIcon);
        }
        // id holds the ID of the view whose lookup returned null, which gives the error message
        // its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
