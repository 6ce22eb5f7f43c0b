/*
 * Holds one record as a mutable bean: many String fields, a primitive flag, and five child
 * collections (four lists plus a keyed map). No method computes anything. Each getter returns its
 * field and each setter replaces it, so the state is whatever the last writer put in. The
 * collections start empty rather than null, so code that only reads or appends needs no null check
 * unless a setter was handed null. Getters return the stored collection itself, so a caller that
 * adds to it changes this record directly.
 */
package com.selvimex.agco.machinehistory.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Because it implements Serializable, Java serialization writes every non-static, non-transient
 * field into the stream, including the collections and the objects held in them.
 */
public class Serialnum implements Serializable{

	/**
	 * This is the fixed stream identifier. Deserialization compares it with the value in the
	 * stream and rejects a mismatch with InvalidClassException, so changing it makes earlier
	 * written instances unreadable. Adding a field while keeping it unchanged lets old streams
	 * load, with the new field left null or false.
	 */
	private static final long serialVersionUID = 182114121887821679L;
	/**
	 * Every column here is plain text with no parsing or checks. Dates, amounts, hours and months
	 * are kept in whatever format they arrive in, and any of them may be null, so arithmetic or
	 * comparison needs the caller to convert first.
	 */
	private String AGCO_PROVIDER_CODE;
	private String CLASS_AREA;
	private String CLASS_SPECFIC;
	private String CLASS_SUBAREA;
	private String CUSTOMER_ADDR1;
	private String CUSTOMER_ADDR2;
	private String CUSTOMER_CITY;
	private String CUSTOMER_COUNTRY;
	private String CUSTOMER_DELIVERY_DATE;
	private String CUSTOMER_NAME;
	private String CUSTOMER_NUMBER;
	private String CUSTOMER_STATEPROV;
	private String CUSTOMER_ZIPPOSTCODE;
	private String DEALER_CODE;
	private String DEALER_CURRENCY;
	private String DEALER_INVAMOUNT;
	private String DEALER_INVNO;
	private String DEALER_INV_DATE;
	private String DEALER_PO;
	private String REGISTRATION_ID;
	/**
	 * The indicator is text, not a boolean, so any string or null is accepted and readers must
	 * compare the value themselves.
	 */
	private String DUPLICATE_UNIT_IND;
	private String GLOBAL_MODEL_ID;
	private String GLOBAL_WARRANTYTYPE;
	private String LOCAL_WARRANTYSTATUS;
	private String NET_SALES_AMOUNT;
	private String ORIG_SYSTEM_REGISTRATION_KEY;
	private String RETAIL_DATE;
	/**
	 * This field is separate from UNIT_MANUFACTURE_PO further down. Each has its own accessor
	 * pair, and writing one never changes the other.
	 */
	private String UNITY_MANUFACTURE_PO;
	private String UNIT_GLOBAL_BRAND;
	private String UNIT_GLOBAL_BRANDCODE;
	private String UNIT_GLOBAL_FAMILY;
	private String UNIT_GLOBAL_FAMILY_DESC;
	private String UNIT_GLOBAL_MODEL;
	private String UNIT_GLOBAL_MODEL_UPD;
	private String UNIT_GLOBAL_SERIAL1;
	private String UNIT_GLOBAL_SERIAL2;
	private String UNIT_GLOBAL_SERIES;
	private String UNIT_GLOBAL_SERIES_NAMES;
	private String UNIT_GLOBAL_VIN;
	private String UNIT_LOCAL_MODEL;
	private String UNIT_LOCAL_SERIAL1;
	private String UNIT_LOCAL_SERIAL2;
	private String UNIT_MANUFACTURE_DATE;
	private String UNIT_MANUFACTURE_INVNO;
	private String UNIT_MANUFACTURE_INV_DATE;
	private String UNIT_MANUFACTURE_LOC;
	private String UNIT_MANUFACTURE_PO;
	private String UNIT_REG_DATE;
	private String WARRANTY_APPLICATION;
	private String WARRANTY_CONTRACT_REFEXT;
	private String WARRANTY_END_DATE;
	private String WARRANTY_END_EXT_DATE;
	private String WARRANTY_HOURS;
	private String WARRANTY_HOURS_EXT;
	private String WARRANTY_LINETYPE;
	private String WARRANTY_LINETYPEEXT;
	private String WARRANTY_MARKET;
	private String WARRANTY_MONTHS;
	private String WARRANTY_MONTHS_EXT;
	private String WARRANTY_START_DATE;
	private String WARRANTY_START_EXT_DATE;
	private String WARRANTY_VALUELIMIT;
	private String WARRANTY_VALUELIMIT_EXT;
	private String icon;
	private String entityId;
	/**
	 * It starts as an empty ArrayList, so a freshly built record reports no entries instead of
	 * null.
	 */
	private List<Claims> claims = new ArrayList<Claims>();
	private List<WarrantyCoverages> warranty_coverages = new ArrayList<WarrantyCoverages>();
	private List<Majorcomponents> majorcomponents = new ArrayList<Majorcomponents>();
	/**
	 * A LinkedHashMap iterates keys in first-insertion order. If keys "A" then "B" are put and "A"
	 * is put again, iteration still yields A, B. setConfigurationMap can swap in any Map, after
	 * which the order is whatever that map provides.
	 */
	private Map<String, List<ConfigurationPart>> configurationMap = new LinkedHashMap<String, List<ConfigurationPart>>();
	private List<AgcoPsp> psp = new ArrayList<AgcoPsp>();
	/**
	 * Being primitive, it defaults to false and can never be null, unlike the String fields around
	 * it.
	 */
	private boolean showUomPopup;
	private String uom;
	private String usageValue;
	private String usageDate;
	private String lastPositionDate;
	/**
	 * Coordinates are kept as text, so no numeric range is enforced. A caller needing numbers must
	 * parse them and handle null or malformed values.
	 */
	private String latitude;
	private String longitude;


	
	/**
	 * The is prefix on this boolean getter, together with the setter below, gives JavaBeans
	 * introspection a read-write property named showUomPopup.
	 */
	public boolean isShowUomPopup() {
	    return showUomPopup;
	}

	public void setShowUomPopup(boolean showUomPopup) {
	    this.showUomPopup = showUomPopup;
	}

	public String getUom() {
	    return uom;
	}

	public void setUom(String uom) {
	    this.uom = uom;
	}

	public String getUsageValue() {
	    return usageValue;
	}

	public void setUsageValue(String usageValue) {
	    this.usageValue = usageValue;
	}

	public String getLatitude() {
	    return latitude;
	}

	public void setLatitude(String latitude) {
	    this.latitude = latitude;
	}

	public String getLongitude() {
	    return longitude;
	}

	public void setLongitude(String longitude) {
	    this.longitude = longitude;
	}

	public String getUsageDate() {
	    return usageDate;
	}

	public void setUsageDate(String usageDate) {
	    this.usageDate = usageDate;
	}

	public String getLastPositionDate() {
	    return lastPositionDate;
	}

	public void setLastPositionDate(String lastPositionDate) {
	    this.lastPositionDate = lastPositionDate;
	}

	/**
	 * Accessors keep the upper-case field name verbatim. Under JavaBeans naming, a name whose
	 * first two letters are upper case is not decapitalised, so getUNIT_GLOBAL_SERIES_NAMES maps
	 * to property UNIT_GLOBAL_SERIES_NAMES. Renaming an accessor therefore renames the property
	 * that anything binding by name sees.
	 */
	public String getUNIT_GLOBAL_SERIES_NAMES() {
		return UNIT_GLOBAL_SERIES_NAMES;
	}

	/**
	 * The parameter differs from the field only in its first letter, which is why the bare
	 * assignment reaches the field. If the parameter were renamed to match the field exactly, this
	 * line would assign the parameter to itself and leave the field unchanged.
	 */
	public void setUNIT_GLOBAL_SERIES_NAMES(String uNIT_GLOBAL_SERIES_NAMES) {
		UNIT_GLOBAL_SERIES_NAMES = uNIT_GLOBAL_SERIES_NAMES;
	}

	public String getCUSTOMER_ADDR2() {
		return CUSTOMER_ADDR2;
	}

	public void setCUSTOMER_ADDR2(String cUSTOMER_ADDR2) {
		CUSTOMER_ADDR2 = cUSTOMER_ADDR2;
	}

	public String getCUSTOMER_NAME() {
		return CUSTOMER_NAME;
	}

	public void setCUSTOMER_NAME(String cUSTOMER_NAME) {
		CUSTOMER_NAME = cUSTOMER_NAME;
	}

	public String getAGCO_PROVIDER_CODE() {
		return AGCO_PROVIDER_CODE;
	}

	public void setAGCO_PROVIDER_CODE(String aGCO_PROVIDER_CODE) {
		AGCO_PROVIDER_CODE = aGCO_PROVIDER_CODE;
	}

	public String getUNIT_MANUFACTURE_INV_DATE() {
		return UNIT_MANUFACTURE_INV_DATE;
	}

	public void setUNIT_MANUFACTURE_INV_DATE(String uNIT_MANUFACTURE_INV_DATE) {
		UNIT_MANUFACTURE_INV_DATE = uNIT_MANUFACTURE_INV_DATE;
	}

	public String getWARRANTY_HOURS() {
		return WARRANTY_HOURS;
	}

	public void setWARRANTY_HOURS(String wARRANTY_HOURS) {
		WARRANTY_HOURS = wARRANTY_HOURS;
	}

	public String getDEALER_CURRENCY() {
		return DEALER_CURRENCY;
	}

	public void setDEALER_CURRENCY(String dEALER_CURRENCY) {
		DEALER_CURRENCY = dEALER_CURRENCY;
	}

	public String getWARRANTY_LINETYPEEXT() {
		return WARRANTY_LINETYPEEXT;
	}

	public void setWARRANTY_LINETYPEEXT(String wARRANTY_LINETYPEEXT) {
		WARRANTY_LINETYPEEXT = wARRANTY_LINETYPEEXT;
	}

	public String getORIG_SYSTEM_REGISTRATION_KEY() {
		return ORIG_SYSTEM_REGISTRATION_KEY;
	}

	public void setORIG_SYSTEM_REGISTRATION_KEY(
			String oRIG_SYSTEM_REGISTRATION_KEY) {
		ORIG_SYSTEM_REGISTRATION_KEY = oRIG_SYSTEM_REGISTRATION_KEY;
	}

	public String getGLOBAL_MODEL_ID() {
		return GLOBAL_MODEL_ID;
	}

	public void setGLOBAL_MODEL_ID(String gLOBAL_MODEL_ID) {
		GLOBAL_MODEL_ID = gLOBAL_MODEL_ID;
	}

	
	public String getDEALER_INVNO() {
		return DEALER_INVNO;
	}

	public void setDEALER_INVNO(String dEALER_INVNO) {
		DEALER_INVNO = dEALER_INVNO;
	}

	public String getDEALER_INVAMOUNT() {
		return DEALER_INVAMOUNT;
	}

	public void setDEALER_INVAMOUNT(String dEALER_INVAMOUNT) {
		DEALER_INVAMOUNT = dEALER_INVAMOUNT;
	}

	public String getWARRANTY_MONTHS() {
		return WARRANTY_MONTHS;
	}

	public void setWARRANTY_MONTHS(String wARRANTY_MONTHS) {
		WARRANTY_MONTHS = wARRANTY_MONTHS;
	}

	public String getUNIT_REG_DATE() {
		return UNIT_REG_DATE;
	}

	public void setUNIT_REG_DATE(String uNIT_REG_DATE) {
		UNIT_REG_DATE = uNIT_REG_DATE;
	}

	public String getDEALER_CODE() {
		return DEALER_CODE;
	}

	public void setDEALER_CODE(String dEALER_CODE) {
		DEALER_CODE = dEALER_CODE;
	}

	public String getWARRANTY_VALUELIMIT_EXT() {
		return WARRANTY_VALUELIMIT_EXT;
	}

	public void setWARRANTY_VALUELIMIT_EXT(String wARRANTY_VALUELIMIT_EXT) {
		WARRANTY_VALUELIMIT_EXT = wARRANTY_VALUELIMIT_EXT;
	}

	public String getDEALER_INV_DATE() {
		return DEALER_INV_DATE;
	}

	public void setDEALER_INV_DATE(String dEALER_INV_DATE) {
		DEALER_INV_DATE = dEALER_INV_DATE;
	}

	public String getUNIT_LOCAL_MODEL() {
		return UNIT_LOCAL_MODEL;
	}

	public void setUNIT_LOCAL_MODEL(String uNIT_LOCAL_MODEL) {
		UNIT_LOCAL_MODEL = uNIT_LOCAL_MODEL;
	}

	public String getDEALER_PO() {
		return DEALER_PO;
	}

	public void setDEALER_PO(String dEALER_PO) {
		DEALER_PO = dEALER_PO;
	}

	public String getREGISTRATION_ID() {
		return REGISTRATION_ID;
	}

	public void setREGISTRATION_ID(String rEGISTRATION_ID) {
		REGISTRATION_ID = rEGISTRATION_ID;
	}

	public String getCUSTOMER_DELIVERY_DATE() {
		return CUSTOMER_DELIVERY_DATE;
	}

	public void setCUSTOMER_DELIVERY_DATE(String cUSTOMER_DELIVERY_DATE) {
		CUSTOMER_DELIVERY_DATE = cUSTOMER_DELIVERY_DATE;
	}

	public String getCUSTOMER_ZIPPOSTCODE() {
		return CUSTOMER_ZIPPOSTCODE;
	}

	public void setCUSTOMER_ZIPPOSTCODE(String cUSTOMER_ZIPPOSTCODE) {
		CUSTOMER_ZIPPOSTCODE = cUSTOMER_ZIPPOSTCODE;
	}

	public String getCUSTOMER_COUNTRY() {
		return CUSTOMER_COUNTRY;
	}

	public void setCUSTOMER_COUNTRY(String cUSTOMER_COUNTRY) {
		CUSTOMER_COUNTRY = cUSTOMER_COUNTRY;
	}

	public String getWARRANTY_END_DATE() {
		return WARRANTY_END_DATE;
	}

	/**
	 * Start and end dates are set independently, and nothing checks that the end falls after the
	 * start or that either is present.
	 */
	public void setWARRANTY_END_DATE(String wARRANTY_END_DATE) {
		WARRANTY_END_DATE = wARRANTY_END_DATE;
	}

	public String getWARRANTY_START_DATE() {
		return WARRANTY_START_DATE;
	}

	public void setWARRANTY_START_DATE(String wARRANTY_START_DATE) {
		WARRANTY_START_DATE = wARRANTY_START_DATE;
	}

	public String getUNIT_GLOBAL_VIN() {
		return UNIT_GLOBAL_VIN;
	}

	public void setUNIT_GLOBAL_VIN(String uNIT_GLOBAL_VIN) {
		UNIT_GLOBAL_VIN = uNIT_GLOBAL_VIN;
	}

	public String getRETAIL_DATE() {
		return RETAIL_DATE;
	}

	public void setRETAIL_DATE(String rETAIL_DATE) {
		RETAIL_DATE = rETAIL_DATE;
	}

	public String getNET_SALES_AMOUNT() {
		return NET_SALES_AMOUNT;
	}

	public void setNET_SALES_AMOUNT(String nET_SALES_AMOUNT) {
		NET_SALES_AMOUNT = nET_SALES_AMOUNT;
	}

	public String getUNIT_MANUFACTURE_DATE() {
		return UNIT_MANUFACTURE_DATE;
	}

	public void setUNIT_MANUFACTURE_DATE(String uNIT_MANUFACTURE_DATE) {
		UNIT_MANUFACTURE_DATE = uNIT_MANUFACTURE_DATE;
	}

	public String getUNIT_MANUFACTURE_INVNO() {
		return UNIT_MANUFACTURE_INVNO;
	}

	public void setUNIT_MANUFACTURE_INVNO(String uNIT_MANUFACTURE_INVNO) {
		UNIT_MANUFACTURE_INVNO = uNIT_MANUFACTURE_INVNO;
	}

	public String getWARRANTY_MARKET() {
		return WARRANTY_MARKET;
	}

	public void setWARRANTY_MARKET(String wARRANTY_MARKET) {
		WARRANTY_MARKET = wARRANTY_MARKET;
	}

	public String getCUSTOMER_NUMBER() {
		return CUSTOMER_NUMBER;
	}

	public void setCUSTOMER_NUMBER(String cUSTOMER_NUMBER) {
		CUSTOMER_NUMBER = cUSTOMER_NUMBER;
	}

	public String getGLOBAL_WARRANTYTYPE() {
		return GLOBAL_WARRANTYTYPE;
	}

	public void setGLOBAL_WARRANTYTYPE(String gLOBAL_WARRANTYTYPE) {
		GLOBAL_WARRANTYTYPE = gLOBAL_WARRANTYTYPE;
	}

	public String getWARRANTY_MONTHS_EXT() {
		return WARRANTY_MONTHS_EXT;
	}

	public void setWARRANTY_MONTHS_EXT(String wARRANTY_MONTHS_EXT) {
		WARRANTY_MONTHS_EXT = wARRANTY_MONTHS_EXT;
	}

	public String getWARRANTY_HOURS_EXT() {
		return WARRANTY_HOURS_EXT;
	}

	public void setWARRANTY_HOURS_EXT(String wARRANTY_HOURS_EXT) {
		WARRANTY_HOURS_EXT = wARRANTY_HOURS_EXT;
	}

	public String getCUSTOMER_CITY() {
		return CUSTOMER_CITY;
	}

	public void setCUSTOMER_CITY(String cUSTOMER_CITY) {
		CUSTOMER_CITY = cUSTOMER_CITY;
	}

	public String getUNIT_GLOBAL_SERIAL2() {
		return UNIT_GLOBAL_SERIAL2;
	}

	public void setUNIT_GLOBAL_SERIAL2(String uNIT_GLOBAL_SERIAL2) {
		UNIT_GLOBAL_SERIAL2 = uNIT_GLOBAL_SERIAL2;
	}

	public String getWARRANTY_CONTRACT_REFEXT() {
		return WARRANTY_CONTRACT_REFEXT;
	}

	public void setWARRANTY_CONTRACT_REFEXT(String wARRANTY_CONTRACT_REFEXT) {
		WARRANTY_CONTRACT_REFEXT = wARRANTY_CONTRACT_REFEXT;
	}

	public String getUNIT_GLOBAL_SERIAL1() {
		return UNIT_GLOBAL_SERIAL1;
	}

	public void setUNIT_GLOBAL_SERIAL1(String uNIT_GLOBAL_SERIAL1) {
		UNIT_GLOBAL_SERIAL1 = uNIT_GLOBAL_SERIAL1;
	}

	public String getUNIT_GLOBAL_MODEL() {
		return UNIT_GLOBAL_MODEL;
	}

	public void setUNIT_GLOBAL_MODEL(String uNIT_GLOBAL_MODEL) {
		UNIT_GLOBAL_MODEL = uNIT_GLOBAL_MODEL;
	}

	public String getDUPLICATE_UNIT_IND() {
		return DUPLICATE_UNIT_IND;
	}

	public void setDUPLICATE_UNIT_IND(String dUPLICATE_UNIT_IND) {
		DUPLICATE_UNIT_IND = dUPLICATE_UNIT_IND;
	}

	public String getWARRANTY_LINETYPE() {
		return WARRANTY_LINETYPE;
	}

	public void setWARRANTY_LINETYPE(String wARRANTY_LINETYPE) {
		WARRANTY_LINETYPE = wARRANTY_LINETYPE;
	}

	public String getCUSTOMER_STATEPROV() {
		return CUSTOMER_STATEPROV;
	}

	public void setCUSTOMER_STATEPROV(String cUSTOMER_STATEPROV) {
		CUSTOMER_STATEPROV = cUSTOMER_STATEPROV;
	}

	public String getUNIT_LOCAL_SERIAL1() {
		return UNIT_LOCAL_SERIAL1;
	}

	public void setUNIT_LOCAL_SERIAL1(String uNIT_LOCAL_SERIAL1) {
		UNIT_LOCAL_SERIAL1 = uNIT_LOCAL_SERIAL1;
	}

	public String getUNIT_LOCAL_SERIAL2() {
		return UNIT_LOCAL_SERIAL2;
	}

	public void setUNIT_LOCAL_SERIAL2(String uNIT_LOCAL_SERIAL2) {
		UNIT_LOCAL_SERIAL2 = uNIT_LOCAL_SERIAL2;
	}

	public String getUNIT_MANUFACTURE_LOC() {
		return UNIT_MANUFACTURE_LOC;
	}

	public void setUNIT_MANUFACTURE_LOC(String uNIT_MANUFACTURE_LOC) {
		UNIT_MANUFACTURE_LOC = uNIT_MANUFACTURE_LOC;
	}

	public String getLOCAL_WARRANTYSTATUS() {
		return LOCAL_WARRANTYSTATUS;
	}

	public void setLOCAL_WARRANTYSTATUS(String lOCAL_WARRANTYSTATUS) {
		LOCAL_WARRANTYSTATUS = lOCAL_WARRANTYSTATUS;
	}

	public String getWARRANTY_VALUELIMIT() {
		return WARRANTY_VALUELIMIT;
	}

	public void setWARRANTY_VALUELIMIT(String wARRANTY_VALUELIMIT) {
		WARRANTY_VALUELIMIT = wARRANTY_VALUELIMIT;
	}

	public String getWARRANTY_END_EXT_DATE() {
		return WARRANTY_END_EXT_DATE;
	}

	public void setWARRANTY_END_EXT_DATE(String wARRANTY_END_EXT_DATE) {
		WARRANTY_END_EXT_DATE = wARRANTY_END_EXT_DATE;
	}

	public String getWARRANTY_START_EXT_DATE() {
		return WARRANTY_START_EXT_DATE;
	}

	public void setWARRANTY_START_EXT_DATE(String wARRANTY_START_EXT_DATE) {
		WARRANTY_START_EXT_DATE = wARRANTY_START_EXT_DATE;
	}

	public String getCUSTOMER_ADDR1() {
		return CUSTOMER_ADDR1;
	}

	public void setCUSTOMER_ADDR1(String cUSTOMER_ADDR1) {
		CUSTOMER_ADDR1 = cUSTOMER_ADDR1;
	}

	public String getWARRANTY_APPLICATION() {
		return WARRANTY_APPLICATION;
	}

	public void setWARRANTY_APPLICATION(String wARRANTY_APPLICATION) {
		WARRANTY_APPLICATION = wARRANTY_APPLICATION;
	}

	public String getUNITY_MANUFACTURE_PO() {
		return UNITY_MANUFACTURE_PO;
	}

	public void setUNITY_MANUFACTURE_PO(String uNITY_MANUFACTURE_PO) {
		UNITY_MANUFACTURE_PO = uNITY_MANUFACTURE_PO;
	}

	public String getCLASS_SPECFIC() {
		return CLASS_SPECFIC;
	}

	public void setCLASS_SPECFIC(String cLASS_SPECFIC) {
		CLASS_SPECFIC = cLASS_SPECFIC;
	}

	public String getCLASS_SUBAREA() {
		return CLASS_SUBAREA;
	}

	public void setCLASS_SUBAREA(String cLASS_SUBAREA) {
		CLASS_SUBAREA = cLASS_SUBAREA;
	}

	public String getUNIT_GLOBAL_BRAND() {
		return UNIT_GLOBAL_BRAND;
	}

	public void setUNIT_GLOBAL_BRAND(String uNIT_GLOBAL_BRAND) {
		UNIT_GLOBAL_BRAND = uNIT_GLOBAL_BRAND;
	}

	public String getUNIT_GLOBAL_FAMILY() {
		return UNIT_GLOBAL_FAMILY;
	}

	public void setUNIT_GLOBAL_FAMILY(String uNIT_GLOBAL_FAMILY) {
		UNIT_GLOBAL_FAMILY = uNIT_GLOBAL_FAMILY;
	}

	public String getUNIT_GLOBAL_SERIES() {
		return UNIT_GLOBAL_SERIES;
	}

	public void setUNIT_GLOBAL_SERIES(String uNIT_GLOBAL_SERIES) {
		UNIT_GLOBAL_SERIES = uNIT_GLOBAL_SERIES;
	}

	public String getUNIT_GLOBAL_MODEL_UPD() {
		return UNIT_GLOBAL_MODEL_UPD;
	}

	public void setUNIT_GLOBAL_MODEL_UPD(String uNIT_GLOBAL_MODEL_UPD) {
		UNIT_GLOBAL_MODEL_UPD = uNIT_GLOBAL_MODEL_UPD;
	}

	public String getCLASS_AREA() {
		return CLASS_AREA;
	}

	public void setCLASS_AREA(String cLASS_AREA) {
		CLASS_AREA = cLASS_AREA;
	}

	public String getUNIT_MANUFACTURE_PO() {
		return UNIT_MANUFACTURE_PO;
	}

	public void setUNIT_MANUFACTURE_PO(String uNIT_MANUFACTURE_PO) {
		UNIT_MANUFACTURE_PO = uNIT_MANUFACTURE_PO;
	}

	public String getUNIT_GLOBAL_FAMILY_DESC() {
		return UNIT_GLOBAL_FAMILY_DESC;
	}

	public void setUNIT_GLOBAL_FAMILY_DESC(String uNIT_GLOBAL_FAMILY_DESC) {
		UNIT_GLOBAL_FAMILY_DESC = uNIT_GLOBAL_FAMILY_DESC;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing through the result changes
	 * this record. It is null only if setClaims was last given null.
	 */
	public List<Claims> getClaims() {
		return claims;
	}

	/**
	 * Stores the caller's reference, so later changes the caller makes to that list show up here.
	 * A null argument replaces the default empty list with null.
	 */
	public void setClaims(List<Claims> claims) {
		this.claims = claims;
	}

	public List<Majorcomponents> getMajorcomponents() {
		return majorcomponents;
	}

	/**
	 * Writes the same field as setMajorcomponents below; the names differ only in the capital C.
	 * Introspection pairs only the lower-case one with getMajorcomponents, so this one appears as
	 * a separate write-only property majorComponents.
	 */
	public void setMajorComponents(List<Majorcomponents> majorcomponents) {
		this.majorcomponents = majorcomponents;
	}

	/**
	 * Hands back the live map, so puts and removes made by the caller are reflected in this
	 * record.
	 */
	public Map<String, List<ConfigurationPart>> getConfigurationMap() {
		return configurationMap;
	}

	/**
	 * Replaces the map reference outright. The LinkedHashMap created at construction is discarded,
	 * and a null argument leaves the field null.
	 */
	public void setConfigurationMap(
			Map<String, List<ConfigurationPart>> configurationMap) {
		this.configurationMap = configurationMap;
	}

	/**
	 * Together with getMajorcomponents, this forms the read-write property majorcomponents. Both
	 * majorcomponents setters leave the field in the same state, so callers may use either.
	 */
	public void setMajorcomponents(List<Majorcomponents> majorcomponents) {
		this.majorcomponents = majorcomponents;
	}

	/**
	 * Like the other collection getters, it returns the stored list, so appending to the result
	 * modifies this record.
	 */
	public List<AgcoPsp> getPsp() {
		return psp;
	}

	/**
	 * Keeps the given reference as-is. The caller and this record then share one list.
	 */
	public void setPsp(List<AgcoPsp> psp) {
		this.psp = psp;
	}

	public String getUNIT_GLOBAL_BRANDCODE() {
		return UNIT_GLOBAL_BRANDCODE;
	}

	public void setUNIT_GLOBAL_BRANDCODE(String uNIT_GLOBAL_BRANDCODE) {
		UNIT_GLOBAL_BRANDCODE = uNIT_GLOBAL_BRANDCODE;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getEntityId() {
		return entityId;
	}

	/**
	 * A plain text identifier with no format or uniqueness check, null until set.
	 */
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	
	/**
	 * Introspection names this property warranty_coverages, underscore included, matching the
	 * field.
	 */
	public List<WarrantyCoverages> getWarranty_coverages() {
		return warranty_coverages;
	}

	public void setWarranty_coverages(List<WarrantyCoverages> warranty_coverages) {
		this.warranty_coverages = warranty_coverages;
	}

	/**
	 * Being static, it is not treated as a bean property by introspection. It only returns the
	 * stream identifier declared at the top.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
	
	
}
