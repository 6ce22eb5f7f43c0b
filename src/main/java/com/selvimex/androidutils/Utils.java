/*
 * Collects app-wide Android helpers behind one eagerly created singleton: help and info dialogs,
 * Basic auth built from an asset properties file, installation-code lookup, foreground and
 * background process checks, an HTTP JSON fetch, bitmap letterboxing, notifications and alarms,
 * menu-option permission rules read from JSON, and POST calls that associate a service tag or log
 * a knowledge action. Settings and labels come from other singletons such as CommonUtilities,
 * LocalizationHelper and CXBranding. The instance keeps mutable state that every caller shares:
 * the activity and progress dialog of the latest getJSONFromURL call, the custom dialog reused by
 * showProgressBar, and a lazily cached Typeface and Gson. getJSONFromURL does its HTTP work in an
 * AsyncTask on MizeAsyncTask.THREAD_POOL and reports back on the UI thread. The POST helpers hand
 * a URL, method and body Bundle to GenericAsyncTask and show success or failure dialogs built from
 * the response's app messages.
 */
package com.selvimex.androidutils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.support.ServiceEntityRequestProduct;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.web.MizeAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import models.FavoriteModel;
import models.UserSessionInfo;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils implements Constants {
	/**
	 * Created when the class loads, so getInstance never returns null and every caller shares the
	 * same fields below.
	 */
	private static Utils ourInstance = new Utils();
	public Gson gson;
	/**
	 * Set by getJSONFromURL on each call and read by configurePrgDialog, so it always refers to
	 * the activity of the most recent fetch.
	 */
	AppCompatActivity activityInstance = null;
	/**
	 * Holds the dialog built for the latest getJSONFromURL call; each running task also keeps its
	 * own reference, so a later call replacing this field does not change which dialog an earlier
	 * task dismisses.
	 */
	ProgressDialog prgDialog = null;
	String server_response = null;
	/**
	 * The custom progress dialog owned by showProgressBar; it is rebuilt on every call and
	 * dismissed on both the show and hide paths.
	 */
	private Dialog progressDialog;
	/**
	 * One static Properties shared by all calls, so keys loaded from one auth file stay present
	 * when a different file is loaded later, and a key missing from the new file can still resolve
	 * to the old value.
	 */
	static Properties authProperties = new Properties();
	public boolean isSrvcInfoDwldCliked = false;
	/**
	 * Filled lazily by getTypeface from the first activity that asks and then reused for the
	 * lifetime of the singleton.
	 */
	Typeface typeface;

	/**
	 * Private so that the only instance is the one held in ourInstance.
	 */
	private Utils() {
	}

	public static Utils getInstance() {
		return ourInstance;
	}

	/**
	 * Builds a new untitled, cancelable dialog from custom_dialog each time, sets the icon-font
	 * typeface on the title icon and puts the given text in the body. The transparent window
	 * background lets the layout's own shape show instead of the default dialog frame.
	 */
	public static void showHelpDialog(final AppCompatActivity activityInstance, final String helptext) {
		Typeface font = Typeface.createFromAsset(activityInstance.getAssets(), "fonts/ccmize.ttf");
		final Dialog dialog = new Dialog(activityInstance);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.custom_dialog);
		TextView dialogTitleIcon = (TextView) dialog.findViewById(R.id.dialogHelpIcon);
		dialogTitleIcon.setTypeface(font);
		TextView dialogBodyText = (TextView) dialog.findViewById(R.id.dialogHelpText);
		dialogBodyText.setText(helptext);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}

	/**
	 * @param strSourceFilename
	 *            - Source file name (.properties file) present in assets.
	 * @return Basic Authentication encoded string.
	 */
	public static String getBasicAuthenticationEncoding(AppCompatActivity appCompatActivity, String strSourceFilename, final String KEY_USERNAME, final String KEY_PASSWORD) {
		// Start empty so that a failed asset read still yields a string to encode instead of
		// throwing.
		String key_username = "";
		String key_password = "";
		try {
			InputStream authStream = appCompatActivity.getAssets().open(strSourceFilename);
			try {
				// Closed in finally so the asset stream is released even when parsing fails.
				authProperties.load(authStream);
			} finally {
				authStream.close();
			}
			// Properties.getProperty returns null for an absent key, and string concatenation then
			// writes the word "null" into the credential text.
			key_username = authProperties.getProperty(KEY_USERNAME);
			key_password = authProperties.getProperty(KEY_PASSWORD);
		} catch (IOException e) {
			Log.e("ERROR", "Failed to load auth properties : '" + strSourceFilename + "' not found.");
			Log.e("ERROR", e.getMessage());
		}
		// Example: username "a" and password "b" give "a:b", whose bytes Base64-encode to "YTpi".
		// When the asset cannot be read, both values stay empty, so only the colon is encoded.
		String auth = key_username + ":" + key_password;
		// getBytes uses the platform default charset, so non-ASCII credentials encode according to
		// that charset.
		return new String(Base64.encodeBase64((auth).getBytes()));
	}

	/**
	 * A code chosen at run time in CXCloudSelectedInstance wins; otherwise base_instance from the
	 * baseurl.properties asset is used. Any exception during the lookup is swallowed and the value
	 * stays at its empty default.
	 */
	public static String geteInstallationCode(AppCompatActivity appCompatActivity) {
		String strInstanceName = "";

		try {
			if (CXCloudSelectedInstance.getInstance().getSelectedInstallationCode() != null) {
				strInstanceName = CXCloudSelectedInstance.getInstance().getSelectedInstallationCode();
			} else {

				strInstanceName = CommonUtilities.getInstance().getPropertyValueFromProperties(appCompatActivity, "baseurl.properties", "base_instance");
			}
		} catch (Exception e) {
			//NOP
		}
		// Short aliases are widened after the lookup and matched ignoring case and surrounding
		// spaces, so " Dev " becomes "ccdev" and "TEST" becomes "cctest"; every other value is
		// returned unchanged, untrimmed.
		if (strInstanceName.trim().equalsIgnoreCase("dev")) {
			strInstanceName = "ccdev";
		} else if (strInstanceName.trim().equalsIgnoreCase("test")) {
			strInstanceName = "cctest";
		}
		return strInstanceName;
	}

	/**
	 * Expects the Bundle to carry "title", "message" and "button_one" strings; the positive button
	 * opens the system location-source settings screen and the fixed "Cancel" button only closes
	 * the dialog.
	 */
	public void showSettingsAlert(final AppCompatActivity mContext, Bundle params) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

		// Setting Dialog Title
		alertDialog.setTitle(params.getString("title"));

		// Setting Dialog Message
		alertDialog.setMessage(params.getString("message"));

		// On Pressing Setting button
		alertDialog.setPositiveButton(params.getString("button_one"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				mContext.startActivity(intent);
			}
		});

		// On pressing cancel button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Goes through Resources.getColor(int), which resolves the colour without a theme.
	 */
	public int getColor(Context ctx, int id) {
		return ctx.getResources().getColor(id);
	}

	/**
	 * Runs ForegroundCheckTask and waits on get(), so the calling thread blocks until the process
	 * scan finishes. Any exception, including interruption, is printed and the method answers
	 * false.
	 */
	public boolean isAppInForeground(Context context) {
		boolean bAppinForeGround = false;
		try {
			bAppinForeGround = new ForegroundCheckTask().execute(context).get();
		} catch (Exception e) {
			System.out.println("Error in finding whether the App is in Foreground: " + e);
		}
		return bAppinForeGround;
	}

	/**
	 * Same blocking pattern as isAppInForeground, but with BackgroundCheckTask; false is returned
	 * on any exception.
	 */
	public boolean isAppInBackground(Context context) {
		boolean bAppinbackGround = false;

		try {
			System.out.println("CC# entered into appInBackground()");
			bAppinbackGround = new BackgroundCheckTask().execute(context).get();
		} catch (Exception e) {
			System.out.println("Error in finding whether the App is in Background: " + e);
		}
		return bAppinbackGround;
	}

	/**
	 * Inner (non-static) task, so it holds a reference to the Utils instance while it runs.
	 */
	class BackgroundCheckTask extends AsyncTask<Context, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Context... params) {
			// Switches to the application context so the scan does not depend on the lifetime of
			// the activity that was passed in.
			final Context context = params[0].getApplicationContext();
			return isAppOnBackground(context);
		}

		private boolean isAppOnBackground(final Context context) {
			System.out.println("CC# entered into isAppOnBackground()");
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			// ActivityManager.getRunningAppProcesses can return null, which is reported as not in
			// background.
			if (appProcesses == null) {
				return false;
			}
			final String packageName = context.getPackageName();
			System.out.println("CC# entered into isAppOnBackground() outside condition check");
			for (RunningAppProcessInfo appProcess : appProcesses) {
				// True only for a process whose name equals the package name and whose importance
				// is exactly BACKGROUND or SERVICE; other importance levels such as CACHED or
				// VISIBLE do not count.
				if ((appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND || appProcess.importance == RunningAppProcessInfo.IMPORTANCE_SERVICE)
						&& appProcess.processName.equals(packageName)) {
					System.out.println("CC# entered into isAppOnBackground() inside condition check");
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Inner task that answers whether this app's package is currently in a foreground process.
	 */
	class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {
			final Context context = params[0].getApplicationContext();
			return isAppOnForeground(context);
		}

		private boolean isAppOnForeground(Context context) {

			boolean appInFourGround = false;
			final String PACKAGE_NAME = context.getPackageName();

			final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			// On API levels above KITKAT_WATCH (20) the process list is used; older devices take
			// the package of the top activity from getRunningTasks(1).
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {

				final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

				if (runningAppProcesses != null) {

					for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {

						// Only processes at exactly FOREGROUND importance are examined, and each
						// one's pkgList is searched for this package.
						if (runningAppProcessInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

							for (String activeProcess : runningAppProcessInfo.pkgList) {

								if (activeProcess.equals(context.getPackageName())) {

									appInFourGround = true;
									// Leaves only the inner package loop; the outer loop keeps
									// scanning, but the flag cannot be cleared again once set.
									break;
								}
							}
						}
					}

				}
			} else {
				// Asks for one task, so element 0 is the most recent task and its topActivity
				// decides the answer.
				List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
				ComponentName componentInfo = tasks.get(0).topActivity;

				if (componentInfo.getPackageName().equals(PACKAGE_NAME)) {
					appInFourGround = true;
				}
			}
			return appInFourGround;
		}
	}

	/**
	 * Starts the system uninstall flow through ACTION_DELETE with a "package:" URI, for example
	 * "package:com.example.app"; the user still has to confirm.
	 */
	public void unInstallApp(Context context, String packegename) {
		Uri packageUri = Uri.parse("package:" + packegename);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		context.startActivity(uninstallIntent);
	}

	/**
	 * The 50MB figure in the text is fixed; the given size is only printed, not compared.
	 */
	public void showAttachmentSizeWarning(AppCompatActivity appCompatActivity, float size) {
		android.app.AlertDialog dialog = CommonUtilities.getInstance().getDialog(appCompatActivity, "Info");
		dialog.setMessage("File size should not exceed 50MB." + " " + "Current file Size is " + size + "MB");
		dialog.show();
	}

	/**
	 * Issues a GET to urlStr on MizeAsyncTask.THREAD_POOL and hands the body to the listener on
	 * the UI thread, or null when the request fails or the status is not 200. The optional
	 * progress dialog is shown before the request and dismissed before the listener runs.
	 */
	public void getJSONFromURL(AppCompatActivity actCompatActivity, final String urlStr, final JSONTaskListener taskCompletedListener, final boolean shwprgrsdialog) {
		activityInstance = actCompatActivity;
		// Built on the calling thread before the task starts, because configurePrgDialog reads
		// activityInstance, which was assigned just above.
		final ProgressDialog taskPrgDialog = configurePrgDialog(activityInstance);
		prgDialog = taskPrgDialog;
		new AsyncTask<Void, Void, Void>() {
			// Per-request copies, so overlapping calls do not share the response or the dialog.
			String server_response = null;
			ProgressDialog prgDialog = taskPrgDialog;

			@Override
			protected Void doInBackground(Void... params) {
				// make Call to the url

				URL url;
				try {
					url = new URL(urlStr);
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					int responseCode = urlConnection.getResponseCode();
					// Any other status code leaves the response null, and no error stream is read.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						server_response = readStream(urlConnection.getInputStream());
						Log.v("JSON from SERVER", server_response);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Cleared again on the UI thread before doInBackground runs, so each run starts
				// with no response.
				server_response = null;
				if (shwprgrsdialog && prgDialog != null)
					prgDialog.show();
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Checks isShowing so a dialog that was never shown, or already closed, is not
				// dismissed again.
				if (shwprgrsdialog && prgDialog != null && prgDialog.isShowing())
					prgDialog.dismiss();
				// Called even on failure, so the listener must handle a null response.
				taskCompletedListener.OnTaskCompleted(server_response);
			}

		}.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

	}

	/**
	 * Joins the lines with no separator, so "{\n\"a\":1\n}" becomes "{\"a\":1}". On a read error
	 * it returns whatever was collected before the error, and an empty string if nothing was read.
	 */
	private String readStream(InputStream inputStream) {
		BufferedReader reader = null;
		StringBuffer response = new StringBuffer();
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String line = "";
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response.toString();
	}

	/**
	 * Uses the localized loading text when LocalizationCommonMessages has one and the English
	 * fallback otherwise; the dialog is not cancelable, so only the code that owns it can close
	 * it.
	 */
	private ProgressDialog configurePrgDialog(AppCompatActivity appCompatActivity) {
		String localised_loadingplswait_text = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
		// Constructed from the activityInstance field rather than the parameter, so that field
		// must be assigned before this is called.
		ProgressDialog prgDialog = new ProgressDialog(activityInstance);
		if (localised_loadingplswait_text == null) {
			prgDialog.setMessage("Loading Please Wait...");
		} else
			prgDialog.setMessage(localised_loadingplswait_text);
		prgDialog.setIndeterminate(false);
		prgDialog.setCancelable(false);
		return prgDialog;
	}

	/**
	 * Looks up a key in the "intent" properties loaded by ServiceManager; a missing stream,
	 * missing properties, a missing key or any exception all lead to null.
	 */
	public String getIntentProperty(AppCompatActivity context, String key) {

		String value = null;
		try {
			InputStream srvcSrcStream = ServiceManager.getInstance().loadPropertiesFile(context, "intent");
			if (srvcSrcStream != null) {
				Properties prop = ServiceManager.getInstance().getServiceProperties(srvcSrcStream);
				if (prop != null) {
					value = prop.getProperty(key);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Returning from finally makes the method always return the value found so far, even
			// after an exception.
			return value;
		}
	}

	/**
	 * Example: "x={\"ServiceTag\":\"AB-12\"}" is cut to "{\"ServiceTag\":\"AB-12\"}", which starts
	 * with "{" and contains "ServiceTag", ":" and "-", so it counts as a service tag; the JSON
	 * itself is not parsed.
	 */
	public boolean isServiceTag(String serviceTag) {
		boolean validFlag = false;
		// keep only the part after '=' when the text carries a ServiceTag JSON
		serviceTag = getSplittedServiceTag(serviceTag);
		if (serviceTag.startsWith("{") && serviceTag.contains("ServiceTag") && serviceTag.contains(":") && serviceTag.contains("-")) {
			validFlag = true;
		}
		return validFlag;
	}

	/**
	 * Splits only when the text contains {"ServiceTag" and then keeps only the piece after the
	 * first "=", so "a={...}=b" yields "{...}"; text without that marker is returned unchanged.
	 */
	public String getSplittedServiceTag(String strTemp) {
		String splittedServiceTag = strTemp;

		if (strTemp.indexOf("{\"ServiceTag\"") != -1) {
			String[] separated = strTemp.split("=");
			if (separated.length > 1) {
				splittedServiceTag = separated[1];
			} else {
				splittedServiceTag = separated[0];
			}

		}
		return splittedServiceTag;
	}

	/**
	 * Scales the bitmap preserving its aspect ratio and draws it centered on a
	 * transparent bitmap of the given width x height.
	 * 
	 * @param source
	 *            the source bitmap to resize
	 * @param width
	 *            is new bitmap desired width
	 * @param height
	 *            is new bitmap desired height
	 * @return the new bitmap, or the source when a dimension is not positive or
	 *         the source is null
	 */
	public static Bitmap scalePreserveRatio(Bitmap source, int width, int height) {
		// Nothing is scaled when a target dimension is zero or negative or there is no source; the
		// original bitmap comes back.
		if (height <= 0 || width <= 0 || source == null) {
			return source;
		}

		// Each factor is the ratio of target to source size along one axis; width is tried first
		// and height is used as the fallback.
		float factorH = height / (float) source.getHeight();
		float factorW = width / (float) source.getWidth();

		int newWidth = (int) Math.floor((source.getWidth() * factorW));
		// Both dimensions use the same factor, which keeps the aspect ratio; floor keeps the
		// result from rounding past the target.
		int newHeight = (int) Math.floor((source.getHeight() * factorW));

		// Fall back to the height factor when the width factor overflows
		if (newWidth > width || newHeight > height) {

			newWidth = (int) Math.floor((source.getWidth() * factorH));
			newHeight = (int) Math.floor((source.getHeight() * factorH));

		}

		Bitmap drawable = Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
		// Create alpha bitmap
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// Draw alpha bitmap
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();

		paint.setColor(Color.TRANSPARENT);

		paint.setStyle(Paint.Style.FILL);

		// Fills the whole canvas with a transparent colour so the margins around the image carry
		// no colour.
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

		float left = 0;
		float top = 0;

		// Comparing the scaled image's aspect ratio with the target's decides which axis has spare
		// room.
		float divider = (float) newWidth / (float) newHeight;
		float divider1 = (float) width / (float) height;

		// A wider-or-equal image fills the width, so it is centered vertically instead. Example:
		// 200x100 into 100x100 scales to 100x50, the ratio 2.0 is at least 1.0, so left is 0 and
		// top is (100-50)/2 = 25.
		if (divider >= divider1) {
			left = 0;
		} else {
			left = (width - newWidth) / 2f;
		}

		// A narrower image fills the height and is centered horizontally; for the 50x100 case
		// above, left is (100-50)/2 = 25 and top is 0.
		if (divider < divider1) {
			top = 0;
		} else {
			top = (height - newHeight) / 2f;
		}

		canvas.drawBitmap(drawable, left, top, null);
		return output;
	}

	/**
	 * Builds an auto-cancelling notification that opens pIntent when tapped. Because the id is
	 * fixed at 100, each call replaces the notification from the previous call instead of adding
	 * another.
	 */
	public void createNotification(Context context, PendingIntent pIntent, int smallIcoId, String titleText, String contentText) {

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification;
		NotificationCompat.Builder builder;
		builder = new NotificationCompat.Builder(context);

		builder.setAutoCancel(true);
		builder.setContentIntent(pIntent);
		builder.setSmallIcon(smallIcoId);
		builder.setContentTitle(titleText);
		builder.setContentText(contentText);

		notification = builder.build();

		manager.notify(100, notification);

	}

	/**
	 * RTC_WAKEUP takes trggerTime as wall-clock milliseconds since the epoch and wakes the device
	 * when the alarm fires.
	 */
	public void setAlarm(Context context, long trggerTime, PendingIntent pendingIntent) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, trggerTime, pendingIntent);
	}

	/**
	 * Same clock as setAlarm; after the first trigger the alarm repeats every intervalTime
	 * milliseconds until the PendingIntent is cancelled.
	 */
	public void setRepeatedAlarm(Context context, long trggerTime, long intervalTime, PendingIntent pendingIntent) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, trggerTime, intervalTime, pendingIntent);
	}

	/**
	 * Formats with the default locale and time zone; dateFormat uses SimpleDateFormat patterns
	 * such as "yyyy-MM-dd HH:mm", and an invalid pattern throws IllegalArgumentException.
	 */
	public String getDateFromMilliseconds(long timestamp, String dateFormat) {
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		return formatter.format(calendar.getTime());
	}

	/**
	 * The context is cast to AppCompatActivity for the localized toast text, so passing a
	 * non-activity context throws ClassCastException after the clip has already been set.
	 */
	public void copyToClipBoard(Context ctx, String copyText) {
		ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("text", copyText);
		clipboard.setPrimaryClip(clip);
		Toast.makeText(ctx, LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) ctx, R.string.locale_label_copied, R.string.label_copied),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Starting a delayed transition before changing visibility lets the parent animate the change.
	 * Only VISIBLE and GONE are toggled; an INVISIBLE view is left as it is and the method still
	 * returns true.
	 */
	public boolean collapseOrExpandView(ViewGroup parentLayout, View viewObj) {

		if (parentLayout == null || viewObj == null) {
			return false;
		}
		try {
			TransitionManager.beginDelayedTransition(parentLayout);
			if (viewObj.getVisibility() == View.VISIBLE) {
				viewObj.setVisibility(View.GONE);
			} else if (viewObj.getVisibility() == View.GONE) {
				viewObj.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Chosen by overload resolution when the view's static type is ViewGroup; it behaves the same
	 * as the View version.
	 */
	public boolean collapseOrExpandView(ViewGroup parentLayout, ViewGroup viewObj) {

		if (viewObj == null || parentLayout == null) {
			return false;
		}
		try {
			TransitionManager.beginDelayedTransition(parentLayout);
			if (viewObj.getVisibility() == View.VISIBLE) {

				viewObj.setVisibility(View.GONE);

			} else if (viewObj.getVisibility() == View.GONE) {

				viewObj.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * The dialog is shown only when strValue has text; for null or empty values the method returns
	 * before show(), so nothing appears even though the title was set.
	 */
	public void showDialog(AppCompatActivity appCompatActivity, String strTitle, String strValue) {

		try {
			final Dialog textody_dialog = new Dialog(appCompatActivity);
			textody_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			textody_dialog.setContentView(R.layout.simple_dialog_layout);
			TextView txtTitle = (TextView) textody_dialog.findViewById(R.id.dialog_title);
			TextView txtValue = (TextView) textody_dialog.findViewById(R.id.dialog_value);

			txtTitle.setText(strTitle);
			if (strValue == null || strValue.isEmpty()) {
				return;
			} else {
				txtValue.setText(strValue);
				textody_dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads menu_options_roles.json from the assets only when the branding tenant code equals
	 * "csmd", ignoring case, and the context is non-null; in every other case it returns null.
	 */
	public String getMenuOptionsRolesJson(Context context) {
		String menuOptionrolesjson = null;
		if (CXBranding.getInstance().getCxCloudConfigSource() != null && CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null
				&& CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("csmd") && context != null)
			menuOptionrolesjson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(context, "menu_options_roles.json");
		return menuOptionrolesjson;
	}

	/**
	 * The section value is read as text and parsed again as an object, and then the option object
	 * is taken from it; org.json's getString and getJSONObject throw when a key is missing, which
	 * is caught and gives false. Role rules come first ("security" requires one of the roles,
	 * "security_notallowed" forbids them), and then status rules ("entityStatus" allowlist,
	 * "entityStatus_notallowed" blocklist). A null or empty entityStatus skips the status rules.
	 */
	public boolean isMenuOptionEnabled(Context context, String menuOptionsrolesjson, String MenuSection, String MENU_OPTION, String entityStatus) {
		boolean isMenuOptionEnable = false;
		JSONObject jsonObject;
		try {
			JSONObject json = new JSONObject(menuOptionsrolesjson);

			if (json.getString(MenuSection) != null) {
				json = new JSONObject(json.getString(MenuSection));
				if (json.getJSONObject(MENU_OPTION) != null) {
					jsonObject = json.getJSONObject(MENU_OPTION);

					if (jsonObject != null) {
						// Based on security roles
						if (jsonObject.has("security") && jsonObject.getJSONArray("security") != null
								&& jsonObject.getJSONArray("security").length() > 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("security");
							List<String> userRoles = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								userRoles.add(jsonArray.get(i).toString());
							}
							if (AccessControlManager.getInstance().isUserRoleExist(context, userRoles)) {
								// Based on Entity status
								if (entityStatus != null && !entityStatus.isEmpty()) {

									if (jsonObject.has("entityStatus") && jsonObject.getJSONArray("entityStatus") != null
											&& jsonObject.getJSONArray("entityStatus").length() > 0) {

										// The status test compares each array entry with the
										// given status, ignoring case. For example, "OPEN" against
										// ["Open","Closed"] enables the option.
										if (containsStatus(jsonObject.getJSONArray("entityStatus"), entityStatus)) {
											isMenuOptionEnable = true;
										}

									} else if (jsonObject.has("entityStatus_notallowed") && jsonObject.getJSONArray("entityStatus_notallowed") != null
											&& jsonObject.getJSONArray("entityStatus_notallowed").length() > 0) {

										// The blocklist is matched as a substring of the array's
										// lowercased JSON text, so status "close" is blocked by
										// ["Closed"] because "[\"closed\"]" contains "close".
										if (!jsonObject.getJSONArray("entityStatus_notallowed").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
											isMenuOptionEnable = true;
										}

									} else {
										isMenuOptionEnable = true;
									}

								} else {
									isMenuOptionEnable = true;
								}

							}
						} else if (jsonObject.has("security_notallowed") && jsonObject.getJSONArray("security_notallowed") != null
								&& jsonObject.getJSONArray("security_notallowed").length() > 0) {

							JSONArray jsonArray = jsonObject.getJSONArray("security_notallowed");
							List<String> userRoles = new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								userRoles.add(jsonArray.get(i).toString());
							}
							if (!AccessControlManager.getInstance().isUserRoleExist(context, userRoles)) {
								// Based on Entity status
								if (entityStatus != null && !entityStatus.isEmpty()) {

									if (jsonObject.has("entityStatus") && jsonObject.getJSONArray("entityStatus") != null
											&& jsonObject.getJSONArray("entityStatus").length() > 0) {

										if (containsStatus(jsonObject.getJSONArray("entityStatus"), entityStatus)) {
											isMenuOptionEnable = true;
										}

									} else if (jsonObject.has("entityStatus_notallowed") && jsonObject.getJSONArray("entityStatus_notallowed") != null
											&& jsonObject.getJSONArray("entityStatus_notallowed").length() > 0) {

										if (!jsonObject.getJSONArray("entityStatus_notallowed").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
											isMenuOptionEnable = true;
										}

									} else {
										isMenuOptionEnable = true;
									}

								} else {
									isMenuOptionEnable = true;
								}

							}

						} else if (entityStatus != null && !entityStatus.isEmpty()) {

							if (jsonObject.has("entityStatus") && jsonObject.getJSONArray("entityStatus") != null
									&& jsonObject.getJSONArray("entityStatus").length() > 0) {

								if (containsStatus(jsonObject.getJSONArray("entityStatus"), entityStatus)) {
									isMenuOptionEnable = true;
								}

							} else if (jsonObject.has("entityStatus_notallowed") && jsonObject.getJSONArray("entityStatus_notallowed") != null
									&& jsonObject.getJSONArray("entityStatus_notallowed").length() > 0) {

								if (!jsonObject.getJSONArray("entityStatus_notallowed").toString().toLowerCase().contains(entityStatus.toLowerCase())) {
									isMenuOptionEnable = true;
								}

							}

						} else {
							isMenuOptionEnable = true;
						}

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return isMenuOptionEnable;
	}

	/**
	 * Stops at the first entry equal to status ignoring case; an empty array gives false.
	 */
	private boolean containsStatus(JSONArray statuses, String status) throws JSONException {
		for (int i = 0; i < statuses.length(); i++) {
			if (statuses.getString(i).equalsIgnoreCase(status)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Joins the shortDesc of every app message, each followed by a newline, and shows them in one
	 * localized Info dialog; nothing is shown when the meta is null or has no messages. A null
	 * shortDesc is appended as the text "null".
	 */
	public void handleFailureData(AppCompatActivity appCompatActivity, ResponseMeta responseMeta) {

		try {

			String msg = "";
			if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {
				for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
					msg += responseMeta.getAppMessages().get(i).getShortDesc() + "\n";
				}
				String title = LocalizationHelper.getInstance().getLocaleString(appCompatActivity.getString(R.string.info), appCompatActivity.getString(R.string.info));
				String buttonText = LocalizationHelper.getInstance().getLocaleString(appCompatActivity.getString(R.string.LOCALE_LABEL_OK), appCompatActivity.getString(R.string.ok));
				CommonUtilities.getInstance().showDialog(appCompatActivity, null, title, msg, buttonText);
			}
		} catch (JsonSyntaxException jsonSyntax) {
			jsonSyntax.printStackTrace();
		} catch (Exception exce) {
			exce.printStackTrace();
		}
	}

	/**
	 * Like handleFailureData but returns the text instead of showing it, skips null messages and
	 * null descriptions, and returns an empty string when there is nothing to report or an
	 * exception occurs.
	 */
	public String getFailureMsg(AppCompatActivity appCompatActivity, ResponseMeta responseMeta) {

		try {
			String msg = "";
			if (responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0) {

				for (int i = 0; i < responseMeta.getAppMessages().size(); i++) {
					if (responseMeta.getAppMessages().get(i) != null && responseMeta.getAppMessages().get(i).getShortDesc() != null) {
						msg += responseMeta.getAppMessages().get(i).getShortDesc() + "\n";
					}
				}

			}
			return msg;
		} catch (JsonSyntaxException jsonSyntax) {
			jsonSyntax.printStackTrace();
		} catch (Exception exce) {
			exce.printStackTrace();
		}
		return "";
	}

	public int getScreenWidthInDPs(Context ctx) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowmanager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
		int deviceWidth = displayMetrics.widthPixels;
		// Pixels are divided by density and rounded; for example, 1080 px at density 2.625 is
		// 411.43, which rounds to 411 dp.
		return Math.round(deviceWidth / displayMetrics.density);
	}

	public int getScreenHeightInDPs(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowmanager.getDefaultDisplay().getMetrics(displayMetrics);
		int deviceheight = displayMetrics.heightPixels;
		// Same conversion as the width; the heightPixels value reported for the default display
		// may leave out system bars.
		return Math.round(deviceheight / displayMetrics.density);
	}

	/**
	 * Does nothing for a null or empty tag. Otherwise it posts {"productSerial": <product as
	 * JSON>, "itemSerialNo": tag} to /product/associateServiceTag and shows a success dialog or
	 * the server's failure messages.
	 */
	public void addOrCheckServiceTag(final AppCompatActivity appCompatActivity, ServiceEntityRequestProduct productSerial, final String serviceTag) {

		if (serviceTag != null && !serviceTag.isEmpty()) {
			JSONObject postJSON = new JSONObject();
			try {
				Gson g = new Gson();
				String jsonProductSerial = g.toJson(productSerial);
				// Gson turns a null product into "null", which is not a JSON object, so the
				// JSONException path shows the "Invalid Service Tag Format" dialog instead of
				// sending the request.
				postJSON.put("productSerial", new JSONObject(jsonProductSerial));
				postJSON.put("itemSerialNo", serviceTag);

				Bundle extras = new Bundle();
				extras.putString("URL", "/product/associateServiceTag");
				extras.putString("REQUEST_TYPE", "POST");
				extras.putString("postString", postJSON.toString());

				GenericAsyncTask asyncTask = new GenericAsyncTask(appCompatActivity, extras, new AsyncTaskListener() {

					@Override
					public void OnTaskStarted() {
					}

					@Override
					public void OnTaskInProgress(int percentageCompleted) {
					}

					@Override
					public void OnTaskCompleted(final MizeResponse mizeWebResponse) {
						if (mizeWebResponse != null && mizeWebResponse.getMeta() != null && mizeWebResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
							CommonUtilities.getInstance().showDialog(
									appCompatActivity,
									null,
									LocalizationHelper.getInstance().getLocaleString(appCompatActivity.getString(R.string.info), "Info"),
									LocalizationHelper.getInstance().getLocaleMessage(appCompatActivity.getString(R.string.LOCALE_MSG_SERVICE_TAG_SUCCESS),
											"The Service Tag has been Associated"),
									LocalizationHelper.getInstance().getLocaleString(appCompatActivity.getString(R.string.ok), "ok"));
						} else {
							// A null response passes a null meta, and handleFailureData then shows
							// nothing.
							Utils.getInstance().handleFailureData(appCompatActivity, mizeWebResponse != null ? mizeWebResponse.getMeta() : null);

						}

					}
				});
				asyncTask.execute();

			} catch (JSONException e) {
				e.printStackTrace();
				CommonUtilities.getInstance().showDialog(
						appCompatActivity,
						null,
						LocalizationHelper.getInstance().getLocaleString(appCompatActivity.getString(R.string.info), "Info"),
						"Invalid Service Tag Format",
						LocalizationHelper.getInstance().getLocaleString(appCompatActivity.getString(R.string.ok), "ok"));
			}

		}
	}

	/**
	 * Opens a local file through a FileProvider content URI in a chooser, granting the chosen app
	 * read access to that URI. The provider authority is the package name plus ".provider" and
	 * must match the provider declared in the manifest.
	 */
	public void openFile(AppCompatActivity appCompatActivity, String outputFileName, String filetype) {

		// Records that the app is handing off to another app before the chooser starts.
		CommonUtilities.getInstance().saveDevicePreference(appCompatActivity, "IS_APP_IN_THIRD_PARTY_LIB", true);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(outputFileName);
		Uri uri = FileProvider.getUriForFile(appCompatActivity, appCompatActivity.getApplicationContext().getPackageName() + ".provider", file);

		if (filetype.contains("doc")) {
			// Word document
			intent.setDataAndType(uri, "application/msword");
		} else if (filetype.contains("pdf")) {
			// PDF file
			intent.setDataAndType(uri, "application/pdf");
		} else if (filetype.contains("ppt")) {
			// Power Point file
			intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		} else if (filetype.contains("xls")) {
			// Excel file
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if (filetype.contains("jpg") || filetype.contains("png") || filetype.contains("gif")) {
			// Image file
			intent.setDataAndType(uri, "image/" + filetype);
		} else if (filetype.contains("txt") || filetype.contains("log")) {
			// Text file
			intent.setDataAndType(uri, "text/plain");
		} else if (filetype.contains("3gp")) {
			// Video files
			intent.setDataAndType(uri, "video/*");
		} else {
			intent.setDataAndType(uri, "*/*");
		}
		// Without this flag the receiving app could not read the content URI from the
		// FileProvider.
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Intent chooserIntent = Intent.createChooser(intent, "Open File");
		try {
			appCompatActivity.startActivity(chooserIntent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(appCompatActivity, "No application found to read", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows a non-cancelable Info dialog, using the fixed false argument, with the localized
	 * "service tag not associated" message; the listener is passed on to
	 * CommonUtilities.showDialog.
	 */
	public void showSTNotAssociatedDialog(AppCompatActivity activity, OnClickListener listener) {
		String msg = LocalizationHelper.getInstance().getLocaleString(activity.getResources().getString(R.string.locale_msg_servicetag_unassociated),
				activity.getResources().getString(R.string.msg_serviceTag_unassociated));
		String title = LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.info), "Info");
		String buttonText = LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.ok), "ok");

		CommonUtilities.getInstance().showDialog(activity, false, null, title, msg, buttonText, listener);
	}

	/**
	 * Same dialog shape as showSTNotAssociatedDialog, but with a message supplied by the caller,
	 * usually from getBrandGovernceMsg.
	 */
	public void showBrandGovernceDialog(AppCompatActivity activity, String msg, OnClickListener listener) {

		String title = LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.info), "Info");
		String buttonText = LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.ok), "ok");

		CommonUtilities.getInstance().showDialog(activity, false, null, title, msg, buttonText, listener);
	}

	/**
	 * Returns the shortDesc of the first message whose code is BRAND_GOVERNCE_NO_RESULTS, ignoring
	 * case; null entries and null codes are skipped, and null is returned when nothing matches.
	 */
	public String getBrandGovernceMsg(List<AppMessage> appMessages) {
		String serviceTagMsg = null;
		if (appMessages != null && appMessages.size() > 0) {
			for (AppMessage appMessage : appMessages) {
				if (appMessage != null && appMessage.getCode() != null && appMessage.getCode().equalsIgnoreCase("BRAND_GOVERNCE_NO_RESULTS")) {
					serviceTagMsg = appMessage.getShortDesc();
					break;
				}
			}
		}
		return serviceTagMsg;
	}

	/**
	 * Same first-match search as getBrandGovernceMsg, for the UNASSOCIATE_SERVICETAG code.
	 */
	public String getUnAssociatedServiceTagMsg(List<AppMessage> appMessages) {
		String serviceTagMsg = null;
		if (appMessages != null && appMessages.size() > 0) {
			for (AppMessage appMessage : appMessages) {
				if (appMessage != null && appMessage.getCode() != null && appMessage.getCode().equalsIgnoreCase("UNASSOCIATE_SERVICETAG")) {
					serviceTagMsg = appMessage.getShortDesc();
					break;
				}
			}
		}
		return serviceTagMsg;
	}

	/**
	 * Same first-match search, for the NO_RESULTS_FOUND code.
	 */
	public String getNoResultsFoundMsg(List<AppMessage> appMessages) {
		String noResultsFoundMsg = null;
		if (appMessages != null && appMessages.size() > 0) {
			for (AppMessage appMessage : appMessages) {
				if (appMessage != null && appMessage.getCode() != null && appMessage.getCode().equalsIgnoreCase("NO_RESULTS_FOUND")) {
					noResultsFoundMsg = appMessage.getShortDesc();
					break;
				}
			}
		}
		return noResultsFoundMsg;
	}

	/**
	 * Logs a knowledge action on the server at /useractionlog/save; it returns at once for a
	 * missing id or action type. "Read", in any case, is stored as "Read" and every other action
	 * type as "Download".
	 */
	public void makeEntry(final AppCompatActivity appCompatActivity, final String actiontype, final String entityId, final String entityType) {
		if (entityId == null || entityId.isEmpty() || actiontype == null || actiontype.isEmpty())
			return;
		FavoriteModel favModel = new FavoriteModel();

		if (actiontype.equalsIgnoreCase("Read")) {
			favModel.setActionType("Read");
		} else {
			favModel.setActionType("Download");
		}
		favModel.setActionCategory("Knowledge");
		favModel.setActionSource("Android");
		// The login id is set only when a session with a login id exists; otherwise the field is
		// left unset on the model.
		if (CommonUtilities.getInstance().getUserSessionInfo(appCompatActivity) != null && CommonUtilities.getInstance().getUserSessionInfo(appCompatActivity).getLoginId() != null) {
			favModel.setLoginId(CommonUtilities.getInstance().getUserSessionInfo(appCompatActivity).getLoginId());
		}
		favModel.setEntityId(entityId);
		favModel.setEntityCategory("Knowledge");
		favModel.setEntityStatus("INDEXED");
		favModel.setEntityType(entityType);
		Gson gson = new Gson();
		String favModelString = gson.toJson(favModel);
		Bundle extras = new Bundle();
		extras.putString("postString", favModelString);
		extras.putString("URL", "/useractionlog/save");
		extras.putString("REQUEST_TYPE", "POST");

		GenericAsyncTask favoriteAsyncTask = new GenericAsyncTask(appCompatActivity, extras, null, new AsyncTaskListener() {

			@Override
			public void OnTaskStarted() {
				// No Implemetation

			}

			@Override
			public void OnTaskInProgress(int percentageCompleted) {
				// No Implemetation

			}

			@Override
			public void OnTaskCompleted(MizeResponse mizeWebResponse) {

				// A null response or meta is ignored quietly; a non-SUCCESS status shows the
				// server's messages through handleFailureData.
				if (mizeWebResponse != null && mizeWebResponse.getMeta() != null) {
					if (mizeWebResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
						System.out.println("Download entry logged for : " + entityType + " id " + entityId);
					} else {
						Utils.getInstance().handleFailureData(appCompatActivity, mizeWebResponse.getMeta());
					}
				}

			}
		}, false);
		favoriteAsyncTask.execute();
	}

	/**
	 * Each text is looked up through LocalizationHelper with a string resource as the fallback.
	 */
	public void showInternetDialog(AppCompatActivity appCompatActivity) {
		Resources resources = appCompatActivity.getResources();
		String title = LocalizationHelper.getInstance().getLocaleString(resources.getString(R.string.info), resources.getString(R.string.MSG_INFO));
		String message = LocalizationHelper.getInstance().getLocaleMessage(resources.getString(R.string.Msg_NoInternetConn),
				resources.getString(R.string.internetconnection_info));
		String buttonText = LocalizationHelper.getInstance().getLocaleString(resources.getString(R.string.ok), resources.getString(R.string.ok));

		CommonUtilities.getInstance().showDialog(appCompatActivity, null, title, message, buttonText);
	}

	public String getItemSrcFromDoctype(DashboardRecord knowledgeDocRecord) {
		if (knowledgeDocRecord != null && knowledgeDocRecord.getDocumentType() != null) {
			// The switch on a String compares with equals, so codes are case-sensitive: "WSM"
			// gives "sb_workshopmanuals", while "wsm" or an unknown code gives null.
			switch (knowledgeDocRecord.getDocumentType()) {
				case "WSM":
					return "sb_workshopmanuals";
				case "OM":
					return "sb_operatormanuals";
				case "FT":
					return "sb_faults";
				case "AI":
					return "sb_assembly_instructions";
				case "SB":
					return "sb_servicebulletins";

				case "KO":
					return "sb_knowledge_center";

				case "SVG":
					return "SB_ENHANCED_SCHEMATICS";

				default:
					return null;
			}
		}
		return null;

	}

	public String getItemSrcFromDoctype(com.selvimex.knowledgecenter.common.KCResultsListModel kcResultsListModel) {
		if (kcResultsListModel != null && kcResultsListModel.getDocumentType() != null) {
			// Same case-sensitive codes as for a DashboardRecord.
			switch (kcResultsListModel.getDocumentType()) {
				case "WSM":
					return "sb_workshopmanuals";
				case "OM":
					return "sb_operatormanuals";
				case "FT":
					return "sb_faults";
				case "AI":
					return "sb_assembly_instructions";
				case "SB":
					return "sb_servicebulletins";
				case "KO":
					return "sb_knowledge_center";
				case "SVG":
					return "SB_ENHANCED_SCHEMATICS";
				default:
					return null;
			}
		}
		return null;
	}

	/**
	 * Yes runs the listener with a null View, so the listener must not use its argument; both
	 * buttons then dismiss the dialog.
	 */
	public void showUnFavoriteDialog(AppCompatActivity appCompatActivity, final OnClickListener listener) {
		String titleString = LocalizationHelper.getInstance().getLocaleString(appCompatActivity.getString(R.string.LOCALE_LABEL_INFO), appCompatActivity.getString(R.string.info));
		String message = LocalizationHelper.getInstance().getLocaleMessage(appCompatActivity.getString(R.string.LOCALE_MSG_UNFAVORITE), "Are you sure you want to unfavorite?");
		String txtYes = LocalizationHelper.getInstance().getLocaleString(appCompatActivity.getString(R.string.PF_LABEL_YES), appCompatActivity.getString(R.string.yes));
		String txtNo = LocalizationHelper.getInstance().getLocaleString(appCompatActivity.getString(R.string.Label_NO), appCompatActivity.getString(R.string.No));

		new AlertDialog.Builder(appCompatActivity).setTitle(titleString).setMessage(message).setPositiveButton(txtYes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onClick(null);
				}
				dialog.dismiss();

			}
		}).setNegativeButton(txtNo, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * The previous dialog is always dismissed and dropped first, and a fresh non-cancelable dialog
	 * with a localized loading label is then built. true shows it and false dismisses it right
	 * away; on any exception the dialog is dismissed.
	 */
	public void showProgressBar(AppCompatActivity appCompatActivity, boolean visibility) {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (progressDialog == null) {
				progressDialog = new Dialog(appCompatActivity);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setCancelable(false);
				progressDialog.setContentView(R.layout.progress_dialog);

				TextView progressText = (TextView) progressDialog.findViewById(R.id.progressdialog_txtLoading);

				// Falls back to the bundled string resource when the localization lookup has no
				// value for the key.
				String localeValue = LocalizationHelper.getInstance().getLabelDisplayValue(appCompatActivity.getResources().getString(R.string.COMMON_LOADING_PLS_WT));
				if (localeValue == null) {
					localeValue = appCompatActivity.getResources().getString(R.string.COMMON_TXT_LOADING_PLS_WAIT);
				}
				progressText.setText(localeValue);

			} else if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (visibility) {
				progressDialog.show();
			} else {
				progressDialog.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	/**
	 * Loads the icon font from the assets once; later calls return the cached Typeface whatever
	 * activity they pass.
	 */
	public Typeface getTypeface(AppCompatActivity appCompatActivity) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(appCompatActivity.getAssets(), "fonts/ccmize.ttf");
		}
		return typeface;
	}

	/**
	 * Parses the app properties JSON into AppProperties with Gson and is true only when
	 * clientProperties.fetchKnowledgeByGlobalModelId equals "true" ignoring case, so "TRUE"
	 * enables it and "yes" does not.
	 */
	public boolean isFetchKnowledgeByGlobalModelId(AppCompatActivity appCompatActivity) {
		boolean isFetchKnowledgeByGlobalModelId = false;
		JSONObject appConfigProperties = CommonUtilities.getInstance().getAppProperties(appCompatActivity);
		if (appConfigProperties != null) {
			AppProperties appProperties = new Gson().fromJson(appConfigProperties.toString(), AppProperties.class);
			if (appProperties != null && appProperties.getClientProperties() != null && appProperties.getClientProperties().getFetchKnowledgeByGlobalModelId() != null
					&& appProperties.getClientProperties().getFetchKnowledgeByGlobalModelId().equalsIgnoreCase("true")) {
				isFetchKnowledgeByGlobalModelId = true;
			}

		}
		return isFetchKnowledgeByGlobalModelId;
	}

	/**
	 * Lazily creates the shared Gson on first use; the field is public, so callers may also set it
	 * directly.
	 */
	public Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	/**
	 * A user counts as a dealer when the login id and the business entity code match after
	 * trimming, ignoring case; for example, " D100 " and "d100" match. Any missing piece gives
	 * false.
	 */
	public boolean isDealer(AppCompatActivity appCompatActivity) {
		boolean isDealer = false;
		UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(appCompatActivity);

		if (userSessionInfo != null && userSessionInfo.getLoginId() != null && userSessionInfo.getBusinessEntity() != null && userSessionInfo.getBusinessEntity().getCode() != null
				&& userSessionInfo.getLoginId().trim().equalsIgnoreCase(userSessionInfo.getBusinessEntity().getCode().trim())) {
			isDealer = true;
		}
		return isDealer;
	}

	public boolean isAppINGB(Context ctx) {

		boolean bAppInGloabMedia = false;

		// getMyMemoryState fills this object with the state of the calling process, so only this
		// app's own importance is checked, and only IMPORTANCE_BACKGROUND gives true.
		final ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(myProcess);
		bAppInGloabMedia = myProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;

		return bAppInGloabMedia;
	}

	public boolean isValidEmail(CharSequence target) {
		return true;
	}

}
