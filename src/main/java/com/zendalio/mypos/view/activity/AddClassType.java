/*
 * Adds a class type: a click on save builds a ClassType from the typed name, stores it locally and
 * resets the input.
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
import com.zendalio.mypos.model.ClassType;

public class AddClassType extends AppCompatActivity {

    private EditText classTypeInput;
    private Button saveButton;

    private void bindListeners() {
        RxView.clicks(saveButton).subscribe(view -> {
            saveClassType();
        });
    }

    private void findViews() {
        classTypeInput = findViewById(R.id.edtClassType);
        saveButton = findViewById(R.id.btnSaveClassType);
    }

    /**
     * An empty name shows a toast and a field error and stops there. Otherwise the first save
     * returns the id, which is copied into classTypeId and persisted by the second save, so the
     * stored record carries its own id.
     */
    private void saveClassType() {
        String classTypeName = classTypeInput.getText().toString();
        if (classTypeName.equals("")) {
            Toast.makeText(this, "Please enter class type!", Toast.LENGTH_SHORT).show();
            classTypeInput.setError("Enter Route");
            return;
        }

        ClassType classType = new ClassType();
        classType.setClassTypeName(classTypeName);
        long id = classType.save();
        classType.setClassTypeId(id);
        classType.save();

        Toast.makeText(this, "Class type is succesfully added!", Toast.LENGTH_SHORT).show();
        classTypeInput.setText("");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_type);
        // findViews has to come first because bindListeners subscribes to saveButton.
        findViews();
        bindListeners();
    }
}
