/*
 * Appends a string's UTF-8 bytes to a data file, starting at an offset kept as an 8-byte long in a
 * companion ".temp" file. The constructor creates both files when they are absent, and a new temp
 * file starts at offset 0. write reads that offset, seeks to it in the data file, and copies the
 * bytes in 1024-byte chunks. After each chunk it rewrites the offset at position 0 of the temp
 * file. After a successful write the listener receives the temp file. Both files are opened in
 * "rws" mode, so each write reaches storage synchronously.
 */
package com.quaviro.ui;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 将日志内容续写到数据文件中，已写入的长度记录在同名的 .temp 缓存文件里
 */
public class FileWriter {

	private String logContent;
	private File dataFile;
	private File tempFile;
	private static final int TXT_LENGTH = 4;
	private int type;
	private Stage mStage = Stage.Second;
	private FileListener fileListener;

	protected enum Stage {
		First(true), Second(false);
		public final boolean first;

		private Stage(boolean first) {
			this.first = first;
		}
	}

	public FileWriter(String fileAddress, String fileName, String logContent) {
		this.logContent = logContent;
		try {
			// Errors here are only printed. The fields may then be null, and write fails inside
			// its own catch.
			createFile(fileAddress, fileName);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建数据文件和缓存文件
	 */
	private void createFile(String address, String name) throws FileNotFoundException, IOException {
		dataFile = new File(address, name);
		tempFile = new File(dataFile.getAbsolutePath() + ".temp");
		if (!dataFile.exists()) {
			RandomAccessFile raf = new RandomAccessFile(dataFile, "rws");
			raf.close();
		}
		if (!tempFile.exists()) {
			RandomAccessFile raf = new RandomAccessFile(tempFile, "rws");
			// An empty temp file would make the first readLong throw EOFException, so offset 0 is
			// written at once.
			raf.writeLong(0);
			raf.close();
		}

	}

	public void write() {

		RandomAccessFile tempRaf = null;
		RandomAccessFile dataRaf = null;
		try {
			// 用于记录日志已经被写到数据文件中的长度
			tempRaf = new RandomAccessFile(tempFile, "rws");
			long finish = tempRaf.readLong();
			dataRaf = new RandomAccessFile(dataFile, "rws");
			dataRaf.seek(finish);
			byte[] buffer = new byte[1024];
			int len = 0;
			byte[] logcontentBytes = logContent.getBytes("UTF-8");
			ByteArrayInputStream bais = new ByteArrayInputStream(logcontentBytes);
			while ((len = bais.read(buffer)) != -1) {
				dataRaf.write(buffer, 0, len);
				// Example: 2500 bytes go in chunks of 1024, 1024 and 452, and the stored offset
				// becomes 1024, 2048 and then 2500. After a failure it covers only the chunks
				// written before it.
				finish += len;
				tempRaf.seek(0);
				tempRaf.writeLong(finish);
			}
			dataRaf.close();
			tempRaf.close();
			if (fileListener != null) {
				fileListener.writeCallback(tempFile);
			}
		} catch (Exception e) {
			// On failure both files are closed quietly and the listener is not called.
			e.printStackTrace();
			closeQuietly(dataRaf);
			closeQuietly(tempRaf);
		}

	}

	private static void closeQuietly(RandomAccessFile raf) {
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException ignored) {
			}
		}
	}

	public void setFileListener(FileListener fileListener) {
		this.fileListener = fileListener;
	}

	public interface FileListener {
		/**
		 * 写入成功的回调
		 */
		public void writeCallback(File file);
	}

	protected void updateStage(Stage stage) {
		mStage = stage;
	}

}
