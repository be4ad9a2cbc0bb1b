/*
 * Holds one list per record type of the shop data (categories, customers, orders, purchases,
 * deliveries, stock and more), plus an identifier string, a name and a User. The whole set travels
 * as one object. Callers fill it in one of two ways. The singular set methods append items to the
 * lists that the no-argument constructor creates. The plural setters and the full constructor swap
 * whole lists in. Getters hand out the stored lists themselves, so anyone holding one of those
 * lists shares it with this object.
 */
package com.zendalio.mypos.model;

import java.util.ArrayList;
import java.util.List;

public class ShopFcm {
    /**
     * Each of the 23 list fields below holds one record type. None is final, so its plural setter
     * can replace any of them at any time.
     */
    private List<Category> categoriesy;
    private List<ClassTypePrice> classTypePrices;
    private List<ClassType> classTypes;
    private List<Customer> customers;
    private List<CustomerCreditPayed> customerCreditPayeds;
    private List<DeliveryOrderDetail> deliveryOrderDetails;
    private List<DeliveryOrderHeader> deliveryOrderHeaders;
    private List<DeliveryRoute> deliveryRoutes;
    /**
     * fcmId and name are single strings with no append form; the no-argument constructor leaves
     * both null.
     */
    private String fcmId;
    private List<HeaderLastBillNo> headerLastBillNos;
    private List<HSNCodeMaster> hsnCodeMasters;
    private String name;
    private List<OrderDetail> orderDetails;
    private List<OrderHeader> orderHeaders;
    private List<PackingTypeCapacity> packingTypeCapacities;
    private List<PackingType> packingTypes;
    private List<Prefix> prefixes;
    private List<Product> products;
    private List<PurchaseDetail> purchaseDetails;
    private List<PurchaseHeader> purchaseHeaders;
    private List<ShopStock> shopStocks;
    private List<Shop> shops;
    private List<StockRecovery> stockRecoveries;
    private List<StockVerificationDetail> stockVerificationDetails;
    private List<StockVerificationHeader> stockVerificationHeaders;
    /**
     * user is the only non-list record and stays null unless passed to the full constructor or to
     * setUser.
     */
    private User user;


    /**
     * Creates an empty ArrayList for every list field, which lets the append-style setters run on
     * a fresh object. fcmId, name and user are not set here and stay null.
     */
    public ShopFcm() {
        this.categoriesy = new ArrayList<>();
        this.classTypes = new ArrayList<>();
        this.classTypePrices = new ArrayList<>();
        this.customers = new ArrayList<>();
        this.customerCreditPayeds = new ArrayList<>();
        this.deliveryOrderDetails = new ArrayList<>();
        this.deliveryOrderHeaders = new ArrayList<>();
        this.deliveryRoutes = new ArrayList<>();
        this.headerLastBillNos = new ArrayList<>();
        this.hsnCodeMasters = new ArrayList<>();
        this.orderDetails = new ArrayList<>();
        this.orderHeaders = new ArrayList<>();
        this.packingTypes = new ArrayList<>();
        this.packingTypeCapacities = new ArrayList<>();
        this.prefixes = new ArrayList<>();
        this.products = new ArrayList<>();
        this.purchaseDetails = new ArrayList<>();
        this.purchaseHeaders = new ArrayList<>();
        this.shops = new ArrayList<>();
        this.shopStocks = new ArrayList<>();
        this.stockRecoveries = new ArrayList<>();
        this.stockVerificationDetails = new ArrayList<>();
        this.stockVerificationHeaders = new ArrayList<>();
    }

    /**
     * Stores each argument by reference, with no copy and no null check. A null list makes the
     * matching append setter throw NullPointerException on first use, and an unmodifiable list
     * makes it throw UnsupportedOperationException. fcmId and name are both String and come first,
     * so swapping them still compiles. Parameter order differs from field order, for example
     * classTypes before classTypePrices.
     */
    public ShopFcm(String fcmId, String name,List<Category> categoriesy, List<ClassType> classTypes, List<ClassTypePrice> classTypePrices,
                   List<Customer> customers, List<CustomerCreditPayed> customerCreditPayeds,
                   List<DeliveryOrderDetail> deliveryOrderDetails, List<DeliveryOrderHeader> deliveryOrderHeaders,
                   List<DeliveryRoute> deliveryRoutes, List<HeaderLastBillNo> headerLastBillNos,
                   List<HSNCodeMaster> hsnCodeMasters, List<OrderDetail> orderDetails, List<OrderHeader> orderHeaders,
                   List<PackingType> packingTypes, List<PackingTypeCapacity> packingTypeCapacities,
                   List<Prefix> prefixes, List<Product> products, List<PurchaseDetail> purchaseDetails,
                   List<PurchaseHeader> purchaseHeaders, List<Shop> shops, List<ShopStock> shopStocks,
                   List<StockRecovery> stockRecoveries, List<StockVerificationDetail> stockVerificationDetails,
                   List<StockVerificationHeader> stockVerificationHeaders, User user) {
        this.fcmId = fcmId;
        this.name = name;
        this.categoriesy = categoriesy;
        this.classTypes = classTypes;
        this.classTypePrices = classTypePrices;
        this.customers = customers;
        this.customerCreditPayeds = customerCreditPayeds;
        this.deliveryOrderDetails = deliveryOrderDetails;
        this.deliveryOrderHeaders = deliveryOrderHeaders;
        this.deliveryRoutes = deliveryRoutes;
        this.headerLastBillNos = headerLastBillNos;
        this.hsnCodeMasters = hsnCodeMasters;
        this.orderDetails = orderDetails;
        this.orderHeaders = orderHeaders;
        this.packingTypes = packingTypes;
        this.packingTypeCapacities = packingTypeCapacities;
        this.prefixes = prefixes;
        this.products = products;
        this.purchaseDetails = purchaseDetails;
        this.purchaseHeaders = purchaseHeaders;
        this.shops = shops;
        this.shopStocks = shopStocks;
        this.stockRecoveries = stockRecoveries;
        this.stockVerificationDetails = stockVerificationDetails;
        this.stockVerificationHeaders = stockVerificationHeaders;
        this.user = user;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the result changes this object. The
     * same holds for every list getter below.
     */
    public List<Category> getCategoriesy() {
        return categoriesy;
    }

    public List<ClassTypePrice> getClassTypePrices() {
        return classTypePrices;
    }

    public List<ClassType> getClassTypes() {
        return classTypes;
    }

    public List<CustomerCreditPayed> getCustomerCreditPayeds() {
        return customerCreditPayeds;
    }

    public List<Customer> getCustomers() {
        return customers;
    }

    public List<DeliveryOrderDetail> getDeliveryOrderDetails() {
        return deliveryOrderDetails;
    }

    public List<DeliveryOrderHeader> getDeliveryOrderHeaders() {
        return deliveryOrderHeaders;
    }

    public List<DeliveryRoute> getDeliveryRoutes() {
        return deliveryRoutes;
    }

    public String getFcmId() {
        return this.fcmId;
    }

    public List<HeaderLastBillNo> getHeaderLastBillNos() {
        return headerLastBillNos;
    }

    public List<HSNCodeMaster> getHsnCodeMasters() {
        return hsnCodeMasters;
    }

    public String getName() {
        return this.name;
    }


    public List<OrderDetail> getOrderDetails() {
        return orderDetails;
    }

    public List<OrderHeader> getOrderHeaders() {
        return orderHeaders;
    }

    public List<PackingTypeCapacity> getPackingTypeCapacities() {
        return packingTypeCapacities;
    }

    public List<PackingType> getPackingTypes() {
        return packingTypes;
    }

    public List<Prefix> getPrefixes() {
        return prefixes;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<PurchaseDetail> getPurchaseDetails() {
        return purchaseDetails;
    }

    public List<PurchaseHeader> getPurchaseHeaders() {
        return purchaseHeaders;
    }

    public List<ShopStock> getShopStocks() {
        return shopStocks;
    }

    public List<Shop> getShops() {
        return shops;
    }

    public List<StockRecovery> getStockRecoveries() {
        return stockRecoveries;
    }

    public List<StockVerificationDetail> getStockVerificationDetails() {
        return stockVerificationDetails;
    }

    public List<StockVerificationHeader> getStockVerificationHeaders() {
        return stockVerificationHeaders;
    }

    public User getUser() {
        return this.user;
    }

    /**
     * Replaces the list reference outright. Items added earlier through setCategory stay in the
     * old list and are no longer reachable from this object.
     */
    public void setCategoriesy(List<Category> categoriesy) {
        this.categoriesy = categoriesy;
    }
    /**
     * Despite the set prefix, this appends one item to the current list and replaces nothing.
     * ArrayList keeps duplicates, so two calls with the same Category store it twice.
     */
    public void setCategory(Category category){
        this.categoriesy.add(category);
    }

    /**
     * Appends to classTypes. If setClassTypes ran earlier, the item lands in that caller-supplied
     * list, and the caller sees it too.
     */
    public void setClassType(ClassType classType){
        this.classTypes.add(classType);
    }

    public void setClassTypePrice(ClassTypePrice classTypePrice){
        this.classTypePrices.add(classTypePrice);
    }

    /**
     * Whichever list is passed here becomes the target of later setClassTypePrice appends.
     */
    public void setClassTypePrices(List<ClassTypePrice> classTypePrices) {
        this.classTypePrices = classTypePrices;
    }
    public void setClassTypes(List<ClassType> classTypes) {
        this.classTypes = classTypes;
    }

    /**
     * Appends one Customer; list order follows call order.
     */
    public void setCustomer(Customer customers){
        this.customers.add(customers);
    }
    public void setCustomerCreditPayed(CustomerCreditPayed customerCreditPayed){
        this.customerCreditPayeds.add(customerCreditPayed);
    }
    public void setCustomerCreditPayeds(List<CustomerCreditPayed> customerCreditPayeds) {
        this.customerCreditPayeds = customerCreditPayeds;
    }
    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
    }

    /**
     * Appends one delivery detail line. Header and detail lists are kept apart here, and nothing
     * matches a detail to its DeliveryOrderHeader.
     */
    public void setDeliveryOrderDetail(DeliveryOrderDetail ddeliveryOrderDetail){
        this.deliveryOrderDetails.add(ddeliveryOrderDetail);
    }
    public void setDeliveryOrderDetails(List<DeliveryOrderDetail> deliveryOrderDetails) {
        this.deliveryOrderDetails = deliveryOrderDetails;
    }

    public void setDeliveryOrderHeader(DeliveryOrderHeader deliveryOrderHeader){
        this.deliveryOrderHeaders.add(deliveryOrderHeader);
    }
    public void setDeliveryOrderHeaders(List<DeliveryOrderHeader> deliveryOrderHeaders) {
        this.deliveryOrderHeaders = deliveryOrderHeaders;
    }

    public void setDeliveryRoute(DeliveryRoute deliveryRoute){
        this.deliveryRoutes.add(deliveryRoute);
    }
    public void setDeliveryRoutes(List<DeliveryRoute> deliveryRoutes) {
        this.deliveryRoutes = deliveryRoutes;
    }

    /**
     * Plain replace of the identifier string; null is stored as given.
     */
    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    /**
     * Appends to hsnCodeMasters. Its replace-style counterpart is setHsnCodeMasters, with
     * different capitalisation.
     */
    public void setHSNCodeMaster(HSNCodeMaster hSNCodeMaster){
        this.hsnCodeMasters.add(hSNCodeMaster);
    }
    public void setHeaderLastBillNo(HeaderLastBillNo headerLastBillNo){
        this.headerLastBillNos.add(headerLastBillNo);
    }
    public void setHeaderLastBillNos(List<HeaderLastBillNo> headerLastBillNos) {
        this.headerLastBillNos = headerLastBillNos;
    }
    public void setHsnCodeMasters(List<HSNCodeMaster> hsnCodeMasters) {
        this.hsnCodeMasters = hsnCodeMasters;
    }
    public void setName(String name) {
        this.name = name;
    }


    /**
     * Appends to orderDetails. As with deliveries, purchases and stock verification, headers and
     * details are stored in separate lists with no cross-checking.
     */
    public void setOrderDetail(OrderDetail orderDetail){
        this.orderDetails.add(orderDetail);
    }
    public void setOrderDetails(List<OrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setOrderHeader(OrderHeader orderHeader){
        this.orderHeaders.add(orderHeader);
    }
    public void setOrderHeaders(List<OrderHeader> orderHeaders) {
        this.orderHeaders = orderHeaders;
    }


    public void setPackingType(PackingType packingType){
        this.packingTypes.add(packingType);
    }
    /**
     * Replaces the whole capacities list. setPackingTypeCapacity then appends into the list given
     * here.
     */
    public void setPackingTypeCapacities(List<PackingTypeCapacity> packingTypeCapacities) {
        this.packingTypeCapacities = packingTypeCapacities;
    }

    public void setPackingTypeCapacity(PackingTypeCapacity packingTypeCapacity){
        this.packingTypeCapacities.add(packingTypeCapacity);
    }
    public void setPackingTypes(List<PackingType> packingTypes) {
        this.packingTypes = packingTypes;
    }
    public void setPrefix(Prefix prefix){
        this.prefixes.add(prefix);
    }
    public void setPrefixes(List<Prefix> prefixes) {
        this.prefixes = prefixes;
    }

    public void setProduct(Product product){
        this.products.add(product);
    }
    public void setProducts(List<Product> products) {
        this.products = products;
    }
    public void setPurchaseDetail(PurchaseDetail purchaseDetail){
        this.purchaseDetails.add(purchaseDetail);
    }
    public void setPurchaseDetails(List<PurchaseDetail> purchaseDetails) {
        this.purchaseDetails = purchaseDetails;
    }
    public void setPurchaseHeader(PurchaseHeader purchaseHeader){
        this.purchaseHeaders.add(purchaseHeader);
    }
    public void setPurchaseHeaders(List<PurchaseHeader> purchaseHeaders) {
        this.purchaseHeaders = purchaseHeaders;
    }

    /**
     * Appends to shops. A later setShops call replaces the list, so items added here drop out of
     * this object's view.
     */
    public void setShop(Shop shop){
        this.shops.add(shop);
    }
    public void setShopStock(ShopStock shopStock){
        this.shopStocks.add(shopStock);
    }
    public void setShopStocks(List<ShopStock> shopStocks) {
        this.shopStocks = shopStocks;
    }
    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }
    public void setStockRecoveries(List<StockRecovery> stockRecoveries) {
        this.stockRecoveries = stockRecoveries;
    }

    /**
     * Appends to stockRecoveries; setStockRecoveries just above is the replace-style counterpart.
     */
    public void setStockRecovery(StockRecovery stockRecovery){
        this.stockRecoveries.add(stockRecovery);
    }
    public void setStockVerificationDetail(StockVerificationDetail stockVerificationDetail){
        this.stockVerificationDetails.add(stockVerificationDetail);
    }
    public void setStockVerificationDetails(List<StockVerificationDetail> stockVerificationDetails) {
        this.stockVerificationDetails = stockVerificationDetails;
    }

    /**
     * Appends one stock verification header. The matching details go to a separate list through
     * setStockVerificationDetail.
     */
    public void setStockVerificationHeader(StockVerificationHeader stockVerificationHeader){
        this.stockVerificationHeaders.add(stockVerificationHeader);
    }
    public void setStockVerificationHeaders(List<StockVerificationHeader> stockVerificationHeaders) {
        this.stockVerificationHeaders = stockVerificationHeaders;
    }

    /**
     * Replaces the single User reference; null is accepted and simply stored.
     */
    public void setUser(User user) {
        this.user = user;
    }
}
