/*
 * Shows the reader's fonts in a bottom popup list, saves the one the user taps and keeps the
 * list's selection mark on it. loadFonts fills the FontAdapter. It puts a system-default entry
 * first and adds locally available asset fonts after it. It then marks each entry as downloaded
 * and selected. A click on a usable entry stores the font name in ReadSettings, calls the
 * listener's onChanged and moves the selection mark. A save task is also posted through
 * scheduleSetting, which keeps the last posted task in sender so that a later call with the same
 * flag can cancel it.
 */
package com.tormelin.bookread.setting.read;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.setting.color.FontManager;
import com.tormelin.commonlib.common.BottomPopup;
import com.tormelin.commonlib.common.ColorUtils;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.content.adapter.FontAdapter;
import com.tormelin.content.response.GetFontInfoResponse.FontInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class FontChoicePanel extends BottomPopup<FontChoicePanel.FontViewHolder> {
    private FontAdapter adapter;

    private FontChoiceListener listener;

    private SettingSaveTask sender;

    public FontChoicePanel(final Context context) {
        super(context);

        adapter = new FontAdapter(context);

        getViewHolder().listView.setAdapter(adapter);
        getViewHolder().listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only an item whose tag under this key is a FontInfo changes the font;
                        // any other tag skips straight to click tracking.
                        Object tag = view.getTag(R.id.adapter_date_tag);
                        if (tag instanceof FontInfo) {
                            // 更换字体
                            FontInfo dataItem = (FontInfo) tag;

                            String fontName = dataItem.fontName;


                            // An entry is usable if its file is available, its name matches the
                            // default-scheme label ignoring case, or it is flagged as the system
                            // default; a tap on any other entry saves nothing and changes no
                            // selection.
                            if (FontManager.isFontAvailable(fontName)
                                    || fontName
                                    .equalsIgnoreCase(context.getString(R.string.otherSetting_label_defaultScheme))
                                    ||
                                    dataItem.isSysDefault
                            ) {
                                // Even with a zero delay the task is posted, so it runs on a later
                                // pass of the list view's message queue, after this handler
                                // returns.
                                scheduleSetting(fontName, "3", 0L);
                                ReadSettings.getInstance().setFontName(fontName);
                                if (listener != null) {
                                    listener.onChanged();
                                }

                                // The check uses identity, so only the tapped object is marked,
                                // even if two entries share a font name.
                                for (FontInfo data : adapter.getData()) {
                                    data.isSel = data == dataItem;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });

    }

    @Override
    protected FontViewHolder createViewHolder() {
        return new FontViewHolder();
    }

    /**
     * The caller's list is changed in place before it is handed to the adapter.
     */
    public void loadFonts(ArrayList<FontInfo> result) {
        //添加默认字体
        FontInfo defaultFontInfo = new FontInfo();
        defaultFontInfo.showName = context.getString(R.string.default_font_name_1);
        defaultFontInfo.fontName = FontManager.DEFAULT_FONT_NAME;
        defaultFontInfo.isSysDefault = true;
        result.add(0, defaultFontInfo);
        String curFont = ReadSettings.getInstance().getFontName();
        String[] fontNames = CommonUtils.listFontAssets();
        FontInfo info;
        String afterSplit;
        int id;
        for (String name : fontNames) {
            if (FontManager.isFontAvailable(name)) {
                // The display name is the text before the first dot, e.g. "Kai.ttf" becomes "Kai".
                afterSplit = name.split("\\.")[0]; //截掉后缀
                info = new FontInfo();
                info.fontName = name;
                info.showName = afterSplit;
                // The icon is looked up by the lowercased base name plus the current mode suffix,
                // e.g. "kai_day"; getIdentifier returns 0 when no such drawable exists.
                id = context.getResources().getIdentifier(afterSplit.toLowerCase() + (ReadSettings.getInstance().isDayMode() ? "_day" : "_night"), "drawable", context.getPackageName());
                info.localRes = id;
                // Each match is inserted at index 1, so asset fonts end up in reverse order after
                // the default entry; for assets [A, B] and an input of [X], the list becomes
                // [default, B, A, X].
                result.add(1, info);
            }
        }


        for (int i = 0; i < result.size(); i++) {
            FontInfo item = result.get(i);
            // The default font always counts as downloaded, whether or not a file for it is
            // available.
            item.download = FontManager.isFontAvailable(item.fontName);
            if (item.fontName.equalsIgnoreCase(FontManager.DEFAULT_FONT_NAME)) {
                item.download = true;
            }

            // This loop only sets isSel and never clears it, so an entry that arrives already
            // selected stays selected.
            if (item.fontName.equalsIgnoreCase(curFont) && item.fontName.equalsIgnoreCase(FontManager.DEFAULT_FONT_NAME)) {
                item.isSel = true;
            } else if (item.fontName.equalsIgnoreCase(curFont) && item.download) {
                item.isSel = true;
            }

        }

        boolean hasSel = false;
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).isSel) {
                hasSel = true;
                break;
            }
        }
        // 未找到已使用的 就设为系统字体
        if (!hasSel) {
            defaultFontInfo.isSel = true;
        }
        adapter.replaceData(result);
    }

    public void setListener(FontChoiceListener listener) {
        this.listener = listener;
        // The listener is also given to the adapter; adapter is set in the constructor, so after
        // construction this branch always runs.
        if (adapter != null) {
            adapter.setTextListener(listener);
        }
    }

    /**
     * Only a pending task with the same flag is cancelled. For example, two calls with flag "3"
     * and a 500 ms delay, made 100 ms apart, post only the second. The field is then replaced
     * either way, so a pending task with a different flag can no longer be cancelled.
     */
    public void scheduleSetting(String value, String flag, long delay) {
        if (null != sender && sender.flag.equalsIgnoreCase(flag))
            getViewHolder().listView.removeCallbacks(sender);

        sender = new SettingSaveTask(value, "70030000", flag);
        if (getViewHolder().listView != null)
            getViewHolder().listView.postDelayed(sender, delay);
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.font_type_choice_layout, null);
    }

    public static class FontViewHolder extends ReadSettingPanel {
        ListView listView;
        TextView titleView;

        @Override
        public void bind(View itemView) {
            super.bind(itemView);

            // The title colour follows ReadSettings.isDayMode, while the base bind themes the
            // background through ReaderUtils.
            boolean dayMode = ReadSettings.getInstance().isDayMode();
            listView = itemView.findViewById(R.id.font_type_list);
            titleView = itemView.findViewById(R.id.title_font_style);
            titleView.setTextColor(dayMode ? ResourceUtil.getColor(R.color.uniform_text_1) : ColorUtils.withAlpha(Color.WHITE, 0.87f));
        }
    }

    /**
     * onChanged is called by this panel after a font is applied; onFontSelected reaches the
     * adapter only through setTextListener.
     */
    public interface FontChoiceListener {
        void onFontSelected(FontInfo fontInfo);

        void onChanged();
    }
}
