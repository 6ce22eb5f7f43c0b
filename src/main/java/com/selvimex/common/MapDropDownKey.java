package com.selvimex.common;

/**
 * A key a drop-down (catalog) definition maps its values with (the catalog definition carries
 * them; no member is read yet).
 */
public class MapDropDownKey {
}
