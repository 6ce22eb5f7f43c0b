/*
 * Checks the form validator on forms and fields built from JSON with Gson. It covers required
 * values, skipping of hidden fields, nested field lists and finding fields whose hidden formula
 * names another field. It also checks two formula-text helpers and the min/max rules under the
 * KCMA switch. That switch is a flag on a shared singleton, so each test that sets it restores it
 * in a finally block.
 */
package com.selvimex.validation;

import com.google.gson.Gson;
import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FormValidatorImplTest {
    private final Gson gson = new Gson();

    /**
     * Gson fills Field straight from JSON, so each test can state only the attributes that matter
     * to it.
     */
    private Field field(String json) {
        return gson.fromJson(json, Field.class);
    }

    @Test
    public void aFormsFieldsAreCheckedByTheirRulesAndHiddenOnesSkipped() {
        // Field 1 holds only a space, field 2 is empty but hidden, field 3 is filled and has
        // nested field 4, a checkbox set to "N". Errors are expected for 1 and 4 only. So blank
        // text counts as missing, hidden fields are skipped, nested lists are walked and an
        // unchecked box fails a required rule.
        Form form = gson.fromJson("{\"sectionGroups\":[{\"sections\":[{\"fields\":["
                + "{\"id\":1,\"type\":\"text\",\"value\":\" \",\"attrs\":[{\"name\":\"required\",\"value\":\"Y\"}]},"
                + "{\"id\":2,\"type\":\"text\",\"value\":\"\",\"attrs\":[{\"name\":\"required\",\"value\":\"Y\"},{\"name\":\"hidden\",\"value\":\"hide\"}]},"
                + "{\"id\":3,\"type\":\"text\",\"value\":\"filled\",\"attrs\":[{\"name\":\"required\",\"value\":\"Y\"}],"
                + " \"fieldList\":[{\"id\":4,\"type\":\"checkbox\",\"value\":\"N\",\"attrs\":[{\"name\":\"required\",\"value\":\"Y\"}]}]}"
                + "]}]}]}", Form.class);
        // The map replaces the default required-value message with custom text, which
        // errors.get("1") then shows.
        ValidateResponse response = new FormValidatorImpl().validateFormValues(form, new ValidateResponse(),
                Collections.singletonMap(FormValidator.VALUE_REQUIRED, "Pflichtfeld"));
        Map<String, List<String>> errors = response.getErrorMessages();
        // Comparing key order asserts that errors are kept in the order fields are visited.
        assertEquals(Arrays.asList("1", "4"), Arrays.asList(errors.keySet().toArray()));
        assertEquals(Collections.singletonList("Pflichtfeld"), errors.get("1"));
    }

    @Test
    public void oneFieldsValueIsCheckedAndItsFormulaDependantsFound() {
        Field owner = field("{\"id\":7,\"alias\":\"engineHours\",\"type\":\"text\",\"attrs\":[{\"name\":\"required\",\"value\":\"Y\"}]}");
        Field dependant = field("{\"id\":8,\"attrs\":[{\"name\":\"hidden\",\"formula\":\"engineHours == 'Y'\"}]}");
        Field byId = field("{\"id\":9,\"attrs\":[{\"name\":\"hidden\",\"formula\":\"=(7 != 'N')\"}]}");
        Field other = field("{\"id\":10,\"attrs\":[{\"name\":\"hidden\",\"formula\":\"17 != 'N'\"}]}");
        FormValidatorImpl validator = new FormValidatorImpl();

        // Field 8 names the owner's alias and field 9 its id 7, so both are returned. Field 10's
        // formula holds 17, which contains 7 but is a different number, so the match must be on
        // whole tokens.
        assertEquals(Arrays.asList("8", "9"), validator.getFormulaFields(owner, Arrays.asList(owner, dependant, byId, other)));
        // stripFormula drops the leading "=" and the parentheses around the whole expression.
        assertEquals("7 != 'N'", FormValidatorImpl.stripFormula("=(7 != 'N')"));
        // extractFormula keeps only the condition before "?" and drops the parentheses around it.
        assertEquals("a == 'Y'", FormValidatorImpl.extractFormula("(a == 'Y') ? hide : show"));

        // With no message map the default text is used; an empty value fails the required rule.
        assertEquals(Collections.singletonList("Value is required"),
                validator.validateFieldvalue(null, owner, new ValidateResponse(), "", null).getErrorMessages().get("7"));
        // A valid value still leaves an empty list under the field's id, so the key exists and
        // holds no messages.
        assertTrue(validator.validateFieldvalue(null, owner, new ValidateResponse(), "120", null).getErrorMessages().get("7").isEmpty());
    }

    @Test
    public void anAliasInsideAnotherNameAndUnmatchedOuterParenthesesAreLeftAlone() {
        Field owner = field("{\"id\":7,\"alias\":\"Hours\"}");
        Field other = field("{\"id\":8,\"attrs\":[{\"name\":\"hidden\",\"formula\":\"engineHours == 'Y'\"}]}");

        // Alias "Hours" sits inside "engineHours", but as part of a longer name it is not a
        // reference.
        assertTrue(new FormValidatorImpl().getFormulaFields(owner, Arrays.asList(owner, other)).isEmpty());
        // The branches in their own parentheses after "?" do not change which parentheses count as
        // the condition's.
        assertEquals("a == 'Y'", FormValidatorImpl.extractFormula("(a == 'Y') ? (b) : (c)"));
    }

    @Test
    public void aDecimalMaximumChecksTextByItsLength() {
        ValidationRuleHelper.getInstance().setUseKCMAValidations(true);
        try {
            // With KCMA rules on, a "text" field's value is measured by length: "abc" has 3
            // characters, above the maximum of 2.5.
            assertEquals("Value entered is outside range", new MaxValidationRule("2.5", "text", null).executeRule("abc"));
        } finally {
            ValidationRuleHelper.getInstance().setUseKCMAValidations(false);
        }
    }

    @Test
    public void aDecimalMinimumChecksTextByItsLength() {
        ValidationRuleHelper.getInstance().setUseKCMAValidations(true);
        try {
            // "ab" has 2 characters, below the minimum of 2.5, so it fails as well.
            assertEquals("Value entered is outside range", new MinValidationRule("2.5", "text", null).executeRule("ab"));
        } finally {
            ValidationRuleHelper.getInstance().setUseKCMAValidations(false);
        }
    }
}
