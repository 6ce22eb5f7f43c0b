package com.selvimex.domain.branding;

/**
 * Branding values for the sign-in screen, read from the branding settings by class name.
 * Colours, font sizes and icon names are kept as text, as the branding file gives them;
 * a value that is not set stays null and the screen keeps its own look.
 */
public class MZLoginBCProperties {
	private String logoImgName;
	private String passwordImageBgColor;
	private String passwordImageName;
	private String qrBarcodeKeyboard;
	private String qrBarcodeKeyboardBGColor;
	private String qrBarcodeSymbol;
	private String signInBtnColor;
	private String userNameImageBgColor;
	private String userNameImageName;

	public String getLogoImgName() {
		return logoImgName;
	}

	public String getPasswordImageBgColor() {
		return passwordImageBgColor;
	}

	public String getPasswordImageName() {
		return passwordImageName;
	}

	public String getQrBarcodeKeyboard() {
		return qrBarcodeKeyboard;
	}

	public String getQrBarcodeKeyboardBGColor() {
		return qrBarcodeKeyboardBGColor;
	}

	public String getQrBarcodeSymbol() {
		return qrBarcodeSymbol;
	}

	public String getSignInBtnColor() {
		return signInBtnColor;
	}

	public String getUserNameImageBgColor() {
		return userNameImageBgColor;
	}

	public String getUserNameImageName() {
		return userNameImageName;
	}
}
