/*
 * Holds, as one lazily created instance, the external data the logging system needs: a
 * host-supplied SystemProxy giving device and app details plus a Context, a LogConfig, and the
 * folder name logs are stored under. The path getters join a directory from the proxy's Context
 * with that folder name, so setSystemProxy must be called before either path getter. Two shared
 * static executors each run their tasks on one background thread, so network tasks run one at a
 * time in submission order, and file tasks do the same.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.text.TextUtils;

import cn.uc.paysdk.log.codec.M9LogEncoder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 单例类，用来存放日志系统所有需要的外部数据
 */
public class LogContext {

    /** m9日志编码器 */
    public static final LogEncoder M9_LOG_ENCODER = new M9LogEncoder();

    /** 默认存放日志的文件夹名 */
    public static final String SHELL_LOGS_FOLDER_NAME = "shell_logs";

    /** 网络任务使用的单线程执行器 */
    public static final Executor NETWORK_EXECUTOR =
            Executors.newSingleThreadExecutor();

    /** 文件任务使用的单线程执行器 */
    public static final Executor FILE_EXECUTOR =
            Executors.newSingleThreadExecutor();

    // 用来判断日志是否上传成功
    public static boolean sIsUploadSuccess = false;

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private LogContext() {
    }

    static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, so INSTANCE is built
         * then, and JVM class initialisation makes that creation happen once even across threads.
         */
        private static final LogContext INSTANCE = new LogContext();

        private InstanceHolder() {
        }
    }

    /**
     * 工作上下文数据获得入口
     *
     * @return 工作上下文
     */
    public static final LogContext getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LogConfig config;

    private SystemProxy systemProxy;

    /**
     * Starts as SHELL_LOGS_FOLDER_NAME and changes only through setLogFolderName.
     */
    private String logFolderName = SHELL_LOGS_FOLDER_NAME;

    /**
     * 设置日志存放的文件夹名称，为空时保持原值
     *
     * @param newLogFolderName 新的文件夹名称
     */
    public void setLogFolderName(String newLogFolderName) {
        // Null or zero-length names are ignored, so the folder name never becomes blank.
        if (!TextUtils.isEmpty(newLogFolderName))
            logFolderName = newLogFolderName;
    }

    /**
     * 获得日志存放的外存路径,形如：..\files\shell_logs
     *
     * @return 外存路径
     */
    public String getExternalLogPath() {
        Context context = systemProxy.getContext();
        // getExternalFilesDir returns null when shared storage is unavailable, and the method then
        // returns null instead of a path, which callers must handle.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }
        return dir.getAbsolutePath() + File.separator + logFolderName;
    }

    /**
     * 获得日志存放的内存路径,形如：data\data....\shell_logs
     *
     * @return 内存路径
     */
    public String getInternalLogPath() {
        Context context = systemProxy.getContext();
        // Same join as getExternalLogPath, but under the app's private files directory, e.g. a
        // files dir of /data/data/pkg/files gives /data/data/pkg/files/shell_logs by default.
        File dir = context.getFilesDir();
        if (dir == null) {
            return null;
        }
        return dir.getAbsolutePath() + File.separator + logFolderName;
    }

    public SystemProxy getSystemProxy() {
        return this.systemProxy;
    }

    public void setSystemProxy(SystemProxy proxy) {
        this.systemProxy = proxy;
    }

    /**
     * Implemented by the host to supply device, user, order and timing values, plus the Context
     * whose directories the path getters use.
     */
    public interface SystemProxy {
        String getSdkVersion();

        String getImsi();

        String getImei();

        String getAppId();

        String getChannel();

        String getUserId();

        String getDeviceId();

        String getPackageName();

        String getOsVersion();

        String getAppName();

        String getDeviceModel();

        String getRegion();

        String getLanguage();

        String getNetworkType();

        String getAppKey();

        long getElapsedTime();

        long getTimestamp();

        String getAppVersion();

        Context getContext();

        String getToken();

        String getOrderId();

        String getMacAddress();
    }

    public LogConfig getConfig() {
        return this.config;
    }

    public void setLogConfig(LogConfig config) {
        this.config = config;
    }

}
