// Stand-in for DivKit (com.yandex.div:div, not served by Maven Central): resolves the expressions
// of a div layout (used only as a type by the project's code).
package com.yandex.div.json.expressions;

public interface ExpressionResolver {
}
