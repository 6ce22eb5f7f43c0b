package com.selvimex.domain;

/**
 * A downloaded attachment: its file name and its content (kept in the inputStream field).
 */
public class FileAttachment {
	private String fileName;
	private byte[] inputStream;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getInputStream() {
		return inputStream;
	}

	public void setInputStream(byte[] inputStream) {
		this.inputStream = inputStream;
	}
}
