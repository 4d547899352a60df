/*
 * Models one reward item with a title, image, number string and integer type. RewardType declares
 * the type values NORMAL as 0 and PACK as 1. Its nested Companion holds static copies of the same
 * values that can be read and overwritten at run time.
 */
package com.tormelin.welfare.data;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class WelfareSignRewardInfoVo {
    @Nullable
    private String img;
    @Nullable
    private String numStr;
    private int rType;
    @Nullable
    private String title;

    /**
     * Sets only title and img; numStr stays null and rType stays 0, which equals
     * RewardType.NORMAL.
     */
    public WelfareSignRewardInfoVo(@Nullable String title, @Nullable String img) {
        this.title = title;
        this.img = img;
    }

    @Nullable
    public final String getImg() {
        return this.img;
    }

    @Nullable
    public final String getNumStr() {
        return this.numStr;
    }

    public final int getRType() {
        return this.rType;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }


    @Override
    public int hashCode() {
        // rType is left out, so two items that differ only in type have the same hash.
        return Objects.hash(this.title, this.img, this.numStr);
    }

    public final void setImg(@Nullable String img) {
        this.img = img;
    }

    public final void setNumStr(@Nullable String numStr) {
        this.numStr = numStr;
    }

    public final void setRType(int rType) {
        this.rType = rType;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    /**
     * Leaves every reference field null and rType at 0.
     */
    public WelfareSignRewardInfoVo() {
    }

    /**
     * Kept at run time, so reflection can see where it is applied.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface RewardType {
        /**
         * Constants in an annotation type are implicitly public static final, so these values
         * can't change.
         */
        int NORMAL = 0;
        int PACK = 1;

        /**
         * Points at the single Companion instance created in its static INSTANCE field.
         */
        @NotNull
        Companion companion = Companion.INSTANCE;

        /**
         * Its private static NORMAL and PACK start as 0 and 1, but the setters can overwrite them.
         * For example, after setPACK(5), getPACK returns 5 while RewardType.PACK is still 1.
         */
        final class Companion {
            static final Companion INSTANCE = new Companion();
            private static int NORMAL = 0;
            private static int PACK = 1;

            private Companion() {
            }

            public final int getNORMAL() {
                return NORMAL;
            }

            public final int getPACK() {
                return PACK;
            }

            public final void setNORMAL(int value) {
                NORMAL = value;
            }

            public final void setPACK(int value) {
                PACK = value;
            }
        }
    }
}
