package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

/**
 * This class holds references to the views, 
 * declared in the R.layout.store_index_banner_item.xml layout 
 * file and casts them to their appropriate widget type.
 */
public final class StoreIndexBannerItemBinding implements ViewBinding {

    /**
     * The root view of file R.layout.store_index_banner_item.xml, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RoundedImageView banner;

    private StoreIndexBannerItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull RoundedImageView banner) {
        this.rootView = rootView;
        this.banner = banner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param inflater a {@link LayoutInflater} instance to inflate with.
     * @return a newly created {@code StoreIndexBannerItemBinding} binding for
     *     R.layout.store_index_banner_item.xml layout file instance.
     */
    @NonNull
    public static StoreIndexBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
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
     * @return a newly created {@code StoreIndexBannerItemBinding} binding for
     *     R.layout.store_index_banner_item.xml layout file instance.
     */
    @NonNull
    public static StoreIndexBannerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so bind() gets its root rather than parent.
        View root = inflater.inflate(R.layout.store_index_banner_item, parent, false);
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
     * @return a newly created {@code StoreIndexBannerItemBinding} binding for
     *     R.layout.store_index_banner_item.xml layout file instance.
     */
    @NonNull
    public static StoreIndexBannerItemBinding bind(@NonNull View rootView) {
        int id;
         missingId: {
            // The single required child is looked up only below rootView; if it is absent, binding
            // fails with its ID.
            id = R.id.banner;
            RoundedImageView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            // The cast throws if the layout root is not a ConstraintLayout.
            return new StoreIndexBannerItemBinding((ConstraintLayout) rootView, banner);
        }
        // The only way to reach here is the break, with id set to R.id.banner.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
