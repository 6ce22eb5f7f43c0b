/*
 * getView binds a reused or new tile, then starts one ProductPanelCountAsyncTaskPost per bound
 * tile on the shared MizeAsyncTask.THREAD_POOL, so tiles count in parallel. The running task is
 * kept as a view tag under the count view's id. This lets a reused tile cancel the task started
 * for its previous position before starting its own. The icon is a glyph drawn with a font loaded
 * once from the app assets in the constructor.
 */
package com.selvimex.productinformation.common;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.productinformation.R;
import com.selvimex.productinformation.asynctask.ProductPanelCountAsyncTaskPost;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tiles of the product 360 grid: each smart block's icon and label, and how many of its records
 * belong to this product (its entity searched by the tile's attribute equal to the serial number).
 */
public class Product360GridAdapter extends ArrayAdapter<ProductPanelGridItem> {

	private final AppCompatActivity activity;
	private final ArrayList<ProductPanelGridItem> gridItemList;
	private final String prodSerialNum;
	private final Typeface typeface;

	public Product360GridAdapter(AppCompatActivity activity, ArrayList<ProductPanelGridItem> gridItemList, String prodSerialNum) {
		super(activity, R.layout.product_360_grid_item, gridItemList);
		this.activity = activity;
		this.gridItemList = gridItemList;
		this.prodSerialNum = prodSerialNum;
		this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
	}

	@Override
	public int getCount() {
		return gridItemList != null ? gridItemList.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.product_360_grid_item, parent, false);
		}
		ProductPanelGridItem item = gridItemList.get(position);
		TextView icon = (TextView) view.findViewById(R.id.p360_grid_item_icon);
		TextView label = (TextView) view.findViewById(R.id.p360_grid_item_label);
		TextView count = (TextView) view.findViewById(R.id.p360_grid_item_count);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.p360_grid_item_progressbar);
		icon.setTypeface(typeface);
		icon.setText(item.getSbFontImg() != null ? item.getSbFontImg() : "");
		label.setText(LocalizationHelper.getInstance().getLocaleString(item.getItemLocaleCode(), item.getItemDefaultLabel()));
		// Reset to 0 before the new count arrives, so a reused tile does not show the number from
		// its old position.
		count.setText("0");
		// cancel(false) lets a request in flight finish, but a cancelled AsyncTask runs
		// onCancelled instead of onPostExecute, so the old task cannot write its count into this
		// reused tile.
		Object running = view.getTag(R.id.p360_grid_item_count);
		if (running instanceof ProductPanelCountAsyncTaskPost) {
			((ProductPanelCountAsyncTaskPost) running).cancel(false);
		}
		// A tile lacking an entity, attribute or serial number starts no request: its tag is
		// cleared and its bar hidden, leaving the count at 0.
		if (item.getItemEntityName() != null && item.getAttributeName() != null && prodSerialNum != null) {
			ProductPanelCountAsyncTaskPost task = new ProductPanelCountAsyncTaskPost(activity, countRequest(item.getItemEntityName(), item.getAttributeName(), prodSerialNum), progressBar, count);
			view.setTag(R.id.p360_grid_item_count, task);
			task.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		} else {
			view.setTag(R.id.p360_grid_item_count, null);
			progressBar.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * A one-page search of entityName whose attributeName equals the serial number.
	 */
	static String countRequest(String entityName, String attributeName, String serialNumber) {
		// With entity "Case", attribute "serialNumber" and serial "A1", this builds entityName
		// "Case", pageIndex 0, pageSize 10 and one attribute condition {name "serialNumber", value
		// "A1", condition "EQ"}. On a JSON error it returns null, which the count task treats as
		// no request, showing 0.
		try {
			JSONObject condition = new JSONObject();
			condition.put("name", attributeName);
			condition.put("value", serialNumber);
			condition.put("condition", "EQ");
			JSONObject request = new JSONObject();
			request.put("entityName", entityName);
			request.put("pageIndex", 0);
			request.put("pageSize", 10);
			request.put("attributes", new JSONArray().put(condition));
			return request.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
