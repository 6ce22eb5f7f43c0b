/*
 * Catalog names are kept here as string constants. Each value is the exact name a catalog is
 * looked up by, so other code matches on the value and not on the constant's name. The class
 * declares no instance state and, being abstract, cannot be instantiated itself; the constants are
 * read statically or inherited by subclasses. Several constants share one value, so they name the
 * same catalog under different identifiers, and editing one leaves its twins unchanged. The final
 * fields are compile-time constants, so Java copies their values into calling classes, and those
 * classes must be recompiled after a value changes.
 */
package com.selvimex.domain.util;

import java.io.Serializable;

public abstract class CatalogConstants implements Serializable {

	/**
	 * Kept fixed so that serialized subclass instances still match this class's descriptor after
	 * edits here; the class itself declares no instance fields to serialize.
	 */
	private static final long serialVersionUID = 1893011032395196052L;
	/** start catalog constants */

	/* Entity Type Catalog names */
	public final static String ENTITY_TYPE_COMPANY = "company";
	/**
	 * Holds the same value as CATALOG_REGION below, so both constants select one catalog.
	 */
	public final static String REGION = "Region";
	public final static String SHIP_LOCATION_TYPE = "ShipLocationType";
	public final static String INVOICE_LOCATION_TYPE = "InvoiceLocationType";
	public final static String PURCHASE_LOCATION_TYPE = "PurchaseLocationType";
	public static String RETURN_SHIP_TO_LOCATION_TYPE = "ReturnShipToLocationType";
	public final static String GOOD_WILL_LOCATION_TYPE = "GoodwillLocationType";
	public final static String CAUSE = "Cause";
	public static final String COMPLAINT = "Complaint";
	public static final String CORRECTIVE_ACTION = "CorrectiveAction";
	
	
	
	/* All catalog names */
	public static final String FEDEX_SHIPPING_METHOD = "FedexShippingMethod";
	public static final String UPS_SHIPPING_METHOD = "UPSShippingMethod";
	public static final String OTHER_SHIPPING_METHOD = "OtherShippingMethod";
	public static final String PART_UOM = "PartUOM";
	public static final String COVERAGE_TYPE = "CoverageType";
	public static final String LABOR_TYPE = "LaborType";
	public static final String PRICING_METHOD = "PricingMethod";

	public static final String OTHER_CHARGE_TYPE = "OtherChargeType";
	public static final String SUBSTITUTE_CODE_TYPE = "SubstituteCodeType";
	public static final String CURRENCY = "Currency";
	public static final String ENTITY_PARAMETER_TYPE = "EntityParameterType";
	public static final String ENTITY_ATTRIBUTE_TYPE = "EntityAttributeType";
	public static final String SHIPPING_PRIORITY = "ShippingPriority";
	public static final String REASON_FOR_EXPORT = "ReasonForExport";
	public static final String LOCATOR_ENTITY_TYPE = "LocatorEntityType";
	public static final String REGISTRATION_CUSTOMER_TYPE = "RegistrationCustomerType";
	public static final String REGISTRATION_INDUSTRY_TYPE = "RegistrationIndustryType";
	public static final String INVOICE_TYPE = "InvoiceType";
	public static final String CUSTOMER_SUB_TYPE = "CustomerSubType";
	public static final String PHONE_TYPE = "PhoneType";

	public static final String PAYMENT_TYPE = "PaymentType";
	public static final String PAYMENT_METHOD = "PaymentMethod";
	public static final String RETURN_REASON_TYPE = "ReturnReasonType";
	public static final String RETURN_WINDOW = "ReturnWindow";
	public static final String REASON_REQUIRED = "ReasonRequired";
	public static final String ORDER_REQUIRED = "OrderRequired";
	public static final String NON_RETURNABLE = "NonReturnable";
	public static final String PURCHASE_ORDER_TYPE = "PurchaseOrderType";
	public static final String PURCHASE_ORDER_LOCATION_TYPE = "PurchaseOrderLocationType";
	public static final String PAYEE_TYPE = "PayeeType";
	public static final String ENTITY_ORDER_TYPE = "EntityOrderType";
	/**
	 * Generic shipping method catalog, separate from the carrier-specific FedexShippingMethod,
	 * UPSShippingMethod and OtherShippingMethod catalogs above, each of which has its own value.
	 */
	public static final String SHIPPING_METHOD = "ShippingMethod";

	/**
	 * The value is OrderStatus with no purchase prefix, so it matches whatever catalog is stored
	 * under that shorter name.
	 */
	public static final String PURCHASE_ORDER_STATUS = "OrderStatus";
	public static final String INSPECTION_TYPE = "InspectionType";
	public static final String INSPECTION_STATUS = "InspectionStatus";
	public static final String INSPECTION_LOCATION_TYPE = "InspectionLocationType";
	public static final String PICK_LIST_TYPE = "PickListType";
	public static final String SHIPPING_DAYS = "ShippingDays";
	public static final String SHIPMENT_TRACKING_ENTITY = "ShipmentTrackingEntity";
	public static final String SHIPPING_CARRIER = "ShippingCarrier";
	public static final String REASON_CATEGORY = "ReasonCategory";
	
	

	/* Customer Business Entities Catalog Name */
	public static final String CUSTOMER_BUSINESS_ENTITY_TYPE = "CustomerBusinessEntityType";
	/**
	 * The only value in this class written with an underscore, so lookups must use it exactly as
	 * Knowledge_Type.
	 */
	public static final String KNOWLEDGE_TYPE_CATALOG = "Knowledge_Type";
	/**
	 * Holds the same value as LABOR_TYPE, so the two constants are interchangeable and both select
	 * the LaborType catalog.
	 */
	public static final String SERVICE_TYPE = "LaborType";
	public static final String PACKAGE_ATTRIBUTES = "PackageAttributes";
	public static final String FORM_DEFENITION_STATUS = "FormDefinitionStatus";
	public static final String CATALOG_KC_LANGUAGES = "KCLanguages";

	// Other Catalog Names
	public static final String CATALOG_POLICY_TYPE = "PolicyType";
	public static final String CATALOG_REGION = "Region";
	public static final String CATALOG_ENTITYTYPE = "EntityType";
	public static final String CATALOG_PARTS_IMPORT_TYPES = "PartsImportTypes";
	public static final String CATALOG_REGISTRATION_APPLICATION_TYPE = "RegistrationApplicationType";
	/**
	 * Duplicates REGISTRATION_CUSTOMER_TYPE above; both resolve to RegistrationCustomerType.
	 */
	public static final String CATALOG_REG_CUSTOMER_TYPE = "RegistrationCustomerType";
	/**
	 * Holds the same value as CATALOG_BUSINESS_ENTITY_TYPE further down, so either constant
	 * reaches the BusinessEntityType catalog.
	 */
	public static final String BUSINESS_ENTITY_TYPE = "BusinessEntityType";
	public static final String MESSAGE_TYPE = "MessageType";
	public static final String MESSAGE_SEVERITY = "MessageSeverity";
	public static final String CATALOG_SO_PROVIDER_TYPE = "SOProviderType";
	public static final String CATALOG_MANUFACT_LOCATION = "ManufactLocation";
	public static final String USER_ORGANIZATION_TYPE = "UserOrganizationType";
	public static final String CLAIM_STATUS = "ClaimStatus";
	public static final String GOOD_WILL_STATUS = "GoodwillStatus";
	public static final String CATALOG_USAGE_UOM = "UsageUOM";
	public static final String CATALOG_BUSINESS_ENTITY_TYPE = "BusinessEntityType";
	/**
	 * Holds the same value as CUSTOMER_BUSINESS_ENTITY_TYPE above, so either constant reaches the
	 * CustomerBusinessEntityType catalog.
	 */
	public static final String CATALOG_CUST_BUSINESS_ENTITY_TYPE = "CustomerBusinessEntityType";
	public static final String CATALOG_BRAND_CONNECT_STATUS = "BrandConnectStatus";
	public static final String CATALOG_BRAND_CONNECT_STATUS_COLOR = "BrandConnectStatusColor";
	public static final String CLAIM_REQUESTER_TYPE = "ClaimRequesterType";
	public static final String CLAIM_REASON_TYPE = "ClaimReasonType";
	public static final String CLAIM_SERVICE_TYPE = "ClaimServiceType";
	public static final String CLAIM_COMMENT_TYPE = "ClaimCommentType";
	public static final String CLAIM_CUSTOMER_TYPE = "ClaimCustomerType";
	public static final String GOOD_WILL_TYPE = "GoodwillType";
	public static final String BUSINESS_ENTITY_CONTACT_TYPE = "BusinessEntityContactType";
	public static final String BUSINESS_ENTITY_DEPARTMENT_TYPE = "BusinessEntityDepartmentType";
	public static final String MANUFACTURER_TYPE = "ManufacturerType";
	public static final String ADDRESS_TYPE = "AddressType";
	public static final String CLAIM_PROVIDER_TYPE = "ClaimProviderType";
	/**
	 * The string names a catalog called PageSize; it is not itself a numeric page size.
	 */
	public static final String PAGE_SIZE = "PageSize";
	public static final String PART_KIT_TYPE = "PartKitType";
	public static final String PART_KIT_PRICE_METHOD = "PartKitPriceMethod";
	public static final String PART_ATTRIBUTE_TYPE = "PartAttributeType";
	public static final String PART_ATTRIBUTE_UOM = "PartAttributeUOM";
	public static final String PACKAGE_WEIGHT_UOM = "PackageWeightUOM";
	public static final String PACKAGE_SIZE_UOM = "PackageSizeUOM";
	public static final String PRODUCT_REGISTRATION_SOURCE = "ProductRegistrationSource";
	public static final String PRODUCT_REGISTRATION_TYPE = "ProductRegistrationType";
	public static final String ORDER_REQUEST_TYPE = "OrderRequestType";
	public static final String ORDER_IMPORT_TYPE = "OrderImportType";
	public static final String ORDER_RETURN_TYPE = "OrderReturnType";
	public static final String WQ_AUTHORIZATION_TYPE = "WQAuthorizationType";
	public static final String WQ_BUSINESS_ENTITY_TYPE = "WQBusinessEntityType";
	public static final String SERVICE_ORDER_COMMENT_TYPE = "ServiceOrderCommentType";
	public static final String SERVICE_ORDER_CUSTOMER_TYPE = "ServiceOrderCustomerType";
	public static final String SERVICE_ORDER_PROVIDER_TYPE = "ServiceOrderProviderType";
	public static final String SERVICE_ORDER_REQUESTER_TYPE = "ServiceOrderRequesterType";
	public static final String SERVICE_ORDER_SERVICE_TYPE = "ServiceOrderServiceType";
	public static final String SERVICE_ORDER_STATUS = "ServiceOrderStatus";
	/**
	 * The stored value is the short form SRReasonType, which does not follow the constant's name,
	 * so search by value when tracing where this catalog is used.
	 */
	public static final String SERVICE_REQUEST_REASON_TYPE = "SRReasonType";
	/**
	 * Like PAGE_SIZE, this is the name of a catalog, not a percentage value.
	 */
	public static final String HANDLING_CHARGE_PERCENT = "HandlingChargePercent";
	/**
	 * The value BulletinType drops the service prefix that the status constant below keeps in
	 * ServiceBulletinStatus.
	 */
	public static final String SERVUCE_BULLETIN_TYPE = "BulletinType";
	public static final String SERVUCE_BULLETIN_STATUS = "ServiceBulletinStatus";
	/**
	 * Holds the same value as SHIP_LOCATION_TYPE near the top; both resolve to ShipLocationType.
	 */
	public static final String SHIPPING_LOCATION_TYPE = "ShipLocationType";

}
