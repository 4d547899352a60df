/*
 * Image content whose only value is an image descriptor.
 */
package ad.params

class ImageElement(val image: ImageDescriptor) : ImageContent
