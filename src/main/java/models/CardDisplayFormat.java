/*
 * Describes how a card is laid out and served: three lists of CardItem for header, body and footer
 * rows, plus URLs, entity names, a card type and a filter flag. Every setter stores what it is
 * given and every getter returns it unchanged, so lists are shared by reference with the caller
 * rather than copied.
 */
package models;

import java.util.List;

public class CardDisplayFormat {
   private String formDetailsURL;
   private String inboxEntityName;
   private String searchEntityName;
   private String formSaveServiceURL;
   /**
    * The lists are null until set. A caller that adds items to the list it passed in, or to one
    * returned by a getter, also changes this object's contents.
    */
   private List<CardItem> footerCardItems;
   private List<CardItem> headerCardItems;
   private List<CardItem> bodyCardItems;
   private String cardType;
    /**
     * Defaults to false. Its getter uses the get prefix, not is, for this boolean.
     */
    private boolean filterEnable;
    public String getFormDetailsURL() {
        return formDetailsURL;
    }
    public void setFormDetailsURL(String formDetailsURL) {
        this.formDetailsURL = formDetailsURL;
    }

   public String getFormSaveServiceURL() {
        return formSaveServiceURL;
    }

    public void setFormSaveServiceURL(String formSaveServiceURL) {
        this.formSaveServiceURL = formSaveServiceURL;
    }

    public List<CardItem> getFooterCardItems() {
        return footerCardItems;
    }

    public void setFooterCardItems(List<CardItem> footerCardItems) {
        this.footerCardItems = footerCardItems;
    }
    public List<CardItem> getBodyCardItems() {
        return bodyCardItems;
    }

    public void setBodyCardItems(List<CardItem> bodyCardItems) {
        this.bodyCardItems = bodyCardItems;
    }

    public boolean getFilterEnable() {
        return filterEnable;
    }

    public void setFilterEnable(boolean filterEnable) {
        this.filterEnable = filterEnable;
    }

    public List<CardItem> getHeaderCardItems() {
        return headerCardItems;
    }

    public void setHeaderCardItems(List<CardItem> headerCardItems) {
        this.headerCardItems = headerCardItems;
    }
    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
    public String getInboxEntityName() {
        return inboxEntityName;
    }

    public void setInboxEntityName(String inboxEntityName) {
        this.inboxEntityName = inboxEntityName;
    }

    public String getSearchEntityName() {
        return searchEntityName;
    }

    public void setSearchEntityName(String searchEntityName) {
        this.searchEntityName = searchEntityName;
    }
}
