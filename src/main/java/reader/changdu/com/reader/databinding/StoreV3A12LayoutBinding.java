/*
 * Binds the store_v3_a_1_2_layout tree, whose only required child is a RecyclerView. inflate
 * creates the tree and delegates to bind. bind either returns a binding holding the root and the
 * list, or throws naming the missing id.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreV3A12LayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView bookList;

    private StoreV3A12LayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView bookList) {
        this.rootView = rootView;
        this.bookList = bookList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreV3A12LayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreV3A12LayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that attaching happens only through addView below. A null
        // parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.store_v3_a_1_2_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreV3A12LayoutBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the break path can only report book_list.
        missingId: {
            id = R.id.book_list;
            RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
            if (bookList == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here.
            return new StoreV3A12LayoutBinding((ConstraintLayout) rootView, bookList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
