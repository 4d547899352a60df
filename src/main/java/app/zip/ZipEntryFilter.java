package app.zip;

import org.apache.tools.zip.p_2;

/**
 * Returns true for each entry the caller should accept.
 */
public interface ZipEntryFilter {
   boolean accept(p_2 entry);
}
