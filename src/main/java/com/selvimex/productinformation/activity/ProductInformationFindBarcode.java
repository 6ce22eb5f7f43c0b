package com.selvimex.productinformation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.productinformation.R;

/**
 * "How do I find the barcode": where the product's serial number plate is, and a scan button. The
 * scanned text goes back to the search screen as "barcodeString" (RESULT_OK); leaving without a
 * scan answers RESULT_CANCELED with a "failure" message.
 */
public class ProductInformationFindBarcode extends AppCompatActivity {

	static final int SCAN_REQUEST = 1006;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
		setContentView(R.layout.product_info_find_barcode);
		Button scan = (Button) findViewById(R.id.btn_prod_info_scan_barcode);
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ProductInformationFindBarcode.this, CameraTestActivity.class), SCAN_REQUEST);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SCAN_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("barcodeString") != null) {
			Intent result = new Intent();
			result.putExtra("barcodeString", data.getStringExtra("barcodeString"));
			setResult(Activity.RESULT_OK, result);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		Intent result = new Intent();
		result.putExtra("failure", getString(R.string.prod_info_no_barcode));
		setResult(Activity.RESULT_CANCELED, result);
		super.onBackPressed();
	}
}
