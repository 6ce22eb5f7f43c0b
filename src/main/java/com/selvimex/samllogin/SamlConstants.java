/*
 * Process-wide flag set when the user leaves SAMLWebview without a response.
 */
package com.selvimex.samllogin;

public class SamlConstants {
    public static boolean isSAMLWebviewBackPressed = false;
}
