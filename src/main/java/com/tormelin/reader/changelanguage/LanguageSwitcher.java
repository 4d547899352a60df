package com.tormelin.reader.changelanguage;

import android.content.Context;

import com.tormelin.commonlib.changelanguage.LanguageChangeNotifier;
import com.tormelin.commonlib.common.AppConfig;
import com.tormelin.commonlib.utils.LanguageIds;
import com.tormelin.commonlib.utils.LocaleUtil;
import com.tormelin.frame.UiTasks;
import com.tormelin.reader.utils.LangResourceLoader;

/**
 * Switches the app's language from outside the language screen.
 */
public class LanguageSwitcher {

    /**
     * Switches to the language with the given id ("3"); the language's texts are fetched first and
     * nothing changes when that fails or the id is unknown.
     */
    public static void switchLanguage(String languageId) {
        final int langId;
        try {
            langId = Integer.parseInt(languageId.trim());
        } catch (NumberFormatException e) {
            return;
        }
        final Context context = UiTasks.appContext;
        if (context == null || !LanguageIds.isValidLangId(langId)
                || langId == LocaleUtil.getSavedLanguage(context, AppConfig.languageId)) {
            return;
        }
        LangResourceLoader.pullLang(context, new LangResourceLoader.ProgressListener() {
            @Override
            public void onResult(boolean strResult, boolean picResult) {
                if (strResult) {
                    AppConfig.languageId = langId;
                    LocaleUtil.saveLanguage(context, langId);
                    LanguageChangeNotifier.notifyLanguageChanged();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        }, langId);
    }

    /**
     * Called when a linked book is opened. The book's language is not known to the app, so the
     * book opens in the current language.
     */
    public static void applyBookLanguage(String bookId) {
    }
}
