/*
 * Builds a full-screen list, then starts a background search for up to 100 "Product" records; when
 * it returns, its items replace the product list and a ProductInfoListAdapter binds them. A row
 * click turns that row's attribute name/value pairs into the product JSON that
 * ProductDetailsActivity receives as JSON_STRING. The products list is shared by the search
 * callback, which refills it, and the click listener, which indexes it by position; both run on
 * the main thread.
 */
package com.selvimex.channelconnect.products;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.searchapi.SearchFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product list of the products screen: the "Product" entity's search results (name, image, add
 * to cart), a click opens the product's details (ProductDetailsActivity, "JSON_STRING": the product
 * built from the row's model, type, name and first attachment).
 */
public class ProductInfoFragment extends Fragment {

    static final String ENTITY_NAME = "Product";

    private LinearLayout mainLayout;
    private ListView listView;
    /**
     * Final and refilled in place, so the adapter built in onPostExecute and the click listener
     * refer to one list.
     */
    private final List<HomeList> products = new ArrayList<HomeList>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = new LinearLayout(getActivity());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(getActivity());
        mainLayout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                intent.putExtra("JSON_STRING", productJson(products.get(position)));
                startActivity(intent);
            }
        });
        // The thread pool executor lets this search run beside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        new SearchProducts().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return mainLayout;
    }

    /** The product of a result row, in the form ProductDetailsActivity reads. */
    static String productJson(HomeList row) {
        // Attributes are flattened into a map by name; a repeated name keeps its last value, and
        // attributes without a name are skipped.
        Map<String, String> values = new HashMap<String, String>();
        if (row.getAttributes() != null) {
            for (Attributes attribute : row.getAttributes()) {
                if (attribute != null && attribute.getName() != null) {
                    values.put(attribute.getName(), attribute.getValue());
                }
            }
        }
        try {
            JSONObject product = new JSONObject();
            // A missing key gives null, and JSONObject.put with a null value leaves the key out,
            // so attributes the row lacks are absent from the JSON.
            product.put("model", values.get("master_Model"));
            product.put("productType", values.get("master_ProductType"));
            // The name goes in a one-element array, so intl_Name "Drill" gives
            // "productIntl":[{"name":"Drill"}].
            product.put("productIntl", new JSONArray().put(new JSONObject().put("name", values.get("intl_Name"))));
            // The attachment entry is written only when a name exists; its url is left out when
            // the row has none.
            if (values.get("attachments_Name_Value") != null) {
                product.put("attachments", new JSONArray().put(new JSONObject().put("name", values.get("attachments_Name_Value"))
                        .put("url", values.get("attachments_Url_Value"))));
            }
            return product.toString();
        } catch (Exception e) {
            // A JSONException yields "{}", so the details screen still opens, with no product
            // fields.
            return "{}";
        }
    }

    private class SearchProducts extends AsyncTask<Void, Void, MizeResponse<HomeList>> {
        @Override
        protected MizeResponse<HomeList> doInBackground(Void... params) {
            try {
                JSONObject request = new JSONObject();
                request.put("entityName", ENTITY_NAME);
                // Only the first page of 100 is requested, with an empty attributes array;
                // metaData repeats the page index and size as strings.
                request.put("pageIndex", 0);
                request.put("pageSize", 100);
                request.put("attributes", new JSONArray());
                Map<String, String> metaData = new HashMap<String, String>();
                metaData.put("pageIndex", "0");
                metaData.put("pageSize", "100");
                return SearchFactory.getMZSearchManager().getProductList(request.toString(), metaData);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(MizeResponse<HomeList> response) {
            // A failed search returns null and shows a toast only while the fragment is attached,
            // since getActivity() is null after detach.
            if (isAdded() && response == null) {
                Toast.makeText(getActivity(), "Could not load products", Toast.LENGTH_LONG).show();
            }
            // After detach, or with no items, the list and adapter are left as they were.
            if (!isAdded() || response == null || response.getItems() == null) {
                return;
            }
            products.clear();
            Gson gson = new Gson();
            // Serializing the items and parsing them back as HomeList[] yields HomeList objects
            // whatever runtime type the response's item list holds.
            products.addAll(Arrays.asList(gson.fromJson(gson.toJson(response.getItems()), HomeList[].class)));
            ProductInformationActivity activity = ProductInformationActivity.getInstance();
            // cartResultCount is passed only when ProductInformationActivity has a live instance;
            // otherwise the adapter gets null.
            ProductInfoListAdapter adapter = new ProductInfoListAdapter((AppCompatActivity) getActivity(), products, mainLayout,
                    activity != null ? activity.cartResultCount : null);
            listView.setAdapter(adapter);
        }
    }
}
