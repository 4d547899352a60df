/*
 * Wraps the textbrowser_ad layout, whose FrameLayout root is exposed both through getRoot and as
 * bannerAd.
 */
package com.tormelin.bookread.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tormelin.bookread.R;

public final class TextbrowserAdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout bannerAd;

    private TextbrowserAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bannerAd) {
        this.rootView = rootView;
        this.bannerAd = bannerAd;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextbrowserAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextbrowserAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.textbrowser_ad, parent, false);
        // attachToParent true needs a non-null parent here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextbrowserAdBinding bind(@NonNull View rootView) {
        // Nothing is searched in this binding; the only check is that a view was given at all.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // bannerAd is the root view itself, so getRoot() and bannerAd return the same object. A
        // root that is not a FrameLayout throws ClassCastException here.
        FrameLayout bannerAd = (FrameLayout) rootView;

        return new TextbrowserAdBinding((FrameLayout) rootView, bannerAd);
    }
}
