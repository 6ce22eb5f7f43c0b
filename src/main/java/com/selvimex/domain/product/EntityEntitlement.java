/*
 * Describes one entitlement attached to an entity: the policy and term it comes from, its type,
 * status, start and end dates, a duration with its unit, and one usage range with its unit. Only
 * id has a setter; every other field is read-only.
 */
package com.selvimex.domain.product;

import java.io.Serializable;

public class EntityEntitlement implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Double, so a missing duration stays null instead of 0.0; callers unboxing it must
	 * check for null first.
	 */
	private Double duration;
	private String durationUOM;
	private String endDate;
	private String entityCode;
	private String entityType;
	private String policyCode;
	private Long policyId;
	private String policyName;
	private String policyType;
	private String startDate;
	private String status;
	private String termCode;
	private String termName;
	private String termType;
	/**
	 * Usage bounds are text paired with usageUOM1, so comparing a reading against them needs
	 * parsing by the caller.
	 */
	private String usageFromValue1;
	private String usageToValue1;
	private String usageUOM1;

	public Double getDuration() {
		return duration;
	}

	public String getDurationUOM() {
		return durationUOM;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getEntityCode() {
		return entityCode;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getPolicyCode() {
		return policyCode;
	}

	public Long getPolicyId() {
		return policyId;
	}

	public String getPolicyName() {
		return policyName;
	}

	public String getPolicyType() {
		return policyType;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStatus() {
		return status;
	}

	public String getTermCode() {
		return termCode;
	}

	public String getTermName() {
		return termName;
	}

	public String getTermType() {
		return termType;
	}

	public String getUsageFromValue1() {
		return usageFromValue1;
	}

	public String getUsageToValue1() {
		return usageToValue1;
	}

	public String getUsageUOM1() {
		return usageUOM1;
	}

	/**
	 * Declared after the getters but behaves like any other field; being a Long, it is null until
	 * setId is called.
	 */
	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
