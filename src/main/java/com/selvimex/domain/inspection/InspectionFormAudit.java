/*
 * Serializable type with no state; only the fixed serialVersionUID is declared.
 */
package com.selvimex.domain.inspection;

import java.io.Serializable;

public class InspectionFormAudit implements Serializable {

	private static final long serialVersionUID = 1L;



}
