/*
 * Represents a shipment tracking record that adds one ShipmentTrackingExtension to the audit data
 * it inherits from MizeExtensionAudit. The extension is read and replaced through a plain getter
 * and setter.
 */
package com.selvimex.domain.shipping;

import com.selvimex.domain.common.MizeExtensionAudit;

@SuppressWarnings("serial")
public class ShipmentTracking extends MizeExtensionAudit {

	private static final long serialVersionUID = -3279332499661281505L;
	private ShipmentTrackingExtension shipmentTrackingExtension;

	/**
	 * Returns the id field inherited from the superclass, since this class never assigns it
	 * itself.
	 */
	@Override
	public Long getId() {
		return id;
	}

	/**
	 * @return the shipmentTrackingExtension
	 */
	public ShipmentTrackingExtension getShipmentTrackingExtension() {
		return shipmentTrackingExtension;
	}

	/**
	 * @param shipmentTrackingExtension
	 *            the shipmentTrackingExtension to set
	 */
	public void setShipmentTrackingExtension(
			ShipmentTrackingExtension shipmentTrackingExtension) {
		this.shipmentTrackingExtension = shipmentTrackingExtension;
	}

}
