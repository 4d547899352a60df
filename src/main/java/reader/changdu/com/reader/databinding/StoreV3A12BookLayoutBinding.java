/*
 * Binds the store_v3_a_1_2_book_layout tree, which holds a book cover, a title and two coin text
 * views. inflate creates the tree, optionally attaches it to a parent, and delegates to bind. bind
 * finds each child once in a fixed order, constructs the binding only when all are present, and
 * otherwise reports the first missing id.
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

public final class StoreV3A12BookLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * StoreBookCoverView is the type the lookup result is cast to on assignment. A different view
     * class under book_cover throws ClassCastException inside bind rather than failing later at
     * use.
     */
    @NonNull
    public final StoreBookCoverView bookCover;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final TextView coin;

    @NonNull
    public final TextView originCoin;

    private StoreV3A12BookLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull StoreBookCoverView bookCover, @NonNull TextView bookName,
            @NonNull TextView coin, @NonNull TextView originCoin) {
        this.rootView = rootView;
        this.bookCover = bookCover;
        this.bookName = bookName;
        this.coin = coin;
        this.originCoin = originCoin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreV3A12BookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreV3A12BookLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attachment happens through addView below,
        // and only when attachToParent is true.
        View root = inflater.inflate(R.layout.store_v3_a_1_2_book_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreV3A12BookLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block makes every absent view exit to one shared error path. For example,
        // if book_cover, book_name and coin exist but origin_coin does not, id ends as
        // R.id.origin_coin and the thrown message names it.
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

            // Both coin and originCoin are required. A layout variant that drops either one makes
            // bind throw rather than return a partial binding.
            id = R.id.coin;
            TextView coin = ViewBindings.findChildViewById(rootView, id);
            if (coin == null) {
                break missingId;
            }

            id = R.id.origin_coin;
            TextView originCoin = ViewBindings.findChildViewById(rootView, id);
            if (originCoin == null) {
                break missingId;
            }

            // The cast requires the root view to be a ConstraintLayout, matching the type that
            // getRoot returns.
            return new StoreV3A12BookLayoutBinding((ConstraintLayout) rootView, bookCover, bookName,
                    coin, originCoin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
