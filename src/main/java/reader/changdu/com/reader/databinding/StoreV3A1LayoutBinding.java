/*
 * Binds the store_v3_a_1_layout tree: a cover, name and description text, an included read-count
 * group, and a RecyclerView of tags. inflate creates the tree and passes it to bind. bind resolves
 * the children in the order listed, binding the read-count group through
 * StoreReadNumLayoutBinding.bind as soon as it is found. It returns the binding only after every
 * lookup and the nested bind have succeeded.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.reader.view.StoreBookCoverView;

import reader.changdu.com.reader.R;

public final class StoreV3A1LayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final StoreBookCoverView bookCover;

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView name;

    /**
     * The read-count views are reached through this nested binding rather than as separate fields,
     * for example readNumGroup.readNum for the count text.
     */
    @NonNull
    public final StoreReadNumLayoutBinding readNumGroup;

    @NonNull
    public final RecyclerView tags;

    private StoreV3A1LayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull StoreBookCoverView bookCover, @NonNull TextView desc, @NonNull TextView name,
            @NonNull StoreReadNumLayoutBinding readNumGroup, @NonNull RecyclerView tags) {
        this.rootView = rootView;
        this.bookCover = bookCover;
        this.desc = desc;
        this.name = name;
        this.readNumGroup = readNumGroup;
        this.tags = tags;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreV3A1LayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreV3A1LayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. Attaching waits for the addView below and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.store_v3_a_1_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreV3A1LayoutBinding bind(@NonNull View rootView) {
        int id;
        // The search order sets the error reported: the first absent id among book_cover, desc,
        // name and read_num_group is reported before anything later is checked.
        missingId: {
            id = R.id.book_cover;
            StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
            if (bookCover == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.read_num_group;
            View readNumGroup = ViewBindings.findChildViewById(rootView, id);
            if (readNumGroup == null) {
                break missingId;
            }
            // The nested bind runs before tags is searched for. If the included group lacks, say,
            // read_icon, the exception names read_icon even when tags is also absent. The included
            // view must also be a ConstraintLayout, or that bind throws ClassCastException.
            StoreReadNumLayoutBinding binding_readNumGroup = StoreReadNumLayoutBinding.bind(readNumGroup);

            // tags is looked up last, so it is reported only when every earlier view and the
            // nested group are valid.
            id = R.id.tags;
            RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
            if (tags == null) {
                break missingId;
            }

            // The root view must be a ConstraintLayout to satisfy this cast.
            return new StoreV3A1LayoutBinding((ConstraintLayout) rootView, bookCover, desc, name,
                    binding_readNumGroup, tags);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
