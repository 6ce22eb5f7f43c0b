/*
 * Serializable type with no state beyond its serialVersionUID constant.
 */
package com.selvimex.domain.shipping;

import java.io.Serializable;

public class ShipmentTrackingExtension implements Serializable {

	private static final long serialVersionUID = 1L;



}
