package com.selvimex.productinformation.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.product.ProductSerial;
import com.selvimex.productinformation.R;
import com.selvimex.productinformation.fragments.ProductInformationSearchFragment;

/**
 * Product information search (product 360): finds a product by serial number, model, category or
 * brand, then opens it. The search screen gets the intent's extras as its arguments. The product
 * found last (as a registration or as a serial) is held here for the screens that follow; the
 * choice made on the product view comes back to the caller as this activity's result.
 */
public class ProductInformationSearchActivity extends AppCompatActivity {

	private static ProductInformationSearchActivity instance;
	private ProductRegistration productRegistrationObj;
	private ProductSerial productSerialObject;

	public static ProductInformationSearchActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.content_frame_product_information_search);
		setContentView(container);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.prod_info_search_title);
		}
		if (savedInstanceState == null) {
			ProductInformationSearchFragment fragment = new ProductInformationSearchFragment();
			fragment.setArguments(getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle());
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame_product_information_search, fragment)
					.commit();
		}
	}

	public ProductRegistration getProductRegistrationObj() {
		return productRegistrationObj;
	}

	public void setProductRegistrationObj(ProductRegistration productRegistrationObj) {
		this.productRegistrationObj = productRegistrationObj;
	}

	public ProductSerial getProductSerialObject() {
		return productSerialObject;
	}

	public void setProductSerialObject(ProductSerial productSerialObject) {
		this.productSerialObject = productSerialObject;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
