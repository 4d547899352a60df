// Stand-in for Restring (dev.b3nedikt.restring:restring, not served by Maven Central): Resources
// that answer a string resource from the repository's strings for Restring's locale when it holds
// one under the resource's entry name, and from the app's own resources otherwise.
package dev.b3nedikt.restring;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;
import java.util.Map;

/**
 * Only the text and string lookups consult the repository in this stub, so quantity strings and
 * string arrays always come from the app's own resources, unlike Restring, which replaces those
 * too.
 */
public class RestringResources extends Resources {

    private final Resources base;
    private final StringRepository repository;

    @SuppressWarnings("deprecation")
    public RestringResources(Resources base, StringRepository repository, Context context) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.base = base;
        this.repository = repository;
    }

    private CharSequence replacement(int id) {
        Locale locale = Restring.getLocale();
        if (repository == null || locale == null) {
            return null;
        }
        Map<String, CharSequence> strings = repository.getStrings().get(locale);
        if (strings == null || strings.isEmpty()) {
            return null;
        }
        try {
            return strings.get(base.getResourceEntryName(id));
        } catch (NotFoundException e) {
            return null;
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence text = replacement(id);
        return text != null ? text : base.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        CharSequence text = replacement(id);
        return text != null ? text : base.getText(id, def);
    }

    @Override
    public String getString(int id) throws NotFoundException {
        CharSequence text = replacement(id);
        return text != null ? text.toString() : base.getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        CharSequence text = replacement(id);
        return text != null ? String.format(getConfiguration().getLocales().get(0), text.toString(), formatArgs)
                : base.getString(id, formatArgs);
    }
}
