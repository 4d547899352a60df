/*
 * Binds the message_list_menu_layout view tree, whose only exposed view is its LinearLayout root.
 * inflate builds the tree and optionally attaches it, and bind wraps the root without looking up
 * any child views.
 */
package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import reader.changdu.com.reader.R;

public final class MessageListMenuLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private MessageListMenuLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageListMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageListMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind gets the inflated root. The parent, when given, only
        // supplies layout params.
        View root = inflater.inflate(R.layout.message_list_menu_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageListMenuLayoutBinding bind(@NonNull View rootView) {
        // There are no child ids to check, so this null test is the only validation. It throws
        // with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout throws a ClassCastException here.
        return new MessageListMenuLayoutBinding((LinearLayout) rootView);
    }
}
