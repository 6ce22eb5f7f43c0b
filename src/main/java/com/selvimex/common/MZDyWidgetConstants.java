package com.selvimex.common;

/**
 * Marks the dynamic screens (sections, sign-up) that share the dynamic widgets' constants (none
 * are defined yet).
 */
public interface MZDyWidgetConstants {
}
