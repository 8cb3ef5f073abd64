package com.zenrotor.dl.dl;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.dl.dl.utils.IoUtils;
import com.zenrotor.dl.dl.utils.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads the update apk and verifies it by MD5.
 */
public class UpdateDownloader {

    private HttpURLConnection connection;

    public static UpdateDownloader getInstance() {
        return InstanceHolder.instance;
    }

    public boolean ensureUpdateApk(int currentVersion, String currentMd5, String url, String filePath) {

        String downloadFilePath = StoragePaths.getDownloadDir() + File.separator + "update.apk";

        boolean result = checkExistingApk(currentVersion, currentMd5, filePath, downloadFilePath);
        if (result) {
            return true;
        } else {
            boolean downloadSuccess = downloadFile(url, downloadFilePath);
            if (!downloadSuccess) {
                throw new RuntimeException("下载更新文件失败");
            } else {
                return checkExistingApk(currentVersion, currentMd5, filePath, downloadFilePath);
            }
        }
    }


    public static final String computeMd5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {

            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return bytesToHex(digest.digest());


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 检查已存在的apk
     */
    private boolean checkExistingApk(int currentVersion, String currentMd5, String filePath, String downloadFilePath) {

        File apkFile = new File(filePath);
        //快速检查是否已经存在？
        if (apkFile.exists()) {
            String md5 = computeMd5(apkFile);
            if (TextUtils.equals(currentMd5, md5)) {
                return true;
            }
        }


        File updateApk = new File(downloadFilePath);
        if (updateApk.exists()) {
            String md5 = computeMd5(updateApk);
            if (TextUtils.equals(currentMd5, md5)) {//下载的文件和当前应该版本匹配，复制一份到apk目录
                //开始复制文件
                boolean result = ensureFileExists(apkFile);
                if (result) {
                    //开始复制
                    result = copyFile(updateApk, apkFile);
                }
                if (result) {
                    return true;
                } else {
                    throw new RuntimeException("写入文件失败");
                }
            } else {
                return false;
            }
        }

        return false;
    }

    private static final String bytesToHex(byte[] bytes) {
        char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        int j = bytes.length;
        char str[] = new char[j * 2];
        int k = 0;
        for (byte byte0 : bytes) {
            str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
            str[k++] = HEX_DIGITS[byte0 & 0xf];
        }
        return new String(str);
    }

    private boolean downloadFile(String downloadUrl, String downFilePath) {

        File outFile = new File(downFilePath);
        if (!ensureFileExists(outFile)) {
            LogUtils.e("下载失败，新文件创建失败：" + outFile.getAbsolutePath());
            return false;
        }

        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection conn = null;
        boolean result = false;
        try {
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection = conn;
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setConnectTimeout(10000);
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 获取数据源
                input = conn.getInputStream();
                output = new FileOutputStream(outFile);
                byte[] b = new byte[1024];
                int len;
                while ((len = input.read(b)) > 0) {
                    output.write(b, 0, len);
                }
                result = true;
            } else {
                LogUtils.e("下载失败，状态码是：" + conn.getResponseCode());
            }
        } catch (Exception exception) {
            LogUtils.e("下载失败，原因是：" + exception.toString());

        } finally {
            IoUtils.closeQuietly(input, output);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;

    }

    public void cancelDownload() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    private static class InstanceHolder {
        private static UpdateDownloader instance = new UpdateDownloader();
    }

    private final boolean ensureFileExists(File outFile) {
        if (outFile == null) {
            return false;
        }

        if (outFile.exists()) {
            return true;
        } else {
            File outDir = outFile.getParentFile();
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            try {
                outFile.createNewFile();
                return true;
            } catch (IOException e) {
                LogUtils.e("创建新文件出错，路径为 ", outFile.getAbsolutePath());
                return false;
            }
        }
    }

    private final boolean copyFile(File in, File out) {
        InputStream input = null;
        FileOutputStream output = null;

        boolean result = false;

        try {
            input = new FileInputStream(in);
            output = new FileOutputStream(out);

            byte[] buf = new byte[1024];

            int len;

            while ((len = input.read(buf)) > 0) {
                output.write(buf, 0, len);
            }
            result = true;

        } catch (Exception e) {
            // copy failed, result stays false
        } finally {
            IoUtils.closeQuietly(input, output);
        }
        return result;
    }
}
