package reader.changdu.com.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import reader.changdu.com.reader.R;

/**
 * This class holds references to the views, 
 * declared in the R.layout.sms_quick_tip.xml layout 
 * file and casts them to their appropriate widget type.
 */
public final class SmsQuickTipBinding implements ViewBinding {

    /**
     * The root view of file R.layout.sms_quick_tip.xml, cast to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout main;

    @NonNull
    public final View red;

    @NonNull
    public final TextView text;

    private SmsQuickTipBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout main,
            @NonNull View red, @NonNull TextView text) {
        this.rootView = rootView;
        this.main = main;
        this.red = red;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param inflater a {@link LayoutInflater} instance to inflate with.
     * @return a newly created {@code SmsQuickTipBinding} binding for
     *     R.layout.sms_quick_tip.xml layout file instance.
     */
    @NonNull
    public static SmsQuickTipBinding inflate(@NonNull LayoutInflater inflater) {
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
     * @return a newly created {@code SmsQuickTipBinding} binding for
     *     R.layout.sms_quick_tip.xml layout file instance.
     */
    @NonNull
    public static SmsQuickTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout params come from parent, but the view is never attached here, so attaching
        // happens in one place below.
        View root = inflater.inflate(R.layout.sms_quick_tip, parent, false);
        if(attachToParent) {
            // When attachToParent is true, parent must be non-null despite the annotation, or this
            // throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an instance of this {@link ViewBinding} and its processed layout.
     *
     * @param rootView a root {@link View} instance.
     * @return a newly created {@code SmsQuickTipBinding} binding for
     *     R.layout.sms_quick_tip.xml layout file instance.
     */
    @NonNull
    public static SmsQuickTipBinding bind(@NonNull View rootView) {
        int id;
         // Each lookup stores its ID in id before searching, so breaking out of this block always
         // reports the first missing view.
         missingId: {
            // The root itself serves as main, so the cast throws ClassCastException if rootView is
            // not a FrameLayout.
            FrameLayout main = (FrameLayout) rootView;

            id = R.id.red;
            // The lookup searches only below rootView, so a view with this ID elsewhere in the
            // window does not satisfy it.
            View red = ViewBindings.findChildViewById(rootView, id);
            if (red == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new SmsQuickTipBinding((FrameLayout) rootView, main, red, text);
        }
        // This is reached only from a break, with id set to the view that was not found;
        // getResourceName throws if that ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
