package com.tormelin.bookread.setting;

/**
 * A reading theme: the page background (an image path, else a colour), the text colour, the
 * thumbnail shown in the theme list and whether it is a day or a night theme. Bought themes are
 * kept as JSON, so the fields are public and there is an empty constructor.
 */
public class SchemeConfig {

    public String path;
    public String thumbPath;
    public int thumbResource;
    public int textColor;
    public int bgCoverColor;
    public boolean isDayMode = true;

    public SchemeConfig() {
    }

    /** A built-in theme with a background image. */
    public SchemeConfig(String path, int thumbResource, int textColor, int bgCoverColor) {
        this.path = path;
        this.thumbResource = thumbResource;
        this.textColor = textColor;
        this.bgCoverColor = bgCoverColor;
    }

    /** A built-in plain-colour theme with the default text colour. */
    public SchemeConfig(int thumbResource, int bgCoverColor) {
        this.thumbResource = thumbResource;
        this.bgCoverColor = bgCoverColor;
        this.textColor = ReadSettings.DEFAULT_DAY_TEXT_COLOR;
    }

    /** A bought theme, its image downloaded to path. */
    public SchemeConfig(String path, String thumbPath, int textColor, int bgCoverColor, boolean isDayMode) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.textColor = textColor;
        this.bgCoverColor = bgCoverColor;
        this.isDayMode = isDayMode;
    }
}
