/*
 * Binds a list of Category objects to RecyclerView rows and turns a tap on a row's card into an
 * edit request. onCreateViewHolder inflates row_category, and the holder looks up its name text
 * and card once. onBindViewHolder then fills them for each position and wires the click to
 * openEditor, which packs the category into an Intent. The list is kept by reference, so changes
 * to it show only after the owner notifies the adapter.
 */
package com.zendalio.mypos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.view.activity.EditCategory;

import java.util.List;

/**
 * Category rows for CategoryList; tapping a row opens EditCategory for that category.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private List<Category> categories;

    private final Context context;

    public CategoryAdapter(List<Category> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    /**
     * EditCategory reads the category under "Category" and its id as a String under "id".
     */
    private void openEditor(Category category) {
        Intent intent = new Intent(context, EditCategory.class);
        intent.putExtra("Category", category);
        // The concatenation sends the id as text, so an id of 7 travels as "7", the String form
        // the editor reads.
        intent.putExtra("id", "" + category.getId());
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category category = categories.get(position);
        // Prefixing "" turns a null name into the visible text "null" instead of passing null to
        // setText.
        holder.categoryNameText.setText("" + category.getCategoryName());
        // The lambda captures the category bound at this position, so a tap opens that row's own
        // item.
        RxView.clicks(holder.cardView).subscribe(empty -> openEditor(category));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryNameText;
        public CardView cardView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            categoryNameText = itemView.findViewById(R.id.tvCategoryRow);
            cardView = itemView.findViewById(R.id.cvCategoryRow);
        }
    }
}
