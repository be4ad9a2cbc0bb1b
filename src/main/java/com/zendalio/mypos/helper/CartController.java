/*
 * Owns the ProductCart that a screen edits. Each constructor records the calling activity in its
 * own field and starts with a new empty cart, and callers read, replace or empty that cart through
 * the accessors. At most one activity field is set per instance; the others stay null.
 */
package com.zendalio.mypos.helper;

import com.zendalio.mypos.model.ProductCart;
import com.zendalio.mypos.view.activity.EditBill;
import com.zendalio.mypos.view.activity.EditBillCredit;
import com.zendalio.mypos.view.activity.EditDeliverOrder;
import com.zendalio.mypos.view.activity.Home;
import com.zendalio.mypos.view.activity.PurchaseBillEdit;
import com.zendalio.mypos.view.activity.PurchaseManagement;

public class CartController {

    private ProductCart cart;
    private EditDeliverOrder editDeliverOrder;
    private EditBill editBill;
    private Home home;
    private EditBillCredit editBillCredit;
    private PurchaseBillEdit purchaseBillEdit;
    private PurchaseManagement purchaseManagement;

    public CartController() {
        this.cart = new ProductCart();
    }

    public CartController(EditDeliverOrder editDeliverOrder) {
        this.editDeliverOrder = editDeliverOrder;
        this.cart = new ProductCart();
    }

    public CartController(EditBill editBill) {
        this.editBill = editBill;
        this.cart = new ProductCart();
    }

    public CartController(Home home) {
        this.home = home;
        this.cart = new ProductCart();
    }

    public CartController(EditBillCredit editBillCredit) {
        this.editBillCredit = editBillCredit;
        this.cart = new ProductCart();
    }

    public CartController(PurchaseBillEdit purchaseBillEdit) {
        this.purchaseBillEdit = purchaseBillEdit;
        this.cart = new ProductCart();
    }

    public CartController(PurchaseManagement purchaseManagement) {
        this.purchaseManagement = purchaseManagement;
        this.cart = new ProductCart();
    }

    /**
     * Replaces the cart reference, so later getCart and clearCart calls act on the cart passed in,
     * and the one made by the constructor is dropped.
     */
    public void setCart(ProductCart cart) {
        this.cart = cart;
    }

    public ProductCart getCart() {
        return cart;
    }

    /**
     * Clears the collection returned by getProducts on the current cart instead of creating a new
     * cart, so the cart reference held elsewhere stays the same.
     */
    public void clearCart() {
        this.cart.getProducts().clear();
    }
}
