/*
 * Singleton that records up to six distinct chapter strings in a set, loaded from and written back
 * to the default MMKV store under one key. If MMKV is not ready when the instance is first built,
 * the set stays null and recordChapter does nothing for the rest of the process.
 */
package app.chapter2;

import com.tormelin.commonlib.AppPrefs;
import com.tormelin.commonlib.analytics.AnalyticsApiProvider;

import java.util.HashSet;
import java.util.Set;

public class ChapterRecordStore {
   private Set<String> recordedChapters;
   private static String STORAGE_KEY = "chapter_record";
   private static int MAX_RECORDS = 6;
   private static volatile ChapterRecordStore INSTANCE;

   private ChapterRecordStore() {
      if (AppPrefs.mmkvReady) {
         this.recordedChapters = AppPrefs.getDefaultMmkv().getStringSet(STORAGE_KEY, new HashSet<String>());
      }

   }

   public static ChapterRecordStore getInstance() {
      if (INSTANCE == null) {
         synchronized (ChapterRecordStore.class) {
            if (INSTANCE == null) {
               INSTANCE = new ChapterRecordStore();
            }
         }
      }

      return INSTANCE;
   }

   public void recordChapter(String chapter) {
      if (this.recordedChapters != null && this.recordedChapters.size() < MAX_RECORDS) {
         this.recordedChapters.add(chapter);
         if (AppPrefs.mmkvReady) {
            AppPrefs.getDefaultMmkv().putStringSet(STORAGE_KEY, this.recordedChapters);
         }

         // Only the add that takes the set from five to six entries gets here, because a duplicate
         // leaves the size unchanged and a full set is rejected above.
         if (this.recordedChapters.size() == MAX_RECORDS) {
            AnalyticsApiProvider.getApi().logEvent("ChapterCountSix");
         }

      }
   }
}
