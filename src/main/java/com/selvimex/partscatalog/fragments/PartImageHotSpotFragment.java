/*
 * Shows the catalog pictures of one bill-of-materials item and links their hot spots to the item's
 * parts. onCreateView reads the item JSON and the part detail strings from the PartInfoHolder
 * singleton, builds list rows from the details on a background task, and starts one
 * DownloadAttachment per catalog attachment on a thread pool. Raster pictures are drawn on a
 * canvas with rectangular hot spots, and a tapped spot fills a bottom sheet with the part whose
 * reference matches. SVG and 3D models go to a WebView; the 3D path fetches a token, loads a local
 * page and adds a JavaScript bridge that is given this fragment. A left drawer holds a three-level
 * table of contents whose rows fetch another item, and a right drawer holds the parts list with a
 * context menu.
 */
package com.selvimex.partscatalog.fragments;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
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
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.CommentsViewActivity;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.enhancedschematics.EnhancedSchematics;
import com.selvimex.androidutils.hotspot.HotSpot;
import com.selvimex.androidutils.hotspot.HotSpotClickListener;
import com.selvimex.androidutils.hotspot.ImageHotSpotManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.partscatalog.AttachmentInfo;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.AddCartListener;
import com.selvimex.partinformation.common.PartActionHandler;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.activity.PartsCatalogKnowledgeActivity;
import com.selvimex.partscatalog.adapter.PartItemListAdapter;
import com.selvimex.partscatalog.asynctask.GetAccessTokenTask;
import com.selvimex.partscatalog.asynctask.GetAccessTokenTaskListener;
import com.selvimex.partscatalog.common.GetPartandImageDetails;
import com.selvimex.partscatalog.common.ImageInfo;
import com.selvimex.partscatalog.common.PartsCatalogConstants;
import com.selvimex.partscatalog.common.PartsCatalogJSHandler;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PartImageHotSpotFragment extends Fragment {

	/**
	 * Built with the hosting activity; bomItemListener calls it to fetch the details and the
	 * picture of the BOM item tapped in the table of contents.
	 */
	GetPartandImageDetails getPartandImageDetails;
	private BitmapManager bitmapManager;
	/**
	 * Downloaded attachment bytes keyed by file name. downloadAttachment fills it on pool threads;
	 * addImages, loadDefaultImage and saveImgAttachemnet read it.
	 */
	public Map<String, byte[]> mMapImages;
	/**
	 * Full decoded bitmap of the raster picture on show. Drawing it back onto canvas wipes every
	 * hot spot outline before new ones are drawn.
	 */
	Bitmap bitmapImage;
	/**
	 * BOM item parsed in onCreateView from the hot spot JSON. It stays null when that JSON is
	 * null, and then no pictures load and the comments icon is hidden.
	 */
	BomItem partsImage;
	Bundle extras;
	
	HotSpot hotSpot;
	/**
	 * Hot spots of the raster picture on show, rebuilt by showImage. Position i belongs to
	 * position i of that picture's attachment info list.
	 */
	List<HotSpot> hotSpotList;
	/**
	 * Canvas over the image view's bitmap, set by showImage. It stays null until a raster picture
	 * is shown, which the hot spot toggle checks.
	 */
	Canvas canvas;
	Matrix matrix;
	ImageView imageView;
	   
	private Typeface typeFace;
	View navLeftListScrollView;

	WebView webView_image_3d;
	private PartsCatalogJSHandler partsCatalogJSHandler;
	
	PartsCatalogTableContents partsCatalogTableContents;
	/**
	 * One entry per PartsCatalog attachment, in attachment order. An entry's position is also the
	 * DownloadAttachment index, the id of its 3D preview view and the index passed to showImage.
	 */
	private List<ImageInfo> imageInfoList;
	
	private TextView txtcomments, txthotspot, txtPannelIcon;
	

	ListView listView_image_parts;
	PartItemListAdapter partItemListAdapter;
	SwipeRefreshLayout swiperefresh;
	ArrayList<String> partDetailsResponseList;
	private LinearLayout multiImagesLayout;
	private LinearLayout imagesLayout;
	private HorizontalScrollView hsmultiImages;
	private LinearLayout layoutref;
	private TextView txtreference;

	LinearLayout linearListLayout;
	
	/**
	 * Its peek height is set to 0, so the collapsed state hides the sheet completely.
	 */
	BottomSheetBehavior bottomSheetBehavior;
	LinearLayout layoutbottomsheet,ll_in_bottom_sheet;

	private TextView txt_part_item_name, txt_part_number, txt_part_type, txt_part_quantity;
	private TextView txt_cart_img, txt_info_icon;
	CoordinatorLayout coordinatorLayout;
	Button button_show_list;
	
	List<BomItem> partNamesList;
	String[] strArray = {"A","B","C","D","E","F","I","J"};
	
	List<String> strPartsDetailsList;
	/**
	 * Rows of the right-drawer parts list. PartItemCombinedModelListTask appends to it in the
	 * background, and hot spot taps and handleScriptData search it by reference or part code.
	 */
	List<PartItemCombinedModel> partItemCombinedModelList;
	/**
	 * Set just before a collapse is requested in code; the sheet callback then requests COLLAPSED
	 * once more and clears it.
	 */
	boolean isCollapsed ;
	boolean is3dImage;
	boolean isParentClicked;

	/**
	 * One parsed response per detail string that did not parse to null. The context menu reads it
	 * with the list row position.
	 */
	List<PartDetailsResponse> menuPartDetailResponseList;

	String hotSpotPartCode = null;
	/**
	 * Part shown in the bottom sheet; the cart and info icons act on it, not on a row index.
	 */
	Part hotSpotpart = null;
	
	
	/**
	 * Builds the whole screen in one pass: inflates views, starts the part-detail task, collects
	 * the catalog attachments, starts their downloads and wires the drawers and buttons. Views are
	 * found before the code that uses them, and loadNavDrawers runs last because it needs
	 * linearListLayout and partNamesList.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_hot_spot, container, false);
		
		// Font from the assets applied to the comment, hot spot, panel, cart and info text views.
		typeFace = Typeface.createFromAsset(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getAssets(), "fonts/ccmize.ttf");
		 getPartandImageDetails= new GetPartandImageDetails((AppCompatActivity) getActivity(), true);
		 LayoutInflater li = LayoutInflater.from(PartsCatalogSpecs.getInstance().getActivityInstance());
		 layoutbottomsheet = (LinearLayout) view.findViewById(R.id.layoutbottomsheet);
		 // Row layout inflated without a parent and added into the bottom sheet, so the sheet
		 // shows the fields of one part at a time.
		 View v = li.inflate(R.layout.custom_listview_part_item_layout, null, false);
		 setHasOptionsMenu(true);
		 
		 txt_part_item_name = (TextView)v.findViewById(R.id.txt_part_item_name);
		 txt_part_number = (TextView)v.findViewById(R.id.txt_part_number);
		 txt_part_type = (TextView)v.findViewById(R.id.txt_part_type);
		 txt_part_quantity = (TextView)v.findViewById(R.id.txt_part_quantity);
		 txt_cart_img = (TextView)v.findViewById(R.id.txt_cart_img);
		 txt_info_icon = (TextView)v.findViewById(R.id.txt_info_icon);
		 layoutref = (LinearLayout)v.findViewById(R.id.layoutref);
		 txtreference = (TextView)v.findViewById(R.id.txtreference);
		
		txt_info_icon.setTypeface(typeFace);
		txt_cart_img.setTypeface(typeFace);
		
		
		layoutbottomsheet.addView(v);
		bottomSheetBehavior = BottomSheetBehavior.from(layoutbottomsheet);
		bottomSheetBehavior.setPeekHeight(0);
		bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			// When a collapse requested in code is pending, the first SETTLING or COLLAPSED state
			// asks for COLLAPSED again and clears the flag. The second request is made only once
			// per flag.
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				if((newState==BottomSheetBehavior.STATE_SETTLING||newState==BottomSheetBehavior.STATE_COLLAPSED)){
					if (isCollapsed){
						bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
						isCollapsed= false;
					}
				}
			}
			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {

			}
		});

		
		imageView = (ImageView) view.findViewById(R.id.image_hotspot);
		
		webView_image_3d = (WebView) view.findViewById(R.id.webView_image_3d);					
		
		LayoutInflater layoutInflater = (LayoutInflater)  getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This view is never attached itself; only its list and its swipe refresh layout are used,
		// the latter as the right drawer content in loadNavDrawers.
		View popupView = layoutInflater.inflate(R.layout.mzinboxlist_layout, null);
		navLeftListScrollView = layoutInflater.inflate(R.layout.leftdrawerlist_layout, null);
		linearListLayout = (LinearLayout)navLeftListScrollView.findViewById(R.id.ll_list_layout);
		listView_image_parts = (ListView)popupView.findViewById(R.id.listviewInbox);
		swiperefresh = (SwipeRefreshLayout)popupView.findViewById(R.id.swiperefresh);
		
		multiImagesLayout = (LinearLayout)view.findViewById(R.id.layoutbtm);
		imagesLayout = (LinearLayout)view.findViewById(R.id.imagesLayout);
		hsmultiImages = (HorizontalScrollView)view.findViewById(R.id.hsImagesview);
		
		txtcomments = (TextView) view.findViewById(R.id.txtcomments);
		txthotspot = (TextView) view.findViewById(R.id.txthotspot);
		
		txtcomments.setTypeface(typeFace);
		txthotspot.setTypeface(typeFace);

		txtPannelIcon = (TextView) view.findViewById(R.id.txtPannelIcon);
		txtPannelIcon.setTypeface(typeFace);

		menuPartDetailResponseList =  new ArrayList<PartDetailsResponse>();
		strPartsDetailsList = new ArrayList<String>();
		partItemCombinedModelList = new ArrayList<PartItemCombinedModel>();
		partDetailsResponseList = new ArrayList<String>();
		mMapImages = new HashMap<String, byte[]>();
		extras = getArguments();
		bitmapManager = new BitmapManager(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
		partNamesList = new ArrayList<BomItem>();
		
		// Both values must be placed in PartInfoHolder before this fragment is created. The
		// where-used flag is reset to false each time this screen is built.
		String jsonResponse = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogHotspotDetails();
		ArrayList<String> partsDetailsList = PartInfoHolder.getInstance().getPartImageInfo().getPartsDetailsList();
		PartInfoHolder.getInstance().getPartImageInfo().setIsFromWhereUsed(false);
	
		// The task fills partItemCombinedModelList in the background, and the adapter made below
		// wraps that same list instance.
		PartItemCombinedModelListTask partItemCombinedModelListTask = new PartItemCombinedModelListTask(partsDetailsList);
		partItemCombinedModelListTask.execute();
		
		if(jsonResponse != null){
		partsImage = new Gson().fromJson(jsonResponse, BomItem.class);
		// collects the parts catalog images (3D or 2D) of the BOM item
		imageInfoList = new ArrayList<ImageInfo>();
		    // Only attachments of type PartsCatalog are kept. A non-empty 3D URL makes a 3D entry;
		    // otherwise a 2D entry needs a non-empty URL and a name. Example: attachments
		    // [PartsCatalog with 3D URL, Manual, PartsCatalog with URL "a.png"] give two entries,
		    // 3D at 0 and 2D at 1.
		    if(partsImage.getAttachments() != null && partsImage.getAttachments().size()> 0){
		    	for(int j = 0; j<partsImage.getAttachments().size();j++){
		    		if(partsImage.getAttachments().get(j).getType().equalsIgnoreCase("PartsCatalog")){
		    		if(partsImage.getAttachments().get(j).getImage3dUrl()!=null && !partsImage.getAttachments().get(j).getImage3dUrl().isEmpty()){
		    			ImageInfo imageInfo = new ImageInfo();
		    			imageInfo.setIs3dImage(true);
		    			imageInfo.setImg3dURL(partsImage.getAttachments().get(j).getImage3dUrl());
		    			imageInfoList.add(imageInfo);

					}
					else if(!partsImage.getAttachments().get(j).getUrl().isEmpty() && partsImage.getAttachments().get(j).getName() != null &&
		    					partsImage.getAttachments().get(j).getUrl() != null && partsImage.getAttachments().get(j).getType().equalsIgnoreCase("PartsCatalog")) {
		    				ImageInfo imageInfo = new ImageInfo();
		    				imageInfo.setIs3dImage(false);
		    				imageInfo.setAttachmentInfoList(partsImage.getAttachments().get(j).getAttachmentInfos());
		    				imageInfo.setImgURL(partsImage.getAttachments().get(j).getUrl());
		    				imageInfo.setImgName(partsImage.getAttachments().get(j).getName());
		    				imageInfoList.add(imageInfo);
		    			}
		    		} 
		    	}
		    }
		}
		
		// Pictures are set up only when at least one catalog attachment was found; the WebView
		// gets JavaScript and a client that keeps links inside it.
		if(imageInfoList!= null && imageInfoList.size()>0){
			webView_image_3d.getSettings().setJavaScriptEnabled(true);
			webView_image_3d.setWebChromeClient(new WebChromeClient());
			webView_image_3d.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView_image_3d.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return false;
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});


			// Every entry starts a DownloadAttachment, so the task with the last index can pick
			// the default picture. 3D entries pass a null URL and name, so their task downloads
			// nothing and only reaches onPostExecute; 2D entries download their file.
			for(int iInd=0;iInd<imageInfoList.size();iInd++) {
				if (imageInfoList.get(iInd).is3dImage()) {
					LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view_ = inflater1.inflate(R.layout.textview3d, null);
					TextView txtpreview = (TextView) view_.findViewById(R.id.txtpreview);
					txtpreview.setTypeface(typeFace);
					// The id doubles as the entry index, which the click handler reads back with
					// getId.
					txtpreview.setId(iInd);
					txtpreview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// An http URL loads straight into the WebView after local access is
							// narrowed. Any other value goes to load3DImage, which builds its URN
							// from entry 0's 3D URL.
							if (imageInfoList.get(view.getId()).getImg3dURL().startsWith("http")) {
								restrictWebViewLocalAccess();
								webView_image_3d.loadUrl(imageInfoList.get(view.getId()).getImg3dURL());
							} else {
								load3DImage();
							}
							imageView.setVisibility(View.GONE);
							webView_image_3d.setVisibility(View.VISIBLE);
						}
					});
					// Tasks run in parallel on the pool, so they may finish in any order.
					DownloadAttachment downloadAttachment = new DownloadAttachment(iInd, null, null);
					downloadAttachment.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
					imagesLayout.addView(txtpreview);
				} else {
					DownloadAttachment downloadAttachment = new DownloadAttachment(iInd, imageInfoList.get(iInd).getImgURL(), imageInfoList.get(iInd).getImgName());
					downloadAttachment.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
					imageView.setVisibility(View.VISIBLE);
					webView_image_3d.setVisibility(View.GONE);
				}
			}
		}
		partItemListAdapter = new PartItemListAdapter(this, PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), partItemCombinedModelList);
		listView_image_parts.setAdapter(partItemListAdapter);
		// onCreateContextMenu checks for this list's id, listviewInbox, before adding items.
		registerForContextMenu(listView_image_parts);
		
		// The comments icon is shown only when the BOM item has at least one comment.
		if(partsImage != null 
				&& partsImage.getComments() != null
				&& partsImage.getComments().size() > 0){
			txtcomments.setVisibility(View.VISIBLE);
		}else{
			txtcomments.setVisibility(View.GONE);
		}
		
		txtcomments.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(partsImage != null 
						&& partsImage.getComments() != null
						&& partsImage.getComments().size() > 0){
				Intent intent = new Intent(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), CommentsViewActivity.class);
				// Comments travel to the viewer as one JSON string under COMMENTS_LIST_OBJ.
				intent.putExtra("COMMENTS_LIST_OBJ", new Gson().toJson(partsImage.getComments()));
				startActivity(intent);			
				}
				
			}
		});
	
		
		txthotspot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each tap first redraws the clean bitmap, which removes all outlines. When
				// highlighting is off, every spot is drawn green and the flag turns on; when it is
				// on, only the flag is cleared, so the second tap leaves the picture clean.
				if (canvas != null) {
    				canvas.drawBitmap(bitmapImage, 0, 0, null);
					if(!isHotspotsEnabled){
					highLightallHotspots();
					isHotspotsEnabled = true;
					} else if(isHotspotsEnabled){
						isHotspotsEnabled = false;
					}
    				imageView.invalidate();
    			}
			}
		});

		txtPannelIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PartsCatalogSpecs.getInstance().getActivityInstance(), PartsCatalogKnowledgeActivity.class);
				startActivity(intent);
			}
		});

		    loadNavDrawers();
			ActionBar ab = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getSupportActionBar();
	        if(ab != null){
	        View v_ab = ab.getCustomView();
	        // Relies on the action bar having a custom view that contains back_arrow.
	        Button back_arrow = (Button)v_ab.findViewById(R.id.back_arrow);
				back_arrow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().onBackPressed();
				}
				});
	        }
	    
	    return view;

    }

	@Override
	public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
		return super.onCreateAnimator(transit, enter, nextAnim);
	}

	/**
	 * Called when the task with the last index finishes, and needs a non-empty imageInfoList.
	 * Entry 0 decides what is shown: with a 3D URL it goes to the WebView; otherwise its bytes are
	 * looked up in mMapImages under the encoded file name of its URL, and nothing happens while
	 * that map is empty.
	 */
	private void loadDefaultImage()
		{
				if(imageInfoList.get(0)!= null && imageInfoList.get(0).getImg3dURL() != null)
				{
						if (imageInfoList.get(0).getImg3dURL().startsWith("http")) {
							restrictWebViewLocalAccess();
							webView_image_3d.loadUrl(imageInfoList.get(0).getImg3dURL());
						}else {
							load3DImage();
						}

						imageView.setVisibility(View.GONE);
						webView_image_3d.setVisibility(View.VISIBLE);
				}
				else
				{
						if(mMapImages != null && mMapImages.size() > 0)
						{
							showImage(mMapImages.get(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(0).getImgURL())), CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(0).getImgURL()), 0);
							imageView.setVisibility(View.VISIBLE);
							webView_image_3d.setVisibility(View.GONE);
						}
				}
		}
	
	
	/**
	 * Turns off file-URL access to other files and origins and removes the bridge name, so content
	 * loaded next cannot call the bridge that load3DImage adds.
	 */
	private void restrictWebViewLocalAccess() {
		WebSettings settings = webView_image_3d.getSettings();
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		webView_image_3d.removeJavascriptInterface("PartsCatalogJSHandler");
	}

	/**
	 * Requests an access token; once the token arrives, opens the local asset page with the bridge
	 * and, when that page finishes, asks the bridge to load entry 0's 3D URL as a URN with the
	 * token.
	 */
	private void load3DImage(){
		Bundle args = new Bundle();
		// Form body for an OAuth client-credentials grant with the scopes listed.
		String dataToSend2 = "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials&scope=data:write data:read viewables:read";
		args.putString("POST_DATA", dataToSend2);
		// The token endpoint comes from the service properties under PARTS_CATALOG_3D_TOKEN_URL.
		String encryptedServiceUrl = PartsCatalogSpecs.getInstance().getServiceProperties((AppCompatActivity) getActivity(), "PARTS_CATALOG_3D_TOKEN_URL");
		args.putString("SERVICE_URL", encryptedServiceUrl);
		GetAccessTokenTask downloadFileTask = new GetAccessTokenTask((AppCompatActivity)getActivity(), args, new GetAccessTokenTaskListener() {
				
				public void onGetAccessTokenTaskStarted() {
					
				}
				public void onGetAccessTokenTaskProgress(int percentage) {
					
				}				
				public void onGetAccessTokenTaskCompleted(String response) {
				    try {
				    	JSONObject jsonObject = new JSONObject(response);
				    	// getString throws JSONException when access_token is missing; the outer
				    	// catch prints it and nothing loads.
				    	if(jsonObject.getString("access_token")!=null){
				    		final ProgressDialog progressDialog = new  ProgressDialog(getActivity());
				    		String localised_loadingplswait_text =  LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
							if(localised_loadingplswait_text == null)
								progressDialog.setMessage("Loading Please wait...");
							else
								progressDialog.setMessage(localised_loadingplswait_text);
							progressDialog.setIndeterminate(false);
							progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER );
							progressDialog.setCancelable(false);
				    	// These widen access for the local asset page loaded below;
				    	// restrictWebViewLocalAccess turns the file-URL ones off again before
				    	// other content loads.
				    	webView_image_3d.getSettings().setAllowContentAccess(true);
				    	webView_image_3d.getSettings().setAllowFileAccess(true);
				    	webView_image_3d.getSettings().setAllowFileAccessFromFileURLs(true);
				    	webView_image_3d.getSettings().setAllowUniversalAccessFromFileURLs(true);

				    	webView_image_3d.getSettings().setAppCacheEnabled(true);
						webView_image_3d.getSettings().setJavaScriptEnabled(true);
						webView_image_3d.getSettings().setLoadsImagesAutomatically(true);

						//JSHandler is a CallBack  interface class to let the JavaScript issue commands to the Java part of the application
							 partsCatalogJSHandler = new PartsCatalogJSHandler((AppCompatActivity)getActivity(), webView_image_3d, PartImageHotSpotFragment.this);

						//JavaScriptInterface is the instance of JSHandler class in JavaScript scope
						webView_image_3d.addJavascriptInterface(partsCatalogJSHandler, "PartsCatalogJSHandler");
								webView_image_3d.setWebChromeClient(new WebChromeClient());
								webView_image_3d.setWebViewClient(new WebViewClient() {
									
								@Override
								public void onPageStarted(WebView view, String url, Bitmap favicon) {
									super.onPageStarted(view, url, favicon);
									// The dialog opens when the page starts and closes when it
									// finishes, or when the document call below throws.
									progressDialog.show();
								}
								@Override
								public void onPageFinished(WebView view, String url) {
						            super.onPageFinished(view, url);
						            if(progressDialog.isShowing()){
						            	progressDialog.dismiss();
						            	System.out.println("jdoe webview progress closing");
						            }
									try {
										// Runs after every finished page load, each time handing
										// the same token and the URN "urn:" plus entry 0's 3D URL
										// to the bridge.
										partsCatalogJSHandler.jsLoadDocument(jsonObject.getString("access_token"), "urn:"+imageInfoList.get(0).getImg3dURL());
									} catch (Exception e) {
										e.printStackTrace();
										progressDialog.dismiss();
									}
								}
								});
								webView_image_3d
								.getSettings()
								.setDomStorageEnabled(true);
								webView_image_3d.loadUrl("file:///android_asset/parts_catalog_image_urn.html");
							}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
		});
		downloadFileTask.execute();
	}
	/**
	 * Does nothing unless the activity instance and its navigation drawer exist. The parts list
	 * goes into the right drawer, the table of contents JSON is parsed, and loadPartNames fills
	 * the left drawer before it is added.
	 */
	private void loadNavDrawers(){
	
			if(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance() != null && PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer != null){	
			
			if(listView_image_parts!= null && swiperefresh != null){
				PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.addRightNavDrawer(swiperefresh);
			}
			if(PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContentResponse() != null){
			partsCatalogTableContents = new Gson().fromJson(PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContentResponse(), PartsCatalogTableContents.class);
			}
		
			loadPartNames();
			if(navLeftListScrollView!= null){
				PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.addLeftNavDrawer(navLeftListScrollView);
			}
			}
	}

	/**
	 * Appends one row to the parts list; null arguments leave that field unset. It is called from
	 * the background task, one row per usable detail response.
	 */
	private void setDetailsToPartItemModel(String partNumber,String type, String quantity, String reference, boolean isCartEnable, Part part){
		PartItemCombinedModel pickerItem = new PartItemCombinedModel();
		if(partNumber != null){
		pickerItem.setPartNumber(partNumber);
		}
		if(type!= null){
		pickerItem.setType(type);
		}
		if(quantity != null){
		pickerItem.setQuantity(quantity);
		}
		if(reference != null){
		pickerItem.setReference(reference);
		}
		if(part != null){
		pickerItem.setPart(part);
		}
		pickerItem.setIsCartEnable(isCartEnable);
		partItemCombinedModelList.add(pickerItem);
	}
	
	/**
	 * Adds one 180 by 180 thumbnail with 5 pixel margins for entry i to the picture strip, but
	 * only once mMapImages has data. The bitmap and the tap handler are set only when the map has
	 * a key equal to the entry's URL; the bytes are decoded within 240 by 240 and scaled to 200 by
	 * 200.
	 */
	public void addImages(int i){
		if(mMapImages != null && !mMapImages.isEmpty() && mMapImages.size()>0)
		{
		ImageView img1 = new ImageView(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(180, 180);
		lp.setMargins(5, 5, 5, 5);
		img1.setLayoutParams(lp);
		img1.getLayoutParams().width = 180;
		img1.getLayoutParams().height = 180;
		if(mMapImages.containsKey(imageInfoList.get(i).getImgURL())){
		img1.setImageBitmap(Bitmap.createScaledBitmap(BitmapManager.bytesToBitMap(mMapImages.get(imageInfoList.get(i).getImgURL()), 240, 240), 200, 200, true));
		img1.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				showImage(mMapImages.get(imageInfoList.get(i).getImgURL()), imageInfoList.get(i).getImgURL(), i);

			}
		});
		}
		imagesLayout.addView(img1);
	}
	}
	
	/**
	 * Writes every map entry to a file through the bitmap manager, whatever i is, so each finished
	 * download writes earlier entries again. Errors are printed and ignored.
	 */
	public void saveImgAttachemnet(int i) {

		try {
			for (Map.Entry<String, byte[]> entry : mMapImages.entrySet()) {
				bitmapManager.copyInputStreamToFile(PartsCatalogGlobalResultDisplayActivity
						.getPartsCatalogGlobalResultDisplayActivityInstance(), entry.getValue(), entry.getKey());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For each map entry, posts to the UI thread a step that writes the bytes to a file, adds a
	 * thumbnail and wires it to showImage with the same index for every entry.
	 */
	public void saveAttachments(final int index) {

		try {

		for (final Map.Entry entry : mMapImages.entrySet()) {
			PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					bitmapManager.copyInputStreamToFile(PartsCatalogGlobalResultDisplayActivity
							.getPartsCatalogGlobalResultDisplayActivityInstance(), (byte[]) entry.getValue(), (String) entry.getKey());
					ImageView img1 = new ImageView(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(180, 180);
					lp.setMargins(5, 5, 5, 5);
					img1.setLayoutParams(lp);
					img1.getLayoutParams().width = 180;
					img1.getLayoutParams().height = 180;
					img1.setImageBitmap(Bitmap.createScaledBitmap(BitmapManager.bytesToBitMap((byte[]) entry.getValue(), 240, 240), 200, 200, true));
					imagesLayout.addView(img1);
					img1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showImage((byte[]) entry.getValue(), (String) entry.getKey(), index);

						}
					});
				}
			});
			System.out.println("##entryValue:"+entry.getValue()+","+(String) entry.getKey());
		  }
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Downloads through the bitmap manager and stores the bytes under the returned file name with
	 * each "%20" turned into a space, e.g. "front%20view.png" becomes "front view.png". A null
	 * result stores nothing; errors are printed.
	 */
	public void downloadAttachment(String filePath, String baseURL) {
		try {
			FileAttachment attachment			= bitmapManager.downloadBitmap(filePath, baseURL);

			if (attachment != null) {
				String finalFileName = attachment.getFileName().replaceAll(
						"%20", " ");
				mMapImages.put(finalFileName, attachment.getInputStream());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Decodes the whole array at full size; a null array throws on its length.
	 */
	public static Bitmap bytesToBitMap(byte[] iserviceDrawableStreamObj) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;

		options.inInputShareable  = true;
		options.inDither = false;
		options.inPurgeable = true;
		
		    	return BitmapFactory.decodeByteArray(iserviceDrawableStreamObj,
					0, iserviceDrawableStreamObj.length, options);
		    }

	/**
	 * On/off state of the hot spot toggle button.
	 */
	private boolean isHotspotsEnabled = false;

	/**
	 * Each hot spot's details bundle holds an AttachmentInfo as JSON under HOTSPOT_DETAILS; its
	 * two corners are drawn in green with the value 99.
	 */
	private void highLightallHotspots() {
		if(hotSpotList!= null){
			for (int i = 0; i < hotSpotList.size(); i++) {
				String str_at_hotspot = hotSpotList.get(i).getHotSpotDetails().getString("HOTSPOT_DETAILS");
				AttachmentInfo selectedHotspot = new Gson().fromJson(str_at_hotspot, AttachmentInfo.class);
				hotSpotList.get(i).drawHotSpot(selectedHotspot.getX1Cords(), selectedHotspot.getY1Cords(), selectedHotspot.getX2Cords(), selectedHotspot.getY2Cords(), Color.GREEN, 99);

			}
		}
	}

	/**
	 * Same walk as highLightallHotspots, drawing each rectangle in white with the value 0.
	 */
	private void disableAllHotspots() {
		if(hotSpotList!= null){
			for (int i = 0; i < hotSpotList.size(); i++) {
				String str_at_hotspot = hotSpotList.get(i).getHotSpotDetails().getString("HOTSPOT_DETAILS");
				AttachmentInfo selectedHotspot = new Gson().fromJson(str_at_hotspot, AttachmentInfo.class);
				hotSpotList.get(i).drawHotSpot(selectedHotspot.getX1Cords(), selectedHotspot.getY1Cords(), selectedHotspot.getX2Cords(), selectedHotspot.getY2Cords(), Color.WHITE, 0);

			}
		}
	}
	
	
/**
 * Chooses the viewer from the file extension of imgName. png, jpg, jpeg and gif are decoded within
 * 2000 by 2000 and drawn with hot spots built from the attachment infos of entry index; svg is
 * turned into HTML for the WebView. Null or empty bytes and other extensions change nothing.
 */
public void showImage(byte[] mImageBytes, String imgName, int index) {
	if (mImageBytes != null && mImageBytes.length > 0) {

		String fileExtension = getFileExtension(imgName);

		if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
			try {
	bitmapImage	= BitmapManager.bytesToBitMap(mImageBytes, 2000, 2000);
	ImageHotSpotManager imgHsMgr = new ImageHotSpotManager();
    canvas = imgHsMgr.getImageCanvas(imageView, bitmapImage);

	List<String> str_HotspotList = new ArrayList<String>();

	// index must name the entry these bytes came from, since its attachment infos become the hot
	// spots; a null list throws and the catch below prints it.
	List<AttachmentInfo>attachmentInfoList = imageInfoList.get(index).getAttachmentInfoList();
	for(AttachmentInfo _attachmentInfo: attachmentInfoList){
	String str_imageHotspot = new Gson().toJson(_attachmentInfo);
	str_HotspotList.add(str_imageHotspot);
	}
	// Each attachment info goes in as its JSON text, which tap handling later reads back from the
	// spot's details.
	hotSpotList = imgHsMgr.createHotSpotsList((AppCompatActivity) getActivity(), imageView, canvas, str_HotspotList);

	System.out.println("jdoe hotSpotList...............");

	// Relies on one hot spot per string, in the same order, so position i pairs with attachment
	// info i for the first white outlines.
	for(int i=0; i<attachmentInfoList.size(); i++)
	{
		hotSpotList.get(i).drawHotSpot(attachmentInfoList.get(i).getX1Cords(), attachmentInfoList.get(i).getY1Cords(), attachmentInfoList.get(i).getX2Cords(), attachmentInfoList.get(i).getY2Cords(), Color.WHITE, 0);
	}

		HotSpotClickListener hotSpotClickListener = new HotSpotClickListener() {
			@Override
			public void onHotSpotClicked(HotSpot hotSpot) {
				// The sheet is collapsed before it is refilled, with isCollapsed set so the
				// callback repeats the collapse.
				if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED||bottomSheetBehavior.getState() ==BottomSheetBehavior.STATE_SETTLING){
					isCollapsed=true;
					bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
				}

				// Redrawing the base bitmap clears the outline of the spot tapped before.
				canvas.drawBitmap(bitmapImage, 0, 0, null);

				if(hotSpot.getHotSpotDetails()!= null && hotSpot.getHotSpotDetails().getString("HOTSPOT_DETAILS")!= null){
					System.out.println("jdoe hotspot: "+hotSpot.getHotSpotDetails());
				String str_selectedhotspot  = hotSpot.getHotSpotDetails().getString("HOTSPOT_DETAILS");
				AttachmentInfo selectedHotspot = new Gson().fromJson(str_selectedhotspot, AttachmentInfo.class);

				// Rows are matched by item reference, ignoring case. Each matching row refills the
				// sheet, so the last match is what stays. A null reference skips the sheet but
				// still reaches the highlight loop below.
				String reference =selectedHotspot.getItemReference();
				if(reference != null){
					for(int i=0; i<partItemCombinedModelList.size(); i++){
						if(selectedHotspot.getItemReference().equalsIgnoreCase(partItemCombinedModelList.get(i).getReference())){
							// The name comes from the first entry of the part's international
							// data, which must exist when that list is not null.
							if(partItemCombinedModelList.get(i).getPart()!= null && partItemCombinedModelList.get(i).getPart().getPartIntl() != null
									&& partItemCombinedModelList.get(i).getPart().getPartIntl().get(0) != null && partItemCombinedModelList.get(i).getPart().getPartIntl().get(0).getName() != null){
								txt_part_item_name.setText(partItemCombinedModelList.get(i).getPart().getPartIntl().get(0).getName());
							}
							if(partItemCombinedModelList.get(i).getPartNumber()!= null){
								txt_part_number.setText(partItemCombinedModelList.get(i).getPartNumber());
							}
							if(partItemCombinedModelList.get(i).getType()!= null){
								txt_part_type.setText(partItemCombinedModelList.get(i).getType());
							}
							if(partItemCombinedModelList.get(i).getQuantity()!= null){
								txt_part_quantity.setText(partItemCombinedModelList.get(i).getQuantity());
							}
							if(partItemCombinedModelList.get(i).isCartEnable()){
								txt_cart_img.setVisibility(View.VISIBLE);
							}else{
								txt_cart_img.setVisibility(View.GONE);
							}
							if(partItemCombinedModelList.get(i).getPart()!= null && partItemCombinedModelList.get(i).getPart().getCode()!= null){
								hotSpotpart = partItemCombinedModelList.get(i).getPart();
								txt_info_icon.setVisibility(View.VISIBLE);
							}else{
								txt_info_icon.setVisibility(View.GONE);
							}
							if(partItemCombinedModelList.get(i).getPart()!= null && partItemCombinedModelList.get(i).getReference()!= null){
								txtreference.setText(partItemCombinedModelList.get(i).getReference());
								layoutref.setVisibility(View.VISIBLE);
							}else{
								layoutref.setVisibility(View.GONE);
							}

							if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED||bottomSheetBehavior.getState() ==BottomSheetBehavior.STATE_SETTLING){
								bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
							}

							// Listeners are set again on every match; they read hotSpotpart when
							// tapped, so they act on the last part placed in the sheet.
							txt_cart_img.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if(hotSpotpart != null){
									PartActionHandler.getInstance().showCartDailog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), hotSpotpart, typeFace, new AddCartListener() {
										@Override
										public void onAddcartSuccess(Part _part) {
											// A successful add stores the part code and rebuilds
											// the options menu, so onCreateOptionsMenu shows the
											// new cart count.
											if(_part!= null && _part.getCode()!= null){
												hotSpotPartCode = _part.getCode();
												getActivity().invalidateOptionsMenu();
												PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
											}
										}
									});
									}
								}
							});
							txt_info_icon.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
                     if(hotSpotpart != null && hotSpotpart.getCode()!= null){
						 PartActionHandler.getInstance().getThePartDetails(hotSpotpart.getCode(), PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), false);
					 }
								}
							});
						}
					}
				}

				// Every hot spot whose item reference equals the tapped one is drawn green, so a
				// part placed in several spots lights up in all of them.
				int i =0;
    		for (i=0; i<hotSpotList.size(); i++)
    	      {
    			String str_at_hotspot = hotSpotList.get(i).getHotSpotDetails().getString("HOTSPOT_DETAILS");
				AttachmentInfo selectedHotspot_bottom = new Gson().fromJson(str_at_hotspot, AttachmentInfo.class);
    			if(selectedHotspot.getItemReference().equalsIgnoreCase(selectedHotspot_bottom.getItemReference())){
    				hotSpotList.get(i).drawHotSpot(selectedHotspot_bottom.getX1Cords(), selectedHotspot_bottom.getY1Cords(), selectedHotspot_bottom.getX2Cords(), selectedHotspot_bottom.getY2Cords(), Color.GREEN, 99);

    			}
    	      }}

			imageView.invalidate();
			}
    };
    	
    	// The manager wires zoom and taps on the image view to these hot spots and this listener.
    	imgHsMgr.handleImageZoomAndClick(imageView, hotSpotList, hotSpotClickListener);

	} catch (Exception e) {
		e.printStackTrace();
	}
	}else if(fileExtension.equalsIgnoreCase("svg")){
		imageView.setVisibility(View.GONE);
		webView_image_3d.setVisibility(View.VISIBLE);
		
		restrictWebViewLocalAccess();
		WebSettings settings = webView_image_3d.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView_image_3d.setVerticalScrollBarEnabled(false);
		webView_image_3d.setHorizontalScrollBarEnabled(false);
		webView_image_3d.getSettings().setDisplayZoomControls(false);
		webView_image_3d.getSettings().setDomStorageEnabled(true);

		webView_image_3d.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				
				// every other line break becomes a space
				message = message.replace("   ", "");
				// Counts line breaks after runs of three spaces are removed; the first, third and
				// further odd ones become spaces. Example: "a\nb\nc\nd" gives "a b\nc d".
				int without_space_length = 0;
				
				StringBuilder htmlData = new StringBuilder(message);
				for (int i = 0; i < message.length(); i++) {
				        if(message.charAt(i) == '\n'){
				        	if(without_space_length%2==0){
				            htmlData.setCharAt(i, ' ');
				        	}
				            without_space_length++;
				        }
				}
				
				new AlertDialog.Builder(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance())
						.setMessage(htmlData)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();
				// Returning true means the app shows the alert itself; JavaScript resumes when OK
				// confirms the result.
				return true;
			}
		});

		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setMinimumFontSize(2);
		// The SVG bytes go to EnhancedSchematics as a stream and return as HTML; the asset base
		// URL lets relative references in it resolve to app assets.
		InputStream imgIS = new ByteArrayInputStream(mImageBytes);
		String htmlContent = EnhancedSchematics.getInstance().getSchematicHtmlData(PartsCatalogGlobalResultDisplayActivity
				.getPartsCatalogGlobalResultDisplayActivityInstance(),
				imgIS, null);

		webView_image_3d.loadDataWithBaseURL("file:///android_asset/", htmlContent,
				"text/html", "UTF-8", null);

	}
	}
}

    	
	/**
	 * Asks NavigationHandler to refresh the fragment with a new transaction; errors are printed.
	 */
	public void reLoadFragment(){
        try
        {
        	NavigationHandler.getInstance().refreshFragment(getFragmentManager(), (getFragmentManager().beginTransaction()));
        } catch ( Exception e )
        {
            e.printStackTrace();            
        }
    }

	/**
	 * Returns the text after the last dot, or "" when there is no dot, the dot is first or the dot
	 * is last. Examples: "a.b.PNG" gives "PNG", ".png" gives "", "file." gives "". A null name
	 * throws.
	 */
	public static String getFileExtension(String fileName){
		String ext = "";
		int i = fileName.lastIndexOf(".");

		if (i > 0 &&  i < fileName.length() - 1){
			ext = fileName.substring(i + 1);
		}
		return ext;
	}
	
	/**
	 * Loads one attachment entry. Each task shows its own non-cancelable progress dialog and
	 * dismisses it when done; 3D entries get a null URL and name and skip the download.
	 */
	private class DownloadAttachment extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress;
		String URL, name;
		int index;
		public DownloadAttachment(int index, String url, String name) {
			this.index = index;
			this.URL = url;
			this.name = name;
		}

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
			progress.setMessage("Loading Please wait...");
			progress.setIndeterminate(false);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(false);
			progress.show();
		}

		/**
		 * Adds a thumbnail for downloaded entries, then, only in the task whose index is the last
		 * entry, shows the default picture.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(this.URL!= null){
				addImages(index);
			}
			// the default image is shown once the last attachment task is done
			if(imageInfoList!= null && imageInfoList.size()>0
					&& (imageInfoList.size()==index+1)) {
				// With three entries the task with index 2 loads the default and shows the picture
				// strip; with one entry, index 0 loads it and hides the strip.
				if (imageInfoList.size() > 1) {
					loadDefaultImage();
					multiImagesLayout.setVisibility(View.VISIBLE);
				}
				if (imageInfoList.size() == 1) {
					loadDefaultImage();
					multiImagesLayout.setVisibility(View.GONE);
				}
			}
			if (progress!= null && progress.isShowing()){
				progress.dismiss();
			}

		}

		/**
		 * Downloads only when the URL and name are both non-empty, then writes all stored bytes to
		 * files; exceptions are printed and the task still completes.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
		try{
			if(index >= 0){
				if(this.URL != null && !this.URL.isEmpty() && this.name != null && !this.name.isEmpty()){
				downloadAttachment(URL, name);
				saveImgAttachemnet(index);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
			return null;
		}
	}


	/**
	 * doInBackground returns at once, so the task only shows a progress dialog and then dismisses
	 * it.
	 */
	private class GetImagesandShow extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress;
		String json;
		public GetImagesandShow (String json) {
			this.json = json;
		}

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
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
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// intentionally saves no state
	}

	/**
	 * The activity's cart menu item is shown, with its count refreshed, only when the
	 * FEATURE_SHOW_CART feature is included; otherwise it is hidden.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item != null) {
			if (AccessControlManager.getInstance().isFeatureIncluded(
					PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(),
					"FEATURE_SHOW_CART")) {
				PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(true);
				PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();

			} else {
				PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(false);
			}
		}
	}

	/**
	 * Builds the long-press menu from R.array.ctxmenu with each item id equal to its array index:
	 * 0 when the row can go to the cart, 1 when its detail response has comments, 2 when it is a
	 * substitute. Both lists are read at the same position, so this relies on each parsed response
	 * producing exactly one row.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		if (view.getId() == R.id.listviewInbox) {
			String[] menuItems = PartsCatalogSpecs.getInstance().getActivityInstance().getResources().getStringArray(R.array.ctxmenu);
			for (int i = 0; i < menuItems.length; i++) {
				if(i==0){
					if(partItemCombinedModelList.get(info.position).isCartEnable()){
				menu.add(Menu.NONE, i, i, menuItems[i]);
					}else{
						menu.removeItem(i);
					}
				}
				if(i == 2)
				if(menuPartDetailResponseList!= null && menuPartDetailResponseList.get(info.position).getIsPartSubstitute())
				{
					menu.add(Menu.NONE, i, i, menuItems[i]);
				}else{
					menu.removeItem(i);
				}

				if(i == 1)
					if(menuPartDetailResponseList!= null && menuPartDetailResponseList.get(info.position)!= null && menuPartDetailResponseList.get(info.position).getComments().size()>0){
					menu.add(Menu.NONE, i, i, menuItems[i]);
				}else{
					menu.removeItem(i);
				}
			}

		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {

	// The item id matches the array index used in onCreateContextMenu, and info.position is the
	// long-pressed row.
	AdapterView.AdapterContextMenuInfo info= (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

	switch (item.getItemId()) {
	case 0:
		// Opens the cart dialog for the row's part; success needs no follow-up here.
		PartActionHandler.getInstance().showCartDailog((AppCompatActivity)getActivity(), partItemCombinedModelList.get(info.position).getPart(), typeFace, new AddCartListener() {
			@Override
			public void onAddcartSuccess(Part _part) {

			}
		});
		break;

		case 1:
			Intent intent = new Intent(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), CommentsViewActivity.class);
			intent.putExtra("COMMENTS_LIST_OBJ", new Gson().toJson(menuPartDetailResponseList.get(info.position).getComments()));
			startActivity(intent);
			break;
		// Opens the details of the row's part, passing true, when the part and its code exist.
		case 2:
			if(partItemCombinedModelList!= null && partItemCombinedModelList.get(info.position)!= null
					&& partItemCombinedModelList.get(info.position).getPart()!= null && partItemCombinedModelList.get(info.position).getPart().getCode()!= null){
				PartActionHandler.getInstance().getThePartDetails(partItemCombinedModelList.get(info.position).getPart().getCode(), (AppCompatActivity) getActivity(), true);
			}
			break;
		default:
			break;
	}

	return true;
	}

	/**
	 * Collapses the sheet, then fills and expands it for every row whose part code equals
	 * partCode, ignoring case; a null code only collapses it.
	 */
	public void handleScriptData(String partCode){
		if(partCode!= null){
			if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
				isCollapsed = true;
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
			for(int i=0; i<partItemCombinedModelList.size(); i++){
				if(partItemCombinedModelList.get(i).getPart()!= null && partItemCombinedModelList.get(i).getPart().getCode()!= null
						&& partItemCombinedModelList.get(i).getPart().getCode().equalsIgnoreCase(partCode)){
						setDataToBottomSheet(i);
					if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
						bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
					}
				}
			}
		}else{
			if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED||bottomSheetBehavior.getState() ==BottomSheetBehavior.STATE_SETTLING){
				isCollapsed=true;
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
		}
	}

	/**
	 * Fills the bottom sheet from row i with the same field rules as a hot spot tap, expands it
	 * and rewires the cart and info icons to hotSpotpart.
	 */
	public void setDataToBottomSheet(int i){
		if(partItemCombinedModelList.get(i).getPart()!= null && partItemCombinedModelList.get(i).getPart().getPartIntl() != null
				&& partItemCombinedModelList.get(i).getPart().getPartIntl().get(0) != null && partItemCombinedModelList.get(i).getPart().getPartIntl().get(0).getName() != null){
			txt_part_item_name.setText(partItemCombinedModelList.get(i).getPart().getPartIntl().get(0).getName());
		}
		if(partItemCombinedModelList.get(i).getPartNumber()!= null){
			txt_part_number.setText(partItemCombinedModelList.get(i).getPartNumber());
		}
		if(partItemCombinedModelList.get(i).getType()!= null){
			txt_part_type.setText(partItemCombinedModelList.get(i).getType());
		}
		if(partItemCombinedModelList.get(i).getQuantity()!= null){
			txt_part_quantity.setText(partItemCombinedModelList.get(i).getQuantity());
		}
		if(partItemCombinedModelList.get(i).isCartEnable()){
			txt_cart_img.setVisibility(View.VISIBLE);
		}else{
			txt_cart_img.setVisibility(View.GONE);
		}
		if(partItemCombinedModelList.get(i).getPart()!= null && partItemCombinedModelList.get(i).getPart().getCode()!= null){
			hotSpotpart = partItemCombinedModelList.get(i).getPart();
			txt_info_icon.setVisibility(View.VISIBLE);
		}else{
			txt_info_icon.setVisibility(View.GONE);
		}
		if(partItemCombinedModelList.get(i).getPart()!= null && partItemCombinedModelList.get(i).getReference()!= null){
			txtreference.setText(partItemCombinedModelList.get(i).getReference());
			layoutref.setVisibility(View.VISIBLE);
		}else{
			layoutref.setVisibility(View.GONE);
		}

		if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED||bottomSheetBehavior.getState() ==BottomSheetBehavior.STATE_SETTLING){
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}

		txt_cart_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(hotSpotpart != null){
					PartActionHandler.getInstance().showCartDailog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), hotSpotpart, typeFace, new AddCartListener() {
						@Override
						public void onAddcartSuccess(Part _part) {
							if(_part!= null && _part.getCode()!= null){
								hotSpotPartCode = _part.getCode();
								getActivity().invalidateOptionsMenu();
								PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
							}
						}
					});
				}
			}
		});
		txt_info_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(hotSpotpart != null && hotSpotpart.getCode()!= null){
					PartActionHandler.getInstance().getThePartDetails(hotSpotpart.getCode(), PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), false);
				}
			}
		});
	}
	
	/**
	 * Walks the table of contents three levels deep and appends every BOM item to partNamesList in
	 * the same order that rows are added to linearListLayout. A row's tag is its child index,
	 * which bomItemListener uses as a partNamesList position, so rows and list stay aligned only
	 * while every item gets a row. Example: item A with children A1 (child A1a) and A2 gives [A,
	 * A1, A1a, A2] and rows 0 to 3.
	 */
	public void loadPartNames(){
		ArrayList<View> tableContentsList = new ArrayList<View>();
		int size = partsCatalogTableContents.getItems().size();
		for(int i=0; i<size; i++){
			partNamesList.add(partsCatalogTableContents.getItems().get(i).getBomItem());
			int size_1 = partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().size();
			View view = addTextViewToLayout(partsCatalogTableContents.getItems().get(i).getBomItem().getCode(), partsCatalogTableContents.getItems().get(i).getBomItem().getStructureName(),  PartsCatalogConstants.PARTS_TABLE_HEADER_ONE, size_1);
			// Each level-one row, and its indicator, is tagged with its level-two rows; each
			// level-two row with its level-three rows. indicatorLister reads these tags from the
			// clicked indicator.
			List<View> tableContentsList_header_one = new ArrayList<View>();
			for(int j=0; j<size_1; j++){
			    partNamesList.add(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j));
				int size_2 = partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getChildItems().size();
				View view_2 = null;
				if(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getCode() != null){
					view_2 = addTextViewToLayout(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getCode(), partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getStructureName(), PartsCatalogConstants.PARTS_TABLE_HEADER_TWO, size_2);
					tableContentsList_header_one.add(view_2);
				}

					List<View> tableContentsList_header_two = new ArrayList<View>();
					for(int k=0; k<size_2; k++){
						partNamesList.add(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getChildItems().get(k));
						if(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getChildItems().get(k).getCode() != null ){
							View view_parts_3 = addTextViewToLayout(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getChildItems().get(k).getCode(), partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getChildItems().get(k).getStructureName(),  PartsCatalogConstants.PARTS_TABLE_HEADER_THREE, -1);
							tableContentsList_header_two.add(view_parts_3);
						}
					}
					if(view_2 != null){
					view_2.setTag(R.id.txtheadertwo, tableContentsList_header_two);
					view_2.findViewById(R.id.txtindicator).setTag(R.id.txtheadertwo, tableContentsList_header_two);
					}
				}
				view.setTag(R.id.txtheaderone, tableContentsList_header_one);
				view.findViewById(R.id.txtindicator).setTag(R.id.txtheaderone, tableContentsList_header_one);
			tableContentsList.add(view);
			}

		// re-expands the headers that were open before
		for(View _view: tableContentsList ){
			// Reopens headers after a rebuild by clicking the level-one indicator whose code
			// equals hederOneCode, then, under it, the level-two indicator whose code equals
			// headerTwoCode.
			if(_view.findViewById(R.id.txtindicator) != null && PartsCatalogGlobalResultDisplayActivity.hederOneCode!= null && ((String)_view.findViewById(R.id.txtindicator).getTag(R.id.txtindicator)).equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.hederOneCode)){
				_view.findViewById(R.id.txtindicator).performClick();
				if(_view.getTag(R.id.txtheaderone)!= null){
				List<View> viewListH2 = (List<View>) _view.getTag(R.id.txtheaderone);
				if(viewListH2!= null)
					for(View _viewH2: viewListH2){
						if(_viewH2.findViewById(R.id.txtindicator) != null && PartsCatalogGlobalResultDisplayActivity.headerTwoCode != null && ((String)_viewH2.findViewById(R.id.txtindicator).getTag(R.id.txtindicator)).equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.headerTwoCode))
							_viewH2.findViewById(R.id.txtindicator).performClick();
					}
				}
			}
		}

	}

	/**
	 * Inflates a row for level type 1, 2 or 3, appends it to the left drawer list and tags it with
	 * its index there. Levels 2 and 3 start hidden, the indicator shows only when isbom counts
	 * children above zero, and the code equal to seletedBomItem is colored as selected.
	 */
	public View addTextViewToLayout(String code, String name, int type, int isbom){
		LinearLayout.LayoutParams params;		
		params = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 0);

		final LayoutInflater inflater    = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Typeface typeFace				 = Typeface.createFromAsset(PartsCatalogSpecs.getInstance().getActivityInstance().getAssets(),"fonts/ccmize.ttf");
		View view = null;		
		if(type == 1){
			view = inflater.inflate(R.layout.layout_parttable_one, null);					
			TextView txtheaderone          = (TextView) view.findViewById(R.id.txtheaderone);
			TextView txtindicator          = (TextView) view.findViewById(R.id.txtindicator);
			txtheaderone.setText(name);
			txtindicator.setOnClickListener(indicatorLister);
			txtindicator.setTypeface(typeFace);
				// The plain tag holds the level for indicatorLister; the keyed tag holds the code
				// used to remember and restore expanded headers.
				txtindicator.setTag(type);
			txtindicator.setTag(R.id.txtindicator, code);

			if(isbom>0) {
				txtindicator.setVisibility(View.VISIBLE);
			}
			if(PartsCatalogGlobalResultDisplayActivity.seletedBomItem != null && code.equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.seletedBomItem)){
				txtheaderone.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
			}
		}		
		else if(type == 2){
			view = inflater.inflate(R.layout.layout_parttable_two, null);
			TextView txtheadertwo          = (TextView) view.findViewById(R.id.txtheadertwo);
			TextView txtindicator          = (TextView) view.findViewById(R.id.txtindicator);
			txtheadertwo.setText(name);
			txtindicator.setTypeface(typeFace);				
			txtindicator.setTag(type);
			txtindicator.setTag(R.id.txtindicator, code);
			txtindicator.setOnClickListener(indicatorLister);
			if(isbom > 0) {
				txtindicator.setVisibility(View.VISIBLE);
			}
			if(PartsCatalogGlobalResultDisplayActivity.seletedBomItem != null && code.equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.seletedBomItem)){
				txtheadertwo.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
			}
			view.setVisibility(View.GONE);
		}		
		else if(type==3){
			view = inflater.inflate(R.layout.layout_parttable_three, null);
			TextView txtheaderthree          = (TextView) view.findViewById(R.id.txtheaderthree);
			TextView txtindicator          = (TextView) view.findViewById(R.id.txtindicator);
			txtheaderthree.setText(name);
			txtindicator.setTypeface(typeFace);				
			txtindicator.setTag(type);
			txtindicator.setOnClickListener(indicatorLister);
			view.setVisibility(View.GONE);
			if(PartsCatalogGlobalResultDisplayActivity.seletedBomItem != null && code.equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.seletedBomItem)){
				txtheaderthree.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));				
			}
		}	
		
		linearListLayout.addView(view);
		view.setTag(linearListLayout.indexOfChild(view));
		view.setOnClickListener(bomItemListener);
				
		return view;
		}

	// expands or collapses the child rows of a parts table header
	View.OnClickListener indicatorLister = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Level one stores its code in hederOneCode and toggles its level-two rows; hiding a
			// level-two row also hides its level-three rows so none stay visible under a closed
			// header. Level two stores headerTwoCode and toggles its level-three rows; level three
			// does nothing.
			int type = (int) v.getTag();
			if(type==1){
				PartsCatalogGlobalResultDisplayActivity.hederOneCode= (String) v.getTag(R.id.txtindicator);
				List<View> viewList = (List<View>) v.getTag(R.id.txtheaderone);
				if(viewList!= null && viewList.size()>0){
					for(View _view: viewList) {
						if (_view.getVisibility() == View.GONE) {
							_view.setVisibility(View.VISIBLE);
						} else {
							_view.setVisibility(View.GONE);
							if(_view.getTag(R.id.txtheadertwo)!= null){
								List<View> viewListH2 = (List<View>) _view.getTag(R.id.txtheadertwo);
							if(viewList!= null && viewList.size()>0){
								for(View _viewH2: viewListH2) {
									_viewH2.setVisibility(View.GONE);
								}}
							}
						}
					}
				}				
			}
			if(type==2){
				PartsCatalogGlobalResultDisplayActivity.headerTwoCode= (String) v.getTag(R.id.txtindicator);
				List<View> viewList = (List<View>) v.getTag(R.id.txtheadertwo);
				if(viewList!= null && viewList.size()>0){
					for(View _view: viewList) {
						if (_view.getVisibility() == View.GONE) {
							_view.setVisibility(View.VISIBLE);
						} else {
							_view.setVisibility(View.GONE);
						}
					}
				}			
			}
		}
	};
		
	/**
	 * Uses the row's index tag as a partNamesList position and requests that item's part details.
	 * When the item has an id, its picture is requested too and its code becomes seletedBomItem,
	 * which addTextViewToLayout colors on the next build.
	 */
	View.OnClickListener bomItemListener = new View.OnClickListener() {

		
		@Override
		public void onClick(View v) {
		    int position = (int) v.getTag();
		    if(partNamesList.get(position)!= null){
			getPartandImageDetails.getPartDetailsOfBomItem(partNamesList.get(position));
			if(partNamesList.get(position).getId()!= null){
			getPartandImageDetails.getPartImageOfId(partNamesList.get(position).getId());
			PartsCatalogGlobalResultDisplayActivity.seletedBomItem = partNamesList.get(position).getCode();			
			}}
		}
	};
	
	  /**
     * Shows the app messages of a failed service response in a dialog.
     * 
     * @param metaObj
     */
    private void handleServiceFailure( ResponseMeta metaObj )
    {
        // Joins the short descriptions, each followed by a line break, e.g. "A" and "B" give
        // "A\nB\n"; a null meta or an empty message list shows nothing.
        if ( metaObj != null && metaObj.getAppMessages() != null && metaObj.getAppMessages().size() > 0 )
        {
            String displayMessage = "";
            for ( int index = 0; index < metaObj.getAppMessages().size(); index++ )
            {
                displayMessage = displayMessage + metaObj.getAppMessages().get( index ).getShortDesc() + "\n";
            }
            
            CommonUtilities.getInstance().showDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), null, "Info", displayMessage, "Ok");
        }
    }

	/**
	 * Turns each detail JSON string into a parts list row in the background, with a progress
	 * dialog while it runs.
	 */
	private class PartItemCombinedModelListTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress;
		List<String> partDetailsResponseList;

		public PartItemCombinedModelListTask(List<String>  partDetailsResponseList) {
			this.partDetailsResponseList = partDetailsResponseList;
		}

		@Override
		protected void onPreExecute() {
			progress = new ProgressDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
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
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try{
				if(partDetailsResponseList!= null && partDetailsResponseList.size()>0){
					for(String str_partDetailResponse: partDetailsResponseList){
				// Type Item uses the BOM item's part with the cart enabled, or the BOM item's own
				// code and type with it disabled when there is no part. Type Part uses the part
				// with the cart enabled. Other types, and Items without a BOM item, add no row but
				// still add to the menu list.
				PartDetailsResponse partDetailResponse = new Gson().fromJson(str_partDetailResponse, PartDetailsResponse.class);
				if(partDetailResponse!= null)
				menuPartDetailResponseList.add(partDetailResponse);
				if(partDetailResponse!= null && partDetailResponse.getPartItemType()!= null) {
					if (partDetailResponse.getPartItemType().equalsIgnoreCase("Item")) {
						if (partDetailResponse != null && partDetailResponse.getPartBomItem() != null) {
				if(partDetailResponse.getPartBomItem().getPart()!= null)
						setDetailsToPartItemModel(partDetailResponse.getPartBomItem().getPart().getCode(), partDetailResponse.getPartBomItem().getPart().getType(), partDetailResponse.getQuantity(), partDetailResponse.getReference(), true, partDetailResponse.getPartBomItem().getPart());
				else
					setDetailsToPartItemModel(partDetailResponse.getPartBomItem().getCode(), partDetailResponse.getPartBomItem().getType(), partDetailResponse.getQuantity(), partDetailResponse.getReference(), false, null);
						}

					}else if(partDetailResponse.getPartItemType().equalsIgnoreCase("Part")){
						if(partDetailResponse != null && partDetailResponse.getPart()!= null){
							setDetailsToPartItemModel(partDetailResponse.getPart().getCode(), partDetailResponse.getPart().getType(),partDetailResponse.getQuantity(), partDetailResponse.getReference(), true, partDetailResponse.getPart());
						}
					}
					}
			}}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}

}
