package com.selvimex.androidutils.localization;

import android.content.Context;

import com.selvimex.androidutils.database.DataSource;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.catalog.CatalogNames;
import com.selvimex.domain.catalog.CatalogNamesArray;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.domain.localization.LocaleLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Process-wide store of the tenant's localized labels, messages and catalogs, filled from the
 * server's answers or the cached copy in users.db (datasource). Every lookup falls back to the
 * default text the caller gives when nothing is stored under the code.
 */
public class LocalizationHelper {

	private static LocalizationHelper ourInstance = new LocalizationHelper();

	/** Label code -> label, rebuilt whenever labels are stored. */
	public HashMap<String, LocaleLabel> labelsMap = new HashMap<String, LocaleLabel>();
	/** Message code -> message text. */
	public HashMap<String, String> localeMessagesMap = new HashMap<String, String>();
	/** Catalog name -> catalog with its entries. */
	public HashMap<String, CatalogItem> catalogsMap = new HashMap<String, CatalogItem>();

	public DataSource datasource;

	public static LocalizationHelper getInstance() {
		return ourInstance;
	}

	private LocalizationHelper() {
	}

	//region lookups

	/**
	 * The label stored under the code, or null when there is none.
	 */
	public static String getLabelDisplayValue(String code) {
		if (code == null || ourInstance.labelsMap == null) {
			return null;
		}
		LocaleLabel label = ourInstance.labelsMap.get(code);
		return label != null ? label.getName() : null;
	}

	/**
	 * The message stored under the code, or null when there is none.
	 */
	public static String getMessageDisplayValue(String code) {
		if (code == null || ourInstance.localeMessagesMap == null) {
			return null;
		}
		return ourInstance.localeMessagesMap.get(code);
	}

	/**
	 * The display name of a catalog entry code (first catalog holding it), or null.
	 */
	public static String getCatalogDisplayValue(String entryCode) {
		if (entryCode == null || ourInstance.catalogsMap == null) {
			return null;
		}
		for (CatalogItem catalog : ourInstance.catalogsMap.values()) {
			if (catalog == null || catalog.getCatalogEntryCaches() == null) {
				continue;
			}
			for (CatalogEntryCaches entry : catalog.getCatalogEntryCaches()) {
				if (entry != null && entryCode.equalsIgnoreCase(entry.getEntryCode())) {
					return entry.getEntryName();
				}
			}
		}
		return null;
	}

	/**
	 * The label stored under code, else the default text.
	 */
	public String getLocaleString(String code, String defaultValue) {
		String value = getLabelDisplayValue(code);
		return (value != null && value.trim().length() > 0) ? value : defaultValue;
	}

	/**
	 * As above with the code and default given as string resources.
	 */
	public String getLocaleString(Context context, int codeResId, int defaultResId) {
		return getLocaleString(context.getString(codeResId), context.getString(defaultResId));
	}

	/**
	 * As above; formatArgs, when given, fill the %s-style placeholders of the text found.
	 */
	public String getLocaleString(Context context, String code, String defaultValue, Object[] formatArgs) {
		String value = getLocaleString(code, defaultValue);
		if (value != null && formatArgs != null && formatArgs.length > 0) {
			return String.format(value, formatArgs);
		}
		return value;
	}

	/**
	 * The message stored under code, else the default text.
	 */
	public String getLocaleMessage(String code, String defaultValue) {
		String value = getMessageDisplayValue(code);
		return (value != null && value.trim().length() > 0) ? value : defaultValue;
	}

	/**
	 * A message code that may also be held as a label: message first, then label, then default.
	 */
	public String getLocaleMessageString(String code, String defaultValue) {
		String value = getMessageDisplayValue(code);
		if (value != null && value.trim().length() > 0) {
			return value;
		}
		return getLocaleString(code, defaultValue);
	}

	//endregion

	//region stored data

	private DataSource openDataSource(Context context) {
		if (datasource == null) {
			datasource = new DataSource(context);
		}
		datasource.open();
		return datasource;
	}

	public List<ApplicationLabelEntity> retrieveLabelsFromDB(Context context, String labelType) {
		List<ApplicationLabelEntity> labels = openDataSource(context).getLocaleLabels(context);
		datasource.close();
		return labels;
	}

	public List<AppMessageEntity> retrieveMsgsFromDB(Context context, String msgType) {
		List<AppMessageEntity> messages = openDataSource(context).getLocaleMgs(context);
		datasource.close();
		return messages;
	}

	public List<CatalogItem> retrieveCatalogsFromDB(Context context) {
		List<CatalogItem> catalogs = openDataSource(context).getLocaleCatalogs(context);
		datasource.close();
		return catalogs;
	}

	/**
	 * Stores the labels and rebuilds labelsMap from everything stored. A null or empty array
	 * changes nothing.
	 */
	public void saveLabelsToDB(Context context, ApplicationLabelEntity[] labels, String labelType) {
		if (labels != null && labels.length > 0) {
			openDataSource(context).setLocaleLabels(labelType, labels, context);
			setApplicationLabels(retrieveLabelsFromDB(context, labelType));
		}
	}

	/**
	 * Stores the messages and rebuilds localeMessagesMap. A null or empty array changes nothing.
	 */
	public void saveMessagesToDB(Context context, AppMessageEntity[] messages, String msgType) {
		if (messages != null && messages.length > 0) {
			openDataSource(context).setLocaleMsgs(msgType, messages, context);
			setApplicationMessages(retrieveMsgsFromDB(context, msgType));
		}
	}

	private void setApplicationLabels(List<ApplicationLabelEntity> labels) {
		HashMap<String, LocaleLabel> map = new HashMap<String, LocaleLabel>();
		for (ApplicationLabelEntity entity : labels) {
			LocaleLabel label = new LocaleLabel();
			label.setName(entity.getName());
			label.setDescription(entity.getDescription() != null ? entity.getDescription() : "");
			map.put(entity.getCode(), label);
		}
		labelsMap = map;
	}

	private void setApplicationMessages(List<AppMessageEntity> messages) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (AppMessageEntity message : messages) {
			map.put(message.getCode(), message.getShortDesc());
		}
		localeMessagesMap = map;
	}

	/**
	 * Replaces the catalogs held in memory (getCatalogDisplayValue reads them).
	 */
	public void setCatalogsData(List<CatalogItem> catalogs) {
		HashMap<String, CatalogItem> map = new HashMap<String, CatalogItem>();
		if (catalogs != null) {
			for (CatalogItem catalog : catalogs) {
				if (catalog != null && catalog.getName() != null) {
					map.put(catalog.getName(), catalog);
				}
			}
		}
		catalogsMap = map;
	}

	//endregion

	//region requests for the labels, messages and catalogs download

	/**
	 * The codes in their first order, each once.
	 */
	public List<String> removeDuplicatesFromList(List<String> codes) {
		return new ArrayList<String>(new LinkedHashSet<String>(codes));
	}

	public List<ApplicationLabelEntity> constructApplicationLabels(List<String> codes) {
		List<ApplicationLabelEntity> labels = new ArrayList<ApplicationLabelEntity>();
		for (String code : codes) {
			ApplicationLabelEntity label = new ApplicationLabelEntity();
			label.setCode(code);
			labels.add(label);
		}
		return labels;
	}

	public List<AppMessageEntity> constructApplicationMessages(List<String> codes) {
		List<AppMessageEntity> messages = new ArrayList<AppMessageEntity>();
		for (String code : codes) {
			AppMessageEntity message = new AppMessageEntity();
			message.setCode(code);
			messages.add(message);
		}
		return messages;
	}

	/**
	 * Request entries for the labels already stored, so the server sends their current text.
	 */
	public List<ApplicationLabelEntity> getListOfApplicationLabels(Context context, List<ApplicationLabelEntity> dbList) {
		List<String> codes = new ArrayList<String>();
		for (ApplicationLabelEntity label : dbList) {
			codes.add(label.getCode());
		}
		return constructApplicationLabels(removeDuplicatesFromList(codes));
	}

	public List<AppMessageEntity> getListOfApplicationMsgs(Context context, List<AppMessageEntity> dbList) {
		List<String> codes = new ArrayList<String>();
		for (AppMessageEntity message : dbList) {
			codes.add(message.getCode());
		}
		return constructApplicationMessages(removeDuplicatesFromList(codes));
	}

	/**
	 * Request entries for the codes not stored yet.
	 */
	public List<ApplicationLabelEntity> compareLabelsWithDBList(List<String> codes, List<ApplicationLabelEntity> dbList) {
		Set<String> stored = new HashSet<String>();
		for (ApplicationLabelEntity label : dbList) {
			stored.add(label.getCode());
		}
		List<String> missing = new ArrayList<String>();
		for (String code : codes) {
			if (!stored.contains(code)) {
				missing.add(code);
			}
		}
		return constructApplicationLabels(missing);
	}

	public List<AppMessageEntity> compareMsgsWithDBList(List<String> codes, List<AppMessageEntity> dbList) {
		Set<String> stored = new HashSet<String>();
		for (AppMessageEntity message : dbList) {
			stored.add(message.getCode());
		}
		List<String> missing = new ArrayList<String>();
		for (String code : codes) {
			if (!stored.contains(code)) {
				missing.add(code);
			}
		}
		return constructApplicationMessages(missing);
	}

	/**
	 * The labels request: the entries to fetch wrapped in one entity.
	 */
	public ApplicationLabelEntity getApplicationLabelsEntity(Context context, List<ApplicationLabelEntity> labels) {
		ApplicationLabelEntity request = new ApplicationLabelEntity();
		request.setLabels(labels);
		return request;
	}

	public AppMessageEntity getAppMessageEntity(Context context, List<AppMessageEntity> messages) {
		AppMessageEntity request = new AppMessageEntity();
		request.setMessages(messages);
		return request;
	}

	public CatalogNamesArray constructCatalogs(Context context, List<String> names) {
		CatalogNamesArray array = new CatalogNamesArray();
		List<CatalogNames> catalogNames = new ArrayList<CatalogNames>();
		for (String name : names) {
			CatalogNames catalogName = new CatalogNames();
			catalogName.setCatalogName(name);
			catalogNames.add(catalogName);
		}
		array.setCatalogNames(catalogNames);
		return array;
	}

	/**
	 * A request naming every stored catalog, or null when none is stored.
	 */
	public CatalogNamesArray constructRequestForDBCatalogs(List<CatalogItem> dbItems) {
		if (dbItems == null) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (CatalogItem item : dbItems) {
			if (item.getName() != null) {
				names.add(item.getName());
			}
		}
		return constructCatalogs(null, removeDuplicatesFromList(names));
	}

	/**
	 * The catalogs of the request that are not stored yet.
	 */
	public CatalogNamesArray compareWithDBCatalogs(Context context, CatalogNamesArray request, List<CatalogItem> dbItems) {
		Set<String> stored = new HashSet<String>();
		if (dbItems != null) {
			for (CatalogItem item : dbItems) {
				stored.add(item.getName());
			}
		}
		List<String> missing = new ArrayList<String>();
		if (request != null && request.getCatalogNames() != null) {
			for (CatalogNames name : request.getCatalogNames()) {
				if (!stored.contains(name.getCatalogName())) {
					missing.add(name.getCatalogName());
				}
			}
		}
		return constructCatalogs(context, missing);
	}

	//endregion
}
