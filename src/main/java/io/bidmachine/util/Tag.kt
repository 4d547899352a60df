package io.bidmachine.util

/**
 * Builds its text once on the first toString, from the name and hexHashCode of the instance.
 */
class Tag (private val name: String) {

    private val tag by lazy {
        "$name @${hexHashCode(this)}"
    }

    override fun toString(): String {
        return tag
    }
}
