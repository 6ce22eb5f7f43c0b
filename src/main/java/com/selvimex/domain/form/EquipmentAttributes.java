package com.selvimex.domain.form;

/**
 * An attribute of an inspected equipment (no value of it is read by the app).
 */
public class EquipmentAttributes {
}
