/*
 * Static helpers whose parameters follow DivKit extension binding. bindView takes a Div2View, an
 * ExpressionResolver, a View and a div; unbindView takes the div and a resolver.
 */
package app.div;

import android.view.View;

import com.yandex.div.core.extension.DivExtensionHandler;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.json.expressions.ExpressionResolver;
import com.yandex.div2.Z_2;

import org.jetbrains.annotations.NotNull;

public final class DivExtensionHelper {
    /**
     * Returns void and leaves the handler and every argument untouched.
     */
    public static void bindView(DivExtensionHandler handler, @NotNull Div2View divView, @NotNull ExpressionResolver expressionResolver, @NotNull View view, @NotNull Z_2 div) {
    }

    public static void unbindView(DivExtensionHandler handler, @NotNull Z_2 div, @NotNull ExpressionResolver resolver) {
    }
}
