package com.tormelin.reader.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.picture.fetcher.PictureFetcher;

/**
 * Picks a photo for a fragment from the album or the camera through PictureFetcher and hands the
 * picked image's Uri to the listener. PictureFetcher's own attached fragment receives the pick's
 * result and keeps its state, so the host's result and saved state leave nothing for it to do.
 */
public class PhotoPicker {

    public interface OnPhotoPickedListener {
        void onPhotoPicked(Uri uri);
    }

    private final Fragment fragment;
    private final OnPhotoPickedListener listener;
    private final boolean crop;

    public PhotoPicker(Fragment fragment, OnPhotoPickedListener listener, boolean crop) {
        this.fragment = fragment;
        this.listener = listener;
        this.crop = crop;
    }

    public void pickFromAlbum() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            PictureFetcher.pickImageWithCrop(activity, crop, listener::onPhotoPicked);
        }
    }

    public void takePhoto() {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            PictureFetcher.captureImageWithCrop(activity, crop, listener::onPhotoPicked);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
