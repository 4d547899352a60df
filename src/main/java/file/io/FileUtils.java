/*
 * Static helpers that copy URIs, strings and files into files or streams, and delete files or
 * directory trees. copyUriToFile and writeStringToFile both feed writeStreamToFile, which creates
 * parent folders, never overwrites an existing file and closes the input it was given. Errors are
 * logged rather than thrown, so callers see failure only through a boolean result where one
 * exists.
 */
package file.io;

import android.content.Context;
import android.net.Uri;

import com.tormelin.bookread.lib.util.DebugLog;
import com.tormelin.commonlib.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils
{
    public static void copyUriToFile(Context context, Uri uri, String retPath)
    {
        InputStream inputStream = null;
        try
        {
            inputStream = context.getContentResolver().openInputStream(uri);
            FileUtils.writeStreamToFile(inputStream, retPath);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Needed because writeStreamToFile returns early without closing the stream when the
            // target already exists.
            FileUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Streams the file at oldPath into out, returning true only when the file exists and reading,
     * writing and out.close all succeed; a missing file returns false and leaves out open.
     */
    public static boolean copyFileToStream(String oldPath, OutputStream out)
    {
        boolean ret = false;
        try
        {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists())
            { // 文件存在时
                InputStream inStream = new FileInputStream(oldPath); // 读入原文件
                // Also closes the caller's stream on success. If reading fails, the caller's stream
                // is not closed.
                try
                {
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1)
                    {
                        bytesum += byteread; // 字节数 文件大小
                        System.out.println(bytesum);
                        out.write(buffer, 0, byteread);
                    }
                }
                finally
                {
                    FileUtils.closeQuietly(inStream);
                }
                out.close();
                ret = true;
            }

        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        return ret;
    }

    /**
     * Writes everything from in to a new file at retPath. If a file is already there it returns at
     * once, without reading or closing in, so the earlier content is kept.
     */
    public static void writeStreamToFile(InputStream in, String retPath)
    {
        File file = new File(retPath);
        if (file.isFile() && file.exists())
        {
            return;
        }
        FileOutputStream out = null;
        try
        {
            File parent = file.getParentFile();
            // A bare file name has a null parent; the resulting exception is caught and logged,
            // nothing is written, and in is still closed by finally.
            if (!parent.exists())
                parent.mkdirs();
            if (file.createNewFile())
            {
                out = new FileOutputStream(file);
                byte[] msg = new byte[8192];
                int len = 0;
                while ((len = in.read(msg)) != -1)
                {
                    out.write(msg, 0, len);
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.error(e);
            // Once writing has started, the partial file is removed so a later call does not find
            // it and skip the copy.
            if (out != null)
            {
                FileUtils.closeQuietly(out);
                file.delete();
            }
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception e)
                {
                    DebugLog.verbose(e);
                }
            }
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    DebugLog.verbose(e);
                }
            }
        }
    }

    /**
     * Deletes a file, or empties a directory depth first and then deletes it. Only the top-level
     * delete decides the result, so a child that cannot be removed shows up as the directory
     * delete failing; a path that does not exist returns false.
     */
    public static boolean deleteRecursively(File file)
    {
        if (file == null)
        {
            return false;
        }
        boolean deleted = true;
        if (file.isFile())
        {
            deleted = file.delete();
        }
        else if (file.isDirectory())
        {
            File[] files = file.listFiles();
            if (files != null)
            {
                for (int i = 0; i < files.length; i++)
                {
                    FileUtils.deleteRecursively(files[i]);
                }
            }
            deleted = file.delete();
        }
        else
        {
            deleted = false;
        }

        return deleted;
    }

    /**
     * Deletes what the filter accepts, descending only into directories whose filtered listing is
     * non-empty; a directory is tested against the filter itself only when that listing is empty
     * or null. Example: directory A holding only a.log, with a filter accepting .log files, loses
     * a.log and is kept. With several matches the result is that of the last one visited.
     */
    public static boolean deleteFiltered(File file, FileFilter filter)
    {
        if (file == null)
        {
            return false;
        }
        boolean deleted = false;
        if (file.isDirectory())
        {
            File[] files = file.listFiles(filter);
            if (files != null && files.length > 0)
            {
                for (File f : files)
                {
                    deleted = FileUtils.deleteFiltered(f, filter);
                }
            }
            else
            {
                boolean ok = filter.accept(file);
                if (ok)
                {
                    deleted = file.delete();
                }
                else
                {
                    deleted = false;
                }
            }
        }
        else if (file.isFile())
        {
            boolean ok = filter.accept(file);
            if (ok)
            {
                deleted = file.delete();
            }
            else
            {
                deleted = false;
            }
        }
        else
        {
            deleted = false;
        }
        return deleted;
    }

    // 先重命名再删除文件夹或者文件
    public static boolean deleteFileSafely(File file)
    {
        boolean ret = false;
        if (file != null)
        {
            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();
            File tmp = new File(tmpPath);
            file.renameTo(tmp);
            ret = tmp.delete();
        }
        return ret;
    }

    public static boolean deleteFileByPath(String filePath)
    {
        return deleteFileSafely(new File(filePath));
    }

    /**
     * Accepts null and catches any Throwable from close, including Errors, logging it through
     * DebugLog.
     */
    public static final void closeQuietly(Closeable closeable)
    {
        try
        {
            if (closeable != null)
                closeable.close();
        }
        catch (Throwable throwable)
        {
            DebugLog.error(throwable);
        }
    }

    /**
     * Writes json as UTF-8 bytes through writeStreamToFile; a null string does nothing, and an
     * existing file at retPath is kept as it is.
     */
    public static void writeStringToFile(String json, String retPath)
    {
        if (json != null)
        {
            InputStream input = null;
            try
            {
                input = new ByteArrayInputStream(json.getBytes("UTF-8"));
                FileUtils.writeStreamToFile(input, retPath);
                input.close();
            }
            catch (Throwable e)
            {
                DebugLog.error(e);
            }
            finally
            {
                FileUtils.closeQuietly(input);
            }
        }
    }
}
