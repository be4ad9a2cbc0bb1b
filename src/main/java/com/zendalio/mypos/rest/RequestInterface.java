/*
 * Declares three Retrofit GET calls, each sending the given id as the query parameter id and
 * emitting the parsed list through an RxJava Observable.
 */
package com.zendalio.mypos.rest;

import io.reactivex.Observable;

import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.User;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RequestInterface {

    @GET("card/")
    Observable<List<User>> getUser(@Query("id") int id);

    @GET("item")
    Observable<List<Product>> getProducts(@Query("id") int id);

    @GET("customer/")
    Observable<List<Customer>> getCutomers(@Query("id") int id);
}
