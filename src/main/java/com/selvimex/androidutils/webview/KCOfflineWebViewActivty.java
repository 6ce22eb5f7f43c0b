/*
 * Shows a downloaded offline page, or a PDF, in a WebView or PDF viewer, and manages that
 * downloaded copy. onCreate picks one of two modes from the intent. In offline-search mode it
 * rewrites a given HTML file with getHtmlData and loads it. In document mode it reads the
 * Couchbase document held by CDBOfflineDataHolder, shows its download state in the action bar, and
 * uses getLocalPath to load the first HTML or PDF found in its output folder. Tapping the status
 * icon leads through showAlertDialog either to downloadOrUpdateDocument, which downloads again
 * through DownloadHtmlManager, or to showDeleteDialog, which deletes the chosen folders. Links
 * tapped in the page are routed by the WebViewClient from setUpWebView to openFile, to another
 * local folder, or to the network.
 */
package com.selvimex.androidutils.webview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.couchbase.lite.Document;
import com.github.barteksc.pdfviewer.PDFView;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadHtmlManager;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The viewed document and the status views are kept as fields so that the dialogs and the download
 * listener, created later, update the same action bar views.
 */
public class KCOfflineWebViewActivty extends AppCompatActivity
{
	/**
	 * Action-bar status icon drawn with the icon font. Its text and color show whether the
	 * document is downloaded, failed or deleted, and it is hidden while progressimg spins.
	 */
	TextView downloadimg;
	ProgressBar progressimg;
	private Button btn_open_child_list;
	private Button nextIcon;
	private Button prevIcon;
	TextView txt_back_arrow;
	public Typeface typeFace;
	TextView text_webView_actionbar_title;
	private WebView webview;
	/**
	 * Couchbase document being shown. It is set only in document mode and stays null in
	 * offline-search mode, and shouldOverrideUrlLoading uses that to choose its branch.
	 */
	Document document;
	/**
	 * Value of the document's type property, used to find the type directory when a tapped link
	 * names another local folder.
	 */
	String koSelectedType;
	KCOfflineWebViewActivty kcOfflineWebViewActivty;
	TextView txtLoading;
	/**
	 * Output folder of the shown document, as returned by getOutputDirectoryPath.
	 */
	String path;
	private PDFView pdfViewer;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The theme is set before setContentView so the layout inflates with the blue action bar
		// style.
		setAppTheme();

		kcOfflineWebViewActivty = this;
		setContentView(R.layout.activity_webview_layout);
		// Icon font from the assets; the back arrow and the status icon both show glyphs from it,
		// so both get this typeface.
		typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/ccmize.ttf");
		txtLoading =(TextView) findViewById(R.id.txtLoading);
		btn_open_child_list = (Button)findViewById(R.id.btn_open_child_list);
		prevIcon = (Button)findViewById(R.id.prevIcon);
		nextIcon = (Button)findViewById(R.id.nextIcon);
		// The navigation buttons from the shared layout are not used here and start hidden.
		btn_open_child_list.setVisibility(View.GONE);
		nextIcon.setVisibility(View.GONE);
		prevIcon.setVisibility(View.GONE);
		ActionBar actionbar = this.getSupportActionBar();
		actionbar.setCustomView(R.layout.webview_actionbar_layout);
		txt_back_arrow = (TextView)actionbar.getCustomView().findViewById(R.id.text_backarrow_Image);
		text_webView_actionbar_title = (TextView)actionbar.getCustomView().findViewById(R.id.text_webView_actionbar_title);
		downloadimg = (TextView)actionbar.getCustomView().findViewById(R.id.img_Status);
		webview = (WebView)findViewById(R.id.webView1);
		pdfViewer = (PDFView)findViewById(R.id.pdfViewer);

		txt_back_arrow.setTypeface(typeFace);
		downloadimg.setTypeface(typeFace);
		downloadimg.setVisibility(View.VISIBLE);
		progressimg = (ProgressBar)actionbar.getCustomView().findViewById(R.id.progress_Status);
		progressimg.setVisibility(View.GONE);
		txt_back_arrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				KCOfflineWebViewActivty.this.finish();
			}
		});
		// Only the custom view is shown, so webview_actionbar_layout replaces the standard title
		// and home button.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// The WebView is configured before any loadUrl call below, so its client already handles
		// the first link taps.
		setUpWebView();

		// In offline-search mode the id extra is the path of an HTML file, and KC_SB_TYPE names
		// the type whose directory holds shared images and style sheets.
		boolean isFromOfflineSearch = getIntent().getBooleanExtra("IS_FROM_BOOK_OFFLINE_SEARCH", false);
		String id = getIntent().getStringExtra("id");
		String type = getIntent().getStringExtra("KC_SB_TYPE");

		if(isFromOfflineSearch)
		{
			downloadimg.setVisibility(View.GONE);
			// getHtmlData rewrites the file in place and returns a file URL; on a read or write
			// error it returns the raw path instead.
			webview.loadUrl(getHtmlData(type, id));
		}
		else
		{
			// Document mode needs a document already in the holder, and its type property must
			// exist because toString is called on it.
			document = CDBOfflineDataHolder.getInstance().getDocumentObj();
			koSelectedType = document.getProperty(CouchbaseHandler.getInstance().getCouchDBDocTypeKey()).toString();

            String downloadStatus;
            if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "downloadStatus") != null)
            {
                downloadStatus = CouchbaseHandler.getInstance().getCouchDBManager().
						getRecord(document, "downloadStatus").toString();
                // A status of success or an empty string counts as downloaded; any other stored
                // value shows the warning icon in the failure color.
                if (downloadStatus.equalsIgnoreCase("success") || downloadStatus.equalsIgnoreCase(""))
                {
                    downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
                    downloadimg.setTextColor(getResources().getColor(R.color.actionbar_download_done));
                }
                else
                {
                    downloadimg.setText(R.string.ICON_WARNING);
                    downloadimg.setTextColor(getResources().getColor(R.color.download_failed));
                }
            }
            else
            {

					// With no status record the done icon is still shown, but in the plain
					// download color.
					downloadimg.setText(getResources().getString(R.string.ICON_DOWNLOAD_DONE));
					downloadimg.setTextColor(getResources().getColor(R.color.actionbar_download));

            }

			// Folder for this document, built from its type and id records. getLocalPath appends
			// file names to it directly, so it is expected to end with a separator.
			path = CouchbaseHandler.getInstance().getOutputDirectoryPath(
					CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type").toString(),
					CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "id").toString(),
					this);

			String localPath = getLocalPath(path);

			// A null result means no HTML file came first in the listing; if a PDF came first, it
			// is already showing in the PDF viewer.
			if (localPath != null)
				webview.loadUrl(localPath.toString());
			final ConnectionManager cm = ConnectionManager.getInstance();
			// Without a connection the attachments and favorite icons are hidden.
			if(!cm.isInternetAvailable(this))
			{
				TextView object = (TextView)actionbar.getCustomView().findViewById(R.id.img_attachments);
				TextView favButton = (TextView)actionbar.getCustomView().findViewById(R.id.img_favorite);
				object.setVisibility(View.GONE);
				favButton.setVisibility(View.GONE);
			}

			setActionBarTitle();

			downloadimg.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					final ConnectionManager cm = ConnectionManager.getInstance();

					// Connectivity is checked again on each tap because it may have changed since
					// onCreate.
					if(cm.isInternetAvailable(kcOfflineWebViewActivty))
					{
						showAlertDialog();
					}
					else
					{
						// Offline, a localized info dialog reports the missing connection instead
						// of offering update or delete.
						CommonUtilities.getInstance().showDialog(KCOfflineWebViewActivty.this,
								null,
								getResources().getString(R.string.info),
								LocalizationHelper.getInstance().getLocaleString(KCOfflineWebViewActivty.this,R.string.Msg_NoInternetConn,R.string.internetconnection_info),
								"OK");
					}
				}
			});
		}
	}

	/**
	 * Rewrites an HTML file so its images and style sheets resolve to local files, then saves it
	 * back over itself. Example: with path_ /x/y/page.html, an image src images/pic.png becomes
	 * /x/y/pic.png, while a src containing logo, Thumbup_on or Thumbdown_on points into the type
	 * directory instead. Returns the file URL from saveEditedHtml, or path_ unchanged if parsing
	 * or saving throws.
	 */
	public String getHtmlData(String type, String path_)
	{
		try
		{
			AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_ZIP_DOWNLOAD");
			org.jsoup.nodes.Document htmlDoc = Jsoup.parse(new File(path_), "utf-8");
			Elements media = htmlDoc.getElementsByTag("img");
			// In this mode the action bar title is taken from the HTML title element.
			text_webView_actionbar_title.setText(htmlDoc.title());
			for (Element element : media)
			{
				String src_ = element.attr("src");

				if (src_ != null)
				{
					String str = getDLFileName(src_);
					if (str != null)
					{
						// The page's own file name is cut from its path to get its folder, and the
						// image's last path segment is appended to that folder.
						String src = path_.replace(getDLFileName(path_), "")+getDLFileName(src_);
						if (src_.contains("logo") || src_.contains("Thumbup_on") || src_.contains("Thumbdown_on"))
						{
							src = CouchbaseHandler.getInstance().getSBTypeDirectory(type, this)+"/"+ getDLFileName(src_);
						}

						element.attr("src", src);
					}
				}
			}

			Elements links = htmlDoc.getElementsByTag("link");
			// Every link href is pointed into the type directory, keeping only its last segment;
			// for example, ../css/site.css becomes the type directory plus /site.css.
			for (Element link : links)
			{
				String href = (link.attr("href"));
				String str=getDLFileName(href);
				String src = CouchbaseHandler.getInstance().getSBTypeDirectory(type, this)+"/"+str;
				link.attr("href", src);
			}


            // Save Edited HTML file
            return saveEditedHtml(htmlDoc.html(), path_);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return path_;
	}

	/**
	 * Replaces the file at path with html and returns its file URL. It is synchronized so two
	 * rewrites cannot interleave their delete, create and write steps. The bytes come from
	 * getBytes with the platform default charset, which on Android is UTF-8.
	 */
	private synchronized String saveEditedHtml(String html, String path)
			throws IOException
	{
		File f = new File(path);
		if(f.exists())
			f.delete();
		f.createNewFile();

		FileOutputStream outfile = new FileOutputStream(f);
		byte[] stream2 = html.getBytes();
		outfile.write(stream2);
		outfile.flush();
		outfile.close();
		return "file://"+f.getAbsolutePath();
	}

	/**
	 * Reduces a URL to a name. For URLs under the base URL it keeps the text after the last slash
	 * and removes every '.', 'h', 't', 'm', 'l' and '/' character, since the regex is a character
	 * class: /page.html gives page and /title.html gives ie. If the last slash is at index 0 or
	 * absent, the result is null; other URLs go through getDLFileName.
	 */
	private String getFileName(String fileName)
	{
		if(fileName.contains(CommonUtilities.getInstance().getBaseURL(KCOfflineWebViewActivty.this)))
		{
			int pathStartIndx = fileName.lastIndexOf("/");
			if(pathStartIndx>0)
			{
				fileName = fileName.substring(pathStartIndx,fileName.length());
				fileName = fileName.replaceAll("[.html/]", "");
				System.out.println("dev file name ==="+ fileName);
			}
			else
			{
				fileName = null;
			}
		}
		else
		{
			fileName = getDLFileName(fileName);

		}
		return fileName;
	}

	/**
	 * Takes the last path segment of url as a file name. Examples: a/b/img.png?v=2 gives img.png.
	 * a/b/?id=42 gives 42, because the part before ? is empty and the text after the last = is
	 * used instead. a/b/ gives the decimal hash code of the whole URL. Returns null only for a
	 * null url.
	 */
	public String getDLFileName(String url)
	{
		String filename = null;
		if(url != null)
		{
			filename = url.substring(url.lastIndexOf('/') + 1);
			if(filename.trim().length() == 0)
			{
				filename = String.valueOf(url.hashCode());
			}
			if(filename.contains("?"))
			{
				String v = filename.substring(0,filename.indexOf("?"));
				if(v.equals("") && filename.contains("?"))
				{
					v = filename.substring(filename.lastIndexOf('=')+1);
				}
				filename = v;
			}
		}
		return filename;
	}

	/**
	 * Dialog for a document that is already downloaded, shown when online. Its message is a
	 * disabled, borderless EditText from the shared brand-chooser layout. The ok button offers
	 * update, and the cancel button, relabelled delete, offers removal.
	 */
	private void showAlertDialog(){
		final Dialog alertDialog = new Dialog(KCOfflineWebViewActivty.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.webview_dialog_brandchooser_layout);

		EditText editText = (EditText) alertDialog.findViewById(R.id.et_brandname_webview);
		editText.setText(LocalizationHelper.getInstance().getLocaleString(this, R.string.locale_label_already_downloaded, R.string.label_already_downloaded));
		editText.setEnabled(false);
		editText.setTextColor(getResources().getColor(R.color.black));
		editText.setBackground(null);
		final TextView cancel = (TextView) alertDialog.findViewById(R.id.cancel);
		cancel.setText(LocalizationHelper.getInstance().getLocaleString(this, R.string.LOCALE_LABEL_DELETE, R.string.label_delete));
		cancel.setVisibility(View.VISIBLE);
		final TextView ok = (TextView) alertDialog.findViewById(R.id.ok);
		ok.setText(LocalizationHelper.getInstance().getLocaleString(this, R.string.locale_label_update, R.string.label_update));

		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				alertDialog.dismiss();
				downloadOrUpdateDocument();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dismiss is wrapped so that a failure there still lets the delete dialog open.
				try
				{
					alertDialog.dismiss();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				Document document = CDBOfflineDataHolder.getInstance().getDocumentObj();

				String title = null;
				// The document id is passed as the title and matched against the stored documents;
				// with no document or no id, no dialog opens.
				if (document != null && document.getProperty("id") != null)
				{
					title = document.getProperty("id").toString();
					showDeleteDialog(title);
				}
			}
		});

		alertDialog.show();
	}

	/**
	 * Builds the action bar title from the held document. Jsoup's text() strips HTML from the
	 * title, and a non-empty addlTitle_string is appended after a dash. Example: <b>Guide</b> with
	 * addlTitle_string v2 shows Guide - v2, on at most two lines ending in an ellipsis.
	 */
	private void setActionBarTitle()
	{
		CDBOfflineDataHolder.getInstance().getOfflinSBList();
		Document offlineObject = CDBOfflineDataHolder.getInstance().getDocumentObj();
		if(offlineObject!=null && offlineObject.getProperty("title")!=null)
		{
			String addlTitle = (offlineObject.getProperty("addlTitle_string")!= null && !offlineObject.getProperty("addlTitle_string").toString().isEmpty()) ? " - "+offlineObject.getProperty("addlTitle_string").toString():"";
			String textTitle = offlineObject.getProperty("title").toString();
			String fullTitle = Jsoup.parse(textTitle).text();
			text_webView_actionbar_title.setMaxLines(2);
			text_webView_actionbar_title.setEllipsize(TextUtils.TruncateAt.END);
			text_webView_actionbar_title.setText(fullTitle + addlTitle);
		}
	}

	/**
	 * Lists one checkbox per folder of the stored document whose id equals title, ignoring case,
	 * and deletes the content of each checked folder.
	 */
	private void showDeleteDialog(final String title)
	{
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.checkbox_dialog);
		dialog.setTitle(LocalizationHelper.getInstance().getLocaleString(this, R.string.locale_label_choose_folders_to_delete, R.string.label_choose_folders_to_delete));
		final LinearLayout ll_checkBox = (LinearLayout) dialog.findViewById(R.id.ll_checkbox);
		TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
		TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
		TextView error_msg = (TextView) dialog.findViewById(R.id.error_message);
		btn_ok.setText(LocalizationHelper.getInstance().getLocaleString(this, R.string.LOCALE_LABEL_DELETE, R.string.label_delete));
		btn_cancel.setText(LocalizationHelper.getInstance().getLocaleString(this, R.string.LOCALE_LABEL_CANCEL, R.string.CC_CANCEL));
		btn_cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();

			}
		});
		// Documents under the currently selected name; a null list gives no checkboxes and a null
		// target document.
		final List<Document> listObject = CouchbaseHandler.getInstance().getSBDocuments(CDBOfflineDataHolder.getInstance().getSelectedSBName());
		final Document finalobj;
		if(listObject != null)
		{
			// Temporary that the loop may reassign, since the anonymous listener below can capture
			// only the once-assigned finalobj. The loop does not stop at a match, so the last
			// matching document wins.
			Document finalobj1=null;
			for(int i=0;i<listObject.size();i++)
			{
				if (title.equalsIgnoreCase(listObject.get(i).getProperty("id").toString()))
				{
					// folders is cast to a list of strings; each entry becomes a checkbox label,
					// which is later read back as the folder name.
					List<String> folders =(ArrayList<String>)listObject.get(i).getProperty("folders");
					finalobj1 = listObject.get(i);
					if(folders != null)
					{
						for (int j =0 ; j<folders.size();j++)
						{
							CheckBox checkBox = new CheckBox(this);
							checkBox.setText(folders.get(j).toString());
							ll_checkBox.addView(checkBox);
						}
					}
				}
			}
			finalobj = finalobj1;
		}
		else
		{
			finalobj = null;
		}
		btn_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Each checkbox is visited in order. A checked one deletes that folder, marks the
				// icon as not downloaded, closes the dialog and finishes the activity. An
				// unchecked one shows the select-a-folder message.
				for (int i = 0; i < ll_checkBox.getChildCount(); i++)
				{
					if (((CheckBox) ll_checkBox.getChildAt(i)).isChecked())
					{
						System.out.println("aaaaaaaaaaaa" + ((CheckBox) ll_checkBox.getChildAt(i)).getText().toString());
						String folderName = ((CheckBox) ll_checkBox.getChildAt(i)).getText().toString();
						CouchbaseHandler.getInstance().deleteDocument(kcOfflineWebViewActivty, finalobj, folderName, listObject);

						downloadimg.setText(R.string.ICON_DOWNLOAD);
						downloadimg.setTextColor(getResources().getColor(R.color.gray));
						dialog.dismiss();
						KCOfflineWebViewActivty.this.finish();

					}
					else
					{
						error_msg.setVisibility(View.VISIBLE);
						error_msg.setText(LocalizationHelper.getInstance().getLocaleString(kcOfflineWebViewActivty, R.string.locale_label_plz_select_folder, R.string.label_plz_select_folder));
					}
				}

			}
		});
		dialog.show();
	}

	/**
	 * Downloads the held document again: it swaps the status icon for the spinner, reads each
	 * optional property (null where missing), and hands them with the brand of the held offline
	 * object to startDownloadingHTMLPage. Does nothing when no document is held.
	 */
	public void downloadOrUpdateDocument()
	{
		Document document = CDBOfflineDataHolder.getInstance().getDocumentObj();
		if (document != null)
		{
			progressimg.setVisibility(View.VISIBLE);
			downloadimg.setVisibility(View.GONE);
			String id = null;
			String contentFilePathURL = null;
			String contentFilePath = null;
			String contentType = null;
			String title = null;
			String accessURL = null;
			if (document.getProperty("id") != null)
				id = document.getProperty("id").toString();
			if (document.getProperty("content") != null)
				contentFilePathURL = document.getProperty("content").toString();
			if (document.getProperty("source") != null)
				contentFilePath = document.getProperty("source").toString();
			if (document.getProperty("contentType") != null)
				contentType = document.getProperty("contentType").toString();
			if (document.getProperty("title") != null)
				title = document.getProperty("title").toString();
			// Unlike the other properties, the type property is required here, since toString is
			// called without a null check.
			String type = document.getProperty(CouchbaseHandler.getInstance().getCouchDBDocTypeKey()).toString();
			if (document.getProperty("accessURL") != null)
				accessURL = document.getProperty("accessURL").toString();
			startDownloadingHTMLPage(title,type,id,CDBOfflineDataHolder.getInstance().getCDBOfflineObject().getBrand().toString(), accessURL, contentType, contentFilePathURL, contentFilePath);
		}
	}

	/**
	 * Starts DownloadHtmlManager for one page. The listener's completion callback restores the
	 * status icon, showing done in the action bar field color on success and the warning icon
	 * otherwise, and returns the status it was given.
	 */
	private void startDownloadingHTMLPage(String title, String type, String sbId, String brandName, String accessURL, String contentType, String contentFilePathURL, String contentFilePath)
	{

		DownloadHtmlManager.getInstance().download(this, title, type, sbId, accessURL, brandName, contentType, contentFilePathURL, contentFilePath, null, new DownloadListener() {
			@Override
			public void onDownloadStarted() {
				Log.d("offline ", "onDownloadStarted ===== ");

			}

			@Override
			public void onDownloadProgress(Integer progressValue) {
				Log.d("offline ", "onDownloadProgress ===== ");

			}

			@Override
			public boolean onDownloadCompleted(boolean status, Object data) {

				Log.d("offline ", "WebView onDownloadCompleted = status = "+status);

				progressimg.setVisibility(View.GONE);
				downloadimg.setVisibility(View.VISIBLE);
				if (status)
				{
					downloadimg.setText(R.string.ICON_DOWNLOAD_DONE);
					downloadimg.setTextColor(getResources().getColor(R.color.action_bar_fields_color));
				}
				else
				{
					downloadimg.setText(R.string.ICON_WARNING);
					downloadimg.setTextColor(getResources().getColor(R.color.download_failed));
				}
				return status;
			}
		});
	}

	// Returns the URL of the first HTML file in the folder; a PDF found first is opened instead
	private String getLocalPath(String dirPath)
	{
		// The folder must exist and be listable, and names are appended to dirPath with no
		// separator added. Files are checked in listFiles order, which the platform does not
		// guarantee to be sorted.
		File f = new File(dirPath);
		File[] files = f.listFiles();
		for (int i = 0; i < files.length; i++)
		{
			File file = files[i];
			if(file.getName().contains(".html"))
				return "file://" + dirPath + file.getName();
			else if( file.getName().contains(".pdf"))
			{
				// The PDF opens in the PDF viewer and null is returned, so the caller loads
				// nothing into the WebView.
				openFile(dirPath + file.getName(), "pdf");
				break;
			}
		}
		return null;
	}

	/**
	 * Enables JavaScript, zoom gestures without on-screen buttons, DOM storage and file access,
	 * while file URLs may not read other files or other origins; text defaults to UTF-8.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView()
	{
		webview = (WebView)findViewById(R.id.webView1);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDisplayZoomControls(false);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setAllowFileAccessFromFileURLs(false);
		webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		// The client hides the loading label when a page finishes and intercepts tapped links so
		// local files open from disk.
		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url) {

				txtLoading.setVisibility(View.GONE);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// In document mode the link's last segment is looked up in the type directory, and
				// returning true tells the WebView the link was handled here. In offline-search
				// mode the file beside the current page is rewritten and loaded. Otherwise false
				// lets the WebView load the URL itself.
				try
				{
					String name = getDLFileName(url);

					if (name != null && document != null)
					{
						File dirFile = CouchbaseHandler.getInstance().getSBTypeDirectory(CouchbaseHandler.getInstance().getCouchDBManager().getRecord(document, "type").toString(), KCOfflineWebViewActivty.this);
						String dirPath = dirFile.getAbsolutePath();
						String path = dirPath + "/" + name;

						String lowerUrl = url.toLowerCase();

						File file =new File(path);
						Uri uri=Uri.fromFile(file);
						System.out.println(uri);

							// Extensions are matched as substrings of the lowercased URL, so order
							// matters: .docx is tested before .doc, and .pptm and .pptx before
							// .ppt, or the shorter one would match first. All the listed video
							// types open as 3gp.
							if (lowerUrl.contains(".pdf"))
							{
								openFile(path,"pdf");

							}
							else if(lowerUrl.contains(".docx"))
							{
								openFile(path,"docx");
							}
							else if(lowerUrl.contains(".doc"))
							{
								openFile(path,"doc");
							}
							else if(lowerUrl.contains(".xls"))
							{
								openFile(path,"xls");
							}
							else if(lowerUrl.contains(".jpeg") || lowerUrl.contains(".jpg"))
							{
								openFile(path,"jpg");
							}
							else if(lowerUrl.contains(".txt"))
							{
								openFile(path,"txt");
							}
							else if(lowerUrl.contains(".css"))
							{
								openFile(path,"css");
							}
							else if(lowerUrl.contains(".gif"))
							{
								openFile(path,"gif");
							}
							else if(lowerUrl.contains(".png"))
							{
								openFile(path,"png");
							}
							else if(lowerUrl.contains(".pptm"))
							{
								openFile(path,"pptm");
							}
							else if(lowerUrl.contains(".pptx"))
							{
								openFile(path,"pptx");
							}
							else if(lowerUrl.contains(".ppt"))
							{
								openFile(path,"ppt");
							}
							else if(lowerUrl.contains(".log"))
							{
								openFile(path,"log");
							}
							else if(lowerUrl.contains(".3gp") || lowerUrl.contains(".3g2") || lowerUrl.contains(".mp4") || lowerUrl.contains(".vob") || lowerUrl.contains(".avi") || lowerUrl.contains(".mov")|| lowerUrl.contains(".mkv") ||  lowerUrl.contains(".flv"))
							{
								openFile(path,"3gp");
							}
							else
							{
								// A link with no known extension is taken to name another
								// downloaded page. The first entry in the type directory whose
								// name contains it is resolved to an output folder, and that
								// folder's HTML is loaded.
								String unameFromList = listFilesForFolder(CouchbaseHandler.getInstance().getSBTypeDirectory(koSelectedType, KCOfflineWebViewActivty.this),
										name);
								File file1 =	CouchbaseHandler.getInstance().getOutputDirectory(koSelectedType, unameFromList,
										KCOfflineWebViewActivty.this);
								if (file1 != null && file1.exists())
								{
									System.out.println("dev ===file Exists");
									view. loadUrl(getLocalPath(file1+"/"));

								}
								else if (ConnectionManager.getInstance().isInternetAvailable(KCOfflineWebViewActivty.this))
								{
									view.loadUrl(url);
								}
								else
								{
									Toast.makeText(KCOfflineWebViewActivty.this ,"Please download the File to view" , Toast.LENGTH_SHORT).show();

								}

							}



						return true;
					}
					else
					{
						// With no held document, a link tapped in offline-search mode is resolved
						// next to the searched file: id /x/y/a.html and a link to b.html give
						// /x/y/b.html, which getHtmlData rewrites before loading.
						boolean isOfflineSearch = getIntent().getBooleanExtra("IS_FROM_BOOK_OFFLINE_SEARCH", false);
						if(isOfflineSearch)
						{
							String id = getIntent().getStringExtra("id");
							String type = getIntent().getStringExtra("KC_SB_TYPE");
							String path = id.substring(0, id.lastIndexOf("/")) + "/" + getDLFileName(name);
							view.loadUrl(getHtmlData(type, path));
							return true;
						}
					}
				}
				catch (Exception e)
				{
					// On any failure the URL is loaded directly, and false is returned as well.
					view.loadUrl(url);
					e.printStackTrace();
				}
				return false;
			}

			// Returns the name of the first entry in folder whose name contains name, in listing
			// order, or null if none does.
			public String listFilesForFolder(File folder,String name) {



				for(File file : folder.listFiles())
				{

					System.out.println("dev total file names==="+file.getName());
					if(file.getName().contains(name))
						return file.getName();

				}
				return null;
			}

			// Pulls the value after the first = up to the next &, with %20 turned into spaces.
			// Example: a/b?id=x%20y&z=1 gives x y. A URL whose first slash is at index 0 or
			// missing is searched from ?id instead; a URL with a slash but no = after it gives
			// null.
			private String getAttachmentName(String url)
			{
				System.out.println("dev attachment url==="+url);
				int index = url.indexOf("/");
				if( index > 0)
				{
					url = url.substring(index, url.length());
					index = url.indexOf("=");
					if(index > 0)
					{
						url = url.substring(index+1, url.length());
						url = url.replace("%20", " ");
						index = url.indexOf("&");
						url = url.substring(0,index);
						System.out.println("dev attachment unamernamel==="+url);
						return url;
					}
				}
				else
				{
					index = url.indexOf("?id");
					url = url.substring(index, url.length());
					index = url.indexOf("=");
					url = url.substring(index+1, url.length());
					url = url.replace("%20", " ");
					index = url.indexOf("&");
					url = url.substring(0,index);
					System.out.println("dev attachment name==="+ url);
					return url;
				}
				return null;
			}

			// Requests urltodown on a new thread with the saved cookie, following redirects and
			// accepting any content type, and returns the URL of the response. The one-element
			// array lets the Runnable hand the response back to this method.
			private String _getRedirectUrl(String urltodown)
			{
				final Connection.Response response[] = { null };
				final String cookie = getCookie();
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						System.out.println("blah");
						try{
							Connection.Response res = Jsoup.connect(urltodown)
									.header("Cookie", cookie)
									.followRedirects(true)
									.ignoreContentType(true).execute();
							response[0] = res;
						}
						catch(IOException ex){
							ex.printStackTrace();
						}

					}

				});
				thread.start();
				return String.valueOf((response[0].url()));
			}
		});
	}

	/**
	 * PDFs open in the embedded viewer through a FileProvider content URI whose authority is the
	 * package name plus .provider, which the manifest must declare. Every other type is handed to
	 * Utils.openFile, and the WebView is made visible again.
	 */
	private void openFile(String path_, String ext)
	{
		if(ext.equalsIgnoreCase("pdf")) {
			pdfViewer.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);

			File file = new File(path_);
			Uri casvaPdfUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);

			pdfViewer.fromUri(casvaPdfUri)
					.enableSwipe(true) // allows to block changing pages using swipe
					.swipeHorizontal(true)
					.enableDoubletap(true)
					.defaultPage(0)
					.enableAnnotationRendering(false) // render annotations (such as comments, colors or forms)
					.password(null)
					.scrollHandle(null)
					.enableAntialiasing(true) // improve rendering a little bit on low-res screens
					// spacing between pages in dp. To define spacing color, set view background
					.spacing(0)
					.load();

			// The loading label is hidden here because the PDF viewer does not report to the
			// WebView client's onPageFinished.
			txtLoading.setVisibility(View.GONE);

		}
		else {
			pdfViewer.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
			Utils.getInstance().openFile(this, path_, ext);
		}
	}


	/**
	 * Reads the saved cookie from USER_PREF and drops a leading 'Cookie: ' header name, the 8
	 * characters cut off, so Cookie: sid=1 becomes sid=1. Returns an empty string when none is
	 * stored.
	 */
	private String getCookie()
	{
		SharedPreferences pref = getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		String cookie = "";
		if(pref != null)
		{
			cookie = pref.getString("app_cookie", "");
			if(cookie.startsWith("Cookie: "))
				cookie = cookie.substring(8);
		}
		return cookie;
	}

	/**
	 * Called from onCreate before setContentView, which setTheme needs in order to affect the
	 * inflated views.
	 */
	private void setAppTheme()
	{
		setTheme(R.style.BlueActionBarTheme);
	}

}
