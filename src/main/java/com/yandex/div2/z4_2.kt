/*
 * Converts the accessibility settings of a text image between JSON and objects, in three forms.
 * b_2 reads and writes the final DivText.Image.Accessibility value. c_2 reads and writes the
 * template form, whose fields can fall back to a parent template's fields. d_2 resolves a template
 * against a JSON data object into the final value. Both b_2 and d_2 use the companion value c when
 * "type" is absent, so the "type" of a value they build is never null.
 */
package com.yandex.div2

import com.yandex.div.internal.parser.JsonExpressionParser
import com.yandex.div.internal.parser.JsonFieldParser
import com.yandex.div.internal.parser.JsonFieldResolver
import com.yandex.div.internal.parser.JsonPropertyParser
import com.yandex.div.internal.parser.TYPE_HELPER_STRING
import com.yandex.div.serialization.Parser
import com.yandex.div.serialization.ParsingContext
import com.yandex.div.serialization.TemplateParser
import com.yandex.div.serialization.TemplateResolver
import com.yandex.div.serialization.restrictPropertyOverride
import org.json.JSONObject

class z4_2(private val a: JsonParserComponent) {

    /**
     * Parses a final accessibility value straight from JSON. serialize writes the same two keys,
     * so output from serialize can be read back by deserialize.
     */
    class b_2(private val a: JsonParserComponent) :
        Parser<JSONObject, DivText.Image.Accessibility> {
        override fun deserialize(
            context: ParsingContext,
            `object`: JSONObject
        ): DivText.Image.Accessibility {
            // "description" is kept as an optional string expression and stays null when missing.
            // A missing "type" gives null from readOptional, and the elvis then falls back to c,
            // which is AUTO.
            return DivText.Image.Accessibility(
                JsonExpressionParser.readOptionalExpression(context, `object`, "description", TYPE_HELPER_STRING),
                JsonPropertyParser.readOptional(context, `object`, "type", DivText.Image.Accessibility.Type.FROM_STRING) ?: c
            )
        }

        override fun serialize(
            context: ParsingContext,
            value: DivText.Image.Accessibility
        ): JSONObject {
            return JSONObject().apply {
                JsonExpressionParser.writeExpression(context, this, "description", value.a)
                // "type" is written back as a string through TO_STRING, which mirrors the
                // FROM_STRING used when reading.
                JsonPropertyParser.write(context, this, "type", value.b, DivText.Image.Accessibility.Type.TO_STRING)
            }
        }
    }
    class c_2(private val a: JsonParserComponent) :
        TemplateParser<JSONObject, DivTextTemplate.ImageTemplate.AccessibilityTemplate> {
    
        override fun deserialize(
            context: ParsingContext,
            template: DivTextTemplate.ImageTemplate.AccessibilityTemplate?,
            `object`: JSONObject
        ): DivTextTemplate.ImageTemplate.AccessibilityTemplate {
            // The override flag is read from the incoming context before
            // restrictPropertyOverride() derives a new one. The flag is then passed to each field
            // read on its own, and only the restricted context goes to the readers.
            val allowOverride = context.allowPropertyOverride
            val restrictedContext = context.restrictPropertyOverride()
            return DivTextTemplate.ImageTemplate.AccessibilityTemplate(
                JsonFieldParser.readOptionalFieldWithExpression(restrictedContext, `object`, "description", TYPE_HELPER_STRING, allowOverride, template?.a),
                JsonFieldParser.readOptionalField(restrictedContext, `object`, "type", allowOverride, template?.b, DivText.Image.Accessibility.Type.FROM_STRING)
            )
        }

        override fun serialize(
            context: ParsingContext,
            value: DivTextTemplate.ImageTemplate.AccessibilityTemplate
        ): JSONObject {
            return JSONObject().apply {
                // Writes the template's field holders back under the same keys that deserialize
                // reads.
                JsonFieldParser.writeExpressionField(context, this, "description", value.a)
                JsonFieldParser.writeField(context, this, "type", value.b, DivText.Image.Accessibility.Type.TO_STRING)
            }
        }
    }
    
        /**
         * Resolves each template field against the data object. The result has the same shape and
         * the same AUTO default for "type" as b_2.deserialize.
         */
        class d_2(private val a: JsonParserComponent) : TemplateResolver<JSONObject, DivTextTemplate.ImageTemplate.AccessibilityTemplate, DivText.Image.Accessibility> {
        override fun resolve(
            context: ParsingContext,
            template: DivTextTemplate.ImageTemplate.AccessibilityTemplate,
            `data`: JSONObject
        ): DivText.Image.Accessibility {
            return DivText.Image.Accessibility(
                JsonFieldResolver.resolveOptionalExpression(context, template.a, `data`, "description", TYPE_HELPER_STRING),
                JsonFieldResolver.resolveOptional(context, template.b, `data`, "type", DivText.Image.Accessibility.Type.FROM_STRING) ?: c
            )
        }
    }
    
        /**
         * The single default shared by b_2 and d_2 for the "type" field.
         */
        private companion object {

        // Used when "type" is absent.
        @JvmField
        val c = DivText.Image.Accessibility.Type.AUTO
    }
    
}
