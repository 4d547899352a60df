/*
 * Maps book-store list entries to integer view types and builds the matching view holder for each
 * type by reflection. getViewType reads a StoreItem in one of two ways. A custom-style item
 * supplies its own client type. Otherwise the style string of the book list header picks a TYPE_
 * constant, and anything it does not recognise gives -1. createViewHolder looks that number up in
 * VIEW_HOLDER_CLASSES and calls the holder's five-argument constructor, returning null when no
 * class is registered or construction fails. isPlainHeader separately sorts a header style into
 * plain text or not, so the constants, the static map and both style checks have to be kept in
 * step when a style is added.
 */
package com.tormelin.reader.bookstore;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SimpleArrayMap;

import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.reader.bookstore.viewholder.StoreA10ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA12ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA13ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA15ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA16ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA1ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA2ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA3ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA4ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA4_1ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA5ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA6ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA7ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA8ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreA9ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreBaseViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreBottomBtnViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreCommonFootViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreCommonHeaderViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreCommonNotBgFootViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreCommonNotBgHeaderViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreH1ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreH2ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreH3ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreH4ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreH5ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreH6ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreH7ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreLocalViewViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreRightAngleHeaderViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreS1ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreS2ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreS5ViewHolder;
import com.tormelin.reader.bookstore.viewholder.StoreStoreTitleHolder;

import java.lang.reflect.InvocationTargetException;

/**
 * Holds only static members. Every type id below also serves as a key of VIEW_HOLDER_CLASSES, so
 * the values only need to be distinct from one another and from -1.
 */
public class StoreViewHolderFactory {
    /**
     * H-family ids: getViewType returns them for header styles "H1" to "H7", and each one is
     * registered to its own holder class.
     */
    public static final int TYPE_H1 = 0x1010;
    public static final int TYPE_H2 = 0x1020;
    public static final int TYPE_H3 = 0x1030;
    public static final int TYPE_H4 = 0x1040;
    public static final int TYPE_H5 = 0x1050;
    public static final int TYPE_H6 = 0x1060;
    public static final int TYPE_H7 = 0x1070;

    //common item
    public static final int TYPE_COMMON_HEADER = 0x1;
    public static final int TYPE_COMMON_FOOT = 0x2;
    public static final int TYPE_STORE_TITLE = 0x3;
    public static final int TYPE_BOTTOM_BTN = 0x4;
    public static final int TYPE_RIGHT_ANGLE_HEADER = 0x5;
    public static final int TYPE_LOCAL_VIEW = 0x6;

    /**
     * Within getViewType, the ids 0x1 to 0x8 can come back only through a custom-style item's
     * getClientType, never from the style switch.
     */
    public static final int TYPE_COMMON_NOT_BG_HEADER = 0x7;
    public static final int TYPE_COMMON_NOT_BG_FOOT = 0x8;
    /**
     * A-family ids step by 0x10 per style number (A1 is 0x10, A10 is 0x100, A16 is 0x160), with
     * A4_1 and A4_2 placed just above A4's 0x40.
     */
    public static final int TYPE_A1 = 0x10;
    public static final int TYPE_A2 = 0x20;
    public static final int TYPE_A3 = 0x30;
    public static final int TYPE_A4 = 0x40;

    public static final int TYPE_A4_1 = 0x41;
    public static final int TYPE_A4_2 = 0x42;
    public static final int TYPE_A5 = 0x50;
    public static final int TYPE_A6 = 0x60;
    public static final int TYPE_A7 = 0x70;
    public static final int TYPE_A8 = 0x80;
    public static final int TYPE_A9 = 0x90;
    public static final int TYPE_A10 = 0x100;
    public static final int TYPE_A11 = 0x110;
    public static final int TYPE_A12 = 0x120;
    public static final int TYPE_A13 = 0x130;
    public static final int TYPE_A15 = 0x150;
    public static final int TYPE_A16 = 0x160;

    /**
     * S-family ids sit in their own range above 0x10000. TYPE_S5 takes the slot after S2
     * (0x10130), so the value is not derived from the style number.
     */
    public static final int TYPE_S1 = 0x10110;
    public static final int TYPE_S2 = 0x10120;
    public static final int TYPE_S5 = 0x10130;
    public static final int TYPE_S6 = 0x10140;

    /**
     * Registry from view type id to holder class, filled once by the static block below.
     * SimpleArrayMap finds keys by binary search over their hash codes, and the int passed to get
     * is boxed to Integer on each lookup.
     */
    public static SimpleArrayMap<Integer, Class> VIEW_HOLDER_CLASSES = new SimpleArrayMap<>();

    static {
        {
            // Each class put here needs a public constructor taking (Context, ViewGroup,
            // OnClickListener, OnClickListener, OnClickListener), because createViewHolder looks
            // it up with getConstructor, which only sees public constructors.
            VIEW_HOLDER_CLASSES.put(TYPE_COMMON_HEADER, StoreCommonHeaderViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_LOCAL_VIEW, StoreLocalViewViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_COMMON_NOT_BG_HEADER, StoreCommonNotBgHeaderViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_COMMON_NOT_BG_FOOT, StoreCommonNotBgFootViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_RIGHT_ANGLE_HEADER, StoreRightAngleHeaderViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_COMMON_FOOT, StoreCommonFootViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_BOTTOM_BTN, StoreBottomBtnViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_STORE_TITLE, StoreStoreTitleHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A1, StoreA1ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A2, StoreA2ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A3, StoreA3ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A4, StoreA4ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A4_1, StoreA4_1ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A5, StoreA5ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A6, StoreA6ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A7, StoreA7ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A8, StoreA8ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A9, StoreA9ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A10, StoreA10ViewHolder.class);

            // TYPE_A11 shares StoreA10ViewHolder with TYPE_A10. That holder tells the two apart by
            // its item view type, so A11 items get every page, read counts and the page indicator.
            VIEW_HOLDER_CLASSES.put(TYPE_A11, StoreA10ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A12, StoreA12ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A13, StoreA13ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A15, StoreA15ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_A16, StoreA16ViewHolder.class);

            VIEW_HOLDER_CLASSES.put(TYPE_H1, StoreH1ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_H2, StoreH2ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_H3, StoreH3ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_H4, StoreH4ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_H5, StoreH5ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_H6, StoreH6ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_H7, StoreH7ViewHolder.class);

            VIEW_HOLDER_CLASSES.put(TYPE_S1, StoreS1ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_S2, StoreS2ViewHolder.class);
            VIEW_HOLDER_CLASSES.put(TYPE_S5, StoreS5ViewHolder.class);
        }
    }

    /**
     * Builds the holder for viewType from parent's context, passing parent and the three click
     * listeners through unchanged. For an unregistered type, such as the -1 from getViewType, the
     * result is null. When the constructor lookup or call throws one of the four caught reflection
     * exceptions, the exception is logged and the result is also null, so callers must handle a
     * null holder.
     */
    public static StoreBaseViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener clickListener, View.OnClickListener moreClick, View.OnClickListener actionClick) {
        StoreBaseViewHolder viewHolder = null;
        Class clazz = VIEW_HOLDER_CLASSES.get(viewType);
        if (null != clazz) {
            try {
                // An exception thrown inside the holder's own constructor arrives wrapped in
                // InvocationTargetException, and is logged and turned into a null result like the
                // lookup failures.
                return (StoreBaseViewHolder) clazz.getConstructor(new Class[]{Context.class, ViewGroup.class, View.OnClickListener.class, View.OnClickListener.class, View.OnClickListener.class}).newInstance(parent.getContext(), parent, clickListener, moreClick, actionClick);
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            } catch (InstantiationException e) {
                Logger.logException(e);
            } catch (InvocationTargetException e) {
                Logger.logException(e);
            } catch (NoSuchMethodException e) {
                Logger.logException(e);
            }
        }
        return viewHolder;
    }

    /**
     * Decides the view type for one store item, and storeBean itself must not be null. A
     * custom-style item returns getClientType() as it is, without checking it against the map.
     * Otherwise the header comes from StoreDataLoader.getHeader and its style string picks the id.
     * A null book list, a null header, a null or empty style, or an unlisted style all return -1.
     */
    public static int getViewType(StoreItem storeBean) {
        if (storeBean.isCustomStyle()) {
            return storeBean.getClientType();
        }

        Response141.BookListViewDto book = storeBean.getBookList();
        if (null != book) {
            Response141.BookListHeaderInfoDto header = StoreDataLoader.getHeader(book);
            if (null != header) {
                String value = header.style;
                if (!TextUtils.isEmpty(value)) {
                    // The match is exact and case-sensitive. "A11" gives TYPE_A11 (0x110), which
                    // VIEW_HOLDER_CLASSES maps to StoreA10ViewHolder, while "a11" or "A14" fall
                    // through to -1.
                    switch (value) {
                        case "A1":
                            return TYPE_A1;
                        case "A2":
                            return TYPE_A2;
                        case "A3":
                            return TYPE_A3;
                        case "A4":
                            return TYPE_A4;
                        case "A5":
                            return TYPE_A5;
                        case "A6":
                            return TYPE_A6;
                        case "A7":
                            return TYPE_A7;
                        case "A8":
                            return TYPE_A8;
                        case "A9":
                            return TYPE_A9;
                        case "A10":
                            return TYPE_A10;
                        case "A11":
                            return TYPE_A11;
                        case "A12":
                            return TYPE_A12;
                        case "A13":
                            return TYPE_A13;
                        case "A15":
                            return TYPE_A15;
                        case "A16":
                            return TYPE_A16;


                        case "H1":
                            return TYPE_H1;
                        case "H2":
                            return TYPE_H2;
                        case "H3":
                            return TYPE_H3;
                        case "H4":
                            return TYPE_H4;
                        case "H5":
                            return TYPE_H5;
                        case "H6":
                            return TYPE_H6;
                        case "H7":
                            return TYPE_H7;

                        case "S1":
                            return TYPE_S1;
                        case "S2":
                            return TYPE_S2;
                        case "S5":
                            return TYPE_S5;
                    }
                }

            }
        }

        // -1 is not a key in VIEW_HOLDER_CLASSES, so passing it on to createViewHolder yields
        // null.
        return -1;
    }

    /**
     * 是否是纯文字的标题
     */
    public static boolean isPlainHeader(Response141.BookListViewDto bookListViewDto) {
        // Reads header straight from the book list field rather than through
        // StoreDataLoader.getHeader. A null list or null header counts as not plain, and so do the
        // styles A4, A5, A7, A9, A10, A15 and A16. Every other style counts as plain, including an
        // empty string, an unknown style and any H or S style.
        if (bookListViewDto == null) {
            return false;
        }
        Response141.BookListHeaderInfoDto header = bookListViewDto.header;

        if (header == null) {
            return false;
        }
        // A header with a null style is plain; equals is called on style itself below.
        if (header.style == null) {
            return true;
        }
        if (header.style.equals("A5")) {
            return false;
        }
        if (header.style.equals("A10")) {
            return false;
        }
        if (header.style.equals("A9")) {
            return false;
        }
        if (header.style.equals("A7")) {
            return false;
        }
        if (header.style.equals("A4")) {
            return false;
        }
        if (header.style.equals("A16")) {
            return false;
        }
        if (header.style.equals("A15")) {
            return false;
        }
        return true;
    }
}
