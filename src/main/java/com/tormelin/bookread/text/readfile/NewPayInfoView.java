/*
 * A ConstraintLayout that holds a paragraph reference set through setTxtParagraph and acts as a
 * completion callback. Every constructor clears the will-not-draw flag, so that its own draw pass
 * runs.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormelin.analytics.CompleteCallback;

public class NewPayInfoView extends ConstraintLayout implements CompleteCallback {

    public BaseParagraph txtParagraph;

    @Override
    public void onComplete2() {

    }

    public NewPayInfoView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public NewPayInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public NewPayInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    public NewPayInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    private void init(Context context){
        // A ViewGroup skips its own onDraw by default. Clearing this flag lets the layout draw
        // itself as well as its children.
        setWillNotDraw(false);
    }

    public void setTxtParagraph(BaseParagraph txtParagraph) {
        this.txtParagraph = txtParagraph;
    }

}
