/*
 * A BrowserFragment variant that defers loading and reports a local file until a file selection
 * completes. After that it stops reporting a file and resets to a blank page. The static isFile
 * mirrors the last page load's isFilePage flag and is cleared on destroy.
 */
package com.tormelin.reader.fragment;

import com.tormelin.commonlib.common.CommonUtils;

import java.lang.ref.WeakReference;

public class FileBrowserFragment extends BrowserFragment {
    /**
     * Static, so it is shared by all instances and reflects whichever one loaded a page last.
     */
    public static boolean isFile = false;
    private boolean enabled = true;

    @Override
    protected boolean shouldDeferLoad() {
        return true;
    }

    @Override
    protected boolean hasLocalFile() {
        return enabled;
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        // The listener holds only a weak reference, and the callback returns early once
        // isFragmentFinishing reports the fragment.
        final WeakReference<FileBrowserFragment> ref = new WeakReference<>(this);
        setFileListener(new FileSelectionListener() {
            @Override
            public void onComplete() {
                FileBrowserFragment f = ref.get();
                if (CommonUtils.isFragmentFinishing(f)) {
                    return;
                }

                // enabled is cleared before the reset, so hasLocalFile() already returns false
                // while the blank page is set up.
                f.enabled = false;
                f.resetToBlankPage();
            }
        });
    }

    @Override
    protected String getLocalFilePath() {
        return super.getLocalFilePath();
    }

    @Override
    public void onDestroy() {
        isFile = false;
        super.onDestroy();
    }

    @Override
    protected void onPageLoad(boolean isFilePage, String url, String filePath) {
        isFile = isFilePage;
    }

    @Override
    public void resetToBlankPage() {
        super.resetToBlankPage();
    }
}
