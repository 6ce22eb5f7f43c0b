package com.selvimex.domain.shipping;

/**
 * <p>
 * Package Attribute Applicable package attributes, such as shelf-life, age
 * requirements, etc., for a packaging object.<BR>
 * 
 */
@SuppressWarnings("serial")
public class ShipmentPackageAttribute {

}
