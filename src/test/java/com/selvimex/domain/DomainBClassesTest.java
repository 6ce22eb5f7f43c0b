/*
 * Checks the domain-b part of com.selvimex.domain in three ways. A source scan collects every
 * class that main code imports from the listed sub-packages and loads each one by name, failing
 * with the sorted list of names that did not load. Gson parsing of a product registration and a
 * search definition checks that nested JSON objects and arrays map onto the domain getters.
 * ServiceEntity equality is checked field by field, including its request and technician lists.
 * The scan uses the relative path src/main/java, so it depends on the test running from the module
 * directory.
 */
package com.selvimex.domain;

import com.google.gson.Gson;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.serviceentity.ServiceEntityRequest;
import com.selvimex.domain.serviceentity.ServiceEntityTech;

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

	@Test
	public void everyImportedDomainClassExists() throws IOException {
		// Matches only single-class imports at the start of a line. Group 1 is the full class name
		// and group 2 is the one sub-package after domain: "import
		// com.selvimex.domain.product.ProductRegistration;" gives "product". Deeper packages,
		// static imports and wildcard imports are not matched.
		Pattern imp = Pattern.compile("^import\\s+(com\\.selvimex\\.domain\\.(\\w+)\\.[A-Z]\\w*)\\s*;", Pattern.MULTILINE);
		// A sorted set removes classes imported by many files and keeps the missing list in name
		// order.
		TreeSet<String> names = new TreeSet<>();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// The cast turns the stream's iterator into an Iterable so that for-each can use it;
			// try-with-resources closes the directory walk.
			for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
				Matcher m = imp.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				while (m.find()) {
					if (PACKAGES.contains(m.group(2))) {
						names.add(m.group(1));
					}
				}
			}
		}
		// A floor on the count stops the test from passing vacuously when the scan finds nothing,
		// for example from the wrong working directory, since an empty set would give an empty
		// missing list.
		assertTrue(names.size() > 80);
		List<String> missing = new ArrayList<>();
		for (String name : names) {
			try {
				// Only ClassNotFoundException is collected; any other error thrown while loading a
				// class fails the test at once.
				Class.forName(name);
			} catch (ClassNotFoundException e) {
				missing.add(name);
			}
		}
		// Comparing with an empty list makes a failure print every missing class name.
		assertEquals(Collections.emptyList(), missing);
	}

	@Test
	public void serverRecordsMapOntoNestedDomainClasses() {
		// Nests an object (productSerial), another object (customer), an array of wrappers around
		// entityEntitlement, and an array around relatedProductRegistration.
		String registration = "{\"id\":12,\"registrationCode\":\"R-12\",\"purchaseDate\":\"2026-01-02\","
				+ "\"productSerial\":{\"id\":5,\"serialNumber\":\"SN-1\",\"shipBECode\":\"D100\"},"
				+ "\"customer\":{\"code\":\"C7\",\"name\":\"Acme Farms\"},"
				+ "\"entitlements\":[{\"entityEntitlement\":{\"policyId\":3,\"policyName\":\"Base\"}}],"
				+ "\"relatedRegistration\":[{\"relatedProductRegistration\":{\"id\":13}}]}";
		ProductRegistration pr = new Gson().fromJson(registration, ProductRegistration.class);
		// JSON numbers come back as Long for ids and policy ids, so the expected values are boxed
		// as Long.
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
		// resultAttributes maps to an array, and facetAttrs maps to a list of strings in JSON
		// order.
		assertEquals(2, d.getResultAttributes().length);
		assertEquals("Model", d.getResultAttributes()[1].getLabel());
		assertEquals(Arrays.asList("brand", "model"), d.getFacetAttrs());
	}

	/**
	 * Builds a plain ServiceEntity from an id and code; status is always "Open" so that only the
	 * arguments vary between instances.
	 */
	private static ServiceEntity order(Long id, String code) {
		ServiceEntity e = new ServiceEntity();
		e.setId(id);
		e.setEntityCode(code);
		e.setEntityStatus("Open");
		return e;
	}

	@Test
	public void serviceEntityEqualityRules() {
		assertEquals(order(4L, "SO-4"), order(4L, "SO-4"));
		// the parent's id and the entity's own fields both count
		assertNotEquals(order(4L, "SO-4"), order(5L, "SO-4"));
		assertNotEquals(order(4L, "SO-4"), order(4L, "SO-5"));
		// fields left out of equality do not count
		ServiceEntity a = order(4L, "SO-4");
		ServiceEntity b = order(4L, "SO-4");
		a.setDbStatus("DRAFT");
		a.setIsExternalSR(true);
		assertEquals(a, b);
		// an instance of a subclass never equals a plain one
		ServiceEntity sub = new ServiceEntity() {
		};
		sub.setId(4L);
		sub.setEntityCode("SO-4");
		sub.setEntityStatus("Open");
		assertNotEquals(order(4L, "SO-4"), sub);
		// Comparison with null must also give false.
		assertNotEquals(order(4L, "SO-4"), null);

		// service requests: neither side may hold more than the other
		ServiceEntityRequest r1 = new ServiceEntityRequest();
		ServiceEntityRequest r2 = new ServiceEntityRequest();
		ServiceEntity more = order(4L, "SO-4");
		// Two fresh, field-less requests are held on one side against one on the other side; both
		// comparison directions are asserted so that the rule holds symmetrically.
		more.setServiceRequests(new ArrayList<>(Arrays.asList(r1, r2)));
		ServiceEntity fewer = order(4L, "SO-4");
		fewer.setServiceRequests(new ArrayList<>(Collections.singletonList(r2)));
		assertNotEquals(more, fewer);
		assertNotEquals(fewer, more);

		// technicians: order and count must match
		ServiceEntityTech t1 = new ServiceEntityTech();
		ServiceEntityTech t2 = new ServiceEntityTech();
		ServiceEntity ab = order(4L, "SO-4");
		ab.setServiceEntityTechs(new ArrayList<>(Arrays.asList(t1, t2)));
		ServiceEntity ba = order(4L, "SO-4");
		ba.setServiceEntityTechs(new ArrayList<>(Arrays.asList(t2, t1)));
		// The same two technicians in reverse order must make the entities unequal.
		assertNotEquals(ab, ba);
		// Setting the list back to the first order restores equality, so the lists are compared
		// element by element and in order.
		ba.setServiceEntityTechs(new ArrayList<>(Arrays.asList(t1, t2)));
		assertEquals(ab, ba);
	}
}
