/*
 * Mirrors the app's local records to Cloud Firestore and restores them. Both constructors run
 * createCompany, which settles the company, department and shop document ids and builds every
 * collection reference under that one shop; the other methods all depend on those references. A
 * caller takes a new id from a generate method, keeps it on its local record and passes it to the
 * matching save method. Each restore reads a whole collection and, on a background task, inserts
 * every object whose fcm_id has no local row, showing a blocking dialog through the shared
 * progressDialog field.
 */
package com.zendalio.mypos.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.zendalio.mypos.model.Category;
import com.zendalio.mypos.model.Company;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.CustomerCreditPayed;
import com.zendalio.mypos.model.DeliveryOrderDetail;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.model.DeliveryRoute;
import com.zendalio.mypos.model.Department;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.model.PurchaseDetail;
import com.zendalio.mypos.model.PurchaseHeader;
import com.zendalio.mypos.model.Shop;

import java.util.List;

public class FirestoreController {

    private FirebaseFirestore firestore;

    /**
     * Used only to build the restore dialogs; the no-argument constructor does not set it.
     */
    private Context context;

    /**
     * Static, so it counts documents across all restore calls and all instances; it appears only
     * in log output.
     */
    private static int count = 0;
    /**
     * Each reference points to a collection under the current shop document and is assigned once
     * by createCompany, which both constructors call before anything else.
     */
    private CollectionReference purchaseDetails;
    private CollectionReference purchaseHeaders;
    private CollectionReference deliveryOrderDetails;
    private CollectionReference deliveryOrderHeaders;
    private CollectionReference deliveryRoutes;
    private CollectionReference customers;
    private CollectionReference products;
    private CollectionReference orderDetails;
    private CollectionReference orderHeaders;
    private CollectionReference customerCreditPayed;
    private CollectionReference categories;
    private CollectionReference companies;
    private CollectionReference departments;
    private CollectionReference shops;



    /**
     * Shared by every restore. Whichever task or method last showed a dialog stores it here, and
     * each dismiss closes whatever the field holds at that moment.
     */
    private ProgressDialog progressDialog;

    public FirestoreController(Context context) {
        this.context=context;
        // The instance must exist before createCompany, which uses it to build every reference.
        firestore = FirebaseFirestore.getInstance();

        createCompany();
    }

    // Makes sure the local company, department and shop records have Firestore ids
    // and builds the collection references under the shop document.
    private void createCompany(){


        // Only row 1 of each table is read or written here, so the controller works with a single
        // local company, department and shop.
        Company company = Company.findById(Company.class,Long.valueOf(1));
        Department department = Department.findById(Department.class,Long.valueOf(1));
        Shop shop = Shop.findById(Shop.class,Long.valueOf(1));
        // These flags are computed before any local record is created below. That way they still
        // show, at the end of the method, whether a remote document needs its first write.
        boolean newCompany = company==null||company.getFcmId()==null;
        boolean newDept = department==null||department.getFcmId()==null;
        boolean newShop = shop==null||shop.getFcmId()==null;



        companies = firestore.collection("companies");
        String comapnyFcmId;

        if (company!=null&&company.getFcmId()!=null) {
            comapnyFcmId = company.getFcmId();

        }else {
            // document() with no path makes a reference with a new random id entirely on the
            // device, with no network call. Nothing exists remotely until set() runs at the end of
            // the method.
            DocumentReference ref = companies.document();
            comapnyFcmId = ref.getId();

            Company comp = new Company();
            comp.setId(1L);
            comp.setFcmId(comapnyFcmId);
            comp.setName("Comapny A");
            comp.save();

        }



        Log.d("FirestoreController", "createCompanyFcm: company fcm id: " + comapnyFcmId);


        // The department path sits under the company document, so deptId only addresses a document
        // inside this company.
        departments = companies.document(comapnyFcmId).collection("departments");

        String deptId;

        if (department!=null&&department.getFcmId()!=null) {
            deptId=department.getFcmId();

        }else {
            DocumentReference ref = departments.document();
            deptId =ref.getId();

            Department dept = new Department();
            dept.setFcmId(deptId);
            dept.setName("Department A");
            dept.setId(1L);
            dept.save();
        }



        shops = departments.document(deptId).collection("shops");

        String shopId;

        if (shop!=null&&shop.getFcmId()!=null) {
            shopId = shop.getFcmId();

        }else if (shop!=null&&shop.getFcmId()==null){

            DocumentReference ref = shops.document();
            shopId = ref.getId();
            shop.setId(1L);
            shop.setFcmId(shopId);
            shop.save();

        }else {
            DocumentReference ref = shops.document();
            shopId = ref.getId();

            Shop sp = new Shop();
            sp.setId(1L);
            sp.setFcmId(shopId);
            sp.setShopName("Shop A");
            sp.save();

        }

        // Every data collection hangs off this one shop document, so a different shopId would
        // point every save, generate and restore at a different set of documents.
        orderHeaders = shops.document(shopId).collection("order_headers");

        orderDetails = shops.document(shopId).collection("order_details");

        customers = shops.document(shopId).collection("customers");

        deliveryRoutes = shops.document(shopId).collection("delivery_routes");

        products = shops.document(shopId).collection("products");

        deliveryOrderHeaders = shops.document(shopId).collection("delivery_order_header");

        deliveryOrderDetails = shops.document(shopId).collection("delivery_order_detail");

        purchaseHeaders = shops.document(shopId).collection("purchase_header");
        purchaseDetails = shops.document(shopId).collection("purchase_detail");

        categories = shops.document(shopId).collection("categories");

        customerCreditPayed = shops.document(shopId).collection("customer_credit_payed");

        // These objects hold only a name. set() without merge replaces the whole document, so each
        // one is written only when its id was just made, leaving existing documents as they are.
        Company fcmComp = new Company();
        fcmComp.setName("Company A");

        Department fcmDept = new Department();
        fcmDept.setName("Department A");

        Shop fcmShop = new Shop();
        fcmShop.setShopName("Shop A");

        Log.d("FirestoreController", "createCompany: fcm ids: "+

                " company fcm: "+comapnyFcmId+" dept fcm id: "+deptId+
                " shop fcm id: "+shopId);

        // These writes are not awaited. Firestore queues them on the device and sends them once it
        // can reach the server.
        if (newCompany) companies.document(comapnyFcmId).set(fcmComp);

        if (newDept) departments.document(deptId).set(fcmDept);

        if (newShop) shops.document(shopId).set(fcmShop);



    }

    public FirestoreController() {
        firestore = FirebaseFirestore.getInstance();
        createCompany();
    }

    /**
     * Writes category as the whole document at fcmId, replacing any fields already there, and
     * returns the same id so the caller can store it. The returned Task is ignored, so a failed
     * write is not reported here; the other save methods follow the same pattern.
     */
    public String saveCategory(Category category,String fcmId) {

        DocumentReference ref=categories.document(fcmId);

        ref.set(category);
        return fcmId;
    }

    /**
     * Saving twice with the same fcmId leaves one document holding the second customer's fields.
     */
    public String saveCustomer(Customer customer,String fcmId) {

        customers.document(fcmId).set(customer);
        return fcmId;
    }

    public String saveCustomerCreditPayed(CustomerCreditPayed creditPayed,String fcmId) {

        customerCreditPayed.document(fcmId).set(creditPayed);
        return fcmId;
    }

    /**
     * Any string valid as a document id is accepted. generateDeliveryOrderDetailId gives a new
     * random id, and reusing an existing one overwrites that document.
     */
    public String saveDeliveryOrderDetail(DeliveryOrderDetail detail,String fcmId) {

        deliveryOrderDetails.document(fcmId).set(detail);


        return fcmId;
    }


    public String saveDeliveryOrderHeader(DeliveryOrderHeader header,String fcmId) {

        deliveryOrderHeaders.document(fcmId).set(header);
        return fcmId;
    }

    public String saveDeliveryRoute(DeliveryRoute route,String fcmId) {

        deliveryRoutes.document(fcmId).set(route);
        return fcmId;
    }


    public String saveOrderDetail(OrderDetail detail,String fcmId) {

        orderDetails.document(fcmId).set(detail);
        return fcmId;
    }


    /**
     * The header is written in full under fcmId, so a header saved again under the same id
     * replaces the earlier fields instead of merging with them.
     */
    public String saveOrderHeader(OrderHeader header,String fcmId) {

        orderHeaders.document(fcmId).set(header);
        return fcmId;
    }

    /**
     * Removes a bill's header or line stored under its id, for a bill that is written again under
     * new ids.
     */
    public void deleteOrderHeader(String fcmId) {
        orderHeaders.document(fcmId).delete();
    }

    /**
     * In Firestore, deleting an id that has no document completes without error; the Task is not
     * observed either way.
     */
    public void deleteOrderDetail(String fcmId) {
        orderDetails.document(fcmId).delete();
    }


    public String saveProduct(Product product,String fcmId) {

        products.document(fcmId).set(product);
        return fcmId;
    }


    public String savePurchaseDetail(PurchaseDetail purchaseDetail,String fcmId) {

        purchaseDetails.document(fcmId).set(purchaseDetail);
        return fcmId;
    }

    public String savePurchaseHeader(PurchaseHeader purchaseHeader,String fcmId) {

        purchaseHeaders.document(fcmId).set(purchaseHeader);
        return fcmId;
    }



    /**
     * Unlike the other saves, the document id comes from the shop itself, so the shop must already
     * carry its fcm id, as createCompany gives to row 1.
     */
    public void saveShop(Shop shop) {

        shops.document(shop.getFcmId()).set(shop);
    }

    /**
     * The query runs asynchronously, and Firestore calls onComplete on the main thread, which is
     * where the restore task is started.
     */
    public void restoreCustomers(){


        customers.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot> (){
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<Customer> customers = task.getResult().toObjects(Customer.class);

                            // doInBackground saves the rows off the main thread. onPreExecute and
                            // onPostExecute run on the main thread, where the dialog has to be
                            // shown and closed.
                            class CustomerRestoreTask extends AsyncTask<List<Customer>,Void,Void>{

                                @Override
                                protected Void doInBackground(List<Customer>... lists) {

                                    for (Customer customer : lists[0]){

                                        Log.d("FirestoreController", "doInBackground: customer fcmid: "+customer.getFcmId());

                                        // Matching on fcm_id rather than the local id makes a
                                        // repeated restore skip customers it has already inserted,
                                        // so a second run adds nothing.
                                        List<Customer> customerList = Product.find(Customer.class,"fcm_id = ?",customer.getFcmId());

                                        if (customerList.size()<=0){
                                            // The first save inserts the row and returns its new
                                            // id. The object then takes that id and copies it into
                                            // customerID, and the second save updates the same
                                            // row; an insert returning 17 leaves a row with id 17
                                            // and customerID 17.
                                            long id = customer.save();
                                            customer.setId(id);
                                            customer.setCustomerID(id);
                                            customer.save();
                                        }

                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid){
                                    super.onPostExecute(aVoid);

                                    // Closes this task's dialog, unless another restore stored a
                                    // newer one in the shared field in the meantime.
                                    progressDialog.dismiss();
                                }

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(context);
                                    progressDialog.setMessage("Restoring Customers, Please Wait...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }
                            }


                            // Starts even when the list is empty; then the dialog is shown and
                            // closed at once.
                            new CustomerRestoreTask().execute(customers);

                        } else {
                            // A failed query only logs, and no dialog has been shown yet that
                            // would need closing.
                            Log.d("FirestoreController", "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    /**
     * Same flow as restoreCustomers, but for the categories collection.
     */
    public void restoreCategories(){


        categories.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot> (){
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<Category> categories = task.getResult().toObjects(Category.class);


                            class CategoryRestoreTask extends AsyncTask<List<Category>,Void,Void> {

                                @Override
                                protected Void doInBackground(List<Category>... lists) {

                                    for (Category category : lists[0]){

                                        Log.d("FirestoreController", "doInBackground: category fcmid: "+category.getFcmId());

                                        List<Category> categoryList = Product.find(Category.class,"fcm_id = ?",category.getFcmId());

                                        if (categoryList.size()<=0){
                                            // Insert first to learn the row id, then copy it into
                                            // categoryId and save again so the same row is
                                            // updated.
                                            long id = category.save();
                                            category.setId(id);
                                            category.setCategoryId(id);
                                            category.save();
                                        }

                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid){
                                    super.onPostExecute(aVoid);

                                    progressDialog.dismiss();
                                }

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(context);
                                    progressDialog.setMessage("Restoring Category, Please Wait...");
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }
                            }

                            new CategoryRestoreTask().execute(categories);
                        } else {
                            Log.d("FirestoreController", "Error getting documents: ", task.getException());
                        }
                    }
                });
    }


    /**
     * Gives callers the raw collection so they can run their own queries or listeners on delivery
     * order headers.
     */
    public CollectionReference getDeliveryOrderHeaderCollection() {
        return deliveryOrderHeaders;
    }

    public CollectionReference getDeliveryOrderDetailCollection() {
        return deliveryOrderDetails;
    }



    /**
     * Returns a new random id from a reference built on the device, without writing anything. The
     * document appears only when the matching save method is called with that id. Every generate
     * method below works the same way for its own collection.
     */
    public String generateOrderHeaderId() {
        DocumentReference ref = orderHeaders.document();
        return ref.getId();
    }
    public String generateCustomerCreditPayedId() {
        DocumentReference ref = customerCreditPayed.document();
        return ref.getId();
    }

    public String generateOrderDetailId() {
        DocumentReference ref = orderDetails.document();
        return ref.getId();
    }

    public String generateCategoryId() {
        DocumentReference ref = categories.document();
        return ref.getId();
    }

    public String generateProductId() {
        DocumentReference ref = products.document();
        return ref.getId();
    }



    /**
     * Each call yields a different id, so an id generated but never saved costs nothing and leaves
     * no document.
     */
    public String generateCustomerId() {
        DocumentReference ref = customers.document();
        return ref.getId();
    }



    public String generateDeliveryRouteId() {
        DocumentReference ref = deliveryRoutes.document();
        return ref.getId();
    }

    public String generateDeliveryOrderHeaderId() {
        DocumentReference ref = deliveryOrderHeaders.document();
        return ref.getId();
    }


    /**
     * Ids are random per collection, so a delivery order detail id should be paired with
     * saveDeliveryOrderDetail for the document to land where getDeliveryOrderDetailCollection
     * looks.
     */
    public String generateDeliveryOrderDetailId() {
        DocumentReference ref = deliveryOrderDetails.document();
        return ref.getId();
    }


    public String generatePurchaseHeaderId() {
        DocumentReference ref = purchaseHeaders.document();
        return ref.getId();
    }


    public String generatePurchaseDetailId() {
        DocumentReference ref = purchaseDetails.document();
        return ref.getId();
    }


    /**
     * The task is created inside the per-document loop. It runs once, on the first document, with
     * the full list. The fcm_id check keeps a repeated restore from inserting rows already
     * saved. An empty result starts no task and shows no dialog.
     */
    public void restoreOrderHeaders(){

        orderHeaders.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot> (){
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.d("FirestoreController", "delivery route id: " + document.getId() + " => " + document.getData());
                                // Incremented only once per call here, because the loop stops
                                // after the first document.
                                Log.d("FirestoreController", "onComplete: count: "+ ++count);

                                // The whole result is converted on this single pass; the loop
                                // serves only to skip empty results.
                                List<OrderHeader> orderHeaders = task.getResult().toObjects(OrderHeader.class);

                                class OrderHeaderRestoreTask extends AsyncTask<List<OrderHeader>,Void,Void> {

                                    @Override
                                    protected Void doInBackground(List<OrderHeader>... lists) {

                                        for (OrderHeader orderHeader : lists[0]){
                                            Log.d("FirestoreController", "doInBackground: order header fcm id:  "+orderHeader.getFcmId());

                                            List<OrderHeader> headerList = OrderHeader.find(OrderHeader.class,"fcm_id = ?",orderHeader.getFcmId());

                                            if (headerList.size()<=0){

                                                // The second save writes the row again under the id
                                                // it was just given. Unlike the other restores, no
                                                // separate id field is copied here.
                                                long id = orderHeader.save();
                                                orderHeader.setId(id);
                                                orderHeader.save();
                                            }
                                        }

                                        return null;
                                    }


                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        progressDialog = new ProgressDialog(context);
                                        progressDialog.setMessage("Restoring Order Headers, Please Wait...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    }


                                    @Override
                                    protected void onPostExecute(Void aVoid){

                                        super.onPostExecute(aVoid);
                                        progressDialog.dismiss();
                                    }
                                }

                                new OrderHeaderRestoreTask().execute(orderHeaders);
                                // Exactly one task is started, so the list is restored once
                                // however many documents came back.
                                break;

                            }

                        } else {
                            Log.d("FirestoreController", "error getting documents: ", task.getException());
                        }
                    }
                });
    }

    /**
     * Unlike the other restores, this one shows its dialog before the query. It is closed in the
     * failure branch, on an empty result, or inside the loop on the first document.
     */
    public void restoreOrderDetails(){

        // The dialog is built and shown on the calling thread, which must be the main thread for
        // the dialog to appear.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Restoring Order Details, Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        orderDetails.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot> (){
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Without this check, an empty result would never reach the dismiss
                            // inside the loop and the dialog would stay on screen.
                            if (task.getResult().getDocuments().isEmpty()) {
                                progressDialog.dismiss();
                            }
                            // This loop has no break, so one task starts for each document and
                            // each task gets the whole list. AsyncTask.execute runs tasks one
                            // after another on its default serial executor, so the fcm_id check
                            // keeps every task after the first from inserting again; 3 documents
                            // start 3 tasks but insert at most 3 rows.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.d("FirestoreController", "delivery route id: " + document.getId() + " => " + document.getData());
                                Log.d("FirestoreController", "onComplete: count: "+ ++count);

                                List<OrderDetail> orderDetails = task.getResult().toObjects(OrderDetail.class);

                                // Closes whichever dialog the shared field holds at this point;
                                // the next task's onPreExecute then stores its own dialog there.
                                progressDialog.dismiss();

                                class OrderDetailRestoreTask extends AsyncTask<List<OrderDetail>,Void,Void> {

                                    @Override
                                    protected Void doInBackground(List<OrderDetail>... lists) {

                                        for (OrderDetail orderDetail : lists[0]) {
                                            Log.d("FirestoreController", "doInBackground: order detail fcm: " + orderDetail.getFcmId());

                                                // The lookup runs for each task in turn, so by the
                                                // time later tasks run, the rows the first task
                                                // inserted are already found here.
                                                List<OrderDetail> detailList = OrderDetail.find(OrderDetail.class,"fcm_id = ?",orderDetail.getFcmId());

                                                if (detailList.size()<=0){
                                                    Log.d("FirestoreController", "doInBackground: bill no: "+orderDetail.getBillNo());

                                                    long id = orderDetail.save();
                                                    orderDetail.setId(id);
                                                    orderDetail.save();
                                                }



                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void aVoid){
                                        super.onPostExecute(aVoid);

                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();

                                        progressDialog = new ProgressDialog(context);
                                        progressDialog.setMessage("Restoring Order Details, Please Wait...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    }
                                }
                                new OrderDetailRestoreTask().execute(orderDetails);
                            }

                        } else {
                            Log.d("FirestoreController", "error getting documents: ", task.getException());
                            // Closes the dialog shown before the query, since no task will start
                            // to close it.
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Same single-task pattern as restoreOrderHeaders, but for products; each new row id is also
     * copied into itemID.
     */
    public void restoreProducts(){

        products.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot> (){
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.d("FirestoreController", "delivery route id: " + document.getId() + " => " + document.getData());
                                Log.d("FirestoreController", "onComplete: count: "+ ++count);

                                List<Product> products = task.getResult().toObjects(Product.class);



                                class ProductRestoreTask extends AsyncTask<List<Product>,Void,Void> {

                                    @Override
                                    protected Void doInBackground(List<Product>... lists) {

                                        for (Product product : lists[0]){
                                            Log.d("FirestoreController", "doInBackground: fcm id: "+product.getFcmId()+" item name: "+product.getItemDescription());

                                            // Matching on fcm_id means a product already restored,
                                            // or created locally with the same id, is left
                                            // untouched instead of duplicated.
                                            List<Product> itemList = Product.find(Product.class,"fcm_id = ?",product.getFcmId());

                                            if (itemList.size()<=0){

                                                // Insert and then update: for a row that gets id 42,
                                                // itemID also becomes 42 after the second save.
                                                long id = product.save();
                                                product.setId(id);
                                                product.setItemID(id);
                                                product.save();
                                            }

                                        }
                                        return null;
                                    }


                                    @Override
                                    protected void onPostExecute(Void aVoid){
                                        super.onPostExecute(aVoid);
                                        progressDialog.dismiss();
                                    }

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        progressDialog = new ProgressDialog(context);
                                        progressDialog.setMessage("Restoring Products, Please Wait...");
                                        progressDialog.setCancelable(false);
                                        progressDialog.show();
                                    }
                                }
                                new ProductRestoreTask().execute(products);
                                // Stops after one task so the product list is restored only once.
                                break;
                            }

                        } else {
                            Log.d("FirestoreController", "error getting documents: ", task.getException());
                        }
                    }
                });
    }


    /**
     * Same single-task pattern for delivery routes; each new row id is also copied into
     * deliveryRouteId.
     */
    public void restoreDeliveryRoutes(){

        deliveryRoutes.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot> (){
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : task.getResult()) {

                            Log.d("FirestoreController", "delivery route id: " + document.getId() + " => " + document.getData());
                        Log.d("FirestoreController", "onComplete: count: "+ ++count);

                            List<DeliveryRoute> routes = task.getResult().toObjects(DeliveryRoute.class);

                        class DeliveryRouteRestoreTask extends AsyncTask<List<DeliveryRoute>,Void,Void> {

                            @Override
                            protected Void doInBackground(List<DeliveryRoute>... lists) {

                                for (DeliveryRoute route : lists[0]) {
                                    Log.d("FirestoreController", "doInBackground: route name: " + route.getRouteName());

                                    // Skips any route whose fcm_id already has a local row, so
                                    // repeating the restore adds no duplicates.
                                    List<DeliveryRoute> routeList = DeliveryRoute.find(DeliveryRoute.class,"fcm_id = ?",route.getFcmId());

                                    if (routeList.size()<=0){

                                        long id = route.save();
                                        route.setId(id);
                                        route.setDeliveryRouteId(id);
                                        route.save();
                                    }

                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid){
                                super.onPostExecute(aVoid);
                                progressDialog.dismiss();
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog = new ProgressDialog(context);
                                progressDialog.setMessage("Restoring Delivery Routes, Please Wait...");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                            }
                        }

                        new DeliveryRouteRestoreTask().execute(routes);
                        // Ends the loop after the first document, so only one restore task runs
                        // per call.
                        break;

                    }

                } else {
                    Log.d("FirestoreController", "error getting documents: ", task.getException());
                }
            }
        });
    }
}
