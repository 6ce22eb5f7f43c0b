/*
 * Holds search card data as a map of maps of strings. The field starts null, so getCardData
 * returns null until setCardData is called.
 */
package com.selvimex.domain.globalsearch;

import java.io.Serializable;
import java.util.Map;

public class SearchCardData implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String,Map<String,String>> cardData;

	public Map<String,Map<String,String>> getCardData() {
		return cardData;
	}

	public void setCardData(Map<String,Map<String,String>> cardData) {
		this.cardData = cardData;
	}
}
