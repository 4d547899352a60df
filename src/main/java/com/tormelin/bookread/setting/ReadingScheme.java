/*
 * Holds one reading theme as a mutable bean: a background kind with either an image path or a
 * color, text color, size and font style, spacing, decoration flags, two gradient points with
 * their start and end positions, and chapter and title colors. Static helpers move a theme between
 * an instance and the ReadSettings singleton. createFromSettings snapshots the current settings
 * into a new instance, and applyScheme and applyToReader push an instance back. The background
 * kind decides which of image path or color travels in either direction. Array getters hand out
 * copies, while array setters keep the passed reference.
 */
package com.tormelin.bookread.setting;

import android.graphics.PointF;

import com.tormelin.bookread.R;

public class ReadingScheme {

	/**
	 * backgroundType takes one of these values. applyToReader and createFromSettings treat any
	 * value other than TYPE_IMAGE as a color background.
	 */
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_COLOR = 2;

	public static final String MATRIX = "matrix";
	public static final String MATRIX_MATCH_TOP = "matrix_match_top";
	public static final String STRETCH = "stretch";
	public static final String MATRIX_RIGHT_TOP = "matrix_right_top";
	public static final String REPEAT = "repeat";
	public static final String MATRIX_LEFT_TOP = "matrix_left_top";
	public static final String MIRROR = "mirror";
	private String title;
	//TYPE_IMAGE TYPE_COLOR
	private int backgroundType = TYPE_IMAGE;
	private int backgroundColor;
	private String backgroundImagePath;
	private String backgroundImageThumbPath;
	private int textColor;
	private int textSize;
	/**
	 * This runs for each instance, so every construction reads a string resource through
	 * ReadConstants' app context. The loaders overwrite it when a style name is present.
	 */
	private String styleName = com.tormelin.bookread.ReadConstants.getAppContext().getString(R.string.string_defaule);
	private int styleIndex;
	private int lineSpacing;
	private int charSpacing;
	/**
	 * Bold, underline and italic are kept as strings. The SchemeManager loaders store Java null
	 * when the file holds the literal text null.
	 */
	private String boldFlag;
	private String underlineFlag;
	private String italicFlag;
	private long createTime;
	private String path;
	private int chapterLineColor;
	private int titleLineColor;
	private int chapterBgColor;
	private int chapterTextColor;
	//Two values, start and end
	private float[] tansPercent = new float[] {0.0f, 0.0f};
	/**
	 * Both entries start at (-99999, -99999). setPoints ignores null and does not check length, so
	 * a replacement array may hold a different count.
	 */
	private PointF[] points = new PointF[] {
		new PointF(-99999, -99999), 
		new PointF(-99999, -99999)
	};

	public ReadingScheme() {}
	
	public static int getColorType() {
		return ReadingScheme.TYPE_COLOR;
	}
	
	public static int getImageType() {
		return ReadingScheme.TYPE_IMAGE;
	}
	
	/**
	 * A null scheme is ignored. Passing the scheme itself as the last argument is what makes
	 * applyToReader also push the four chapter and title colors. getTitle never yields null here,
	 * and the point and position arrays arrive as copies.
	 */
	public static void applyScheme(ReadingScheme scheme) {
		if (scheme != null) {
			applyToReader(scheme.getTitle(), scheme.getTextColor(),
					scheme.getBackgroundType(), scheme.getBackgroundImagePath(),
					scheme.getBackgroundColor(), scheme.getPoints(),
					scheme.getTansPercent(), scheme);
		}
	}

	/**
	 * Only the field for the chosen background kind is pushed to ReadSettings, and the other one
	 * keeps its earlier value. The chapter and title colors are applied only when a scheme is
	 * passed in.
	 */
	public static void applyToReader(String title, int ftc, int bgType, String bgImagePath, int bgColor, PointF[] points, float[] tp, ReadingScheme scheme) {
		ReadSettings.getInstance().setSchemeName(title);
		ReadSettings.getInstance().setBackgroundType(bgType);
		// Only the value 1 takes the image branch; 0, 2 or any other type pushes the color
		// instead.
		if (bgType == getImageType()) {
			ReadSettings.getInstance().setBackgroundImagePath(bgImagePath);
		} else {
			ReadSettings.getInstance().setBackgroundColor(bgColor);
		}
		// The preset index comes from BackgroundColors.indexOfColor, so a text color outside that
		// table is sent with index 0.
		ReadSettings.getInstance().setTextColor(ftc, BackgroundColors.indexOfColor(ftc));
		ReadSettings.getInstance().setColorPoints(points);
		ReadSettings.getInstance().setColorPositions(tp);
		if (null != scheme) {
			ReadSettings.getInstance().setChapterLineColor(scheme.getChapterLineColor());
			ReadSettings.getInstance().setTitleLineColor(scheme.getTitleLineColor());
			ReadSettings.getInstance().setChapterBgColor(scheme.getChapterBgColor());
			ReadSettings.getInstance().setChapterTextColor(scheme.getChapterTextColor());
		}
	}

	/**
	 * Title, path, thumbnail path and create time are not copied, so the result's title reads as
	 * an empty string.
	 */
	public static ReadingScheme createFromSettings() {
		ReadSettings actionresult = ReadSettings.getInstance();
		ReadingScheme schemeData = new ReadingScheme();
		// The stored type is normalized. For example, a stored 0 is not TYPE_IMAGE, so the
		// snapshot gets TYPE_COLOR (2) and the background color, and its image path stays null.
		if (actionresult.getBackgroundType() == ReadingScheme.TYPE_IMAGE) {
			schemeData.setBackgroundType(ReadingScheme.getImageType());
			schemeData.setBackgroundImagePath(actionresult.getBackgroundImagePath());
		} else {
			schemeData.setBackgroundType(ReadingScheme.getColorType());
			schemeData.setBackgroundColor(actionresult.getBackgroundColor());
		}
		schemeData.setTextColor(actionresult.getTextColor());
		schemeData.setTextSize(actionresult.getTextSize());
		schemeData.setStyleIndex(actionresult.getStyleIndex());
		schemeData.setStyleName(actionresult.getFontName());
		schemeData.setLineSpacing(actionresult.getLineSpacing());
		schemeData.setCharSpacing(actionresult.getCharSpacing());
		schemeData.setBoldFlag(actionresult.getBoldFlag());
		schemeData.setUnderlineFlag(actionresult.getUnderlineFlag());
		schemeData.setItalicFlag(actionresult.getItalicFlag());
		// If the settings return null for either array, the setters ignore it and this instance's
		// defaults remain.
		schemeData.setTansPercent(actionresult.getColorPositions());
		schemeData.setPoints(actionresult.getColorPoints());
		schemeData.setChapterLineColor(actionresult.getChapterLineColor());
		schemeData.setTitleLineColor(actionresult.getTitleLineColor());
		schemeData.setChapterBgColor(actionresult.getChapterBgColor());
		schemeData.setChapterTextColor(actionresult.getChapterTextColor());
		return schemeData;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public String getBackgroundImagePath() {
		return backgroundImagePath;
	}

	public String getBackgroundImageThumbPath() {
		return backgroundImageThumbPath;
	}

	public int getBackgroundType() {
		return backgroundType;
	}

	public String getBoldFlag() {
		return boldFlag;
	}

	public int getChapterBgColor() {
		return chapterBgColor;
	}

	public int getChapterLineColor() {
		return chapterLineColor;
	}

	public int getChapterTextColor() {
		return chapterTextColor;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	public String getItalicFlag() {
		return italicFlag;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Start point[0] and end point[1]
	 */
	public PointF[] getPoints() {
		// clone copies the array but not the PointF objects, so a caller that edits a returned
		// point also changes this scheme's point.
		return points.clone();
	}

	public int getStyleIndex() {
		return styleIndex;
	}

	public float[] getTansPercent() {
		// The float array is copied in full, so callers cannot alter the stored positions through
		// the result.
		return tansPercent.clone();
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}
	
	public String getStyleName() {
		return styleName;
	}

	public String getTitle() {
		// A null title is reported as an empty string, so callers such as applyScheme never pass
		// null on.
		return title == null ? "" : title;
	}

	public int getTitleLineColor() {
		return titleLineColor;
	}

	public String getUnderlineFlag() {
		return underlineFlag;
	}

	public int getCharSpacing() {
		return charSpacing;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBackgroundImagePath(String backgroundImagePath) {
		this.backgroundImagePath = backgroundImagePath;
	}

	public void setBackgroundImageThumbPath(String backgroundImageThumbPath) {
		this.backgroundImageThumbPath = backgroundImageThumbPath;
	}

	public void setBackgroundType(int backgroundType) {
		this.backgroundType = backgroundType;
	}

	public void setBoldFlag(String boldFlag) {
		this.boldFlag = boldFlag;
	}

	public void setChapterBgColor(int chapterBgColor) {
		this.chapterBgColor = chapterBgColor;
	}

	public void setChapterLineColor(int chapterLineColor) {
		this.chapterLineColor = chapterLineColor;
	}

	public void setChapterTextColor(int chapterTextColor) {
		this.chapterTextColor = chapterTextColor;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public void setItalicFlag(String italicFlag) {
		this.italicFlag = italicFlag;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPoints(PointF[] points) {
		if (points != null) {
			// Keeps the caller's array itself, not a copy, so the caller's later edits show up
			// here. A null argument leaves the current points unchanged.
			this.points = points;
		}
	}

	public void setStyleIndex(int styleIndex) {
		this.styleIndex = styleIndex;
	}

	public void setTansPercent(float[] tansPercent) {
		// Same rule as setPoints: null is ignored and a non-null array is stored by reference.
		if (null != tansPercent)
			this.tansPercent = tansPercent;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
	
	public void setStyleName (String styleName) {
		this.styleName = styleName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleLineColor(int titleLineColor) {
		this.titleLineColor = titleLineColor;
	}

	public void setUnderlineFlag(String underLineFlag) {
		this.underlineFlag = underLineFlag;
	}

	public void setCharSpacing(int charSpacing) {
		this.charSpacing = charSpacing;
	}

}
