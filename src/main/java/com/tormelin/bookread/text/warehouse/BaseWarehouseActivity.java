package com.tormelin.bookread.text.warehouse;

import com.tormelin.bookread.text.readfile.BookChapterInfo;
import com.tormelin.frame.activity.ScheduledTask;

/**
 * Base class that keeps a {@link BookChapterInfo}.
 */
public abstract class BaseWarehouseActivity extends ScheduledTask {
	/**
	 * Chapter info of this task; may be null until it is set.
	 */
	BookChapterInfo chapterInfo;
}
