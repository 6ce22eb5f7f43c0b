/*
 * Gathers a screen's branding settings: plain strings for colours, the image URL, the nav bar
 * title and the nav icon, plus nested objects for login, access-code login, password reset, action
 * bar, buttons and info-icon text. Every accessor reads or writes one field directly with no
 * checks. The nested objects are shared by reference, so a change made through a returned object
 * shows up here too.
 */
package com.selvimex.domain.cxcloudconfig;

public class Branding {

	private NavTitle navTitle;
	/**
	 * Colours are kept as raw strings and no format is checked here, so any text is accepted,
	 * including null or empty.
	 */
	private String bgColor;
	private String bgImageUrl;
	private Login login;
	private LoginWithAccess loginWithAccess;
	private ForgotPassword forgotPassword;
	private String navBarColor;
	/**
	 * Links to the action-bar settings, giving a two-level path such as
	 * getActionBarChanges().getBottomBarColors(), where either step may return null.
	 */
	private ActionBarChanges actionBarChanges;
	private ButtonBranding buttonBranding;
	/**
	 * A plain string kept apart from the NavTitle object in navTitle; setting one does not change
	 * the other.
	 */
	private String navBarTitle;
	private InfoIconTextBranding infoIconTextBranding;
	private String navIcon;
	
	public String getNavIcon() {
		return navIcon;
	}
	public void setNavIcon(String navIcon) {
		this.navIcon = navIcon;
	}
	public InfoIconTextBranding getInfoIconTextBranding() {
		return infoIconTextBranding;
	}
	public void setInfoIconTextBranding(InfoIconTextBranding infoIconTextBranding) {
		this.infoIconTextBranding = infoIconTextBranding;
	}
	public String getNavBarTitle() {
		return navBarTitle;
	}
	public void setNavBarTitle(String navBarTitle) {
		this.navBarTitle = navBarTitle;
	}
	public ButtonBranding getButtonBranding() {
		return buttonBranding;
	}
	public void setButtonBranding(ButtonBranding buttonBranding) {
		this.buttonBranding = buttonBranding;
	}
	public ActionBarChanges getActionBarChanges() {
		return actionBarChanges;
	}
	public void setActionBarChanges(ActionBarChanges actionBarChanges) {
		this.actionBarChanges = actionBarChanges;
	}	
	public String getNavBarColor() {
		return navBarColor;
	}
	public void setNavBarColor(String navBarColor) {
		this.navBarColor = navBarColor;
	}
	public NavTitle getNavTitle() {
		return navTitle;
	}
	public void setNavTitle(NavTitle navTitle) {
		this.navTitle = navTitle;
	}
	public String getBgColor() {
		return bgColor;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	public String getBgImageUrl() {
		return bgImageUrl;
	}
	public void setBgImageUrl(String bgImageUrl) {
		this.bgImageUrl = bgImageUrl;
	}
	public Login getLogin() {
		return login;
	}
	public void setLogin(Login login) {
		this.login = login;
	}
	public LoginWithAccess getLoginWithAccess() {
		return loginWithAccess;
	}
	public void setLoginWithAccess(LoginWithAccess loginWithAccess) {
		this.loginWithAccess = loginWithAccess;
	}
	public ForgotPassword getForgotPassword() {
		return forgotPassword;
	}
	public void setForgotPassword(ForgotPassword forgotPassword) {
		this.forgotPassword = forgotPassword;
	}

	
}
