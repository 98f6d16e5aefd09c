/*
 * Stores string key-value pairs in one properties file kept in two places, the app's internal
 * files directory and a per-package folder on external storage. Each save loads, updates and
 * rewrites both copies. A read tries the internal copy, then the external one, then the caller's
 * default. Both locations come from AppConfig's context. Small helpers also read a whole text
 * file, an asset as a UTF-8 string, or any stream into a byte array.
 */
package com.quavoto.plugin.helper;

import android.content.Context;
import android.os.Environment;

import com.quavoto.plugin.util.LogHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.util.Properties;

public class DataFileUtil {

    /**
     * Sentinel passed as the default to each per-directory read, so a missing key can be told
     * apart from a stored value that happens to equal the caller's default.
     */
    private static final String NOT_FOUND = "***#***";

    /**
     * External copy is written first, then internal; each write catches its own errors, so a
     * failure in one still lets the other go ahead.
     */
    public static void saveToFile(String key, String value) {
        saveToFile(getExternalDataDir(), key, value);
        saveToFile(getInternalDataDir(), key, value);
    }

    /**
     * Lookup order is internal, external, caller default. For example, a key present only in the
     * external file gives the sentinel on the first read and the stored value on the second.
     */
    public static String readFromFile(String key, String defaultVal) {
        String value = readFromFile(getInternalDataDir(), key, NOT_FOUND);
        if (NOT_FOUND.equals(value)) {
            value = readFromFile(getExternalDataDir(), key, NOT_FOUND);
        }
        if (NOT_FOUND.equals(value)) {
            value = defaultVal;
        }
        return value;
    }

    /**
     * Any failure, such as the file not existing yet, returns defVal, which lets the caller move
     * on to the next location.
     */
    private static String readFromFile(File dir, String key, String defVal) {
        try {
            Properties p = new Properties();
            FileInputStream fis = new FileInputStream(new File(dir, getSaveFile()));
            p.load(fis);
            fis.close();
            return p.getProperty(key, defVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defVal;
    }

    /**
     * Read-modify-write: the existing entries are loaded first so setProperty replaces just this
     * key, then store rewrites the whole file; creating an empty file beforehand lets the first
     * load succeed.
     */
    private static void saveToFile(File dir, String key, String value) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File saveFile = new File(dir, getSaveFile());
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            Properties p = new Properties();
            FileInputStream fis = new FileInputStream(saveFile);
            p.load(fis);
            fis.close();
            p.setProperty(key, value);
            FileOutputStream fos = new FileOutputStream(saveFile);
            p.store(fos, null);
            fos.close();
        } catch (Exception e) {
            LogHelper.printE("saveFile ex:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private static File getInternalDataDir() {
        Context context = AppConfig.getContext();
        if (context == null) {
            return null;
        }
        return context.getFilesDir();
    }

    private static File getExternalDataDir() {
        Context context = AppConfig.getContext();
        if (context == null) {
            return null;
        }
        // Folder on shared external storage named after the package, so each app using this helper
        // gets its own copy.
        String dirName = "/tomato/" + context.getPackageName();
        return new File(Environment.getExternalStorageDirectory(), dirName);
    }

    /**
     * Same file name in both directories, so the two copies mirror each other.
     */
    private static String getSaveFile() {
        return "user_files";
    }

    /**
     * Lines are joined with no separator, so a file holding "a" and "b" on two lines gives "ab";
     * on any error the result stays "" or whatever was built before assignment.
     */
    public static String readFile(File file) {

        String data = "";

        FileReader fr = null;
        BufferedReader reader = null;

        try {
            fr = new FileReader(file);
            reader = new BufferedReader(fr);

            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            data = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Each stream is closed in its own try, so a failure closing the reader doesn't skip
            // closing fr.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * Reads a file packaged in the APK's assets; returns null if it can't be opened or decoded.
     */
    public static String readToString(Context context, String filePath) {
        try {
            byte[] data = read(context.getAssets().open(filePath));
            return new String(data, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the input is closed only on the success
     * path, and null is returned on any error.
     */
    public static byte[] read(InputStream input) {
        byte[] rval = null;
        try {
            ByteArrayOutputStream byteArr = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            int len;
            while ((len = input.read(cache)) != -1) {
                byteArr.write(cache, 0, len);
            }
            rval = byteArr.toByteArray();
            byteArr.flush();
            byteArr.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rval;
    }

}
