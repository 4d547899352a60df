/*
 * Base class for view transformers that reads a view's XML attributes and applies resolved
 * drawables or strings to it. extractAttributes keeps only the attribute names the subclass lists
 * and only those whose values are resource references.
 */
package dev.b3nedikt.reword.transformer

import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

abstract class AbstractViewTransformer<T : View> : ViewTransformer<T> {

    private fun resolveAttrResId(attrs: AttributeSet, index: Int): Int {
        return if (isReference(attrs.getAttributeValue(index))) {
            attrs.getAttributeResourceValue(index, View.NO_ID)
        } else {
            View.NO_ID
        }
    }

    override fun extractAttributes(view: View, attrs: AttributeSet): Map<String, Int> {
        return attrs
            .mapAttributes { index ->
                attrs.getAttributeName(index)
                    .takeIf { getAttributeNames().contains(it) }
                    ?.let {
                        it to resolveAttrResId(attrs, index)
                    } ?: attrs.getAttributeName(index) to View.NO_ID
            }.filter {
                it.value != View.NO_ID
            }
    }

    private fun isReference(value: String?): Boolean {
        // Only values starting with "@" count as references; "@0" is excluded because it points to
        // no resource.
        return value != null && value.startsWith("@") && value != "@0"
    }

    protected fun T.applyDrawable(resId: Int, updateDrawable: (Drawable) -> Unit) {
        // The lookup uses the view's own resources, so the result depends on the context the view
        // was created with.
        val drawable = resources.getDrawable(resId)
        updateDrawable(drawable)
    }

    protected fun T.applyText(resId: Int, setTextFunction: (CharSequence) -> Unit) {
        val stringValue = resources.getString(resId)
        setTextFunction(stringValue)
    }
}
