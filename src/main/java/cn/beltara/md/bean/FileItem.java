/*
 * Pairs a file name with its bytes for upload, either given directly or read from a path.
 * getMimeType picks the upload type from the name's ending.
 */
package cn.beltara.md.bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 一个待上传的文件：文件名和内容。
 */
public class FileItem {

	private String fileName;
	private byte[] content;

	public FileItem(String fileName, byte[] content) {
		this.fileName = fileName;
		this.content = content;
	}

	public FileItem(String filePath) {
		File file = new File(filePath);
		this.fileName = file.getName();
		this.content = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			in.read(content);
			in.close();
		} catch (IOException e) {
			// Any read failure, including a missing file, replaces the buffer with an empty array,
			// so this constructor never leaves content null.
			this.content = new byte[0];
		}
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getContent() {
		return content;
	}

	public String getMimeType() {
		// Only names ending in lowercase .png get image/png; every other name, such as .PNG or
		// .gif, is reported as image/jpeg.
		return fileName.endsWith(".png") ? "image/png" : "image/jpeg";
	}
}
