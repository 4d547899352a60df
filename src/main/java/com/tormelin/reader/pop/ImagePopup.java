/*
 * Shows a bitmap in a popup sized from the screen, with a close control; tapping the image opens
 * the stored link and closes the popup a second later. The constructor stores the link, tracking
 * key and bitmap, routes both holder views to the shared onClick, sizes the image view, and
 * reports an exposure only when a tracking key is given. On dismissal the image view is cleared
 * and the bitmap field dropped, so the popup stops referencing the bitmap.
 */
package com.tormelin.reader.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormelin.analytics.AnalyticsFacade;
import com.tormelin.bookread.util.ReaderUtils;
import com.tormelin.commonlib.common.AbsPopupWindow;
import com.tormelin.commonlib.common.EnterAnimPopup;
import com.tormelin.commonlib.common.UrlActionDispatcher;
import com.tormelin.commonlib.utils.ClickUtils;
import com.tormelin.frame.UiTasks;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

import reader.changdu.com.reader.R;

public class ImagePopup extends EnterAnimPopup<ImagePopup.ImagePopupHolder> implements View.OnClickListener {
    private Bitmap image;
    private String href;
    private String trackPosition;

    public ImagePopup(Context context, String href, String trackPosition, Bitmap image) {
        super(context);
        this.href = href;
        this.trackPosition = trackPosition;
        this.image = image;
        ImagePopupHolder holder = getViewHolder();
        holder.closeButton.setOnClickListener(this);
        holder.image.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        int[] screenSize = ReaderUtils.getScreenSize();
        layoutParams.width = (int) (screenSize[0] * 0.7F);
        // Keeps the bitmap's aspect ratio at 70% of screen width, capped at 80% of screen height.
        // On a 1080x1920 screen the width is 756; a 500x1000 bitmap gives 756*1000/500 = 1512,
        // under the 1536 cap. The ratio uses integer division, so the bitmap must be non-null with
        // a non-zero width.
        layoutParams.height = (int) Math.min(screenSize[1] * 0.8F, layoutParams.width * image.getHeight() / image.getWidth());
        holder.image.setImageBitmap(image);

        if (!TextUtils.isEmpty(trackPosition))
            AnalyticsFacade.reportExposureJson(trackPosition, null);
    }

    @Override
    protected void onPopupDismissed() {
        super.onPopupDismissed();
        ImagePopupHolder holder = getViewHolder();
        // The holder may be absent at dismissal; skipping here avoids touching views that were
        // never bound.
        if (holder == null) return;
        if (holder.image != null)
            holder.image.setImageBitmap(null);
        image = null;
    }

    @Override
    protected ImagePopupHolder createViewHolder() {
        return new ImagePopupHolder();
    }

    @Override
    protected View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.read_image_popup, null);
    }

    @Override
    protected boolean dismissOnOutsideTouch() {
        return false;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // ignore repeated clicks within one second
        if (!ClickUtils.isClickAllowed(v.getId(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tag_image_button:
                UrlActionDispatcher.openViewUrl(v, href);
                // A weak reference keeps the pending one-second task from holding the popup
                // reachable; if the popup has been collected by then, the task does nothing.
                WeakReference<ImagePopup> weakRef = new WeakReference<>(ImagePopup.this);
                UiTasks.mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        ImagePopup popup = weakRef.get();
                        if (popup != null) popup.dismiss();
                    }
                }, 1000);
                break;
            case R.id.close:
                dismiss();
                break;
        }
        
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Binds the image and close views by id; the constructor reads both straight after
     * getViewHolder, so bind must already have run.
     */
    public static class ImagePopupHolder implements AbsPopupWindow.ViewBinder {
        View closeButton;
        ImageView image;

        @Override
        public void bind(View view) {
            image = (ImageView) view.findViewById(R.id.tag_image_button);
            closeButton = view.findViewById(R.id.close);
        }
    }
}
