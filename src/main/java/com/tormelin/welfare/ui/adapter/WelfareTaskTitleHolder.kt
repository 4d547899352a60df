/*
 * Title row holder, passing welfare_item_task_title to WelfareHolder.
 */
package com.tormelin.welfare.ui.adapter

import android.content.Context
import com.tormelin.welfare.R

class WelfareTaskTitleHolder(context: Context) : WelfareHolder(context, R.layout.welfare_item_task_title)
