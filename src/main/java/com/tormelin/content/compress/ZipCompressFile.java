/*
 * Opens a ZIP archive, or a file carrying a fixed three-byte header that is DES-decrypted back
 * into a ZIP in place, and then lists, reads and extracts its entries. The constructor does the
 * header check and decryption and stores the opened ZipFile in zipFile, which every instance
 * reader after it shares. Static helpers (extractEntries, unzipToFile) build an instance or their
 * own ZipFile, extract entries, optionally encrypt the output with FileCrypto, and then delete the
 * source archive. Entry names are decoded as GBK or UTF-8 depending on a resource flag. Callers
 * should call closeZipFile when they are done with an instance.
 */
package com.tormelin.content.compress;

import app.crypto.DesCipher;
import app.crypto.FileCrypto;
import app.zip.ZipEntryFilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormelin.bookread.R;
import com.tormelin.bookread.common.ResultMessage;
import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.bookread.lib.util.MiscUtils;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.commonlib.common.ResourceUtil;
import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.IoUtils;
import com.tormelin.commonlib.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipCompressFile extends ArchiveReader {
    /**
     * Compared case-insensitively against the first three bytes of the file, rendered as six
     * uppercase hex digits.
     */
    private static String headerSignature = "444553";
    /**
     * Suffix lists passed to MiscUtils.endsWithIgnoreCase. listArchiveFiles uses the text list and
     * listEntries uses the image list.
     */
    private static final String[] textSuffixes = {".txt"};
    private static final String[] imageSuffixes = {".png", ".gif", ".jpg", ".jpeg", ".bmp"};
    /**
     * Shared by all instance readers and assigned only by the constructor. It stays null if
     * opening fails, and isOpen reports that. Most readers dereference it without checking.
     */
    private ZipFile zipFile = null;

    /**
     * Errors are logged rather than thrown, so a caller can only detect failure through isOpen.
     * For an encrypted file, the original path is overwritten by the decrypted ZIP before it is
     * opened. Later opens of the same path therefore take the plain branch.
     */
    public ZipCompressFile(String szFileName) {
        super(szFileName);
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;


        try {
            DebugLog.debug("ZIPCompressFile Create zip file " + szFileName);
            fileInputStream = new FileInputStream(szFileName);
            // Up to three bytes are read. For a shorter file, the unread slots keep their zero
            // value and still take part in the comparison.
            byte[] buf = new byte[3];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            fileInputStream.read(buf, 0, 3);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                // The & 0xFF turns a signed byte into 0..255 before formatting. For example, byte
                // -1 becomes 255, then "FF", and byte 10 becomes "A", which is padded to "0A".
                // This keeps each byte at exactly two digits.
                String hex = Integer.toHexString(buf[i] & 0xFF).toUpperCase();
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            String src = sb.toString();
            // Files starting with the signature are encrypted archives: decrypt them in place first.
            if (!TextUtils.isEmpty(src) && src.equalsIgnoreCase(headerSignature)) {
                byte[] tmp = new byte[1024];
                int len = 0;
                // Reading continues from the current stream position, so the buffered data holds
                // everything after the three header bytes and excludes the header itself.
                while ((len = fileInputStream.read(tmp)) != -1) {
                    baos.write(tmp, 0, len);
                }

                byte[] data = baos.toByteArray();
                DesCipher des = new DesCipher("YOUR_KEY");
                // The decrypted bytes must form a complete ZIP, because they replace the original
                // file and are then opened as one.
                byte[] oldData = des.decryptBytes(data);

                // Writes to a sibling file first, then deletes the original and renames the
                // sibling onto the original path. At the end, szFileName names the decrypted
                // archive.
                String targetSzFileName = szFileName + ".zip";
                fileOutputStream = new FileOutputStream(targetSzFileName);
                fileOutputStream.write(oldData);
                fileOutputStream.close();

                File targetFile = new File(szFileName);

                if (targetFile.exists()) {
                    targetFile.delete();
                }

                File tempTargetFile = new File(targetSzFileName);
                if (tempTargetFile.exists()) {
                    tempTargetFile.renameTo(targetFile);
                }

                // Both branches open the same path with the same encoding choice. They differ only
                // in whether decryption ran first.
                if (ResourceUtil.getBoolean(R.bool.use_gbk_zip_decompress_encode)) {
                    zipFile = new ZipFile(szFileName, "gbk");
                } else {
                    zipFile = new ZipFile(szFileName, "utf8");
                }

            } else {
                if (ResourceUtil.getBoolean(R.bool.use_gbk_zip_decompress_encode)) {
                    zipFile = new ZipFile(szFileName, "gbk");
                } else {
                    zipFile = new ZipFile(szFileName, "utf8");
                }
            }

        } catch (Exception ex) {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (Throwable t) {
                Logger.logException(t);
            }
            DebugLog.error(ex);
            DebugLog.debug("Zip Compress file is : " + this.path);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }

            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
    }

    /**
     * Resolves both paths canonically, so "." and ".." parts are collapsed before the check. For
     * example, with folder "/a", entry "b/c" gives "/a/b/c", which is accepted, while "../x" gives
     * "/x", which is rejected. Adding the separator to the prefix stops "/ab" from matching the
     * base "/a".
     */
    private static boolean isInsideFolder(String folder, String entryName) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(folder, entryName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Closes both streams when the copy ends normally. Callers hand over the streams and must not
     * reuse them.
     */
    private void copyStream(InputStream in, FileOutputStream fos) throws IOException {
        byte[] buffer = new byte[512];
        int len = -1;
        while ((len = in.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
        }
        fos.close();
        in.close();
    }


    /**
     * Writes the first min(deCompressNumber, entry count) entries next to the archive with
     * FileCrypto encryption applied, then deletes the archive. It returns the written paths in
     * physical order, or null on any failure or when there is nothing to write.
     */
    public static String[] extractEntries(String zipFile, int deCompressNumber) {

        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        ZipFile zFile = null;
        try {
            // Always decodes names as GBK, whatever the resource flag says. Entries are walked in
            // physical order, but the count comes from getEntries.
            zFile = new ZipFile(zipFile, "gbk");
            Enumeration<?> enumeration = zFile.getEntriesInPhysicalOrder();
            int zipCount = deCompressNumber;
            // Caps the count at the archive size. For example, 5 entries with deCompressNumber 3
            // gives 3, and 2 entries with 3 gives 2.
            if (java.util.Collections.list(zFile.getEntries()).size() > deCompressNumber) {
                zipCount = deCompressNumber;
            } else {
                zipCount = java.util.Collections.list(zFile.getEntries()).size();
            }

            // Covers an empty archive and a zero or negative deCompressNumber.
            if (zipCount <= 0) {
                return null;
            }

            String strFileNameArray[] = new String[zipCount];
            int count = 0;
            while (count < zipCount) {
                ZipEntry entry = (ZipEntry) enumeration.nextElement();

                String entryFileName = entry.getName();
                // The output name swaps ".zip" in the archive path for the entry name from its
                // first dot on. For example, "/d/book.zip" with entry "ch1.txt" gives
                // "/d/book.txt". A name with no dot makes substring throw, and the method returns
                // null through the catch.
                String unzipName = zipFile.replace(".zip", entryFileName.substring(entryFileName.indexOf('.')));
                FileCrypto.initEncryptFile(unzipName);
                String old = unzipName;
                inputStream = zFile.getInputStream(entry);
                fileOutputStream = new FileOutputStream(unzipName);
                byte[] buffer = new byte[1024];
                int len = -1;
                int offset = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    // The running offset tells encryptBlock where this chunk sits within an entry
                    // of getSize bytes. For example, with 2500 bytes in 1024-byte reads, the
                    // offsets are 0, 1024 and 2048.
                    FileCrypto.encryptBlock(entry.getSize(), buffer, 0, len, offset);
                    offset += len;
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.close();
                inputStream.close();

                strFileNameArray[count] = old;
                count++;

            }

            // The archive is deleted only after every selected entry has been written. An
            // exception earlier leaves it in place.
            zFile.close();
            File targetFile = new File(zipFile);
            if (targetFile.exists()) {
                targetFile.delete();
            }

            return strFileNameArray;
        } catch (Exception e) {
            DebugLog.error(e);
        }finally {
            IoUtils.closeQuietly(zFile);
            try {
                if(inputStream != null){
                    inputStream.close();
                }             
            } catch (IOException e1) {
                Logger.logException(e1);
            }

            try {
                if(fileOutputStream != null){
                    fileOutputStream.close();
                }            
            } catch (IOException e1) {
                Logger.logException(e1);
            }
        }
        return null;
    }


    /**
     * Returns code 0 on success, -9 when extraction yields an empty path, -90 when srcFile does
     * not end with ".zip", and null when an exception is thrown. The source archive is deleted by
     * the extract call on success.
     */
    public static ResultMessage unzipToFile(String srcFile, String path, String fileName, boolean isScanZip) {

        if (srcFile.endsWith(".zip")) {
            ZipCompressFile compressFile = null;
            try {
                compressFile = new ZipCompressFile(srcFile);
                String destPath = "";

                if (TextUtils.isEmpty(path)) {
                    // With no target path, the file goes into the archive's own directory, up to
                    // and including its last separator.
                    destPath = srcFile.substring(0, srcFile.lastIndexOf(File.separator)) + File.separator;
                } else {
                    destPath = StorageUtils.getAbsolutePath(path) + (path.endsWith(File.separator) ? "" : File.separator);
                }

                String destFileName = "";
                if (TextUtils.isEmpty(fileName)) {
                    // The destination name comes from the first ".txt" entry. If there is none,
                    // get(0) throws and the result is null.
                    destFileName = compressFile.listArchiveFiles().get(0);
                } else {
                    String temp = compressFile.listArchiveFiles().get(0);
                    // A dotless name takes the extension of the first text entry. For example,
                    // "book" with "c1.txt" becomes "book.txt". When scanning, a name lacking
                    // ".txt" is extended as well, so "vol.1" becomes "vol.1.txt".
                    if (fileName.indexOf(".") < 0) {
                        destFileName = fileName + temp.substring(temp.lastIndexOf("."));
                    } else if (isScanZip && fileName.indexOf(".txt") < 0) {
                        destFileName = fileName + temp.substring(temp.lastIndexOf("."));
                    } else {
                        destFileName = fileName;
                    }
                }

                destPath = destPath + destFileName;

                // A ".gif" destination ignores the chosen directory and name and uses the archive
                // path with ".zip" swapped for ".gif".
                if (destPath.endsWith(".gif")) {
                    destPath = srcFile.replace(".zip", ".gif");
                }

                String temp = "";
                // Only text files under the storage root's download folder, and outside paths
                // containing magazineOnline or magazineAd, are written encrypted. Every other
                // destination gets a plain copy.
                if (destPath.endsWith(".txt") && destPath.indexOf(StorageUtils.getRootDir() + "/download/") != -1 && destPath.indexOf("magazineOnline") == -1 && destPath.indexOf("magazineAd") == -1) {
                    temp = compressFile.extractFirstEntryCipher(destPath, true);
                } else {
                    temp = compressFile.extractFirstEntry(destPath);
                }

                if (TextUtils.isEmpty(temp)) {
                    return new ResultMessage(-9);
                }

                return new ResultMessage(0);
            } catch (Exception e) {
                DebugLog.error(e);
                return null;
            } finally {
                if (compressFile != null) {
                    try {
                        compressFile.closeZipFile();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }
            }
        }
        return new ResultMessage(-90);

    }

    /**
     * Maps an archive path to its cache folder by placing its storage-relative path under
     * "/temp/zip_cache". An empty input returns "".
     */
    public static String getCacheDir(String zipAbsPath) {
        if (TextUtils.isEmpty(zipAbsPath)) {
            DebugLog.debug("input path is empty!");
            return "";
        }
        return StorageUtils.getAbsolutePath("/temp/zip_cache" + StorageUtils.getRelativePath(zipAbsPath));
    }

    public static String getCacheFilePath(String zipAbsPath, String zipCacheFilePath) {
        return StorageUtils.getAbsolutePath(getCacheDir(zipAbsPath) + "/" + zipCacheFilePath);
    }

    /**
     * Counts the entries by walking the enumeration to its end. Only an archive with exactly one
     * entry yields an intent for TextViewerActivity, and zero or several entries give null. The
     * caller's bundle is modified in place, and it must be non-null in the one-entry case.
     */
    public static Intent createViewerIntent(Context context, String filePath, Bundle bundle, int fileType) throws IOException {
        ZipFile zipFile = new ZipFile(filePath);
        Enumeration<?> entries = zipFile.getEntries();
        int count = 0;
        ZipEntry entry = null;
        while (entries.hasMoreElements()) {
            count++;
            entry = (ZipEntry) entries.nextElement();
        }
        zipFile.close();
        if (count <= 0)
            return null;
        else if (count == 1) {
            Intent intent = new Intent(context, TextViewerActivity.class);
            bundle.putString("absolutePath", filePath);
            String name = entry.getName();
            intent.putExtras(bundle);
            return intent;
        }
        return null;
    }

    /**
     * Returns a new list snapshot, so the caller can iterate it after further reads. It throws if
     * the archive never opened.
     */
    public ArrayList<ZipEntry> getEntries() throws IOException {
        Enumeration<?> enu = zipFile.getEntries();
        ArrayList<ZipEntry> zipList = new ArrayList<ZipEntry>();
        while (enu.hasMoreElements()) {
            zipList.add((ZipEntry) enu.nextElement());
        }
        return zipList;
    }

    /**
     * Keeps entries in getEntries order, and only those the filter accepts. The filter must be
     * non-null.
     */
    public ArrayList<ZipEntry> getFilteredEntries(ZipEntryFilter filter) throws IOException {
        Enumeration<?> enu = zipFile.getEntries();
        ArrayList<ZipEntry> zipList = new ArrayList<ZipEntry>();
        while (enu.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) enu.nextElement();
            if (filter.accept(entry))
                zipList.add(entry);
        }
        return zipList;
    }

    public String[] getFileNames() throws IOException {
        return null;
    }

    /**
     * Finds the entry by exact, case-sensitive name. It stores the entry under "/temp/" through
     * StorageUtils.getLimitedPath, using in.available() as the size hint, and returns the saved
     * path. It returns null when the entry is missing, when the name resolves outside "/temp", or
     * on any error. It is synchronized, so concurrent callers do not interleave writes.
     */
    @Override
    public synchronized String readEntry(String entryName, boolean canOverLoad) {
        FileOutputStream fos = null;
        InputStream in = null;

        try {
            Enumeration<?> enumeration = zipFile.getEntries();
            ZipEntry entry = null;
            boolean found = false;
            while (enumeration.hasMoreElements()) {
                entry = (ZipEntry) enumeration.nextElement();
                String entryFileName = entry.getName();
                if (entryFileName != null && entryFileName.equals(entryName)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return null;
            }

            if (!isInsideFolder("/temp", entryName)) {
                return null;
            }
            in = zipFile.getInputStream(entry);
            String filePath = StorageUtils.getLimitedPath("/temp/" + entryName, in.available());
            File saveFile = new File(filePath);
            // An existing file is reused as is unless canOverLoad is set. In that case the same
            // path is overwritten.
            if (!saveFile.exists()) {
                saveFile.getParentFile().mkdirs();
            } else if (!canOverLoad) {
                return filePath;
            }
            fos = new FileOutputStream(filePath);
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            return filePath;
        } catch (Exception ex) {
            DebugLog.error(ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
            IoUtils.closeQuietly(in);
        }

        return null;

    }

    /**
     * Lists every entry name, directories included, in getEntries order. It returns null instead
     * of an empty list if reading fails.
     */
    @Override
    @SuppressWarnings("rawtypes")
    public ArrayList<String> getFileList() {
        ArrayList<String> filenames = new ArrayList<String>();
        try {
            Enumeration entries = zipFile.getEntries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEnt = (ZipEntry) entries.nextElement();
                filenames.add(zipEnt.getName());
            }
        } catch (Exception ex) {
            DebugLog.error(ex);
            filenames = null;
        }
        return filenames;
    }

    /**
     * Unlike the other listers, this one returns an empty list when the archive is not open, and
     * null only on an exception.
     */
    @Override
    public ArrayList<String> listArchiveFiles() {
        ArrayList<String> filenames = new ArrayList<String>();
        try {
            if (zipFile != null) {
                Enumeration<?> entries = zipFile.getEntries();
                while (entries.hasMoreElements()) {
                    ZipEntry zipEnt = (ZipEntry) entries.nextElement();
                    String filename = zipEnt.getName();
                    if (MiscUtils.endsWithIgnoreCase(filename, textSuffixes))
                        filenames.add(filename);
                }
            }

        } catch (Exception ex) {
            DebugLog.error(ex);
            filenames = null;
        }
        return filenames;
    }

    /**
     * Filters entry names against the image suffixes and returns null if enumeration fails.
     */
    @Override
    public ArrayList<String> listEntries() {
        ArrayList<String> entriesList = new ArrayList<String>();
        try {
            Enumeration<?> entries = zipFile.getEntries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEnt = (ZipEntry) entries.nextElement();
                String fileName = zipEnt.getName();
                if (MiscUtils.endsWithIgnoreCase(fileName, imageSuffixes))
                    entriesList.add(fileName);
            }
        } catch (Exception ex) {
            DebugLog.error(ex);
            entriesList = null;
        }
        return entriesList;
    }

    public boolean isOpen() {
        return zipFile != null;
    }

    /**
     * Leaves the field set after closing, so isOpen keeps returning true.
     */
    public void closeZipFile() throws IOException {
        if (zipFile != null) {
            zipFile.close();
        }
    }

    /**
     * Copies the entry at fileIndex, counted in getEntries order from zero, to a writable "/temp/"
     * location chosen by StorageUtils.getWritableEntry. It returns that path, or null on error.
     */
    public String extractIndexToTemp(String entryName, int fileIndex) {

        FileOutputStream fos = null;
        InputStream in = null;
        try {
            Enumeration<?> enumeration = zipFile.getEntries();
            ZipEntry entry = null;
            int count = 0;
            // When fileIndex passes the end, entry stays on the last element. For example, 3
            // entries with index 5 extract the third entry. A negative index skips the loop, and
            // entry stays null.
            while (count <= fileIndex) {
                if (enumeration.hasMoreElements()) {
                    entry = (ZipEntry) enumeration.nextElement();
                }

                if (count == fileIndex) {
                    break;
                }
                count++;
            }

            in = zipFile.getInputStream(entry);

            String filePath = StorageUtils.getWritableEntry("/temp/" + entryName, in.available()).getPath();
            new File(filePath).getParentFile().mkdirs();
            fos = new FileOutputStream(filePath);
            int len = 0;
            byte[] buffer = new byte[1024];
            while ((len = in.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();
            return filePath;
        } catch (Exception ex) {
            DebugLog.error(ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
            IoUtils.closeQuietly(in);
        }

        return null;
    }

    /**
     * Extracts the first entry in getEntries order, whichever it is, to path, then deletes the
     * archive file at this.path. On an empty archive, nextElement throws and null is returned.
     */
    public String extractFirstEntry(String path) {
        FileOutputStream out = null;
        InputStream in = null;
        try {

            ZipEntry entry = zipFile.getEntries().nextElement();

            in = zipFile.getInputStream(entry);
            File targetFile = new File(path);
            if (!targetFile.exists()) {
                targetFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(path);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

            // This local shadows the zipFile field. It refers to the archive on disk, which is
            // removed once its content has been copied out.
            File zipFile = new File(this.path);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            return path;
        } catch (Exception e) {
            DebugLog.error(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * Works like extractFirstEntry, but when isCipher is set it encrypts the output with
     * FileCrypto, using the entry size and a running byte offset. It deletes the archive file on
     * success.
     */
    public String extractFirstEntryCipher(String path, boolean isCipher) {
        InputStream in = null;
        FileOutputStream out = null;
        try {

            ZipEntry entry = zipFile.getEntries().nextElement();
            in = zipFile.getInputStream(entry);
            File targetFile = new File(path);
            if (!targetFile.exists()) {
                targetFile.getParentFile().mkdirs();
            }

            if (isCipher)
                FileCrypto.initEncryptFile(path);

            out = new FileOutputStream(path);
            byte[] buf = new byte[1024];
            int len = 0;
            // The offset counts bytes actually read rather than buffer size, so a short read such
            // as 1024 then 300 still gives offsets 0 and 1024.
            int current = 0;
            while ((len = in.read(buf)) != -1) {
                if (isCipher)
                    FileCrypto.encryptBlock(entry.getSize(), buf, 0, len, current);
                current += len;
                out.write(buf, 0, len);
            }
            out.flush();
            out.close();
            in.close();
            File zipFile = new File(this.path);
            if (zipFile.exists()) {
                zipFile.delete();
            }
            return path;
        } catch (Exception e) {
            DebugLog.error(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * Expose the open ZipFile directly. Callers must not close streams or the archive through
     * them.
     */
    public Enumeration<?> entries() {
        return zipFile.getEntries();
    }

    public ZipEntry getEntry(String entryName) {
        return zipFile.getEntry(entryName);
    }


    public InputStream openEntry(ZipEntry entry) throws IOException {
        return zipFile.getInputStream(entry);
    }

    /**
     * Uses the same index walk as extractIndexToTemp, so an index past the end saves the last
     * entry. Only a negative index, which leaves the stream null, returns without writing.
     */
    public void saveEntryByIndex(String strSubFileName, String strSavePath, int entryIndex) throws IOException {
        Enumeration<?> enumeration = zipFile.getEntries();
        ZipEntry entry = null;
        int count = 0;
        InputStream in = null;
        while (count <= entryIndex) {
            if (enumeration.hasMoreElements()) {
                entry = (ZipEntry) enumeration.nextElement();
            }

            if (count == entryIndex) {
                in = zipFile.getInputStream(entry);
                break;
            }
            count++;
        }
        if (in == null)
            return;
        // The parent directory is taken up to the last '/'. A save path with no '/' makes
        // substring throw.
        String strSaveDir = strSavePath.substring(0, strSavePath.lastIndexOf('/'));
        new File(strSaveDir).mkdirs();
        copyStream(in, new FileOutputStream(strSavePath));
    }

    /**
     * Matches names case-insensitively, and the first match in getEntries order wins. It returns
     * false when nothing matches, and true after the copy, which also closes both streams.
     */
    public boolean saveEntryByName(String strSubFileName, String strSavePath) throws IOException {
        InputStream in = null;
        Enumeration<?> enumeration = zipFile.getEntries();
        while (enumeration.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) enumeration.nextElement();
            if (entry.getName().toLowerCase().equals(strSubFileName.toLowerCase())) {
                in = zipFile.getInputStream(entry);
                break;
            }
        }
        if (in == null)
            return false;
        String strSaveDir = strSavePath.substring(0, strSavePath.lastIndexOf('/'));
        new File(strSaveDir).mkdirs();
        copyStream(in, new FileOutputStream(strSavePath));
        return true;
    }

    /**
     * Finds the entry by case-insensitive name and copies it to a writable "/temp/" location from
     * StorageUtils.getWritableEntry. It returns silently when the name is not found.
     */
    public void extractEntryByName(String strSubFileName, String strUnzipName) throws IOException {
        InputStream in = null;
        Enumeration<?> enumeration = zipFile.getEntries();
        while (enumeration.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) enumeration.nextElement();
            if (entry.getName().toLowerCase().equals(strSubFileName.toLowerCase())) {
                in = zipFile.getInputStream(entry);
                break;
            }
        }
        if (in == null)
            return;

        String strSavePath = StorageUtils.getWritableEntry("/temp/" + strUnzipName, in.available()).getPath();
        String strSaveDir = strSavePath.substring(0, strSavePath.lastIndexOf('/'));
        new File(strSaveDir).mkdirs();
        copyStream(in, new FileOutputStream(strSavePath));
    }

    /**
     * Combines the index walk of saveEntryByIndex with the "/temp/" destination of
     * extractEntryByName.
     */
    public void extractEntryByIndex(String strSubFileName, String strUnzipName, int entryIndex) throws IOException {
        Enumeration<?> enumeration = zipFile.getEntries();
        ZipEntry entry = null;
        int count = 0;
        InputStream in = null;
        while (count <= entryIndex) {
            if (enumeration.hasMoreElements()) {
                entry = (ZipEntry) enumeration.nextElement();
            }

            if (count == entryIndex) {
                in = zipFile.getInputStream(entry);
                break;
            }
            count++;
        }
        if (in == null)
            return;
        String strSavePath = StorageUtils.getWritableEntry("/temp/" + strUnzipName, in.available()).getPath();
        String strSaveDir = strSavePath.substring(0, strSavePath.lastIndexOf('/'));
        new File(strSaveDir).mkdirs();
        copyStream(in, new FileOutputStream(strSavePath));
    }

    /**
     * Mirrors every accepted entry under the folder, creating directories for directory entries
     * and parents for files. A null filter accepts every entry, and an empty folder path does
     * nothing.
     */
    public void unzipFiltered(ZipEntryFilter zipEntryFilter, String strUnzipFilePathFolder) throws IOException {
        if (TextUtils.isEmpty(strUnzipFilePathFolder)) {
            return;
        }
        Enumeration<?> enu = zipFile.getEntries();
        while (enu.hasMoreElements()) {
            ZipEntry zipEnt = (ZipEntry) enu.nextElement();
            if (zipEntryFilter != null && !zipEntryFilter.accept(zipEnt)) {
                continue;
            }
            String zipEntryName = zipEnt.getName();
            // Entries whose names resolve outside the target folder are skipped rather than
            // written.
            if (!isInsideFolder(strUnzipFilePathFolder, zipEntryName)) {
                continue;
            }
            String strZipFullPath = strUnzipFilePathFolder + File.separator + zipEntryName;
            File zipFullPathFile = new File(strZipFullPath);
            if (zipEnt.isDirectory()) {
                zipFullPathFile.mkdirs();
            } else {
                if (!zipFullPathFile.getParentFile().exists()) {
                    zipFullPathFile.getParentFile().mkdirs();
                }
                FileOutputStream stream = new FileOutputStream(strUnzipFilePathFolder + "/" + zipEntryName);
                copyStream(zipFile.getInputStream(zipEnt), stream);
            }
        }
    }

    /**
     * Same as unzipAllWithTime, but it leaves file modification times as written.
     */
    public void unzipAll(String strUnzipFilePathFolder) throws IOException {
        this.unzipAllWithTime(strUnzipFilePathFolder, false);
    }

    /**
     * Extracts every entry that stays inside the folder, passing each path through
     * StorageUtils.getWritableEntry with the entry size. It can also copy each entry's stored time
     * onto the result.
     */
    public void unzipAllWithTime(String strUnzipFilePathFolder, boolean setLastModify) throws IOException {
        if (TextUtils.isEmpty(strUnzipFilePathFolder)) {
            return;
        }
        Enumeration<?> enu = zipFile.getEntries();
        while (enu.hasMoreElements()) {
            ZipEntry zipEnt = (ZipEntry) enu.nextElement();
            String zipEntryName = zipEnt.getName();
            if (!isInsideFolder(strUnzipFilePathFolder, zipEntryName)) {
                continue;
            }
            String strZipFullPath = strUnzipFilePathFolder + File.separator + zipEntryName;
            // The containment check runs on the requested path. The path actually written is the
            // one getWritableEntry returns.
            strZipFullPath = StorageUtils.getWritableEntry(strZipFullPath, zipEnt.getSize()).getPath();
            File zipFullPathFile = new File(strZipFullPath);
            if (zipEnt.isDirectory()) {
                zipFullPathFile.mkdirs();
            } else {
                if (!zipFullPathFile.getParentFile().exists()) {
                    zipFullPathFile.getParentFile().mkdirs();
                }
                FileOutputStream stream = new FileOutputStream(zipFullPathFile);
                copyStream(zipFile.getInputStream(zipEnt), stream);
            }
            // Applied to directories as well as files, after their content is written.
            if (setLastModify) {
                zipFullPathFile.setLastModified(zipEnt.getTime());
            }
        }
    }
}
