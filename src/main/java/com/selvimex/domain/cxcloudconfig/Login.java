package com.selvimex.domain.cxcloudconfig;

import com.selvimex.style.Error;

public class Login {
	private AppImage appImage;
	private String bgColor;
	private String fgColor;
	private AppTitle1 appTitle1;
	private AppTitle2 appTitle2;
	private CopyRightText copyRightText;
	/**
	 * The text style (colour, font size) of the sign-in's error message.
	 */
	private Error error;
	private ForgotText forgotText;
	private LoginAccessText loginAccessText;
	/**
	 * A primitive, so it reads as false rather than null when never set. Boolean getter naming
	 * adds "is" to the field name, which gives isHasLoginWithAccessCode.
	 */
	private boolean hasLoginWithAccessCode;
	/**
	 * Stored as given with no URL check, so a null or empty value passes straight through.
	 */
	private String forgetPasswordUrl;
	private Icons icons;

	public String getForgetPasswordUrl() {
		return forgetPasswordUrl;
	}
	public void setForgetPasswordUrl(String forgetPasswordUrl) {
		this.forgetPasswordUrl = forgetPasswordUrl;
	}
	public boolean isHasLoginWithAccessCode() {
		return hasLoginWithAccessCode;
	}
	public void setHasLoginWithAccessCode(boolean hasLoginWithAccessCode) {
		this.hasLoginWithAccessCode = hasLoginWithAccessCode;
	}
	public AppImage getAppImage() {
		return appImage;
	}
	public void setAppImage(AppImage appImage) {
		this.appImage = appImage;
	}
	public String getBgColor() {
		return bgColor;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	public String getFgColor() {
		return fgColor;
	}
	public void setFgColor(String fgColor) {
		this.fgColor = fgColor;
	}
	public AppTitle1 getAppTitle1() {
		return appTitle1;
	}
	public void setAppTitle1(AppTitle1 appTitle1) {
		this.appTitle1 = appTitle1;
	}
	public AppTitle2 getAppTitle2() {
		return appTitle2;
	}
	public void setAppTitle2(AppTitle2 appTitle2) {
		this.appTitle2 = appTitle2;
	}
	public Error getError() {
		return error;
	}
	public void setError(Error error) {
		this.error = error;
	}
	public ForgotText getForgotText() {
		return forgotText;
	}
	public void setForgotText(ForgotText forgotText) {
		this.forgotText = forgotText;
	}
	public LoginAccessText getLoginAccessText() {
		return loginAccessText;
	}
	public void setLoginAccessText(LoginAccessText loginAccessText) {
		this.loginAccessText = loginAccessText;
	}
	public CopyRightText getCopyRightText() {
		return copyRightText;
	}
	public void setCopyRightText(CopyRightText copyRightText) {
		this.copyRightText = copyRightText;
	}
	public Icons getIcons() {
		return icons;
	}
	public void setIcons(Icons icons) {
		this.icons = icons;
	}
}
