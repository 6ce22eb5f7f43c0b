package com.selvimex.domain.form;

/**
 * An uploaded file as the upload service answers: the name sent, the name it was stored
 * under, and its URL.
 */
public class MZUploadFile {
	private String fileName;
	private String generatedFileName;
	private String url;

	public String getFileName() {
		return fileName;
	}

	public String getGeneratedFileName() {
		return generatedFileName;
	}

	public void setGeneratedFileName(String generatedFileName) {
		this.generatedFileName = generatedFileName;
	}

	public String getUrl() {
		return url;
	}
}
