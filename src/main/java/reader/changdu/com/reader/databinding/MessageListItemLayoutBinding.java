/*
 * Binds the message_list_item_layout view tree, exposing its ConstraintLayout root both as
 * rootView and as contentView, together with five required children: a RoundedImageView header and
 * the msg, name, time and unreadNum text views. inflate builds the tree, optionally attaches it,
 * and passes it to bind. bind requires all five children and throws a NullPointerException naming
 * the first one it cannot find.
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

public final class MessageListItemLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This holds the same object as rootView, because bind sets both from the one cast root.
     */
    @NonNull
    public final ConstraintLayout contentView;

    @NonNull
    public final RoundedImageView header;

    @NonNull
    public final TextView msg;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView unreadNum;

    private MessageListItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentView, @NonNull RoundedImageView header,
            @NonNull TextView msg, @NonNull TextView name, @NonNull TextView time,
            @NonNull TextView unreadNum) {
        this.rootView = rootView;
        this.contentView = contentView;
        this.header = header;
        this.msg = msg;
        this.name = name;
        this.time = time;
        this.unreadNum = unreadNum;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is optional. When attachToParent is true it must be non-null, because addView is
     * called on it.
     */
    @NonNull
    public static MessageListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives the inflated root, not the parent it might
        // be attached to.
        View root = inflater.inflate(R.layout.message_list_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageListItemLayoutBinding bind(@NonNull View rootView) {
        // id holds the id being looked up, so the exception after the block can name the missing
        // view.
        int id;
        // The root is not looked up by id, so it can never be the reported missing view. A root of
        // another type fails at the cast below with a ClassCastException, before any lookup runs.
        missingId: {
            // The root view itself serves as the content view
            ConstraintLayout contentView = (ConstraintLayout) rootView;

            // The lookups run in order. A miss at header stops the search, so later absent views
            // such as time would go unreported.
            id = R.id.header;
            RoundedImageView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.msg;
            TextView msg = ViewBindings.findChildViewById(rootView, id);
            if (msg == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.unread_num;
            TextView unreadNum = ViewBindings.findChildViewById(rootView, id);
            if (unreadNum == null) {
                break missingId;
            }

            return new MessageListItemLayoutBinding((ConstraintLayout) rootView, contentView,
                    header, msg, name, time, unreadNum);
        }
        // The name is in package:id/entry form, for example ending in id/unread_num.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
