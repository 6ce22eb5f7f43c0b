package com.selvimex.androidutils.imageannotations;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Takes the customer's signature for a service order or quote: the customer signs on the pad,
 * and Save writes it as a PNG in the app's files and returns RESULT_OK with status "SIGNED" and
 * SIGNATURE_PATH. Saving an empty pad is refused with a message.
 */
public class MZSignatureActivity extends AppCompatActivity {

	private SignatureView signatureView;
	private TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mz_signature_activity);
		signatureView = findViewById(R.id.signature_pad);
		messageText = findViewById(R.id.signature_message);
		Button clear = findViewById(R.id.signature_clear);
		Button save = findViewById(R.id.signature_save);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signatureView.clear();
				messageText.setText("");
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		if (!signatureView.isSigned()) {
			messageText.setText(R.string.signature_required);
			return;
		}
		File file = new File(getFilesDir(), "signature_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			signatureView.getSignatureBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			messageText.setText(R.string.signature_not_saved);
			return;
		}
		Intent result = new Intent();
		result.putExtra("status", "SIGNED");
		result.putExtra("SIGNATURE_PATH", file.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}
}
