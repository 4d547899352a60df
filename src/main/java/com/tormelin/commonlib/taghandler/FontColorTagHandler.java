/*
 * Turns custom "fontc" tags met by Html into spans that set text size, color, strikethrough or a
 * clickable region over the text between the tag's open and close. For each tag, handleTag copies
 * the parser's current attributes into the shared attributes map, which it clears first on an
 * opening fontc. openTag records the output length as the start and pushes it, with a copy of the
 * map, onto two stacks. closeTag records the end, pops the matching start and attributes, and
 * applySpans reads the map to add spans over that range; clicks go to the optional
 * OnTagClickListener.
 */
package com.tormelin.commonlib.taghandler;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.tormelin.commonlib.utils.DimenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class FontColorTagHandler implements Html.TagHandler{
    /**
     * Attribute names that applySpans looks up in the attributes map.
     */
    protected final String sizeKey = "size";
    protected final String colorKey = "color";
    protected final String decorationKey = "text-decoration";
    protected final String idKey = "id";
    protected final String clickableKey = "clickable";

    /**
     * The only text-decoration value that has any effect.
     */
    protected final String strikeKey = "line-through";

    /**
     * Cleared when a "fontc" tag opens, so attributes from earlier tags do not carry over to it.
     */
    final HashMap<String, String> attributes = new HashMap<String, String>();
    /**
     * May be null, in which case clicks are only passed to the analytics helper.
     */
    protected OnTagClickListener listener;

    /**
     * The "fontc" open and close share these offsets; open tags keep their own start offset and
     * attributes on a stack so a nested "fontc" does not disturb the outer one.
     */
    protected int startOffset = 0;
    protected int endOffset = 0;
    /**
     * Pushed in openTag and popped in closeTag together with attributeStack, one entry per open
     * fontc, so both stacks stay the same depth.
     */
    private final ArrayDeque<Integer> startOffsetStack = new ArrayDeque<Integer>();
    private final ArrayDeque<HashMap<String, String>> attributeStack = new ArrayDeque<HashMap<String, String>>();

    public FontColorTagHandler() {
    }

    public FontColorTagHandler(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the attributes of the current element from the parser's internal fields via reflection.
     */
    private void collectAttributes(final XMLReader xmlReader) {
        try {
            // Follows the parser's private fields by name: its current element, that element's
            // attribute object, and that object's flat data array and entry count. If a field is
            // missing or has another type, the exception is swallowed and the map keeps its
            // previous contents.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            // Each entry takes five slots of data; slot 1 is used as the key and slot 4 as the
            // value, and a repeated key overwrites the earlier one.
            for (int i = 0; i < len; i++)
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
        } catch (Exception ignore) {

        }
    }

    public void closeTag(String tag, Editable output, XMLReader xmlReader) {
        // The tag's text has already been appended when the close arrives, so the current length
        // marks the end.
        endOffset = output.length();
        // With nothing pushed, the previous startOffset and the current map are used unchanged.
        if (!startOffsetStack.isEmpty()) {
            startOffset = startOffsetStack.pop();
            // Restores the attributes captured when this tag opened, dropping whatever later tags
            // merged into the map.
            attributes.clear();
            attributes.putAll(attributeStack.pop());
        }
        applySpans(output);
    }

    public void applySpans(Editable output) {
        String color = attributes.get(colorKey);
        String sizeStr = attributes.get(sizeKey);
        String decoration = attributes.get(decorationKey);
        boolean underline = false;
        // Set only for "line-through"; in the clickable branch it turns link underlining on,
        // otherwise it adds a strikethrough span.
        if (decoration != null && strikeKey.equals(decoration))
            underline = true;
        String clickable = attributes.get(clickableKey);
        final String idValue = attributes.get(idKey);

        if(!TextUtils.isEmpty(sizeStr)) {
            // The size is taken in sp and converted to px. A value that is not a number adds no
            // size span.
            try {
                // Example: size "14.6" rounds to 15 sp before conversion.
                output.setSpan(new AbsoluteSizeSpan((int) DimenUtils.applyDimension(TypedValue.COMPLEX_UNIT_SP, Math.round(Float.parseFloat(sizeStr)))), startOffset, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (NumberFormatException ignore) {
            }
        }

        final boolean finalUnderline = underline;
        // Any non-empty clickable value makes the range a link, and color and decoration are then
        // drawn through updateDrawState instead of separate spans; outside this branch
        // Color.parseColor runs at close time, so an unsupported color throws out of handleTag.
        if(!TextUtils.isEmpty(clickable)) {
            output.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super sets the link color and turns underlining on; the lines below override
                    // both, and Color.parseColor runs on every draw.
                    super.updateDrawState(ds);
                    // Without a color attribute the default link color is kept.
                    if (!TextUtils.isEmpty(color))
                        ds.setColor(Color.parseColor(color));
                    ds.setUnderlineText(finalUnderline);
                    // Removes any shadow from the paint for this span's text.
                    ds.clearShadowLayer();
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (listener != null) {
                        // A missing or empty id is reported as 0; a non-numeric id throws
                        // NumberFormatException when clicked.
                        listener.onTagClick(view, Integer.parseInt(TextUtils.isEmpty(idValue) ? "0" : idValue));
                    }
                    // Runs whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }, startOffset, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            // Color and strike are applied independently of each other.
            if (!TextUtils.isEmpty(color))
                output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startOffset, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(underline)
                output.setSpan(new StrikethroughSpan(), startOffset, endOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void clearListener() {
        // Spans already added keep working, but their clicks no longer reach a listener.
        listener = null;
    }

    public void openTag(String tag, Editable output, XMLReader xmlReader) {
        startOffset = output.length();
        // The copy keeps this snapshot intact when the next opening fontc clears the shared map.
        startOffsetStack.push(startOffset);
        attributeStack.push(new HashMap<String, String>(attributes));
    }

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
        // Only an opening fontc starts from an empty map; attributes from other tags and from
        // closing tags are merged in, and closeTag later swaps in the snapshot taken at open.
        if (opening && tag.equalsIgnoreCase("fontc"))
            attributes.clear();
        collectAttributes(xmlReader);
        if (tag.equalsIgnoreCase("fontc")) {
            if (opening)
                openTag(tag, output, xmlReader);
            else
                closeTag(tag, output, xmlReader);
        }
    }

    public interface OnTagClickListener {
        /**
         * tagIndex is the id attribute parsed as an int, or 0 when it is absent.
         */
        void onTagClick(View widget, int tagIndex);
    }
}
