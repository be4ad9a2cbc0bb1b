/*
 * Form screen that creates a product. onCreate binds the views, fills the tax and category
 * spinners, starts HSN code loading, and wires the listeners and validation. Typing a selling
 * price or changing a tax spinner splits out the tax and writes the pre-tax amount into the unit
 * price field. That field's text then drives the validation icons and whether the add button is
 * shown. Picking an image crops it, shows it, and writes it to a PNG in the background; the file's
 * path is kept in imagePath. Tapping add builds a Product from the fields, saves it locally twice
 * around assigning a remote id, and sends it to FirestoreController.
 */
package com.zendalio.mypos.view.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.linchaolong.android.imagepicker.ImagePicker;
import com.linchaolong.android.imagepicker.cropper.CropImage;
import com.linchaolong.android.imagepicker.cropper.CropImageView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.adapter.HsnCodeAdapter;
import com.zendalio.mypos.helper.EmptyHolder;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.helper.HsnCodeLoader;
import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.model.HSNCodeMaster;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.util.DateNumberUtil;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Activity to add a new product
 */

public class AddProduct extends AppCompatActivity {

    private Button addProductButton;
    private EditText itemCodeInput;
    private EditText descriptionInput;
    private EditText unitPriceInput;
    private EditText wholesalePriceInput;
    private EditText discountPriceInput;
    private EditText remarksInput;
    private Spinner categorySpinner;
    private EditText barcodeInput;
    private Spinner gstSpinner;
    private Spinner cessSpinner;
    private EditText sellingPriceInput;
    private AutoCompleteTextView hsnCodeInput;
    private ImageView productImageView;
    private TextView cgstAmountView;
    private TextView sgstAmountView;
    private TextView cessAmountView;

    /**
     * Right-side markers set by setupValidation: the check icon marks a field that passes its
     * rule, and the cancel icon marks one that fails.
     */
    private Drawable cancelIcon, checkIcon;


    /**
     * Created with this activity in initHelpers; startPresenter asks it to populate the HSN codes.
     */
    private HsnCodeLoader presenter;
    private HsnCodeAdapter hsnAdapter;
    private EmptyHolder emptyHolder;
    /**
     * Configured in initHelpers to crop. Its chooser and crop flow rely on the results that
     * onActivityResult and onRequestPermissionsResult forward to it.
     */
    private ImagePicker imagePicker;
    private final static String TAG = AddProduct.class.getSimpleName();
    /**
     * Path of the last saved product image. Empty means no image. It becomes null when
     * SaveImageTask fails, so addProduct checks for both before using it; clearForm resets it to
     * empty.
     */
    private String imagePath = "";
    /**
     * Created and shown in SaveImageTask.onPreExecute and dismissed in onImageSaved. Because it
     * cannot be cancelled, the form is blocked while the image is being written.
     */
    private ProgressDialog progressDialog;
    private int defaultSpinnerIndex = 1;
    private int initialSpinnerIndex = 0;
    /**
     * Supplies the remote product id and receives each saved product. It is created in onCreate
     * before any listener can call addProduct.
     */
    private FirestoreController fcmManager;

    /**
     * Valid only when the text parses as a whole number other than zero. Empty text, 0, and a
     * decimal such as 12.5 all leave price at 0, because Integer.parseInt rejects decimals, so all
     * three return false.
     */
    private boolean isValidSellingPrice(CharSequence value) {
        int price = 0;
        try {
            price = Integer.parseInt(value.toString());
        } catch (Exception e) {
            Log.d(TAG, "isValidSellingPrice: exceptions: " + e);
        }
        return value.length() > 0 && price != 0;
    }

    /**
     * Must run before startPresenter and addListeners, which use presenter and imagePicker.
     * Cropping is enabled, so a chosen image goes through cropConfig and then onCropImage.
     */
    private void initHelpers() {
        presenter = new HsnCodeLoader(this);
        emptyHolder = new EmptyHolder();
        imagePicker = new ImagePicker();
        imagePicker.setTitle("Image Picker");
        imagePicker.setCropImage(true);
    }

    @SuppressLint("CheckResult")
    private void addListeners() {
        // The ID comes from the first local save in addProduct. The form is cleared only when the
        // ID is zero or more; a negative ID leaves the entered values in place.
        RxView.clicks(addProductButton).subscribe(view -> {
            long itemID = addProduct();
            Log.d(TAG, "addListeners: item id: " + itemID);
            if (itemID >= 0)
                clearForm();
        });
        RxView.clicks(productImageView).subscribe(view -> {
            pickImage();
        });
        // Only logs the choice; the selected category is read when addProduct runs.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "onItemSelected: catergory: "+categorySpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Both tax spinners recompute on selection. onItemSelected also fires for each spinner's
        // initial selection, and at that point the empty selling price makes calculateTaxAmounts
        // do nothing.
        cessSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "onItemSelected: cess tax selected");
                calculateTaxAmounts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        gstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "onItemSelected: gst tax selected");
                calculateTaxAmounts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Recomputes after every edit, including the empty text set by clearForm. For empty text
        // calculateTaxAmounts returns early, so the tax views keep their last values.
        sellingPriceInput.addTextChangedListener(new TextWatcher() {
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

    private void initFcmManager() {
        fcmManager = new FirestoreController();
    }

    /**
     * Shows the names of every stored Category in list order. Because i starts at -1 and is
     * pre-incremented, names fill indices 0 upward. With no categories the spinner is empty, and
     * addProduct then uses an empty category name.
     */
    private void initCategorySpinner() {
        List<Category> masterCategory = Category.listAll(Category.class);
        String[] masterCategoryName = new String[masterCategory.size()];
        int i = -1;
        for (Category master : masterCategory) {
            Log.d(TAG, "initCategorySpinner: category name: " + master.getCategoryName());
            masterCategoryName[++i] = master.getCategoryName();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, masterCategoryName);
        categorySpinner.setAdapter(adapter);
    }

    /**
     * Needs presenter, so it only works after initHelpers, which onCreate calls just before it.
     */
    private void startPresenter() {
        presenter.populateAddProductHsnCodes();
    }

    /**
     * The selling price is treated as tax inclusive, as in EditProduct: tax is taken as a
     * percentage of the price before tax and then subtracted. For example, a selling price of 118
     * at 18% GST gives 18, shown as 9 SGST and 9 CGST, and a unit price of 100. An empty or zero
     * selling price leaves every view as it was.
     */
    private void calculateTaxAmounts() {
        try {
            String sellingPriceStr = sellingPriceInput.getText().toString();
            if (!sellingPriceStr.equals("")) {
                double sellingPriceVal = Double.parseDouble(sellingPriceStr);
                if (sellingPriceVal != 0) {
                    double gstAmt = 0, cessAmt = 0;
                    String gstStr = gstSpinner.getSelectedItem().toString();
                    // The divisor adds both rates, so GST and cess come out of one shared base.
                    // Example: a selling price of 224 at 12% GST and 12% cess gives a base of
                    // 224*100/124 ≈ 180.65, GST ≈ 21.68, cess ≈ 21.68, and a unit price of ≈
                    // 180.65.
                    double basePrice = sellingPriceVal * 100 / (100 + Double.parseDouble(gstStr) + Double.parseDouble(cessSpinner.getSelectedItem().toString()));
                    if (!gstStr.equals("0")) {
                        double gst = Double.parseDouble(gstStr);
                        gstAmt = gst * (basePrice / 100);
                    }
                    // GST is split evenly into SGST and CGST. The text uses Double's default form,
                    // so 9 shows as 9.0.
                    sgstAmountView.setText(gstAmt / 2 + "");
                    cgstAmountView.setText(gstAmt / 2 + "");
                    String cessStr = cessSpinner.getSelectedItem().toString();
                    if (!cessStr.equals("0")) {
                        double cess = Double.parseDouble(cessStr);
                        cessAmt = cess * (basePrice / 100);
                    }
                    cessAmountView.setText(cessAmt + "");
                    double unitPriceAmt = sellingPriceVal - (gstAmt + cessAmt);
                    // Setting this text fires the unit price stream in setupValidation, which
                    // updates that field's icon and the add button's visibility.
                    unitPriceInput.setText(unitPriceAmt + "");
                }
            }
        } catch (Exception e) {
            // A selling price that is not a number, such as a lone ".", throws before any view is
            // set, so every view stays unchanged.
            Log.d(TAG, "calculateTaxAmounts: exception: " + e);
        }
    }

    /**
     * Reads every field and builds and stores the Product. Returns the ID from the first local
     * save, which addListeners uses to decide whether to clear the form.
     */
    private long addProduct() {
        String itemDescription = descriptionInput.getText().toString();
        String itemCode = itemCodeInput.getText().toString();
        String unitPriceStr = unitPriceInput.getText().toString();
        String wholesalePriceStr = wholesalePriceInput.getText().toString();
        String discountPriceStr = discountPriceInput.getText().toString();
        // Both tax spinners always have a selection, because initTaxSpinners fills them with fixed
        // values.
        String taxPercentageStr = gstSpinner.getSelectedItem().toString();
        String cessPercentageStr = cessSpinner.getSelectedItem().toString();
        String remarks = remarksInput.getText().toString();
        String hsnCodeStr = hsnCodeInput.getText().toString();
        String barcodeStr = barcodeInput.getText().toString();
        String categoryStr = "";
        try {
            // getSelectedItem returns null when the category spinner has no items, so toString
            // throws and the category stays empty.
            categoryStr = categorySpinner.getSelectedItem().toString();
        } catch (Exception e) {
            Log.d(TAG, "addProduct: exception: " + e);
        }

        double unitPrice = 0, wholesalePrice = 0, discountPrice = 0, taxPercentage = 0, cessPercentage = 0;
        // drop the trailing newline a barcode scanner may append
        if (!barcodeStr.isEmpty())
            if (barcodeStr.charAt(barcodeStr.length() - 1) == '\n')
                barcodeStr = barcodeStr.subSequence(0, barcodeStr.length() - 1).toString();
        // One try covers all five parses in order. A bad value keeps the numbers already parsed
        // and leaves itself and every later one at 0. For example, a wholesale price of 1.2.3
        // keeps the unit price but leaves wholesale, discount, GST and cess at 0.
        try {
            if (!unitPriceStr.equals(""))
                unitPrice = Double.parseDouble(unitPriceStr);
            if (!wholesalePriceStr.equals(""))
                wholesalePrice = Double.parseDouble(wholesalePriceStr);
            if (!discountPriceStr.equals(""))
                discountPrice = Double.parseDouble(discountPriceStr);
            if (!taxPercentageStr.equals(""))
                taxPercentage = Double.parseDouble(taxPercentageStr);
            if (!cessPercentageStr.equals(""))
                cessPercentage = Double.parseDouble(cessPercentageStr);
        } catch (Exception e) {
            Log.d(TAG, "addProduct: " + e);
        }
        Product product = new Product();
        product.setItemCode(itemCode);
        product.setItemDescription(itemDescription);
        // The pre-tax unit price computed by calculateTaxAmounts is what is stored through
        // setSellingPrice.
        product.setSellingPrice(unitPrice);
        product.setWholesalePrice(wholesalePrice);
        product.setDiscountPrice(discountPrice);
        product.setRemarks(remarks);
        product.setTaxPercentage(taxPercentage);
        product.setHsnCode(hsnCodeStr);
        product.setBarcode(barcodeStr);
        product.setCategoryName(categoryStr);
        product.setCessTaxPercentage(cessPercentage);
        if (imagePath != null && !imagePath.equals(""))
            product.setImagePath(imagePath);
        // save() returns the new row's ID, which becomes the item ID. The product is saved a
        // second time so the stored record also carries the item ID and the generated remote id
        // before saveProduct receives it.
        long itemID = product.save();
        product.setItemID(itemID);
        String itemFcmID = fcmManager.generateProductId();
        product.setFcmId(itemFcmID);
        product.save();
        fcmManager.saveProduct(product, itemFcmID);
        return itemID;
    }

    /**
     * Runs first in onCreate, because every later init step and listener uses these fields. The
     * two icons loaded here are the validation markers.
     */
    private void initViews() {
        itemCodeInput = (EditText) findViewById(R.id.edtItemCode);
        descriptionInput = (EditText) findViewById(R.id.edtItemDescription);
        unitPriceInput = (EditText) findViewById(R.id.edtUnitPrice);
        wholesalePriceInput = (EditText) findViewById(R.id.edtWholesalePrice);
        discountPriceInput = (EditText) findViewById(R.id.edtDiscountPrice);
        remarksInput = (EditText) findViewById(R.id.edtRemarksPdt);
        addProductButton = (Button) findViewById(R.id.btnAddProduct);
        cancelIcon = getResources().getDrawable(R.drawable.ic_cancel_black_24dp);
        checkIcon = getResources().getDrawable(R.drawable.ic_check_circle_black_24dp);
        hsnCodeInput = (AutoCompleteTextView) findViewById(R.id.actHsnCode);
        barcodeInput = (EditText) findViewById(R.id.edtBarcodePdt);
        gstSpinner = (Spinner) findViewById(R.id.spTaxPercentageAddPdt);
        categorySpinner = (Spinner) findViewById(R.id.spCategoryAddPdt);
        productImageView = (ImageView) findViewById(R.id.imgVItemImgAddProduct);
        cessSpinner = (Spinner) findViewById(R.id.spCessTaxPercentageAddPdt);
        sellingPriceInput = (EditText) findViewById(R.id.edtSellingPrice);
        sgstAmountView = (TextView) findViewById(R.id.tvSGSTAmtAddPdt);
        cgstAmountView = (TextView) findViewById(R.id.tvCGSTAmtAddPdt);
        cessAmountView = (TextView) findViewById(R.id.tvCessAmtAddPdt);
    }

    /**
     * Opens the image chooser. Only onCropImage does anything, since cropping is on; plain picks
     * and permission denials are ignored.
     */
    private void pickImage() {
        imagePicker.startChooser(AddProduct.this, new ImagePicker.Callback() {
            @Override
            public void onPickImage(Uri uri) {

            }

            @Override
            public void cropConfig(CropImage.ActivityBuilder options) {
                // Locks cropping to a 16:9 rectangle with a requested output of 960 by 540.
                options.setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setRequestedSize(960, 540)
                        .setAspectRatio(16, 9);
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onCropImage(Uri uri) {
                Log.d(TAG, "onCropImage: crop image uri: " + uri);
                // The preview appears at once, but the saved file path arrives later through
                // SaveImageTask. If decoding throws, the preview stays while imagePath keeps its
                // previous value.
                productImageView.setImageURI(uri);
                try {
                    Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    new SaveImageTask().execute(bm);
                } catch (Exception e) {
                    Log.d(TAG, "onCropImage: exception: " + e);
                }
            }
        });

    }

    private void initTaxSpinners() {
        // Rates are strings, parsed with Double.parseDouble in calculateTaxAmounts and addProduct.
        // Position 0, "0", is the initial selection and means no tax.
        ArrayAdapter<String> gstAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"0", "3", "5", "12", "18", "28"});
        gstSpinner.setAdapter(gstAdapter);
        ArrayAdapter<String> cessAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"0", "12"});
        cessSpinner.setAdapter(cessAdapter);
    }

    /**
     * Empties the text fields and the image. The three spinners and the tax amount views are left
     * as they were.
     */
    private void clearForm() {
        itemCodeInput.setText("");
        descriptionInput.setText("");
        unitPriceInput.setText("");
        wholesalePriceInput.setText("");
        discountPriceInput.setText("");
        sellingPriceInput.setText("");
        remarksInput.setText("");
        hsnCodeInput.setText("");
        barcodeInput.setText("");
        imagePath = "";
        Drawable drawable = getResources().getDrawable(R.drawable.image_not_found);
        productImageView.setImageDrawable(drawable);
    }

    /**
     * Each RxTextView stream emits the current text when subscribed and again on every change.
     * Icons and button visibility are therefore set as onCreate ends and then follow each edit.
     */
    @SuppressLint("CheckResult")
    private void setupValidation(){
        Observable<CharSequence> itemCodeObservable = RxTextView.textChanges(itemCodeInput);
        itemCodeObservable.map(this::isValidItemCode)
                .subscribe(isValid -> itemCodeInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, isValid ? checkIcon : cancelIcon, null));
        Observable<CharSequence> descriptionObservable = RxTextView.textChanges(descriptionInput);
        descriptionObservable.map(this::isValidItemDescription)
                .subscribe(isValid -> descriptionInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, isValid ? checkIcon : cancelIcon, null));
        // This stream watches unitPriceInput, the field that calculateTaxAmounts fills; its icon
        // follows isValidSellingPrice.
        Observable<CharSequence> sellingPriceObservable = RxTextView.textChanges(unitPriceInput);
        sellingPriceObservable.map(this::isValidSellingPrice)
                .subscribe(isValid -> unitPriceInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, isValid ? checkIcon : cancelIcon, null));
        Observable<CharSequence> discountPriceObservable = RxTextView.textChanges(discountPriceInput);
        discountPriceObservable.map(this::isNonEmpty)
                .subscribe(isValid -> discountPriceInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, isValid ? checkIcon : cancelIcon, null));
        Observable<CharSequence> wholesalePriceObservable = RxTextView.textChanges(wholesalePriceInput);
        wholesalePriceObservable.map(this::isNonEmpty)
                .subscribe(isValid -> wholesalePriceInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, isValid ? checkIcon : cancelIcon, null));
        Observable<CharSequence> remarksObservable = RxTextView.textChanges(remarksInput);
        // Remarks use the same five-character rule as the item code.
        remarksObservable.map(this::isValidItemCode)
                .subscribe(isValid -> remarksInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, isValid ? checkIcon : cancelIcon, null));

        // combineLatest emits once both streams have emitted, then again on each change. The add
        // button shows only when the description has at least five characters and the unit price
        // field is non-empty, so an empty form starts with it hidden.
        Observable.combineLatest(
                descriptionObservable,
                sellingPriceObservable,
                (itemDes,price) -> isValidItemDescription(itemDes) && isNonEmpty(price)
        ).subscribe(isValid -> addProductButton.setVisibility(isValid ? View.VISIBLE : View.GONE));

    }

    /**
     * Passes at five or more characters. Spaces count, so five spaces pass.
     */
    private boolean isValidItemDescription(CharSequence value){
        return value.length() >= 5;
    }

    private boolean isValidItemCode(CharSequence value){
        return value.length() >= 5;
    }


    private boolean isNonEmpty(CharSequence value){
        return value.length() > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the chooser and crop results to imagePicker so it can reach the callbacks set in
        // pickImage.
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate depends on this call order: views first, then the controller, spinners and
        // helpers, then listeners and validation that use all of them.
        setTitle("Add New Product");
        setContentView(R.layout.activity_add_product);
        initViews();
        initFcmManager();
        initTaxSpinners();
        initCategorySpinner();
        initHelpers();
        startPresenter();
        addListeners();
        setupValidation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Replaces the HSN adapter with the given list. A threshold of 1 opens suggestions after one
     * typed character. Clicking a suggestion only logs the chosen code.
     */
    public void showHsnSuggestions(List<HSNCodeMaster> hsnCodeMasters) {
        hsnAdapter = new HsnCodeAdapter(this, R.layout.customer_list, hsnCodeMasters);
        hsnCodeInput.setThreshold(1);
        hsnCodeInput.setAdapter(hsnAdapter);
        hsnCodeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                HSNCodeMaster select = (HSNCodeMaster) adapterView.getAdapter().getItem(position);
                Log.d(TAG, "onItemClick: hsn code: " + select.getHsnCode());
            }
        });

    }

    /**
     * Writes the cropped bitmap off the main thread. onPreExecute shows the blocking dialog,
     * doInBackground saves the file, and onPostExecute passes the path, or null, to onImageSaved.
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Integer, String> {

        @Override
        protected String doInBackground(Bitmap... images) {
            return saveBitmap(images[0]);
        }

        protected String saveBitmap(Bitmap bitmap) {
            String time = DateNumberUtil.getDate();
            String date = DateNumberUtil.formatDateOnly(time);

            // The name joins a formatted date with the value from DateNumberUtil.getDate and adds
            // ".png". The file goes under Pictures/Pheonix/Images in shared storage.
            String fileName = date + time + ".png";

            File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Pheonix/Images/");
            boolean success = true;
            if (!myDir.exists()) {
                // If mkdirs fails, the method returns null without writing anything.
                success = myDir.mkdirs();
            }
            if (success) {

                File file = new File(myDir, fileName);
                // This local variable shadows the activity's imagePath; that field is set only
                // later, in onImageSaved.
                String imagePath = file.getAbsolutePath();
                try {
                    OutputStream fOut = new FileOutputStream(file);
                    // PNG is lossless, so a quality of 100 has no effect. A false result here, or
                    // any exception, makes the method return null.
                    boolean isWritten = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.close();
                    if (isWritten) {
                        return imagePath;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
            return null;
        }

        /**
         * Runs on the main thread through onPostExecute, the same thread on which addProduct reads
         * imagePath. A null result is stored as it is.
         */
        protected void onImageSaved(String imageURL) {
            super.onPostExecute(imageURL);
            imagePath = imageURL;
            Log.d(TAG, "onPostExecute: iamge path: " + imageURL);
            progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(String result) {
            onImageSaved(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AddProduct.this);
            progressDialog.setMessage("Please Wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
