/*
 * Content source backed by an image descriptor rather than by a name.
 */
package ad.params

class ImageFrame(val image: ImageDescriptor) : ContentSource
