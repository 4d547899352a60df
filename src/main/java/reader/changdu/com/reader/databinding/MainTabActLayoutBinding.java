/*
 * Binds the main_tab_act_layout view tree, whose FrameLayout root holds a single required
 * ImageView named icon. inflate creates the tree, optionally attaches it, and passes it to bind,
 * which returns the binding or throws a NullPointerException naming icon's id when that view is
 * absent.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

public final class MainTabActLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView icon;

    private MainTabActLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainTabActLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainTabActLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind gets the inflated root. When attaching is
        // requested, a non-null parent is needed for addView.
        View root = inflater.inflate(R.layout.main_tab_act_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainTabActLayoutBinding bind(@NonNull View rootView) {
        int id;
        // With only one lookup, the exception below can only name icon. A root that is not a
        // FrameLayout fails at the cast instead.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            return new MainTabActLayoutBinding((FrameLayout) rootView, icon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
