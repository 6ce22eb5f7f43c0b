package com.selvimex.domain.voc;

import com.selvimex.domain.form.FormInstance;

/**
 * A voice-of-customer survey with the form instance it is answered on.
 */
public class VocForm {
	private FormInstance formInstance;

	public FormInstance getFormInstance() {
		return formInstance;
	}
}
