/*
 * Predicate that decides whether a given Apache Ant zip entry is accepted.
 */
package app.zip;

import org.apache.tools.zip.ZipEntry;

public interface ZipEntryFilter {
   boolean accept(ZipEntry entry);
}
