/*
 * Loads every stored User and sends the full list to the Home or PurchaseManagement screen that
 * built the controller. Each constructor sets one view, so loadHomeUsers needs the Home
 * constructor and loadPurchaseUsers needs the PurchaseManagement one. A mismatched pairing reaches
 * a null view and throws NullPointerException.
 */
package com.zendalio.mypos.helper;

import com.zendalio.mypos.model.User;
import com.zendalio.mypos.rest.ApiClient;
import com.zendalio.mypos.rest.RequestInterface;
import com.zendalio.mypos.view.activity.Home;
import com.zendalio.mypos.view.activity.PurchaseManagement;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class UserController {

    private Home homeView;
    private PurchaseManagement purchaseView;
    private RequestInterface apiService;
    private CompositeDisposable compositeDisposable;

    public UserController(Home homeView) {
        this.homeView = homeView;
        initApi();
    }

    public UserController(PurchaseManagement purchaseView) {
        this.purchaseView = purchaseView;
        initApi();
    }

    /**
     * Runs from both constructors, so every instance gets a REST interface and its own
     * CompositeDisposable.
     */
    private void initApi() {
        apiService =
                ApiClient.getRequestInterface();
        compositeDisposable = new CompositeDisposable();
    }


    public void loadHomeUsers(){
        List<User> userList;
        userList = User.listAll(User.class);
        homeView.showUsers(userList);
    }


    public void loadPurchaseUsers(){
        List<User> userList;
        userList = User.listAll(User.class);
        purchaseView.showUsers(userList);
    }

}
