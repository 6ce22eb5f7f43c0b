/*
 * Starts from the filter in force, taken from ProductFilterHandler, so that its brand, category
 * and model show checked once their lists load. Three background tasks on the thread pool load the
 * brands, the categories and the models of the selected brand, and their answers may arrive in any
 * order. The selections live in three fields that list taps change, and the ListViews only display
 * them. Choosing a different brand drops the chosen model and reloads the models list. A models
 * answer for a brand that is no longer selected is ignored. Apply stores the selection through
 * ProductFilterHandler, and Clear removes it.
 */
package com.selvimex.productfilter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.channelconnect.R;
import com.selvimex.common.UserBrandsAsyncTaskPost;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.brand.BrandItem;
import com.selvimex.domain.category.CategoryItem;
import com.selvimex.domain.locator.ModelItem;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.parser.JSONParser;
import com.selvimex.pdimanager.Services;
import com.selvimex.productfilter.common.ProductFilterHandler;
import com.selvimex.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The product filter screen: the user picks a brand (of the brands he works with), a product
 * category and a model of that brand, and applies them; the searches of the app then narrow to
 * them (ProductFilterHandler). Clear takes the filter off. Both end the screen with RESULT_OK.
 */
public class GlobalFilterActivity extends AppCompatActivity {

    /**
     * Each backing list is refilled on every load, so index i is row i of its ListView.
     */
    private final List<BrandItem> brands = new ArrayList<BrandItem>();
    private final List<CategoryItem> categories = new ArrayList<CategoryItem>();
    private final List<ModelItem> models = new ArrayList<ModelItem>();
    private ListView brandList, categoryList, modelList;
    private TextView messageText;
    /**
     * The selections are compared with loaded items by code, ignoring case, not by reference,
     * because items taken from the saved filter are separate objects from the loaded ones.
     */
    private BrandItem selectedBrand;
    private CategoryItem selectedCategory;
    private ModelItem selectedModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_filter);
        brandList = (ListView) findViewById(R.id.global_filter_brand_list);
        categoryList = (ListView) findViewById(R.id.global_filter_category_list);
        modelList = (ListView) findViewById(R.id.global_filter_model_list);
        messageText = (TextView) findViewById(R.id.global_filter_message);

        // Null when no filter is applied, and then nothing starts selected.
        GlobalFilterModel current = ProductFilterHandler.getInstance().getGlobalFilterModel(this);
        if (current != null) {
            selectedBrand = current.getBrandItem();
            selectedCategory = current.getCategoryItem();
            selectedModel = current.getModelItem();
        }

        brandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BrandItem brand = brands.get(position);
                // another brand: its models are loaded and the model chosen for the old one goes
                if (selectedBrand == null || !same(selectedBrand.getCode(), brand.getCode())) {
                    selectedModel = null;
                    selectedBrand = brand;
                    loadModels(brand.getCode());
                }
                // Clears the prompt that Apply shows when no brand was chosen.
                messageText.setText("");
            }
        });
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category does not affect the models request, which uses the brand only.
                selectedCategory = categories.get(position);
            }
        });
        modelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedModel = models.get(position);
            }
        });

        ((Button) findViewById(R.id.global_filter_apply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
        ((Button) findViewById(R.id.global_filter_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductFilterHandler.getInstance().clearGlobalFilterModel(GlobalFilterActivity.this);
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        });

        // All three loads run at once; models are requested here only when a brand was already
        // selected by the saved filter.
        loadBrands();
        loadCategories();
        if (selectedBrand != null) {
            loadModels(selectedBrand.getCode());
        }
    }

    /** A filter names at least its brand; category and model narrow it further. */
    private void apply() {
        // A category or model chosen without a brand shows the prompt and keeps the screen open.
        if (selectedBrand == null) {
            messageText.setText(R.string.global_filter_select_brand);
            return;
        }
        // A new model is built each time; the category and the model may be null, and
        // saveGlobalFilterModel marks it as applied.
        GlobalFilterModel model = new GlobalFilterModel();
        model.setBrandItem(selectedBrand);
        model.setCategoryItem(selectedCategory);
        model.setModelItem(selectedModel);
        ProductFilterHandler.getInstance().saveGlobalFilterModel(this, model);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    private void loadBrands() {
        new UserBrandsAsyncTaskPost(this, null, new Loaded() {
            @Override
            public void OnTaskCompleted(MizeResponse response) {
                fill(brands, items(response, BrandItem[].class));
                List<String> names = new ArrayList<String>();
                // Stays -1 when the prior brand is not in the loaded list, so no row is checked,
                // although selectedBrand still holds that brand.
                int checked = -1;
                for (BrandItem b : brands) {
                    // names.size() before the add is the index of this row; the third brand gives
                    // 2.
                    if (selectedBrand != null && same(selectedBrand.getCode(), b.getCode())) checked = names.size();
                    // When a brand has no name, its code is shown instead.
                    names.add(b.getBrandName() != null ? b.getBrandName() : b.getCode());
                }
                show(brandList, names, checked);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadCategories() {
        new GetTask(this, Services.GET_CATEGORY_BY_USER_TENANT, null, new Loaded() {
            @Override
            public void OnTaskCompleted(MizeResponse response) {
                fill(categories, items(response, CategoryItem[].class));
                List<String> names = new ArrayList<String>();
                int checked = -1;
                for (CategoryItem c : categories) {
                    if (selectedCategory != null && same(selectedCategory.getCategoryCode(), c.getCategoryCode())) checked = names.size();
                    names.add(c.getName() != null ? c.getName() : c.getCategoryCode());
                }
                show(categoryList, names, checked);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadModels(String brandCode) {
        Map<String, String> params = new HashMap<String, String>();
        // The brand code is sent as the brandId parameter.
        params.put("brandId", brandCode);
        new GetTask(this, Services.GET_MODEL_BY_BRAND, params, new Loaded() {
            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // After tapping brand A and then B, an answer for A that arrives late is dropped,
                // so the list keeps showing B's models.
                if (selectedBrand == null || !same(selectedBrand.getCode(), brandCode)) return;
                // A failed answer gives null items, and fill then empties the models list.
                fill(models, items(response, ModelItem[].class));
                List<String> names = new ArrayList<String>();
                int checked = -1;
                for (ModelItem m : models) {
                    if (selectedModel != null && same(selectedModel.getModelCode(), m.getModelCode())) checked = names.size();
                    names.add(m.getName() != null ? m.getName() : m.getModelCode());
                }
                show(modelList, names, checked);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void show(ListView list, List<String> names, int checked) {
        // The single-choice layout draws a radio button on each row, and setItemChecked marks the
        // prior selection.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (checked >= 0) list.setItemChecked(checked, true);
    }

    private static <T> T[] items(MizeResponse response, Class<T[]> type) {
        // Any failure, whether a null response, missing meta, a status other than SUCCESS or null
        // items, yields null.
        if (response == null || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                || response.getItems() == null) {
            return null;
        }
        Gson gson = new Gson();
        // The items are serialized and parsed again into a typed array.
        return gson.fromJson(gson.toJson(response.getItems()), type);
    }

    private static <T> void fill(List<T> list, T[] items) {
        list.clear();
        if (items != null) {
            for (T item : items) list.add(item);
        }
    }

    private static boolean same(String a, String b) {
        // False when either side is null, because equalsIgnoreCase(null) is false.
        return a != null && a.equalsIgnoreCase(b);
    }

    /**
     * Empty start and progress handlers, so each load overrides only OnTaskCompleted.
     */
    private abstract static class Loaded implements AsyncTaskListener {
        @Override
        public void OnTaskStarted() {
        }

        @Override
        public void OnTaskInProgress(int progress) {
        }
    }

    /** A GET of one of the product look-ups. */
    private static class GetTask extends AsyncTaskManager {
        private final String path;
        private final Map<String, String> params;

        GetTask(Activity activity, String path, Map<String, String> params, AsyncTaskListener listener) {
            super(activity, new Bundle(), listener, true);
            this.path = path;
            this.params = params;
        }

        @Override
        protected MizeResponse doInBackground(Void... voids) {
            try {
                // The response's data is parsed into a MizeResponse.
                return new JSONParser<MizeResponse>().covertJsonToDomain(
                        ServiceManager.getInstance().getNetworkResponse(path, "GET", params, null).getData());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure returns null, which items() treats like a failed status, so that
                // list ends up empty.
                return null;
            }
        }
    }
}
