package com.selvimex.domain.common;

import java.io.Serializable;

/**
 * The base of the server's entities: what every entity record is sent and kept as.
 */
public class MizeSceEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
