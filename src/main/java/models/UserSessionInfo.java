/*
 * Holds the signed-in user's details as plain fields, each with a getter and a setter, plus four
 * nested holder types for the tenant, the user's organisations, the organisation behind each one,
 * and the preferences. Nothing here validates or derives a value. Every field is a reference type,
 * so it starts null, and each setter stores the given reference as it is. SSOUserSessionInfo
 * extends this class without adding fields, so both sign-in paths fill the same shape.
 */
package models;

import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.domain.common.Locale;
import com.selvimex.domain.user.Role;
import com.selvimex.domain.user.TransientBrand;
import com.selvimex.domain.user.UserBrand;
import com.selvimex.domain.user.UserProfile;

import java.util.List;

/**
 * The signed-in user as the sign-in service returns it (kept as JSON under the
 * "USER_SESSION_INFO" preference): id, login id, name, e-mail, type, company and business entity,
 * tenant, organisations, locale, roles, brands, profile and preferences.
 */
public class UserSessionInfo {
    /**
     * A text id, unlike the Long ids of Tenant and Organization; nothing here converts between the
     * two kinds.
     */
    private String id;
    private String loginId;
    private String name;
    private String email;
    private String typeCode;
    /**
     * company and businessEntity are separate references of the same type; nothing here keeps them
     * equal or links one to the other.
     */
    private BusinessEntity company;
    private BusinessEntity businessEntity;
    private Tenant tenant;
    /**
     * Null until set, and each entry's getBe() can be null too, so code that walks the
     * organisations has to check both levels.
     */
    private List<UserOrganization> userOrganizations;
    /**
     * locale and transientLocale are independent; no code here falls back from one to the other,
     * so callers choose which one applies.
     */
    private Locale locale;
    private Locale transientLocale;
    private TransientBrand transientBrand;
    /**
     * getRoles hands out this list itself, so adding to or removing from the returned list changes
     * the session object.
     */
    private List<Role> roles;
    private List<UserBrand> userBrands;
    private UserProfile userProfile;
    private UserPreference userPreference;

    /** The tenant (client) the user belongs to. */
    public static class Tenant {
        /**
         * Boxed Long values that are null when unset; assigning getId() or getTenantId() to a
         * primitive long then throws NullPointerException.
         */
        private Long id;
        private Long tenantId;
        private String code;
        private String name;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getTenantId() {
            return tenantId;
        }

        public void setTenantId(Long tenantId) {
            this.tenantId = tenantId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** An organisation of the user, with the business entity (be) behind it. */
    public static class UserOrganization {
        /**
         * The organisation is reached only through be; a UserOrganization whose be is null carries
         * no id, code or tenant.
         */
        private Organization be;

        public Organization getBe() {
            return be;
        }

        public void setBe(Organization be) {
            this.be = be;
        }
    }

    /** The business entity of a user organisation, as far as the app reads it. */
    public static class Organization {
        private Long id;
        private String code;
        /**
         * Each organisation stores its own tenantId, apart from Tenant.tenantId; nothing here
         * checks that the two match.
         */
        private Long tenantId;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Long getTenantId() {
            return tenantId;
        }

        public void setTenantId(Long tenantId) {
            this.tenantId = tenantId;
        }
    }

    /** The user's own preferences, e.g. the date format chosen in the profile. */
    public static class UserPreference {
        /**
         * Kept as a raw string; nothing here parses or checks the pattern.
         */
        private String dateFormat;

        public String getDateFormat() {
            return dateFormat;
        }

        public void setDateFormat(String dateFormat) {
            this.dateFormat = dateFormat;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public BusinessEntity getCompany() {
        return company;
    }

    public void setCompany(BusinessEntity company) {
        this.company = company;
    }

    public BusinessEntity getBusinessEntity() {
        return businessEntity;
    }

    public void setBusinessEntity(BusinessEntity businessEntity) {
        this.businessEntity = businessEntity;
    }

    public Tenant getTenant() {
        return tenant;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    /**
     * Returns the stored list, not a copy; getRoles and getUserBrands do the same.
     */
    public List<UserOrganization> getUserOrganizations() {
        return userOrganizations;
    }

    public void setUserOrganizations(List<UserOrganization> userOrganizations) {
        this.userOrganizations = userOrganizations;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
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

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public List<UserBrand> getUserBrands() {
        return userBrands;
    }

    public void setUserBrands(List<UserBrand> userBrands) {
        this.userBrands = userBrands;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public UserPreference getUserPreference() {
        return userPreference;
    }

    public void setUserPreference(UserPreference userPreference) {
        this.userPreference = userPreference;
    }
}
