package io.bidmachine.rendering.utils;

import androidx.annotation.FloatRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation to indicate a float value which should
 * be in unit size interval
 */
@Retention(RetentionPolicy.CLASS)
@FloatRange(from = 0.0, to = 1.0)
public @interface UnitFloat {
}
