package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

/**
 * This class holds references to the views, 
 * declared in the R.layout.store_header_watch_ad_layout.xml layout 
 * file and casts them to their appropriate widget type.
 */
public final class StoreHeaderWatchAdLayoutBinding implements ViewBinding {

    /**
     * The root view of file R.layout.store_header_watch_ad_layout.xml, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView watchAdAsk;

    @NonNull
    public final TextView watchAdSubTitle;

    @NonNull
    public final TextView watchAdTitle;

    private StoreHeaderWatchAdLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView watchAdAsk, @NonNull TextView watchAdSubTitle,
            @NonNull TextView watchAdTitle) {
        this.rootView = rootView;
        this.watchAdAsk = watchAdAsk;
        this.watchAdSubTitle = watchAdSubTitle;
        this.watchAdTitle = watchAdTitle;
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
     * @return a newly created {@code StoreHeaderWatchAdLayoutBinding} binding for
     *     R.layout.store_header_watch_ad_layout.xml layout file instance.
     */
    @NonNull
    public static StoreHeaderWatchAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
     * @return a newly created {@code StoreHeaderWatchAdLayoutBinding} binding for
     *     R.layout.store_header_watch_ad_layout.xml layout file instance.
     */
    @NonNull
    public static StoreHeaderWatchAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached means root is the layout's own root, which bind() casts to
        // ConstraintLayout.
        View root = inflater.inflate(R.layout.store_header_watch_ad_layout, parent, false);
        if(attachToParent) {
            // This requires parent to be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param rootView a root {@link View} instance.
     * @return a newly created {@code StoreHeaderWatchAdLayoutBinding} binding for
     *     R.layout.store_header_watch_ad_layout.xml layout file instance.
     */
    @NonNull
    public static StoreHeaderWatchAdLayoutBinding bind(@NonNull View rootView) {
        int id;
         missingId: {
            // The first lookup that returns null stops binding, and its ID is the one reported.
            id = R.id.watch_ad_ask;
            ImageView watchAdAsk = ViewBindings.findChildViewById(rootView, id);
            if (watchAdAsk == null) {
                break missingId;
            }

            id = R.id.watch_ad_sub_title;
            TextView watchAdSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (watchAdSubTitle == null) {
                break missingId;
            }

            id = R.id.watch_ad_title;
            TextView watchAdTitle = ViewBindings.findChildViewById(rootView, id);
            if (watchAdTitle == null) {
                break missingId;
            }

            // All three children are non-null here; the cast fails if the root is not a
            // ConstraintLayout.
            return new StoreHeaderWatchAdLayoutBinding((ConstraintLayout) rootView, watchAdAsk,
                    watchAdSubTitle, watchAdTitle);
        }
        // id is the ID whose lookup failed, resolved to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
