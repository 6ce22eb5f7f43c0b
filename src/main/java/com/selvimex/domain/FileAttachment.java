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

	public byte[] getInputStream() {
		return inputStream;
	}
}
