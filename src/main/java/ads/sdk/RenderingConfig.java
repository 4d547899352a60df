package ads.sdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.iab.mraid.i_2;
import io.bidmachine.iab.utils.Logger;
import io.bidmachine.rendering.internal.z_2;
import io.bidmachine.rendering.utils.UserAgentProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * These are static settings shared by the whole process.
 */
public class RenderingConfig {

  @Nullable private static UserAgentProvider userAgentProvider;

  @NonNull private static final AtomicBoolean initialized = new AtomicBoolean(false);

  /**
   * This method return User-Agent string from {@link UserAgentProvider}.
   *
   * @return User-Agent string{@literal null} if provider not defined
   */
  @Nullable
  public static String getUserAgent() {
    // Returns null until a provider is set. Each call asks the provider again, and the result is
    // not stored here.
    return userAgentProvider != null ? userAgentProvider.getUserAgent() : null;
  }

  /**
   * Marks the library as initialized
   *
   * @param context - {@link Context}
   */
  public static void initialize(@NonNull Context context) {
    // compareAndSet makes every call after the first a no-op. The context argument is neither used
    // nor kept.
    initialized.compareAndSet(false, true);
  }

  /**
   * Enables logs produced by the library
   *
   * @param enabled - True to enable logs, otherwise - false
   */
  public static void setLoggingEnabled(boolean enabled) {
    z_2.e(enabled);
    // The same flag goes to z_2 and to i_2. For i_2 it is mapped to the debug or none log level.
    Logger.LogLevel logLevel = enabled ? Logger.LogLevel.debug : Logger.LogLevel.none;
    i_2.j(logLevel);
  }

  /**
   * Set User-Agent provider
   *
   * @param provider - User-Agent provider implementation
   */
  public static void setUserAgentProvider(@Nullable UserAgentProvider provider) {
    // Passing null removes the provider, so getUserAgent returns null again.
    userAgentProvider = provider;
  }
}
