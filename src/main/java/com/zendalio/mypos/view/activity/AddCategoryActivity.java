/*
 * Adds a category from a single text field. A click on the save button reads the name, stores a
 * Category locally, hands it to FirestoreController under a generated id, then stores it again.
 * findViews must run before bindListeners, which subscribes to the button that findViews looks up.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.Category;

public class AddCategoryActivity extends AppCompatActivity {

    private EditText categoryNameInput;
    private Button saveButton;
    private FirestoreController fcmManager;

    private void initManager() {
        fcmManager = new FirestoreController();
    }

    private void bindListeners() {
        RxView.clicks(saveButton).subscribe(view -> {
            saveCategory();
        });
    }

    private void findViews() {
        categoryNameInput = findViewById(R.id.edtCategoryName);
        saveButton = findViewById(R.id.btnAddCategoryName);
    }

    /**
     * Only an exactly empty name is rejected. The first save supplies the local id, which is set
     * as categoryId. The second save persists that id together with the generated fcmId, after the
     * record has gone to FirestoreController. The input is cleared on success so another category
     * can be typed.
     */
    private void saveCategory() {
        String categoryName = categoryNameInput.getText().toString();
        if (categoryName.equals("")) {
            categoryNameInput.setError("Enter Category Name");
            return;
        }

        Category category = new Category();
        category.setCategoryName(categoryName);
        long id = category.save();
        category.setCategoryId(id);

        String customerId = fcmManager.generateCategoryId();
        category.setFcmId(customerId);
        fcmManager.saveCategory(category, customerId);

        category.save();


        Toast.makeText(this, "Category Name Saved!", Toast.LENGTH_SHORT).show();
        categoryNameInput.setText("");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        findViews();
        initManager();
        bindListeners();
    }
}
