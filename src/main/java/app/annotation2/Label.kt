/*
 * Declares a repeatable annotation for classes and properties that is kept in source only and
 * takes no arguments.
 */
package app.annotation2

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class Label()
