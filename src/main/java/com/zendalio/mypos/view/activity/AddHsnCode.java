package com.zendalio.mypos.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.HSNCodeMaster;

/**
 * Activity to add new HSN CODE
 */
public class AddHsnCode extends AppCompatActivity {

  private static final String TAG = AddHsnCode.class.getSimpleName();

  // controls
  private EditText hsnCodeInput;
  private Button addHsnCodeButton;

  // drawables
  private Drawable cancelIcon;
  private Drawable checkIcon;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Add HSN CODE");
    setContentView(R.layout.activity_add_hsn_code);
    bindViews();
    setListeners();
    setupValidation();
  }

  /**
   * Add HSN Code.
   */
  private void setListeners() {
    RxView.clicks(addHsnCodeButton)
        .subscribe(view -> {
          long id = saveHsnCode();
          // saveHsnCode returns -1 for empty input, so a non-negative id means a row was stored.
          // The input is cleared only in that case.
          if (id >= 0) {
            Log.d(TAG, "addListeners: id: " + id);
            clearInput();
          }
        });
  }


  /**
   * Extract the HSN Code from {@link AddHsnCode#hsnCodeInput}
   * and save it to local DB if it is not empty.
   *
   * @return id of the saved HSN CODE object in the local DB
   * or in the case of empty input {@code -1L}.
   */
  private long saveHsnCode() {
    long id = -1L;
    String hsnCode = hsnCodeInput.getText().toString();
    // Only empty input blocks the save. The two-character rule in setupValidation only changes the
    // icon, so a one-character code is still saved.
    if (!hsnCode.equals("")) {
      HSNCodeMaster hsnCodeMaster = new HSNCodeMaster();
      hsnCodeMaster.setHsnCode(hsnCode);
      id = hsnCodeMaster.save();
    }
    return id;
  }

  private void bindViews() {
    hsnCodeInput = (EditText) findViewById(R.id.edtHsnCode);
    addHsnCodeButton = (Button) findViewById(R.id.btnAddHsnCode);

    // Both icons are loaded once here so setupValidation, which runs after bindViews, can switch
    // between them on every text change.
    cancelIcon = getResources().getDrawable(R.drawable.ic_cancel_black_24dp);
    checkIcon = getResources().getDrawable(R.drawable.ic_check_circle_black_24dp);
  }

  /**
   * Clear HSN Code inside {@link AddHsnCode#hsnCodeInput}
   */
  private void clearInput() {
    hsnCodeInput.setText("");
  }


  /**
   * Set up basic length validation for {@link AddHsnCode#hsnCodeInput}.<br>
   * The result is shown as a check or cancel icon at the end of the input.
   */
  private void setupValidation() {
    // RxBinding's textChanges also emits the current text when subscribed, so the icon is set at
    // once. For the empty field that is the cancel icon.
    RxTextView.textChanges(hsnCodeInput)
        .map(this::isLongEnough)
        .subscribe(b -> hsnCodeInput.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
            b ? checkIcon : cancelIcon, null));
  }

  private boolean isLongEnough(CharSequence cs) {
    // For example, "1" shows the cancel icon and "12" shows the check icon.
    int minimumHsnCodeLength = 2;
    return cs.length() >= minimumHsnCodeLength;
  }
}
