/*
 * Binds the fragment_welfare_async_layout view tree. It inflates the layout, then bind finds the
 * child AsyncViewStub and wraps it together with the FrameLayout root. Both inflate overloads end
 * in bind.
 */
package com.tormelin.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.welfare.R;

public final class FragmentWelfareAsyncLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final AsyncViewStub welfareAsyncStub;

    private FragmentWelfareAsyncLayoutBinding(@NonNull FrameLayout rootView, @NonNull AsyncViewStub asyncStub) {
        this.rootView = rootView;
        this.welfareAsyncStub = asyncStub;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentWelfareAsyncLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching it to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentWelfareAsyncLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view to the parent afterwards. When
        // attachToParent is true, parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.fragment_welfare_async_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWelfareAsyncLayoutBinding bind(@NonNull View rootView) {
        // Searches the root's children for the stub; if it isn't found, throws a
        // NullPointerException that names the missing resource. The root is cast to FrameLayout,
        // which throws ClassCastException if the root has another type.
        AsyncViewStub asyncStub = (AsyncViewStub) ViewBindings.findChildViewById(rootView, R.id.welfare_async_stub);
        if (asyncStub == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.welfare_async_stub)));
        }
        return new FragmentWelfareAsyncLayoutBinding((FrameLayout) rootView, asyncStub);
    }
}
