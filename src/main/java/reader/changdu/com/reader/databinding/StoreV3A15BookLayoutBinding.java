/*
 * Binds the store_v3_a_1_5_book_layout tree, which holds a cover, a name and an included
 * read-count group. bind resolves the cover and the name, then hands the included view to
 * StoreReadNumLayoutBinding.bind. The nested binding is therefore built in the same call, and it
 * fails just as the outer one does. inflate only creates the tree and delegates to bind.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3A15BookLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final StoreBookCoverView bookCover;

    @NonNull
    public final TextView name;

    /**
     * This is a nested binding, so the count views are reached as readNumGroup.readNum,
     * readNumGroup.readIcon and so on, while readNumGroup.getRoot() gives the included container.
     */
    @NonNull
    public final StoreReadNumLayoutBinding readNumGroup;

    private StoreV3A15BookLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull StoreBookCoverView bookCover, @NonNull TextView name,
            @NonNull StoreReadNumLayoutBinding readNumGroup) {
        this.rootView = rootView;
        this.bookCover = bookCover;
        this.name = name;
        this.readNumGroup = readNumGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreV3A15BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreV3A15BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false and attaching is left to addView below. attachToParent=true
        // therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.store_v3_a_1_5_book_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreV3A15BookLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.book_cover;
            StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
            if (bookCover == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The included view must be a ConstraintLayout that contains read_icon, read_num,
            // read_num_bg and read_num_end. StoreReadNumLayoutBinding.bind checks these, and if
            // one is absent it throws with that inner id instead of read_num_group.
            id = R.id.read_num_group;
            View readNumGroup = ViewBindings.findChildViewById(rootView, id);
            if (readNumGroup == null) {
                break missingId;
            }
            StoreReadNumLayoutBinding binding_readNumGroup = StoreReadNumLayoutBinding.bind(readNumGroup);

            return new StoreV3A15BookLayoutBinding((ConstraintLayout) rootView, bookCover, name,
                    binding_readNumGroup);
        }
        // Only an absent book_cover, name or read_num_group reaches this line. Failures inside the
        // included group are thrown by the nested bind instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
