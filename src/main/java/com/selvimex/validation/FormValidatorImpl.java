/*
 * Validates inspection form fields and links fields through their formulas. validateFormValues
 * gathers every field of the form, nested ones included, runs check on each stored value and keeps
 * only fields with messages; validateFieldvalue checks one given value. check builds a Required,
 * Min or Max rule per matching attribute and collects the non-empty messages. answer packs them
 * with the incoming appMessages into a new ValidateResponse. getFormulaFields finds fields whose
 * formulas mention a field, and stripFormula and extractFormula pull the bare expression or
 * condition out of formula text.
 */
package com.selvimex.validation;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.FieldProperties;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.Section;
import com.selvimex.domain.form.SectionGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Checks the values of an inspection form's fields against the rules their attributes give
 * ("required" Y, "min", "max"), hidden fields skipped. The answer keeps the messages given in and
 * maps each field id (as text) to its messages ("" when a value passes).
 */
public class FormValidatorImpl implements FormValidator {
    private String aliasKey;

    @Override
    public String getAliasKey() {
        return aliasKey;
    }

    @Override
    public void setAliasKey(String aliasKey) {
        this.aliasKey = aliasKey;
    }

    /** Ids (as text) of the fields whose formulas name the owner field (by alias or id). */
    @Override
    public List<String> getFormulaFields(Field ownerfield, List<Field> formFieldsList) {
        List<String> ids = new ArrayList<String>();
        if (ownerfield == null || formFieldsList == null) {
            return ids;
        }
        // The lookarounds stop partial matches: for id 12, "=a+12" matches but "x12", "123" and
        // "a.12" do not.
        Pattern byId = Pattern.compile("(?<![\\w.])" + ownerfield.getId() + "(?![\\w.])");
        for (Field field : formFieldsList) {
            // The owner itself and fields without attributes are never listed.
            if (field == null || field == ownerfield || field.getAttrs() == null) {
                continue;
            }
            for (FieldProperties attr : field.getAttrs()) {
                String formula = attr == null ? null : attr.getFormula();
                if (formula == null || formula.trim().isEmpty()) {
                    continue;
                }
                // The alias is quoted so regex characters in it match literally; a null or empty
                // alias falls back to the id test alone.
                boolean named = ownerfield.getAlias() != null && !ownerfield.getAlias().isEmpty()
                        && Pattern.compile("(?<![\\w.])" + Pattern.quote(ownerfield.getAlias()) + "(?![\\w.])").matcher(formula).find();
                // Each field id appears once, in the order its field is first found.
                if ((named || byId.matcher(formula).find()) && !ids.contains("" + field.getId())) {
                    ids.add("" + field.getId());
                }
            }
        }
        return ids;
    }

    @Override
    public ValidateResponse parseValidationMessages(ValidateResponse response) {
        return response;
    }

    @Override
    public ValidateResponse validateFormValues(Form form, ValidateResponse response, Map<String, String> localeLabelsMap) {
        // LinkedHashMap keeps the form's field order in the answer.
        Map<String, List<String>> errors = new LinkedHashMap<String, List<String>>();
        for (Field field : allFields(form)) {
            List<String> messages = check(field, field.getValue(), localeLabelsMap);
            // Fields that pass are left out here, unlike in validateFieldvalue.
            if (!messages.isEmpty()) {
                errors.put("" + field.getId(), messages);
            }
        }
        return answer(response, errors);
    }

    @Override
    public ValidateResponse validateFieldvalue(Form chosenform, Field validatefield, ValidateResponse validateResponse, String fieldValue, Map<String, String> localeLabelsMap) {
        Map<String, List<String>> errors = new LinkedHashMap<String, List<String>>();
        if (validatefield != null) {
            // The checked field is always listed, with an empty list when its value passes. A null
            // field gives an answer with no field errors.
            errors.put("" + validatefield.getId(), check(validatefield, fieldValue, localeLabelsMap));
        }
        return answer(validateResponse, errors);
    }

    /** As validateFieldvalue, for a field checked while it is being typed in. */
    @Override
    public ValidateResponse validateFieldvalue1(Form chosenform, Field validatefield, ValidateResponse validateResponse, String fieldValue, Map<String, String> localeLabelsMap) {
        return validateFieldvalue(chosenform, validatefield, validateResponse, fieldValue, localeLabelsMap);
    }

    /** The formula without a leading "=" and one pair of enclosing parentheses. */
    public static String stripFormula(String formula) {
        if (formula == null) {
            return null;
        }
        String f = formula.trim();
        if (f.startsWith("=")) {
            f = f.substring(1).trim();
        }
        // Only one pair is removed, and only if it spans the whole text: "=(a+b)" gives "a+b",
        // "((a))" gives "(a)", and "(a)+(b)" stays as is.
        if (f.startsWith("(") && f.endsWith(")") && enclosed(f)) {
            f = f.substring(1, f.length() - 1).trim();
        }
        return f;
    }

    /** True when the opening parenthesis at the start is closed only by the last character. */
    private static boolean enclosed(String f) {
        int depth = 0;
        // Called only when the text starts with "(", and the scan stops before the last character.
        // Depth reaching 0 earlier means the first parenthesis closed inside the text; for
        // "(a)+(b)" that happens at index 2.
        for (int i = 0; i < f.length() - 1; i++) {
            char c = f.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')' && --depth == 0) {
                return false;
            }
        }
        return true;
    }

    /** The condition of a formula: of "condition ? a : b" the condition, else the stripped formula. */
    public static String extractFormula(String formula) {
        String f = stripFormula(formula);
        if (f != null && f.contains("?")) {
            // The text before the first "?" is stripped again: "=(x>5) ? 1 : 0" gives "(x>5) ? 1 :
            // 0", then "(x>5)", then "x>5".
            f = stripFormula(f.substring(0, f.indexOf('?')));
        }
        return f;
    }

    private static List<String> check(Field field, String value, Map<String, String> labels) {
        List<String> messages = new ArrayList<String>();
        if (field.getAttrs() == null) {
            return messages;
        }
        // A null type becomes "" before the rules see it.
        String type = field.getType() == null ? "" : field.getType();
        for (FieldProperties attr : field.getAttrs()) {
            // Any hidden attribute ends the check with no messages, even if the field is required.
            if (attr != null && HIDDEN.equalsIgnoreCase(attr.getName()) && value_hidden.equalsIgnoreCase(attr.getValue())) {
                return messages;
            }
        }
        for (FieldProperties attr : field.getAttrs()) {
            if (attr == null || attr.getName() == null || attr.getValue() == null) {
                continue;
            }
            MizeValidationRule rule = null;
            // Names match in any letter case; attributes other than required, min and max add no
            // rule.
            if (REQUIRED.equalsIgnoreCase(attr.getName())) {
                rule = new RequiredValidationRule(null, attr.getValue(), type, labels);
            } else if (MIN.equalsIgnoreCase(attr.getName())) {
                rule = new MinValidationRule(attr.getValue(), type, labels);
            } else if (MAX.equalsIgnoreCase(attr.getName())) {
                rule = new MaxValidationRule(attr.getValue(), type, labels);
            }
            if (rule != null) {
                // A null value is checked as "", and a null or empty message counts as a pass.
                String message = rule.executeRule(value == null ? "" : value);
                if (message != null && !message.isEmpty()) {
                    messages.add(message);
                }
            }
        }
        return messages;
    }

    private static List<Field> allFields(Form form) {
        List<Field> fields = new ArrayList<Field>();
        if (form == null || form.getSectionGroups() == null) {
            return fields;
        }
        for (SectionGroup group : form.getSectionGroups()) {
            if (group == null || group.getSections() == null) {
                continue;
            }
            for (Section section : group.getSections()) {
                if (section != null && section.getFields() != null) {
                    for (Field field : section.getFields()) {
                        addWithNested(field, fields);
                    }
                }
            }
        }
        return fields;
    }

    private static void addWithNested(Field field, List<Field> fields) {
        if (field == null) {
            return;
        }
        // The parent is listed before its nested fields, depth first.
        fields.add(field);
        if (field.getFieldList() != null) {
            for (Field nested : field.getFieldList()) {
                addWithNested(nested, fields);
            }
        }
    }

    /** A response with the given messages kept and these field errors (built from JSON, the domain class having no setter for them). */
    private static ValidateResponse answer(ValidateResponse given, Map<String, List<String>> errors) {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        // appMessages are carried over from the given response, or an empty array when there are
        // none.
        json.add("appMessages", given != null && given.getAppMessages() != null ? gson.toJsonTree(given.getAppMessages()) : new JsonArray());
        json.add("errorMessages", gson.toJsonTree(errors));
        // Gson fills the result by name, so this relies on ValidateResponse reading the JSON names
        // appMessages and errorMessages.
        return gson.fromJson(json, ValidateResponse.class);
    }
}
