package com.tormelin.reader.chapterreward;

import com.orient.tea.barragephoto.model.DataSource;
import com.tormelin.beandata.readend.TodayBookUserReward;

/**
 * One barrage line of the chapter reward page: who gave (head and nick) and, for the author's own
 * line, the author's message.
 */
public class ChapterRewardItem implements DataSource {
    public TodayBookUserReward reward;
    public String message;

    /**
     * Every line uses the same layout.
     */
    @Override
    public int getType() {
        return 0;
    }
}
