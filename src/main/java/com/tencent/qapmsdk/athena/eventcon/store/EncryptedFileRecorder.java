/*
 * Appends event text to log files in the configured directory, one encoded record per write. init
 * builds the RecorderConfig and must run before write, because write dereferences it: a rollover
 * check that always answers false, retention-based expiry, an XTEA or line-separator encoder, and
 * DefaultFileNamer names. write opens or switches the target file, prunes expired files when
 * switching, puts the encoder header into new files, then appends and flushes each record. The
 * stream, current file name and current day are shared across write calls without any locking.
 */
package com.tencent.qapmsdk.athena.eventcon.store;

import android.os.Message;
import android.text.TextUtils;

import com.tencent.qapmsdk.athena.eventcon.core.EventConConfig;
import com.tencent.qapmsdk.athena.eventcon.core.EventConSettings;
import com.tencent.qapmsdk.athena.eventcon.core.EventHandler;
import com.tencent.qapmsdk.athena.eventcon.store.api.ExpiryFilter;
import com.tencent.qapmsdk.athena.eventcon.store.api.RecorderConfig;
import com.tencent.qapmsdk.athena.eventcon.store.api.RolloverCheck;
import com.tencent.qapmsdk.athena.eventcon.store.impl.DefaultFileNamer;
import com.tencent.qapmsdk.athena.eventcon.store.impl.LineSeparatorEncoder;
import com.tencent.qapmsdk.athena.eventcon.store.impl.XteaEncoder;
import com.tencent.qapmsdk.common.logger.Logger;
import com.tencent.qapmsdk.common.util.DateUtil;
import com.tencent.qapmsdk.common.util.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EncryptedFileRecorder {
	/**
	 * Created lazily in getInstance; volatile so the double-checked lock there publishes a fully
	 * constructed object.
	 */
	private static volatile EncryptedFileRecorder instance;

	private String logDir;

	/**
	 * Append stream to currentFileName in logDir; null until an open succeeds, and null again
	 * after a failed reopen.
	 */
	private BufferedOutputStream outputStream = null;

	private String currentFileName;
	/**
	 * Digits that extractDay takes from currentFileName; write compares them with the cron-period
	 * date to decide when to switch files.
	 */
	private String currentDay;

	private RecorderConfig config;

	public static EncryptedFileRecorder getInstance() {
		if (instance == null) {

			synchronized (EncryptedFileRecorder.class) {

				if (instance == null) {
					instance = new EncryptedFileRecorder();
				}
			}
		}
		return instance;
	}


	/**
	 * 记录一条事件/日志
	 */
	public boolean enqueue(String rawJsonString) {
		// Only queues the text to EventHandler as a message of kind 1006 and returns true in every
		// case; nothing is written here.
		Message message = new Message();
		message.what = 1006;
		message.obj = rawJsonString;
		EventHandler.getInstance().send(message);
		return true;
	}

	/**
	 * 初始化
	 *
	 * @param encrypted 是否加密存储
	 */
	public void init(boolean encrypted) {
		ensureDirectory(EventConConfig.getDir());

		logDir = EventConConfig.getDir();

		// The expiry filter compares the day in each file name with the date retention-days times
		// 24 hours back, so cleanExpiredFiles deletes files that DateUtil.isBefore reports as
		// earlier.
		config = new RecorderConfig.Builder()
				.setRolloverCheck(new RolloverCheck() {
					@Override
					public boolean needsRollover(File file) {
						return false;
					}
				})
				.setExpiryFilter(new ExpiryFilter() {
					@Override
					public boolean isExpired(File file) {
						return isExpiredName(file.getName());
					}

					private boolean isExpiredName(String name) {
						String expiredTime = DateUtil.getHourOffsetDate(-EventConSettings.getRetentionDays() * 24);
						return DateUtil.isBefore(extractDay(name), expiredTime);
					}
				})
				.setEncoder(encrypted ? new XteaEncoder(true) : new LineSeparatorEncoder())
				.setFileNamer(new DefaultFileNamer())
				.build();
	}

	/**
	 * 将文本写入文件存储
	 *
	 * @param text 待写入的文本
	 */
	public void write(String text) {
		// DefaultFileNamer is dynamic, so with it this block runs on every call, not only the
		// first.
		if (TextUtils.isEmpty(currentFileName) //是否为第一次写入
				|| config.getFileNamer().isDynamic()/*是否需要更换文件*/) {
			String fileName = config.getFileNamer().nextFileName();

			if (TextUtils.isEmpty(fileName)) {
				Logger.INSTANCE.e("EncryptedFileRecorder", "File name should not be empty.");
				return;
			}

			try {
				// The file is switched only when no day is recorded yet or the date cronPeriod
				// days back is not before currentDay; otherwise the name just computed is dropped
				// and records keep going to the open file.
				if (TextUtils.isEmpty(currentDay) ||
						!DateUtil.isBefore(DateUtil.getOffsetDate(-EventConSettings.getCronPeriod()), currentDay)) {
					if (outputStream != null) {
						// Closes the old stream before pruning and opening, so its file handle is
						// released first.
						outputStream.close();
						outputStream = null;

					}
					cleanExpiredFiles();

					File currentFile = new File(logDir, fileName);
					// Append mode: an existing file keeps its content and gets no second header.
					outputStream = StorageUtil.openOutputStream(currentFile.getAbsolutePath(), true);
					if (outputStream != null) {
						// 新创建的文件需要写入头
						if (currentFile.length() == 0) {
							// Only an empty file gets the header: six bytes in XTEA mode, nothing
							// with the line encoder.
							outputStream.write(config.getEncoder().header());
						}
						// Name and day change only after a successful open; if the open fails they
						// keep their old values and the stream stays null.
						currentFileName = fileName;
						currentDay = extractDay(currentFileName);

					}
				}

			} catch (Exception e) {
				// Any failure while switching drops this record rather than keeping it.
				Logger.INSTANCE.exception("EncryptedFileRecorder", e);
				return;
			}
		}

		if (outputStream != null) {
			try {
				File currentFile = new File(logDir, currentFileName);
				// 判断当前文件是否需要更新
				if (config.getRolloverCheck().needsRollover(currentFile)) {
					// The current file becomes a single name.bak, replacing any earlier backup,
					// and writing restarts in an empty file of the same name.
					outputStream.close();

					// 对当前文件进行备份
					File backup = new File(logDir, currentFileName + ".bak");

					if (backup.exists()) {
						backup.delete();
					}
					currentFile.renameTo(backup);

					outputStream = StorageUtil.openOutputStream(
							new File(logDir, currentFileName).getAbsolutePath(),
							true);

					// If reopening fails, the record is dropped and later writes skip appending
					// until a file switch opens a stream again.
					if (outputStream == null) {
						return;
					}
				}

				// getBytes uses the platform default charset.
				byte[] record = config.getEncoder().encode(text.getBytes());

				// Flushing after each record leaves nothing in the buffer between calls.
				outputStream.write(record);
				//刷新缓冲区，写入文件
				outputStream.flush();
			} catch (Exception e) {
				Logger.INSTANCE.exception("EncryptedFileRecorder", e);
			}
		}
	}

	

	/**
	 * Returns the digit run after "event-" in the name, e.g. "event-123.log" gives "123"; a name
	 * with no dash or no match gives an empty string.
	 */
	public String extractDay(String fileName) {
		String day = "";

		try {
			if (fileName.contains("-")) {
				String str = "event-(\\d+).*?";

				Pattern p = Pattern.compile(str);
				Matcher m = p.matcher(fileName);
				if (m.find()) {
					if (m.groupCount() > 0) {
						day = m.group(1);
					}

				}
			}

		} catch (Exception e) {
			Logger.INSTANCE.exception("EncryptedFileRecorder", e);
		}
		return day;
	}

	/**
	 * 清理超过有效期的文件
	 */
	private void cleanExpiredFiles() {
		// listFiles returns null when the directory is missing or unreadable, and then nothing is
		// deleted; every entry, .bak files included, goes through the filter, and delete results
		// are ignored.
		File[] files = new File(logDir).listFiles();
		if (files != null && files.length > 0) {
			for (File file : files) {
				if (config.getExpiryFilter().isExpired(file)) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 初始化文件夹
	 *
	 * @param dir 文件夹路径
	 */
	private void ensureDirectory(String dir) {
		// mkdirs also creates missing parents and does nothing if the directory exists; its result
		// is not checked.
		File logFile = new File(dir);
		logFile.mkdirs();
	}
}
