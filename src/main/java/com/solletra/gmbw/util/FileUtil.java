/*
 * Small static helpers for files under the per-user gm folder and the app storage folder, plus
 * copying content Uris, log tags, two-decimal formatting and a one-second click throttle. The
 * per-user paths are built from external storage and the current SessionManager user id on each
 * call.
 */
package com.solletra.gmbw.util;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.solletra.gmbw.AppConfig;
import com.solletra.gmbw.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtil {

    protected static boolean enabled = true;
    protected static Application app = MyApplication.getInstance();


    public static boolean fileExists(String fileName) {
        // Resolves to gm/<userId>/<fileName> under external storage, matching where Downloader
        // saves files.
        String storage = android.os.Environment.getExternalStorageDirectory() + "/gm/" + SessionManager.getInstance().getUserId() + "/" + fileName;
        File file = new File(storage);
        if (!file.exists()) {
            return false;
        } else {
            return true;
        }
    }

    public static void deleteFile(String fileName) {
        String storage = android.os.Environment.getExternalStorageDirectory() + "/gm/" + SessionManager.getInstance().getUserId() + "/" + fileName;
        File file = new File(storage);
        // Folders with that name are left in place; only regular files are deleted.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
    }

    public static String getStorageDir() {
        String dir = "/" + MyApplication.packageName + "/";

        // Falls back to the app's own files directory when external storage is not mounted.
        String path = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() + dir :
                MyApplication.getInstance().getFilesDir().getAbsolutePath() + dir;
        File ret = new File(path);
        if (!ret.exists())
            ret.mkdirs();
        // The folder is created if missing; a failed mkdirs still returns the path.
        return ret.getPath();
    }

    public static boolean createDirectory(String destDirName) {
        File dir = new File(destDirName);
        // An existing folder counts as failure, so a true result means this call created it.
        if (dir.exists()) {
            System.out.println("创建目录" + destDirName + "失败，目标目录已经存在");
            return false;
        }

        // dir was built before this line, so the added separator changes only the logged text.
        if (!destDirName.endsWith(File.separator))
            destDirName = destDirName + File.separator;

        if (dir.mkdirs()) {
            System.out.println("创建目录" + destDirName + "成功！");
            return true;
        }

        System.out.println("创建目录" + destDirName + "失败！");
        return false;
    }

    /**
     * Copies what a content Uri (a picked file) holds into target; false when it cannot be read.
     */
    public static boolean copyToFile(Context context, Uri uri, File target) {
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String buildTag(Class clazz) {
        // The tag is AppConfig.PREFIX_FTB followed by the simple class name.
        return AppConfig.PREFIX_FTB + clazz.getSimpleName();
    }

    /**
     * Always two decimals with at least one integer digit: 3.14159 gives 3.14 and 0.5 gives 0.50,
     * using DecimalFormat's half-even rounding and the default locale's decimal sign.
     */
    public static String formatFloat(float num) {
        DecimalFormat myformat = new DecimalFormat();
        myformat.applyPattern("#0.00");
        return myformat.format(num);
    }

    /**
     * Holds the time of the last accepted click; rejected clicks do not update it.
     */
    private static long lastClickTime;

    /**
     * Accepts a click only a second or more after the last accepted one: with a click accepted at
     * 4000 ms, one at 4500 returns true and one at 5100 returns false. The first call is accepted
     * since lastClickTime starts at 0.
     */
    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        boolean timeD = (time - lastClickTime) >= 1000;
        if (timeD) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

}
