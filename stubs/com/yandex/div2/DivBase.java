// Stand-in for DivKit (com.yandex.div:div, not served by Maven Central): what every div element has
// (used only as a type by the project's code, which names it by the obfuscated
// com.yandex.div2.Z_2).
package com.yandex.div2;

public interface DivBase {
}
