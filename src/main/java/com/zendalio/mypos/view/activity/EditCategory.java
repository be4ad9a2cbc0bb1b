/*
 * Changes the name of an existing category that arrives in the intent, and saves it back. onCreate
 * attaches the click handler before loadIntent fills category. Clicks are handled only after
 * onCreate returns, so saveCategory sees the loaded category.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.Category;

public class EditCategory extends AppCompatActivity {

    private EditText nameEdit;
    private Button addButton;
    private long id;
    private Category category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("Edit Category");
        setContentView(R.layout.activity_category);
        bindViews();
        bindSave();
        loadIntent();
        showCategory();
    }

    private void bindSave(){
        RxView.clicks(addButton)
                .subscribe(event -> saveCategory());
    }
    private void bindViews(){
        nameEdit = findViewById(R.id.edtCategoryName);
        addButton = findViewById(R.id.btnAddCategoryName);
    }
    private void saveCategory(){
        String status;
        // An empty name only shows a message. Otherwise the new name is set on the loaded category
        // and saved.
        if(nameEdit.getText().toString().equals("")) {
            status = "Please fill the mandatary fields";
        }else{
            category.setCategoryName(nameEdit.getText().toString());
            category.save();
            status = "Successfully updated the category";
        }
        Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
    }
    private void showCategory(){
        nameEdit.setText(category.getCategoryName());
    }

    public void loadIntent() {
        category = getIntent().getParcelableExtra("Category");
        // The id arrives as a string extra and is set on the category from the parcel, so save()
        // writes to that existing row. An id that is missing or not a number throws here.
        id = Long.parseLong(getIntent().getStringExtra("id"));
        category.setId(id);
    }

}
