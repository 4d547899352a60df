/*
 * Holds four lookup maps for Chinese conversion, characters and phrases each way. The maps are
 * built once by a lazy singleton from the app context under the class lock. release drops the
 * instance, so the next getInstance reads all four raw files again. Each file is read as UTF-8
 * lines split at the first tab, and a later line with the same key replaces an earlier one.
 */
package com.tormelin.bookread.util;

import android.content.Context;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * Simplified/Traditional Chinese tables for ChineseConverter, read from the raw resources once and
 * kept until release. Each line of a table is "from&lt;TAB&gt;to".
 */
public class ChineseDictionary {

    private static ChineseDictionary instance;

    private final HashMap<String, String> traditionalChars;
    private final HashMap<String, String> traditionalPhrases;
    private final HashMap<String, String> simplifiedChars;
    private final HashMap<String, String> simplifiedPhrases;

    /**
     * Synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized ChineseDictionary getInstance() {
        if (instance == null) {
            instance = new ChineseDictionary(AppContext.getContext());
        }
        return instance;
    }

    public static synchronized void release() {
        // Callers still holding the old instance or its maps keep using them.
        instance = null;
    }

    private ChineseDictionary(Context context) {
        traditionalChars = load(context, R.raw.chinese_traditional_chars);
        traditionalPhrases = load(context, R.raw.chinese_traditional_phrases);
        simplifiedChars = load(context, R.raw.chinese_simplified_chars);
        simplifiedPhrases = load(context, R.raw.chinese_simplified_phrases);
    }

    public HashMap<String, String> getTraditionalChars() {
        // Returns the live map, so a change made through it shows for every user of this instance.
        return traditionalChars;
    }

    public HashMap<String, String> getTraditionalPhrases() {
        return traditionalPhrases;
    }

    public HashMap<String, String> getSimplifiedChars() {
        return simplifiedChars;
    }

    public HashMap<String, String> getSimplifiedPhrases() {
        return simplifiedPhrases;
    }

    private static HashMap<String, String> load(Context context, int rawId) {
        HashMap<String, String> map = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(rawId), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                // Skips lines with no tab (-1) and lines whose key would be empty (tab at 0).
                if (tab > 0) {
                    // The value is everything after the first tab, including any further tabs.
                    map.put(line.substring(0, tab), line.substring(tab + 1));
                }
            }
        } catch (Exception e) {
            // A failed read is only logged, and the map keeps the lines read before the failure.
            Logger.logException(e);
        }
        return map;
    }
}
