/*
 * Shows the category list with a live name filter. onCreate binds the views, creates the loader
 * and an empty list, asks the loader for categories and subscribes to the search box.
 * showCategories stores the full list and displays it, and each text change rebuilds the view from
 * the matches in that stored list.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.CategoryAdapter;
import com.zendalio.mypos.helper.CategoryController;
import com.zendalio.mypos.model.Category;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryList extends AppCompatActivity  {
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    /**
     * Full, unfiltered list that filterCategories searches. It is empty until showCategories runs,
     * so early searches show nothing.
     */
    private List<Category> categories;
    private CategoryController categoryLoader;
    private EditText searchEdit;

    /**
     * Case-insensitive substring match on the category name, so an empty query matches every
     * category. A new adapter is built on each change rather than updating the old one.
     */
    private void filterCategories(String query) {
        query = query.toLowerCase();
        List<Category> filteredCategories = new ArrayList<>();
        for (int i = 0; i < this.categories.size(); i++) {
            if (this.categories.get(i).getCategoryName().toLowerCase().contains(query)) {
                filteredCategories.add(this.categories.get(i));
            }
        }
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new CategoryAdapter(filteredCategories, this);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        this.recyclerView.setLayoutManager(llm);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    private void initHelpers() {
        this.categories = new ArrayList<>();
        this.categoryLoader = new CategoryController(this);
    }

    private void bindSearch() {
        // RxBinding emits the current text on subscribe, so one filter pass also runs right away.
        RxTextView.textChangeEvents(this.searchEdit).subscribe(textViewTextChangeEvent ->
                CategoryList.this.filterCategories(textViewTextChangeEvent.view().getText().toString()));
    }

    private void loadCategories() {
        this.categoryLoader.loadCategories();
    }

    private void bindViews() {
        this.recyclerView = (RecyclerView) findViewById(R.id.rvList);
        this.searchEdit = (EditText) findViewById(R.id.edtSearchProduct);
    }

    /**
     * The iterator loop only logs names. The list then replaces categories, so later searches run
     * against it.
     */
    public void showCategories(List<Category> categories) {
        Iterator it = categories.iterator();
        while (it.hasNext()) {
            Category category = (Category) it.next();
            Log.d("CategoryList", "handleResponseProduct: name: " + category.getCategoryName());
        }
        this.categories = categories;
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new CategoryAdapter(categories, this);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        this.recyclerView.setLayoutManager(llm);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("My Categories");
        setContentView(R.layout.recycler_view_list);
        bindViews();
        // initHelpers must come before loadCategories, which uses the loader created there.
        initHelpers();
        loadCategories();
        bindSearch();
    }
}
