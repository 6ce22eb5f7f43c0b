package com.selvimex.domain;

import com.selvimex.domain.common.Meta;

/**
 * The "meta" part of a MizeResponse: the status and messages every meta has, plus the
 * HTTP status code, for searches the count of records found, and the service path it answers.
 */
public class ResponseMeta extends Meta {
	private String statusCode;
	private Long totalRecords;
	private String request;

	public String getStatusCode() {
		return statusCode;
	}

	public Long getTotalRecords() {
		return totalRecords;
	}

	public String getRequest() {
		return request;
	}
}
