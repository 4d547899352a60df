/*
 * Binds the store_v3_a_4_book_layout tree, which holds an author line, a cover, a title, a
 * RoundedImageView and a RecyclerView of tags. inflate creates the tree and delegates to bind.
 * bind is also called directly by StoreV3A41LayoutBinding on its included book_1 view. bind
 * resolves the five children in a fixed order and returns the binding only when all exist with the
 * declared types.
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
import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class StoreV3A4BookLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView author;

    @NonNull
    public final StoreBookCoverView bookCover;

    @NonNull
    public final TextView name;

    /**
     * The lookup result is cast to RoundedImageView on assignment, so a plain ImageView under
     * no_img throws ClassCastException during bind.
     */
    @NonNull
    public final RoundedImageView noImg;

    /**
     * The tags RecyclerView is only held here. Its adapter and layout manager are not set by this
     * binding.
     */
    @NonNull
    public final RecyclerView tags;

    private StoreV3A4BookLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
            @NonNull StoreBookCoverView bookCover, @NonNull TextView name,
            @NonNull RoundedImageView noImg, @NonNull RecyclerView tags) {
        this.rootView = rootView;
        this.author = author;
        this.bookCover = bookCover;
        this.name = name;
        this.noImg = noImg;
        this.tags = tags;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreV3A4BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreV3A4BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attachment is left to the addView below, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.store_v3_a_4_book_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreV3A4BookLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Ids are checked in the order author, book_cover, name, no_img, tags, and the first one
        // absent ends the block. For example, if name and tags are both absent, id is R.id.name at
        // the break and the message names name.
        missingId: {
            id = R.id.author;
            TextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }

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

            id = R.id.no_img;
            RoundedImageView noImg = ViewBindings.findChildViewById(rootView, id);
            if (noImg == null) {
                break missingId;
            }

            id = R.id.tags;
            RecyclerView tags = ViewBindings.findChildViewById(rootView, id);
            if (tags == null) {
                break missingId;
            }

            // The root view must be a ConstraintLayout. The same cast applies when this bind runs
            // on an included view from another binding.
            return new StoreV3A4BookLayoutBinding((ConstraintLayout) rootView, author, bookCover,
                    name, noImg, tags);
        }
        // getResourceName converts the numeric id left by the failed lookup into its resource
        // name, so the exception identifies the view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
