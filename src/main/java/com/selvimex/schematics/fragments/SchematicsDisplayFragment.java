/*
 * Shows one schematic as SVG in a WebView and lets the user step through matches of the searched
 * text. onCreateView sets up the shared action bar, the match spinner and the WebView, then reads
 * the request bundle from SchematicsDataHandler. When the bundle holds an access URL,
 * DownloadAttachment posts a createSvg request on a pool thread and downloads the returned file
 * into mMapImages. RenderSVGTask then saves those files, turns one into HTML through
 * EnhancedSchematics and loads it. onPageFinished fills the spinner from EnhancedSchematics' match
 * list and zooms to the first match, coordinated through htmlData, isZoomOutClicked,
 * isAlreadyZoomed and tempSearchedText.
 */
package com.selvimex.schematics.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.enhancedschematics.EnhancedSchematics;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.networkmanager.MZNetworkRequest;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.parser.JSONParser;
import com.selvimex.schematics.R;
import com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity;
import com.selvimex.schematics.asynctask.SchematicsDetailsTask;
import com.selvimex.schematics.asynctask.SchematicsDetailsTaskListener;
import com.selvimex.schematics.common.CreateSvgDomain;
import com.selvimex.schematics.common.JsHandler;
import com.selvimex.schematics.common.SchematicsDataHandler;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.web.MizeAsyncTask;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.TextNode;

/**
 * Fragment that also receives SchematicsDetailsTask callbacks, started through
 * getSchematicsDetails.
 */
public class SchematicsDisplayFragment extends Fragment implements
		SchematicsDetailsTaskListener {
	View view;
	WebView webViewDisplaySchematic;
	/**
	 * Downloaded files keyed by file name with "%20" turned into spaces. Filled on the
	 * DownloadAttachment thread and read by saveAttachments on the RenderSVGTask thread.
	 */
	public Map<String, byte[]> mMapImages;
	private BitmapManager bitmapManager;
	String accessUrl;
	Spinner spinner_searched_text;
	Button btn_zoom_out;
	LinearLayout ll_entity_type_spinner, ll_zoom_spinner;
	String searchedText;
	Bundle extras;
	String fileName;
	private JsHandler jsHandler;
	/**
	 * When true, the next spinner selection rebuilds the WebView and renders again, and the next
	 * onPageFinished takes the re-search branch, which clears it.
	 */
	boolean isZoomOutClicked = false;
	String generatedFileName;
	/**
	 * Set when onPageFinished has already searched and zoomed, so the following spinner selection
	 * only records its text instead of searching again.
	 */
	boolean isAlreadyZoomed = false;
	/**
	 * Last text given to findAllAsync; a selection equal to it, ignoring case, only advances to
	 * the next match.
	 */
	String tempSearchedText = null;
	/**
	 * Set by showImage; stays null when no non-empty attachment was converted, which RenderSVGTask
	 * treats as a load failure.
	 */
	String htmlData;
	TextView txt_searched_dropdown_img, globalSearchIcon;
    Typeface typeFace;
    ActionBar actionBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_schematics_display,
				container, false);

        // Icon font from the app assets, applied to the dropdown glyph and the menu search icon.
        typeFace = Typeface.createFromAsset(SchematicsSpecs.getInstance().activityInstance.getAssets(), "fonts/ccmize.ttf");
        // Required so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
		mMapImages = new HashMap<String, byte[]>();

        // The action bar's custom view is shared with other screens of the activity, so this
        // fragment switches its parts itself: title shown, search field and tips hidden.
        actionBar = SchematicsGlobalResultDisplayActivity.getInstance()
                .getSupportActionBar();
        Button img_back_arrow = (Button) actionBar.getCustomView()
                .findViewById(R.id.back_arrow);

        EditText searchfield = (EditText) actionBar.getCustomView()
                .findViewById(R.id.searchfield);
        Button btnClear = (Button) actionBar.getCustomView().findViewById(
                R.id.button_clear_txt);

        LinearLayout layout_dynamic_keywords = (LinearLayout) actionBar
                .getCustomView()
                .findViewById(R.id.layout_dynamic_keywords_display);

        layout_dynamic_keywords.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout layout_edit_txt_lay = (LinearLayout) actionBar
                .getCustomView().findViewById(R.id.ll_edit_text);
        TextView benchmarkTxtView = (TextView) actionBar.getCustomView()
                .findViewById(R.id.tempTextView);
        Button btnSearchTip = (Button) actionBar.getCustomView().findViewById(
                R.id.button_search_tips);

        btnSearchTip.setVisibility(View.GONE);
        benchmarkTxtView.setVisibility(View.GONE);
        img_back_arrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    NavigationHandler navigationHandler = NavigationHandler
                            .getInstance();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager
                            .beginTransaction();

                    // When opened from service info, back finishes the whole activity; otherwise
                    // it swaps in SchematicsSearchFragment. Any exception, such as missing
                    // arguments, is only printed.
                    if (getArguments().getBoolean("is_it_from_service_info")) {
                        if (SchematicsSpecs.getInstance().activityInstance != null) {
                            SchematicsSpecs.getInstance().activityInstance
                                    .finish();
                        }
                    } else {
                        navigationHandler
                                .navigateToFragment(R.id.display_result,
                                        getFragmentManager(),
                                        fragmentTransaction,
                                        new SchematicsSearchFragment());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        img_back_arrow.setTextColor(SchematicsSpecs.getInstance().activityInstance
                .getResources().getColor(
                        R.color.action_bar_back_arrow_color));

        btnClear.setTextColor(SchematicsSpecs.getInstance().activityInstance
                .getResources().getColor(
                        R.color.action_bar_clear_text_color));
        TextView txt_actionbar_title = (TextView) actionBar.getCustomView()
				.findViewById(R.id.txt_actionbar_title);
		txt_actionbar_title.setVisibility(View.VISIBLE);
		searchfield.setVisibility(View.GONE);
		layout_dynamic_keywords.setVisibility(View.VISIBLE);
		benchmarkTxtView.setVisibility(View.GONE);
		spinner_searched_text = (Spinner) view
				.findViewById(R.id.spinner_searched_text);
		txt_searched_dropdown_img = (TextView) view
				.findViewById(R.id.txt_searched_dropdown_img);
        txt_searched_dropdown_img.setTypeface(typeFace);

		btn_zoom_out = (Button) view.findViewById(R.id.btn_zoom_out);
		ll_entity_type_spinner = (LinearLayout) view
				.findViewById(R.id.ll_entity_type_spinner);
		ll_zoom_spinner = (LinearLayout) view.findViewById(R.id.ll_zoom_spinner);
		btn_zoom_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Tapping anywhere on the row opens the spinner's dropdown.
		ll_entity_type_spinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				spinner_searched_text.performClick();
			}
		});

		spinner_searched_text
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View itemView,
					                           int position, long id) {
						// Re-fetches the same WebView from the layout, reapplies its settings and
						// renders the schematic again.
						if (isZoomOutClicked) {
							webViewDisplaySchematic = null;
							setWebViewData(view);
							new RenderSVGTask().execute();
						} else {
							// The spinner position is used directly as the index into
							// searchedTextContentHashMap; the text is the element's first child as
							// a jsoup TextNode.
							String searchedStr = ((TextNode) EnhancedSchematics
											.getInstance()
											.searchedTextContentHashMap
											.get(position).getCurrentElement()
											.childNodes().get(0))
											.getWholeText();

							searchedStr = searchedStr.trim();
							// Three cases: the first selection after an automatic zoom only
							// records the text; the same text again, such as "R12" chosen twice,
							// calls findNext alone; a new text starts a fresh search and jumps to
							// its first match.
							if (null != searchedStr && !searchedStr.isEmpty()) {
								if (isAlreadyZoomed) {
									tempSearchedText = searchedStr;
									isAlreadyZoomed = false;
								} else if (tempSearchedText != null
										&& tempSearchedText
												.equalsIgnoreCase(searchedStr)) {
									webViewDisplaySchematic.findNext(true);
								} else {
									webViewDisplaySchematic
											.findAllAsync(searchedStr);
									webViewDisplaySchematic.findNext(true);
									tempSearchedText = searchedStr;
								}
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Must run before the clients below are attached, because it assigns
		// webViewDisplaySchematic.
		setWebViewData(view);

		// Shared dialog: RenderSVGTask shows it, and it is dismissed when the page finishes or
		// rendering fails.
		progressDialog = new ProgressDialog(
				SchematicsGlobalResultDisplayActivity.getInstance());

		String localised_plswait = LocalizationCommonMessages.getInstance()
				.getLocalised_loadingplswait_text();
		// Fixed English text when no localized message is available.
		if (null == localised_plswait) {
			progressDialog.setMessage("Loading Please wait...");
		} else {
			progressDialog.setMessage(localised_plswait);
		}

		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);

		// Runs after each HTML load finishes, both the first render and re-renders.
		webViewDisplaySchematic.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					System.out.println("raj webview progress closing");
				}
				// Normal load: every entry is null-checked level by level, and entries whose
				// trimmed text is empty are skipped. For texts " R1 ", "" and "C4" the spinner
				// gets ["R1", "C4"]. Only index 0 triggers the search and six zoomIn steps, so no
				// automatic zoom happens when entry 0 is unusable.
				if (!isZoomOutClicked) {
					List<String> strList = new ArrayList<String>();
					for (int i = 0; null != EnhancedSchematics.getInstance().searchedTextContentHashMap
							&& i < EnhancedSchematics.getInstance().searchedTextContentHashMap
							.size(); i++) {
						if (null != EnhancedSchematics.getInstance().searchedTextContentHashMap
								&& null != EnhancedSchematics.getInstance().searchedTextContentHashMap
								.get(i)
								&& null != EnhancedSchematics.getInstance().searchedTextContentHashMap
								.get(i).getCurrentElement()
								&& null != EnhancedSchematics.getInstance().searchedTextContentHashMap
								.get(i).getCurrentElement().childNodes()
								&& null != EnhancedSchematics.getInstance().searchedTextContentHashMap
								.get(i).getCurrentElement().childNodes()
								.get(0)) {
							String searchedStr = ((TextNode) EnhancedSchematics
											.getInstance()
											.searchedTextContentHashMap.get(i)
											.getCurrentElement().childNodes()
											.get(0)).getWholeText();
							searchedStr = searchedStr.trim();
							if (null != searchedStr && !searchedStr.isEmpty()) {
								if (i == 0) {
									isAlreadyZoomed = true;
									webViewDisplaySchematic
											.findAllAsync(searchedStr);
									webViewDisplaySchematic.findNext(true);
									for (int x = 0; x < 6; x++)
										webViewDisplaySchematic.zoomIn();
								}
								strList.add(searchedStr);
							}
						}
					}
					// When the spinner reports its initial selection from this adapter,
					// onItemSelected sees isAlreadyZoomed and only records the text.
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							SchematicsSpecs.getInstance().activityInstance,
							R.layout.custom_spinner_layout, strList);
					spinner_searched_text.setAdapter(adapter);
				} else {
					// Re-render branch: searches the text at the spinner's current position again
					// and zooms by a factor of 6.
					isZoomOutClicked = false;
					if (spinner_searched_text.getSelectedItemPosition() >= 0) {
						String searchedStr = ((TextNode) EnhancedSchematics
										.getInstance()
										.searchedTextContentHashMap
										.get(spinner_searched_text
												.getSelectedItemPosition())
										.getCurrentElement().childNodes()
										.get(0)).getWholeText();
						if (null != searchedStr && !searchedStr.isEmpty()) {
							isAlreadyZoomed = true;
							webViewDisplaySchematic.findNext(true);
							webViewDisplaySchematic.findAllAsync(searchedStr);
							webViewDisplaySchematic.zoomBy(6f);
						}
					}
				}
			}
		});

		// Shows the page's JavaScript alerts as native dialogs.
		webViewDisplaySchematic.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// Drops every space, then pads each colon: "Part: R1" becomes "Part : R1".
				String changedString = message.replace(" ", "").replace(":",
						" : ");

				// Blank out every other line break in the alert text
				StringBuilder sb = new StringBuilder(changedString);
				// The count starts at 0, so the 1st, 3rd and 5th line breaks become '\0' while the
				// 2nd and 4th stay. With three breaks, the first and the third are blanked.
				int count = 0;
				for (int i = 0; i < changedString.length(); i++) {
					if (changedString.charAt(i) == '\n') {
						if (count % 2 == 0)
							sb.setCharAt(i, '\0');
						count++;
					}
				}
				new AlertDialog.Builder(SchematicsSpecs.getInstance().activityInstance)
						.setTitle("Enhanced Schematics")
						.setMessage(sb)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Confirming releases the page's pending alert() call;
										// returning true tells the WebView the alert was handled
										// here.
										result.confirm();
									}
								}).setCancelable(false).create().show();
				return true;
			}
		});

		// Inputs come from the SchematicsDataHandler singleton rather than the fragment arguments;
		// with no bundle, nothing is downloaded.
		extras = SchematicsDataHandler.getInstance().getBundle();
		if (null != extras) {
			System.out.println("raj svg bundle" + extras);

			bitmapManager = new BitmapManager(
					SchematicsSpecs.getInstance().activityInstance);
			accessUrl = extras.getString("ACCESS_URL");
			fileName = extras.getString("FILE_NAME");
			searchedText = extras.getString("SEARCHED_TEXT");
			System.out.println("raj svg fileName" + fileName);
			// With a dot, the title drops everything from the last dot: "pump.svg" becomes "pump".
			// Without a dot, the name is rendered as HTML. A null name leaves the title unchanged.
			if (fileName == null || fileName.contains(".")) {
				if (fileName != null && fileName.contains(".")) {
					String fileNameToDisplay = fileName.substring(0,
							fileName.lastIndexOf("."));
					txt_actionbar_title.setText(fileNameToDisplay);
				}
			} else {
				txt_actionbar_title.setText(Html.fromHtml(fileName));
			}

			generatedFileName = fileName;

			if (null != accessUrl)
				downloadAttachments();

		}

		return view;
	}

	/**
	 * Wraps the URL in a bundle and runs SchematicsDetailsTask with this fragment as listener; the
	 * result comes back through onSchematicsDetailsTaskCompleted.
	 */
	public void getSchematicsDetails(String accessUrl) {
		Bundle bundle = new Bundle();
		// set search bundle item.
		bundle.putString("ACCESS_URL", accessUrl);

		SchematicsDetailsTask schematicsDetailsTask = new SchematicsDetailsTask(
				this);
		schematicsDetailsTask.getSchematicsDetails(
				SchematicsSpecs.getInstance().activityInstance, bundle);
	}

	/**
	 * Wide viewport, overview mode and initial scale 1 fit the whole drawing on screen first.
	 * Built-in zoom with hidden controls leaves pinch zoom. JavaScript is enabled and JsHandler is
	 * exposed to page script under the name "JsHandler".
	 */
	public void setWebViewData(View view) {
		webViewDisplaySchematic = (WebView) view
				.findViewById(R.id.webViewDisplaySchematic);

		WebSettings settings = webViewDisplaySchematic.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webViewDisplaySchematic.setVerticalScrollBarEnabled(false);
		webViewDisplaySchematic.setHorizontalScrollBarEnabled(false);
		webViewDisplaySchematic.getSettings().setDisplayZoomControls(false);
		webViewDisplaySchematic.getSettings().setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		// Keeps very small labels of a zoomed-out drawing from being enlarged to the default
		// minimum font size.
		settings.setMinimumFontSize(2);
		webViewDisplaySchematic.setInitialScale(1);
		jsHandler = new JsHandler(
				SchematicsGlobalResultDisplayActivity.getInstance(),
				webViewDisplaySchematic);

		webViewDisplaySchematic.addJavascriptInterface(jsHandler, "JsHandler");
	}

	/**
	 * On SUCCESS the items are turned back into JSON through Gson, and the first object is read;
	 * an empty array throws JSONException, which is printed. A non-success response with meta goes
	 * to handleServiceFailure. A null response is ignored.
	 */
	@Override
	public void onSchematicsDetailsTaskCompleted(MizeResponse mizeResponse) {
		if (mizeResponse != null && mizeResponse.getMeta() != null
				&& mizeResponse.getMeta().getStatus() != null
				&& mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
			if (mizeResponse != null && mizeResponse.getMeta() != null) {
				if (mizeResponse.getItems() != null) {
					Gson gson = new Gson();
					String jsonStr = gson.toJson(mizeResponse.getItems());

					try {
						JSONArray todoItemsJSON = new JSONArray(jsonStr);
						JSONObject jsonObject = todoItemsJSON.getJSONObject(0);
						String itemJson = jsonObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		} else if (mizeResponse != null && mizeResponse.getMeta() != null) {
			handleServiceFailure(mizeResponse.getMeta());
		}
	}

	@Override
	public void onSchematicsDetailsTaskStarted() {

	}

	@Override
	public void onSchematicsDetailsTaskProgress(int progress) {

	}

	/**
	 * Joins every short description with a trailing newline: "A" and "B" give "A\nB\n". Nothing is
	 * shown when the message list is null or empty.
	 */
	private void handleServiceFailure(ResponseMeta mizeMeta) {
		if (mizeMeta != null && mizeMeta.getAppMessages() != null
				&& mizeMeta.getAppMessages().size() > 0) {
			String message = "";
			for (int i = 0; i < mizeMeta.getAppMessages().size(); i++) {
				message = message
						+ mizeMeta.getAppMessages().get(i).getShortDesc()
						+ "\n";
			}
			CommonUtilities.getInstance().showDialog(
					SchematicsSpecs.getInstance().activityInstance, null, "Info", message,
					"Ok");
		}
	}

	/**
	 * Runs on MizeAsyncTask's pool rather than AsyncTask's default serial executor.
	 */
	private void downloadAttachments() {
		DownloadAttachment downloadAttachment = new DownloadAttachment();
		downloadAttachment.executeOnExecutor(
				MizeAsyncTask.THREAD_POOL, new Void[0]);
	}

	/**
	 * Runs on RenderSVGTask's background thread. Every entry is written to a file, but only the
	 * first one the map's iterator yields is converted to HTML. On an exception the remaining
	 * entries are skipped and the dialog is dismissed.
	 */
	public void saveAttachments() {
		try {
			Set<Map.Entry<String, byte[]>> set = mMapImages.entrySet();
			Iterator<Map.Entry<String, byte[]>> iterator = set.iterator();
			int val = 0;
			while (iterator.hasNext()) {
				Map.Entry<String, byte[]> entry = iterator
						.next();

				bitmapManager.copyInputStreamToFile(
						SchematicsSpecs.getInstance().activityInstance,
						entry.getValue(), entry.getKey());
				// Only the first attachment is rendered
				if (val == 0) {
					showImage(entry.getValue(), entry.getKey());
				}
				System.out.println("##entryValue:" + entry.getValue() + ","
						+ entry.getKey());
				val++;
			}
		} catch (Exception err) {
			err.printStackTrace();
			progressDialog.dismiss();
		}
	}

	public void showImage(byte[] byteArray, String fileName) {

		// An empty array leaves htmlData as it was, so RenderSVGTask reports a failure if nothing
		// else set it.
		if (byteArray.length > 0) {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					byteArray);
			// EnhancedSchematics builds the page HTML from the file bytes and the searched text.
			htmlData = EnhancedSchematics.getInstance()
					.getSchematicHtmlData(
							SchematicsSpecs.getInstance().activityInstance,
							byteArrayInputStream, searchedText);
		}
	}

	// Download attachment content.
	public void downloadAttachment(String url, String fileName) {
		// Delegates to the overload without a page number, so no additional info is sent.
		createSvgFileName(url, fileName);
	}

	// Create Svg via service.
	public void createSvgFileName(String url, String fileName) {

		// Synchronous network call, so it must run off the UI thread; DownloadAttachment calls it
		// from doInBackground. POSTs {name, url} to /schematics/createSvg and, on SUCCESS,
		// downloads the file named by the first item. Only JSONException is caught here; other
		// exceptions reach the caller.
		try {
			MZNetworkRequest request = new MZNetworkRequest();
			CreateSvgDomain domain = new CreateSvgDomain();
			domain.setName(fileName);
			domain.setUrl(url);

			Gson gson = new Gson();
			String jsonUpdate = gson.toJson(domain);

			request.setContent(jsonUpdate);
			request.setServiceURL("/schematics/createSvg");
			request.setRequestType("POST");
			MZNetworkResponse response = NetworkFactory.getNetworkManager()
					.processRequest(request);
			if (response != null && response.getData() != null) {
				MizeResponse mizeResponse = new JSONParser<>()
						.covertJsonToDomain(response.getData());
				if (mizeResponse != null && mizeResponse.getMeta() != null
						&& mizeResponse.getMeta().getStatus() != null
						&& mizeResponse.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {
					if (mizeResponse != null && mizeResponse.getItems() != null
							&& mizeResponse.getItems().get(0) != null) {
						JSONObject obj = new JSONObject(mizeResponse.getItems()
								.get(0).toString());
						// getString throws JSONException for a missing key, which is caught below,
						// so nothing is downloaded in that case.
						if (obj.getString("name") != null
								&& obj.getString("url") != null) {

							FileAttachment file = bitmapManager.downloadImage(
									obj.getString("url"), obj.getString("name"));
							if (file != null) {
								// "main%20pump.svg" is stored as "main pump.svg".
								mMapImages.put(file.getFileName().replaceAll(
										"%20", " "), file.getInputStream());
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same request as the two-argument version, plus the page number as additionalInfo1 when one
	 * is given.
	 */
	public void createSvgFileName(String url, String fileName, String pageNo) {

		try {
			MZNetworkRequest request = new MZNetworkRequest();
			CreateSvgDomain domain = new CreateSvgDomain();
			domain.setName(fileName);
			domain.setUrl(url);
			if (pageNo != null) {
				domain.setAdditionalInfo1(pageNo);
			}
			Gson gson = new Gson();
			String jsonUpdate = gson.toJson(domain);

			request.setContent(jsonUpdate);
			request.setServiceURL("/schematics/createSvg");
			request.setRequestType("POST");
			MZNetworkResponse response = NetworkFactory.getNetworkManager()
					.processRequest(request);
			if (response != null && response.getData() != null) {
				MizeResponse mizeResponse = new JSONParser<>()
						.covertJsonToDomain(response.getData());
				if (mizeResponse != null && mizeResponse.getMeta() != null
						&& mizeResponse.getMeta().getStatus() != null
						&& mizeResponse.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {
					if (mizeResponse != null && mizeResponse.getItems() != null
							&& mizeResponse.getItems().get(0) != null) {
						// The first item is serialized with Gson before parsing, so its JSON comes
						// from its fields rather than its toString.
						gson = new Gson();
						jsonUpdate = gson
								.toJson(mizeResponse.getItems().get(0));
						JSONObject obj = new JSONObject(jsonUpdate);
						if (obj.getString("name") != null
								&& obj.getString("url") != null) {

							FileAttachment file = bitmapManager.downloadImage(
									obj.getString("url"), obj.getString("name"));
							if (file != null) {
								mMapImages.put(file.getFileName().replaceAll(
										"%20", " "), file.getInputStream());
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows its own blocking dialog, downloads on the pool thread, then dismisses the dialog and
	 * starts RenderSVGTask on the UI thread.
	 */
	private class DownloadAttachment extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress;

		@Override
		protected void onPreExecute() {

			progress = new ProgressDialog(SchematicsSpecs
					.getInstance().activityInstance);
			progress.setMessage("Loading Please wait...");

			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.dismiss();
			new RenderSVGTask().execute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				if (accessUrl != null) {
					// Skips "knowledge" (9 characters) plus one separator: ".../knowledge/abc.pdf"
					// gives "abc.pdf". If "knowledge" is absent, lastIndexOf returns -1 and the
					// cut starts at index 9.
					String url = accessUrl.substring(accessUrl
							.lastIndexOf("knowledge") + 10);
					// "doc.pdf&encoding=3" splits into "doc.pdf", used as both name and url, and
					// page "3" taken from after "=" in the second segment. Later segments are
					// ignored.
					if (url.contains("&encoding")) {
						String[] splitStr = url.split("&");
						if (null != splitStr && splitStr.length > 1) {
							String[] pageNoStr = splitStr[1].split("=");
							if (null != pageNoStr && pageNoStr.length > 1) {
								createSvgFileName(splitStr[0], splitStr[0],
										pageNoStr[1]);
							}
						}
					} else {
						// Without "&encoding", the whole remainder is both name and url.
						downloadAttachment(
								accessUrl.substring(accessUrl
										.lastIndexOf("knowledge") + 10),
								accessUrl.substring(accessUrl
										.lastIndexOf("knowledge") + 10));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/*
	 * Saves the downloaded attachments in the background so it does not block
	 * the UI thread, then loads the schematic into the web view
	 */
	private class RenderSVGTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Shows the shared dialog, which onPageFinished or the failure branch below dismisses.
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs saveAttachments, which fills htmlData, off the UI thread; its exceptions
				// are printed.
				saveAttachments();
			} catch (Exception err) {
				err.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// No HTML was produced, so the dialog is closed and an info message is shown instead
			// of loading.
			if (htmlData == null) {
				progressDialog.dismiss();
				CommonUtilities.getInstance().showDialog(
						SchematicsSpecs.getInstance().activityInstance, null, "Info",
						"Unable to load the schematic.", "Ok");
				return;
			}
			// The asset base URL lets relative references in the generated HTML resolve to files
			// bundled with the app.
			webViewDisplaySchematic.loadDataWithBaseURL("file:///android_asset/",
					htmlData, "text/html", "UTF-8", null);
			// The spinner and zoom row appears only when there is a non-empty searched text.
			if (searchedText != null && !searchedText.isEmpty()) {
				ll_zoom_spinner.setVisibility(View.VISIBLE);
			} else {
				ll_zoom_spinner.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Created in onCreateView and used by the WebView client and RenderSVGTask.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Shows a list icon from the icon font that opens SchematicsRecentsFragment. The product
	 * filter item and its button are hidden.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.schematics_menu, menu);

		final MenuItem menuItem = menu.findItem(R.id.global_search);
		menuItem.setActionView(R.layout.schematics_gsearch_menu_item);

		final MenuItem productFilterMenuItem = menu.findItem(R.id.search_productfilter);

		productFilterMenuItem
				.setActionView(R.layout.global_search_productfilter_menu_item_layout);

		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		productFilterMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		View mItem = menuItem.getActionView();

		View productFilterActionView = productFilterMenuItem.getActionView();

		productFilterActionView.setVisibility(View.GONE);

		globalSearchIcon = (TextView) mItem.findViewById(R.id.text_search_icon);
		TextView productFilterIcon = (TextView) productFilterActionView
				.findViewById(R.id.button_filter);

		productFilterIcon.setVisibility(View.GONE);

		globalSearchIcon.setText(SchematicsSpecs
				.getInstance().activityInstance.getResources().getString(
						R.string.LIST_IMAGE));

		globalSearchIcon.setTypeface(typeFace);

		globalSearchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					NavigationHandler navigationHandler = NavigationHandler
							.getInstance();
					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					navigationHandler.navigateToFragment(R.id.display_result,
							getFragmentManager(), fragmentTransaction,
							new SchematicsRecentsFragment());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Applies the branding back-arrow color to the search icon.
		CXBranding.getInstance().setActionBarBackArrowColor(getActivity(),globalSearchIcon);
	}

}
