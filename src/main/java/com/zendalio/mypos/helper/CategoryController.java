/*
 * Reads every stored Category and passes the whole list, unfiltered, to the CategoryList screen
 * that built this controller.
 */
package com.zendalio.mypos.helper;

import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.rest.ApiClient;
import com.zendalio.mypos.rest.RequestInterface;
import com.zendalio.mypos.view.activity.CategoryList;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class CategoryController {

    private RequestInterface apiService;
    private CompositeDisposable compositeDisposable;

    private CategoryList categoryListView;


    public CategoryController(CategoryList view) {
        this.categoryListView = view;
        initApi();
    }


    /**
     * Runs once from the constructor: it gets the REST interface from ApiClient and gives this
     * controller its own CompositeDisposable.
     */
    private void initApi() {
        apiService =
                ApiClient.getRequestInterface();

        compositeDisposable = new CompositeDisposable();
    }

    /**
     * listAll returns the list directly, so the query runs on the calling thread before the view
     * is updated.
     */
    public void loadCategories(){
        List<Category> categoryList = Category.listAll(Category.class);
        categoryListView.showCategories(categoryList);

    }
}
