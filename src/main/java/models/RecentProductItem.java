/*
 * Holds one product activity record as a mutable bean: ids, category, brand and product
 * descriptors, an action and entity description, read, like and dislike dates kept as plain
 * strings, an icon and a service-tag flag. Only nine fields count for identity: action category,
 * action type, the three dates, entity category, entity type, model and serial number. equals and
 * hashCode check exactly that set, so two items that differ only in ids, names, codes, icon or
 * flag are equal. toString prints the same nine fields.
 */
package models;

public class RecentProductItem {

	/**
	 * Neither id field is part of equals or hashCode, so items with different ids can still be
	 * equal.
	 */
	private String globalModelId;
	private String entityId;
	private String subcategoryNames;
	private String subcategoryCodes;
	private String categoryNames;
	private String categoryCodes;
	private String brandNames;
	private String brandCodes;
	private String productName;
	private String model;
	private String serialNumber;
	private String actionType;
	private String entityType;
	private String entityCategory;
	private String actionCategory;
	/**
	 * The dates are never parsed here and equals compares them as exact text, so the same moment
	 * written in two formats makes the items unequal.
	 */
	private String readDate;
	private String likeDate;
	private String dislikeDate;
	private String icon;
	/**
	 * The accessors for this field drop the field's leading "is" in the setter name, and the flag
	 * is left out of equality and hashing.
	 */
	private boolean isServiceTagAssociated;
	


	public String getGlobalModelId() {
		return globalModelId;
	}

	
	public void setGlobalModelId(String globalModelId) {
		this.globalModelId = globalModelId;
	}
	

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}


	/**
	 * @return the subcategoryNames
	 */
	public String getSubcategoryNames() {
		return subcategoryNames;
	}


	/**
	 * @param subcategoryNames the subcategoryNames to set
	 */
	public void setSubcategoryNames(String subcategoryNames) {
		this.subcategoryNames = subcategoryNames;
	}


	/**
	 * @return the subcategoryCodes
	 */
	public String getSubcategoryCodes() {
		return subcategoryCodes;
	}


	/**
	 * @param subcategoryCodes the subcategoryCodes to set
	 */
	public void setSubcategoryCodes(String subcategoryCodes) {
		this.subcategoryCodes = subcategoryCodes;
	}


	/**
	 * @return the categoryNames
	 */
	public String getCategoryNames() {
		return categoryNames;
	}


	/**
	 * @param categoryNames the categoryNames to set
	 */
	public void setCategoryNames(String categoryNames) {
		this.categoryNames = categoryNames;
	}


	/**
	 * @return the categoryCodes
	 */
	public String getCategoryCodes() {
		return categoryCodes;
	}


	/**
	 * @param categoryCodes the categoryCodes to set
	 */
	public void setCategoryCodes(String categoryCodes) {
		this.categoryCodes = categoryCodes;
	}


	/**
	 * @return the brandNames
	 */
	public String getBrandNames() {
		return brandNames;
	}


	/**
	 * @param brandNames the brandNames to set
	 */
	public void setBrandNames(String brandNames) {
		this.brandNames = brandNames;
	}


	/**
	 * @return the brandCodes
	 */
	public String getBrandCodes() {
		return brandCodes;
	}


	/**
	 * @param brandCodes the brandCodes to set
	 */
	public void setBrandCodes(String brandCodes) {
		this.brandCodes = brandCodes;
	}


	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityCategory() {
		return entityCategory;
	}

	public void setEntityCategory(String entityCategory) {
		this.entityCategory = entityCategory;
	}

	public String getActionCategory() {
		return actionCategory;
	}

	public void setActionCategory(String actionCategory) {
		this.actionCategory = actionCategory;
	}

	public String getReadDate() {
		return readDate;
	}

	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}

	public String getLikeDate() {
		return likeDate;
	}

	public void setLikeDate(String likeDate) {
		this.likeDate = likeDate;
	}

	public String getDislikeDate() {
		return dislikeDate;
	}

	public void setDislikeDate(String dislikeDate) {
		this.dislikeDate = dislikeDate;
	}
	
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isServiceTagAssociated() {
		return isServiceTagAssociated;
	}

	public void setServiceTagAssociated(boolean isServiceTagAssociated) {
		this.isServiceTagAssociated = isServiceTagAssociated;
	}

	/**
	 * The hash depends on mutable fields, so calling one of those setters on an item already
	 * stored in a HashSet or used as a HashMap key leaves it in the wrong bucket, and lookups then
	 * miss it.
	 */
	@Override
	public int hashCode() {
		// This fold uses 31 as the multiplier in a fixed field order, and a null field adds 0. For
		// example, if only actionCategory is set with hash h, the first step gives 31 + h, and
		// that value is then multiplied by 31 eight more times. Int overflow wraps silently. The
		// field set must stay the same as the one in equals, or equal items could hash
		// differently.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((actionCategory == null) ? 0 : actionCategory.hashCode());
		result = prime * result + ((actionType == null) ? 0 : actionType.hashCode());
		result = prime * result + ((dislikeDate == null) ? 0 : dislikeDate.hashCode());
		result = prime * result + ((entityCategory == null) ? 0 : entityCategory.hashCode());
		result = prime * result + ((entityType == null) ? 0 : entityType.hashCode());
		result = prime * result + ((likeDate == null) ? 0 : likeDate.hashCode());
		result = prime * result + ((model == null) ? 0 : model.hashCode());
		result = prime * result + ((readDate == null) ? 0 : readDate.hashCode());
		result = prime * result + ((serialNumber == null) ? 0 : serialNumber.hashCode());
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		// Same reference is a quick true, and the check also keeps equals reflexive.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This compares exact runtime classes, so an instance of a subclass is never equal to a
		// plain RecentProductItem.
		if (getClass() != obj.getClass())
			return false;
		RecentProductItem other = (RecentProductItem) obj;
		// Every field check below follows one pattern: two nulls match, null against non-null
		// fails, and otherwise String.equals decides. The first mismatch returns false.
		if (actionCategory == null) {
			if (other.actionCategory != null)
				return false;
		} else if (!actionCategory.equals(other.actionCategory))
			return false;
		if (actionType == null) {
			if (other.actionType != null)
				return false;
		} else if (!actionType.equals(other.actionType))
			return false;
		if (dislikeDate == null) {
			if (other.dislikeDate != null)
				return false;
		} else if (!dislikeDate.equals(other.dislikeDate))
			return false;
		if (entityCategory == null) {
			if (other.entityCategory != null)
				return false;
		} else if (!entityCategory.equals(other.entityCategory))
			return false;
		if (entityType == null) {
			if (other.entityType != null)
				return false;
		} else if (!entityType.equals(other.entityType))
			return false;
		if (likeDate == null) {
			if (other.likeDate != null)
				return false;
		} else if (!likeDate.equals(other.likeDate))
			return false;
		if (model == null) {
			if (other.model != null)
				return false;
		} else if (!model.equals(other.model))
			return false;
		if (readDate == null) {
			if (other.readDate != null)
				return false;
		} else if (!readDate.equals(other.readDate))
			return false;
		if (serialNumber == null) {
			if (other.serialNumber != null)
				return false;
		} else if (!serialNumber.equals(other.serialNumber))
			return false;
		return true;
	}


	@Override
	public String toString() {
		// Ids, names, codes, icon and the service-tag flag are left out of this text.
		return "UserRecentProducts [model=" + model + ", serialNumber=" + serialNumber + ", actionType=" + actionType + ", entityType=" + entityType + ", entityCategory=" + entityCategory + ", actionCategory=" + actionCategory + ", readDate=" + readDate + ", likeDate=" + likeDate + ", dislikeDate=" + dislikeDate + "]";
	}
	
}
