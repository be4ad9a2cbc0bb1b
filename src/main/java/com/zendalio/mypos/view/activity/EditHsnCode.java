/*
 * Edits one HSN code record received in the intent, with its id passed separately as a string and
 * set on the record so that saving it updates that row. The field is filled from the record, and
 * the save button stores a non-empty value.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.HSNCodeMaster;

public class EditHsnCode extends AppCompatActivity {

    //init componets
    private EditText hsnCodeInput;
    private Button saveButton;

    //HSN code being edited
    private HSNCodeMaster hsnCodeMaster;

    private long id;
    private void handleClicks(){
        RxView.clicks(saveButton)
                .subscribe(obj -> {
                    saveHsnCode(); //Save HSN Code
                });
    }

    private void findViews(){

        hsnCodeInput = (EditText) findViewById(R.id.edtHsnCode);
        saveButton = (Button)  findViewById(R.id.btnAddHsnCode);
    }

    private  void saveHsnCode(){
        String hsnString = "Please fill the mandatary fields";


        String hsnCode = hsnCodeInput.getText().toString(); //hsn code
        //check filleds are empty or not
        if (hsnCode.equals("")){
            hsnString = "Please fill the mandatary fields";
        }else{
            hsnCodeMaster.setHsnCode(hsnCodeInput.getText().toString());
            hsnCodeMaster.save();
            hsnString = "Successfully updated the changes";
        }

        // The toast shows in both cases, carrying either the prompt or the success text; nothing
        // is saved when the field is empty.
        Toast.makeText(this, hsnString, Toast.LENGTH_SHORT).show();
    }

    private void setHsnCode(){
        hsnCodeInput.setText(hsnCodeMaster.getHsnCode());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Edit HSN CODE"); //set layout title
        setContentView(R.layout.activity_add_hsn_code);

        findViews(); //call findViews method

        handleClicks(); //handle clicks

        loadIntentData(); //load intent data

        setHsnCode(); //set hsn code
    }

    public void loadIntentData(){
        hsnCodeMaster = getIntent().getParcelableExtra("HsnCode"); //get HSN code

        // A missing or non-numeric "id" extra makes Long.parseLong throw here, inside onCreate.
        id = Long.parseLong(getIntent().getStringExtra("id"));

        hsnCodeMaster.setId(id);
    }
}
