/*
 * Holds optional extra fields for an analytics event. Because the constructor is private,
 * instances can only be made through TrackExtraBuilder. TrackHelper.applyExtraData copies a field
 * into the event JSON only when it is set: non-empty strings, a non-empty values list, and an
 * elementType different from DEFAULT_ELEMENT_TYPE. The two JSON strings are parsed and merged in
 * key by key.
 */
package com.tormelin.tracking;

import java.util.List;

/**
 * 业务埋点框架化需要传入的数据装载
 */
public class TrackExtraData {
    /**
     * Private, so the builder's constructor is the only way to create an instance.
     */
    private TrackExtraData() {
    }

    /**
     * 当前书籍ID
     */
    public String currentBookId;
    /**
     * 额外的一些key-value的对象集合，Json串，合并到上报数据中
     */
    public String extraJsonA;
    /**
     * 额外的一些key-value的对象集合，Json串，合并到上报数据中
     */
    public String extraJsonB;
    /** 内容类型 */
    public String type;
    /** 章节id */
    public String chapterId;
    /** 书籍id */
    public String bookId;
    /** element类型 */
    public int elementType = DEFAULT_ELEMENT_TYPE;
    /**
     * Sentinel meaning "not set". It is static, so it is initialised before any instance field,
     * which means elementType starts at -1 even though this line comes after it. applyExtraData
     * compares against the current value of this field.
     */
    public static int DEFAULT_ELEMENT_TYPE = -1;
    /** 点击内容 */
    public String clickContent = null;
    public String sourceTag;
    /** 列表中的位置 */
    public Integer listSort;

    /**
     * 列表值
     */
    public List<String> values;

    /**
     * Wraps a single instance. build returns that same object rather than a copy, so any setter
     * called after build still changes the instance that was returned.
     */
    public static class TrackExtraBuilder {
        TrackExtraData extra;

        public static TrackExtraBuilder newBuilder() {
            return new TrackExtraBuilder();
        }

        public TrackExtraBuilder() {
            extra = new TrackExtraData();
        }

        public TrackExtraData build() {
            return extra;
        }

        public TrackExtraBuilder setCurrentBookId(String _value) {
            extra.currentBookId = _value;
            return this;
        }

        public TrackExtraBuilder setExtraJsonA(String _value) {
            extra.extraJsonA = _value;
            return this;
        }

        public TrackExtraBuilder setExtraJsonB(String _value) {
            extra.extraJsonB = _value;
            return this;
        }

        public TrackExtraBuilder setType(String _value) {
            extra.type = _value;
            return this;
        }

        public TrackExtraBuilder setChapterId(String _value) {
            extra.chapterId = _value;
            return this;
        }

        public TrackExtraBuilder setBookId(String _value) {
            extra.bookId = _value;
            return this;
        }

        public TrackExtraBuilder setElementType(int _value) {
            extra.elementType = _value;
            return this;
        }

        public TrackExtraBuilder setClickContent(String _value) {
            extra.clickContent = _value;
            return this;
        }

        /**
         * Takes an int and boxes it. listSort stays null until this setter is called.
         */
        public TrackExtraBuilder setListSort(int _value) {
            extra.listSort = _value;
            return this;
        }

        public TrackExtraBuilder setValues(List<String> _value) {
            extra.values = _value;
            return this;
        }
    }
}
