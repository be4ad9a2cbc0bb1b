/*
 * Reads the company, department and shop rows with id 1 and copies each one's Firestore id and
 * name into a CompanyFcm that holds one DepartmentFcm, which holds one ShopFcm. It shows one text
 * per level. onCreate binds the views, builds FirestoreController, then builds and shows the tree
 * in a single pass, and the screen does not refresh afterwards.
 */
package com.zendalio.mypos.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zendalio.mypos.R;
import com.zendalio.mypos.helper.FirestoreController;
import com.zendalio.mypos.model.Company;
import com.zendalio.mypos.model.CompanyFcm;
import com.zendalio.mypos.model.Department;
import com.zendalio.mypos.model.DepartmentFcm;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.model.ShopFcm;

/**
 * Shows the Firestore ids of the company, department and shop this device writes under
 * (companies/{company}/departments/{department}/shops/{shop}). FirestoreController keeps them in
 * the local Company, Department and Shop rows with id 1.
 */
public class FireStoreFcmIds extends AppCompatActivity {

    private TextView companyFcmIdText;
    private TextView departmentFcmIdText;
    private TextView shopFcmIdText;

    /**
     * Must run before showFcmIds, which writes into these three views.
     */
    private void bindViews() {
        companyFcmIdText = (TextView) findViewById(R.id.tvCompanyFcmId);
        departmentFcmIdText = (TextView) findViewById(R.id.tvDepartmentFcmId);
        shopFcmIdText = (TextView) findViewById(R.id.tvShopFcmId);
    }

    /**
     * Builds the company -> department -> shop tree from the rows the controller keeps.
     */
    private CompanyFcm loadFcmIds() {
        Company company = Company.findById(Company.class, 1L);
        Department department = Department.findById(Department.class, 1L);
        Shop shop = Shop.findById(Shop.class, 1L);

        ShopFcm shopFcm = new ShopFcm();
        // Only the id and name are copied from each row; the shop and department holders are new
        // objects, not the rows.
        shopFcm.setFcmId(shop.getFcmId());
        shopFcm.setName(shop.getShopName());

        DepartmentFcm departmentFcm = new DepartmentFcm();
        departmentFcm.setFcmId(department.getFcmId());
        departmentFcm.setName(department.getName());
        departmentFcm.setShopFcm(shopFcm);

        CompanyFcm companyFcm = new CompanyFcm();
        companyFcm.setFcmId(company.getFcmId());
        companyFcm.setName(company.getName());
        // The company row itself is also attached, beside its id and name.
        companyFcm.setCompany(company);
        companyFcm.setDepartmentFcm(departmentFcm);
        return companyFcm;
    }

    private void showFcmIds(CompanyFcm companyFcm) {
        // Expects the department and shop that loadFcmIds set to be first in their lists. Each
        // text is the level's label and name, a line break, then its Firestore id.
        DepartmentFcm departmentFcm = companyFcm.getDepartmentFcms().get(0);
        ShopFcm shopFcm = departmentFcm.getShopFcms().get(0);
        companyFcmIdText.setText("Company: " + companyFcm.getName() + "\n" + companyFcm.getFcmId());
        departmentFcmIdText.setText("Department: " + departmentFcm.getName() + "\n" + departmentFcm.getFcmId());
        shopFcmIdText.setText("Shop: " + shopFcm.getName() + "\n" + shopFcm.getFcmId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Firestore Ids");
        setContentView(R.layout.activity_fire_store_fcm_ids);
        bindViews();
        // Building the controller makes sure the three rows and their ids exist.
        new FirestoreController();
        showFcmIds(loadFcmIds());
    }
}
