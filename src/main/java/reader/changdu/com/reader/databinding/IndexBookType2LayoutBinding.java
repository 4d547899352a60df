/*
 * Binds the index_book_type2_layout tree, whose root is a ConstraintLayout, to the same three
 * fields as the first layout: book name, rounded cover and read count. inflate builds the view
 * tree and delegates to bind. bind resolves the three ids in a fixed order and either constructs
 * the binding or throws naming the first absent id. Code that handles both book layouts can
 * therefore read the same field names from either binding.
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

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

/**
 * Only bind calls the constructor, so a binding never holds a null view reference.
 */
public final class IndexBookType2LayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final RoundedImageView cover;

    @NonNull
    public final TextView readNum;

    private IndexBookType2LayoutBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull TextView bookName, @NonNull RoundedImageView cover,
                                        @NonNull TextView readNum) {
        this.rootView = rootView;
        this.bookName = bookName;
        this.cover = cover;
        this.readNum = readNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IndexBookType2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IndexBookType2LayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root ConstraintLayout params
        // for that parent type; the root is added to the parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.index_book_type2_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IndexBookType2LayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Each lookup searches the subtrees of rootView's children, not rootView itself, so
            // nesting depth inside the layout does not matter.
            id = R.id.book_name;
            TextView bookName = ViewBindings.findChildViewById(rootView, id);
            if (bookName == null) {
                break missingId;
            }

            id = R.id.cover;
            RoundedImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.read_num;
            TextView readNum = ViewBindings.findChildViewById(rootView, id);
            if (readNum == null) {
                break missingId;
            }

            // The cast assumes the inflated root is a ConstraintLayout; a layout whose root had a
            // different type would fail here with ClassCastException.
            return new IndexBookType2LayoutBinding((ConstraintLayout) rootView, bookName, cover,
                    readNum);
        }
        // Reached only through a break. For example, a tree that has book_name but no cover stops
        // at the second lookup, and the exception reports the cover id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
