// Stand-in for DivKit (com.yandex.div:div, not served by Maven Central): animates a page indicator
// (used only as a type by the project's code).
package com.yandex.div.internal.widget.indicator.animations;

public interface IndicatorAnimator {
}
