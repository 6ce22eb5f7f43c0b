/*
 * Serializable type with no state beyond its serialVersionUID constant.
 */
package com.selvimex.domain.serviceentity;

import java.io.Serializable;

public class ServiceEntityAudit implements Serializable {

	private static final long serialVersionUID = 1L;



}
