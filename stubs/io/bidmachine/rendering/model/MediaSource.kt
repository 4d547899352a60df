// Stand-in for the BidMachine SDK (io.bidmachine:ads, not served by Maven Central), for the
// project's partial copy of it (src/main/java/io/bidmachine): where an ad's media comes from
// (Kotlin, as the project's Kotlin subclass overrides its deliveryType property). DeliveryType is
// used only as a type there, so it declares no constant.
package io.bidmachine.rendering.model

abstract class MediaSource(open val deliveryType: DeliveryType) {
    enum class DeliveryType
}
