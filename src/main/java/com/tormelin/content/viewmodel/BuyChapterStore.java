package com.tormelin.content.viewmodel;

import com.tormelin.bookread.viewmodel.ReadChapterViewModel;
import com.tormelin.commonlib.viewmodel.SingleLiveEvent;

/**
 * Holds the chapters unlocked by ads, shared by every reader screen.
 */
public class BuyChapterStore {
    private static final SingleLiveEvent<ReadChapterViewModel.AdUnlockState> liveData = new SingleLiveEvent<>();

    public static SingleLiveEvent<ReadChapterViewModel.AdUnlockState> getLiveData() {
        return liveData;
    }
}
