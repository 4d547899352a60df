package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

/**
 * This class holds references to the views, 
 * declared in the R.layout.store_index_guess_like_book_layout.xml layout 
 * file and casts them to their appropriate widget type.
 */
public final class StoreIndexGuessLikeBookLayoutBinding implements ViewBinding {

    /**
     * The root view of file R.layout.store_index_guess_like_book_layout.xml, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RoundedImageView bookCover;

    @NonNull
    public final TextView bookName;

    private StoreIndexGuessLikeBookLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull RoundedImageView bookCover, @NonNull TextView bookName) {
        this.rootView = rootView;
        this.bookCover = bookCover;
        this.bookName = bookName;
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
     * @return a newly created {@code StoreIndexGuessLikeBookLayoutBinding} binding for
     *     R.layout.store_index_guess_like_book_layout.xml layout file instance.
     */
    @NonNull
    public static StoreIndexGuessLikeBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
     * @return a newly created {@code StoreIndexGuessLikeBookLayoutBinding} binding for
     *     R.layout.store_index_guess_like_book_layout.xml layout file instance.
     */
    @NonNull
    public static StoreIndexGuessLikeBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached means bind() receives the layout's LinearLayout root.
        View root = inflater.inflate(R.layout.store_index_guess_like_book_layout, parent, false);
        if(attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param rootView a root {@link View} instance.
     * @return a newly created {@code StoreIndexGuessLikeBookLayoutBinding} binding for
     *     R.layout.store_index_guess_like_book_layout.xml layout file instance.
     */
    @NonNull
    public static StoreIndexGuessLikeBookLayoutBinding bind(@NonNull View rootView) {
        int id;
         missingId: {
            // bookCover is checked before bookName, so if both are missing only bookCover's ID is
            // reported.
            id = R.id.book_cover;
            RoundedImageView bookCover = ViewBindings.findChildViewById(rootView, id);
            if (bookCover == null) {
                break missingId;
            }

            id = R.id.book_name;
            TextView bookName = ViewBindings.findChildViewById(rootView, id);
            if (bookName == null) {
                break missingId;
            }

            // The cast throws if the root is not a LinearLayout.
            return new StoreIndexGuessLikeBookLayoutBinding((LinearLayout) rootView, bookCover,
                    bookName);
        }
        // This is reached only on a break, with id set to the missing view's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
