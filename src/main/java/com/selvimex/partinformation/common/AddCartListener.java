package com.selvimex.partinformation.common;

import com.selvimex.domain.partscatalog.Part;

/**
 * Told when a part was saved to the cart (the cart service answered SUCCESS).
 */
public interface AddCartListener {

	public void onAddcartSuccess(Part part);

}
