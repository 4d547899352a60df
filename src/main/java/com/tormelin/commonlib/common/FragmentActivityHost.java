/*
 * Adapts a Fragment to the ActivityHost interface. Activity lookup and activity starts go through
 * the fragment, so results from startActivityForResult come back to that fragment. showWait and
 * hideWait do nothing, and getActivity is null while the fragment is not attached.
 */
package com.tormelin.commonlib.common;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class FragmentActivityHost implements ActivityHost {
    private Fragment fragment;
    public FragmentActivityHost(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Activity getActivity() {
        return fragment.getActivity();
    }

    @Override
    public void showWait() {

    }

    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void hideWait() {

    }
}
