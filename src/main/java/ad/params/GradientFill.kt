/*
 * Fill variant whose only data is a single Gradient.
 */
package ad.params

class GradientFill(val gradient: Gradient) : Fill
