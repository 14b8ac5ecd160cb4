/*
 * Reads SDK configuration text from two places: the first entry in the installed APK whose path
 * starts with META-INF/ plus a given name, Base64-decoded to a UTF-8 string, and a named file in
 * the app's assets read as UTF-8. Both methods need AppUtils to already hold a context. Exceptions
 * are logged and turn into a null result rather than being thrown.
 */
package com.brireren.sdk.config;

import android.content.pm.ApplicationInfo;
import android.util.Base64;

import com.brireren.sdk.utils.AppUtils;
import com.brireren.sdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解析META INFO 获取配置信息
 */
public class MetaConfig {
    /**
     * 获取META-INFO文件信息（Base64解码后的内容）
     */
    public static String getMetaConfig(String name) {
        String result = null;

        ZipFile zipfile = null;
        InputStream is = null;
        try {

            // Matching is by prefix, so the name cfg also matches META-INF/cfg.txt, and the break
            // below means the first match in the archive's entry order wins.
            String path = "META-INF/" + name;
            ApplicationInfo appInfo = AppUtils.getContext().getApplicationInfo();
            String sourceDir = appInfo.sourceDir;
            // sourceDir is the file path of the installed APK, opened here as an ordinary zip
            // archive.
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(path)) {
                    is = zipfile.getInputStream(entry);
                    byte[] buffer = new byte[1024];
                    StringBuilder sb = new StringBuilder();
                    int len = -1;
                    while ((len = is.read(buffer)) != -1) {
                        sb.append(new String(buffer, 0, len));
                    }
                    is.close();
                   String str= sb.toString();

                    // Base64.DEFAULT tolerates line breaks in the stored text; malformed Base64
                    // throws, is caught below and leaves result null.
                    byte[] strByte= Base64.decode(str.getBytes(),Base64.DEFAULT);

                    result = new String(strByte, "UTF8");
                    break;

                }
            }
            zipfile.close();
        } catch (Exception e) {
            LogUtils.e("MetaConfig date error: " + e.getMessage());
        } finally {
            // The finally block closes the archive and the stream again, so both are released even
            // when an exception skipped the closes above.
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                LogUtils.e("MetaConfig date IOError: " + e.getMessage());
            }
        }
        // Null when no entry matched the prefix or when reading or decoding failed.
        return result;
    }

    /**
     * 获取assets中文件内容
     */
    public static String getConfigContent(String name){
        String result = null;
        InputStream is = null;
        try {
            is = AppUtils.getContext().getAssets().open(name);
            byte[] buffer = new byte[1024];
            // The bytes are collected whole and decoded once as UTF-8, so a multi-byte character
            // split across two 1024-byte reads stays intact.
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                sb.write(buffer, 0, len);
            }
            is.close();
            result = sb.toString("UTF-8");
        } catch (Exception e) {
            // A missing asset arrives here as an exception; null is returned and the finally block
            // still closes the stream.
            LogUtils.e(name+" file dismiss or not exit！");
            return null;
        }finally {
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

}
