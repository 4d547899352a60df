package com.tormelin.bookread.lib.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Keeps a small fixed set of reusable bitmaps and tracks whether each one is in use
 * and which state (idle, keep, recyclable) it has been marked with.
 */
public final class BitmapPool {

	/**
	 * The pool never holds more than this many slots; every loop below walks exactly this many
	 * entries.
	 */
	private static final int SIZE = 5;

	/**
	 * RGB_565 has no alpha channel, so bitmaps made here keep no transparency even after erasing
	 * to transparent.
	 */
	public static final Bitmap.Config CONFIG = Bitmap.Config.RGB_565;

	private static BitmapPool INSTANCE = new BitmapPool();

	public static final BitmapPool getInstance() {
		return INSTANCE;
	}
	
	private BitmapPool() {
	}

    /**
     * Reports the height of the first free, live bitmap, or 0 when every slot is empty, busy or
     * recycled.
     */
    public final int getBitmapHeight() {
        for (int i = 0; i < SIZE; i++) {
            if (slots[i] != null && !slots[i].isInUse() && BitmapSlot.getBitmap(slots[i]) != null && !BitmapSlot.getBitmap(slots[i]).isRecycled()) {
                return BitmapSlot.getBitmap(slots[i]).getHeight();
            }
        }
        return 0;
    }

    public long getTotalBytes() {
		return totalBytes;
	}

	/**
	 * mark the slot holding the bitmap as in use.
	 */
	public final void markBitmapInUse(Bitmap bitmap) {
		// Compares by reference, so only the exact bitmap object handed out is marked; an equal
		// copy is not.
		for (int i = 0; i < SIZE; i++) {
            if (null != slots[i]) {
                if (BitmapSlot.getBitmap(slots[i]) == bitmap) {
                    // mark it as in use
                    if (!slots[i].isInUse()) {
                        slots[i].markInUse();
                    }
                }
            }
		}
	}

	/**
	 * reset all slots in the KEEP state to IDLE
	 */
	public final void resetReadySlots() {
		for (BitmapSlot slot : slots) {
            if (slot != null && slot.getState() == BitmapSlot.STATE_KEEP) {
                slot.reset();
            }
		}
	}

	/**
	 * All-or-nothing: if any slot is empty, recycled or in use, nothing is recycled at all.
	 */
	public final void recycleAll() {

		for (int i = 0; i < SIZE; i++) {
			if (slots[i] == null) {
				return;
			}
            if (BitmapSlot.getBitmap(slots[i]) == null || BitmapSlot.getBitmap(slots[i]).isRecycled()) {
                return;
            }
            if (slots[i].isInUse()) {
                return;
            }
		}

		// Only reached when every slot passed the checks above, so each one here is recycled and
		// cleared.
		for (int i = 0; i < SIZE; i++) {
            if (slots[i] != null) {
                if (BitmapSlot.getBitmap(slots[i]) != null && !BitmapSlot.getBitmap(slots[i]).isRecycled()) {
                    if (!slots[i].isInUse()) {
                        BitmapSlot.getBitmap(slots[i]).recycle();
						slots[i] = null;
					}
				}
			}
		}
	}

    /**
     * Frees the first num slots, under the same all-or-nothing precondition as recycleAll; a num
     * of 0 or less does nothing.
     */
    public final void recycleCount(int num) {
        if (num <= 0) return;
        // Asking for the whole pool or more falls back to recycleAll.
        if (num >= SIZE) {
            recycleAll();
            return;
        }
        for (int i = 0; i < SIZE; i++) {
            if (slots[i] == null) {
                return;
            }
            if (BitmapSlot.getBitmap(slots[i]) == null || BitmapSlot.getBitmap(slots[i]).isRecycled()) {
                return;
            }
            if (slots[i].isInUse()) {
                return;
            }
        }

        // Slots are freed from index 0 upward, e.g. num 2 clears slots 0 and 1 and leaves 2 to 4.
        for (int i = 0; i < num; i++) {
            if (slots[i] != null) {
                if (BitmapSlot.getBitmap(slots[i]) != null && !BitmapSlot.getBitmap(slots[i]).isRecycled()) {
                    if (!slots[i].isInUse()) {
                        BitmapSlot.getBitmap(slots[i]).recycle();
                        slots[i] = null;
                    }
                }
            }
        }
    }

	/**
	 * reset every slot to IDLE and not in use
	 */
	public final void resetAll() {
		for (BitmapSlot slot : slots) {
            if (slot != null) {
                slot.reset();
            }
		}
	}

	/**
	 * set State to RECYCLEABLE
	 * 
	 * @param bitmap
	 * @return
	 */
	public final boolean markBitmapRecyclable(Bitmap bitmap) {
		if (null == bitmap) {
			return false;
		}

		for (int i = 0; i < slots.length; i++) {

			if (slots[i] == null) {
				continue;
			}

			// Uses equals on the slot bitmap, so a slot whose bitmap was set to null throws here.
			if (slots[i].matchesBitmap(bitmap)) {
				slots[i].setState(BitmapSlot.STATE_RECYCLABLE);
				return true;
			}

		}

		return false;
	}

	/**
	 * set State to KEEP
	 */
	public final boolean markBitmapPreserved(Bitmap bitmap) {

		if (null == bitmap) {
			return false;
		}

		for (int i = 0; i < slots.length; i++) {

			if (slots[i] == null) {
				continue;
			}

			if (slots[i].matchesBitmap(bitmap)) {
				slots[i].setState(BitmapSlot.STATE_KEEP);
				return true;
			}

		}
		return false;
	}

	private BitmapSlot[] slots = new BitmapSlot[SIZE];
	/**
	 * Read by getTotalBytes; nothing in this class adds to it, so it stays 0.
	 */
	private volatile long totalBytes = 0;

	private class BitmapSlot {
		private Bitmap bitmap;
		private int state;
		private boolean inUse;
		public static final int STATE_IDLE = 0;
		/**
		 * Negative marks a bitmap that may be given up; KEEP is positive and IDLE is 0.
		 */
		public static final int STATE_RECYCLABLE = -1;
		public static final int STATE_KEEP = 1;

		static Bitmap getBitmap(BitmapSlot slot) {
			return slot.bitmap;
		}

		/**
		 * @param w
		 *            width Bitmap
		 * @param h
		 *            height Bitmap
		 */
		public BitmapSlot(int w, int h) {
			inUse = false;
			DebugLog.info("Create bitmap with width=" + w + ",height=" + h);
			bitmap = Bitmap.createBitmap(w, h, CONFIG);
		}

		public final boolean matchesBitmap(Bitmap bm) {
			return bitmap.equals(bm);
		}

		public final int getState() {
			return state;
		}

		/**
		 * reset to idle ,
		 */
		public final void reset() {
			inUse = false;
			state = BitmapSlot.STATE_IDLE;
		}

		/**
		 * return if the Bitmap is still in use
		 * 
		 * @return
		 */
		public final boolean isInUse() {
			return inUse;
		}

		/**
		 * lend a Bitmap, first check the width and the height of the Bitmap ,if
		 * equal then begin to mark it in use, if not recycle the Bitmap already
		 * and return a new one
		 * 
		 * @param width
		 * @param height
		 * @return Bitmap, or null if it could not be created
		 */
		public final Bitmap obtain(int width, int height) {
			// A size mismatch recycles the old bitmap and allocates a new one; a matching size
			// reuses it as is.
			if (bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
				try {
					bitmap.recycle();
				} catch (Throwable e) {
					DebugLog.error(e);
				} finally {
					bitmap = null;
				}
				DebugLog.info("Create bitmap with width=" + width + ",height=" + height);
				try {
					// One retry follows a failed allocation; if that also fails, null is returned
					// and the slot is left without a bitmap.
					bitmap = Bitmap.createBitmap(width, height, CONFIG);
				} catch (Throwable e) {
					try {
						bitmap = Bitmap.createBitmap(width, height, CONFIG);

					} catch (Throwable e2) {
						bitmap = null;
						DebugLog.info("Bitmap lend() Out of memery");
						return bitmap;
					}
				}
			} else if (bitmap == null) {
				DebugLog.info("Create bitmap with width=" + width + ",height=" + height);
				try {
					bitmap = Bitmap.createBitmap(width, height, CONFIG);
				} catch (Throwable e) {
					try {
						bitmap = Bitmap.createBitmap(width, height, CONFIG);

					} catch (Throwable e2) {
						bitmap = null;
						DebugLog.info("Bitmap lend() Out of memery");
						return bitmap;
					}
				}
			}
			// else just reuse

			bitmap.eraseColor(Color.TRANSPARENT);
			// Set only after a usable bitmap exists, so a failed allocation never leaves the slot
			// marked busy.
			inUse = true;

			return bitmap;
		}

		public final void markInUse() {
			inUse = true;
		}

		/**
		 * clear the state it has ,
		 */
		public final void clearState() {
			state = BitmapSlot.STATE_IDLE;
		}

		public final void setState(int newState) {
			state = newState;
		}
	}
}
