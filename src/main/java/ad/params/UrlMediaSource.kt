package ad.params

import io.bidmachine.rendering.model.MediaSource

/**
 * [MediaSource] implementation resolved by url
 */
data class UrlMediaSource(val url: String, override val deliveryType: MediaSource.DeliveryType) : MediaSource(deliveryType)
