/*
 * Supplies ViewModelProvider with a chapter view model tied to one book: the factory keeps the
 * book id and chapter-change notifier, and create builds a ReadChapterViewModel from them.
 */
package com.tormelin.bookread.viewmodel.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.tormelin.bookread.viewmodel.ReadChapterViewModel;

/**
 * Builds the chapter view model of one book; the key keeps the models of different books apart.
 */
public class ReadChapterViewModelFactory implements ViewModelProvider.Factory {

    private final String bookId;
    private final ReadChapterViewModel.ChapterChangeNotifier notifier;

    public ReadChapterViewModelFactory(String bookId, ReadChapterViewModel.ChapterChangeNotifier notifier) {
        this.bookId = bookId;
        this.notifier = notifier;
    }

    public String getKey() {
        return bookId;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Each call builds a new model; reuse across configuration changes comes from the
        // ViewModelProvider store.
        return (T) new ReadChapterViewModel(bookId, notifier);
    }
}
