/*
 * Holds typed references to the book name, cover image and read-count views of the
 * index_book_layout tree. The inflate methods build the tree and pass its root to bind. bind looks
 * each view up once and returns a binding whose fields are all non-null, or throws with the name
 * of the first id it could not find.
 */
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
 * Instances come only from bind, so every field has been checked non-null before the private
 * constructor runs.
 */
public final class IndexBookLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final RoundedImageView cover;

    @NonNull
    public final TextView readNum;

    private IndexBookLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView bookName,
                                   @NonNull RoundedImageView cover, @NonNull TextView readNum) {
        this.rootView = rootView;
        this.bookName = bookName;
        this.cover = cover;
        this.readNum = readNum;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IndexBookLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IndexBookLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are built for that container;
        // attaching is left to the addView below, which appends the root as the parent's last
        // child.
        View root = inflater.inflate(R.layout.index_book_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IndexBookLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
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

            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException here instead of the exception below.
            return new IndexBookLayoutBinding((LinearLayout) rootView, bookName, cover, readNum);
        }
        // getResourceName gives the full resource name of the int id. For example, if cover is
        // absent, id still holds R.id.cover, the read_num lookup never runs, and the message names
        // cover.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
