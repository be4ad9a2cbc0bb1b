package com.zendalio.mypos.helper;

import android.util.Log;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;
import com.zendalio.mypos.model.DeliveryOrderDetail;
import com.zendalio.mypos.model.DeliveryOrderHeader;

import java.util.List;

/**
 * Mirrors the Firestore delivery order header and detail collections into the local database. A
 * record is inserted only when its fcm_id is not stored yet. Records already stored are never
 * updated from later events.
 */
public class DeliveryOrderListener {

    private static final String TAG = "DeliveryOrderDataListen";

    private FirestoreController dataSource = new FirestoreController();

    private CollectionReference headerQuery = dataSource.getDeliveryOrderHeaderCollection();
    private CollectionReference detailQuery = dataSource.getDeliveryOrderDetailCollection();



    /*---------------------------------------------------------------------------------*
     * this method listens to changing in data from google firebase fire store
     * if any changes made to the collection
     * then listen headers will be called
    --*----------------------------------------------------------------------------------*/
    public void listenDeliveryHeaders(){
        // The thread only registers the listener and then ends. Each call adds another listener,
        // so every event is then handled once per registered listener.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                headerQuery.addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                        // On a listener error the whole snapshot is dropped and nothing is saved.
                        if (e!=null) return;

                        Log.d(TAG, "onEvent: data: " + queryDocumentSnapshots.getDocuments());

                        // Each event carries the full query result, not just the changes, so every
                        // header is looked up again on every event.
                        List<DeliveryOrderHeader> headers = queryDocumentSnapshots.toObjects(DeliveryOrderHeader.class);

                        saveDeliveryHeaders(headers);
                    }
                });



            }
        };

        Thread thread = new Thread(runnable);
        thread.start();
    }


    public void listenDeliveryDetails(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                detailQuery.addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {

                        if (e!=null) return;

                        Log.d(TAG, "onEvent: delivery order datils: " + queryDocumentSnapshots.getDocuments() );

                        List<DeliveryOrderDetail> details = queryDocumentSnapshots.toObjects(DeliveryOrderDetail.class);

                        saveDeliveryDetails(details);
                    }
                });

            }
        };

        Thread thread = new Thread(runnable);
        thread.start();
    }

    /*---------------------------------------------------------------------------------*
     * here all headers from the fire base are compared with locally saved sqlite data
     * if there is no data present in local sqlite headers list
     * then those headers will be saved
    --*----------------------------------------------------------------------------------*/
    private void  saveDeliveryHeaders(List<DeliveryOrderHeader> headers){

        for(DeliveryOrderHeader header : headers){

            List<DeliveryOrderHeader> dbHeaders = DeliveryOrderHeader.find(DeliveryOrderHeader.class,
                    "fcm_id = ?", header.getFcmId());

            Log.d(TAG, "saveDeliveryHeader: delivery order header: " + dbHeaders );


            // A null lookup and an empty lookup both count as not stored, so either one leads to
            // an insert.
            if (dbHeaders==null || dbHeaders.isEmpty()){
                Log.d(TAG, "saveDeliveryHeader: data is not present");
                // id and billId are the row id on the device that wrote the order; kept, this save
                // (and a later edit or convert) would overwrite the local order with that row id
                header.setId(null);
                header.setBillId(header.save());
                header.save();
            }
            else {
                Log.d(TAG, "saveDeliveryHeader: data present");
            }
        }

    }

    private void saveDeliveryDetails(List<DeliveryOrderDetail> details){

        for(DeliveryOrderDetail detail : details){

            List<DeliveryOrderDetail> dbDetails = DeliveryOrderDetail.find(DeliveryOrderDetail.class,
                    "fcm_id = ?", detail.getFcmId());

            // Unlike headers, a detail is saved only when the lookup returns a non-null empty
            // list. A null result skips the detail.
            if (dbDetails!=null && dbDetails.isEmpty()){
                detail.setId(null);
                detail.save();

                Log.d(TAG, "saveDeliveryDetails: delivery detail saved");
            }
        }

    }
}
