/*
 * Records what kind of page was seen at each page index, in a 40-slot window. A page index maps to
 * slot pageIndex + offset, and the starting offset of 20 covers indices -20 to 19. When a recorded
 * index nears either edge of the window, recordPage shifts the contents 10 slots and moves offset
 * to match. isRangeFree then checks for unmarked slots.
 */
package com.tormelin.bookread.text.warehouse;

import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.text.textpanel.PageBitmap;

public class PageSlotWindow {
    private static final int SHIFT_THRESHOLD = 10;
    private static final int TYPE_RESET = 3;
    private static final int TYPE_PREVIEW = 1;
    private static final int TYPE_FLAGGED = 2;
    private static final int TYPE_NONE = 0;
    private static final int EMPTY_SLOT = -1;
    private static final int WINDOW_SIZE = 40;
    private int[] slots = new int[WINDOW_SIZE];
    /**
     * WINDOW_SIZE / 2 == index 20 is base 0;
     */
    private int offset = 20;

    /**
     * Set by clear, so the next recorded page is stored as TYPE_RESET.
     */
    boolean reset = false;

    /**
     * True only if range consecutive slots from start, stepping backward when reverse is set, all
     * lie inside the window and hold TYPE_NONE. Slots set to EMPTY_SLOT by clear or by a shift
     * count as taken, and a range of 0 is always free.
     */
    public boolean isRangeFree(int start, boolean reverse, int range) {


        int init = start + offset;
        int i = 0;
        int result = 0;
        while (true) {
            if (i < range) {
                if (init < 0 || init >= WINDOW_SIZE) {
                    result = EMPTY_SLOT;
                    break;
                }
                if (slots[init] != TYPE_NONE) {
                    result = EMPTY_SLOT;
                    break;
                }
                if (reverse) {
                    init--;
                } else {
                    init++;
                }
                i++;
            } else {
                result = 1;
                break;
            }
        }
        return result != EMPTY_SLOT;
    }

    public void clear() {
        for (int i = 0; i < WINDOW_SIZE; i++) {
            slots[i] = EMPTY_SLOT;
        }
        offset = 20;
        reset = true;
    }


    /**
     * Reset takes priority, then advertisement, then chapter preview.
     */
    public void recordPage(PageBitmap page) {
        int type = TYPE_NONE;
        if (reset) {
            type = TYPE_RESET;
        } else if (page.hasAdvertise()) {
            type = TYPE_FLAGGED;
        } else if (page.getChapterInfo().hasPreview()) {
            type = TYPE_PREVIEW;
        }
        if (reset) {
            reset = false;
        }

        final int idx = page.pageIndex;
        int indexAfterOffset;

        int direction = 0;
        // Above slot 30 the window shifts down by 10, and below slot 10 it shifts up by 10. For
        // example, offset 20 and index 11 give 31, so the offset becomes 10 and the page lands in
        // slot 21.
        if (idx + offset > WINDOW_SIZE - SHIFT_THRESHOLD) {
            direction = -SHIFT_THRESHOLD;
        }

        if (idx + offset < SHIFT_THRESHOLD) {
            direction = SHIFT_THRESHOLD;
        }

        // Copies in the direction that reads each source slot before it is overwritten. The 10
        // slots that are vacated become EMPTY_SLOT.
        if (direction != 0) {
            boolean pageWinForward = direction > 0;
            for (int i = 0; i < WINDOW_SIZE; i++) {
                int fromIdx = pageWinForward ? WINDOW_SIZE - 1 - i : i;
                int toIdx = fromIdx - direction;
                if (toIdx >= 0 && toIdx < WINDOW_SIZE) {
                    slots[fromIdx] = slots[toIdx];
                } else {
                    slots[fromIdx] = EMPTY_SLOT;
                }
            }
            offset += direction;
        }

        indexAfterOffset = idx + offset;
        if (indexAfterOffset >= 0 && indexAfterOffset < WINDOW_SIZE) {
            slots[indexAfterOffset] = type;
        } else {
            DebugLog.error("???" + idx + ",offset" + offset);
        }

    }
}
