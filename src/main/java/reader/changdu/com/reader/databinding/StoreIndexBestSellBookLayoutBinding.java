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
 * This class holds references to the views, 
 * declared in the R.layout.store_index_best_sell_book_layout.xml layout 
 * file and casts them to their appropriate widget type.
 */
public final class StoreIndexBestSellBookLayoutBinding implements ViewBinding {

    /**
     * The root view of file R.layout.store_index_best_sell_book_layout.xml, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView author;

    @NonNull
    public final RoundedImageView bookCover;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final RoundedImageView rankGroup;

    @NonNull
    public final TextView rankTv;

    @NonNull
    public final TextView type;

    private StoreIndexBestSellBookLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView author, @NonNull RoundedImageView bookCover,
            @NonNull TextView bookName, @NonNull RoundedImageView rankGroup,
            @NonNull TextView rankTv, @NonNull TextView type) {
        this.rootView = rootView;
        this.author = author;
        this.bookCover = bookCover;
        this.bookName = bookName;
        this.rankGroup = rankGroup;
        this.rankTv = rankTv;
        this.type = type;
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
     * @return a newly created {@code StoreIndexBestSellBookLayoutBinding} binding for
     *     R.layout.store_index_best_sell_book_layout.xml layout file instance.
     */
    @NonNull
    public static StoreIndexBestSellBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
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
     * @return a newly created {@code StoreIndexBestSellBookLayoutBinding} binding for
     *     R.layout.store_index_best_sell_book_layout.xml layout file instance.
     */
    @NonNull
    public static StoreIndexBestSellBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps root as the layout's root, so the cast in bind() applies to
        // the right view.
        View root = inflater.inflate(R.layout.store_index_best_sell_book_layout, parent, false);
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
     * @return a newly created {@code StoreIndexBestSellBookLayoutBinding} binding for
     *     R.layout.store_index_best_sell_book_layout.xml layout file instance.
     */
    @NonNull
    public static StoreIndexBestSellBookLayoutBinding bind(@NonNull View rootView) {
        int id;
         missingId: {
            // Six lookups run in order; the first null aborts, and its ID is reported, so later
            // missing views stay unreported until it is fixed.
            id = R.id.author;
            TextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }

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

            id = R.id.rank_group;
            // rankGroup is declared as RoundedImageView; if the view with this ID has another
            // type, a ClassCastException is thrown rather than the missing-view error.
            RoundedImageView rankGroup = ViewBindings.findChildViewById(rootView, id);
            if (rankGroup == null) {
                break missingId;
            }

            id = R.id.rank_tv;
            TextView rankTv = ViewBindings.findChildViewById(rootView, id);
            if (rankTv == null) {
                break missingId;
            }

            id = R.id.type;
            TextView type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // All six views are non-null here, and the root must be a ConstraintLayout or the cast
            // throws.
            return new StoreIndexBestSellBookLayoutBinding((ConstraintLayout) rootView, author,
                    bookCover, bookName, rankGroup, rankTv, type);
        }
        // id names the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
