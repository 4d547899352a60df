/*
 * Static helpers for the Android view tree: an ancestry test, a depth-first search for a view of
 * an exact class, and moving a child into a new parent after detaching it from its old one. A
 * failed search returns null, and failed view removal or attachment is passed to b_2.o.
 */
package io.bidmachine.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.core.b_2;

public class ViewHelper {

    /**
     * determines that {@code descendant} is a descendant of {@code root}
     *
     * @see View#getParent()
     */
    public static boolean isDescendant(@NonNull ViewGroup root, @NonNull View descendant) {
        // Climbs one parent per recursive call and returns false once the parent is null or not a
        // ViewGroup, so isDescendant(root, root) is false unless root sits inside itself.
        ViewParent parent = descendant.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            return parentGroup.equals(root) || isDescendant(root, parentGroup);
        }

        return false;
    }

    public static <T extends View> T findViewOfClass(@NonNull ViewGroup root, @NonNull Class<T> viewClass) {
        try {
            // Matches the exact class only, not subclasses. The root is tested first and then its
            // children in index order, so the first match in pre-order wins.
            if (root.getClass() == viewClass) {
                return (T) root;
            }

            for (int index = 0; index < root.getChildCount(); index++) {
                View view = root.getChildAt(index);
                // ViewGroups are searched recursively; leaf children are tested against viewClass directly.
                if (view instanceof ViewGroup) {
                    T descendant = findViewOfClass((ViewGroup) view, viewClass);
                    if (descendant != null) {
                        return descendant;
                    }
                } else if (view != null && view.getClass() == viewClass) {
                    return (T) view;
                }
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Does nothing for a null view or for a view whose parent is not a ViewGroup.
     */
    public static void detachFromParent(@Nullable View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void replaceViews(@NonNull ViewGroup parent, @NonNull View child) {
        replaceViews(parent, child, null);
    }

    /**
     * If removeAllViews fails, the error is reported and the child is still attached.
     */
    public static void replaceViews(@NonNull ViewGroup parent, @NonNull View child, @Nullable ViewGroup.LayoutParams params) {
        try {
            parent.removeAllViews();
        } catch (Exception error) {
            b_2.o(error);
        }

        attachView(parent, child, params);
    }

    public static void attachView(@NonNull ViewGroup parent, @NonNull View child) {
        attachView(parent, child, null);
    }

    public static void attachView(@NonNull ViewGroup parent, @NonNull View child, @Nullable ViewGroup.LayoutParams params) {
        try {
            // Detaching first is required because addView throws IllegalStateException for a child
            // that already has a parent.
            detachFromParent(child);

            // With null params, addView(child) falls back to the child's own or default layout
            // params.
            if (params != null) {
                parent.addView(child, params);
            } else {
                parent.addView(child);
            }
        } catch (Exception error) {
            b_2.o(error);
        }
    }

}
