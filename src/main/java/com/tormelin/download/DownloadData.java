/*
 * Describes one download task: IDs, display name, source and redirect URLs, local path, resource
 * type plus a supplementary flag, and progress, state, install and mode values. It can cross a
 * process boundary as a Parcelable and also acts as its own Binder. writeToParcel and
 * readFromParcel move a fixed list of sixteen values in one shared order. isGame, gamePackage,
 * keepOriginPath, isShowToast and totalsize are not parcelled, so a copy built from a Parcel gets
 * their initial values: 0, "", false, true and null. Static helpers build a path under external
 * storage and test EPUB bits of the flag.
 */
package com.tormelin.download;

import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

/**
 * 下载任务的数据
 */
public class DownloadData extends Binder implements Parcelable, IDownloadData {
    /**
     * Values for the type field; no constant here uses 7.
     */
    public static final int RESOURCE_TYPE_UNKNOW = 0;

    public static final int RESOURCE_TYPE_SOFTWARE = 1;

    public static final int RESOURCE_TYPE_THEME = 2;

    public static final int RESOURCE_TYPE_RING = 3;

    public static final int RESOURCE_TYPE_WALLPAPER = 4;

    public static final int RESOURCE_TYPE_NOVEL = 5;

    public static final int RESOURCE_TYPE_NOVEL_RO_CHAPTER = 6;
    /**
     * 通过资源类型区分，避免和其他类型编号混淆
     */
    public static final int RESOURCE_TYPE_MESSAGE = 8;
    /**
     * 电子书类型
     */
    public static final int RESOURCE_TYPE_BOOK = 9;
    /**
     * 卡通形象类型
     */
    public static final int RESOURCE_TYPE_CARTOON = 10;
    /**
     * 新闻资讯类型
     */
    public static final int RESOURCE_TYPE_NEWS = 11;
    /**
     * 字体类型
     */
    public static final int RESOURCE_TYPE_TYPEFACE = 12;
    /**
     * 摇一摇类型
     */
    public static final int RESOURCE_TYPE_SHAKESHARE = 13;
    /**
     * 插件类型
     */
    public static final int RESOURCE_TYPE_PLUGIN = 14;

    /**
     * 应用宝类型
     */
    public static final int RESOURCE_TYPE_THIRD_SOFTWARE = 15;
    /**
     * 其他第三方插件类型
     */
    public static final int RESOURCE_TYPE_THIRD_PLUG = 16;
    /**
     * 讯飞下载类型
     */
    public static final int RESOURCE_TYPE_THIRD_SOFTWARE_XUNFEI = 17;
    /**
     * 第三方游戏中心
     */
    public static final int RESOURCE_TYPE_THIRD_SOFTWARE_GAME = 18;
    /**
     * 章节阅读语音
     */
    public static final int RESOURCE_TYPE_CHAPTER_VOICE = 19;

    /**
     * Type-name text paired with RESOURCE_TYPE_CHAPTER_VOICE.
     */
    public static final String RESOURCE_TYPE_NAME_CHAPTER_VOICE = "download/章节阅读音频文件";

    /**
     * 微客户端
     */
    public static final int RESOURCE_TYPE_MICRO_CLIENT = 20;

    /**
     * 下载功能模式。支持批量下载和默认模式
     */
    public static final int MODE_DEFAULT = 0;

    /**
     * The other value accepted by the mode field besides MODE_DEFAULT.
     */
    public static final int MODE_BATCH = 1;

    /**
     * 不执行任何操作。可能需要检测是否已Install等。
     */
    public static final int STATE_SOFTWARE_DO_NOTHING = 0;
    /**
     * 已下载完毕，需要安装
     */
    public static final int STATE_SOFTWARE_INSTALL_NOW = 1;
    /**
     * 用于分离下载完成后应当做什么操作
     */
    private int installState = DownloadData.STATE_SOFTWARE_DO_NOTHING;

    /**
     * 下载功能模式
     * 0：默认模式
     * 1: 批量下载
     */
    private int mode = MODE_DEFAULT;
    /**
     * 处理签名流程
     * */
    private int isGame = 0;
    /**
     * 处理签名和提权流程
     */
    private String gamePackage = "";
    /**
     * 提交游戏的接口
     */
    public void sendGameData(String gamepackage, String game_id,
                             String period_id) {
    }

    /**
     * 下载完成后调用
     */
    public void downloadFinish() {
    }

    /**
     * 下载完成后，当前下载项在数据库中的状态
     */
    private int downloadState = -1;

    /**
     * Stays -1 until something sets it; it is parcelled, so the value survives a trip across
     * processes.
     */
    @Override
    public int getDownloadState() {
        return downloadState;
    }

    @Override
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * 书籍id
     */
    private String bookId = null;

    /**
     * 下载选择的文件id
     */
    private String id = "";

    /**
     * 下载选择的文件名称
     */
    private String name = "";

    /**
     * 下载选择的文件大小
     */
    private String size = "";

    /**
     * 下载路径
     */
    private String downloadUrl = "";

    /**
     * 最终真实服务器地址
     */
    private String redirectionUrl = "";

    /**
     * 下载文件存储本地的路径
     */
    private String path = "";

    /**
     * 下载文件类型
     * 1：软件
     * 2：主题
     * 3：彩铃
     * 4：壁纸
     * 5：小说
     * 6：小说逐章下载
     * 8：资讯
     */
    private int type;

    /**
     * 文件下载完成后，是否要弹出“下载完成”的Toast，默认是弹出的
     */
    private boolean isShowToast = true;

    /**
     * 设定下载类型名
     */
    private String typeName;

    /**
     * Compared against the RESOURCE_TYPE constants, for example by isNeedTipFileExists.
     */
    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * 进度条百分比
     */
    private int process;

    /**
     * 进度条具体大小
     */
    private String currentSize = "";

    /**
     * 更新时，文件总大小
     */
    private String totalsize;

    /**
     * Marked final so subclasses cannot change how the session id, which a DownloadClient call
     * carries as iSessionID, is read or stored.
     */
    @Override
    final public int getDownloadSessionId() {
        return downloadSessionId;
    }

    @Override
    final public void setDownloadSessionId(int downloadSessionId) {
        this.downloadSessionId = downloadSessionId;
    }

    /**
     * -1 until assigned; it is the first value written to and read from a Parcel.
     */
    private int downloadSessionId = -1;

    public boolean isKeepOriginPath() {
        return keepOriginPath;
    }

    public void setKeepOriginPath(boolean keepOriginPath) {
        this.keepOriginPath = keepOriginPath;
    }

    @Override
    public String getBookId() {
        return bookId;
    }

    @Override
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getSize() {
        return size;
    }

    @Override
    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String getCurrentSize() {
        return currentSize;
    }

    @Override
    public void setCurrentSize(String currentSize) {
        this.currentSize = currentSize;
    }

    /**
     * Not included in the parcel, so an unparcelled copy always has null here.
     */
    public String getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(String totalsize) {
        this.totalsize = totalsize;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    @Override
    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int getProcess() {
        return process;
    }

    @Override
    public void setProcess(int process) {
        this.process = process;
    }

    public boolean isShowToast() {
        return isShowToast;
    }

    public void setShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    /**
     * 判断是否需要文件已存在的提醒
     */
    public boolean isNeedTipFileExists() {
        // Only RESOURCE_TYPE_MICRO_CLIENT returns false; every other type, unknown ones included,
        // asks for the reminder.
        switch (getType()) {
            case RESOURCE_TYPE_MICRO_CLIENT:
                return false;
            default:
                return true;
        }
    }

    /**
     * Keeps all field initializers: empty strings, type 0, state -1, session id -1.
     */
    public DownloadData() {
    }

    /**
     * Field initializers run first, then readFromParcel overwrites the parcelled fields; the
     * unparcelled ones keep their defaults.
     */
    public DownloadData(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here is the wire format; readFromParcel must read the same sixteen values in
        // the same sequence, or every later field shifts.
        parcel.writeInt(downloadSessionId);
        parcel.writeInt(type);
        parcel.writeString(typeName);
        parcel.writeString(bookId);
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(size);
        parcel.writeString(downloadUrl);
        parcel.writeString(redirectionUrl);
        parcel.writeString(path);
        parcel.writeInt(downloadState);
        parcel.writeString(currentSize);
        parcel.writeInt(process);
        parcel.writeInt(installState);
        parcel.writeInt(mode);
        parcel.writeInt(flag);
    }

    /**
     * Required by Parcelable; Parcel.readParcelable and typed list readers use it to rebuild
     * instances.
     */
    public static final Parcelable.Creator<DownloadData> CREATOR =
            new Creator<DownloadData>() {
                @Override
                public DownloadData createFromParcel(Parcel in) {
                    return new DownloadData(in);
                }

                @Override
                public DownloadData[] newArray(int size) {
                    return new DownloadData[size];
                }
            };

    /**
     * Strings come back exactly as written, so a field that was null when written is null here,
     * not "".
     */
    public void readFromParcel(Parcel parcel) {
        downloadSessionId = parcel.readInt();
        type = parcel.readInt();
        typeName = parcel.readString();
        bookId = parcel.readString();
        id = parcel.readString();
        name = parcel.readString();
        size = parcel.readString();
        downloadUrl = parcel.readString();
        redirectionUrl = parcel.readString();
        path = parcel.readString();
        downloadState = parcel.readInt();
        currentSize = parcel.readString();
        process = parcel.readInt();
        installState = parcel.readInt();
        mode = parcel.readInt();
        flag = parcel.readInt();
    }

    @Override
    public int getInstallState() {
        return installState;
    }

    @Override
    public void setInstallState(int installState) {
        this.installState = installState;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getIsGame() {
        return isGame;
    }

    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    public String getGamePackage() {
        return gamePackage;
    }

    public void setGamePackage(String gamePackage) {
        this.gamePackage = gamePackage;
    }

    /**
     * 根据给定的信息，准备一个新的存储路径（外部存储根目录下）
     *
     * @param filename 为空时以当前时间戳作为文件名
     * @param fileType 文件类型，目前未使用
     */
    public static String prepareFilePath(String filename, int fileType) {
        // Builds external storage root plus separator plus name: name "a.apk" gives
        // "<root>/a.apk". A null or empty name becomes the current time in milliseconds. fileType
        // is not read, and nothing is created on disk.
        String divisor = File.separator;
        StringBuffer sBuffer = new StringBuffer().append(Environment
                .getExternalStorageDirectory().toString() + divisor);
        if (TextUtils.isEmpty(filename)) {
            filename = System.currentTimeMillis() + "";
        }
        return sBuffer.append(filename).toString();
    }

    /**
     * 根据实例里设定的fileName和fileType来准备一个存储文件用的路径
     * {@link DownloadData#prepareFilePath(String, int)}
     */
    public String prepareFilePath() {
        // Uses the task's name, so an empty name falls back to a timestamp file name.
        return prepareFilePath(this.getName(), this.getType());
    }

    /**
     * Always returns 0.
     */
    public static int getResourceTypeUnknow() {
        return RESOURCE_TYPE_UNKNOW;
    }

    /**
     * Every EPUB sub-flag includes EPUB_FLAG, so the is-checks need both bits. With flag
     * 0x10000010 (EPUB_CHAPTER_FLAG), isEpubBook and isEpubChapter are true. isEpubRead is false
     * because 0x10000010 & 0x10000001 is 0x10000000. A bare 0x10 makes every EPUB check false.
     */
    public static final int EPUB_FLAG = 0x10000000;
    public static final int EPUB_READ_FLAG = EPUB_FLAG | 0x1;
    public static final int EPUB_CHAPTER_FLAG = EPUB_FLAG | 0x10;
    public static final int EPUB_FULL_FLAG = EPUB_FLAG | 0x100;
    private boolean keepOriginPath = false;

    /**
     * Parcelled last, after mode.
     */
    private int flag = 0; //作为类型的补充，区分不同类型的文件

    public boolean isEpubBook() {
        return (flag & EPUB_FLAG) != 0;
    }

    public boolean isEpubRead() {
        return (flag & EPUB_READ_FLAG) == EPUB_READ_FLAG;
    }

    public boolean isEpubChapter() { // 逐章下载
        return (flag & EPUB_CHAPTER_FLAG) == EPUB_CHAPTER_FLAG;
    }

    public boolean isEpubFullBook() { // 整本下载
        return (flag & EPUB_FULL_FLAG) == EPUB_FULL_FLAG;
    }

    /**
     * Replaces the whole value rather than adding bits, so setting a sub-flag clears any bits set
     * before.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public IBinder asBinder() {
        // The object is its own Binder, so it can be passed as an IBinder without a wrapper.
        return this;
    }
}
