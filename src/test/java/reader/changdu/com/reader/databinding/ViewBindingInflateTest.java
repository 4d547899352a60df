/*
 * Finds each class under the build's classes directory whose name ends in "Binding" and that
 * implements ViewBinding, and runs the test once per class name, in sorted order. Each run
 * initialises AppPrefs, wraps the application in AppTheme, inflates the binding through its static
 * inflate method into a FrameLayout parent, then checks each instance field of View or ViewBinding
 * type by reflection. New layouts join the run without any edit here.
 */
package reader.changdu.com.reader.databinding;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.tormelin.commonlib.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import reader.changdu.com.reader.R;

/**
 * Every view-binding class of the build inflated against its layout in the app's theme: no exception, and every
 * view and nested binding it holds is bound.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBindingInflateTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> bindings() throws Exception {
        // The classes directory of the build: the one that holds a known binding class.
        ClassLoader loader = ViewBindingInflateTest.class.getClassLoader();
        // A path relative to the classpath root, such as
        // "reader/changdu/com/reader/databinding/WeekSignNormalLayoutBinding.class".
        String known = WeekSignNormalLayoutBinding.class.getName().replace('.', '/') + ".class";
        String knownPath = new File(loader.getResource(known).toURI()).getPath();
        // Cutting that relative path off the end of the absolute file path leaves the root
        // directory; if the class sat in a jar, the URI would not be a file URI and new File would
        // throw.
        Path root = new File(knownPath.substring(0, knownPath.length() - known.length())).toPath();
        try (Stream<Path> files = Files.walk(root)) {
            // Names like "a/b/FooBinding.class" become "a.b.FooBinding"; names with "$" are nested
            // classes and are skipped.
            return files.map(path -> root.relativize(path).toString())
                    .filter(name -> name.endsWith("Binding.class") && !name.contains("$"))
                    .map(name -> name.substring(0, name.length() - ".class".length()).replace(File.separatorChar, '.'))
                    .filter(name -> {
                        try {
                            // initialize=false keeps static initializers from running while the
                            // list is built; a class that fails to load is dropped rather than
                            // failing the whole run.
                            Class<?> type = Class.forName(name, false, loader);
                            return !type.isInterface() && ViewBinding.class.isAssignableFrom(type);
                        } catch (ClassNotFoundException | LinkageError e) {
                            return false;
                        }
                    })
                    .sorted()
                    .map(name -> new Object[]{name})
                    .collect(Collectors.toList());
        }
    }

    private final String bindingName;

    public ViewBindingInflateTest(String bindingName) {
        this.bindingName = bindingName;
    }

    @Test
    public void inflatesInTheAppThemeWithEveryViewBound() throws Throwable {
        Class<?> type = Class.forName(bindingName);
        // The app's start sets up its preferences, which some views read as they are made.
        AppPrefs.init(RuntimeEnvironment.getApplication());
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        Object binding;
        try {
            // Bindings of merge-root layouts have only inflate(LayoutInflater, ViewGroup), which
            // needs the parent and attaches to it, so that form is the fallback.
            Method inflate = findInflate(type, LayoutInflater.class, ViewGroup.class, boolean.class);
            binding = inflate != null ? inflate.invoke(null, inflater, parent, false)
                    : type.getMethod("inflate", LayoutInflater.class, ViewGroup.class).invoke(null, inflater, parent);
        } catch (InvocationTargetException e) {
            // Unwrapping makes the inflation error itself the test failure.
            throw e.getCause();
        }
        // Covers the root view field and included bindings; static fields are skipped.
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())
                    && (View.class.isAssignableFrom(field.getType()) || ViewBinding.class.isAssignableFrom(field.getType()))) {
                field.setAccessible(true);
                assertNotNull(bindingName + "." + field.getName(), field.get(binding));
            }
        }
    }

    private static Method findInflate(Class<?> type, Class<?>... parameters) {
        try {
            return type.getMethod("inflate", parameters);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
