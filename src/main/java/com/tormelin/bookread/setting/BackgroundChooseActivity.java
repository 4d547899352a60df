/*
 * Lets the reader choose a page background and text colour, showing each choice at once in a
 * TextDemoPanel preview. Reading schemes are loaded from the settings directory and filtered by
 * prepareSchemes, then buildItems turns them, three fixed colour pairs and a font palette into
 * grid items, and showItems with bindItem draws them for the current mode. Clicks and results from
 * the colour and image pickers update the preview and record choices in pendingValues and
 * colorValues. onPause copies those into ReadSettings unless a picker is open, and saves the
 * selected cell orders to SharedPreferences per night mode.
 */
package com.tormelin.bookread.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tormelin.commonlib.AppContext;
import com.tormelin.bookread.R;
import com.tormelin.bookread.common.BitmapUtils;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.bookread.setting.color.ColorPickerActivity;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;
import com.tormelin.commonlib.storage.StoragePath;
import com.tormelin.commonlib.storage.StorageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BackgroundChooseActivity extends Activity {
    /**
     * applyScheme opens a background path that contains this prefix from the app assets and tiles
     * it; any other path is decoded from the file system.
     */
    public static final String ASSET_BG_PREFIX = "TextBackImage/";
    /**
     * Resolved with StorageUtils.toAbsolutePath; a picked image is re-encoded as JPEG into this
     * directory and the preview then uses the copy.
     */
    public static final String CUSTOM_IMAGE_DIR = "/smiley_image/Custom/";

    /**
     * Written to the "back_page_color" preferences under the default scheme's title when the user
     * picks a custom picture.
     */
    private static final int DEFAULT_PAGE_COLOR = 0xcc7a7a7a;

    private View picPickerView;
    private View colorPickerView;

    /**
     * Shared settings object; onPause writes the committed choices into it.
     */
    private ReadSettings settings = ReadSettings.getInstance();
    /**
     * Background-mode items and font-mode items; buildItems pads both lists to a multiple of
     * columnCount so showItems can fill whole rows.
     */
    private List<Item> primaryItems;
    private List<Item> fontItems;

    /**
     * Recomputed in onCreate before buildItems, because the padding and row layout both depend on
     * it.
     */
    private int columnCount = 5;
    private final int gridSpacing = 12; // 表格间距

    private String prefsName = "backgroundChoose";

    /**
     * Taken from the "width"/"height" extras as min and max, passed on to both pickers, used to
     * fit or tile bitmaps, and saved across re-creation.
     */
    int shortSide;
    int longSide;
    private final int tabletWidth = 720; // 平板的最小宽度

    /**
     * Preference keys are the prefix plus the night-mode flag, for example "fitsttrue" or
     * "secondfalse", so day and night keep separate selections.
     */
    String bgKeyPrefix = "fitst";
    String fontKeyPrefix = "second";
    /**
     * Selections hold the 1-based order of the highlighted cell; 0 and -1 match no item, so no
     * cell is highlighted. schemeIndex is only reset in onCreate.
     */
    int bgSelection = 0, fontSelection = -1, schemeIndex = 0;

    //当前模式（背景模式为1，字体模式为0）
    private final int modeBackground = 1;
    /**
     * These values are also sent as "mode_setting" and compared with the colour picker's
     * resultCode to decide which colour came back.
     */
    private final int modeFont = 0;
    /**
     * Saved in onSaveInstanceState and read back in onRestoreInstanceState.
     */
    private int mode = modeBackground;

    private RadioGroup modeGroup;
    private TableLayout tableLayout;

    private TextDemoPanel demoPanel;

    /**
     * showItems resets both references to null when it rebuilds the grid, and bindItem sets them
     * again for the cell whose order matches.
     */
    View selectedBgView = null; // 选择了的背景模式视图
    View selectedFontView = null; // 选择了的字体模式视图
    View selectedPickerView = null;

    /**
     * Loaded by the name from ReaderUtils.getColorThemeName(); its title keys the
     * "back_page_color" preference and becomes the scheme name that onPause saves.
     */
    private ReadingScheme defaultScheme;

    /**
     * Unlike switchMode this always rebuilds, which is why setupViews uses it for the first
     * drawing; the picture picker is shown only in background mode.
     */
    private void setMode(int mode) {
        this.mode = mode;
        if (this.mode == modeBackground) {
            picPickerView.setVisibility(View.VISIBLE);
        } else {
            picPickerView.setVisibility(View.GONE);
        }
        showItems(mode == modeBackground ? primaryItems : fontItems);
    }

    /**
     * Both picker buttons pass the same extras: mode, the preview's current text and background
     * colours, bitmapPath and the two sizes. pickerOpen is set first so that the onPause which
     * follows the launch does not commit half-made choices. Tapping the preview closes the screen,
     * and that onPause commits.
     */
    private View.OnClickListener pickerClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.picker_color) {
                pickerOpen = true;
                Intent intent = new Intent(BackgroundChooseActivity.this, ColorPickerActivity.class);
                intent.putExtra("mode_setting", mode);
                intent.putExtra("font", demoPanel.getColor());
                intent.putExtra("bg", demoPanel.getBackgroundColor());
                intent.putExtra("bitmap", bitmapPath);
                intent.putExtra("width", shortSide);
                intent.putExtra("height", longSide);
                // The request code is PICK_COLOR.ACTION, 0x11000; onActivityResult branches on it.
                startActivityForResult(intent, TYPE.PICK_COLOR.ACTION);
            } else if (id == R.id.picker_pic) {
                pickerOpen = true;
                Intent intent = new Intent(BackgroundChooseActivity.this, ImagePickerActivity.class);
                intent.putExtra("mode_setting", mode);
                intent.putExtra("font", demoPanel.getColor());
                intent.putExtra("bg", demoPanel.getBackgroundColor());
                intent.putExtra("bitmap", bitmapPath);
                intent.putExtra("width", shortSide);
                intent.putExtra("height", longSide);
                // PICK_PIC.ACTION is 0x1000, the same value as BG.ACTION.
                startActivityForResult(intent, TYPE.PICK_PIC.ACTION);
            } else if (id == R.id.text_draw) {
                finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pickerOpen = false;
        if (data == null) {
            return;
        }

        if (requestCode == TYPE.PICK_COLOR.ACTION) {
            // The colour picker must report "change" as true; otherwise the preview and pending
            // values stay as they were.
            boolean changed = data.getBooleanExtra("change", false);
            if (!changed) {
                return;
            }

            // Missing extras fall back to the preview's current colours, so an absent value leaves
            // that colour unchanged.
            final int font = data.getIntExtra("font", demoPanel.getColor()); // 字体颜色
            final int bg = data.getIntExtra("bg", demoPanel.getBackgroundColor()); // 背景色

            // resultCode 1 (modeBackground) applies the background colour, and resultCode 0
            // (modeFont) applies the text colour.
            if (resultCode == modeBackground) { // 背景色
                demoPanel.clearBitmap();
                demoPanel.setBackgroundColor(bg);
                bitmapPath = null;
                // The mask maps the request code onto the key that item clicks use: 0x1000 &
                // 0x11000 = 0x1000, which is BG.ACTION; on the font side, 0x10000 & 0x11000 =
                // 0x10000, which is FONT.ACTION. The new value therefore replaces any pending
                // background image.
                pendingValues.put(TYPE.BG.ACTION & requestCode, new ItemValue(bg));
                colorValues.put(bgKey, bg);

                if (selectedBgView != null) {
                    selectedBgView.setSelected(false);
                }
                // -1 matches no item order, so no background cell is re-highlighted when the grid
                // is rebuilt.
                bgSelection = -1;
            } else if (resultCode == modeFont) { // 字体色
                demoPanel.setColor(font);
                colorValues.put(fontKey, font);
                pendingValues.put(TYPE.FONT.ACTION & requestCode, new ItemValue(font));
                demoPanel.invalidate();

                if (selectedFontView != null) {
                    selectedFontView.setSelected(false);
                }
                fontSelection = -1;
            }
        } else if (requestCode == TYPE.PICK_PIC.ACTION) {

            String path = data.getStringExtra("path");
            if (path == null)
                return;

            // A picked picture deselects the background cell and resets the page colours in
            // colorValues to white background and black text.
            if (selectedBgView != null) {
                selectedBgView.setSelected(false);
            }
            bgSelection = -1;
            colorValues.put(bgKey, 0xffffffff);
            colorValues.put(fontKey, 0xff000000);
            // The page colour is written before decoding, so it and the colour resets above remain
            // even when decoding fails and the method returns.
            SharedPreferences sharedPreferences = AppContext.getContext()
                    .getSharedPreferences("back_page_color", MODE_PRIVATE);
            if (defaultScheme != null) {
                sharedPreferences
                        .edit()
                        .putInt(defaultScheme.getTitle(), DEFAULT_PAGE_COLOR)
                        .commit();
            }
            Bitmap bitmap = null;
            try {
                // The image is decoded fitted to longSide by shortSide; an exception is logged and
                // leaves bitmap null, which ends handling before the preview changes.
                bitmap = BitmapUtils.decodeFileFitted(path, longSide, shortSide);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null)
                return;
            File file = new File(path);
            // The name is the source file's length, then ".jpg", then its modification time; for
            // example, a 20480-byte file modified at 12345 gives
            // ".../smiley_image/Custom/20480.jpg12345".
            bitmapPath = StorageUtils.toAbsolutePath(CUSTOM_IMAGE_DIR) + file.length() + ".jpg"
                    + file.lastModified();
            // From here on bitmapPath points at this saved copy, so the pickers and onPause see
            // the copy and not the original path.
            BitmapUtils.saveBitmapAsJpegWithQuality(bitmap, 100, bitmapPath, true);

            demoPanel.setBitmap(bitmap);
            demoPanel.invalidate();

            // The key 0x1000 is shared with BG.ACTION, so this replaces any pending background
            // colour; onPause reads the entry as both bgValue and picValue.
            pendingValues.put(TYPE.PICK_PIC.ACTION, new ItemValue(Uri.parse(bitmapPath)));
        }
    }

    /**
     * A single grid cell's data. getType returning null marks a padding cell, which bindItem hides
     * and the click listener ignores. getOrder is the 1-based position compared with bgSelection
     * and fontSelection.
     */
    public static interface Item {
        int getOrder();

        String getTitle();

        Drawable getDrawable2();

        int getColor();

        int getBackgroundColor();

        int getValue();

        Class<?> getAction();

        TYPE getType();

        View getView();

        void setView(View v);
    }

    // 动作
    public static enum TYPE {
        BG(0x1000), FONT(0x10000), PICK_COLOR(0x11000), PICK_PIC(0x1000), SCHEME(0x01), BG_FONT(0x11111);

        int ACTION;

        TYPE(int action) {
            this.ACTION = action;
        }
    }

    /**
     * The class is non-static because subclasses read activity state such as resources and
     * visibleSchemes. By default value serves as both the foreground and the background colour,
     * with no title or drawable.
     */
    public abstract class BaseItem implements Item {
        int value;
        TYPE type;
        int order;
        View view;

        public BaseItem(int value, TYPE type, int order) {
            this.value = value;
            this.type = type;
            this.order = order;
        }

        @Override
        public int getOrder() {
            return order;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public Drawable getDrawable2() {
            return null;
        }

        @Override
        public int getColor() {
            return value;
        }

        @Override
        public int getBackgroundColor() {
            return value;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public TYPE getType() {
            return type;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setView(View v) {
            view = v;
        }
    }

    /**
     * getAction returns null, so a click on these items never reaches the listener's last branch,
     * which sets pickerOpen.
     */
    public abstract class ActionItem extends BaseItem {
        public ActionItem(int value, TYPE type, int order) {
            super(value, type, order);
        }

        @Override
        public Class<?> getAction() {
            return null;
        }
    }

    /**
     * A plain swatch; buildItems uses it for the font palette and, with a null type, for font-grid
     * padding.
     */
    public class ColorItem extends ActionItem {
        public ColorItem(int value, TYPE type, int order) {
            super(value, type, order);
        }
    }

    /**
     * Used with a null type to pad primaryItems to full rows.
     */
    public class EmptyItem extends ActionItem {
        public EmptyItem(int value, TYPE type, int order) {
            super(value, type, order);
        }

        @Override
        public int getBackgroundColor() {
            return value;
        }
    }

    /**
     * value is the background colour and textColor the foreground colour; the label is drawn on
     * the cell in the text colour.
     */
    public class ColorFontItem extends ActionItem {
        String label;
        int textColor;

        public ColorFontItem(int value, String label, int textColor, TYPE type, int order) {
            super(value, type, order);
            this.label = label;
            this.textColor = textColor;
        }

        @Override
        public String getTitle() {
            return label;
        }

        @Override
        public int getColor() {
            return textColor;
        }

        @Override
        public int getBackgroundColor() {
            return value;
        }
    }

    /**
     * Adds a title and an action class; a non-null action makes a click set pickerOpen without
     * changing the preview.
     */
    public abstract class NamedItem extends BaseItem {
        String title;
        Class<?> action;

        public NamedItem(int value, String title, Class<?> action, TYPE type, int order) {
            super(value, type, order);
            this.title = title;
            this.action = action;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public Class<?> getAction() {
            return action;
        }
    }

    /**
     * value is treated as a drawable resource id, and the title is drawn over it at the given
     * width in 14-unit black text.
     */
    public class ResourceItem extends NamedItem {
        int width, height;

        public ResourceItem(int value, String title, int width, int height, Class<?> action,
                            TYPE type, int order) {
            super(value, title, action, type, order);
            this.width = width;
            this.height = height;
        }

        @Override
        public Drawable getDrawable2() {
            return BitmapUtils.createTextDrawable(width, title, Color.BLACK, 14, 2, Color.TRANSPARENT,
                    getResources().getDrawable(getValue()));
        }
    }

    /**
     * value is an index into visibleSchemes and visibleDrawables, one created per index by
     * buildItems. Image schemes show their preloaded thumbnail and colour schemes show a
     * ColorDrawable.
     */
    public class SchemeItem extends NamedItem {
        public SchemeItem(int value, String title, Class<?> action, TYPE type, int order) {
            super(value, title, action, type, order);
        }

        @Override
        public Drawable getDrawable2() {
            ReadingScheme colorSetting = visibleSchemes[value];
            if (colorSetting.getBackgroundType() == ReadingScheme.TYPE_IMAGE) {
                return visibleDrawables[value];
            }
            return new ColorDrawable(colorSetting.getBackgroundColor());
        }
    }

    /**
     * Holds either a path or a colour; onPause tells them apart by checking whether uri is null,
     * so a uri-built value keeps the unused default colour.
     */
    public class ItemValue {
        //路径
        Uri uri = null;
        //颜色
        int color = 0xffffff;

        ItemValue(Uri uri) {
            this.uri = uri;
        }

        ItemValue(int color) {
            this.color = color;
        }
    }

    /**
     * Replaced from settings in onCreate; it selects which active scheme is hidden, the preference
     * key suffix, and the fallback page colour.
     */
    private boolean nightMode = true;
    private int schemeCount = 0;
    /**
     * schemes holds what was loaded from disk, allSchemes is a copy of it made once, and
     * visibleSchemes is the filtered list the grid shows; the drawable arrays run parallel by
     * index.
     */
    private File[] schemeFiles = null;
    private ReadingScheme[] schemes = null, allSchemes = null, visibleSchemes = null;
    private Drawable[] schemeDrawables = null, visibleDrawables = null;
    private ReadingScheme currentScheme = null;

    /**
     * Loads the schemes and their thumbnails only on the first call, then rebuilds visibleSchemes
     * without the scheme active for the current day or night mode. This filtering runs only when
     * the day and night scheme names differ. When they are equal and there is exactly one scheme,
     * that scheme is shown; otherwise visibleSchemes keeps its previous value.
     */
    private void prepareSchemes() {
        if (schemes == null) {
            schemes = listSchemes();
        }

        schemeCount = 0;

        if (schemes != null) {
            schemeCount += schemes.length;
        }

        // init becomes true on repeated calls, which skips reloading the thumbnails.
        boolean init = false;
        if (schemeDrawables != null) {
            init = true;
        } else {
            if (schemeCount > 0) {
                schemeDrawables = new Drawable[schemeCount];
                // One fewer slot than there are schemes, because the active scheme is left out.
                visibleDrawables = new Drawable[schemeCount - 1];
                visibleDrawables = new Drawable[schemeCount - 1];
            }
        }

        if (schemes != null) {
            for (int i = 0; i < schemeCount; i++) {
                if (!init) {
                    try {
                        // Only image schemes get a thumbnail; a failure is logged and leaves that
                        // slot null.
                        if (schemes[i].getBackgroundType() == ReadingScheme.TYPE_IMAGE)
                            schemeDrawables[i] = loadSchemeDrawable(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (allSchemes == null) {
            allSchemes = new ReadingScheme[schemeCount];

            if (schemes != null) {
                for (int i = 0; i < schemeCount; i++) {
                    allSchemes[i] = schemes[i];
                }
            }
        }

        if (!ReadSettings.getInstance().getDaySchemeName().equals(ReadSettings.getInstance().getNightSchemeName())) {
            //将方案列表中当前使用中的方案移出
            if (schemeCount < 1) {
                schemeCount = 1;//防止数组长度为负
            }
            if (nightMode) {
                visibleSchemes = null;
                visibleDrawables = null;
                visibleSchemes = new ReadingScheme[schemeCount - 1];
                visibleDrawables = new Drawable[schemeCount - 1];
                int j = 0, i = 0;
                // Copies entries until the array of schemeCount - 1 is full. For a name that is
                // not a built-in colour theme, the entry whose title equals the night scheme name
                // is skipped; for a built-in name, index 5 is skipped. Example: titles A, B, C, D
                // with night name C give A, B, D; if no title matches, copying stops at A, B, C
                // and D is dropped.
                for (boolean buildInTheme = ReaderUtils.isColorThemeName(ReadSettings.getInstance().getNightSchemeName()); i < schemeCount && j < (schemeCount - 1); i++) {
                    // Needed because schemeCount may have been raised to 1 above while allSchemes
                    // is still empty.
                    if (i < allSchemes.length) {
                        try {
                            if ((!buildInTheme && !allSchemes[i].getTitle().equals(
                                    ReadSettings.getInstance().getNightSchemeName()))
                                    || (buildInTheme && i != 5)) {
                                visibleSchemes[j] = allSchemes[i];
                                visibleDrawables[j] = schemeDrawables[i];
                                j++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // Mirrors the night branch, using the day scheme name.
                visibleSchemes = null;
                visibleDrawables = null;
                visibleSchemes = new ReadingScheme[schemeCount - 1];
                visibleDrawables = new Drawable[schemeCount - 1];
                int j = 0, i = 0;
                for (boolean buildInTheme = ReaderUtils.isColorThemeName(ReadSettings.getInstance().getDaySchemeName()); i < schemeCount && j < (schemeCount - 1); i++) {
                    if (i < allSchemes.length) {
                        try {
                            if ((!buildInTheme && !allSchemes[i].getTitle().equals(
                                    ReadSettings.getInstance().getDaySchemeName()))
                                    || (buildInTheme && i != 5)) {
                                visibleSchemes[j] = allSchemes[i];
                                visibleDrawables[j] = schemeDrawables[i];
                                j++;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (schemeCount == 1) {
            visibleSchemes = new ReadingScheme[schemeCount];
            visibleSchemes[0] = allSchemes[0];
            visibleDrawables = new Drawable[schemeCount];
            visibleDrawables[0] = schemeDrawables[0];
        }
    }

    /**
     * Uses the existing "/SettingScheme/" path if there is one, otherwise the default path, and
     * loads every file whose name is not a colour theme name. It returns null only when no
     * directory path is available; if listing fails it returns an empty array. It also stores the
     * listed files in schemeFiles.
     */
    private ReadingScheme[] listSchemes() {
        String themeDir = null;
        StoragePath pathInfo = StorageUtils.resolveStoragePath("/SettingScheme/", 0L);
        if (pathInfo.exists()) {
            themeDir = pathInfo.getExistingPath();
        } else {
            themeDir = pathInfo.getDefaultPath();
        }

        if (themeDir == null)
            return null;

        File dir = new File(themeDir);
        schemeFiles = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return !ReaderUtils.isColorThemeName(filename);
            }
        });

        int length = (schemeFiles == null) ? 0 : schemeFiles.length;
        ReadingScheme[] schemes = new ReadingScheme[length];

        for (int i = 0; i < length; i++) {
            schemes[i] = SchemeManager.loadSchemeFile(schemeFiles[i]);
        }

        return schemes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_background_choose);

        // Insertion-ordered map sized to the number of TYPE constants, with load factor 1.
        pendingValues = new LinkedHashMap<Integer, ItemValue>(TYPE.values().length, 1f);
        colorValues = new SparseIntArray();

        demoPanel = (TextDemoPanel) findViewById(R.id.text_draw);
        tableLayout = (TableLayout) findViewById(R.id.tablelayout);
        modeGroup = (RadioGroup) findViewById(R.id.rg);
        picPickerView = findViewById(R.id.picker_pic);
        colorPickerView = findViewById(R.id.picker_color);

        picPickerView.setOnClickListener(pickerClickListener);
        colorPickerView.setOnClickListener(pickerClickListener);
        demoPanel.setOnClickListener(pickerClickListener);

        defaultScheme = SchemeManager.loadSchemeByName(ReaderUtils.getColorThemeName());

        SharedPreferences shared = this.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        nightMode = settings.isNightMode();
        // Restores the selected orders for the current day or night mode; when nothing is stored,
        // the defaults 0 and -1 match no item.
        bgSelection = shared.getInt(bgKeyPrefix + nightMode, bgSelection);
        fontSelection = shared.getInt(fontKeyPrefix + nightMode, fontSelection);

        // On re-creation the sizes are read from the saved state here, because
        // onRestoreInstanceState runs only after onCreate.
        if (savedInstanceState == null) {
            // Missing extras give 0 for both sides, which makes columnCount 4.
            int width = getIntent().getIntExtra("width", 0);
            int height = getIntent().getIntExtra("height", 0);
            longSide = Math.max(width, height);
            shortSide = Math.min(width, height);
        } else {
            longSide = savedInstanceState.getInt("background_height");
            shortSide = savedInstanceState.getInt("background_width");
        }

        // For example, a short side of 800 gives 5 columns and 480 gives 4.
        columnCount = shortSide >= tabletWidth ? 5 : 4;

        prepareSchemes();
        buildItems();

        // The default scheme is preferred; otherwise the first visible scheme is used. A null or
        // empty array is logged and leaves currentScheme null, which applyScheme ignores.
        if (defaultScheme != null) {

            currentScheme = defaultScheme;

        } else {
            schemeIndex = 0;

            try {
                currentScheme = visibleSchemes[0];
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        setupViews();
        applyScheme(currentScheme);
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only forwards the new intent to push tracking; the screen is not rebuilt.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    /**
     * Keys bgKey (1) and fontKey (0x10) hold the page background and page text colours that
     * onPause writes.
     */
    SparseIntArray colorValues = null; // 记录颜色值，存储以下键对应的值：fontKey、bgKey
    /**
     * Keyed by TYPE.ACTION, holding the latest choice of each kind; onCreate creates it as a
     * LinkedHashMap.
     */
    private HashMap<Integer, ItemValue> pendingValues = null; // 参与记录设置的对象的Value
    int bgKey = 1;
    int fontKey = 0x10;

    @Override
    protected void onPause() {
        if (pendingValues.size() > 0 && !pickerOpen) {
            // BG 与 PICK_PIC 的 ACTION 相同，取到的是同一项
            ItemValue bgValue = pendingValues.get(TYPE.BG.ACTION);
            ItemValue fontValue = pendingValues.get(TYPE.FONT.ACTION);
            // Because BG and PICK_PIC share key 0x1000, bgValue and picValue are the same object
            // or both null, so the two branches below mean "colour pending" and "image pending".
            ItemValue picValue = pendingValues.get(TYPE.PICK_PIC.ACTION);

            if (bgValue != null && picValue.uri == null) {
                settings.setBackgroundColor(bgValue.color);
                settings.setPageBackgroundColor(colorValues.get(bgKey));
            } else if (picValue != null && picValue.uri != null) {

                // The path comes from the shared entry, so it is the picked or scheme image's uri
                // path.
                String path = "";
                if (bgValue != null && bgValue.uri != null) {
                    path = bgValue.uri.getPath();
                }
                settings.setBackgroundImagePath(path);
                settings.setPageBackgroundColor(colorValues.get(bgKey));
                settings.setPageTextColor(colorValues.get(fontKey));
            }
            if (fontValue != null) {
                settings.setTextColor(fontValue.color, -1);
                settings.setFontColor(fontValue.color);
                // When the current image lies under the default storage root the page text is
                // black; otherwise the chosen text colour is used.
                if (bitmapPath != null && bitmapPath.contains(StorageUtils.getDefaultStorage().getRootPath())) {
                    settings.setPageTextColor(0xFF000000);
                } else {
                    settings.setPageTextColor(colorValues.get(fontKey));
                }
            }

            // The background type and scheme name are recorded only when the default scheme
            // loaded.
            if (defaultScheme != null) {
                String it = defaultScheme.getTitle();
                if (bgValue != null && bgValue.uri == null) {
                    settings.setBackgroundType(ReadSettings.BG_TYPE_COLOR);
                } else if (picValue != null && picValue.uri != null){
                    settings.setBackgroundType(ReadSettings.BG_TYPE_IMAGE);
                }
                settings.setSchemeName(it);
            }

            settings.setSchemeChanged(true);
            settings.setChangeFlag(2);
        }

        super.onPause();

        // The selected orders are stored under the prefix plus the night flag, written after the
        // superclass pause.
        SharedPreferences shared = this.getSharedPreferences(prefsName,
                Activity.MODE_WORLD_READABLE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt(bgKeyPrefix + nightMode, bgSelection);
        editor.putInt(fontKeyPrefix + nightMode, fontSelection);
        editor.commit();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mode = savedInstanceState.getInt("background_mode");
        longSide = savedInstanceState.getInt("background_height");
        shortSide = savedInstanceState.getInt("background_width");
    }

    /**
     * Set when a picker or an action item is opened, and cleared in onActivityResult and onResume;
     * it gates the commit in onPause.
     */
    boolean pickerOpen = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen clears the flag, so the next pause commits.
        pickerOpen = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("background_mode", mode);
        outState.putInt("background_height", longSide);
        outState.putInt("background_width", shortSide);
        super.onSaveInstanceState(outState);
    }

    /**
     * Each order is the list size plus one at the time of adding, so orders are 1-based positions.
     * Schemes come first, then three fixed pairs, then padding. Example: 5 schemes plus 3 pairs
     * make 8 items, which need no padding with 4 columns but get 2 padding cells with 5. The 15
     * font colours get 1 padding cell with 4 columns and none with 5.
     */
    private void buildItems() {
        primaryItems = new ArrayList<Item>();
        fontItems = new ArrayList<Item>();

        try {
            // If visibleSchemes is null the exception is logged, and the grid shows only the fixed
            // pairs.
            for (int i = 0; i < visibleSchemes.length; i++) {
                primaryItems.add(new SchemeItem(i, visibleSchemes[i].getTitle(), null, TYPE.SCHEME,
                        primaryItems.size() + 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 固定色彩搭配
        primaryItems.add(new ColorFontItem(0xff7c7364, getString(R.string.an_ka_qi_se), 0xff26211a,
                TYPE.BG_FONT, primaryItems.size() + 1));
        primaryItems.add(new ColorFontItem(0xff3a3226, getString(R.string.bin_lang_zi_ran), 0xff8c7861,
                TYPE.BG_FONT, primaryItems.size() + 1));
        primaryItems.add(new ColorFontItem(0xff6b7d65, getString(R.string.dou_sha_lv), 0xff151f12,
                TYPE.BG_FONT, primaryItems.size() + 1));

        // Adds at most columnCount padding cells and stops once the count is a multiple of the
        // column count.
        for (int i = 0; i < columnCount; i++) {
            int size = primaryItems.size();
            if (size % columnCount == 0) {
                break;
            }
            primaryItems.add(new EmptyItem(0, null, size + 1));
        }

        fontItems.add(new ColorItem(0xffffffff, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xffc0c0c0, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xff8c8c8c, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xff666666, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xff333333, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xff000000, TYPE.FONT, fontItems.size() + 1));

        fontItems.add(new ColorItem(0xffe2dbd2, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xffd0dfd1, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xffb8d2cf, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xff212936, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xff454039, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xff3d4e4e, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xff271010, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xff44393a, TYPE.FONT, fontItems.size() + 1));
        fontItems.add(new ColorItem(0xffb5ba9a, TYPE.FONT, fontItems.size() + 1));

        for (int i = 0; i < columnCount; i++) {
            int size = fontItems.size();
            if (size % columnCount == 0) {
                break;
            }
            fontItems.add(new ColorItem(0, null, size + 1));
        }

    }

    /**
     * Path of the preview's current image, or null for a colour background; it is sent to the
     * pickers and checked in onPause.
     */
    private String bitmapPath;

    /**
     * Dispatches on the clicked cell's tag. Padding cells have a null type and are ignored; each
     * branch moves the highlight, updates the preview and records pending values.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Item tag = (Item) v.getTag();
            if (tag.getType() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (tag.getType() == TYPE.BG) {
                demoPanel.clearBitmap();
                demoPanel.setBackgroundColor(tag.getValue());
                bitmapPath = null;
                if (selectedBgView != null) {
                    selectedBgView.setSelected(false);
                }
                bgSelection = tag.getOrder();
                selectedBgView = v;
                selectedBgView.setSelected(true);
                colorValues.put(bgKey, tag.getValue());
                pendingValues.put(TYPE.BG.ACTION, new ItemValue(tag.getValue()));

            } else if (tag.getType() == TYPE.BG_FONT) {
                if (selectedBgView != null) {
                    selectedBgView.setSelected(false);
                }
                bgSelection = tag.getOrder();
                selectedBgView = v;
                selectedBgView.setSelected(true);
                bitmapPath = null;
                if (selectedFontView != null) {
                    selectedFontView.setSelected(false);
                }
                fontSelection = -1;
                demoPanel.clearBitmap();
                demoPanel.setBackgroundColor(tag.getBackgroundColor());
                demoPanel.setColor(tag.getColor());
                demoPanel.invalidate();
                colorValues.put(bgKey, tag.getBackgroundColor());
                colorValues.put(fontKey, tag.getColor());
                // These entries replace earlier ones, including a pending image under the shared
                // 0x1000 key.
                pendingValues.put(TYPE.FONT.ACTION, new ItemValue(tag.getColor()));
                pendingValues.put(TYPE.BG.ACTION, new ItemValue(tag.getBackgroundColor()));

            } else if (tag.getType() == TYPE.FONT) {
                demoPanel.setColor(tag.getValue());
                demoPanel.invalidate();
                if (selectedFontView != null) {
                    selectedFontView.setSelected(false);
                }
                fontSelection = tag.getOrder();
                selectedFontView = v;
                selectedFontView.setSelected(true);
                colorValues.put(fontKey, tag.getValue());
                pendingValues.put(TYPE.FONT.ACTION, new ItemValue(tag.getValue()));

            } else if (tag.getType() == TYPE.SCHEME) {
                int index = tag.getValue();
                // tag.getValue() is the index into visibleSchemes; applyScheme records the pending
                // values and colours.
                currentScheme = visibleSchemes[index];
                fontSelection = -1;
                if (selectedBgView != null) {
                    selectedBgView.setSelected(false);
                }
                bgSelection = tag.getOrder();
                selectedBgView = v;
                selectedBgView.setSelected(true);
                applyScheme(currentScheme);

            } else if (tag.getAction() != null) {
                pickerOpen = true;

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Created in setupViews and needed by showItems, so setMode must come after it.
     */
    TableRow.LayoutParams rowParams;

    /**
     * Initialises the preview with the two demo paragraphs, wires the mode radio buttons, builds
     * the shared row layout, and then draws the grid for the current mode.
     */
    void setupViews() {
        demoPanel = (TextDemoPanel) findViewById(R.id.text_draw);
        demoPanel.init();
        demoPanel.setDrawMode(1);
        demoPanel.setParagraphs(getResources().getString(R.string.demo_paragraph_1),
                getResources().getString(R.string.demo_paragraph_2));

        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.bg) {
                    // switchMode skips the rebuild when the mode is already the checked one.
                    switchMode(modeBackground);
                } else if (checkedId == R.id.font) {
                    switchMode(modeFont);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
            }
        });

        // Zero width with weight 1 splits each row evenly across the columns. With gridSpacing 12
        // the margins are 24 px left and right and 12 px top and bottom.
        rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
        rowParams.weight = 1;
        rowParams.setMargins(2 * gridSpacing, gridSpacing, 2 * gridSpacing, gridSpacing);

        setMode(mode);
    }

    public void clearSelection() {
        // Only drops the references; views that are already highlighted keep their selected state.
        selectedFontView = null;
        selectedBgView = null;
    }

    /**
     * A null scheme is ignored. An image scheme with an empty path returns before any colour
     * changes, so the preview keeps its previous state. Otherwise the background, the page
     * colours, the copied page colour and the text colour are applied in turn.
     */
    private void applyScheme(ReadingScheme scheme) {
        if (scheme == null)
            return;

        if (scheme.getBackgroundType() == ReadingScheme.TYPE_IMAGE) {
            bitmapPath = scheme.getBackgroundImagePath();

            if (TextUtils.isEmpty(bitmapPath)) {
                return;
            } else {
                Bitmap bitmap = null;
                if (!bitmapPath.contains(ASSET_BG_PREFIX)) {
                    bitmap = BitmapFactory.decodeFile(bitmapPath);

                } else {
                    InputStream in = null;
                    try {
                        in = getAssets().open(scheme.getBackgroundImagePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bitmap = BitmapUtils.tileBitmap(BitmapFactory.decodeStream(in),
                            shortSide, longSide, null, false);
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                demoPanel.setBitmap(bitmap);
                // Stored under 0x1000, which is also PICK_PIC's key, so onPause treats this as an
                // image background.
                pendingValues.put(TYPE.BG.ACTION, new ItemValue(Uri.parse(bitmapPath)));
            }
        } else {
            demoPanel.clearBitmap();
            demoPanel.setBackgroundColor(scheme.getBackgroundColor());
            pendingValues.put(TYPE.BG.ACTION, new ItemValue(scheme.getBackgroundColor()));
            bitmapPath = null;
        }

        colorValues.put(fontKey, scheme.getTextColor());
        // The page background colour is taken from the scheme even for image schemes.
        colorValues.put(bgKey, scheme.getBackgroundColor());

        // Copies the page colour stored under this scheme's title to the default scheme's title,
        // falling back to a day or night default. Any exception, including one from a null
        // defaultScheme, is logged and the rest continues.
        try {
            SharedPreferences sharedPreferences = AppContext.getContext()
                    .getSharedPreferences("back_page_color", MODE_PRIVATE);
            sharedPreferences
                    .edit()
                    .putInt(
                            defaultScheme.getTitle(),
                            sharedPreferences
                                    .getInt(
                                            scheme.getTitle(),
                                            nightMode ? 0xa0fbfbe3
                                                    : 0xb5222222))
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        pendingValues.put(TYPE.FONT.ACTION, new ItemValue(scheme.getTextColor()));
        demoPanel.setColor(scheme.getTextColor());
        demoPanel.invalidate();
    }

    /**
     * Rebuilds the grid from scratch, so the selection references are reset first and set again by
     * bindItem. The row count is rounded up; for example, 10 items in 5 columns give 2 rows. The
     * inner loop fills whole rows, which buildItems' padding keeps in range; an exception stops
     * building further rows.
     */
    private void showItems(List<Item> items) {
        selectedFontView = null;
        selectedBgView = null;
        tableLayout.removeAllViews();

        TableRow row;
        int rowCount = (int) Math.ceil(items.size() / (double) columnCount);
        int idx = 0;
        for (int i = 0; i < rowCount; i++) {
            row = new TableRow(this);
            row.setOrientation(TableRow.HORIZONTAL);

            try {
                for (int j = 0; j < columnCount; j++, idx++) {
                    View contentView = View.inflate(this, R.layout.layout_background_choose_item,
                            null);
                    bindItem(contentView, items, idx);
                    row.addView(contentView, rowParams);
                }

                tableLayout.addView(row);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    private void switchMode(int mode) {
        if (this.mode == mode) {
            return;
        }

        setMode(mode);
    }

    /**
     * 数据装入样式
     */
    private void bindItem(View converView, List<Item> list, int position) {
        Item item = list.get(position);
        if (item.getType() == null) {
            converView.setVisibility(View.INVISIBLE);
            return;
        }
        View color = converView.findViewById(R.id.color);
        TextView ziTV = (TextView) converView.findViewById(R.id.text);

        if (item.getType() == TYPE.BG) {
            color.setBackgroundColor(item.getValue());
        } else if (item.getType() == TYPE.SCHEME) {
            ziTV.setText(item.getTitle());
            // The label uses the scheme's own text colour, looked up by the index stored in value.
            ziTV.setTextColor(visibleSchemes[item.getValue()].getTextColor());
            color.setBackgroundDrawable(item.getDrawable2());
        } else if (item.getType() == TYPE.BG_FONT) {
            ziTV.setText(item.getTitle());
            ziTV.setTextColor(item.getColor());
            color.setBackgroundColor(item.getBackgroundColor());
        } else if (item.getType() == TYPE.FONT) {
            color.setBackgroundColor(item.getColor());
        } else {
            // Other types draw whatever getDrawable2 returns, which may be null.
            color.setBackgroundDrawable(item.getDrawable2());
        }

        converView.setTag(item);
        converView.setOnClickListener(itemClickListener);

        int order = item.getOrder();
        if (mode == modeBackground) {
            if (order == bgSelection) {
                selectedBgView = converView;
                selectedBgView.setSelected(true);
            }
        } else {
            if (order == fontSelection) {
                selectedFontView = converView;
                selectedFontView.setSelected(true);
            }
        }
    }

    /**
     * The thumbnail path is derived from the background image path by removing ".jpg" and
     * appending "s1.jpg"; for example, "/a/bg.jpg" becomes "/a/bgs1.jpg". An empty path gives no
     * drawable.
     */
    private Drawable loadSchemeDrawable(int index) {
        String path = schemes[index].getBackgroundImagePath();
        if (!TextUtils.isEmpty(path)) {
            return BitmapUtils.loadDrawableFromPath(path.replaceAll(".jpg", "") + "s1.jpg");
        }
        return null;
    }
}
