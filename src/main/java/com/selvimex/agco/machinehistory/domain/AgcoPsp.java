/*
 * Plain mutable holder for nine text values that describe a campaign and a claim against it. Each
 * private field has one getter and one setter that read and write it directly, with no validation,
 * conversion or defaults, so every value is null until set. Unlike Claims, Majorcomponents and
 * Parts, it does not implement Serializable, so Java serialization cannot write it directly.
 */
package com.selvimex.agco.machinehistory.domain;

public class AgcoPsp {
    private String campaignCausalPartDescription;
    private String campaignTitle;
    private String campaignID;
    private String campaignClaimStatus;
    private String campaignNumber;
    /**
     * The start and end dates are independent strings; nothing here checks that the start comes
     * before the end, or that either one parses as a date.
     */
    private String campaignExpectedStartDate;
    private String campaignExpectedEndDate;
    /**
     * Claim ID and claim status are set separately, so a status can be present without a claim ID,
     * or the reverse.
     */
    private String campaignClaimID;
    private String campaignCausalPartNumber;

    public String getCampaignCausalPartNumber() {
        return campaignCausalPartNumber;
    }

    public void setCampaignCausalPartNumber(String campaignCausalPartNumber) {
        this.campaignCausalPartNumber = campaignCausalPartNumber;
    }

    public String getCampaignCausalPartDescription() {
        return campaignCausalPartDescription;
    }

    public void setCampaignCausalPartDescription(String campaignCausalPartDescription) {
        this.campaignCausalPartDescription = campaignCausalPartDescription;
    }
    public String getCampaignID() {
        return campaignID;
    }

    public void setCampaignID(String campaignID) {
        this.campaignID = campaignID;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public void setCampaignTitle(String campaignTitle) {
        this.campaignTitle = campaignTitle;
    }

    public String getCampaignExpectedEndDate() {
        return campaignExpectedEndDate;
    }

    public void setCampaignExpectedEndDate(String campaignExpectedEndDate) {
        this.campaignExpectedEndDate = campaignExpectedEndDate;
    }

    public String getCampaignNumber() {
        return campaignNumber;
    }

    public void setCampaignNumber(String campaignNumber) {
        this.campaignNumber = campaignNumber;
    }

    public String getCampaignExpectedStartDate() {
        return campaignExpectedStartDate;
    }

    public void setCampaignExpectedStartDate(String campaignExpectedStartDate) {
        this.campaignExpectedStartDate = campaignExpectedStartDate;
    }

    public String getCampaignClaimID() {
        return campaignClaimID;
    }

    public void setCampaignClaimID(String campaignClaimID) {
        this.campaignClaimID = campaignClaimID;
    }

    public String getCampaignClaimStatus() {
        return campaignClaimStatus;
    }

    public void setCampaignClaimStatus(String campaignClaimStatus) {
        this.campaignClaimStatus = campaignClaimStatus;
    }
}
