/*
 * Lists selectable languages and highlights the chosen one. Each holder gets a reference to the
 * adapter and a state-list background built once. Bind therefore only sets the name and the
 * selected state, using the adapter's own selection check.
 */
package com.tormelin.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tormelin.beandata.language.Response_1301;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.utils.DimenUtils;

import reader.changdu.com.reader.R;

public class ChangeLanguageAdapter extends AbsRecycleViewAdapter<Response_1301.LangInfo, ChangeLanguageAdapter.LangInfoViewHolder> {
    public ChangeLanguageAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public LangInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflateView(R.layout.item_lang_info, parent);
        return new LangInfoViewHolder(view, this);
    }

    public static class LangInfoViewHolder extends AbsRecycleViewHolder<Response_1301.LangInfo> {
        public TextView nameText;
        private ChangeLanguageAdapter adapter;
        private View rootView;

        public LangInfoViewHolder(View view, ChangeLanguageAdapter adapter) {
            super(view);
            nameText = view.findViewById(R.id.info_text);
            this.adapter = adapter;
            this.rootView = view;
            Drawable normalDrawable = DrawableUtils.createRoundRect(view.getContext(), Color.parseColor("#f5f5f5"), DimenUtils.dipToPx(8));
            Drawable selectedDrawable = DrawableUtils.createRoundGradient(view.getContext(), new int[]{Color.parseColor("#fff6f7"), Color.parseColor("#fee3ef")}, GradientDrawable.Orientation.LEFT_RIGHT, Color.parseColor("#ff2122"), DimenUtils.dipToPx(2.5F), DimenUtils.dipToPx(8));
            // The state drawable switches between the plain rounded box and the stroked gradient
            // according to the view's selected state, so bind never swaps drawables.
            Drawable drawable = DrawableUtils.createSelectedStateDrawable(normalDrawable, selectedDrawable);
            ViewCompat.setBackground(nameText, drawable);
        }


        @Override
        public void bind(Response_1301.LangInfo data, int position) {
            // The tag is written before the null check. For a null item the root's tag becomes
            // null instead of keeping the previous item, and a click handler can read the current
            // item from it.
            rootView.setTag(R.id.tag, data);
            if (data == null) return;
            nameText.setText(data.langName);
            // Selection is asked from the adapter on every bind, so a recycled view never keeps an
            // old highlight.
            nameText.setSelected(adapter.isSelected(data));
        }
    }
}
