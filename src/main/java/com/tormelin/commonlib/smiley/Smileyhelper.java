/*
 * Singleton that builds the smiley catalogue and turns [tip] tags in text into inline images. The
 * constructor pairs each ExpressionNames entry with a tip from three language arrays, keeps all of
 * them for lookup, and picks one language set for the picker by package name. replaceTips,
 * toSpannable and applySmileySpans scan for [ ... ] pairs, match the inner text against tips with
 * findByTip and cover the matches with SmileySpan. The insert methods put a new tag at the
 * EditText cursor, and bindSmileyImage fills SmileyAdapter cells. AppContext.context must be set
 * before the first getInstance, because construction reads it.
 */
package com.tormelin.commonlib.smiley;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.R;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.utils.BitmapUtils;
import com.tormelin.commonlib.utils.DimenUtils;
import com.tormelin.commonlib.utils.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class Smileyhelper {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_VIP = 1;

    /**
     * Created lazily by getInstance without synchronization; release sets it back to null so the
     * next call rebuilds every list.
     */
    private static Smileyhelper instance = null;

    /**
     * Lookup list for findByTip and buildTipMap: all 240 built smileys, simplified tips first,
     * then English, then traditional.
     */
    private List<Smiley> smileys = new ArrayList<Smiley>();
    private List<Smiley> defaultSmileys = new ArrayList<Smiley>();
    private List<Smiley> builtSmileys = new ArrayList<Smiley>();
    /**
     * Picker set for TYPE_VIP: the 80 smileys of the one language chosen by package name, sharing
     * objects with smileys.
     */
    private List<Smiley> packageSmileys = new ArrayList<Smiley>();

    /**
     * Keyed by tip and rebuilt by buildTipMap; findByTip doesn't consult it.
     */
    private Map<String, Smiley> tipMap;
    /**
     * Soft references let the garbage collector drop images under memory pressure, after which the
     * loaders read them from disk again. localImageCache serves insertSmiley and imageCache serves
     * bindSmileyImage.
     */
    private HashMap<String, SoftReference<Drawable>> localImageCache;
    private HashMap<String, SoftReference<Drawable>> imageCache;

    /**
     * Width and height in pixels given to every drawable this class builds, so inline smileys are
     * 20dp squares.
     */
    private int iconSize = DimenUtils.dipToPx(20.0f);

    /**
     * Smileys per adapter page; SmileyAdapter divides its list by this.
     */
    public static final int PAGE_SIZE = 21;
    public static final int COLUMN_COUNT = 4;
    public static final int ROW_COUNT = 7;

    public static final int REQUEST_CODE = 2157;

    /**
     * Returns the cached drawable for path, reloading it when the entry is missing or BitmapUtils
     * reports it invalid. A missing or zero-length file yields null and leaves the cache
     * unchanged, so the next call tries the disk again.
     */
    private Drawable loadCachedDrawable(String path) {
        if (TextUtils.isEmpty(path))
            return null;

        if (localImageCache == null)
            localImageCache = new HashMap<String, SoftReference<Drawable>>();

        if ((localImageCache.get(path) == null) || BitmapUtils.isDrawableInvalid(localImageCache.get(path).get())) {
            File f = new File(path);
            if (f.exists() && f.length() > 0) {
                Drawable d = new SmileyBitmapDrawable(path, 0, 0, 0);
                d.setBounds(0, 0, iconSize, iconSize);
                localImageCache.put(path, new SoftReference<Drawable>(d));
                return d;
            }
            return null;
        }
        return localImageCache.get(path).get();
    }

    /**
     * Same logic as loadCachedDrawable over a separate cache, so images bound in picker cells and
     * images inserted into text don't share entries.
     */
    private Drawable loadFileDrawable(String path) {
        if (TextUtils.isEmpty(path))
            return null;

        if (imageCache == null)
            imageCache = new HashMap<String, SoftReference<Drawable>>();

        if ((imageCache.get(path) == null) || BitmapUtils.isDrawableInvalid(imageCache.get(path).get())) {
            File f = new File(path);
            if (f.exists() && f.length() > 0) {
                Drawable d = new SmileyBitmapDrawable(path, 0, 0, 0);
                d.setBounds(0, 0, iconSize, iconSize);
                imageCache.put(path, new SoftReference<Drawable>(d));
                return d;
            }
            return null;
        }
        return imageCache.get(path).get();
    }

    public static Smileyhelper getInstance() {
        if (instance == null)
            instance = new Smileyhelper();
        return instance;
    }

    public Smileyhelper() {
        loadSmileys();
    }

    /**
     * Makes three passes over ExpressionNames, one per tip array, each creating new Smiley
     * objects: simplified Chinese, then English, then traditional Chinese. Every pass goes into
     * builtSmileys, but only one goes into packageSmileys: the first package name checked gets the
     * simplified set, the second gets the traditional set, and any other package gets the English
     * set.
     */
    private void loadSmileys() {
        boolean isMain = AppContext.context.getPackageName().equalsIgnoreCase("com.jr.changduxiaoshuo");
        boolean isCdxs = AppContext.context.getPackageName().equalsIgnoreCase("com.jr.cdxs.stories");
        boolean isChsNeedEnTip = !isMain && !isCdxs;

        /**取简体中文表情的tip文案*/
        String[] tips = ResourceUtil.getStringArray(R.array.smiley_normal_tip);
        int i = 0;
        Smiley smiley;
        final int exLenCn = ExpressionNames.expressionNames.length;

        while (i < exLenCn) {
            smiley = new Smiley();
            smiley.resourceName = ExpressionNames.expressionNames[i];
            // A tip array shorter than the name list leaves the remaining smileys with a null tip,
            // which findByTip skips.
            if (null != tips && tips.length > i) {
                smiley.tip = tips[i];
            }
            builtSmileys.add(smiley);
            if (isMain) {
                //主版才有简体表情
                packageSmileys.add(smiley);
            }
            i++;
        }

        /**取英文表情的文案*/
        String[] engTips = ResourceUtil.getStringArray(R.array.smiley_normal_tip_en);
        int j = 0;
        final int exLenEn = ExpressionNames.expressionNames.length;
        while (j < exLenEn) {
            smiley = new Smiley();
            smiley.resourceName = ExpressionNames.expressionNames[j];
            if (null != engTips && engTips.length > j) {
                smiley.tip = engTips[j];
            }
            builtSmileys.add(smiley);
            if (isChsNeedEnTip) {
                packageSmileys.add(smiley);
            }
            j++;
        }

        /**取繁体中文表情tip文案*/
        String[] temTips = ResourceUtil.getStringArray(R.array.smiley_normal_tip_tw);
        int k = 0;
        final int exLenTw = ExpressionNames.expressionNames.length;

        while (k < exLenTw) {
            smiley = new Smiley();
            smiley.resourceName = ExpressionNames.expressionNames[k];
            if (null != temTips && temTips.length > k) {
                smiley.tip = temTips[k];
            }
            builtSmileys.add(smiley);
            if (isCdxs) {
                //繁版才有繁体表情
                packageSmileys.add(smiley);
            }
            k++;
        }
        // Order matters for lookup: if two languages share a tip, findByTip returns the earlier
        // pass's smiley, while buildTipMap keeps the later one.
        smileys.addAll(builtSmileys);
        buildTipMap();
        // Runs after buildTipMap, so tipMap still holds a smiley_del entry under its old tip after
        // the tip is blanked here.
        clearEmptyTips();
    }

    /**
     * 默认表情移除大表情中的删除tip文案
     */
    private void clearEmptyTips() {
        if (null != smileys) {
            for (Smiley smiley : smileys) {
                // findByTip skips empty tips, so no tag text resolves to this entry.
                if (smiley.resourceName.equals("smiley_del")) {
                    smiley.tip = "";
                }
            }
        }
    }

    /**
     * onRelease does nothing; anyone still holding the old instance keeps using its lists.
     */
    public void release() {
        onRelease();

        instance = null;
    }

    /**
     * Rebuilds content tag by tag: text between tags is copied as is, and each [key] segment is
     * written back in brackets. Given "x[smile]y", the loop copies "x", writes "[smile]", sets
     * lastEnd to 8 and then appends "y".
     */
    public String replaceTips(Context context, String content) {
        final String TAG_START = Smiley.getTagStart();
        final String TAG_END = Smiley.getTagEnd();
        StringBuilder oldContent = new StringBuilder(content);
        StringBuilder newContent = new StringBuilder();
        int lastEnd = 0;
        int indexLeft = 0;
        int indexRight = 0;
        indexLeft = oldContent.indexOf(TAG_START, 0);
        indexRight = oldContent.indexOf(TAG_END, 0);
        // Stops at the first ] that lies before the next [, and copies the rest raw: in "a]b[c]"
        // the first ] is at 1 and the [ at 3, so nothing is rewritten. ] is searched from lastEnd,
        // not from the [, so "[a[b]" gives the key "a[b".
        while (indexLeft != -1 && indexRight != -1 && indexLeft < indexRight) {
            try {
                String key = oldContent.substring(indexLeft + TAG_START.length(), indexRight);

                Smiley smiley = findByTip(key);
                if (lastEnd != indexLeft) {
                    newContent.append(oldContent.substring(lastEnd, indexLeft));
                }

                // For a found smiley all three branches emit the same characters, since its tip
                // equals key; unknown keys come back unchanged.
                if (smiley == null) {
                    newContent.append("[" + key + "]");
                } else {
                    if (getDrawableResId(context, smiley.resourceName) > 0) {
                        newContent.append(TAG_START + key + TAG_END);
                    } else {
                        newContent.append("[" + smiley.tip + "]");
                    }
                }
                lastEnd = indexRight + TAG_END.length();
                indexLeft = oldContent.indexOf(TAG_START, lastEnd);
                indexRight = oldContent.indexOf(TAG_END, lastEnd);
            } catch (StringIndexOutOfBoundsException e) {
                return content;
            }
        }
        if (lastEnd != oldContent.length()) {
            newContent.append(oldContent.substring(lastEnd, oldContent.length()));
        }
        return newContent.toString();
    }

    /**
     * Linear scan over all 240 smileys that returns the first match in list order; null and empty
     * tips never match.
     */
    public Smiley findByTip(String tip) {
        for (Smiley smiley : this.smileys) {
            if (!TextUtils.isEmpty(smiley.tip) && smiley.tip.equals(tip)) {
                return smiley;
            }
        }
        return null;
    }

    /**
     * Returns the live list, not a copy; any other type gives null.
     */
    public List<Smiley> getSmileys(int type) {
        switch (type) {
            case TYPE_ALL:
                return defaultSmileys;

            case TYPE_VIP:
                return packageSmileys;
        }
        return null;
    }
    public Map<String, Smiley> getTipMap() {
        return this.tipMap;
    }

    /**
     * Resolves against AppContext's package; returns 0 when the tip is unknown or no drawable has
     * that name.
     */
    public int getResourceId(String tip) {
        Smiley smiley = findByTip(tip);
        int result = 0;
        if (smiley != null) {
            String packageName = AppContext.context.getPackageName();
            Resources resource = AppContext.context.getResources();
            result = resource.getIdentifier(smiley.resourceName, "drawable", packageName);
        }
        return result;
    }

    /**
     * getIdentifier returns 0 when no drawable is named resName, and callers treat 0 as "no
     * image".
     */
    public int getDrawableResId(Context ctx, String resName) {
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        return ctx.getResources().getIdentifier(
                resName, "drawable", appInfo.packageName);
    }

    public SpannableStringBuilder applySmileySpans(SpannableStringBuilder ssb) {
        return applySmileySpansAligned(ssb,ImageSpan.ALIGN_BOTTOM);
    }
    /**
     * Spans are set on ssb itself at offsets found in the replaceTips output, so they line up with
     * ssb only while replaceTips keeps the text length. Each span runs from [ through ], so the
     * image is drawn in place of the tag text.
     */
    public SpannableStringBuilder applySmileySpansAligned(SpannableStringBuilder ssb,int verticalAlignment){
        String source = null;
        if (ssb == null)
            return null;
        else
            source = ssb.toString();

        Context context = AppContext.context;
        int start = 0;
        int end = 0;

        final String TAG_START = Smiley.getTagStart();
        final String TAG_END = Smiley.getTagEnd();
        source = replaceTips(context, source);

        start = source.indexOf(TAG_START, 0);
        if (start != -1) {
            // The ] is searched after start, so a ] that comes before the first [ is ignored.
            end = source.indexOf(TAG_END, start + 1);

            if (end != -1) {
                Drawable drawable = null;

                while (start < end) {
                    try {
                        // Moves start to the last [ before end so the key is the innermost tag: in
                        // "[a [smile]", start 0 and end 9 give fix 3 and the key "smile". fix is
                        // at least 0 because the substring begins with [.
                        int fix = source.substring(start, end).lastIndexOf(TAG_START);
                        if (fix != 0) {
                            start += fix;
                        }

                        String key = source.substring(start + TAG_START.length(), end);

                        Smiley smiley = findByTip(key);
                        if (smiley != null) {
                            final int rId = getDrawableResId(context, smiley.resourceName);
                            if (rId != 0) {
                                drawable = context.getResources().getDrawable(rId);
                                drawable.setBounds(0, 0, iconSize, iconSize);
                            }

                            if (drawable != null) {
                                ssb.setSpan(new SmileySpan(drawable, source
                                        .subSequence(start, end + TAG_END.length()).toString(), verticalAlignment),
                                        start, end + TAG_END.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        // The scan resumes after the ]; a missing [ or ] after that point ends it.
                        start = source.indexOf(TAG_START,
                                end + TAG_END.length());

                        if (start == -1)
                            break;

                        end = source.indexOf(TAG_END, start + 1);

                        if (end == -1)
                            break;
                    } catch (StringIndexOutOfBoundsException e) {
                        // Spans set before the error stay on ssb.
                        Logger.logException(e);
                        return ssb;
                    }
                }
            }
        }
        return ssb;
    }

    public SpannableStringBuilder applySmileySpansBaseline(SpannableStringBuilder ssb) {
        return applySmileySpansAligned(ssb,ImageSpan.ALIGN_BASELINE);
    }
    /** Text with smiley tips written out (see replaceTips); null stays null. */
    public String convert(String text) {
        return text == null ? null : replaceTips(AppContext.context, text);
    }

    /** Text with smiley images in place of their tags (see toSpannable); null gives "". */
    public SpannableString parseSmiley(String text) {
        return toSpannable(text == null ? "" : text);
    }

    /**
     * Same scan as applySmileySpansAligned, but the spans go on a new SpannableString built from
     * the replaceTips output, so the offsets always match. The alignment is 0, which is
     * ImageSpan.ALIGN_BOTTOM.
     */
    public SpannableString toSpannable(String text) {
        String source = text;
        Context context = AppContext.context;
        int start = 0;
        int end = 0;

        final String TAG_START = Smiley.getTagStart();
        final String TAG_END = Smiley.getTagEnd();
        source = replaceTips(context, source);
        SpannableString result = new SpannableString(source);

        start = source.indexOf(TAG_START, 0);
        if (start != -1) {
            end = source.indexOf(TAG_END, start + 1);

            if (end != -1) {
                Drawable drawable = null;

                while (start < end) {
                    try {
                        int fix = source.substring(start, end).lastIndexOf(TAG_START);
                        if (fix != 0) {
                            start += fix;
                        }
                        String key = source.substring(start + TAG_START.length(), end);

                        Smiley smiley = findByTip(key);
                        if (smiley != null) {
                            final int rId = getDrawableResId(context, smiley.resourceName);
                            if (rId != 0) {
                                drawable = context.getResources().getDrawable(rId);
                                drawable.setBounds(0, 0, iconSize, iconSize);
                            }

                            if (drawable != null) {
                                result.setSpan(new SmileySpan(drawable, source
                                        .subSequence(start, end
                                                + TAG_END.length()).toString(),0), start, end
                                        + TAG_END.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }

                        start = source.indexOf(TAG_START,
                                end + TAG_END.length());

                        if (start == -1)
                            break;

                        end = source.indexOf(TAG_END, start + 1);

                        if (end == -1)
                            break;
                    } catch (StringIndexOutOfBoundsException e) {
                        // Unlike applySmileySpansAligned, an index error drops every span found so
                        // far and returns plain text.
                        return new SpannableString(source);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reuses the existing map. Later smileys overwrite earlier ones with the same tip, so a tip
     * shared by two languages maps to the later pass, and null tips collect under the null key.
     */
    public void buildTipMap() {
        if (null == this.tipMap) {
            this.tipMap = new HashMap<String, Smiley>();
        } else {
            this.tipMap.clear();
        }
        if (null != this.smileys && this.smileys.size() > 0) {
            for (Smiley smiley : this.smileys) {
                this.tipMap.put(smiley.tip, smiley);
            }
        }
    }

    public void onRelease() {

    }

    /**
     * Resource drawables win over file paths; with neither, the background and the foreground
     * image are cleared.
     */
    public void bindSmileyImage(Context ctx, ImageView imgView, String resource, String path) {
        int rId = getDrawableResId(ctx, resource);
        if (rId == 0) {
            if (TextUtils.isEmpty(path)) {
                imgView.setBackgroundDrawable(null);
                imgView.setImageDrawable(null);
                return;
            }
            Drawable d = loadFileDrawable(path);
            // When the file can't be loaded, the view keeps whatever image it showed before, which
            // matters for recycled grid cells.
            if (!BitmapUtils.isDrawableInvalid(d))
                imgView.setImageDrawable(d);
        } else {
            imgView.setImageResource(rId);
        }
    }

    /**
     * Inserts "[tip]" at the selection start without removing any selected text, covers it with a
     * span of drawable rId, and moves the cursor past it. Bounds are set after the span is built,
     * but the span holds the same drawable object, so it still draws at iconSize. Selection and
     * focus errors are logged and ignored.
     */
    public void insertSmileyResource(Smiley smy, int rId, EditText mContent) {
        Editable et = mContent.getText();
        int start = mContent.getSelectionStart();
        final String TAG_START = Smiley.getTagStart();
        final String TAG_END = Smiley.getTagEnd();
        String insert = TAG_START + smy.tip + TAG_END;
        et.insert(start, insert);
        Drawable d = AppContext.context.getResources().getDrawable(rId);
        SmileySpan span = new SmileySpan(d, et.subSequence(start, start + insert.length()).toString(),ImageSpan.ALIGN_BOTTOM);
        d.setBounds(0, 0, iconSize, iconSize);
        // 特殊文字处理,将表情等转换一下
        et.setSpan(span, start, start + insert.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        try {
            mContent.setSelection(start + insert.length());
            mContent.requestFocus();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Works like insertSmileyResource but takes the image from smy.imagePath through
     * localImageCache. A missing file gives a null drawable, and selection errors are not caught.
     */
    public void insertSmiley(Smiley smy, EditText mContent) {
        Editable et = mContent.getText();
        int start = mContent.getSelectionStart();

        final String TAG_START = Smiley.getTagStart();
        final String TAG_END = Smiley.getTagEnd();
        String insert = TAG_START + smy.tip + TAG_END;
        et.insert(start, insert);
        Drawable d = loadCachedDrawable(smy.imagePath);
        et.setSpan(new SmileySpan(d, et.subSequence(start, start + insert.length()).toString(),ImageSpan.ALIGN_BOTTOM),
                        start, start + insert.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mContent.setSelection(start + insert.length());
        mContent.requestFocus();
    }

    /**
     * Link span whose click only reports the view to the analytics tracker; it doesn't call
     * super.onClick, so no link is opened.
     */
    class MyUrlSpan extends URLSpan {
        public MyUrlSpan(String src) {
            super(src);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            v.getContext();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
