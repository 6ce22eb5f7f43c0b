package com.selvimex.common;

/**
 * The branding helper of the forms lists (icons by drawable name, font sizes, text and background
 * colours): the plain app's helper, com.selvimex.channelconnect.activity.BrandingHelper, under the
 * name these screens import.
 */
public class BrandingHelper extends com.selvimex.channelconnect.activity.BrandingHelper {
}
