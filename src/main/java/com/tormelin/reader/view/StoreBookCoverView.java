/*
 * Builds the cover in code: a rounded image fills the frame and a ConnerMarkView is stacked over
 * it. bindBook fills both from a Response141.BookInfoViewDto by passing its image url to setCover
 * and its corner mark to setCornerMark. Both children are created once in the constructor, and
 * only their contents change afterwards, so the same view can be bound to another book.
 */
package com.tormelin.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.changu.imageviewlib.roundimageview.RoundedImageView;
import com.tormelin.beandata.bookstore.Response141;
import com.tormelin.commonlib.utils.DimenUtils;

import app.imageload.ImageLoader;
import reader.changdu.com.reader.R;

/**
 * A book cover with rounded corners and the book's corner mark at its top end.
 */
public class StoreBookCoverView extends FrameLayout {

    private final RoundedImageView coverImage;
    private final ConnerMarkView cornerMarkView;

    /**
     * Passes null attributes so that both constructors build the same two children.
     */
    public StoreBookCoverView(Context context) {
        this(context, null);
    }

    public StoreBookCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImage = new RoundedImageView(context);
        // FIT_XY stretches the picture to the view's exact size, ignoring its aspect ratio, so a
        // cover of any shape fills the rounded frame.
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The radius of 8dp is converted to pixels for the screen's density.
        coverImage.setCornerRadius(DimenUtils.dipToPx(8f));
        addView(coverImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cornerMarkView = new ConnerMarkView(context);
        // Added after the cover, so it draws on top of it. TOP|END places it at the top right in
        // left-to-right layouts and at the top left in right-to-left ones.
        addView(cornerMarkView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void bindBook(Response141.BookInfoViewDto book) {
        // A null book leaves the cover and mark shown before unchanged.
        if (book == null) {
            return;
        }
        setCover(book.img);
        setCornerMark(book.cornerMark);
    }

    public void setCover(String url) {
        // The url and default_book_cover are both handed to the shared ImageLoader, which fills
        // coverImage.
        ImageLoader.getInstance().pullForImageView(url, R.drawable.default_book_cover, coverImage);
    }

    /**
     * Shows a local picture instead of a loaded cover.
     */
    public void setDefaultCover(int resId) {
        coverImage.setImageResource(resId);
    }

    public void setCornerMark(Response141.CornerMarkDto cornerMark) {
        cornerMarkView.setCornerMark(cornerMark);
    }
}
