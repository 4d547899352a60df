// Stand-in for DivKit (com.yandex.div:div, not served by Maven Central): an extension that binds
// extra behaviour to div views (used only as a type by the project's code).
package com.yandex.div.core.extension;

public interface DivExtensionHandler {
}
