/*
 * Backs a list with one row per language of a single dashboard record. Each row shows a flag image
 * fetched with the session cookie, either a count or a localized language name, and a download
 * icon whose glyph shows whether an offline copy already exists through CouchbaseHandler. The
 * row's open button and download icon store the row's key in the shared languageCode field, which
 * the search-request builders read later, so a click must happen before a request is built.
 * getIndexHtmlFile starts a background lookup of an index URL. DownloadImageTask then fetches that
 * page, collects its absolute list-item links and opens KCIndexWebViewActivity with them. The item
 * source from KnowledgeCenterSpecs decides labels, title visibility, document type codes and the
 * screen title.
 */
package com.selvimex.knowledgecenter.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.Filters;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import com.selvimex.knowledgecenter.asynctaskpost.KCGetIndexFileAsyncTaskPost;
import com.selvimex.knowledgecenter.common.KCHtmlListener;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;
import com.selvimex.servicemanager.ServiceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Lists the languages available for the selected knowledge record.
 */
public class KCLanguageInfoAdapter extends BaseAdapter {

	/**
	 * Icon font loaded from assets once per adapter; getView applies it to each download icon view
	 * as the row is inflated.
	 */
	private final Typeface typeFace;
	/**
	 * Computed once in the constructor for the current item source; when false, handleDownloadIcon
	 * hides every download icon.
	 */
	private final boolean isOfflineEnabled;
	/**
	 * Path placed between the base.url property and "<key>.png"; for key "en" the image URL is
	 * base.url + this path + "en.png".
	 */
	public static final String imgUrl = "/retrieve/s3/knowledge/agco/images/";
	/**
	 * handleDownloadIcon may fill in this record's languages and seriesPublications, so binding
	 * rows can change it.
	 */
	DashboardRecord selectedRecord;
	/**
	 * Each entry's key is a language code string and its value a Long count; a null list gives a
	 * count of zero.
	 */
	ArrayList<Map.Entry<String, Long>> listOfEntry;

	AppCompatActivity context;
	LayoutInflater inflater;
	/**
	 * Set by the getIndexHtmlFile callback before DownloadImageTask runs, then sent as "main_url".
	 */
	String indexURl = "";
	/**
	 * Stays null if the properties file cannot be loaded, and then no row image is requested.
	 */
	Properties baseurl_properties;
	/**
	 * Key of the row whose open button or download icon was last clicked; it stays empty until a
	 * click and fills the languageCodes search attribute.
	 */
	String languageCode = "";
	/**
	 * Set only by the four-argument constructor; the download icon click forwards the view to it.
	 */
	View.OnClickListener mDownLoadIconListner;

	/**
	 * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public class ViewHolder {
		private TextView language;
		private TextView lanCount;
		private ImageView imageView;
		private Button openBtn;
		private TextView dwld_icon;
		private TextView title;
	}

	/**
	 * Does the same setup as the four-argument constructor, minus the download listener; the base
	 * URL properties are read synchronously here.
	 */
	public KCLanguageInfoAdapter(AppCompatActivity context, ArrayList<Map.Entry<String, Long>> listOfEntry,
								 DashboardRecord selectedRecord) {
		this.listOfEntry = listOfEntry;
		this.context = context;
		inflater = LayoutInflater.from(context);
		typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
		this.selectedRecord = selectedRecord;
		isOfflineEnabled =
				CouchbaseHandler.getInstance().isOfflineEnableForSB(context, KnowledgeCenterSpecs.getInstance().getItemSrc());
		// Must run in the constructor so baseurl_properties is ready before the first getView
		// builds image URLs.
		loadBaseUrl();
	}

	/**
	 * Variant whose listener receives download icon clicks, with the row position stored in the
	 * clicked view's tag.
	 */
	public KCLanguageInfoAdapter(AppCompatActivity context, ArrayList<Map.Entry<String, Long>> listOfEntry, DashboardRecord selectedRecord,View.OnClickListener listener) {
		this.listOfEntry = listOfEntry;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.mDownLoadIconListner=listener;
		typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
		this.selectedRecord = selectedRecord;
		isOfflineEnabled =
				CouchbaseHandler.getInstance().isOfflineEnableForSB(context, KnowledgeCenterSpecs.getInstance().getItemSrc());
		loadBaseUrl();
	}

	@Override
	public int getCount() {
		return listOfEntry != null ? listOfEntry.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return listOfEntry.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {
		final ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.kc_language_list_row, viewgroup, false);
			viewHolder = new ViewHolder();
			viewHolder.lanCount = (TextView) view.findViewById(R.id.lanCount);
			viewHolder.title = (TextView) view.findViewById(R.id.title);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.lanCodeImg);
			viewHolder.dwld_icon = (TextView) view.findViewById(R.id.dwld_icon);
			// The font is set only when a row is inflated; recycled rows keep it.
			viewHolder.dwld_icon.setTypeface(typeFace);
			viewHolder.openBtn = (Button) view.findViewById(R.id.openBtn);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.kc_ll_language);
		// displayInfo rebinds text, image and both click listeners on every call, so a recycled
		// row drops the previous row's values and handlers.
		displayInfo(viewHolder, position);
		return view;
	}

	/**
	 * Display the info
	 *
	 * @param viewHolder
	 */
	private void displayInfo(final ViewHolder viewHolder, final int position) {

		// Falls back to R.string.label_open when no localized "open" text exists.
		viewHolder.openBtn.setText(LocalizationHelper.getInstance().getLocaleString(context,
				R.string.locale_label_open, R.string.label_open));

		// Only assembly instructions show the record title; for every other source the title view
		// is hidden.
		if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")){
			viewHolder.title.setVisibility(View.VISIBLE);
			if(selectedRecord != null && selectedRecord.getTitle() != null){
				viewHolder.title.setText(selectedRecord.getTitle());
			}
		}else{
			viewHolder.title.setVisibility(View.GONE);
		}

		try{
			if(listOfEntry != null){
				final Map.Entry entry = listOfEntry.get(position);
				if(entry != null){
					// For sources other than these four the row shows the count. For the four, it
					// shows a localized language name, looked up by the key with hyphens turned
					// into underscores and falling back to the key itself, so "en-US" is looked up
					// as "en_US".
					if(!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") &&  !KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
							&& !KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") && !KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")){
						viewHolder.lanCount.setText(entry.getValue() != null ? ((Long) entry.getValue()).toString() : "");
					}else{
						String label = ((String) entry.getKey()).replaceAll("-", "_");
						viewHolder.lanCount.setText(LocalizationHelper.getInstance().getLocaleString(label, (String) entry.getKey()));
					}
					// The image is fetched through Glide with a Cookie header, so the image
					// endpoint receives the session.
					if (entry.getKey() != null && baseurl_properties != null) {
						Glide.with(context).load(getURLWithSessionHeader(baseurl_properties.getProperty("base.url") +
								imgUrl + (String) entry.getKey() + ".png")).into(viewHolder.imageView);
					}

					viewHolder.openBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Only records the language; nothing else happens on this click.
							languageCode = (String) entry.getKey();
						}
					});

					// Sets the icon glyph before the click listener below reads it, so the
					// listener sees the download state.
					handleDownloadIcon(selectedRecord, (String) entry.getKey(), viewHolder.dwld_icon);

					viewHolder.dwld_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Acts only while the icon shows the "download" glyph, so a row
							// already marked as downloaded ignores clicks. The tag carries the row
							// position to the listener.
							if(viewHolder.dwld_icon.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.ICON_DOWNLOAD))) {
								languageCode = (String) entry.getKey();
								v.setTag(position);
								mDownLoadIconListner.onClick(v);
							}
						}
					});
				}
			}
		}catch (Exception e){
			// Any failure leaves the row partly bound and is only printed.
			e.printStackTrace();
		}

	}

	/**
	 * Handles the download icon based on existance of file
	 *
	 * @param selectedRecord
	 * @param value
	 * @param textView
	 */
	private void handleDownloadIcon(DashboardRecord selectedRecord, String value, TextView textView) {

		// With offline mode off, the icon is hidden and no file lookup is made.
		if (isOfflineEnabled) {
			ZipDownloadHandler zipDownloadHandler = ZipDownloadHandler.getInstance();

			// An empty language set is filled with this row's language, so the first row bound
			// decides it; later rows see a non-empty set and leave it alone.
			if (selectedRecord.getLanguages() != null && selectedRecord.getLanguages().isEmpty()) {
				HashSet<String> doclang = new HashSet<>();
				doclang.add(value);
				selectedRecord.setLanguages(doclang);
			}

			String filename = null;
			// When seriesPublications is absent, it is built as "brand||series||typeName||" and
			// stored on the record, so later calls take the first branch. For brand "B1", series
			// "S2" and type "T" this gives "B1||S2||T||", and trim removes only outer whitespace.
			if(selectedRecord.getSeriesPublications() != null) {
				filename = zipDownloadHandler.getFormattedFilename(context, selectedRecord);
			}else{
				String typeName = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
				selectedRecord.setSeriesPublications((selectedRecord.getBrandCode()+"||"+selectedRecord.getSeriesCode()+"||"+
						typeName+"||").trim());
				filename = zipDownloadHandler.getFormattedFilename(context, selectedRecord);
			}

			// A stored document under the formatted filename for the current item source switches
			// the icon to the "done" glyph and color.
			if (CouchbaseHandler.getInstance().getDocumentIfExist(filename, KnowledgeCenterSpecs.getInstance().getItemSrc()) != null) {
				textView.setText(context.getResources().getString(R.string.ICON_DOWNLOAD_DONE));
				textView.setText(context.getResources().getString(R.string.ICON_DOWNLOAD_DONE));
				textView.setTextColor(context.getResources().getColor(R.color.actionbar_download_done));
			} else {
				textView.setText(context.getResources().getString(R.string.ICON_DOWNLOAD));
				textView.setTextColor(context.getResources().getColor(R.color.actionbar_download));
			}

		} else {
			textView.setVisibility(View.GONE);
		}

	}

	/**
	 * Maps the header values into the bundle: brandCode stays brandCode, seriesCode becomes
	 * "subcategoryNames", and publicationID and the language are copied when present. The document
	 * type "OM" is always added unless the map is null, in which case the bundle stays empty. The
	 * request runs on AsyncTaskManager.THREAD_POOL, and its callback stores the result in indexURl
	 * and starts DownloadImageTask.
	 */
	public void getIndexHtmlFile(Map<String, String> filteredValueFromHeader, String language){
		try{
			KCHtmlListener htmlListener = new KCHtmlListener() {
				@Override
				public void onTaskCompleted(String result) {
					// A null or empty result ends the flow with no message to the user.
					if(result != null && !result.isEmpty()) {
						indexURl = result;
						new DownloadImageTask()
								.execute(result);
					}
				}
			};

			Bundle bundle = new Bundle();
			if (filteredValueFromHeader != null){
				if (filteredValueFromHeader.get("brandCode") != null) {
					bundle.putString("brandCode", filteredValueFromHeader.get("brandCode"));
				}

				if (filteredValueFromHeader.get("seriesCode") != null) {
					bundle.putString("subcategoryNames", filteredValueFromHeader.get("seriesCode"));
				}
				if(filteredValueFromHeader.get("publicationID") != null) {
					bundle.putString("publicationID", filteredValueFromHeader.get("publicationID"));
				}
				if (language != null) {
					bundle.putString("languageCode", language);
				}
				bundle.putString("documentTypes", "OM");
			}

			KCGetIndexFileAsyncTaskPost asyncTaskPost =
					new KCGetIndexFileAsyncTaskPost(context, htmlListener, bundle);
			asyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Load the base URL of assets
	 */
	private void loadBaseUrl() {
		// Any failure is printed and leaves baseurl_properties null, which turns off row images.
		try {
			InputStream inputstream = ServiceManager.getInstance().loadPropertiesFile(context, "baseurl");
			if (inputstream != null) {
				baseurl_properties = ServiceManager.getInstance()
						.getServiceProperties(inputstream);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the cookie value
	 */
	private String getCookie() {
		// Returns an empty string when no cookie is stored, and null only when the preferences
		// object itself is null.
		String app_cookie = "";
		SharedPreferences user_pref = context
				.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		if (user_pref != null) {
			app_cookie = user_pref.getString("app_cookie", "");
		} else {
			return null;
		}
		return app_cookie;
	}

	/**
	 * Returns the full path of the thumbnail including the URL
	 * @param url
	 * @return
	 */
	private GlideUrl getURLWithSessionHeader(String url) {

		// The header is attached to this URL only, so every row image request carries the current
		// session cookie.
		LazyHeaders authHeader = new LazyHeaders.Builder()
				.addHeader("Cookie", getCookie()).build();
		return new GlideUrl(url, authHeader);
	}
	/**
	 * Shows a spinner that cannot be cancelled, collects the index page's links off the main
	 * thread, then dismisses the spinner and opens the web view screen.
	 */
	public class DownloadImageTask extends AsyncTask<String, ArrayList<String>, ArrayList<String>> {

		private  ProgressDialog progressDialog = null;

		@Override
		protected ArrayList<String> doInBackground(String... urls) {
			// Only the first URL passed to execute is used.
			return getUrlFromHtml(urls[0]);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context);
			String localised_loading_plswait_text =
					LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
			// Uses a fixed English message when no localized loading text is available.
			if (localised_loading_plswait_text == null) {
				progressDialog.setMessage("Loading Please wait...");
			} else {
				progressDialog.setMessage(localised_loading_plswait_text);
			}
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			// The dialog is shown only while the activity is still alive, which avoids showing a
			// window for a finishing activity.
			if (!context.isFinishing() && progressDialog != null) {
				progressDialog.show();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<String> urlsList) {
			try
			{
				if (progressDialog != null) {
					// Dismissal is skipped when the activity is finishing.
					if (!context.isFinishing()) {
						progressDialog.dismiss();
					}
				}

				// A page that loads but has no qualifying links gives an empty list, and nothing
				// happens. Only a null list, from a failed fetch, leads to the toast below.
				if(urlsList != null && urlsList.size() > 0) {
					Gson gson = new Gson();
					Intent i = new Intent(context, KCIndexWebViewActivity.class);
					// Built from selectedRecord and the current languageCode, so the language
					// clicked last is the one searched.
					i.putExtra("search_request", gson.toJson(getSearchRequestForKnowledgeObj(selectedRecord)));
					i.putExtra("LIST_OF_URLS", gson.toJson(urlsList));
					// The first collected link becomes the page shown first.
					i.putExtra("inner_url", urlsList.get(0));
					i.putExtra("main_url", indexURl);
					i.putExtra("title", getLocalizationString());
					context.startActivity(i);
				} else if (urlsList == null && !context.isFinishing()) {
					// The index page could not be fetched.
					Toast.makeText(context, "Unable to load the index. Please try again.", Toast.LENGTH_LONG).show();
				}

			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps each known item source to its localized screen title. An unknown source is returned as
	 * is, and a null source gives null.
	 */
	private String getLocalizationString() {
		if(KnowledgeCenterSpecs.getInstance().getItemSrc() != null) {
			if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
				return LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.KC_Label_Fault_Codes),
						context.getString(R.string.fault_codes));
			} else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
				return LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.KC_Label_Operator_Manuals),
						context.getString(R.string.operator_manuals));
			} else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS")) {
				return LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.KC_Label_serviceBulletin),
						context.getString(R.string.service_bulletins));
			} else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
				return LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.KC_Label_Workshop_Manuals),
						context.getString(R.string.workshop_manuals));
			} else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
				return LocalizationHelper.getInstance().getLocaleString(context.getString(R.string.KC_Label_Assembly_Instructions),
						context.getString(R.string.assembly_instructions));
			} else {
				return KnowledgeCenterSpecs.getInstance().getItemSrc();
			}
		}
		return null;
	}

	/**
	 * Collects the distinct absolute links found inside list items of the page.
	 */
	private ArrayList<String> getUrlFromHtml(String urls){
		// Links keep page order, and the contains check drops repeats.
		ArrayList<String> urlslist = new ArrayList<>();
		// A failed fetch is printed and returns null. Any other failure is printed and returns the
		// links gathered so far.
		try{
			// The cookie comes from CommonUtilities here, not from the USER_PREF lookup that the
			// image requests use.
			Document doc = Jsoup.connect(urls)
					.header("Cookie", CommonUtilities.getInstance().getAppCookie(context))
					.get();
			Elements liElements = null;
			if(doc != null) {
				liElements = doc.select("li");
			}
			Elements aElements = new Elements();
			aElements.addAll(new Elements());
			if(liElements != null) {
				// Only anchors nested in li elements count, so links elsewhere on the page are
				// ignored.
				aElements = liElements.select("a[href]");
			}
			if(aElements != null && aElements.size() > 0){
				for (Element aElement : aElements) {
					// The prefix check keeps http and https links and drops relative ones such as
					// "../page.html".
					if(aElement.attr("href").startsWith("http")) {
						if(!urlslist.contains(aElement.attr("href"))) {
							System.out.println("html urls--------------- " + aElement.attr("href"));
							urlslist.add(aElement.attr("href"));
						}
					}
				}
			}
		}catch (IOException e){
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return urlslist;

	}

	/**
	 * Builds the same request shape as the DashboardRecord overload, but reads seriesCode,
	 * publicationID, brandCode and machineTypeCode from the given map.
	 */
	private SearchRequest getSearchRequestForKnowledgeObj(Map<String, String> filteredValueFromHeader) {
		SearchRequest request = new SearchRequest();
		try {
			List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
			SearchRequestAttribute contentAttribute = new SearchRequestAttribute();
			// The first attribute has condition CONTAINS, an empty value and no name or type.
			contentAttribute.setCondition("CONTAINS");
			contentAttribute.setValue("");
			attributes.add(contentAttribute);
			SearchRequestAttribute _attribute1 = new SearchRequestAttribute();
			_attribute1.setCondition("EQ");
			if (filteredValueFromHeader != null && filteredValueFromHeader.get("seriesCode") != null){
				_attribute1.setValue(filteredValueFromHeader.get("seriesCode"));
			}
			_attribute1.setName("subcategoryNames");
			_attribute1.setType("STRING");
			attributes.add(_attribute1);

			SearchRequestAttribute _attribute2 = new SearchRequestAttribute();
			_attribute2.setCondition("EQ");
			// Item source picks the document type code; any other source leaves the value unset
			// while the name is still set.
			if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
				_attribute2.setValue("FT");
			} else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
				_attribute2.setValue("OM");
			} else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS")) {
				_attribute2.setValue("SB");
			} else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
				_attribute2.setValue("WSM");
			}else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
				_attribute2.setValue("AI");
			}
			_attribute2.setName("documentTypes");
			_attribute2.setType("STRING");
			attributes.add(_attribute2);

			SearchRequestAttribute _attribute3 = new SearchRequestAttribute();
			_attribute3.setCondition("EQ");
			_attribute3.setValue(languageCode);
			_attribute3.setName("languageCodes");
			_attribute3.setType("STRING");
			attributes.add(_attribute3);

			// The publication attribute is added only when an id exists, so the list holds four or
			// five attributes.
			if (filteredValueFromHeader != null && filteredValueFromHeader.get("publicationID") != null){
				SearchRequestAttribute _attribute4 = new SearchRequestAttribute();
				_attribute4.setName("publicationIds");
				_attribute4.setType("STRING");
				_attribute4.setCondition("EQ");
				_attribute4.setValue(filteredValueFromHeader.get("publicationID"));
				attributes.add(_attribute4);
			}

			List<String> facets = new ArrayList<String>();
			facets.add("brandNames");
			facets.add("categoryNames");
			facets.add("subcategoryNames");
			facets.add("models");
			request.setFacets(facets);

			List<Filters> _filters = new ArrayList<Filters>();

			// Filters are added in the order brand, category, series, each only when its value is
			// present.
			if (filteredValueFromHeader != null) {
				if (filteredValueFromHeader.get("brandCode") != null) {
					_filters.add(new Filters("FILTERBRAND", filteredValueFromHeader.get("brandCode")));
				}

				if (filteredValueFromHeader.get("machineTypeCode") != null) {
					_filters.add(new Filters("FILTERCATEGORY", filteredValueFromHeader.get("machineTypeCode")));
				}

				if (filteredValueFromHeader.get("seriesCode") != null) {
					_filters.add(new Filters("FILTERSERIES", filteredValueFromHeader.get("seriesCode")));
				}
			}

			request.setFilters(_filters);

			request.setAttributes(attributes);
			request.setEntityName("KnowledgeAllLanguages");

		}catch (Exception e){
			// On any failure the request is returned with whatever parts were set before it.
			e.printStackTrace();
		}
		return request;
	}
	/**
	 * Used when opening the web view screen. A null record gives a subcategory attribute without a
	 * value, no publication attribute and no filters.
	 */
	private SearchRequest getSearchRequestForKnowledgeObj(DashboardRecord dashboardRecord) {
		SearchRequest request = new SearchRequest();
		try {
			List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
			SearchRequestAttribute contentAttribute = new SearchRequestAttribute();
			contentAttribute.setCondition("CONTAINS");
			contentAttribute.setValue("");
			attributes.add(contentAttribute);
			SearchRequestAttribute _attribute1 = new SearchRequestAttribute();
			_attribute1.setCondition("EQ");
			if (dashboardRecord != null && dashboardRecord.getSeriesCode() != null){
				_attribute1.setValue(dashboardRecord.getSeriesCode());
			}
			_attribute1.setName("subcategoryNames");
			_attribute1.setType("STRING");
			attributes.add(_attribute1);

			SearchRequestAttribute _attribute2 = new SearchRequestAttribute();
			_attribute2.setCondition("EQ");
			// A null item source throws here, and the catch below returns the request without
			// attributes, filters or entity name.
			if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
				_attribute2.setValue("FT");
			} else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
				_attribute2.setValue("OM");
			} else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS")) {
				_attribute2.setValue("SB");
			} else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
				_attribute2.setValue("WSM");
			}else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
				_attribute2.setValue("AI");
			}
			_attribute2.setName("documentTypes");
			_attribute2.setType("STRING");
			attributes.add(_attribute2);

			SearchRequestAttribute _attribute3 = new SearchRequestAttribute();
			_attribute3.setCondition("EQ");
			// Reads the shared languageCode, so the result depends on the row clicked last.
			_attribute3.setValue(languageCode);
			_attribute3.setName("languageCodes");
			_attribute3.setType("STRING");
			attributes.add(_attribute3);

			// Four attributes are always added; a publication id adds a fifth.
			if (dashboardRecord != null && dashboardRecord.getPublicationID() != null){
				SearchRequestAttribute _attribute4 = new SearchRequestAttribute();
				_attribute4.setName("publicationIds");
				_attribute4.setType("STRING");
				_attribute4.setCondition("EQ");
				_attribute4.setValue(dashboardRecord.getPublicationID());
				attributes.add(_attribute4);
			}

			List<String> facets = new ArrayList<String>();
			facets.add("brandNames");
			facets.add("categoryNames");
			facets.add("subcategoryNames");
			facets.add("models");
			request.setFacets(facets);

			List<Filters> _filters = new ArrayList<Filters>();

			// Filters follow the record's brand, machine type and series, each added only when
			// non-null.
			if (dashboardRecord != null) {
				if (dashboardRecord.getBrandCode() != null) {
					_filters.add(new Filters("FILTERBRAND", dashboardRecord.getBrandCode()));
				}

				if (dashboardRecord.getMachineTypeCode() != null) {
					_filters.add(new Filters("FILTERCATEGORY", dashboardRecord.getMachineTypeCode()));
				}

				if (dashboardRecord.getSeriesCode() != null) {
					_filters.add(new Filters("FILTERSERIES", dashboardRecord.getSeriesCode()));
				}
			}

			request.setFilters(_filters);

			request.setAttributes(attributes);
			// Every request built here targets the "KnowledgeAllLanguages" entity.
			request.setEntityName("KnowledgeAllLanguages");

		}catch (Exception e){
			e.printStackTrace();
		}
		return request;
	}
}
