/*
 * Recycler adapter for the note-action row. Each holder inflates list_item_text_note and applies
 * the day or night theme tag to its view tree once, when created. Binding sets the item's text
 * resource, its icon and its selected state.
 */
package com.tormelin.bookread.text.note;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.common.ThemeTagApplier;
import com.tormelin.commonlib.adapter.AbsRecycleViewAdapter;
import com.tormelin.commonlib.adapter.AbsRecycleViewHolder;

public class TextNoteAdapter extends AbsRecycleViewAdapter<NoteData, TextNoteAdapter.TextNoteHolder> {
    private boolean showIcon = true;

    public TextNoteAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public TextNoteAdapter.TextNoteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextNoteHolder(this, inflateView(R.layout.list_item_text_note, parent));
    }

    public class TextNoteHolder extends AbsRecycleViewHolder<NoteData> {

        private AbsRecycleViewAdapter adapter;
        TextView textView;
        ImageView iconView;
        View rootView;

        public TextNoteHolder(AbsRecycleViewAdapter adapter, View itemView) {
            super(itemView);

            // The theme is fixed at creation (0 day, 1 night), so holders built before a mode
            // switch keep the old theme until they are recreated.
            ThemeTagApplier.applyToTree(itemView, ReadSettings.getInstance().isDayMode() ? 0 : 1);

            this.adapter = adapter;
            this.textView = itemView.findViewById(R.id.text);
            this.iconView = itemView.findViewById(R.id.icon);
            this.rootView = itemView;
        }

        @Override
        public void bindData(NoteData item, int index) {
            // item.text is a string resource id, as filled by TextNotePopup.setNotes, so setText
            // resolves it as a resource.
            this.textView.setText(item.text);
            this.iconView.setImageDrawable(item.icon);
            // The selected flag goes on the whole row view, so state-aware backgrounds in the item
            // layout can react to it.
            this.rootView.setSelected(item.selected);
        }
    }

}
