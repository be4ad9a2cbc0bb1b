/*
 * Shows every stored User as one text row, saves a new User from three text fields, and keeps one
 * boolean preference in step with a checkbox. onCreate binds the views first, then loads the
 * checkbox, wires the listeners and fills the list. addUser refills the list after each save, so
 * the new row shows at once.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.view.RxView;
import com.zendalio.mypos.R;
import com.zendalio.mypos.model.User;
import com.zendalio.mypos.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the users, adds new ones, and holds the "delivery order only" right that Login reads from
 * the pref deliveryOrderOnlyUserRights to open TakeDeliveryOrderTouchActivity.
 */
public class UserManagement extends AppCompatActivity {

    private EditText userNameInput;
    private EditText cardNoInput;
    private EditText counterNameInput;
    private Button addUserButton;
    private ListView userList;
    private CheckBox deliveryOrderOnlyCheck;
    private PrefsStore preferences;

    /**
     * Must run after setContentView, because findViewById looks only in the inflated layout;
     * called earlier, every field would stay null.
     */
    private void bindViews() {
        userNameInput = (EditText) findViewById(R.id.edtUserNameUserMgmt);
        cardNoInput = (EditText) findViewById(R.id.edtCardNoUserMgmt);
        counterNameInput = (EditText) findViewById(R.id.edtCounterNameUserMgmt);
        addUserButton = (Button) findViewById(R.id.btnAddUserMgmt);
        userList = (ListView) findViewById(R.id.lvUsersUserMgmt);
        deliveryOrderOnlyCheck = (CheckBox) findViewById(R.id.chkDeliveryOrderOnlyUserMgmt);
    }

    /**
     * Rebuilds the whole list from the database on each call instead of appending to it. Each row
     * joins the name, card number and counter with two spaces, e.g. "Ravi  1234  C1".
     */
    private void showUsers() {
        List<String> rows = new ArrayList<>();
        for (User user : User.listAll(User.class)) {
            rows.add(user.getUserName() + "  " + user.getUserCardNo() + "  " + user.getCounterName());
        }
        userList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Only the user name is required. As with the other records, the first save gives the row id,
     * which is kept in userID by the second.
     */
    private void addUser() {
        String userName = userNameInput.getText().toString();
        // Only the exact empty string is refused; a name made of spaces passes and is saved.
        if (userName.equals("")) {
            userNameInput.setError("Enter user name");
            return;
        }
        User user = new User();
        user.setUserName(userName);
        user.setUserCardNo(cardNoInput.getText().toString());
        user.setCounterName(counterNameInput.getText().toString());
        user.setUserID(user.save());
        user.save();
        Toast.makeText(this, "Successfully added the user", Toast.LENGTH_SHORT).show();
        // The fields are cleared only after a save, so a refused entry keeps what was typed.
        userNameInput.setText("");
        cardNoInput.setText("");
        counterNameInput.setText("");
        showUsers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("User Management");
        setContentView(R.layout.activity_user_management);
        bindViews();
        preferences = new PrefsStore(this);
        // The stored value is loaded before the listener is attached, so the load does not write
        // back. After that, each tick is saved at once, with no save button.
        deliveryOrderOnlyCheck.setChecked(preferences.getBoolean("deliveryOrderOnlyUserRights"));
        deliveryOrderOnlyCheck.setOnCheckedChangeListener((button, checked) ->
                preferences.saveBoolean("deliveryOrderOnlyUserRights", checked));
        RxView.clicks(addUserButton).subscribe(view -> addUser());
        showUsers();
    }
}
