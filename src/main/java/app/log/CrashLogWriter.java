/*
 * Appends stack traces to a text file in an "apptest" folder under the storage root from
 * StorageUtils. Before each write the file is deleted once it exceeds 240000 bytes, so the log
 * restarts rather than growing without bound.
 */
package app.log;

import com.tormelin.commonlib.storage.StorageUtils;
import com.tormelin.commonlib.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class CrashLogWriter {
    private static final String logDirName = "apptest/";
    private static final String logFileName = "log.txt";
    private static final int maxLogSize = 240000;

    private static File getLogFile() {
        File dir = new File(StorageUtils.getInstance().getRootPath(), logDirName);

        if (!dir.exists()) {
            // mkdir creates only this last folder, so if the storage root itself is missing no
            // file is returned and nothing is written.
            if (!dir.mkdir()) {
                return null;
            }
        }

        File file = new File(dir, logFileName);
        if (file.exists() && file.length() > maxLogSize) {
            file.delete();
        }

        return file;
    }

    public static void writeLog(String logString) {
    }

    public static void writeStackTrace(Throwable e) {
        File f = getLogFile();

        if (f != null) {
            try {
                PrintStream pStream = new PrintStream(new FileOutputStream(f, true));
                e.printStackTrace(pStream);
                pStream.print('\n');
                pStream.close();
            } catch (Throwable err) {
                Logger.logException(err);
            }
        }
    }
}
