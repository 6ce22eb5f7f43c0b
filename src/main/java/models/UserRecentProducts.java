/*
 * Wraps a list of RecentProductItem. equals and hashCode delegate to the list, so two wrappers
 * match when their lists hold equal items in the same order.
 */
package models;

import java.util.ArrayList;
import java.util.List;

public class UserRecentProducts {
	
	/**
	 * Starts as an empty ArrayList, but the setter accepts null, and equals and hashCode allow for
	 * that.
	 */
	private List<RecentProductItem> recentProducts = new ArrayList<RecentProductItem>();

	public List<RecentProductItem> getRecentProducts() {
		// Returns the live list, so callers' edits change this object's state and hash.
		return recentProducts;
	}

	public void setRecentProducts(List<RecentProductItem> recentProducts) {
		this.recentProducts = recentProducts;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((recentProducts == null) ? 0 : recentProducts.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserRecentProducts other = (UserRecentProducts) obj;
		if (recentProducts == null) {
			if (other.recentProducts != null)
				return false;
		} else if (!recentProducts.equals(other.recentProducts))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "UserRecentProducts [recentProducts=" + recentProducts + "]";
	}		

}
