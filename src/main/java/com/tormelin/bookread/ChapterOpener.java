/*
 * Contract for showing a chapter over a FragmentActivity using its chapter and viewer state, plus
 * a dismissal callback.
 */
package com.tormelin.bookread;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.bookread.text.readfile.BookChapterInfo;

import org.jetbrains.annotations.NotNull;

public interface ChapterOpener {

    public void show(@NotNull FragmentActivity activity, @NotNull BookChapterInfo chapterInfo, @NotNull ReadViewerInfo viewerInfo) ;

    public void onDismiss();
}
