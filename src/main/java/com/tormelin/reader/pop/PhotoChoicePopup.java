/*
 * Shows a bottom sheet with take-photo, album and cancel entries and reports the tapped entry to a
 * listener as an int code. The holder finds the four text views when it is bound, and the
 * constructor optionally replaces the title. setPhotoChoiceListener then attaches one shared click
 * handler that maps the tapped view's id to a choice code.
 */
package com.tormelin.reader.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormelin.commonlib.common.BottomPopup;

import reader.changdu.com.reader.R;

public class PhotoChoicePopup extends BottomPopup<PhotoChoicePopup.PhotoChoiceHolder> {

    /**
     * Codes passed to onPhotoChoice: 1 for take photo, 2 for album, 0 for cancel.
     */
    public static int CHOICE_TAKE_PHOTO = 1;
    public static int CHOICE_ALBUM = 2;
    public static int CHOICE_CANCEL = 0;
    private String popupTitle;

    public PhotoChoicePopup(Context context) {
        this(context, null);
    }

    public PhotoChoicePopup(Context context, String title) {
        super(context);
        this.popupTitle = title;
        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            getViewHolder().titleText.setText(title);
        }
    }

    @Override
    protected PhotoChoiceHolder createViewHolder() {
        return new PhotoChoiceHolder();
    }

    public void setPhotoChoiceListener(PhotoChoiceListener photoChoiceListener) {
        getViewHolder().bindClickListener(photoChoiceListener);
    }

    @Override
    protected View createContentView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.popup_photo_choice_layout, null);
    }

    public interface  PhotoChoiceListener{
        void onPhotoChoice(int choice);
    }

    static public class PhotoChoiceHolder implements BottomPopup.BottomPopupHolder {
        public TextView takePhotoText;
        public TextView albumText;
        public TextView cancelText;
        public TextView titleText;
        @Override
        public void bind(View contentView) {
            takePhotoText = (TextView) contentView.findViewById(R.id.takePhotoText);
            albumText = (TextView) contentView.findViewById(R.id.albumText);
            cancelText = (TextView) contentView.findViewById(R.id.cancelText);
            titleText = (TextView) contentView.findViewById(R.id.title);
        }

        /**
         * A null listener returns early, so any handler attached by an earlier call stays on the
         * views.
         */
        public void bindClickListener(PhotoChoiceListener listener) {
            if (listener == null) {
                return;
            }

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ids other than the three entries fall to default and report nothing. The
                    // handler never dismisses the popup, so closing it is up to the listener.
                    switch (v.getId()) {
                        case R.id.takePhotoText:
                            listener.onPhotoChoice(CHOICE_TAKE_PHOTO);
                            break;
                        case R.id.albumText:
                            listener.onPhotoChoice(CHOICE_ALBUM);
                            break;
                        case R.id.cancelText:
                            listener.onPhotoChoice(CHOICE_CANCEL);
                            break;
                        default:
                            break;
                    }
                }
            };
            takePhotoText.setOnClickListener(onClickListener);
            albumText.setOnClickListener(onClickListener);
            cancelText.setOnClickListener(onClickListener);
        }
    }
}
