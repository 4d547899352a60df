/*
 * A mutable holder for one book's display data: id, prices, rating, text fields, links, a tag list
 * and an optional CornerMarkDto. Fields are read and written directly without checks. hashCode
 * combines every field except contentHashCode, pulling in CornerMarkDto.hashCode and each tag's
 * hashCode. contentHashCode is a separate transient value that callers store through its setter
 * and that this class never computes.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Objects;

public final class BookInfoViewDto {
    private long bookId;
    /**
     * Prices and price type are raw ints; no unit or range is enforced here.
     */
    private int buyoutPrice;
    private int price;
    private int priceType;
    private int sort;
    private float star;
    @Nullable
    private String author;
    @Nullable
    private String href;
    @Nullable
    private String img;
    @Nullable
    private String introduce;
    @Nullable
    private String readNum;
    @Nullable
    private String startReadingHref;
    @Nullable
    private String title;
    @Nullable
    private String trackPosition;
    @Nullable
    private String wordCount;
    /**
     * Hashing reads each TagInfo's hashCode through ArrayList.hashCode; a null list contributes 0.
     */
    @Nullable
    private ArrayList<TagInfo> tags;
    @Nullable
    private CornerMarkDto cornerMark;
    /**
     * transient keeps it out of Java serialization and, by default, out of Gson; it also stays out
     * of hashCode and is 0 until setContentHashCode runs.
     */
    private transient long contentHashCode;

    @Nullable
    public final String getAuthor() {
        return this.author;
    }

    public final long getBookId() {
        return this.bookId;
    }

    public final int getBuyoutPrice() {
        return this.buyoutPrice;
    }

    /**
     * Returns whatever was last stored, not a value derived from the current fields.
     */
    public final long getContentHashCode() {
        return this.contentHashCode;
    }

    @Nullable
    public final CornerMarkDto getCornerMark() {
        return this.cornerMark;
    }

    @Nullable
    public final String getHref() {
        return this.href;
    }

    @Nullable
    public final String getImg() {
        return this.img;
    }

    @Nullable
    public final String getIntroduce() {
        return this.introduce;
    }

    public final int getPrice() {
        return this.price;
    }

    public final int getPriceType() {
        return this.priceType;
    }

    @Nullable
    public final String getReadNum() {
        return this.readNum;
    }

    public final int getSort() {
        return this.sort;
    }

    public final float getStar() {
        return this.star;
    }

    @Nullable
    public final String getStartReadingHref() {
        return this.startReadingHref;
    }

    @Nullable
    public final ArrayList<TagInfo> getTags() {
        return this.tags;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    @Nullable
    public final String getTrackPosition() {
        return this.trackPosition;
    }

    @Nullable
    public final String getWordCount() {
        return this.wordCount;
    }

    @Override
    public int hashCode() {
        // Covers seventeen fields, with primitives boxed by Objects.hash. bookId contributes
        // Long.hashCode, which XORs its high and low 32 bits. star contributes Float.hashCode, so
        // 0.0f and -0.0f hash differently.
        return Objects.hash(this.bookId, this.title, this.tags, this.introduce, this.cornerMark, this.href, this.startReadingHref, this.img, this.readNum, this.author, this.wordCount, this.sort, this.price, this.priceType, this.buyoutPrice, this.trackPosition, this.star);
    }

    public final void setAuthor(@Nullable String author) {
        this.author = author;
    }

    public final void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public final void setBuyoutPrice(int buyoutPrice) {
        this.buyoutPrice = buyoutPrice;
    }

    /**
     * Stores the value as given; later setter calls do not update it.
     */
    public final void setContentHashCode(long contentHashCode) {
        this.contentHashCode = contentHashCode;
    }

    public final void setCornerMark(@Nullable CornerMarkDto cornerMark) {
        this.cornerMark = cornerMark;
    }

    public final void setHref(@Nullable String href) {
        this.href = href;
    }

    public final void setImg(@Nullable String img) {
        this.img = img;
    }

    public final void setIntroduce(@Nullable String introduce) {
        this.introduce = introduce;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public final void setReadNum(@Nullable String readNum) {
        this.readNum = readNum;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setStar(float star) {
        this.star = star;
    }

    public final void setStartReadingHref(@Nullable String startReadingHref) {
        this.startReadingHref = startReadingHref;
    }

    public final void setTags(@Nullable ArrayList<TagInfo> tags) {
        this.tags = tags;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setTrackPosition(@Nullable String trackPosition) {
        this.trackPosition = trackPosition;
    }

    public final void setWordCount(@Nullable String wordCount) {
        this.wordCount = wordCount;
    }
}
