/*
 * Returns every stored delivery route, unfiltered, in the order the listAll query yields them.
 */
package com.zendalio.mypos.helper;

import com.zendalio.mypos.model.DeliveryRoute;

import java.util.List;

public class DeliveryRouteRepository {
    public List<DeliveryRoute> getDeliveryRoutes(){
        return DeliveryRoute.listAll(DeliveryRoute.class);
    }
}
