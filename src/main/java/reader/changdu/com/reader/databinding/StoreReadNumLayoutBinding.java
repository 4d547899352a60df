/*
 * Gives typed access to the four child views of the store_read_num_layout tree, so callers can set
 * the icon, count text and background without looking ids up again. inflate builds the tree and
 * passes it to bind. bind can also wrap a tree that already exists. It checks each required id and
 * throws on the first absent one. Other bindings in this package call bind on an included view to
 * reach this group.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class StoreReadNumLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView readIcon;

    @NonNull
    public final TextView readNum;

    /**
     * This field is typed as plain View, so any view class with the id read_num_bg is accepted.
     * The other fields' types are enforced by a cast when bind assigns them, and a view of another
     * class there throws ClassCastException.
     */
    @NonNull
    public final View readNumBg;

    @NonNull
    public final Space readNumEnd;

    private StoreReadNumLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView readIcon, @NonNull TextView readNum, @NonNull View readNumBg,
            @NonNull Space readNumEnd) {
        this.rootView = rootView;
        this.readIcon = readIcon;
        this.readNum = readNum;
        this.readNumBg = readNumBg;
        this.readNumEnd = readNumEnd;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreReadNumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreReadNumLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it, and
        // attachToRoot stays false. Attaching is left to the branch below, so a true
        // attachToParent with a null parent throws from addView.
        View root = inflater.inflate(R.layout.store_read_num_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreReadNumLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so a break leaves id naming the first absent view
        // in the listed order. For example, with read_num absent, the message ends in id/read_num,
        // and read_num_bg is never searched for.
        missingId: {
            id = R.id.read_icon;
            ImageView readIcon = ViewBindings.findChildViewById(rootView, id);
            if (readIcon == null) {
                break missingId;
            }

            id = R.id.read_num;
            TextView readNum = ViewBindings.findChildViewById(rootView, id);
            if (readNum == null) {
                break missingId;
            }

            id = R.id.read_num_bg;
            View readNumBg = ViewBindings.findChildViewById(rootView, id);
            if (readNumBg == null) {
                break missingId;
            }

            id = R.id.read_num_end;
            Space readNumEnd = ViewBindings.findChildViewById(rootView, id);
            if (readNumEnd == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout; any other class throws
            // ClassCastException here, after all four lookups have passed.
            return new StoreReadNumLayoutBinding((ConstraintLayout) rootView, readIcon, readNum,
                    readNumBg, readNumEnd);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
