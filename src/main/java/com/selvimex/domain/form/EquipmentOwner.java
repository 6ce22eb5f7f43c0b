package com.selvimex.domain.form;

/**
 * The owner of an inspected equipment (no value of it is read by the app).
 */
public class EquipmentOwner {
}
