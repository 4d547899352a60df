/*
 * Stateless singleton with one eagerly created INSTANCE and a private constructor that prevents
 * any other instance.
 */
package app.annotations2;

import org.jetbrains.annotations.NotNull;

public final class SharedInstance {
   @NotNull
   public static final SharedInstance INSTANCE = new SharedInstance();

   private SharedInstance() {
   }
}
