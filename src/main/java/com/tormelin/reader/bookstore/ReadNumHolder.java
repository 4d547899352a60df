/*
 * Shows a book's read count over a rounded translucent background and hides the whole view when
 * there is no count.
 */
package com.tormelin.reader.bookstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;

import reader.changdu.com.reader.databinding.StoreReadNumLayoutBinding;

public class ReadNumHolder {


     StoreReadNumLayoutBinding binding;
    private float radius;

    public ReadNumHolder(StoreReadNumLayoutBinding binding){
        // The default corner radius is 5dp converted to pixels.
        this(binding, DimenUtils.dipToPx(5.f));
    }

    public ReadNumHolder(StoreReadNumLayoutBinding binding, float rad) {
        this.binding = binding;
        this.radius = rad;
        applyBackground();
    }

    public ReadNumHolder(View itemView) {
        this(StoreReadNumLayoutBinding.bind(itemView));
    }

    private void applyBackground() {
        Context ctx = binding.getRoot().getContext();
        // The color is black with 0x99 alpha; of the eight radius values only the second and
        // fourth pairs get the radius, and the others are zero.
        int bgColor = Color.parseColor("#99000000");
        GradientDrawable bgDrawable = DrawableUtils.createRadiiRect(ctx,
            bgColor, new float[]{0, 0, radius, radius, 0, 0, radius, radius});
        binding.readNumBg.setBackground(bgDrawable);
    }

    /**
     * A null item changes nothing, leaving the text and visibility from the previous bind.
     */
    public void bind(Response141.BookInfoViewDto item) {
        if (item != null) {
            binding.readNum.setText(item.readNum);
            binding.getRoot().setVisibility(TextUtils.isEmpty(item.readNum) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Overrides the visibility that bind chose, so calling it after bind can show an empty count.
     */
    public void setShown(boolean shown) {
        binding.getRoot().setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
