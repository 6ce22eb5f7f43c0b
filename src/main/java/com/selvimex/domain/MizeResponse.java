package com.selvimex.domain;

import java.util.List;

/**
 * The envelope of every answer of the app's server: {"meta": {...}, "items": [...]}.
 * meta carries the status and the server's messages; items the records asked for, of the
 * type the call names.
 */
public class MizeResponse<T> {
	private ResponseMeta meta;
	private List<T> items;

	public ResponseMeta getMeta() {
		return meta;
	}

	public void setMeta(ResponseMeta meta) {
		this.meta = meta;
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		this.items = items;
	}
}
