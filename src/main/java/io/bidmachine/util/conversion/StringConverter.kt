/*
 * Passes strings through unchanged and renders other objects with toString.
 */
package io.bidmachine.util.conversion

class StringConverter : ValueConverter<String>() {

    override fun fromObject(value: Any): String = value.toString()

    override fun fromString(value: String): String = value


}
