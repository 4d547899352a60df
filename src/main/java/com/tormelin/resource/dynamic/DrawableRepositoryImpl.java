/*
 * Serves drawables from image and selector files under a base directory instead of the packaged
 * resources. The constructor starts a background scan that records every file's name up to its
 * first dot. getDrawable maps a resource id to its entry name and, if the scan listed that name,
 * loadDrawableByName reads either a selector XML from the plain drawable folder or a PNG/JPG from
 * a density folder chosen by loadBestDensityDrawable. Results are cached per id, with an empty
 * placeholder marking names known to be absent, and refresh drops that cache and rescans.
 */
package com.tormelin.resource.dynamic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.StateSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DrawableRepositoryImpl implements DynamicResourceProvider {
    public static final String DRAWABLE_DIR = "drawable";
    private static final String TAG = "DrawableRepositoryImpl";
    private final Resources resources;
    private final String basePath;
    /**
     * Keyed by resource id; holds either a loaded drawable or placeholderDrawable for an id that
     * was looked up after a scan and not found. refresh swaps in a new array rather than clearing
     * this one.
     */
    SparseArray<Drawable> drawableCache = new SparseArray<>(100);
    /**
     * Sentinel that draws nothing; getDrawable compares against it by identity and returns null
     * for it, so a cached miss costs no file access.
     */
    Drawable placeholderDrawable = new Drawable() {
        @Override
        public void draw(@NonNull Canvas canvas) {

        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {

        }

        @Override
        public int getOpacity() {
            return 0;
        }
    };
    /**
     * Maps a density constant to its folder suffix. SparseArray keeps keys sorted ascending (ldpi
     * 120 up to xxxhdpi 640), which the index-based loops in loadBestDensityDrawable rely on.
     */
    SparseArray<String> densitySuffixes = new SparseArray<>();
    /**
     * Written by the background scan and read without locking. It is null until the scan finishes,
     * and also when the scan found no files; in both cases loadDrawableByName returns null for
     * every name.
     */
    @Nullable
    volatile Set<String> availableNames = null;

    public DrawableRepositoryImpl(Resources resources, String basePath) {
        this.resources = resources;
        this.basePath = basePath;

        densitySuffixes.put(DisplayMetrics.DENSITY_XXXHIGH, "-xxxhdpi");
        densitySuffixes.put(DisplayMetrics.DENSITY_XXHIGH, "-xxhdpi");
        densitySuffixes.put(DisplayMetrics.DENSITY_XHIGH, "-xhdpi");
        densitySuffixes.put(DisplayMetrics.DENSITY_HIGH, "-hdpi");
        densitySuffixes.put(DisplayMetrics.DENSITY_DEFAULT, "-mdpi");
        densitySuffixes.put(DisplayMetrics.DENSITY_LOW, "-ldpi");

        loadAvailableNames();
    }

    /**
     * Runs on DynamicTaskRunner, so the constructor returns before the scan ends; any failure is
     * reported and leaves the previous set in place.
     */
    private void loadAvailableNames() {
        DynamicTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Set<String> names = new HashSet<>();
                    File drawableDir = new File(basePath);
                    collectNames(drawableDir, names);
                    // An empty result is stored as null so that getDrawable does not cache
                    // placeholders when nothing is on disk.
                    availableNames = names.size() > 0 ? names : null;
                } catch (Throwable e) {
                    DynamicTaskRunner.reportError(e);
                }
            }
        });
    }

    /**
     * Recurses through every subdirectory, so a name found in any density folder or in the
     * drawable folder counts as available. Only the first dot ends the name, e.g.
     * "button_bg.9.png" gives "button_bg".
     */
    private void collectNames(File dirOrFile, Set<String> names) {
        if (dirOrFile == null) {
            return;
        }
        if (!dirOrFile.isDirectory()) {
            String name = dirOrFile.getName();
            int endIndex = name.indexOf(".");
            names.add(endIndex > -1 ? name.substring(0, endIndex) : name);
        } else {
            File[] children = dirOrFile.listFiles();
            if (children != null) {
                for (File child : children) {
                    collectNames(child, names);
                }
            }
        }
    }

    /**
     * Builds basePath/drawable<suffix>/name and tries ".png" before ".jpg"; a density with no
     * suffix entry yields null. For 320 and "icon" the first try is
     * basePath/drawable-xhdpi/icon.png.
     */
    private Drawable loadDensityDrawable(int density, String name) {
        String densitySuffix = densitySuffixes.get(density);
        if (densitySuffix == null) {
            return null;
        }
        String path = basePath + File.separator + DRAWABLE_DIR + densitySuffix + File.separator + name;

        Drawable result = decodeDrawable(path + ".png");

        if (result == null) {
            result = decodeDrawable(path + ".jpg");
        }

        return result;
    }

    /**
     * Returns null when the file is absent. If decoding fails, including when decodeStream yields
     * no bitmap and the chunk call then throws, the error is reported with the path and null is
     * returned.
     */
    private Drawable decodeDrawable(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Drawable result = null;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(path);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                byte[] chunk = bitmap.getNinePatchChunk();
                // A PNG carrying a nine-patch chunk becomes a stretchable NinePatchDrawable with
                // zero padding; any other image becomes a plain BitmapDrawable.
                if (NinePatch.isNinePatchChunk(chunk)) {
                    result = new NinePatchDrawable(resources, bitmap, chunk, new Rect(), null);
                } else {
                    result = new BitmapDrawable(resources, bitmap);
                }
            } catch (Throwable e) {
                DynamicTaskRunner.reportError(new Exception(path, e));
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        DynamicTaskRunner.reportError(e);
                    }
                }
            }
        }

        return result;
    }

    @Override
    public void refresh() {
        // The name set stays as it is until the new scan completes, so lookups in between use the
        // old names.
        this.drawableCache = new SparseArray<>(100);
        loadAvailableNames();
    }

    /**
     * Returns null when the id is not a drawable or no file supplies it, letting the caller fall
     * back to packaged resources.
     */
    @Override
    public Drawable getDrawable(@DrawableRes int id, Resources.Theme theme) {

        try {
            String typeName = resources.getResourceTypeName(id);

            // getResourceTypeName throws for an unknown id; the outer handler catches that.
            if (!typeName.equals("drawable")) {
                return null;
            }

            Drawable result = drawableCache.get(id);
            if (result == null) {
                String resourceEntryName = resources.getResourceEntryName(id);
                // Captured before loading, so the decision to cache a miss reflects whether a scan
                // had finished at that point.
                Set<String> scannedNames = availableNames;
                try {
                    result = loadDrawableByName(resourceEntryName);
                } catch (Throwable e) {
                    DynamicTaskRunner.reportError(new Exception(resourceEntryName, e));
                }

                try {
                    // A miss is cached only when a scan result existed. Before the first scan
                    // finishes, a miss is not cached, so the same id is tried again on the next
                    // call.
                    if (result != null || scannedNames != null) {
                        drawableCache.put(id, result != null ? result : placeholderDrawable);
                    }
                } catch (Throwable e) {
                    DynamicTaskRunner.reportError(e);
                }
            }

            if (result == null || result == placeholderDrawable) {
                return null;
            } else {
                return result;
            }
        } catch (Throwable e) {
            // Unlike a miss, an unexpected failure returns the non-null empty placeholder, so
            // callers that fall back on null receive a drawable that draws nothing.
            DynamicTaskRunner.reportError(e);
            return placeholderDrawable;
        }
    }

    /**
     * A selector XML in the unsuffixed drawable folder takes precedence over any density image of
     * the same name. Names missing from the scanned set return null without touching the disk.
     */
    public Drawable loadDrawableByName(String name) {
        Drawable result = null;
        Set<String> names = availableNames;
        // 文件名
        if (names == null || !names.contains(name)) {
            return null;
        }

        String xmlPath = basePath + File.separator + DRAWABLE_DIR + File.separator + name + ".xml";
        File f = new File(xmlPath);
        if (f.exists()) {
            result = parseStateListDrawable(xmlPath);
        } else {
            result = loadBestDensityDrawable(name);
        }

        return result;
    }

    @Override
    public void setLocale(Locale locale) {

    }

    /**
     * Parses a selector XML file into a StateListDrawable.
     */
    public Drawable parseStateListDrawable(String xmlPath) {
        if (TextUtils.isEmpty(xmlPath)) {
            return null;
        }

        StateListDrawable result = null;
        FileInputStream is = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);

            is = new FileInputStream(xmlPath);
            xpp.setInput(is, null);

            int eventType = xpp.getEventType();
            StateListDrawable rootDrawable = null;

            // Only start tags are acted on, so end tags and text are skipped. A later <selector>
            // replaces the root, and an <item> seen before any <selector> is ignored.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                } else if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xpp.getName();

                    // <selector> tag
                    if ("selector".equals(tagName)) {
                        rootDrawable = new StateListDrawable();
                    }

                    // <item> tag
                    if ("item".equals(tagName) && rootDrawable != null) {
                        Drawable itemDrawable = null;
                        List<Integer> states = null;

                        int attrCount = xpp.getAttributeCount();
                        for (int i = 0; i < attrCount; i++) {
                            String attrName = xpp.getAttributeName(i);
                            String attrValue = xpp.getAttributeValue(i);

                            // With namespace processing on, getAttributeName gives the local name,
                            // so "android:drawable" matches. The substring drops ten characters,
                            // the length of "@drawable/", so "@drawable/btn_on" loads "btn_on";
                            // this may recurse into another selector file.
                            if ("drawable".equals(attrName)) {
                                // value is a reference such as @drawable/name
                                itemDrawable = loadDrawableByName(attrValue.substring(10));
                            }

                            // extract state_*
                            if (attrName.startsWith("state_") && attrValue.equals("true")) {
                                if (states == null) {
                                    states = new ArrayList<>();
                                }
                                // Only these four states are mapped. Any other state_ attribute
                                // set to true creates the list but adds nothing, and attributes
                                // set to false are ignored, so such an item matches regardless of
                                // that state.
                                switch (attrName) {
                                    case "state_selected":
                                        states.add(android.R.attr.state_selected);
                                        break;
                                    case "state_enabled":
                                        states.add(android.R.attr.state_enabled);
                                        break;
                                    case "state_focused":
                                        states.add(android.R.attr.state_focused);
                                        break;
                                    case "state_pressed":
                                        states.add(android.R.attr.state_pressed);
                                        break;
                                }
                            }
                        }

                        // Items whose drawable could not be loaded are dropped. An item with no
                        // recognized state is added as a wildcard; since StateListDrawable uses
                        // the first matching entry in insertion order, a wildcard placed early
                        // hides the items after it.
                        if (itemDrawable != null) {
                            if (states != null && states.size() > 0) {
                                int[] stateArray = new int[states.size()];
                                for (int i = 0; i < stateArray.length; i++) {
                                    stateArray[i] = states.get(i);
                                }
                                rootDrawable.addState(stateArray, itemDrawable);
                            } else {
                                rootDrawable.addState(StateSet.WILD_CARD, itemDrawable);
                            }
                        }
                    }
                }
                eventType = xpp.next();
            }

            // A file without a <selector> tag yields null.
            if (rootDrawable != null) {
                result = rootDrawable;
            }
        } catch (Throwable e) {
            DynamicTaskRunner.reportError(new Exception(xmlPath, e));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    DynamicTaskRunner.reportError(e);
                }
            }
        }

        return result;
    }

    /**
     * Scans suffixes from the highest density down and picks the first that does not exceed the
     * display density. At 420 dpi, 640 and 480 are skipped and 320 (xhdpi) is chosen; below 120
     * dpi nothing qualifies and targetDensity stays -1.
     */
    public Drawable loadBestDensityDrawable(String name) {

        Drawable result = null;
        int displayDensity = resources.getDisplayMetrics().densityDpi;

        int targetDensity = -1;

        for (int i = densitySuffixes.size() - 1; i >= 0; i--) {
            int density = densitySuffixes.keyAt(i);
            if (displayDensity >= density) {
                targetDensity = density;
                break;
            }
        }

        if (targetDensity != -1) {
            result = loadDensityDrawable(targetDensity, name);
        }

        // 在目标文件夹找不到情况下,遍历所有文件夹
        if (result == null) {
            // The fallback also runs from xxxhdpi down to ldpi, skipping the folder already tried,
            // so the highest-density copy on disk wins.
            for (int i = densitySuffixes.size() - 1; i >= 0; i--) {
                int density = densitySuffixes.keyAt(i);
                if (density == targetDensity) {
                    continue;
                }
                result = loadDensityDrawable(density, name);
                if (result != null) {
                    break;
                }
            }
        }

        return result;
    }
}
