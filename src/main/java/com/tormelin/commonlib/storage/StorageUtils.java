/*
 * Maps app-relative paths to absolute paths under one base directory plus the app's folder name
 * held in AppContext. The base directory is the app's external Documents directory, or the data
 * directory as a fallback. initBaseDir fills the shared static baseDir once, and most methods call
 * it first, so callers need no set-up call. basePath and the cached root-dir name keep the folder
 * name as it was at their first use, so setSavePath should run before that. resolveStoragePath
 * builds every path. toAbsolutePath, getWritablePath and getOrCreatePath add existence and
 * writability checks on top of it, and toRelativePath reverses the mapping.
 */
package com.tormelin.commonlib.storage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.tormelin.commonlib.AppContext;
import com.tormelin.commonlib.utils.Logger;
import com.tormelin.commonlib.utils.FileLogger;
import com.tormelin.commonlib.utils.TestConfig;
import com.tormelin.net.utils.ExecutorHolder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

	/**
	 * %1$s takes the first format argument. For example, String.format(TEMP_FILE_FORMAT, "abc")
	 * gives "/temp/abc.dat".
	 */
	public static final String TEMP_FILE_FORMAT = "/temp/%1$s.dat";
	/**
	 * Evaluates to 20,971,520 bytes (20 MiB).
	 */
	public static final long FILE_SIZE_THRESHOLD = 20 * 1024 * 1024;
	/**
	 * Shared by all methods. An empty value tells initBaseDir that set-up has not run yet.
	 */
	public static String baseDir = "";
	/** 应用存储根目录（baseDir 加上应用目录名），initBaseDir 后有值 */
	public static String basePath = "";

	/**
	 * Joins baseDir, the folder name and relativePath, adding a "/" when relativePath lacks one.
	 * With baseDir "/x/Documents", folder "/MyApp" and "books", the result is
	 * "/x/Documents/MyApp/books". Existence is recorded at call time and nothing is created.
	 * relativePath must not be null.
	 */
	public static synchronized StoragePath resolveStoragePath(
			final String relativePath, long fileSize) {
		initBaseDir();
		String newPath = baseDir + getBaseDirName()
				+ (relativePath.startsWith("/") ? relativePath : ("/" + relativePath));
		boolean exist = true;
		File file = new File(newPath);
		if (!file.exists()) {
			exist = false;
		}
		return new StoragePath(newPath, exist);
	}

	public static synchronized String toAbsolutePath(
			final String relativePath) {
		// Returns "" here, not null, since null signals the failure cases below.
		if (relativePath == null || relativePath.equals("")) {
			return "";
		}
		String result = null;
		try {
			initBaseDir();
			// A path that is already absolute under baseDir and holds the folder name is returned
			// unchanged, so passing a result back in gives the same path. The match ignores case.
			if (relativePath.toLowerCase().startsWith(
                    baseDir.toLowerCase() + "/")
					&& relativePath.toLowerCase().indexOf(
							getRootDirName().toLowerCase() + "/") >= 0) {
				if (TestConfig.getInstance().isWriteLog()) {
					FileLogger.writeLog("getAbsolutePath:" + relativePath);
				}
				return relativePath;
			}
			StoragePath storagePath = resolveStoragePath(relativePath, 0);
			// isWritable needs the file to have existed when it was resolved, so a file not yet
			// created goes to the else branch.
			if (storagePath.isWritable()) {
				result = storagePath.getAbsolutePath();
			} else {
				// An absolute path under baseDir that failed the checks above is returned as
				// given. Any other input leaves result null. A missing "books/a.txt", for example,
				// returns null.
				if (relativePath.toLowerCase().startsWith(
                        baseDir.toLowerCase() + "/")) {
					if (TestConfig.getInstance().isWriteLog()) {
						FileLogger.writeLog("getAbsolutePath:" + relativePath);
					}
					return relativePath;
				}
			}
		} catch (Exception e) {
			return null;
		}
		if (TestConfig.getInstance().isWriteLog()) {
			FileLogger.writeLog("getAbsolutePath:" + result);
		}
		return result;
	}

	/**
	 * 获取完整可读路径
	 */
	public static String getReadablePath(String path, long size) {
		// The resolved path is returned whether or not the file exists. getWritablePath is used
		// only if that path comes back empty.
		String relPath = toRelativePath(path);
		StoragePath spath = resolveStoragePath(relPath, size);
		if (!TextUtils.isEmpty(spath.getAbsolutePath())) {
			return spath.getAbsolutePath();
		}
		return getWritablePath(relPath);
	}

	/***
	 * 获取完整可写路径
	 */
	public static synchronized String getWritablePath(String path) {
		if (path == null) {
			return null;
		}
		initBaseDir();
		if (path.toLowerCase().startsWith(baseDir.toLowerCase() + "/")
				&& path.toLowerCase().indexOf(
						getRootDirName().toLowerCase() + "/") >= 0) {
			return path;
		}
		String newPath = toAbsolutePath(path);

		// A null from toAbsolutePath, meaning a missing file or an exception, is rebuilt under the
		// app folder, which createDefaultDir makes if absent.
		if (newPath == null) {
			newPath = createDefaultDir() + (path.startsWith("/") ? path : ("/" + path));
		}
		File file = new File(newPath);
		// canWrite is false for a file that does not exist. A path to a new file therefore falls
		// through to the default storage path, a separator and the original path.
		if (file.canWrite()) {
			return newPath;
		} else {
			return getDefaultStorage().getPath() + File.separator + path;
		}
	}

	/**
	 * 转换成绝对路径
	 * 
	 */
	public static synchronized String getOrCreatePath(String relativePath) {
		StoragePath storagePath = resolveStoragePath(relativePath, 0);
		String newPath = storagePath.getPath();
		// A missing path is created only when baseDir exists and is writable. Otherwise the
		// uncreated path is returned. mkdirs makes every segment a directory, so "cache/img"
		// yields a folder named img.
		if (!storagePath.exists()) {
			initBaseDir();
			File baseFile = new File(baseDir);
			if (baseFile.exists() && baseFile.canWrite()) {
				newPath = baseDir + getBaseDirName()
						+ (relativePath.startsWith("/") ? relativePath : ("/" + relativePath));
				new File(newPath).mkdirs();
			}
		}
		return newPath;
	}

	public static String getCleanUpAction() {
		// Computed from the package name on first use and cached in AppContext. For example,
		// "com.example.app" gives "com.example.app.broadcast.startCleanUp".
		if (TextUtils.isEmpty(AppContext.getBroadcastStartCleanup())) {
			AppContext.setBroadcastStartCleanup(getPackageName()
					+ ".broadcast.startCleanUp");
		}
		return AppContext.getBroadcastStartCleanup();
	}

	public static synchronized StoragePath getDefaultStorage() {
		initBaseDir();
		// Returns the app folder itself, with its existence checked now. Nothing is created,
		// unlike createDefaultDir.
		String newPath = baseDir+ getBaseDirName();
		boolean exist = true;
		File file = new File(newPath);
		if (!file.exists()) {
			exist = false;
		}
		return new StoragePath(newPath, exist);
	}

	public static synchronized String createDefaultDir() {
		initBaseDir();
		File storageDir;
		storageDir = new File(baseDir + getBaseDirName());
		// The mkdirs result is not checked, so the path is returned even if creation failed.
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		return baseDir + getBaseDirName();
	}

	public static String getSubDirName() {
		if (TextUtils.isEmpty(AppContext.getMemoryRootPath())) {
			AppContext.setMemoryRootPath("" + getBaseDirName());
		}
		return AppContext.getMemoryRootPath();
	}

	public static String[] listWritableVolumes(Context mContext) {
		String[] res = null;
		StorageManager storageManager = (StorageManager) mContext
				.getSystemService(Context.STORAGE_SERVICE);
		try {
			// getVolumePaths is looked up by reflection. If reflection fails, the error is logged
			// and null is returned. Kept volumes are existing directories whose listing is
			// non-null, in their original order.
			Method getVolumePathsMethod = StorageManager.class.getMethod(
					"getVolumePaths", new Class[] {});
			res = (String[]) getVolumePathsMethod.invoke(storageManager,
					new Object[] {});
			List<String> set = new ArrayList<String>(res.length);
			for (String volumePath : res) {
				File path = new File(volumePath);
				if (path.exists() && path.isDirectory()) {
					if (path.list() != null) {
						set.add(volumePath);
					}
				}
			}
			res = new String[set.size()];
			for (int i = 0; i < res.length; ++i) {
				res[i] = set.get(i);
			}
		} catch (NoSuchMethodException nsme) {
			Logger.logException(nsme);
		} catch (InvocationTargetException ite) {
			Logger.logException(ite);
		} catch (IllegalAccessException iae) {
			Logger.logException(iae);
		}
		return res;
	}

	public static String getPackageName() {
		return AppContext.getPackageName();
	}

	public static synchronized String toRelativePath(String path) {
		if (path == null || path.length() == 0) {
			return "";
		}
		initBaseDir();
		// With baseDir "/x/Documents" and folder "MyApp", "/x/Documents/MyApp/books/a.txt" yields
		// "/books/a.txt". The cut starts after the first "/myapp", found without regard to case.
		if (path.toLowerCase().startsWith(baseDir.toLowerCase() + "/")
				&& path.toLowerCase().indexOf(
						getRootDirName().toLowerCase() + "/") >= 0) {
			StringBuilder buf = new StringBuilder(path);
			return buf.subSequence(
					path.toLowerCase().indexOf(
							"/" + getRootDirName().toLowerCase())
							+ ("/" + getRootDirName()).length(), buf.length())
					.toString();
		}
		return path;
	}

	public static String getRootDirName() {
		// Strips one leading separator, so "/MyApp" becomes "MyApp". Once cached, later
		// setSavePath calls do not change it.
		if (TextUtils.isEmpty(AppContext.getRelativePathHead())) {
			String path = getBaseDirName();
			AppContext.setRelativePathHead(path.startsWith(File.separator) ?
					path.substring(1) : path);
		}
		return AppContext.getRelativePathHead();
	}

	@SuppressWarnings("unused")
	private static long getAvailableSpace() {
		try {
			
			initBaseDir();
			
			StatFs stat = new StatFs(baseDir);
			
			long availableBlocks = stat.getAvailableBlocks();
			long blockSize = stat.getBlockSize();
			// Returns available blocks times block size, multiplied as longs. The catch returns 0
			// when baseDir cannot be queried.
			return availableBlocks * blockSize;
		} catch (Exception e) {
			Logger.logException(e);
		}
		return 0;
	}

	public static String getBaseDirName() {
		return AppContext.getShelfRootPath();
	}

	public static synchronized boolean isExternalStorageMounted(Context mContext) {
        String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so read-only media returns false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	public static void preloadBaseDir() {

		// Runs the first initBaseDir on a background executor, so a later call only sees a
		// non-empty baseDir.
		ExecutorHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				initBaseDir();
			}
		});
	}

	public static void initBaseDir() {

		if (TextUtils.isEmpty(baseDir)) {
			try {
				// getExternalFilesDir may return null. The getAbsolutePath call then throws, and
				// the catch falls back to the data directory.
				File exernalFilesDir = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
				baseDir = exernalFilesDir.getAbsolutePath();

			} catch (Exception e) {
				Logger.logException(e);

				baseDir = Environment.getDataDirectory().getAbsolutePath();

			}
			// basePath is computed only here, from the folder name current at this moment.
			basePath = baseDir + getBaseDirName();

		}

	}
	
	public static synchronized boolean isBaseDirWritable() {
		initBaseDir();
		// Checks the app folder, not baseDir. The result is false when the folder does not exist.
		return new File(baseDir + getBaseDirName()).canWrite();
	}

	public static synchronized boolean isFileWritable(String localFilePath) {
		if (TextUtils.isEmpty(localFilePath)) {
			return false;
		}
		File file = new File(localFilePath);
		return file.exists() && file.canWrite();
	}

	public static synchronized boolean canWriteRelative(String relativePath) {
		StoragePath storagePath = resolveStoragePath(relativePath, 0);
		return storagePath.isWritable();
	}

	/**
	 * 设置系统的广播 每天清除限定的文件
	 * 
	 */
	public static synchronized void scheduleCleanUp(Context mContext) {
		// 每隔1天获取alarm
		AlarmManager alarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		// 创建一个空intent
		Intent intent = new Intent();
		// 设置intent的Action属性(我们自定义的一个String 值)
		intent.setAction(getCleanUpAction());
		// ELAPSED_REALTIME counts from boot, so the first trigger is 600,000 ms (10 minutes) after
		// boot, then daily. A trigger already in the past fires promptly. Being non-wakeup, the
		// alarm waits for the device to be awake. FLAG_CANCEL_CURRENT replaces any earlier
		// PendingIntent for this action, so repeated calls do not stack.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				600000L,
				AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(mContext,
						0, intent, PendingIntent.FLAG_CANCEL_CURRENT
								| PendingIntent.FLAG_IMMUTABLE));
	}

	public static void setPackageName(String manifestPackageName) {
		// Empty names are ignored, so the stored package name stays as it was.
		if (!TextUtils.isEmpty(manifestPackageName)) {
			AppContext.setPackageName(manifestPackageName);
		}
	}

	public static void setSavePath(String srPath) {
		if(!TextUtils.isEmpty(srPath)){
			String slash = File.separator;
			// Adds a leading separator so that baseDir plus the name forms a path: "MyApp" becomes
			// "/MyApp".
			AppContext.setShelfRootPath(srPath.startsWith(slash) ? srPath : slash + srPath);
		}
	}

	// 以下为调用处使用的同义名字

	public static void init() {
		initBaseDir();
	}

	public static StoragePath getInstance() {
		return getDefaultStorage();
	}

	public static StoragePath getStorageDir() {
		return getDefaultStorage();
	}

	public static StoragePath getStorage() {
		return getDefaultStorage();
	}

	public static StoragePath rootStorage() {
		return getDefaultStorage();
	}

	public static String getRootDir() {
		// Unlike the getStorage aliases, this creates the app folder.
		return createDefaultDir();
	}

	public static String resolvePath(String relativePath) {
		return getWritablePath(relativePath);
	}

	public static String getFilePath(String relativePath) {
		return getWritablePath(relativePath);
	}

	public static String getAbsolutePath(String relativePath) {
		return toAbsolutePath(relativePath);
	}

	public static String getPath(String relativePath) {
		return toAbsolutePath(relativePath);
	}

	public static String getTempFilePath(String relativePath) {
		return toAbsolutePath(relativePath);
	}

	public static String getTempPath(String relativePath) {
		return toAbsolutePath(relativePath);
	}

	/**
	 * 存储根目录下的子目录，不存在时创建
	 */
	public static String dirFor(String relativePath) {
		return getOrCreatePath(relativePath);
	}

	public static String getDirectory(String relativePath) {
		return getOrCreatePath(relativePath);
	}

	public static String getStoragePath(String relativePath) {
		return getOrCreatePath(relativePath);
	}

	public static StoragePath getWritableEntry(String relativePath, long fileSize) {
		return resolveStoragePath(relativePath, fileSize);
	}

	public static StoragePath locateFile(String relativePath, long fileSize) {
		return resolveStoragePath(relativePath, fileSize);
	}

	public static StoragePath getFile(String relativePath, long fileSize) {
		return resolveStoragePath(relativePath, fileSize);
	}

	public static String toAbsolutePathLimited(String path, long size) {
		return getReadablePath(path, size);
	}

	public static String getLimitedPath(String path, long size) {
		return getReadablePath(path, size);
	}

	public static String getRelativePath(String path) {
		return toRelativePath(path);
	}

	public static boolean exists(String relativePath) {
		// A null or empty relativePath gives "", and a failed lookup gives null. Both return
		// false.
		String path = toAbsolutePath(relativePath);
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}
}
