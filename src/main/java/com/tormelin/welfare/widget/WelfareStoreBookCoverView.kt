/*
 * Book cover built in code: a rounded image fills the layout, and a corner-mark badge is pinned to
 * the image's top-end corner. setupLayout creates both children at init and positions them with a
 * ConstraintSet. The setters then forward to the image loader or to the badge, and bind applies a
 * cover URL and a corner mark together.
 */
package com.tormelin.welfare.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.tormelin.welfare.data.BookInfoViewDto
import com.tormelin.welfare.data.CornerMarkDto
import com.changu.imageviewlib.roundimageview.RoundedImageView

import welfare.sign.WelfareFacade

class WelfareStoreBookCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var coverImage: RoundedImageView? = null
    private var cornerMarkView: WelfareConnerMarkView? = null

    init {
        setupLayout()
    }

    private fun setupLayout() {
        val set = ConstraintSet()
        try {
            RoundedImageView(context).apply {
                coverImage = this
                // Generated ids are required because ConstraintSet addresses views by id.
                id = View.generateViewId()
                scaleType = ImageView.ScaleType.FIT_XY
                // Converts 8 density-independent pixels to pixels; at density 3 this is 24.
                setCornerRadius(context.resources.displayMetrics.density * 8)
                addView(this)
            }

            WelfareConnerMarkView(context).apply {
                cornerMarkView = this
                id = View.generateViewId()
                addView(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cloning after both addView calls lets the set include the new children; applyTo then
        // writes the constraints back onto them.
        set.clone(this)
        set.constrainWidth(coverImage!!.id, ViewGroup.LayoutParams.MATCH_PARENT)
        set.constrainHeight(coverImage!!.id, ViewGroup.LayoutParams.MATCH_PARENT)
        set.connect(
            coverImage!!.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )
        set.connect(
            coverImage!!.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )

        set.constrainWidth(cornerMarkView!!.id, ViewGroup.LayoutParams.WRAP_CONTENT)
        set.constrainHeight(cornerMarkView!!.id, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The badge is tied to the image's top and end edges, so in left-to-right layouts it sits
        // in the top-right corner.
        set.connect(
            cornerMarkView!!.id,
            ConstraintSet.TOP,
            coverImage!!.id,
            ConstraintSet.TOP
        )
        set.connect(
            cornerMarkView!!.id,
            ConstraintSet.END,
            coverImage!!.id,
            ConstraintSet.END
        )
        set.applyTo(this);
    }

    fun setCoverImageResource(resId: Int) {
        coverImage!!.setImageResource(resId)
    }

    fun loadCoverImage(url: String?) {
        WelfareFacade.loadImageDefault(coverImage!!, url)
    }

    fun setCornerMark(dto: CornerMarkDto?) {
        cornerMarkView!!.bindCornerMark(dto)
    }

    fun bind(dto: BookInfoViewDto?) {
        // A null dto changes nothing, so the previous cover and mark stay.
        if (dto != null) {
            loadCoverImage(dto.img)
            setCornerMark(dto.cornerMark)
        }
    }
}
