package com.tormelin.bookread.text.scorechapter;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Chapter-end data of protocol 9085: the reader's score of the chapter and its choices, the
 * recharge offer and the recommendation shown after the text.
 */
public class Response9085Data implements Serializable {

    public String Score;

    public boolean HasComment;

    public ArrayList<ScoreChapterData> Tabs;

    public TagChargeInfoDto tagChargeInfo;

    public EndChapterPushDto endChapterPush;
}
