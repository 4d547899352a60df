/*
 * Controls an existing remove-ad view. The constructor finds its title, message and arrow views
 * and loads a scale animation. bind fills the texts from a DelAdInfo and shows the panel or hides
 * it. adShown keeps the last bind result, so restoreVisibility can bring the panel back after
 * hide. release stops the animation and drops the panel reference, so no other method should run
 * after it.
 */
package com.tormelin.bookread.text;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.bookread.R;
import com.tormelin.commonlib.common.CommonUtils;
import com.tormelin.content.response.DelAdInfo;

public class RemoveAdPanel {
    private View panel;



    private TextView titleView;

    private TextView messageView;

    private ImageView arrowView;

    /**
     * Last result of bind, used by restoreVisibility.
     */
    private boolean adShown = false;
    Animation arrowAnimation = null;

    public RemoveAdPanel(View parent){
        panel = parent;
        titleView = (TextView) panel.findViewById(R.id.title_remove_ad);
        messageView = (TextView) panel.findViewById(R.id.message_remove_ad);

        arrowView = (ImageView) panel.findViewById(R.id.icon_arrow_remove_add);

        arrowAnimation = AnimationUtils.loadAnimation(panel.getContext(), R.anim.animate_scale);
    }

    public void bind(DelAdInfo delAdInfo, View.OnClickListener listener){
        // Returns early, leaving state unchanged, when the view is finishing.
        if (CommonUtils.isViewFinishing(panel)){
            return;
        }
        // A null DelAdInfo or isShowDelAd false hides the panel.
        boolean shown = delAdInfo != null && delAdInfo.isShowDelAd;
        adShown = shown;
        if(shown) {
            if (arrowAnimation != null) {
                arrowView.startAnimation(arrowAnimation);
            }

            titleView.setText(delAdInfo.delAdRemark);
            messageView.setText(delAdInfo.delAdDetail);
            // The URL is stored as a tag on the panel, which the given listener receives as the
            // clicked view.
            panel.setTag(R.id.style_click_wrap_data, delAdInfo.delAdUrl);
            // Set only when shown, so a hidden bind keeps any earlier listener.
            panel.setOnClickListener(listener);
        }
        panel.setVisibility(shown ? View.VISIBLE : View.GONE);

    }

    public View getPanel() {
        return panel;
    }

    public void hide(){
        panel.setVisibility(View.GONE);
    }
    public boolean isVisible(){
        return panel.getVisibility() == View.VISIBLE;
    }

    public void release(){
        if(arrowView != null){
            arrowView.clearAnimation();
        }
        if(arrowAnimation != null) {
            arrowAnimation.cancel();
            arrowAnimation = null;
        }
        // After this, getPanel returns null and hide, isVisible and restoreVisibility would
        // dereference null.
        panel = null;
    }

    public void restoreVisibility(){
        // Reapplies the last bind result after a hide, for example showing the panel again only if
        // the last bind had isShowDelAd true.
        panel.setVisibility(adShown?  View.VISIBLE: View.GONE);
    }
}
