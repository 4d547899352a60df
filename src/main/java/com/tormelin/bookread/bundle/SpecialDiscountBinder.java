/*
 * Shows or hides a card's special-discount seal row, setting its text and loading its icon from a
 * URL.
 */
package com.tormelin.bookread.bundle;

import android.text.TextUtils;
import android.view.View;

import com.tormelin.beandata.CardInfo;
import com.tormelin.bookread.databinding.LayoutCardSpecialDiscountBinding;

import app.imageload.ImageLoader;

public class SpecialDiscountBinder {
    private final LayoutCardSpecialDiscountBinding binding;

    public SpecialDiscountBinder(LayoutCardSpecialDiscountBinding binding) {
        this.binding = binding;
    }

    /**
     * Visibility is set on every bind, so a reused binding never keeps the previous card's state.
     * A seal missing either its text or its icon hides the whole row. `data` must not be null.
     */
    public void bind(CardInfo data) {
        if (data.clientThirdSeal == null
                || TextUtils.isEmpty(data.clientThirdSeal.thirdSealText)
                || TextUtils.isEmpty(data.clientThirdSeal.thirdSealIcon)) {
            binding.getRoot().setVisibility(View.GONE);
        } else {
            binding.getRoot().setVisibility(View.VISIBLE);
            binding.specialSealTv.setText(data.clientThirdSeal.thirdSealText);
            ImageLoader.getInstance().pullForImageView(data.clientThirdSeal.thirdSealIcon, binding.specialSealIm );
        }
    }
}
