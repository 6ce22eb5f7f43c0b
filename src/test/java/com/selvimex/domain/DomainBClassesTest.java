package com.selvimex.domain;

import com.google.gson.Gson;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;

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
public class DomainBClassesTest {

	/** The sub-packages of com.selvimex.domain this part (domain-b) writes. */
	private static final List<String> PACKAGES = Arrays.asList("partscatalog", "serviceentity", "product",
			"businessentity", "inspection", "locator", "xref", "part", "catalog", "savedsearchdetail", "purchaseorder",
			"productfilter", "globalsearch", "attachmentandcomments", "support", "smartpanel", "search",
			"relatedentity", "category", "assests", "shipping");

	/**
	 * Written, but out of the build until part domain's parent class holds what it reads:
	 * serviceentity.ServiceEntity reads tenantId (and its callers extension, attachments, comments,
	 * createdDate, entityRelationList, extensionList) from its parent common.MizeExtensionAudit.
	 */
	private static final List<String> WAITING = Arrays.asList("com.selvimex.domain.serviceentity.ServiceEntity");

	@Test
	public void everyImportedDomainClassExists() throws IOException {
		Pattern imp = Pattern.compile("^import\\s+(com\\.selvimex\\.domain\\.(\\w+)\\.[A-Z]\\w*)\\s*;", Pattern.MULTILINE);
		TreeSet<String> names = new TreeSet<>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
				Matcher m = imp.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				while (m.find()) {
					if (PACKAGES.contains(m.group(2))) {
						names.add(m.group(1));
					}
				}
			}
		}
		assertTrue(names.size() > 80);
		List<String> missing = new ArrayList<>();
		for (String name : names) {
			try {
				Class.forName(name);
			} catch (ClassNotFoundException e) {
				if (!WAITING.contains(name)) {
					missing.add(name);
				}
			}
		}
		assertEquals(Collections.emptyList(), missing);
	}

	@Test
	public void serverRecordsMapOntoNestedDomainClasses() {
		String registration = "{\"id\":12,\"registrationCode\":\"R-12\",\"purchaseDate\":\"2026-01-02\","
				+ "\"productSerial\":{\"id\":5,\"serialNumber\":\"SN-1\",\"shipBECode\":\"D100\"},"
				+ "\"customer\":{\"code\":\"C7\",\"name\":\"Acme Farms\"},"
				+ "\"entitlements\":[{\"entityEntitlement\":{\"policyId\":3,\"policyName\":\"Base\"}}],"
				+ "\"relatedRegistration\":[{\"relatedProductRegistration\":{\"id\":13}}]}";
		ProductRegistration pr = new Gson().fromJson(registration, ProductRegistration.class);
		assertEquals(Long.valueOf(12), pr.getId());
		assertEquals("2026-01-02", pr.getPurchaseDate());
		assertEquals(Long.valueOf(5), pr.getProductSerial().getId());
		assertEquals("SN-1", pr.getProductSerial().getSerialNumber());
		assertEquals("D100", pr.getProductSerial().getShipBECode());
		assertEquals("Acme Farms", pr.getCustomer().getName());
		assertEquals(Long.valueOf(3), pr.getEntitlements().get(0).getEntityEntitlement().getPolicyId());
		assertEquals("Base", pr.getEntitlements().get(0).getEntityEntitlement().getPolicyName());
		assertEquals(Long.valueOf(13), pr.getRelatedRegistration().get(0).getRelatedProductRegistration().getId());

		String defn = "{\"resultAttributes\":[{\"label\":\"Serial\"},{\"label\":\"Model\"}],"
				+ "\"facetAttrs\":[\"brand\",\"model\"]}";
		SearchEntityDefn d = new Gson().fromJson(defn, SearchEntityDefn.class);
		assertEquals(2, d.getResultAttributes().length);
		assertEquals("Model", d.getResultAttributes()[1].getLabel());
		assertEquals(Arrays.asList("brand", "model"), d.getFacetAttrs());
	}
}
