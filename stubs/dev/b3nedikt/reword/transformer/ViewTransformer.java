// Stand-in for Reword (dev.b3nedikt.reword:reword, not served by Maven Central): applies
// resource-backed attributes of one view type again (for example a text whose string resource has
// changed).
package dev.b3nedikt.reword.transformer;

import android.util.AttributeSet;
import android.view.View;

import java.util.Map;
import java.util.Set;

public interface ViewTransformer<T extends View> {
    Class<T> getViewType();

    /** The attribute names this transformer handles. */
    Set<String> getAttributeNames();

    /** The handled attributes of an inflated view that refer to a resource: name to resource id. */
    Map<String, Integer> extractAttributes(View view, AttributeSet attrs);

    void transform(T view, Map<String, Integer> attrs);
}
