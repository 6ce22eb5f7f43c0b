package com.selvimex.entityactivity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads every attachment of the manager's URL map (URL to file name) into its downloaded
 * attachments map (file name to bytes). A URL starting with "/" is on the app's server
 * (base.url of baseurl.properties). Progress is the share of URLs done, in percent; a URL that
 * fails is left out. The response is always null: the bytes are in the map.
 */
public class DownloadImageAsyncTask extends AsyncTaskManager {

	public DownloadImageAsyncTask(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener, boolean showProgress) {
		super(context, bundle, listener, showProgress);
	}

	@Override
	protected MizeResponse doInBackground(Void... params) {
		EntityActivtyManager manager = EntityActivityHandler.getInstance().getEntityActivtyManager();
		Map<String, String> urlMap = manager.getAttachmentsUrlMap() == null
				? new HashMap<String, String>() : new HashMap<String, String>(manager.getAttachmentsUrlMap());
		Map<String, byte[]> downloaded = manager.getDownloadedAttachmentsMap();
		String baseUrl = null;
		int done = 0;
		for (Map.Entry<String, String> entry : urlMap.entrySet()) {
			String url = entry.getKey();
			try {
				if (url != null && url.startsWith("/")) {
					if (baseUrl == null) {
						baseUrl = CommonUtilities.getURLFromProperties("baseurl.properties", "base.url", context);
					}
					url = baseUrl + url;
				}
				byte[] bytes = download(url);
				if (bytes != null && downloaded != null) {
					downloaded.put(entry.getValue(), bytes);
				}
			} catch (Exception e) {
				Log.e("EntityActivity", "download failed: " + url + " " + e.getMessage());
			}
			done++;
			publishProgress(done * 100 / urlMap.size());
		}
		return null;
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
