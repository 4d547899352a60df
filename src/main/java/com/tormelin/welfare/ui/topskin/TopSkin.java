/*
 * Defines two fixed colour palettes, DARK built from white and LIGHT built from #333333. Each
 * holds six ARGB ints, resolved once when the enum initialises and read through final getters. The
 * softened entries come from WelfareFacade.withAlpha at 0.6f.
 */
package com.tormelin.welfare.ui.topskin;

import android.graphics.Color;

import welfare.sign.WelfareFacade;

public enum TopSkin {
    /**
     * All white; topImg, itemSubTitle and itemArrow pass through WelfareFacade.withAlpha with 0.6f.
     */
    DARK(WelfareFacade.INSTANCE.withAlpha(Color.WHITE, 0.6f), Color.WHITE, Color.WHITE, WelfareFacade.INSTANCE.withAlpha(Color.WHITE, 0.6f), WelfareFacade.INSTANCE.withAlpha(Color.WHITE, 0.6f), Color.WHITE),
    /**
     * Unlike DARK, topEXtend also passes through WelfareFacade.withAlpha with 0.6f.
     */
    LIGHT(WelfareFacade.INSTANCE.withAlpha(Color.parseColor("#333333"), 0.6f), Color.parseColor("#333333"), Color.parseColor("#333333"), WelfareFacade.INSTANCE.withAlpha(Color.parseColor("#333333"), 0.6f), WelfareFacade.INSTANCE.withAlpha(Color.parseColor("#333333"), 0.6f), WelfareFacade.INSTANCE.withAlpha(Color.parseColor("#333333"), 0.6f));

    /**
     * All six fields are final and set only by the constructor, so a palette never changes after
     * initialisation.
     */
    private final int topImgColor;
    private final int titleColor;

    private final int itemTitleColor;
    private final int itemSubTitleColor;
    private final int itemArrowColor;
    private final int topEXtendColor;

    final public int getTopImgColor() {
        return topImgColor;
    }

    final public int getTitleColor() {
        return titleColor;
    }

    public final int getItemTitleColor() {
        return itemTitleColor;
    }

    public final int getItemSubTitleColor() {
        return itemSubTitleColor;
    }

    public final int getItemArrowColor() {
        return itemArrowColor;
    }

    public final int getTopEXtendColor() {
        return topEXtendColor;
    }

    /**
     * Entries pass their colours by position in this order: topImg, title, itemTitle,
     * itemSubTitle, itemArrow, topEXtend. Reordering the parameters silently swaps colours in both
     * entries.
     */
    TopSkin(int topImgColor, int titleColor, int itemTitleColor, int itemSubTitleColor, int itemArrowColor, int topEXtendColor) {
        this.topImgColor = topImgColor;
        this.titleColor = titleColor;
        this.itemTitleColor = itemTitleColor;
        this.itemSubTitleColor = itemSubTitleColor;
        this.itemArrowColor = itemArrowColor;
        this.topEXtendColor = topEXtendColor;
    }
}
