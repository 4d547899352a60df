/*
 * Binds the store_v3_a_1_3_book_layout tree, which holds a book cover and a title view. inflate
 * creates the tree, optionally adds it to a parent, and returns whatever bind produces. bind looks
 * up book_cover and then book_name, and returns the binding only when both exist.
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

public final class StoreV3A13BookLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The lookup result is cast to StoreBookCoverView on assignment, so a view of another class
     * under book_cover throws ClassCastException in bind.
     */
    @NonNull
    public final StoreBookCoverView bookCover;

    @NonNull
    public final TextView bookName;

    private StoreV3A13BookLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull StoreBookCoverView bookCover, @NonNull TextView bookName) {
        this.rootView = rootView;
        this.bookCover = bookCover;
        this.bookName = bookName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreV3A13BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreV3A13BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, which may be null, is used only for layout params at this point. Adding the
        // view to it is done separately below.
        View root = inflater.inflate(R.layout.store_v3_a_1_3_book_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreV3A13BookLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each search, so after a break it names the view that was not
        // found. With book_cover absent, the message names book_cover and book_name is not
        // searched for.
        missingId: {
            id = R.id.book_cover;
            StoreBookCoverView bookCover = ViewBindings.findChildViewById(rootView, id);
            if (bookCover == null) {
                break missingId;
            }

            id = R.id.book_name;
            TextView bookName = ViewBindings.findChildViewById(rootView, id);
            if (bookName == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of another class fails here even
            // when both children exist.
            return new StoreV3A13BookLayoutBinding((ConstraintLayout) rootView, bookCover, bookName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
