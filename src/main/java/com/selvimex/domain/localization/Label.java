package com.selvimex.domain.localization;

/**
 * A localized label.
 */
public class Label {
}
