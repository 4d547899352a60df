/*
 * Builds and updates the item list of the reader's bottom menu in a MenuAdapter. fillMenuItems
 * makes content, day/night and setting items from a string array and parallel icon and type
 * arrays. When listening is enabled it inserts a listen item. The two update methods change the
 * first item of a given type and then refresh the whole adapter.
 */
package com.tormelin.bookread.text.menu;

import com.tormelin.bookread.ReadConstants;
import com.tormelin.bookread.R;
import com.tormelin.bookread.setting.ReadSettings;
import com.tormelin.bookread.text.MenuAdapter;
import com.tormelin.commonlib.common.ResourceUtil;

import tts.loader.TtsLoader;

import java.util.ArrayList;
import java.util.List;

public class MenuItemHelper {

    /**
     * Evaluated once when the class loads, from a boolean resource and TtsLoader.hasApis(); it is
     * a public mutable static, so callers can change it.
     */
    public static boolean enableListen =  ResourceUtil.getBoolean(R.bool.use_listener_book) && TtsLoader.hasApis();

    public static void updateDayNightLabel(MenuAdapter adapter) {
        if (adapter == null)
            return;

        List<MenuItemData> dataList = adapter.getItems();

        for (MenuItemData data: dataList) {
            if (data.itemType == MenuItemData.ItemType.DAYANDNIGHT) {
                // The label names the mode the user would switch to: in day mode night is 1 and
                // the item reads night_mode, while in night mode it reads day_mode.
                int night = ReadSettings.getInstance().isDayMode() ? 1 : 0;
                data.title = night == 1 ? ReadConstants.getAppContext().getString(R.string.night_mode)
                        : ReadConstants.getAppContext().getString(R.string.day_mode);
                break;
            }
        }

        // The adapter is refreshed even when no matching item was found.
        adapter.notifyDataSetChanged();
    }

    public static void setListenEnabled(MenuAdapter adapter, boolean enabled) {
        if (adapter == null)
            return;

        List<MenuItemData> dataList = adapter.getItems();

        // Only the first LISTEN item is changed; the list holds at most one when built by
        // fillMenuItems.
        for (MenuItemData data : dataList) {
            if (data.itemType == MenuItemData.ItemType.LISTEN) {
                data.enabled = enabled;
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    public static void fillMenuItems(MenuAdapter adapter) {
        if (adapter == null)
            return;

        ArrayList<MenuItemData> source = new ArrayList<>();
        Integer[] poses = new Integer[]{
                R.drawable.text_bottom_content,
                R.drawable.text_bottom_day_night,
                R.drawable.text_bottom_setting
        };

        String[] titles = ReadConstants.getAppContext().getResources().getStringArray(R.array.text_menu_bottom_item);

        MenuItemData.ItemType[] types = new MenuItemData.ItemType[] {
                MenuItemData.ItemType.CONTENT,
                MenuItemData.ItemType.DAYANDNIGHT,
                MenuItemData.ItemType.SETTING
        };

        // The title array drives the loop, but poses and types hold three entries, so a string
        // array longer than three would index past them.
        for (int i = 0; i < titles.length; i++) {
            MenuItemData data = new MenuItemData();
            source.add(data);
            data.iconRes = poses[i];
            data.title = titles[i];
            data.itemType = types[i];
        }

        if (MenuItemHelper.enableListen) {
            MenuItemData data = new MenuItemData();
            data.iconRes = R.drawable.read_listener_book_icon;
            data.title = ResourceUtil.getString(R.string.label_reader_book);
            data.itemType = MenuItemData.ItemType.LISTEN;
            // Inserting at index 2 gives the order content, day/night, listen, setting.
            source.add(2, data);
        }

        adapter.setItems(source);
    }
}
