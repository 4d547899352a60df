/*
 * Mutable bean behind the MenuItem interface: fields are filled through setters or the
 * four-argument constructor and read back through getters, with no validation or copying. The url
 * field serves four members, so setUrl and setPictureUrl overwrite each other, and getUrl and
 * getPageUrl always return the same value. Tags arrive as one comma-separated string and are
 * stored already split.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Default implementation of MenuItem
 */
public class DefaultMenuItem implements MenuItem
{
    private Drawable picture;
    private String title,text,itemId,url,subtitle,endTime,startTime;
    private String[] tags;
    private int category, action;
    private boolean noPicture;
    /**
     * Neither constructor assigns this, so it keeps Java's default of 0 until setPriority is
     * called; PriorityComparator orders items by this value in ascending order.
     */
    private int priority;
    public DefaultMenuItem()
    {
        this.title = null;
        this.text = null;
        this.itemId = null;
        this.url = null;
        this.startTime =null;
        this.endTime = null;
        this.tags = null;
        this.subtitle = null;
        this.category = 0;
        this.action = 0;
        this.picture = null;
        this.noPicture = false;
    }

    @Override
    public boolean isNoPicture() {
        return noPicture;
    }

    @Override
    public Drawable getPicture() {
        return picture;
    }

    @Override
    public int getCategory() {
        return category;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void setPicture(Drawable pic)
    {
        this.picture = pic;
    }

    /**
     * Ignores the context and returns a new array of three empty strings on each call.
     */
    public String[] getPlaceholderTexts(Context context)
    {
        return new String[]{"", "", ""};
    }

    @Override
    public int getAction() {
        return action;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getItemId() {
        return itemId;
    }

    public String getPageUrl() {
        return url;
    }

    public String getStartTime() {
        return startTime;
    }

    public String[] getTags() {
        return tags;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setNoPicture(boolean noPicture) {
        this.noPicture = noPicture;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // TODO: clarify if we need setPictureUrl() or setUrl() method. Looks like there is no difference between them
    public void setPictureUrl(String url) {
        this.url = url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTags(String tags) {
        // The argument must not be null. String.split takes a regular expression and drops
        // trailing empty entries, so "a,b" gives {"a","b"}, "a,,b" gives {"a","","b"}, and "a,b,"
        // gives two entries; spaces around commas are kept.
        this.tags = tags.split(",");

    }

    @SuppressWarnings({"UnusedDeclaration"})
    public DefaultMenuItem(int category, Drawable pic, String title, String text){
        this.startTime = null;
        this.endTime = null;
        this.tags = null;
        this.subtitle = null;
        this.action = 0;
        this.noPicture = false;
        this.category = category;
        this.picture = pic;
        this.title = title;
        this.text = text;
    }
}
