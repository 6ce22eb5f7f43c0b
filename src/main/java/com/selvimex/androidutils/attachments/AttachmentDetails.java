package com.selvimex.androidutils.attachments;

import com.selvimex.domain.common.AccessDetails;

import java.util.List;

/**
 * A photo or file picked for a record: its bytes, name, local path, extension and size in MB,
 * and who may see it once uploaded (none given: the server's default).
 */
public class AttachmentDetails {

	private byte[] bytes;
	private String fileName;
	private String file_path;
	private String fileExtension;
	private float fileSize;
	private List<AccessDetails> accessDetails;

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	public float getFileSize() {
		return fileSize;
	}

	public void setFileSize(float fileSize) {
		this.fileSize = fileSize;
	}

	public List<AccessDetails> getAccessDetails() {
		return accessDetails;
	}

	public void setAccessDetails(List<AccessDetails> accessDetails) {
		this.accessDetails = accessDetails;
	}
}
