/*
 * Builds a label, a picture and a Sign button in the widget's vertical layout for one entry of a
 * field list, which it finds by id. Sign registers this widget with the form fragment and starts
 * the signature activity from that fragment. When the result reaches onActivityResult, it writes
 * the returned path into the shared field entry and redraws the picture. getValue reads that field
 * entry, not the image.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.imageannotations.MZSignatureActivity;
import com.selvimex.domain.form.Field;
import com.selvimex.pdi.fragment.FormDefinitionFragment;

import java.util.List;

/**
 * A signature field of a form: Sign opens the signature screen (answer with request code 1947 to
 * the form screen, which hands it here); the signature's picture becomes the field's answer
 * (its file path) and is shown.
 */
public class FormSignatureViewInsp extends FormWidget {

	public static final int SIGNATURE_REQUEST = 1947;

	protected List<Field> _fieldData;
	protected int _index;
	protected TextView _label;
	protected ImageView _signature;

	public FormSignatureViewInsp(List<Field> fieldData, Context context, String label, int id, final FormDefinitionFragment formScreen) {
		super(context, label);
		_fieldData = fieldData;
		// _index ends at the last entry whose id matches; if none matches it stays 0, so the
		// widget reads and writes the first field.
		for (int i = 0; i < fieldData.size(); i++) {
			if (id == fieldData.get(i).getId())
				_index = i;
		}
		// The context must be an AppCompatActivity, or this cast throws ClassCastException.
		final AppCompatActivity activity = (AppCompatActivity) context;
		_label = new TextView(context);
		_label.setText(label);
		_signature = new ImageView(context);
		Button sign = new Button(context);
		sign.setText("Sign");
		sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded on the fragment before launching, because the fragment, not this
				// widget, starts the activity and so receives its result.
				formScreen.setCurrentSignView(FormSignatureViewInsp.this);
				formScreen.startActivityForResult(new Intent(activity, MZSignatureActivity.class), SIGNATURE_REQUEST);
			}
		});
		_layout.addView(_label);
		_layout.addView(_signature);
		_layout.addView(sign);
		// Shows any signature already stored in the field when the widget is built.
		setValue(_fieldData.get(_index).getValue());
	}

	/** The signature screen's answer: the picture's path (SIGNATURE_PATH). */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, a result without data or a missing extra leave the field untouched;
		// resultCode itself is not checked.
		if (requestCode == SIGNATURE_REQUEST && data != null && data.getStringExtra("SIGNATURE_PATH") != null) {
			// The field is written before the picture, so getValue returns the new path even if
			// the file cannot be decoded.
			_fieldData.get(_index).setValue(data.getStringExtra("SIGNATURE_PATH"));
			setValue(data.getStringExtra("SIGNATURE_PATH"));
		}
	}

	@Override
	public String getValue() {
		return _fieldData.get(_index).getValue();
	}

	@Override
	public void setValue(String path) {
		// A null or empty path leaves the current picture in place; decodeFile returns null for an
		// unreadable file, and setImageBitmap(null) then shows no image.
		if (path != null && path.length() > 0)
			_signature.setImageBitmap(BitmapFactory.decodeFile(path));
	}
}
