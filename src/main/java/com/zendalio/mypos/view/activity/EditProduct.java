/*
 * Loads an existing product from the launching intent into a form, lets the user change it, and
 * writes it back on the add button. Prices move between two fields: the unit price is
 * tax-exclusive and is what the product stores as its selling price, while the selling-price field
 * shows it with GST and cess added. Editing the selling price or a rate recomputes the unit price.
 * The tax, cess and category spinners first show only the stored value; their edit buttons swap in
 * the full option lists. A cropped image is written to storage by a background task, and its path
 * waits in imagePath until saveData, while class-type prices are edited and saved separately in a
 * generated dialog.
 */
package com.zendalio.mypos.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.squareup.picasso.Picasso;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.HsnCodeAdapter;
import com.zendalio.mypos.helper.HsnCodeLoader;
import com.zendalio.mypos.helper.EmptyHolder;
import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.model.ClassType;
import com.zendalio.mypos.model.ClassTypePrice;
import com.zendalio.mypos.model.HSNCodeMaster;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.util.DateNumberUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every handler reads the views bound in bindViews and the product set in getIntentData, so each
 * assumes onCreate has run first.
 */
public class EditProduct extends AppCompatActivity {

    private static final String TAG = EditProduct.class.getSimpleName();
    private EditText itemCodeEdit;
    private EditText itemDescriptionEdit;
    private EditText unitPriceEdit;
    private EditText wholesalePriceEdit;
    private EditText discountPriceEdit;
    private EditText remarksEdit;
    private Button addProductButton;
    private AutoCompleteTextView hsnCodeInput;
    private HsnCodeAdapter hsnAdapter;
    /**
     * Created with this activity in initHelpers and asked once, in loadProductData, to fill the
     * HSN codes for this edit screen.
     */
    private HsnCodeLoader productPresenter;
    /**
     * Record under edit. populateFields reads it, and saveData copies the form back into it before
     * saving.
     */
    private Product product;
    private EmptyHolder emptyHolder;
    private EditText barcodeEdit;
    private Spinner taxSpinner;
    private Spinner categorySpinner;
    private ImageView itemImageView;
    private ImagePicker imagePicker;
    /**
     * Path of an image cropped and written in this session. Empty means none, and saveData then
     * leaves the product's stored path as it was.
     */
    private String imagePath = "";
    /**
     * Shared by SaveImageTask's callbacks: it is shown before the background write and dismissed
     * after it.
     */
    private ProgressDialog progressDialog;
    private ImageButton taxSpinnerButton;
    private Spinner cessTaxSpinner;
    private ImageButton categorySpinnerButton;
    private int selectedTaxIndex = 1;
    private int selectedCessIndex = 0;
    private Button addClassTypePriceButton;
    /**
     * Row id from the intent's "id" extra, set on product before anything saves it.
     */
    private long id;
    private TextView cessAmountView;
    private EditText sellingPriceEdit;
    private ImageButton cessTaxSpinnerButton;
    private TextView sgstAmountView;
    private TextView cgstAmountView;

    /**
     * onActivityResult and onRequestPermissionsResult forward to this picker, so it must exist
     * before the first pick. It is set to crop every chosen image.
     */
    private void initHelpers() {
        productPresenter = new HsnCodeLoader(this
        );
        emptyHolder = new EmptyHolder();
        imagePicker = new ImagePicker();
        imagePicker.setTitle("Image Picker");
        imagePicker.setCropImage(true);
    }

    /**
     * Both tax spinners and the selling-price field call calculateTaxAmounts. That method writes
     * only the unit price and the amount views, none of which have these listeners, so its output
     * does not fire them again.
     */
    private void bindListeners() {

        RxView.clicks(addProductButton).subscribe(aVoid -> {
            saveData();
        });
        // The three edit buttons replace the single stored value shown in each spinner with the
        // full option list.
        RxView.clicks(taxSpinnerButton).subscribe(aVoid -> {
            initTaxOptions();
        });
        RxView.clicks(cessTaxSpinnerButton).subscribe(aVoid -> {
            initCessTaxOptions();
        });
        RxView.clicks(categorySpinnerButton).subscribe(aVoid -> {
            initCategorySpinner();
        });
        RxView.clicks(itemImageView).subscribe(aVoid -> {
            pickImage();
        });
        RxView.clicks(addClassTypePriceButton).subscribe(aVoid -> {
            showClassTypePriceDialog();
        });
        cessTaxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "onItemSelected: cess tax selected");
                calculateTaxAmounts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        taxSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "onItemSelected: gst tax selected");
                calculateTaxAmounts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each finished edit recomputes the amounts and the unit price, including the edit
        // existingTaxAmounts makes while the screen loads.
        sellingPriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d(TAG, "onTextChanged: value: " + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d(TAG, "afterTextChanged: value: " + editable);
                calculateTaxAmounts();
            }
        });
    }

    /**
     * Fills the spinner with every stored category name in query order. onCreate calls this first,
     * populateFields then narrows the spinner to the product's own category, and the category
     * button brings the full list back.
     */
    private void initCategorySpinner() {
        List<Category> categories = Category.listAll(Category.class);
        String[] categoriesArray = new String[categories.size()];
        // i starts at -1 and is raised before each use, so names land at 0 to n-1. With no
        // categories, the array and the spinner are empty.
        int i = -1;
        for (Category category : categories) {
            Log.d(TAG, "initCategorySpinner: category name: " + category.getCategoryName());
            i++;
            categoriesArray[i] = category.getCategoryName();
        }
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, categoriesArray);

        categorySpinner.setAdapter(categoryAdapter);

    }

    /**
     * Asks the HSN loader for the codes used by this edit screen.
     */
    private void loadProductData() {
        productPresenter.populateEditProductHsnCodes();
    }

    /**
     * The selling price is treated as tax inclusive. GST and cess are taken as percentages of the
     * unit price and removed from it. Example: 118 at 18% gives a GST of 18, shown as 9 SGST and
     * 9 CGST, and a unit price of 100.
     */
    private void calculateTaxAmounts() {
        // A parse error, or a spinner with no selection, is caught and logged here, and the views
        // keep their previous text.
        try {
            String value = sellingPriceEdit.getText().toString();
            // An empty field or a price of 0 leaves every view unchanged, so clearing the field
            // keeps the last computed amounts.
            if (value.equals("")) {
                return;
            } else {
                double sellingPrice = Double.parseDouble(value);
                if (sellingPrice != 0) {
                    double sgstAmount = 0;
                    double cessAmount = 0;
                    String gstTax = taxSpinner.getSelectedItem().toString();
                    String cessTax = cessTaxSpinner.getSelectedItem().toString();
                    double gstTaxPercentage = gstTax.equals("0") ? 0 : Double.parseDouble(gstTax);
                    double cessTaxPercentage = cessTax.equals("0") ? 0 : Double.parseDouble(cessTax);
                    // Cess is deducted together with GST: 130 at 18% GST and 12% cess gives a base
                    // of 100, a GST of 18 and a cess of 12.
                    double basePrice = sellingPrice * 100 / (100 + gstTaxPercentage + cessTaxPercentage);
                    // A "0" rate shows an amount of 0 and adds nothing to the deduction. The
                    // rate arrives as text, such as "18" from the option list or "18.0" from the
                    // stored value, and both parse. A stored "0.0" passes this check and yields an
                    // amount of 0.
                    if (!gstTax.equals("0")) {
                        sgstAmount = basePrice / 100 * gstTaxPercentage;
                    }
                    // No rounding is applied. A selling price of 100 at 18% gives a base of about
                    // 84.75, and each GST half of about 7.63 is shown with every digit of the
                    // double.
                    sgstAmountView.setText("" + (sgstAmount / 2));
                    cgstAmountView.setText("" + (sgstAmount / 2));
                    if (!cessTax.equals("0")) {
                        cessAmount = basePrice / 100 * cessTaxPercentage;
                    }
                    cessAmountView.setText("" + cessAmount);
                    // Taking the amounts away gives back basePrice, up to rounding. The result
                    // goes to the unit price field, which saveData stores as the product's selling
                    // price.
                    double finalCost = sellingPrice - (sgstAmount + cessAmount);
                    unitPriceEdit.setText("" + finalCost);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "calculateTaxAmounts: exception: " + e);
        }
    }

    /**
     * Must run before every other setup step, because they all use these fields.
     */
    private void bindViews() {
        itemCodeEdit = (EditText) findViewById(R.id.edtItemCode);
        itemDescriptionEdit = (EditText) findViewById(R.id.edtItemDescription);
        unitPriceEdit = (EditText) findViewById(R.id.edtUnitPrice);
        wholesalePriceEdit = (EditText) findViewById(R.id.edtWholesalePrice);
        discountPriceEdit = (EditText) findViewById(R.id.edtDiscountPrice);
        remarksEdit = (EditText) findViewById(R.id.edtRemarksPdt);
        addProductButton = (Button) findViewById(R.id.btnAddProduct);
        hsnCodeInput = (AutoCompleteTextView) findViewById(R.id.actHsnCode);
        barcodeEdit = (EditText) findViewById(R.id.edtBarcodePdt);
        taxSpinner = (Spinner) findViewById(R.id.spTaxPercentageAddPdt);
        taxSpinnerButton = (ImageButton) findViewById(R.id.imgBtnSpinnerEditPdt);
        categorySpinner = (Spinner) findViewById(R.id.spCategoryAddPdt);
        categorySpinnerButton = (ImageButton) findViewById(R.id.imgBtnSpinnerCategoryEditPdt);
        itemImageView = (ImageView) findViewById(R.id.imgVItemImgAddProduct);
        addClassTypePriceButton = (Button) findViewById(R.id.btnAddClassTypePrice);
        cessTaxSpinner = (Spinner) findViewById(R.id.spCessTaxPercentageAddPdt);
        cessTaxSpinnerButton = (ImageButton) findViewById(R.id.imgBtnCessTaxSpinnerEditPdt);
        sellingPriceEdit = (EditText) findViewById(R.id.edtSellingPrice);
        sgstAmountView = (TextView) findViewById(R.id.tvSGSTAmtAddPdt);
        cgstAmountView = (TextView) findViewById(R.id.tvCGSTAmtAddPdt);
        cessAmountView = (TextView) findViewById(R.id.tvCessAmtAddPdt);
    }

    /**
     * A description and a unit price are required; without them only the reminder toast shows and
     * nothing is written. Optional numeric fields are copied only when they are non-empty, so a
     * cleared field keeps the product's previous value.
     */
    private void saveData() {
        String message;
        Log.d(TAG, "saveData: id: " + product.getId());
        String description = itemDescriptionEdit.getText().toString();
        if (!description.equals("") && !unitPriceEdit.getText().toString().equals("")) {
            product.setItemCode(itemCodeEdit.getText().toString());
            product.setItemDescription(description);
            product.setHsnCode(hsnCodeInput.getText().toString());
            // The tax-exclusive unit price is kept as the selling price. populateFields puts it
            // back into the unit price field, and existingTaxAmounts adds the tax again for the
            // selling-price field.
            double unitPrice = Double.parseDouble(unitPriceEdit.getText().toString());
            product.setSellingPrice(unitPrice);
            if (!wholesalePriceEdit.getText().toString().equals("")) {
                double wholesalePrice = Double.parseDouble(wholesalePriceEdit.getText().toString());
                product.setWholesalePrice(wholesalePrice);
            }
            if (!discountPriceEdit.getText().toString().equals("")) {
                double discountPrice = Double.parseDouble(discountPriceEdit.getText().toString());
                product.setDiscountPrice(discountPrice);
            }
            // The spinner holds either the stored value, such as "18.0", or an option, such as
            // "18". Both parse to the same double.
            if (!taxSpinner.getSelectedItem().toString().equals("")) {
                double taxSpinValue = Double.parseDouble(taxSpinner.getSelectedItem().toString());
                product.setTaxPercentage(taxSpinValue);
            }
            // The cess parse has its own catch, so a bad cess value is logged and the rest of the
            // save goes ahead.
            try {
                if (!cessTaxSpinner.getSelectedItem().toString().equals("")) {
                    double cessTaxSpinValue = Double.parseDouble(cessTaxSpinner.getSelectedItem().toString());
                    product.setCessTaxPercentage(cessTaxSpinValue);
                }
            } catch (Exception e) {
                Log.d(TAG, "saveData: exception: " + e);
            }

            // A null selection, as with an empty category list, leaves the product's category as
            // it was.
            if (categorySpinner.getSelectedItem() != null && !categorySpinner.getSelectedItem().toString().equals("")) {
                String selectedCategory = categorySpinner.getSelectedItem().toString();
                product.setCategoryName(selectedCategory);
            }
            product.setRemarks(remarksEdit.getText().toString());
            String rawBarcode = barcodeEdit.getText().toString();
            String barcode = "";
            // One trailing newline is dropped, so "123\n" is stored as "123". An empty value, or
            // one without a newline, is stored as typed.
            if (!rawBarcode.isEmpty() && rawBarcode.charAt(rawBarcode.length() - 1) == '\n') {
                rawBarcode = rawBarcode.subSequence(0, rawBarcode.length() - 1).toString();
                barcode = rawBarcode;
            } else {
                barcode = rawBarcode;
            }
            product.setBarcode(barcode);
            // Only an image written during this session replaces the stored path.
            if (!imagePath.equals("")) {
                product.setImagePath(imagePath);
            }
            product.save();
            message = "Successfully updated the values";
        } else {
            message = "Please fill the mandatary fields";
        }
        // The toast shows on both outcomes, saved or missing fields.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the picker's chooser. The crop is fixed to a 16:9 rectangle with a requested output of
     * 960 by 540, and only the cropped result is handled.
     */
    private void pickImage() {
        imagePicker.startChooser(this, new ImagePicker.Callback() {

            @Override
            public void onPermissionDenied(int i, String[] strings, int[] ints) {

            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                builder.setMultiTouchEnabled(false).setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE).
                        setRequestedSize(960, 540).setAspectRatio(16, 9);
            }

            @Override
            public void onPickImage(Uri uri) {
            }

            // The preview updates at once from the URI, then the decoded bitmap is written to
            // storage by SaveImageTask. If decoding fails, the error is logged and imagePath keeps
            // its earlier value.
            @Override
            public void onCropImage(Uri uri) {
                Log.d(TAG, "onCropImage: crop image uri: " + uri);
                itemImageView.setImageURI(uri);
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(EditProduct.this.getContentResolver(), uri);
                    new EditProduct.SaveImageTask().execute(bitmap);
                } catch (Exception e) {
                    Log.d(TAG, "onCropImage: exception: " + e);
                }
            }
        });
    }

    /**
     * Shows only the product's stored rate as the single entry, so 18.0 appears as "18.0". The tax
     * edit button later replaces it with the fixed rate list.
     */
    private void setTaxSpinnerValue() {
        String taxValue = "" + product.getTaxPercentage();
        String[] taxValues = {taxValue};
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, taxValues);
        taxSpinner.setAdapter(categoryAdapter);
    }

    /**
     * Shows the three spinner edit buttons and the class-type price button on this screen.
     */
    private void showEditButtons() {
        taxSpinnerButton.setVisibility(View.VISIBLE);
        cessTaxSpinnerButton.setVisibility(View.VISIBLE);
        categorySpinnerButton.setVisibility(View.VISIBLE);
        addClassTypePriceButton.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one labelled price field per stored class type, pre-fills the fields from this item's
     * saved prices, and saves or updates one price row per field on Save.
     */
    private void showClassTypePriceDialog() {
        Button dialogCancelButton, dialogAddPriceButton;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Back and outside taps do not close it, so only Cancel or a complete Save dismisses the
        // dialog.
        builder.setCancelable(false);
        builder.setMessage("Set Class Type Price !");
        List<ClassType> classTypeList = ClassType.listAll(ClassType.class);
        ScrollView dialogScrollView = new ScrollView(this);
        dialogScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout dialogLinearLayout = new LinearLayout(this);
        dialogLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        List<EditText> priceElementsList = new ArrayList<>();
        for (ClassType classType : classTypeList) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            TextView itemTextView = new TextView(this);
            itemTextView.setLayoutParams(dialogLayoutParams);
            itemTextView.setText(classType.getClassTypeName());
            EditText itemPriceEditText = new EditText(this);
            itemPriceEditText.setLayoutParams(dialogLayoutParams);
            // Allows signed decimals. Text that still fails to parse is saved as 0.0 below.
            itemPriceEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            itemPriceEditText.setHint(classType.getClassTypeName() + " Price");
            // An id that does not parse as an int, such as one beyond int range, stays 0, and
            // fields with id 0 are skipped on save.
            int classTypeId = 0;
            try {
                classTypeId = Integer.parseInt("" + classType.getClassTypeId());
            } catch (NumberFormatException nfe) {
                Log.d(TAG, "addClassTypePriceDialog: exception: " + nfe);
            }
            // the class type id is kept as the view id to match prices later
            itemPriceEditText.setId(classTypeId);
            linearLayout.addView(itemTextView);
            linearLayout.addView(itemPriceEditText);
            dialogLinearLayout.addView(linearLayout);
            priceElementsList.add(itemPriceEditText);
        }
        // Fills each field whose view id matches a stored price for this item: a stored 250.0 for
        // class type 3 appears in the field with id 3. Class types without a stored price stay
        // empty.
        List<ClassTypePrice> classTypePrices = ClassTypePrice.find(ClassTypePrice.class, "item_id = ?",
                ("" + product.getItemID()));
        for (ClassTypePrice classTypePrice : classTypePrices) {
            for (EditText editText : priceElementsList) {
                if (editText.getId() == classTypePrice.getClassTypeId()) {
                    editText.setText("" + classTypePrice.getSellingPrice());
                }
            }
        }
        LinearLayout buttonLayout = new LinearLayout(this);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        dialogCancelButton = new Button(this);
        dialogCancelButton.setLayoutParams(dialogLayoutParams);
        dialogCancelButton.setText("Cancel");
        dialogAddPriceButton = new Button(this);
        dialogAddPriceButton.setLayoutParams(dialogLayoutParams);
        dialogAddPriceButton.setText("Save");
        buttonLayout.addView(dialogCancelButton);
        buttonLayout.addView(dialogAddPriceButton);
        dialogLinearLayout.addView(buttonLayout);
        dialogLinearLayout.setPadding(50, 40, 50, 10);
        dialogScrollView.addView(dialogLinearLayout);
        builder.setView(dialogScrollView);
        final AlertDialog dialog = builder.create();
        RxView.clicks(dialogCancelButton).subscribe(aVoid -> {
            Log.d(TAG, "addClassTypePriceDialog: negative button clicked");
            dialog.dismiss();
        });

        RxView.clicks(dialogAddPriceButton).subscribe(aVoid -> {
            // Every field must be filled. A single empty field shows the reminder toast, keeps the
            // dialog open and saves nothing.
            boolean isDataAvailable = true;
            for (EditText editText : priceElementsList) {
                String value = editText.getText().toString();
                if (value.equals("")) {
                    isDataAvailable = false;
                    break;
                }
            }
            if (isDataAvailable) {
                for (EditText editText : priceElementsList) {
                    long classTypeId = 0;
                    try {
                        classTypeId = Long.parseLong("" + editText.getId());
                    } catch (NumberFormatException nfe) {
                        Log.d(TAG, "addClassTypePriceDialog: exception: " + nfe);
                    }
                    if (classTypeId != 0) {
                        long itemID = product.getItemID();
                        Log.d(TAG, "addClassTypePriceDialog: item id: " + itemID + " class type id: " + classTypeId);
                        ClassTypePrice classTypePrice = null;
                        Double classTypeValue = 0.0;
                        try {
                            classTypeValue = Double.parseDouble(editText.getText().toString());
                        } catch (Exception e) {
                            Log.d(TAG, "addClassTypePriceDialog: exception: " + e);
                        }
                        // Looks up the row for this class type and item. The first match is
                        // updated; with no match, a new row is created.
                        List<ClassTypePrice> existingPrices = ClassTypePrice.find(ClassTypePrice.class, "class_type_id = ? and item_id = ?",
                                ("" + classTypeId), ("" + itemID));
                        if (existingPrices == null || existingPrices.isEmpty()) {
                            Log.d(TAG, "addClassTypePriceDialog: is empty");
                            classTypePrice = new ClassTypePrice();
                            classTypePrice.setItemId(itemID);
                            classTypePrice.setClassTypeId(classTypeId);
                            classTypePrice.setSellingPrice(classTypeValue);
                            // The first save returns the new row id, which is stored on the
                            // record. The save below then writes the row again with that id set.
                            classTypePrice.setClassTypePriceId(classTypePrice.save());
                        } else {
                            classTypePrice = existingPrices.get(0);
                            classTypePrice.setSellingPrice(classTypeValue);
                        }
                        classTypePrice.save();
                        // This toast appears once for each row saved.
                        Toast.makeText(this, "Class Type Prices are saved!", Toast.LENGTH_SHORT).show();
                    }
                }
                dialog.dismiss();
            } else {
                Toast.makeText(this, "Please fill prices!", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Passes results to the image picker so its pick and crop steps can reach onCropImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views come before anything that uses them, helpers before
        // loadProductData, listeners before populateFields so its selling-price write recomputes
        // the unit price, and getIntentData before any use of product. An exception at any step is
        // logged and stops the remaining steps, which leaves the form partly filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);
        try {
            bindViews();
            initHelpers();
            initCategorySpinner();
            bindListeners();
            showEditButtons();
            getIntentData();
            loadProductData();
            populateFields();
        } catch (Exception e) {
            Log.d(TAG, "onCreate: exception: " + e);
        }
    }

    /**
     * Copies the stored fields first, then sets the single-value spinners, and derives the
     * tax-inclusive selling price last, because that write triggers a recalculation that reads the
     * spinners just set.
     */
    private void populateFields() {
        itemCodeEdit.setText(product.getItemCode());
        itemDescriptionEdit.setText(product.getItemDescription());
        // selling price
        unitPriceEdit.setText("" + product.getSellingPrice());
        wholesalePriceEdit.setText("" + product.getWholesalePrice());
        discountPriceEdit.setText("" + product.getDiscountPrice());
        remarksEdit.setText(product.getRemarks());
        hsnCodeInput.setText(product.getHsnCode());
        barcodeEdit.setText(product.getBarcode());
        // The image loads only when the stored path is non-null and the file still exists, scaled
        // to 400 by 300.
        if (product.getImagePath() != null) {
            Log.d(TAG, " customer dialog onBindViewHolder: image path: " + product.getImagePath());
            File imgFile = new File(product.getImagePath());
            if (imgFile.exists()) {
                Log.d(TAG, "onBindViewHolder: image absolute path: " + imgFile.getAbsolutePath());
                Picasso.with(EditProduct.this).load(imgFile).resize(400, 300)
                        .into(itemImageView);
            }
        }
        setTaxSpinnerValue();
        initCessTaxSpinner();
        initCategorySelection();
        existingTaxAmounts();
    }

    /**
     * Works the opposite way from calculateTaxAmounts: the stored selling price is treated as
     * tax-exclusive and the tax is added. A stored 100 at 18% GST and 12% cess gives 9.0 each for
     * SGST and CGST, a cess of 12.0 and a selling price of 130.0. Writing 130.0 fires the field's
     * watcher, which turns it back into a unit price of 100.0.
     */
    private void existingTaxAmounts() {
        try {
            double sgstTaxPercentage = product.getTaxPercentage();
            double cessTaxPercentage = product.getCessTaxPercentage();
            double sellingPrice = product.getSellingPrice();
            double sgstAmount = 0;
            double cessAmount = 0;
            // A zero rate leaves its amount views untouched and adds nothing to the total.
            if (sgstTaxPercentage != 0) {
                sgstAmount = sellingPrice / 100 * sgstTaxPercentage;
                sgstAmountView.setText("" + (sgstAmount / 2));
                cgstAmountView.setText("" + (sgstAmount / 2));
            }
            if (cessTaxPercentage != 0) {
                cessAmount = sellingPrice / 100 * cessTaxPercentage;
                cessAmountView.setText("" + cessAmount);
            }
            double finalCost = sellingPrice + sgstAmount + cessAmount;
            sellingPriceEdit.setText("" + finalCost);
        } catch (Exception e) {
            Log.d(TAG, "existingTaxAmounts: exception: " + e);
        }
    }

    /**
     * Like setTaxSpinnerValue, offers only the stored cess rate, so 12.0 appears as "12.0". Its
     * edit button swaps in the option list.
     */
    private void initCessTaxSpinner() {
        String cessTaxValue = "" + product.getCessTaxPercentage();
        String[] cessTaxOptions = {cessTaxValue};
        ArrayAdapter<String> taxAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, cessTaxOptions);
        cessTaxSpinner.setAdapter(taxAdapter);
    }

    /**
     * Narrows the category spinner to the product's own category.
     */
    private void initCategorySelection() {
        String categoryName = product.getCategoryName();
        String[] categoryItem = new String[1];
        if (categoryName != null) {
            categoryItem[0] = categoryName;
        }
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, categoryItem);

        categorySpinner.setAdapter(categoryAdapter);
    }

    /**
     * Replaces the single stored rate with the fixed GST rates, and the selection moves to the
     * first entry, "0".
     */
    private void initTaxOptions() {
        String[] taxOptions = {"0", "3", "5", "12", "18", "28"};
        ArrayAdapter<String> taxAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, taxOptions);

        taxSpinner.setAdapter(taxAdapter);
    }

    /**
     * Replaces the single stored cess rate with the two fixed options, and the selection moves to
     * "0".
     */
    private void initCessTaxOptions() {
        String[] cessTaxOptions = {"0", "12"};

        ArrayAdapter<String> taxAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, cessTaxOptions);

        cessTaxSpinner.setAdapter(taxAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results so the picker can continue after the user grants access.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The row id arrives as a string extra. If it is missing or not numeric, the parse throws, and
     * onCreate catches that before populateFields runs.
     */
    public void getIntentData() {
        product = getIntent().getParcelableExtra("Product");
        id = Long.parseLong(getIntent().getStringExtra("id"));
        product.setId(id);
        Log.d(TAG, "getIntentData: pdt id: " + product.getId());
    }

    /**
     * Public entry for supplying the HSN list. Suggestions appear after one typed character, and
     * picking one only logs it, because saveData stores whatever text the field holds.
     */
    public void setHsnCodeList(List<HSNCodeMaster> hsnCodeMasters) {
        hsnAdapter = new HsnCodeAdapter(this,
                R.layout.customer_list, hsnCodeMasters);

        hsnCodeInput.setThreshold(1);
        hsnCodeInput.setAdapter(hsnAdapter);
        hsnCodeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                HSNCodeMaster customer = (HSNCodeMaster) adapterView.getAdapter().getItem(i);
                Log.d(TAG, "onItemClick: hsn code: " + customer.getHsnCode());
            }
        });
    }

    /**
     * Writes a cropped bitmap off the UI thread behind a modal progress dialog, then records the
     * resulting path in imagePath.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditProduct.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Bitmap... bitmaps) {
            return saveBitmap(bitmaps);
        }

        @Override
        protected void onPostExecute(String imagePath) {
            applyImagePath(imagePath);
        }

        /**
         * Writes the bitmap as a PNG under Pictures/Pheonix/Images in public external storage,
         * named from the current date. It returns null when the directory cannot be made or when
         * writing fails.
         */
        protected String saveBitmap(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            OutputStream fOutputStream = null;
            String date = DateNumberUtil.getDate();
            // The name is the formatted date, then the raw date string, then ".png".
            String bitmapFileName = DateNumberUtil.formatDateOnly(date) + date + ".png";
            File bitmapDirectory = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Pheonix/Images/");
            boolean isSuccessful = true;
            // mkdirs runs only when the folder is missing. If it fails, null is returned without
            // any write attempt.
            if (!bitmapDirectory.exists()) {
                isSuccessful = bitmapDirectory.mkdirs();
            }
            if (isSuccessful) {
                File file = new File(bitmapDirectory, bitmapFileName);
                String path = file.getAbsolutePath();
                try {
                    fOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 does not affect the output.
                    boolean isWritten = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                    // The stream is closed before the write result is checked, so a failed
                    // compress still closes it.
                    fOutputStream.close();
                    if (!isWritten) {
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return path;
            } else {
                return null;
            }
        }

        /**
         * Runs on the UI thread after the background save. A null path from saveBitmap is stored
         * as an empty path, so the stored image is kept.
         */
        protected void applyImagePath(String imagePath) {
            super.onPostExecute(imagePath);
            // The parameter hides the field, so the field is reached through EditProduct.this.
            EditProduct.this.imagePath = imagePath == null ? "" : imagePath;
            Log.d(TAG, "onPostExecute: iamge path: " + imagePath);
            progressDialog.dismiss();
        }
    }
}
