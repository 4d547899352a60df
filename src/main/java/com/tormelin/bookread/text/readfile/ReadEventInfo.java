/*
 * Data carried with a read event: display text, an index, batch-buy details and two selection
 * flags.
 */
package com.tormelin.bookread.text.readfile;

import com.tormelin.bookread.text.BatchBuyHelper;

public class ReadEventInfo {
    public String title;
    public String content;
    public int index;
    public BatchBuyHelper.BatchBuyInfo payInfo;
    // 批量选择数据是否生效
    public boolean enabled;
    // 批量选择数据是否已经被选中
    public boolean selected;
}
