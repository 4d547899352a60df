package ad.params

/**
 * Holds one Content.
 */
class ResourceWrapper(val source: Content)
