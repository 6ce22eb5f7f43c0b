/*
 * Holds a flat set of client-level settings, each kept as a String, and returns them unchanged
 * through paired get and set methods. Nothing here parses, checks or defaults a value. A new
 * instance made by the implicit no-argument constructor has every field null, and each setter
 * replaces exactly one field with whatever reference it receives, including null or an empty
 * string. Callers fill an instance with setters in any order and read it with getters. The fields
 * share no logic, so setting one never changes another.
 */
package com.selvimex.domain.clientproperties;

/**
 * There are no equals, hashCode or toString overrides, so two instances with identical values are
 * still unequal under equals and print as the default Object text. No field is volatile and no
 * method is synchronized, so a value set on one thread is only guaranteed visible on another after
 * some outside happens-before, such as publishing the instance through a synchronized or
 * concurrent structure.
 */
public class ClientProperties {

	/**
	 * Every field is a String, even where the name suggests a flag, a number, a date or a format.
	 * Each reader must interpret the text itself: a setter given "yes", "true" or "1" keeps
	 * exactly that text, and comparing it against another spelling will not match.
	 */
	private String defaultCurrencyCode;
	private String defaultTimeZone;
	/**
	 * Held as raw text, not a date type. No format is enforced, so the stored string looks however
	 * the caller of the setter wrote it.
	 */
	private String defaultEndDate;
	private String defaultLocaleId;
	private String defaultTenantId;
	/**
	 * Format patterns are only stored here, never compiled. An invalid pattern is accepted without
	 * error and fails only where some other code later applies it.
	 */
	private String defaultDateTimeFormat;
	private String defaultDateFormat;
	private String googleClientId;
	private String useGoogleLicensedKey;
	private String googleChannelName;
	private String googleAPIURL;
	/**
	 * The key values are returned by reference from their getters. Because String is immutable, a
	 * caller holding that reference cannot alter what this instance stores.
	 */
	private String googleAPIdefaultKey;
	private String googleWebAPIdefaultKey;
	private String enableGoogleAutoSuggest;
	/**
	 * When a field name is one lowercase letter followed by an uppercase one, the accessors are
	 * named getSRDisplayParts and setSRDisplayParts. Under the JavaBeans decapitalize rule, a name
	 * whose first two letters are capitals keeps its case. Introspection therefore reports the
	 * property as "SRDisplayParts", while the field is "sRDisplayParts", so binding by property
	 * and binding by field use different names. The same holds for sRDisplayRequester and
	 * sRCustomerRequired.
	 */
	private String sRDisplayParts;
	private String allowSupportRequestMultiServiceRequest;
	private String sRDisplayRequester;
	private String sRCustomerRequired;
	private String allowClaimMultiServiceRequest;
	private String allowMultipleClaimsGeneration;
	private String allowSupplierClaimMultiServiceRequest;
	private String allowMultipleSupplierClaimsGeneration;
	private String allowServiceOrderMultiServiceRequest;
	private String allowStandardJobMultiServiceRequest;
	private String allowCampaignRequestMultiServiceRequest;
	private String allowCampaignDefinitionMultiRequest;
	private String allowAutoClaimCreationFromSO;
	private String allowEntityOverride;
	private String indexWithDefaultLocale;
	private String allowAddressValidations;
	/**
	 * Severity is stored as free text. Any ordering of severity levels, and the handling of an
	 * unknown level, is left to whoever reads this value.
	 */
	private String formProgressMaxSeverity;
	private String defaultDecimalFormat;
	private String defaultNumberFormat;
	private String characterEncoding;
	private String allowSEMultipleSerials;
	private String allowSEMultipleCustomers;
	private String cognosNamespace;
	/**
	 * This field and usageCount look numeric but are stored as strings with no range or unit
	 * check. For example, "-5" or "abc" is accepted as is, and any parse failure happens in the
	 * caller that converts it.
	 */
	private String accessTokenSessionTime;
	/**
	 * The field name itself begins with "get", so its accessors are getGetGeoLocation and
	 * setGetGeoLocation. Introspection derives the property name "getGeoLocation" from them, which
	 * matches the field.
	 */
	private String getGeoLocation;
	private String allowCatalogEntryCodeAutoGeneration;
	private String usageCount;
	private String helpContentURL;
	/**
	 * Kept as one string, not a list. Nothing here splits it, so the separator between entries and
	 * the handling of spaces around them are decided by the reader.
	 */
	private String allowedFileTypes;
	private String rulesEngineEnabled;
	private String autoDeterminePolicy;
	private String autoDetermineRegistrationPolicy;
	private String productAsPolicy;
	private String policyCommentType;
	private String termCommentType;
	private String initialDataCopyAllowed;
	private String autoDeterminePlanPolicy;
	
	private String allowParentItem;
	private String allowMultiPartItem;
	private String includeTreadComponentCode;
	private String allowCombinedCatlogInfo;
	private String individualBomItem;
	/**
	 * Also a single unsplit string. An empty string and null are stored as given and stay
	 * distinguishable to callers.
	 */
	private String clientMetaFilters;
	private String xrefSecurityType;
	private String allowXRefCriteria;
	/**
	 * A length held as text. A caller comparing it with an actual code length must parse it first;
	 * null comes back if it was never set.
	 */
	private String authorizationCodeLength;
	private String includeSmartLinkinPolicy;
	private String includeSmartLinkinGoodwill;
	private String includeSmartLinkinPaymentPolicy;
	private String includeSmartLinkinReturnPolicy;
	private String includeSmartLinkinCampaignPolicy;
	private String includeExclusionsinPolicy;
	private String includeSmartLinkinReason;
	private String alertAutoDelete;
	private String enableAlerts;
	/**
	 * The interval is stored with no unit or minimum. A value of "0", or a non-numeric one,
	 * reaches the caller unchanged, which decides how such values behave.
	 */
	private String alertsRefreshInterval;
	private String includeParentInCustomer;
	private String enableLaborQty;
	private String useDetermineStatusForSalesOrder;
	/**
	 * Stored as text, so ordering two release strings with String.compareTo is lexical. For
	 * example, "10" compares less than "9" because the character '1' sorts before '9', so numeric
	 * ordering needs parsing by the caller.
	 */
	private String releaseNumber;
	private String enableReleaseNotesPopup;
	private String defaultLanguageCode;
	private String defaultCountryCode;
	private String fetchKnowledgeByGlobalModelId;
	private String enableCVSIntegration;
	private String allowForceSave;

	/**
	 * Every getter in the class works the same way: it returns the current field reference with no
	 * side effect, and returns null if the matching setter was never called or was last called
	 * with null.
	 */
	public String getDefaultCurrencyCode() {
		return defaultCurrencyCode;
	}
	/**
	 * Every setter in the class overwrites its field, so the last write wins. Passing null returns
	 * the field to the same state as a fresh instance, and nothing afterwards can tell "never set"
	 * apart from "cleared".
	 */
	public void setDefaultCurrencyCode(String defaultCurrencyCode) {
		this.defaultCurrencyCode = defaultCurrencyCode;
	}
	public String getDefaultTimeZone() {
		return defaultTimeZone;
	}
	public void setDefaultTimeZone(String defaultTimeZone) {
		this.defaultTimeZone = defaultTimeZone;
	}
	public String getDefaultEndDate() {
		return defaultEndDate;
	}
	public void setDefaultEndDate(String defaultEndDate) {
		this.defaultEndDate = defaultEndDate;
	}
	public String getDefaultLocaleId() {
		return defaultLocaleId;
	}
	public void setDefaultLocaleId(String defaultLocaleId) {
		this.defaultLocaleId = defaultLocaleId;
	}
	public String getDefaultTenantId() {
		return defaultTenantId;
	}
	public void setDefaultTenantId(String defaultTenantId) {
		this.defaultTenantId = defaultTenantId;
	}
	public String getDefaultDateTimeFormat() {
		return defaultDateTimeFormat;
	}
	public void setDefaultDateTimeFormat(String defaultDateTimeFormat) {
		this.defaultDateTimeFormat = defaultDateTimeFormat;
	}
	public String getDefaultDateFormat() {
		return defaultDateFormat;
	}
	public void setDefaultDateFormat(String defaultDateFormat) {
		this.defaultDateFormat = defaultDateFormat;
	}
	public String getGoogleClientId() {
		return googleClientId;
	}
	public void setGoogleClientId(String googleClientId) {
		this.googleClientId = googleClientId;
	}
	public String getUseGoogleLicensedKey() {
		return useGoogleLicensedKey;
	}
	public void setUseGoogleLicensedKey(String useGoogleLicensedKey) {
		this.useGoogleLicensedKey = useGoogleLicensedKey;
	}
	public String getGoogleChannelName() {
		return googleChannelName;
	}
	public void setGoogleChannelName(String googleChannelName) {
		this.googleChannelName = googleChannelName;
	}
	public String getGoogleAPIURL() {
		return googleAPIURL;
	}
	public void setGoogleAPIURL(String googleAPIURL) {
		this.googleAPIURL = googleAPIURL;
	}
	public String getGoogleAPIdefaultKey() {
		return googleAPIdefaultKey;
	}
	public void setGoogleAPIdefaultKey(String googleAPIdefaultKey) {
		this.googleAPIdefaultKey = googleAPIdefaultKey;
	}
	public String getGoogleWebAPIdefaultKey() {
		return googleWebAPIdefaultKey;
	}
	public void setGoogleWebAPIdefaultKey(String googleWebAPIdefaultKey) {
		this.googleWebAPIdefaultKey = googleWebAPIdefaultKey;
	}
	public String getEnableGoogleAutoSuggest() {
		return enableGoogleAutoSuggest;
	}
	public void setEnableGoogleAutoSuggest(String enableGoogleAutoSuggest) {
		this.enableGoogleAutoSuggest = enableGoogleAutoSuggest;
	}
	/**
	 * Because of the capital-pair naming rule, frameworks that map by bean property name read and
	 * write this value under "SRDisplayParts".
	 */
	public String getSRDisplayParts() {
		return sRDisplayParts;
	}
	public void setSRDisplayParts(String sRDisplayParts) {
		this.sRDisplayParts = sRDisplayParts;
	}
	public String getAllowSupportRequestMultiServiceRequest() {
		return allowSupportRequestMultiServiceRequest;
	}
	public void setAllowSupportRequestMultiServiceRequest(String allowSupportRequestMultiServiceRequest) {
		this.allowSupportRequestMultiServiceRequest = allowSupportRequestMultiServiceRequest;
	}
	public String getSRDisplayRequester() {
		return sRDisplayRequester;
	}
	public void setSRDisplayRequester(String sRDisplayRequester) {
		this.sRDisplayRequester = sRDisplayRequester;
	}
	public String getSRCustomerRequired() {
		return sRCustomerRequired;
	}
	public void setSRCustomerRequired(String sRCustomerRequired) {
		this.sRCustomerRequired = sRCustomerRequired;
	}
	public String getAllowClaimMultiServiceRequest() {
		return allowClaimMultiServiceRequest;
	}
	public void setAllowClaimMultiServiceRequest(String allowClaimMultiServiceRequest) {
		this.allowClaimMultiServiceRequest = allowClaimMultiServiceRequest;
	}
	public String getAllowMultipleClaimsGeneration() {
		return allowMultipleClaimsGeneration;
	}
	public void setAllowMultipleClaimsGeneration(String allowMultipleClaimsGeneration) {
		this.allowMultipleClaimsGeneration = allowMultipleClaimsGeneration;
	}
	public String getAllowSupplierClaimMultiServiceRequest() {
		return allowSupplierClaimMultiServiceRequest;
	}
	public void setAllowSupplierClaimMultiServiceRequest(String allowSupplierClaimMultiServiceRequest) {
		this.allowSupplierClaimMultiServiceRequest = allowSupplierClaimMultiServiceRequest;
	}
	public String getAllowMultipleSupplierClaimsGeneration() {
		return allowMultipleSupplierClaimsGeneration;
	}
	public void setAllowMultipleSupplierClaimsGeneration(String allowMultipleSupplierClaimsGeneration) {
		this.allowMultipleSupplierClaimsGeneration = allowMultipleSupplierClaimsGeneration;
	}
	public String getAllowServiceOrderMultiServiceRequest() {
		return allowServiceOrderMultiServiceRequest;
	}
	public void setAllowServiceOrderMultiServiceRequest(String allowServiceOrderMultiServiceRequest) {
		this.allowServiceOrderMultiServiceRequest = allowServiceOrderMultiServiceRequest;
	}
	public String getAllowStandardJobMultiServiceRequest() {
		return allowStandardJobMultiServiceRequest;
	}
	public void setAllowStandardJobMultiServiceRequest(String allowStandardJobMultiServiceRequest) {
		this.allowStandardJobMultiServiceRequest = allowStandardJobMultiServiceRequest;
	}
	public String getAllowCampaignRequestMultiServiceRequest() {
		return allowCampaignRequestMultiServiceRequest;
	}
	public void setAllowCampaignRequestMultiServiceRequest(String allowCampaignRequestMultiServiceRequest) {
		this.allowCampaignRequestMultiServiceRequest = allowCampaignRequestMultiServiceRequest;
	}
	public String getAllowCampaignDefinitionMultiRequest() {
		return allowCampaignDefinitionMultiRequest;
	}
	public void setAllowCampaignDefinitionMultiRequest(String allowCampaignDefinitionMultiRequest) {
		this.allowCampaignDefinitionMultiRequest = allowCampaignDefinitionMultiRequest;
	}
	public String getAllowAutoClaimCreationFromSO() {
		return allowAutoClaimCreationFromSO;
	}
	public void setAllowAutoClaimCreationFromSO(String allowAutoClaimCreationFromSO) {
		this.allowAutoClaimCreationFromSO = allowAutoClaimCreationFromSO;
	}
	public String getAllowEntityOverride() {
		return allowEntityOverride;
	}
	public void setAllowEntityOverride(String allowEntityOverride) {
		this.allowEntityOverride = allowEntityOverride;
	}
	public String getIndexWithDefaultLocale() {
		return indexWithDefaultLocale;
	}
	public void setIndexWithDefaultLocale(String indexWithDefaultLocale) {
		this.indexWithDefaultLocale = indexWithDefaultLocale;
	}
	public String getAllowAddressValidations() {
		return allowAddressValidations;
	}
	public void setAllowAddressValidations(String allowAddressValidations) {
		this.allowAddressValidations = allowAddressValidations;
	}
	public String getFormProgressMaxSeverity() {
		return formProgressMaxSeverity;
	}
	public void setFormProgressMaxSeverity(String formProgressMaxSeverity) {
		this.formProgressMaxSeverity = formProgressMaxSeverity;
	}
	public String getDefaultDecimalFormat() {
		return defaultDecimalFormat;
	}
	public void setDefaultDecimalFormat(String defaultDecimalFormat) {
		this.defaultDecimalFormat = defaultDecimalFormat;
	}
	public String getDefaultNumberFormat() {
		return defaultNumberFormat;
	}
	public void setDefaultNumberFormat(String defaultNumberFormat) {
		this.defaultNumberFormat = defaultNumberFormat;
	}
	public String getCharacterEncoding() {
		return characterEncoding;
	}
	public void setCharacterEncoding(String characterEncoding) {
		this.characterEncoding = characterEncoding;
	}
	public String getAllowSEMultipleSerials() {
		return allowSEMultipleSerials;
	}
	public void setAllowSEMultipleSerials(String allowSEMultipleSerials) {
		this.allowSEMultipleSerials = allowSEMultipleSerials;
	}
	public String getAllowSEMultipleCustomers() {
		return allowSEMultipleCustomers;
	}
	public void setAllowSEMultipleCustomers(String allowSEMultipleCustomers) {
		this.allowSEMultipleCustomers = allowSEMultipleCustomers;
	}
	public String getCognosNamespace() {
		return cognosNamespace;
	}
	public void setCognosNamespace(String cognosNamespace) {
		this.cognosNamespace = cognosNamespace;
	}
	public String getAccessTokenSessionTime() {
		return accessTokenSessionTime;
	}
	public void setAccessTokenSessionTime(String accessTokenSessionTime) {
		this.accessTokenSessionTime = accessTokenSessionTime;
	}
	/**
	 * The doubled "Get" comes from the field name starting with "get". Introspection still pairs
	 * this method with setGetGeoLocation as the single property "getGeoLocation".
	 */
	public String getGetGeoLocation() {
		return getGeoLocation;
	}
	public void setGetGeoLocation(String getGeoLocation) {
		this.getGeoLocation = getGeoLocation;
	}
	public String getAllowCatalogEntryCodeAutoGeneration() {
		return allowCatalogEntryCodeAutoGeneration;
	}
	public void setAllowCatalogEntryCodeAutoGeneration(String allowCatalogEntryCodeAutoGeneration) {
		this.allowCatalogEntryCodeAutoGeneration = allowCatalogEntryCodeAutoGeneration;
	}
	public String getUsageCount() {
		return usageCount;
	}
	public void setUsageCount(String usageCount) {
		this.usageCount = usageCount;
	}
	public String getHelpContentURL() {
		return helpContentURL;
	}
	public void setHelpContentURL(String helpContentURL) {
		this.helpContentURL = helpContentURL;
	}
	public String getAllowedFileTypes() {
		return allowedFileTypes;
	}
	public void setAllowedFileTypes(String allowedFileTypes) {
		this.allowedFileTypes = allowedFileTypes;
	}
	public String getRulesEngineEnabled() {
		return rulesEngineEnabled;
	}
	public void setRulesEngineEnabled(String rulesEngineEnabled) {
		this.rulesEngineEnabled = rulesEngineEnabled;
	}
	public String getAutoDeterminePolicy() {
		return autoDeterminePolicy;
	}
	public void setAutoDeterminePolicy(String autoDeterminePolicy) {
		this.autoDeterminePolicy = autoDeterminePolicy;
	}
	public String getAutoDetermineRegistrationPolicy() {
		return autoDetermineRegistrationPolicy;
	}
	public void setAutoDetermineRegistrationPolicy(String autoDetermineRegistrationPolicy) {
		this.autoDetermineRegistrationPolicy = autoDetermineRegistrationPolicy;
	}
	public String getProductAsPolicy() {
		return productAsPolicy;
	}
	public void setProductAsPolicy(String productAsPolicy) {
		this.productAsPolicy = productAsPolicy;
	}
	public String getPolicyCommentType() {
		return policyCommentType;
	}
	public void setPolicyCommentType(String policyCommentType) {
		this.policyCommentType = policyCommentType;
	}
	public String getTermCommentType() {
		return termCommentType;
	}
	public void setTermCommentType(String termCommentType) {
		this.termCommentType = termCommentType;
	}
	/**
	 * The value is returned as text even though the name reads like a yes/no setting. Callers
	 * choose which spellings count as allowing the copy.
	 */
	public String getInitialDataCopyAllowed() {
		return initialDataCopyAllowed;
	}
	public void setInitialDataCopyAllowed(String initialDataCopyAllowed) {
		this.initialDataCopyAllowed = initialDataCopyAllowed;
	}

	public String getAutoDeterminePlanPolicy() {
		return autoDeterminePlanPolicy;
	}

	public void setAutoDeterminePlanPolicy(String autoDeterminePlanPolicy) {
		this.autoDeterminePlanPolicy = autoDeterminePlanPolicy;
	}

	public String getAllowParentItem() {
		return allowParentItem;
	}

	public void setAllowParentItem(String allowParentItem) {
		this.allowParentItem = allowParentItem;
	}

	public String getAllowMultiPartItem() {
		return allowMultiPartItem;
	}

	public void setAllowMultiPartItem(String allowMultiPartItem) {
		this.allowMultiPartItem = allowMultiPartItem;
	}

	public String getIncludeTreadComponentCode() {
		return includeTreadComponentCode;
	}

	public void setIncludeTreadComponentCode(String includeTreadComponentCode) {
		this.includeTreadComponentCode = includeTreadComponentCode;
	}

	public String getAllowCombinedCatlogInfo() {
		return allowCombinedCatlogInfo;
	}

	public void setAllowCombinedCatlogInfo(String allowCombinedCatlogInfo) {
		this.allowCombinedCatlogInfo = allowCombinedCatlogInfo;
	}

	public String getIndividualBomItem() {
		return individualBomItem;
	}

	public void setIndividualBomItem(String individualBomItem) {
		this.individualBomItem = individualBomItem;
	}

	public String getClientMetaFilters() {
		return clientMetaFilters;
	}

	public void setClientMetaFilters(String clientMetaFilters) {
		this.clientMetaFilters = clientMetaFilters;
	}

	public String getXrefSecurityType() {
		return xrefSecurityType;
	}

	public void setXrefSecurityType(String xrefSecurityType) {
		this.xrefSecurityType = xrefSecurityType;
	}

	public String getAllowXRefCriteria() {
		return allowXRefCriteria;
	}

	public void setAllowXRefCriteria(String allowXRefCriteria) {
		this.allowXRefCriteria = allowXRefCriteria;
	}

	/**
	 * The result is text to be parsed by the caller. Integer.parseInt on a null or non-numeric
	 * result throws NumberFormatException there, not here.
	 */
	public String getAuthorizationCodeLength() {
		return authorizationCodeLength;
	}

	public void setAuthorizationCodeLength(String authorizationCodeLength) {
		this.authorizationCodeLength = authorizationCodeLength;
	}

	public String getIncludeSmartLinkinPolicy() {
		return includeSmartLinkinPolicy;
	}

	public void setIncludeSmartLinkinPolicy(String includeSmartLinkinPolicy) {
		this.includeSmartLinkinPolicy = includeSmartLinkinPolicy;
	}

	public String getIncludeSmartLinkinGoodwill() {
		return includeSmartLinkinGoodwill;
	}

	public void setIncludeSmartLinkinGoodwill(String includeSmartLinkinGoodwill) {
		this.includeSmartLinkinGoodwill = includeSmartLinkinGoodwill;
	}

	public String getIncludeSmartLinkinPaymentPolicy() {
		return includeSmartLinkinPaymentPolicy;
	}

	public void setIncludeSmartLinkinPaymentPolicy(String includeSmartLinkinPaymentPolicy) {
		this.includeSmartLinkinPaymentPolicy = includeSmartLinkinPaymentPolicy;
	}

	public String getIncludeSmartLinkinReturnPolicy() {
		return includeSmartLinkinReturnPolicy;
	}

	public void setIncludeSmartLinkinReturnPolicy(String includeSmartLinkinReturnPolicy) {
		this.includeSmartLinkinReturnPolicy = includeSmartLinkinReturnPolicy;
	}

	public String getIncludeSmartLinkinCampaignPolicy() {
		return includeSmartLinkinCampaignPolicy;
	}

	public void setIncludeSmartLinkinCampaignPolicy(String includeSmartLinkinCampaignPolicy) {
		this.includeSmartLinkinCampaignPolicy = includeSmartLinkinCampaignPolicy;
	}

	public String getIncludeExclusionsinPolicy() {
		return includeExclusionsinPolicy;
	}

	public void setIncludeExclusionsinPolicy(String includeExclusionsinPolicy) {
		this.includeExclusionsinPolicy = includeExclusionsinPolicy;
	}

	public String getIncludeSmartLinkinReason() {
		return includeSmartLinkinReason;
	}

	public void setIncludeSmartLinkinReason(String includeSmartLinkinReason) {
		this.includeSmartLinkinReason = includeSmartLinkinReason;
	}

	public String getAlertAutoDelete() {
		return alertAutoDelete;
	}

	public void setAlertAutoDelete(String alertAutoDelete) {
		this.alertAutoDelete = alertAutoDelete;
	}

	public String getEnableAlerts() {
		return enableAlerts;
	}

	public void setEnableAlerts(String enableAlerts) {
		this.enableAlerts = enableAlerts;
	}

	/**
	 * The raw interval text is returned unchanged. Converting it to a duration, and choosing a
	 * unit, happens in the caller.
	 */
	public String getAlertsRefreshInterval() {
		return alertsRefreshInterval;
	}

	public void setAlertsRefreshInterval(String alertsRefreshInterval) {
		this.alertsRefreshInterval = alertsRefreshInterval;
	}

	public String getIncludeParentInCustomer() {
		return includeParentInCustomer;
	}

	public void setIncludeParentInCustomer(String includeParentInCustomer) {
		this.includeParentInCustomer = includeParentInCustomer;
	}

	public String getEnableLaborQty() {
		return enableLaborQty;
	}

	public void setEnableLaborQty(String enableLaborQty) {
		this.enableLaborQty = enableLaborQty;
	}

	public String getUseDetermineStatusForSalesOrder() {
		return useDetermineStatusForSalesOrder;
	}

	public void setUseDetermineStatusForSalesOrder(String useDetermineStatusForSalesOrder) {
		this.useDetermineStatusForSalesOrder = useDetermineStatusForSalesOrder;
	}

	/**
	 * The same instance is returned on every call until the setter replaces it, so repeated reads
	 * without a set always agree.
	 */
	public String getReleaseNumber() {
		return releaseNumber;
	}

	public void setReleaseNumber(String releaseNumber) {
		this.releaseNumber = releaseNumber;
	}

	public String getEnableReleaseNotesPopup() {
		return enableReleaseNotesPopup;
	}

	public void setEnableReleaseNotesPopup(String enableReleaseNotesPopup) {
		this.enableReleaseNotesPopup = enableReleaseNotesPopup;
	}

	public String getDefaultLanguageCode() {
		return defaultLanguageCode;
	}

	public void setDefaultLanguageCode(String defaultLanguageCode) {
		this.defaultLanguageCode = defaultLanguageCode;
	}

	public String getDefaultCountryCode() {
		return defaultCountryCode;
	}

	public void setDefaultCountryCode(String defaultCountryCode) {
		this.defaultCountryCode = defaultCountryCode;
	}

	public String getFetchKnowledgeByGlobalModelId() {
		return fetchKnowledgeByGlobalModelId;
	}

	public void setFetchKnowledgeByGlobalModelId(String fetchKnowledgeByGlobalModelId) {
		this.fetchKnowledgeByGlobalModelId = fetchKnowledgeByGlobalModelId;
	}

	public String getEnableCVSIntegration() {
		return enableCVSIntegration;
	}

	public void setEnableCVSIntegration(String enableCVSIntegration) {
		this.enableCVSIntegration = enableCVSIntegration;
	}

	public String getAllowForceSave() {
		return allowForceSave;
	}

	/**
	 * This is the final pair and follows the same rule as the others: no check on the argument, no
	 * effect on any other field, and a later call replaces the value.
	 */
	public void setAllowForceSave(String allowForceSave) {
		this.allowForceSave = allowForceSave;
	}
}
