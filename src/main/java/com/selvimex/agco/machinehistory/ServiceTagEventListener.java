/*
 * Callback that receives a ProductSerial when a service tag event completes.
 */
package com.selvimex.agco.machinehistory;

import com.selvimex.domain.product.ProductSerial;

public interface ServiceTagEventListener {
	void onServiceTagEventCompleted(ProductSerial serialServiceTagObj);
}
