/*
 * Only id, userProfile, transientLocale and transientBrand have setters. loginId, email, userName,
 * businessEntity and userBrands can only be read here and stay as they were filled elsewhere.
 */
package com.selvimex.domain.auth;

import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.localization.Locale;
import com.selvimex.domain.user.TransientBrand;
import com.selvimex.domain.user.UserBrand;
import com.selvimex.domain.user.UserProfile;
import java.util.List;

/**
 * The signed-in user's account as the server keeps it: login, mail, profile, the brands
 * the user works with and the locale/brand chosen for this session.
 */
public class User {
	private String id;
	private String loginId;
	private String email;
	private UserProfile userProfile;
	private BusinessEntity businessEntity;
	private List<UserBrand> userBrands;
	/**
	 * "transient" is part of the names here, not the Java keyword. Both fields can be replaced
	 * through their setters without touching userProfile.
	 */
	private Locale transientLocale;
	private TransientBrand transientBrand;
	private String userName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getEmail() {
		return email;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public BusinessEntity getBusinessEntity() {
		return businessEntity;
	}

	public List<UserBrand> getUserBrands() {
		// Returns the stored list itself, not a copy; it is null if nothing filled it.
		return userBrands;
	}

	public Locale getTransientLocale() {
		return transientLocale;
	}

	public void setTransientLocale(Locale transientLocale) {
		this.transientLocale = transientLocale;
	}

	public TransientBrand getTransientBrand() {
		return transientBrand;
	}

	public void setTransientBrand(TransientBrand transientBrand) {
		this.transientBrand = transientBrand;
	}
}
