/*
 * Binds the main_tab_item_layout view tree, exposing its ConstraintLayout root plus four required
 * children: icon, redPoint (a RoundedImageView), redPointText and tabTitle. inflate builds the
 * tree, optionally adds it to a parent, and hands the root to bind. bind resolves the children in
 * a fixed order and builds the binding only when all four are present. Otherwise it throws a
 * NullPointerException that names the first missing id.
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

public final class MainTabItemLayoutBinding implements ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so a layout with another root type throws a
     * ClassCastException there.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RoundedImageView redPoint;

    @NonNull
    public final TextView redPointText;

    @NonNull
    public final TextView tabTitle;

    /**
     * The constructor is private, so instances exist only through bind, with every view already
     * checked for null.
     */
    private MainTabItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull RoundedImageView redPoint, @NonNull TextView redPointText,
            @NonNull TextView tabTitle) {
        this.rootView = rootView;
        this.icon = icon;
        this.redPoint = redPoint;
        this.redPointText = redPointText;
        this.tabTitle = tabTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainTabItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the returned view as the inflated root rather than the parent. Attaching
        // happens below and only on request.
        View root = inflater.inflate(R.layout.main_tab_item_layout, parent, false);
        // With attachToParent true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainTabItemLayoutBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it still names the view that failed.
        int id;
        // The first null lookup leaves this block and skips the return. If red_point and tab_title
        // were both missing, the message would name red_point only.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.red_point;
            RoundedImageView redPoint = ViewBindings.findChildViewById(rootView, id);
            if (redPoint == null) {
                break missingId;
            }

            id = R.id.red_point_text;
            TextView redPointText = ViewBindings.findChildViewById(rootView, id);
            if (redPointText == null) {
                break missingId;
            }

            id = R.id.tab_title;
            TextView tabTitle = ViewBindings.findChildViewById(rootView, id);
            if (tabTitle == null) {
                break missingId;
            }

            return new MainTabItemLayoutBinding((ConstraintLayout) rootView, icon, redPoint,
                    redPointText, tabTitle);
        }
        // The name comes back as package:id/entry, for example ending in id/red_point_text, and is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
