/*
 * Checks the core part of com.selvimex.domain. A source scan collects every class that main code
 * imports from the package itself or from the listed sub-packages, loads each one by name, and
 * fails with the names that did not load. Gson parsing checks that a server answer maps onto a
 * generic MizeResponse of ClientMeta, and that a branding login error becomes a style Error. Small
 * checks then cover MizeExtensionAudit equality by id and Formatter.isEmpty.
 */
package com.selvimex.domain;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.common.MizeExtensionAudit;
import com.selvimex.domain.util.Formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DomainClassesTest {

	/** The sub-packages of com.selvimex.domain this part writes ("" is the package itself). */
	private static final List<String> PACKAGES = Arrays.asList("", "common", "form", "branding", "user", "auth",
			"localization", "clientmeta", "appmsg", "home", "notification", "cxcloudconfig", "event", "brand",
			"voc", "util", "technician", "lanmezo", "formtemplate", "clientproperties");

	@Test
	public void everyImportedDomainClassExists() throws IOException {
		// The sub-package group is optional, so "import com.selvimex.domain.MizeResponse;" matches
		// with group 2 null, and "import com.selvimex.domain.util.Formatter;" matches with "util";
		// the null is mapped to "" so that the package itself is listed as "".
		Pattern imp = Pattern.compile("^import\\s+(com\\.selvimex\\.domain\\.(?:(\\w+)\\.)?[A-Z]\\w*)\\s*;", Pattern.MULTILINE);
		TreeSet<String> names = new TreeSet<>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
				Matcher m = imp.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				while (m.find()) {
					if (PACKAGES.contains(m.group(2) == null ? "" : m.group(2))) {
						names.add(m.group(1));
					}
				}
			}
		}
		// A floor on the count keeps an empty scan from passing with an empty missing list.
		assertTrue(names.size() > 100);
		List<String> missing = new ArrayList<>();
		for (String name : names) {
			try {
				Class.forName(name);
			} catch (ClassNotFoundException e) {
				missing.add(name);
			}
		}
		assertEquals(Collections.emptyList(), missing);
	}

	@Test
	public void serverAnswerMapsOntoMizeResponse() {
		String json = "{\"meta\":{\"status\":\"FAILURE\",\"statusCode\":\"404\",\"totalRecords\":2,"
				+ "\"appMessages\":[{\"code\":\"SESSION_EXPIRED\",\"shortDesc\":\"Session expired\",\"severity\":5,"
				+ "\"messageType\":{\"type\":\"Application\"}}]},"
				+ "\"items\":[{\"code\":\"HOME\",\"labelCode\":\"LBL_HOME\",\"orderSequence\":1,"
				+ "\"attributes\":[{\"code\":\"icon\",\"value\":\"home.png\"}],"
				+ "\"childrens\":[{\"code\":\"SB_SUPPORT\",\"entityKey\":\"ServiceRequest\"}]}]}";
		// The anonymous TypeToken keeps the ClientMeta type argument, so Gson builds ClientMeta
		// items instead of generic maps.
		MizeResponse<ClientMeta> response = new Gson().fromJson(json, new TypeToken<MizeResponse<ClientMeta>>() {
		}.getType());

		assertEquals("FAILURE", response.getMeta().getStatus());
		assertEquals("404", response.getMeta().getStatusCode());
		// totalRecords comes back as a Long, while severity and orderSequence come back as
		// Integer.
		assertEquals(Long.valueOf(2), response.getMeta().getTotalRecords());
		assertEquals("SESSION_EXPIRED", response.getMeta().getAppMessages().get(0).getCode());
		assertEquals(Integer.valueOf(5), response.getMeta().getAppMessages().get(0).getSeverity());
		assertEquals("Application", response.getMeta().getAppMessages().get(0).getMessageType().getType());
		ClientMeta home = response.getItems().get(0);
		assertEquals("LBL_HOME", home.getLabelCode());
		assertEquals(Integer.valueOf(1), home.getOrderSequence());
		assertEquals("home.png", home.getAttributes().get(0).getValue());
		// The JSON key is "childrens", matching the getter, and each child keeps its own
		// entityKey.
		assertEquals("ServiceRequest", home.getChildrens().get(0).getEntityKey());
	}

	@Test
	public void brandingLoginErrorKeepsItsTextStyle() {
		String json = "{\"login\":{\"bgColor\":\"#112233\",\"error\":{\"textColor\":\"#CC0000\",\"fontSize\":\"14\"}}}";
		com.selvimex.domain.cxcloudconfig.Branding branding = new Gson().fromJson(json, com.selvimex.domain.cxcloudconfig.Branding.class);

		assertEquals("#112233", branding.getLogin().getBgColor());
		// getError is typed as Object, so the test checks the runtime type and prints the value
		// when the check fails.
		Object error = branding.getLogin().getError();
		assertTrue(String.valueOf(error), error instanceof com.selvimex.style.Error);
		assertEquals("#CC0000", ((com.selvimex.style.Error) error).getTextColor());
		assertEquals("14", ((com.selvimex.style.Error) error).getFontSize());
	}

	@Test
	public void auditEntitiesAreEqualByIdOnly() {
		MizeExtensionAudit a = new MizeExtensionAudit();
		MizeExtensionAudit b = new MizeExtensionAudit();
		// Two audits with no id at all compare equal.
		assertEquals(a, b);
		a.setId(7L);
		// Giving an id to one side only breaks equality; matching ids restore it with equal hash
		// codes, and a different id breaks it again.
		assertNotEquals(a, b);
		b.setId(7L);
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());
		b.setId(8L);
		assertNotEquals(a, b);
		// A String with the same digits as the id and null are both unequal.
		assertNotEquals(a, "7");
		assertNotEquals(a, null);
	}

	@Test
	public void formatterIsEmptyForNullAndEmptyCollections() {
		// Null and an empty list both count as empty; a one-element list does not.
		assertTrue(Formatter.isEmpty(null));
		assertTrue(Formatter.isEmpty(new ArrayList<String>()));
		assertFalse(Formatter.isEmpty(Collections.singletonList("x")));
	}
}
