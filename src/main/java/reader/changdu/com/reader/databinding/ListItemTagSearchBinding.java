/*
 * Wraps an inflated list_item_tag_search layout, keeping its ConstraintLayout root and seven child
 * views, two of them RoundedImageView, in final fields. inflate creates the tree, attaches it to a
 * parent only on request, and passes the root to bind. bind resolves every child by id and builds
 * the binding, or throws a NullPointerException that names the first id it cannot find.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.changu.imageviewlib.roundimageview.RoundedImageView;

import reader.changdu.com.reader.R;

public final class ListItemTagSearchBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so a layout with any other root type fails with a
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView author;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final RoundedImageView cover;

    @NonNull
    public final ImageView hotImg;

    @NonNull
    public final RoundedImageView rankGroup;

    @NonNull
    public final TextView rankTv;

    @NonNull
    public final TextView readNum;

    /**
     * The constructor is private, so every instance comes from bind with non-null views.
     */
    private ListItemTagSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
            @NonNull TextView bookName, @NonNull RoundedImageView cover, @NonNull ImageView hotImg,
            @NonNull RoundedImageView rankGroup, @NonNull TextView rankTv,
            @NonNull TextView readNum) {
        this.rootView = rootView;
        this.author = author;
        this.bookName = bookName;
        this.cover = cover;
        this.hotImg = hotImg;
        this.rankGroup = rankGroup;
        this.rankTv = rankTv;
        this.readNum = readNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemTagSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemTagSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the returned root is the inflated view, not the parent.
        // Attaching is done separately below and only when asked.
        View root = inflater.inflate(R.layout.list_item_tag_search, parent, false);
        // attachToParent set to true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemTagSearchBinding bind(@NonNull View rootView) {
        // id records the lookup in progress, which lets the code after the block name the missing
        // view.
        int id;
        // Views are resolved in this order. The first null result breaks to the exception, so if
        // hot_img and read_num were both missing, only hot_img would be reported.
        missingId: {
            id = R.id.author;
            TextView author = ViewBindings.findChildViewById(rootView, id);
            if (author == null) {
                break missingId;
            }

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

            id = R.id.hot_img;
            ImageView hotImg = ViewBindings.findChildViewById(rootView, id);
            if (hotImg == null) {
                break missingId;
            }

            id = R.id.rank_group;
            RoundedImageView rankGroup = ViewBindings.findChildViewById(rootView, id);
            if (rankGroup == null) {
                break missingId;
            }

            id = R.id.rank_tv;
            TextView rankTv = ViewBindings.findChildViewById(rootView, id);
            if (rankTv == null) {
                break missingId;
            }

            id = R.id.read_num;
            TextView readNum = ViewBindings.findChildViewById(rootView, id);
            if (readNum == null) {
                break missingId;
            }

            // This point is reached only after all seven lookups return a view.
            return new ListItemTagSearchBinding((ConstraintLayout) rootView, author, bookName, cover, hotImg, rankGroup, rankTv, readNum);
        }
        // The resource name has the form package:id/entry, for example ending in id/book_name when
        // the book name view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
