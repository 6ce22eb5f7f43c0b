package com.selvimex.pdi.form;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.LocalizationHelper;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.FieldProperties;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.FormDefinitionFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the fields of one section of a form on screen (init): one widget a field, by its type
 * (a signature field's widget hands its capture to the form screen shown),
 * in the section's layout; fields of a field group in the group's layout. The widgets share the
 * layouts and validation labels kept here (by field index or id), the fields hidden by a skip
 * formula, and the catalogs the drop-down fields offer. The form's formulas ({alias} replaced by
 * the field's answer) are worked out by getEvaluatedExpressionValue.
 */
public abstract class FormFragment {

	/** Tells a field whose answer changed, so that the fields depending on it follow. */
	public static class FormWidgetToggleHandler {
		public void toggle(FormWidget widget) {
		}
	}

	public static LinearLayout.LayoutParams defaultLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	/** Validation message of each field, by field id. */
	public static HashMap<Integer, TextView> validationLabels = new HashMap<Integer, TextView>();
	/** Layouts of the fields, by the field's index in its list. */
	public static HashMap<Integer, LinearLayout> resultLayout = new HashMap<Integer, LinearLayout>();
	public static HashMap<Integer, LinearLayout> resultCodeLayout = new HashMap<Integer, LinearLayout>();
	public static HashMap<Integer, LinearLayout> checkBoxLayout = new HashMap<Integer, LinearLayout>();
	public static HashMap<Integer, LinearLayout> attachmentLayout = new HashMap<Integer, LinearLayout>();
	public static HashMap<Integer, LinearLayout> NumericFieldLayout = new HashMap<Integer, LinearLayout>();
	/** Pictures attached to a field, by field index. */
	public static HashMap<Integer, LinearLayout> imagesLayout = new HashMap<Integer, LinearLayout>();
	public static HashMap<Integer, ImageView> imgViewAttach = new HashMap<Integer, ImageView>();
	/** Numeric inputs, by field id. */
	public static HashMap<Integer, EditText> NumericLayout = new HashMap<Integer, EditText>();

	/** Ids ("" + id) of the fields of each kind a skip formula hid. */
	public static ArrayList<String> hideTextAreaField = new ArrayList<String>();
	public static ArrayList<String> hideSpinnerField = new ArrayList<String>();
	public static ArrayList<String> hideEditTextField = new ArrayList<String>();
	public static ArrayList<String> hideCheckboxField = new ArrayList<String>();
	public static ArrayList<String> hideAttachmentField = new ArrayList<String>();

	/** Names of the catalogs the drop-down fields on screen offer, and their entries by name. */
	public static List<String> catalogs = new ArrayList<String>();
	public static HashMap<String, List<CatalogEntryCaches>> catalogEntrys = new HashMap<String, List<CatalogEntryCaches>>();

	/** Index of the field whose picture is being taken. */
	public static int imgIndex = 0;

	protected AppCompatActivity activity;
	protected InspectionForm inspectionForm;
	protected List<Field> fields;
	protected Form form;
	protected LinearLayout mainLayout;
	protected String inspectionStatus;
	protected ArrayList<FormWidget> widgets = new ArrayList<FormWidget>();

	public Resources getResources() {
		return MainActivity.getInstance().getResources();
	}

	/**
	 * Puts the fields on screen in mainLayout (those of field groups in fieldGroupsLayout) and
	 * closes the progress dialog.
	 */
	public void init(AppCompatActivity activity, List<Field> fields, Form form, LinearLayout mainLayout,
			LinearLayout fieldGroupsLayout, String inspectionStatus, final ProgressDialog progressBar,
			int groupIndex, int childIndex, int fieldGroupIndex) {
		this.activity = activity;
		this.fields = fields;
		this.form = form;
		this.mainLayout = mainLayout;
		this.inspectionStatus = inspectionStatus;
		this.inspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
		widgets.clear();
		Map<String, String> appMessages = MainActivity.getMainActivityInstance().getValidationResponse() != null
				? MainActivity.getMainActivityInstance().getValidationResponse().getAppErrorMessages() : null;
		if (appMessages == null)
			appMessages = new HashMap<String, String>();
		try {
			if (fields != null) {
				for (Field field : fields) {
					FormWidget widget = widgetOf(field, fields, appMessages, groupIndex, childIndex, fieldGroupsLayout);
					if (widget != null) {
						widgets.add(widget);
						if (widget.getView().getParent() == null)
							mainLayout.addView(widget.getView());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// closed once the fields are on screen, after the show the caller may have posted
			if (progressBar != null) {
				new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (progressBar.isShowing())
							progressBar.dismiss();
					}
				});
			}
		}
	}

	/** The field's widget, told of its own answer changes (toggle handler) so it keeps them in the field. */
	protected FormWidget widgetOf(Field field, List<Field> fields, Map<String, String> appMessages, int groupIndex,
			int childIndex, LinearLayout fieldGroupsLayout) {
		FormWidget widget = newWidget(field, fields, appMessages, groupIndex, childIndex, fieldGroupsLayout);
		if (widget != null)
			widget.setToggleHandler(new FormWidgetToggleHandler());
		return widget;
	}

	private FormWidget newWidget(Field field, List<Field> fields, Map<String, String> appMessages, int groupIndex,
			int childIndex, LinearLayout fieldGroupsLayout) {
		String type = field.getType() != null ? field.getType() : "";
		String label = labelOf(field);
		int id = field.getId();
		if (type.equalsIgnoreCase("fieldGroup")) {
			ArrayList<FormWidget> groupWidgets = new ArrayList<FormWidget>();
			if (field.getFieldList() != null) {
				for (Field child : field.getFieldList()) {
					FormWidget widget = widgetOf(child, field.getFieldList(), appMessages, groupIndex, childIndex, fieldGroupsLayout);
					if (widget != null)
						groupWidgets.add(widget);
				}
			}
			return new FormFieldGroup(form, fields, field, label, activity, groupWidgets, fields.indexOf(field));
		} else if (type.equalsIgnoreCase("textarea")) {
			return new FormTextArea(fields, form, activity, label, id, appMessages, label);
		} else if (type.equalsIgnoreCase("numeric") || type.equalsIgnoreCase("number")) {
			return new FormNumeric(fields, form, activity, label, id, appMessages, type);
		} else if (type.equalsIgnoreCase("date")) {
			return new FormDate(fields, form, activity, label, id, appMessages, field.getAttrTargets());
		} else if (type.equalsIgnoreCase("checkbox")) {
			return new FormCheckBox(field, type, fields, form, activity, label, id, appMessages, field.getAttrTargets());
		} else if (type.equalsIgnoreCase("radio") || type.equalsIgnoreCase("RadioGroup")) {
			return new FormRadioGroup(field, fields, form, activity, label, id, appMessages, type);
		} else if (type.equalsIgnoreCase("rating")) {
			return new FormRating(fields, form, activity, label, fields.indexOf(field), type, appMessages, field.getAttrs());
		} else if (type.equalsIgnoreCase("catalog") || type.equalsIgnoreCase("dropdown") || type.equalsIgnoreCase("select")) {
			String catalogName = attrValue(field, "catalogName");
			List<CatalogEntryCaches> entries = catalogName != null ? catalogEntries(catalogName) : null;
			return new FormSpinner(fields, form, activity, label, new HashMap<String, String>(), id, appMessages, null, entries);
		} else if (type.equalsIgnoreCase("attachment") || type.equalsIgnoreCase("file")) {
			return new FormAttachmentsView(form, fields, activity, label, id, appMessages, "", inspectionStatus, groupIndex, childIndex);
		} else if (type.equalsIgnoreCase("url")) {
			return new FormUrlView(form, fields, activity, label, id);
		} else if (type.equalsIgnoreCase("signature")) {
			// the form screen shown takes the signature screen's answer (FormDefinitionFragment.onActivityResult)
			androidx.fragment.app.Fragment shown = activity.getSupportFragmentManager().findFragmentById(InspectionSpecs.getInstance().getContainer_ID());
			return shown instanceof FormDefinitionFragment ? new FormSignatureViewInsp(fields, activity, label, id, (FormDefinitionFragment) shown) : null;
		} else if (type.equalsIgnoreCase("label") || type.equalsIgnoreCase("details")) {
			return new FormTextView(form, fields, activity, label, id);
		} else if (type.equalsIgnoreCase("rowTitle")) {
			return new RowTitleView(form, fields, activity, label, id);
		} else if (type.equalsIgnoreCase("lookup") || type.equalsIgnoreCase("importLookUp")) {
			return new FormLookupSearch(fields, form, activity, label, id, appMessages, MainActivity.getMainActivityInstance().getPreference("USER_ID"));
		}
		return new FormEditText(fields, form, activity, label, id, appMessages, field.getValue());
	}

	static String labelOf(Field field) {
		if (field.getLabel() != null && field.getLabel().getIntl() != null && !field.getLabel().getIntl().isEmpty()
				&& field.getLabel().getIntl().get(0).getName() != null)
			return field.getLabel().getIntl().get(0).getName();
		return "";
	}

	static String attrValue(Field field, String name) {
		if (field.getAttrs() != null) {
			for (FieldProperties property : field.getAttrs()) {
				if (property != null && name.equalsIgnoreCase(property.getName()))
					return property.getValue();
			}
		}
		return null;
	}

	/** The entries of a catalog (kept on the device), remembered by name. */
	protected List<CatalogEntryCaches> catalogEntries(String catalogName) {
		if (!catalogs.contains(catalogName))
			catalogs.add(catalogName);
		if (!catalogEntrys.containsKey(catalogName)) {
			List<CatalogEntryCaches> entries = new ArrayList<CatalogEntryCaches>();
			try {
				List<CatalogItem> items = LocalizationHelper.getInstance().datasource.getCatalogs(activity, catalogName);
				if (items != null) {
					for (CatalogItem item : items) {
						if (item.getCatalogEntryCaches() != null)
							entries.addAll(item.getCatalogEntryCaches());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			catalogEntrys.put(catalogName, entries);
		}
		return catalogEntrys.get(catalogName);
	}

	/** Reads the catalogs of the drop-down fields on screen not read yet. */
	public void getCatalogs() {
		for (String catalogName : new ArrayList<String>(catalogs))
			catalogEntries(catalogName);
	}

	/** Hides a field a skip formula made not applicable, and remembers it by its kind. */
	public static void hideField(String type, int id) {
		String key = "" + id;
		List<String> hidden;
		if ("textarea".equalsIgnoreCase(type))
			hidden = hideTextAreaField;
		else if ("catalog".equalsIgnoreCase(type) || "dropdown".equalsIgnoreCase(type) || "select".equalsIgnoreCase(type))
			hidden = hideSpinnerField;
		else if ("checkbox".equalsIgnoreCase(type))
			hidden = hideCheckboxField;
		else if ("attachment".equalsIgnoreCase(type) || "file".equalsIgnoreCase(type))
			hidden = hideAttachmentField;
		else
			hidden = hideEditTextField;
		if (!hidden.contains(key))
			hidden.add(key);
		if (validationLabels.get(id) != null)
			validationLabels.get(id).setVisibility(View.GONE);
	}

	/** How many times c occurs in text. */
	public static int getCountOf(String text, char c) {
		int count = 0;
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == c)
					count++;
			}
		}
		return count;
	}

	/** The answer of the field whose alias (or id) is alias; null when there is none. */
	public static String getAliasKeyValue(List<Field> fields, String alias) {
		if (fields == null || alias == null)
			return null;
		for (Field field : fields) {
			if (field == null)
				continue;
			if (alias.equals(field.getAlias()) || alias.equals(String.valueOf(field.getId())))
				return field.getValue();
			String value = getAliasKeyValue(field.getFieldList(), alias);
			if (value != null)
				return value;
		}
		return null;
	}

	/**
	 * Works out a formula: numbers and 'quoted' or "quoted" texts, + - * /, comparisons (== != <
	 * <= > >=), ! && || and brackets. The result as text ("true", "false", a number or a text);
	 * null when the formula can't be read.
	 */
	public static String getEvaluatedExpressionValue(String expression) {
		if (expression == null)
			return null;
		try {
			ExpressionReader reader = new ExpressionReader(expression);
			Object value = reader.or();
			reader.skipSpaces();
			if (!reader.atEnd())
				return null;
			return ExpressionReader.text(value);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static class ExpressionReader {
		private final String s;
		private int pos;

		ExpressionReader(String s) {
			this.s = s;
		}

		void skipSpaces() {
			while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
				pos++;
		}

		boolean atEnd() {
			return pos >= s.length();
		}

		boolean take(String token) {
			skipSpaces();
			if (s.startsWith(token, pos)) {
				pos += token.length();
				return true;
			}
			return false;
		}

		Object or() {
			Object left = and();
			while (take("||")) {
				Object right = and();
				left = truth(left) || truth(right);
			}
			return left;
		}

		Object and() {
			Object left = comparison();
			while (take("&&")) {
				Object right = comparison();
				left = truth(left) && truth(right);
			}
			return left;
		}

		Object comparison() {
			Object left = sum();
			while (true) {
				if (take("===") || take("==")) {
					left = same(left, sum());
				} else if (take("!=")) {
					left = !same(left, sum());
				} else if (take("<=")) {
					left = compare(left, sum()) <= 0;
				} else if (take(">=")) {
					left = compare(left, sum()) >= 0;
				} else if (take("<")) {
					left = compare(left, sum()) < 0;
				} else if (take(">")) {
					left = compare(left, sum()) > 0;
				} else {
					return left;
				}
			}
		}

		Object sum() {
			Object left = product();
			while (true) {
				if (take("+")) {
					Object right = product();
					if (number(left) != null && number(right) != null)
						left = number(left) + number(right);
					else
						left = text(left) + text(right);
				} else if (take("-")) {
					left = need(number(left)) - need(number(product()));
				} else {
					return left;
				}
			}
		}

		Object product() {
			Object left = unary();
			while (true) {
				if (take("*"))
					left = need(number(left)) * need(number(unary()));
				else if (take("/"))
					left = need(number(left)) / need(number(unary()));
				else
					return left;
			}
		}

		Object unary() {
			if (take("!"))
				return !truth(unary());
			if (take("-"))
				return -need(number(unary()));
			return primary();
		}

		Object primary() {
			skipSpaces();
			if (atEnd())
				throw new IllegalArgumentException("end of formula");
			char c = s.charAt(pos);
			if (c == '(') {
				pos++;
				Object value = or();
				if (!take(")"))
					throw new IllegalArgumentException("no )");
				return value;
			}
			if (c == '\'' || c == '"') {
				int end = s.indexOf(c, pos + 1);
				if (end < 0)
					throw new IllegalArgumentException("no closing quote");
				String text = s.substring(pos + 1, end);
				pos = end + 1;
				return text;
			}
			int start = pos;
			while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '.' || s.charAt(pos) == '_'))
				pos++;
			if (start == pos)
				throw new IllegalArgumentException("unexpected " + c);
			String word = s.substring(start, pos);
			if (word.equals("true") || word.equals("false"))
				return Boolean.valueOf(word);
			Double n = number(word);
			return n != null ? (Object) n : word;
		}

		static double need(Double n) {
			if (n == null)
				throw new IllegalArgumentException("not a number");
			return n;
		}

		static Double number(Object value) {
			if (value instanceof Double)
				return (Double) value;
			if (value instanceof String) {
				try {
					return Double.valueOf(((String) value).trim());
				} catch (NumberFormatException e) {
					return null;
				}
			}
			return null;
		}

		static boolean truth(Object value) {
			if (value instanceof Boolean)
				return (Boolean) value;
			if (value instanceof Double)
				return (Double) value != 0;
			return value != null && ((String) value).length() > 0 && !"false".equalsIgnoreCase((String) value);
		}

		static boolean same(Object a, Object b) {
			if (number(a) != null && number(b) != null)
				return number(a).doubleValue() == number(b).doubleValue();
			return text(a).equals(text(b));
		}

		static int compare(Object a, Object b) {
			if (number(a) != null && number(b) != null)
				return Double.compare(number(a), number(b));
			return text(a).compareTo(text(b));
		}

		static String text(Object value) {
			if (value instanceof Double) {
				double d = (Double) value;
				return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
			}
			return String.valueOf(value);
		}
	}
}
