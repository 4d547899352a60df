/*
 * Collects a tracking event's name, numeric value and a protobuf Struct of fields through
 * chainable setters that each return this. Field writes go through fieldsBuilder, which creates
 * the Struct builder on first use. Reading build then produces the Struct, or null while no
 * builder exists. setFields replaces the whole builder, whereas the put methods add new keys or
 * overwrite existing ones in the current builder.
 */
package io.bidmachine.tracking

import com.explorestack.protobuf.Struct
import com.explorestack.protobuf.Value
import io.bidmachine.utils.ValueConverter

class TrackingData {

    private var name: String? = null

    private var value: Double? = null

    private var fields: Struct.Builder? = null

    /**
     * Lazily creates and stores the builder, so every later put writes into the same one.
     */
    private val fieldsBuilder: Struct.Builder
        get() {
            var fieldsBuilder = fields
            if (fieldsBuilder == null) {
                fieldsBuilder = Struct.newBuilder()
                fields = fieldsBuilder
            }
            return fieldsBuilder
        }

    /**
     * A new Struct is built from the builder on each read, and name and value are not part of it.
     */
    val build: Struct?
        get() = fields?.build()

    fun getName(): String? {
        return name
    }

    fun putNumber(key: String, number: Double): TrackingData {
        fieldsBuilder.putFields(
            key, Value.newBuilder()
                .setNumberValue(number)
                .build()
        )
        return this
    }

    fun putString(key: String, string: String): TrackingData {
        fieldsBuilder.putFields(
            key, Value.newBuilder()
                .setStringValue(string)
                .build()
        )
        return this
    }

    fun putBoolean(key: String, boolean: Boolean): TrackingData {
        fieldsBuilder.putFields(
            key, Value.newBuilder()
                .setBoolValue(boolean)
                .build()
        )
        return this
    }

    /**
     * Obtains the builder before the null check, so even putAll(null) makes build return an empty
     * Struct rather than null. Entries that ValueConverter.toValue turns into null are skipped,
     * and a key already present is overwritten.
     */
    fun putAll(from: Map<String, Any>?): TrackingData {
        val fieldsBuilder = fieldsBuilder
        if (from != null) {
            for ((key, value) in from) {
                val unpackedValue = ValueConverter.toValue(value)
                if (unpackedValue != null) {
                    fieldsBuilder.putFields(key, unpackedValue)
                }
            }
        }
        return this
    }

    fun setName(name: String?): TrackingData {
        this.name = name
        return this
    }

    fun setValue(value: Double?): TrackingData {
        this.value = value
        return this
    }

    /**
     * Discards any fields put so far and uses the builder converted from the map instead.
     */
    fun setFields(fields: Map<String, Any>?): TrackingData {
        this.fields = ValueConverter.toStructBuilder(fields)
        return this
    }

    fun getValue(): Double? {
        return value
    }
}
