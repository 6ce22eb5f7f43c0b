/*
 * Parses a form definition given as JSON and checks which questions it offers and which one blocks
 * submitting. It then reads the answer back from the JSON the form writes.
 */
package com.selvimex.androidutils.genericform;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class VOCFormQuestionsTest {

    /**
     * Three fields: a required radio question with two options, a free-text question, and a field
     * marked hidden whose label is a plain string rather than a localised object.
     */
    private static final String FORM = "{\"formDefinition\":{\"form\":{\"sectionGroups\":[{\"sections\":[{\"fields\":["
            + "{\"id\":1,\"type\":\"radio\",\"label\":{\"intl\":[{\"name\":\"Was the repair done on time?\"}]},"
            + "\"attrs\":[{\"name\":\"required\",\"value\":\"Y\"}],"
            + "\"fieldList\":[{\"id\":11,\"label\":{\"intl\":[{\"name\":\"Yes\"}]}},{\"id\":12,\"label\":{\"intl\":[{\"name\":\"No\"}]}}]},"
            + "{\"id\":2,\"type\":\"text\",\"label\":{\"intl\":[{\"name\":\"Comments\"}]}},"
            + "{\"id\":3,\"type\":\"text\",\"label\":\"Internal\",\"attrs\":[{\"name\":\"hidden\",\"value\":\"Y\"}]}"
            + "]}]}]}}}";

    @Test
    public void aRequiredQuestionMustBeAnsweredWithOneOfItsOptionsBeforeSubmitting() throws Exception {
        VOCFormQuestions form = new VOCFormQuestions(FORM);
        // The hidden field is left out, so two of the three fields become questions.
        assertEquals(2, form.getQuestions().size());
        VOCFormQuestions.Question onTime = form.getQuestions().get(0);
        assertEquals("Was the repair done on time?", onTime.label);
        assertTrue(onTime.required);

        assertSame(onTime, form.firstInvalid());
        onTime.setAnswer("Maybe");
        // "Maybe" is not one of the options, so the required question is still the first invalid
        // one.
        assertSame(onTime, form.firstInvalid());
        onTime.setAnswer("Yes");
        assertNull(form.firstInvalid());

        form.getQuestions().get(1).setAnswer("Quick and clean");
        JSONObject saved = new JSONObject(form.toJson());
        JSONObject fields = saved.getJSONObject("formDefinition").getJSONObject("form").getJSONArray("sectionGroups")
                .getJSONObject(0).getJSONArray("sections").getJSONObject(0).getJSONArray("fields").getJSONObject(0);
        // The chosen option is written as the first field's value.
        assertEquals("Yes", fields.getString("value"));
    }
}
