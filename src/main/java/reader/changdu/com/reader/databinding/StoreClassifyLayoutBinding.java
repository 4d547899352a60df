package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import reader.changdu.com.reader.R;

/**
 * This class holds references to the views, 
 * declared in the R.layout.store_classify_layout.xml layout 
 * file and casts them to their appropriate widget type.
 */
public final class StoreClassifyLayoutBinding implements ViewBinding {

    /**
     * The root view of file R.layout.store_classify_layout.xml, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final SmartRefreshLayout refreshGroup;

    @NonNull
    public final TextView tab1;

    @NonNull
    public final TextView tab2;

    private StoreClassifyLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView itemList, @NonNull SmartRefreshLayout refreshGroup,
            @NonNull TextView tab1, @NonNull TextView tab2) {
        this.rootView = rootView;
        this.itemList = itemList;
        this.refreshGroup = refreshGroup;
        this.tab1 = tab1;
        this.tab2 = tab2;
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
     * @return a newly created {@code StoreClassifyLayoutBinding} binding for
     *     R.layout.store_classify_layout.xml layout file instance.
     */
    @NonNull
    public static StoreClassifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
     * @return a newly created {@code StoreClassifyLayoutBinding} binding for
     *     R.layout.store_classify_layout.xml layout file instance.
     */
    @NonNull
    public static StoreClassifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps root as the inflated layout itself rather than
        // the parent, which bind() depends on.
        View root = inflater.inflate(R.layout.store_classify_layout, parent, false);
        if(attachToParent) {
            // This requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param rootView a root {@link View} instance.
     * @return a newly created {@code StoreClassifyLayoutBinding} binding for
     *     R.layout.store_classify_layout.xml layout file instance.
     */
    @NonNull
    public static StoreClassifyLayoutBinding bind(@NonNull View rootView) {
        int id;
         missingId: {
            // The four lookups run in order; a null at any step skips the rest and reports that
            // step's ID.
            id = R.id.item_list;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            id = R.id.refresh_group;
            // The declared type must match the view in the layout; a mismatch fails with
            // ClassCastException rather than taking the missing-view path.
            SmartRefreshLayout refreshGroup = ViewBindings.findChildViewById(rootView, id);
            if (refreshGroup == null) {
                break missingId;
            }

            id = R.id.tab_1;
            TextView tab1 = ViewBindings.findChildViewById(rootView, id);
            if (tab1 == null) {
                break missingId;
            }

            id = R.id.tab_2;
            TextView tab2 = ViewBindings.findChildViewById(rootView, id);
            if (tab2 == null) {
                break missingId;
            }

            // The root cast throws if the layout root is not a LinearLayout.
            return new StoreClassifyLayoutBinding((LinearLayout) rootView, itemList, refreshGroup,
                    tab1, tab2);
        }
        // Only a break reaches here, so id is always the missing view's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
