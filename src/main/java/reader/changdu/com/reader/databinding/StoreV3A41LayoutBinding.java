/*
 * Binds the store_v3_a_4_1_layout tree, which contains a single included book item. bind finds
 * book_1 and binds it with StoreV3A4BookLayoutBinding.bind. That builds the nested binding and
 * checks all of its children in the same call. inflate creates the tree and delegates to bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreV3A41LayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is a full binding for the included item, so its author, cover, name, placeholder and
     * tag views are reached as book1's fields.
     */
    @NonNull
    public final StoreV3A4BookLayoutBinding book1;

    private StoreV3A41LayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull StoreV3A4BookLayoutBinding book1) {
        this.rootView = rootView;
        this.book1 = book1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreV3A41LayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreV3A41LayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false and addView below does the attaching. A null parent with
        // attachToParent true throws there.
        View root = inflater.inflate(R.layout.store_v3_a_4_1_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreV3A41LayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.book_1;
            View book1 = ViewBindings.findChildViewById(rootView, id);
            if (book1 == null) {
                break missingId;
            }
            // The found view must be a ConstraintLayout holding author, book_cover, name, no_img
            // and tags. Otherwise the nested bind throws, naming the inner id or failing its cast,
            // and this method never reaches its own error path.
            StoreV3A4BookLayoutBinding binding_book1 = StoreV3A4BookLayoutBinding.bind(book1);

            return new StoreV3A41LayoutBinding((ConstraintLayout) rootView, binding_book1);
        }
        // Only an absent book_1 leads here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
