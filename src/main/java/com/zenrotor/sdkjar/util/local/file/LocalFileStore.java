/*
 * Reads and writes one text file, "main.huouniongame", in a "log" directory under
 * StorageUtils.getRootPath(). writeContent appends non-empty text and truncates the file when
 * given an empty string, creating the file if it is missing. readContent returns the whole file
 * with its lines joined by "\r\n". Both public instance methods swallow exceptions, so a failed
 * read gives null and a failed write reports nothing to the caller.
 */
package com.zenrotor.sdkjar.util.local.file;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zenrotor.sdkjar.util.StorageUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class LocalFileStore {
    private final String logDirectory;
    private final String fileName;

    /**
     * The path is fixed here, at construction, and ends in a separator so the file name can be
     * added directly.
     */
    public LocalFileStore(Context context) {
        fileName = "main.huouniongame";
        String path = StorageUtils.getRootPath();
        logDirectory = path + File.separator + "log" + File.separator;

    }

    /**
     * Null when the file can't be opened or read, including when it does not exist yet; an
     * existing empty file gives "".
     */
    public String readContent() {
        String content = null;
        try {
            content = readTextFromPath(logDirectory + fileName, "UTF-8");
        } catch (Exception e) {

        }
        return content;
    }

    public void writeContent(String content) {
        try {
            // an empty content truncates the file, anything else is appended
            writeFileContent(logDirectory + fileName, content, !TextUtils.isEmpty(content));
        } catch (Exception e) {

        }
    }

    private boolean writeFileContent(String path, String content, boolean append) {
        return writeFile(toFileOrNull(path), content, append);
    }


    private String readTextFromPath(String filePath, String charsetName) {
        return readFileText(toFileOrNull(filePath), charsetName);
    }

    /**
     * A blank charset name (null or whitespace only) falls back to the platform default charset.
     * Returns null for a null file or any IOException, and the reader is closed in every case.
     */
    public static String readFileText(File file, String charsetName) {
        if (file == null) {
            return null;
        }
        BufferedReader reader = null;
        try {
            StringBuilder fileContent = new StringBuilder();
            if (StringUtils.isSpace(charsetName)) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            }
            String line;
            while ((line = reader.readLine()) != null) {
                fileContent.append(line).append("\r\n");
            }
            // Removes the "\r\n" added after the last line. Lines come back joined by "\r\n"
            // whatever the original line endings were. An empty file gives "".
            if (fileContent.length() == 0) {
                return "";
            }
            // Example: lines "a" and "b" build "a\r\nb\r\n", which is trimmed to "a\r\nb".
            return fileContent.delete(fileContent.length() - 2, fileContent.length()).toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeIO(reader);
        }
    }


    /**
     * A blank path gives null, which the callers turn into a null read or a false write.
     */
    private File toFileOrNull(String filePath) {
        return StringUtils.isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * Returns false without touching the disk for a null file or null content. The file is created
     * if needed, and append false overwrites it from the start.
     */
    private boolean writeFile(File file, String content, boolean append) {
        if (file == null || content == null) return false;
        if (!FileUtils.createOrExistsFile(file)) return false;
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            CloseUtils.closeIO(bw);
        }
    }
}
