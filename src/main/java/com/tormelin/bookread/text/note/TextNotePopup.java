/*
 * A popup window showing a horizontal row of note actions, with an up and a down arrow. The
 * constructor inflates the layout and fixes the height from a drawable's bounds. It themes the
 * background and arrows once by day or night mode and forwards item clicks to the current
 * listener. setNotes turns string ids into icon items and drops any id with no icon. setArrowState
 * then makes exactly one arrow visible.
 */
package com.tormelin.bookread.text.note;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.commonlib.common.DrawableUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.view.ViewStyleHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TextNotePopup extends PopupWindow {

    private ImageView upArrow;

    private ImageView downArrow;

    public TextNoteAdapter adapter;

    private OnNoteClickListener listener;

    /**
     * -1 means not yet measured; after the first call the value is reused for this instance.
     */
    private int cachedHeight = -1;

    /**
     * Only the bitmap bounds are decoded (inJustDecodeBounds), so no pixels are allocated. The
     * height is outHeight times the display density, truncated: 40 and 3.0 give 120.
     */
    private int measureHeight(Context context) {
        if (cachedHeight == -1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.note_btn_leftup, options);

            float density = context.getResources().getDisplayMetrics().density;
            cachedHeight = Float.valueOf(options.outHeight * density).intValue();
        }
        return cachedHeight;
    }

    public TextNotePopup(Activity context) {
        View v = View.inflate(context, R.layout.text_note, null);
        setContentView(v);

        // The width follows the content; the height is fixed to the measured drawable height, not
        // to the row.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(measureHeight(context));

        boolean isDayMode = ReadSettings.getInstance().isDayMode();

        upArrow = v.findViewById(R.id.up_arrow);
        downArrow = v.findViewById(R.id.down_arrow);

        View back = v.findViewById(R.id.back);
        // The rounded background is black in day mode and dark gray in night mode, with the view's
        // padding preserved.
        Drawable backDrawable = DrawableUtils.createRoundRect(context, isDayMode ? Color.BLACK : Color.parseColor("#3b3b3b"), DimenUtils.dipToPx(8.0f));
        ViewStyleHelper.setBackgroundDrawableKeepPadding(back, backDrawable);

        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.notes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TextNoteAdapter(context);
        adapter.setItemClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener set yet, a click is only tracked.
                if (listener != null) {
                    // The clicked NoteData is read from the view tag under style_click_wrap_data,
                    // and its string id is passed on.
                    NoteData now = (NoteData) v.getTag(R.id.style_click_wrap_data);
                    listener.onNoteClick(now.text);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });
        recyclerView.setAdapter(adapter);

        // Arrow images are chosen once here; a later mode change does not update an open popup.
        if (isDayMode == true) {
            upArrow.setImageResource(R.drawable.note_up_arrow);
            downArrow.setImageResource(R.drawable.note_down_arrow);
            return;
        }
        upArrow.setImageResource(R.drawable.night_note_up_arrow);
        downArrow.setImageResource(R.drawable.night_note_down_arrow);
    }

    /**
     * Keeps only entries that get an icon, in input order: note_color, delete and any unknown id
     * are always dropped. For example, [book_note_old, delete, readpage_error_button] yields two
     * items. Entries must be non-null, because each comparison unboxes the Integer.
     */
    public void setNotes(List<Integer> notes, OnNoteClickListener listener) {

        List<NoteData> source = new ArrayList<>();
        boolean isDayMode = ReadSettings.getInstance().isDayMode();

        for (Integer text : notes) {
            NoteData now = new NoteData();
            now.text = text;
            if (text == R.string.book_note_old) {
                now.icon = ResourceUtil.getDrawable(R.drawable.note_mark_icon);
            } else if (text == R.string.label_para_comment) {
                now.icon = ResourceUtil.getDrawable(R.drawable.note_idea_icon);
            } else if (text == R.string.readpage_error_button) {
                now.icon = ResourceUtil.getDrawable(R.drawable.note_error_icon);
            } else if (text == R.string.note_color) {
                // no icon, so the item is left out
            } else if (text == R.string.delete) {
                // no icon, so the item is left out
            } else if (text == R.string.readpage_cancelmark_button) {
                now.icon = ResourceUtil.getDrawable(R.drawable.note_mark_icon_sel);
            }

            if (now.icon != null) {
                source.add(now);
            }
        }
        // The listener is replaced on each call and read at click time by the adapter's click
        // handler.
        this.listener = listener;
        adapter.setDataList(source);
    }

    /**
     * true shows only the down arrow, false shows only the up arrow.
     */
    public void setArrowState(boolean existLeftNote) {
        upArrow.setVisibility(existLeftNote ? View.GONE : View.VISIBLE);
        downArrow.setVisibility(!existLeftNote ? View.GONE : View.VISIBLE);
    }

    /**
     * Receives the string resource id of the tapped note action.
     */
    public interface OnNoteClickListener {
        void onNoteClick(@StringRes int stringId);
    }
}
