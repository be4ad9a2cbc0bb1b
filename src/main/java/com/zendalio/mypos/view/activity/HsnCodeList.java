/*
 * Shows a searchable list of HSN code records. onCreate binds the views, creates an empty master
 * list and a loader that receives this activity, asks the loader to populate codes, then
 * subscribes to text changes in the search box. The public setHsnCodes replaces the master list
 * and shows it in full. Each change to the search text runs filterList, which shows only the
 * entries whose code contains the typed text, ignoring case. The master list itself is never
 * filtered, so clearing the search brings back every entry.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.HsnCodeListAdapter;
import com.zendalio.mypos.helper.HsnCodeLoader;
import com.zendalio.mypos.model.HSNCodeMaster;

import java.util.ArrayList;
import java.util.List;

public class HsnCodeList extends AppCompatActivity{
    private static final String TAG = "HsnCodeList";
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private HsnCodeListAdapter adapter;
    private HsnCodeLoader hsnCodeLoader;
    /**
     * Master list that filterList reads from. Only setHsnCodes replaces it, and searches never
     * shrink it.
     */
    private List<HSNCodeMaster> hsnCodes;

    /**
     * Lowercases both sides and uses contains, so an empty filter matches every entry. For
     * example, "09" matches both "0901" and "1209".
     */
    private void filterList(String filterText)
    {
        filterText = filterText.toLowerCase();
        List<HSNCodeMaster> filteredProducts = new ArrayList<>();

        for(int i=0;i<hsnCodes.size();i++)
        {
            String name = hsnCodes.get(i).getHsnCode().toLowerCase();
            if(name.contains(filterText))
            {
                filteredProducts.add(hsnCodes.get(i));
            }
        }

        // A new adapter and layout manager are built over the filtered copy on every call, so
        // after a search the adapter holds the subset and not the master list.
        recyclerView.setHasFixedSize(true);
        adapter  = new  HsnCodeListAdapter(filteredProducts,this);
        LinearLayoutManager mLayoutManager
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initObjects()
    {
        hsnCodes = new ArrayList<>();
        hsnCodeLoader = new HsnCodeLoader(this);
    }

    private void bindSearch()
    {
        // RxBinding's textChangeEvents emits the field's current text when subscribed, so
        // filterList runs once at startup with whatever hsnCodes holds at that moment.
        RxTextView.textChangeEvents(searchEditText)
                .subscribe(changes -> {
                  String filterText =  changes.view().getText().toString();
                  filterList(filterText);
                });
    }

    private void bindViews()
    {
        recyclerView = (RecyclerView) findViewById(R.id.rvList);
        searchEditText = (EditText) findViewById(R.id.edtSearchProduct);
    }

    private void loadHsnCodes()
    {
        hsnCodeLoader.populateHsnCodeList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("HSN Codes");
        setContentView(R.layout.recycler_view_list);
        bindViews();
        // initObjects must run before loadHsnCodes because the loader is created there. bindViews
        // runs first because setHsnCodes and filterList use recyclerView.
        initObjects();
        loadHsnCodes();
        bindSearch();
    }

    /**
     * Stores the given list reference as the master list and shows all of it. It needs
     * recyclerView, so it only works after bindViews has run.
     */
    public void setHsnCodes(List<HSNCodeMaster> hsnCodes)
    {
        this.hsnCodes = hsnCodes;
        recyclerView.setHasFixedSize(true);
        adapter  = new  HsnCodeListAdapter(hsnCodes,this);
        LinearLayoutManager mLayoutManager
                = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
}
