/*
 * Checks the credit screens against four credit bills written straight to the database. Ravi owes
 * 300.0 on CR/1 and 500.0 on CR/2; Meena owes 600.0 on CR/3 today and 800.0 on CR/4, dated
 * 01-Mar-2020. Each test reaches CreditManagement from Home's drawer after login, then moves to
 * its sub-screens. Each payment is checked in OrderHeader, in the CustomerCreditPayed rows and,
 * through cloud(), in the collection of the same name.
 */
package com.zendalio.mypos;

import android.support.v7.widget.RecyclerView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.epson.epos2.printer.Printer;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.CustomerCreditPayed;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.CreditManagement;
import com.zendalio.mypos.view.activity.CustomerCreditPayments;
import com.zendalio.mypos.view.activity.CustomerWiseCreditManagement;
import com.zendalio.mypos.view.activity.EditBillCredit;
import com.zendalio.mypos.view.activity.Home;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Credit bills made on Home (credit on) for two customers, paid and listed. */
public class CreditTest extends ScreenCase {

    private String today;

    @Before
    public void creditBills() {
        today = DateNumberUtil.currentDateText();
        customer(101L, "Ravi");
        customer(102L, "Meena");
        bill("CR/1", 101L, "Ravi", 300.0, today);
        bill("CR/2", 101L, "Ravi", 500.0, today);
        bill("CR/3", 102L, "Meena", 600.0, today);
        bill("CR/4", 102L, "Meena", 800.0, "01-Mar-2020");
    }

    @Test
    public void creditManagementListsAndSearchesCreditBills() throws Exception {
        CreditManagement credit = creditManagement();
        // By default only today's three bills show; CR/4 is older.
        assertEquals("[CR/1, CR/2, CR/3]", shownBills(credit).toString());

        // Months here are zero-based, so 2 is March, as the button text "Mar 1, 2020" confirms.
        pickDate(credit, R.id.btnFromDateCredit, 2020, 2, 1);
        pickDate(credit, R.id.btnToDateCredit, 2020, 2, 2);
        assertEquals("Mar 1, 2020", text(credit, R.id.btnFromDateCredit));
        click(credit, R.id.btnDateSearchCredit);
        assertEquals("[CR/4]", shownBills(credit).toString());

        // After clearing the dates, a from date of today plus the customer typed as "Me" narrows
        // the list to CR/3. Meena's CR/4 is outside the date.
        click(credit, R.id.btnDateClearCredit);
        pickDate(credit, R.id.btnFromDateCredit, Calendar.getInstance());
        pick(credit, R.id.actTvCustomerNameCredit, "Me");
        click(credit, R.id.btnDateSearchCredit);
        assertEquals("[CR/3]", shownBills(credit).toString());
    }

    @Test
    public void editBillCreditTakesAPayment() throws Exception {
        CreditManagement credit = creditManagement();
        // Row 2 is CR/3 in the default order CR/1, CR/2, CR/3.
        EditBillCredit edit = openBill(credit, 2);
        assertEquals("CR/3", text(edit, R.id.tvBillNoBillCredit));
        assertEquals("600.0", text(edit, R.id.tvCreditAmtCredit));

        type(edit, R.id.edtCreditAmtPayed, "250");
        click(edit, R.id.btnAddCredit);
        assertEquals("Credit Payed successfully saved!", toast());
        OrderHeader bill = header("CR/3");
        // 600 − 250 = 350.0 is still owed, so the bill stays a credit bill.
        assertEquals(350.0, bill.getCreditAmount(), 0);
        assertEquals(250.0, bill.getCreditAmountReceived(), 0);
        assertEquals(today, bill.getCreditAmtReceivedDate());
        CustomerCreditPayed payed = CustomerCreditPayed.listAll(CustomerCreditPayed.class).get(0);
        // The payment row keeps the amount paid and the balance left after it.
        assertEquals("CR/3 250.0 350.0 " + today, payed.getBillNo() + " " + payed.getCreditAmountReceived() + " " + payed.getBalanceCreditAmount() + " " + payed.getReceivedDate());
        List<CustomerCreditPayed> cloud = cloud("customer_credit_payed").toObjects(CustomerCreditPayed.class);
        assertEquals(1, cloud.size());
        // The cloud copy carries the same fcmId as the local row.
        assertEquals(payed.getFcmId(), cloud.get(0).getFcmId());
        assertEquals(250.0, cloud.get(0).getCreditAmountReceived(), 0);
        assertEquals(350.0, cloud("order_headers").toObjects(OrderHeader.class).get(0).getCreditAmount(), 0);
        type(edit, R.id.edtCreditAmtPayed, "100"); // a second payment on the same screen
        click(edit, R.id.btnAddCredit);
        // The payments add up: 250 + 100 = 350.0 received and 600 − 350 = 250.0 owed. The credit
        // flag stays 1 while anything is owed.
        assertEquals("credit 1 amount 250.0 received 350.0", state(header("CR/3")));

        EditBillCredit full = openBill(creditManagement(), 0);
        type(full, R.id.edtCreditAmtPayed, "300");
        click(full, R.id.btnAddCredit);
        // Paying the full 300.0 brings the amount owed to 0.0 and the credit flag to 0.
        assertEquals("credit 0 amount 0.0 received 300.0", state(header("CR/1")));
    }

    @Test
    public void customerWiseCreditSpreadsAPaymentOverTheCustomersBills() throws Exception {
        CustomerWiseCreditManagement wise = drawer(creditManagement(), R.id.customerCredit, CustomerWiseCreditManagement.class);
        pick(wise, R.id.actTvCustomerNameCustomerCredit, "Ra");
        click(wise, R.id.btnSearchCustomerCredit);
        // Ravi's two credit bills fill three table rows.
        assertEquals(3, ((TableLayout) wise.findViewById(R.id.tlOrdersCustomerCredit)).getChildCount());
        // 300 + 500 = 800.0 owed in total.
        assertEquals("800.0", text(wise, R.id.tvCreditAmtCustomerCredit));

        type(wise, R.id.edtCreditAmtCusotmerCredit, "450");
        click(wise, R.id.btnAddCreditAmtCustomerCredit);
        assertEquals("Successfully payed amount added!", toast());
        // The 450 is spread over the bills in order. CR/1 takes its full 300.0 and is closed; CR/2
        // takes the remaining 150.0 and still owes 350.0.
        assertEquals("credit 0 amount 0.0 received 300.0", state(header("CR/1")));
        assertEquals("credit 1 amount 350.0 received 150.0", state(header("CR/2")));
        StringBuilder payments = new StringBuilder();
        for (CustomerCreditPayed p : CustomerCreditPayed.listAll(CustomerCreditPayed.class)) {
            payments.append(p.getBillNo()).append(' ').append(p.getCreditAmountReceived()).append('/').append(p.getBalanceCreditAmount()).append(';');
        }
        assertEquals("CR/1 300.0/300.0;CR/2 150.0/350.0;", payments.toString());
        // One cloud document for each bill the payment touched.
        assertEquals(2, cloud("customer_credit_payed").getDocuments().size());
        // Total still owed: 800 − 450 = 350.0.
        assertEquals("350.0", text(wise, R.id.tvCreditAmtCustomerCredit));
    }

    @Test
    public void creditPaymentsListAndPrint() throws Exception {
        // Three payments are seeded, but only Ravi's two fall in the search: 100 + 40 = 140.0.
        payment("CR/1", 101L, "Ravi", 100.0, "02-Mar-2020");
        payment("CR/2", 101L, "Ravi", 40.0, "03-Mar-2020");
        payment("CR/3", 102L, "Meena", 70.0, "03-Mar-2020");
        prefs().set("printerMac", "BT:00:11:22:33:44:55");
        prefs().set("printerSeries", Printer.TM_T82);
        CustomerCreditPayments pays = drawer(creditManagement(), R.id.customerCreditPayDt, CustomerCreditPayments.class);
        pick(pays, R.id.actTvCustomerNameCustomerCreditPay, "Ra");
        // 1 to 5 March 2020, with zero-based months.
        pickDate(pays, R.id.btnFromDateCustomerCreditPay, 2020, 2, 1);
        pickDate(pays, R.id.btnToDateCustomerCreditPay, 2020, 2, 5);
        click(pays, R.id.btnDateSearchCustomerCreditPay);
        // Three rows for Ravi's two payments.
        assertEquals(3, ((TableLayout) pays.findViewById(R.id.tlCustomerPaymentDt)).getChildCount());
        assertEquals("140.0", text(pays, R.id.tvTotalAmtCustomerCreditPay));

        click(pays, R.id.btnPrintCustomerCreditPay);
        String printed = Printer.getLastSentText();
        assertTrue(printed, printed.contains("CREDIT PAYMENTS"));
        assertTrue(printed, printed.contains("Date: 02-Mar-2020 - 03-Mar-2020"));
        assertTrue(printed, printed.contains("Customer Name: Ravi"));
        assertTrue(printed, printed.contains("02-Mar-2020  100.0"));
        assertTrue(printed, printed.contains("03-Mar-2020  40.0"));
        assertTrue(enabled(pays, R.id.btnPrintCustomerCreditPay));
    }

    @Test
    public void refusals() throws Exception {
        CreditManagement credit = creditManagement();
        click(credit, R.id.btnDateSearchCredit);
        assertEquals("Please set the date for search", toast());

        EditBillCredit edit = openBill(credit, 0);
        click(edit, R.id.btnAddCredit);
        assertEquals("Please enter the payed amount!", toast());
        type(edit, R.id.edtCreditAmtPayed, "abc");
        click(edit, R.id.btnAddCredit);
        type(edit, R.id.edtCreditAmtPayed, "301");
        click(edit, R.id.btnAddCredit);
        // 301 is more than the 300.0 owed on CR/1, so the bill is left unchanged.
        assertEquals("Payed Amount must be less than credit amount!", toast());
        assertEquals(300.0, header("CR/1").getCreditAmount(), 0);

        CustomerWiseCreditManagement wise = drawer(credit, R.id.customerCredit, CustomerWiseCreditManagement.class);
        click(wise, R.id.btnSearchCustomerCredit);
        // With no customer chosen, the search lists no bills and leaves a single row.
        assertEquals(1, ((TableLayout) wise.findViewById(R.id.tlOrdersCustomerCredit)).getChildCount());
        click(wise, R.id.btnAddCreditAmtCustomerCredit);
        assertEquals("Please enter the amount!", toast());
        type(wise, R.id.edtCreditAmtCusotmerCredit, "10");
        click(wise, R.id.btnAddCreditAmtCustomerCredit);
        // With a total of zero owed, any amount is refused.
        assertEquals("Payed amount must be less than or equal to total credit amt!", toast());

        CustomerCreditPayments pays = drawer(credit, R.id.customerCreditPayDt, CustomerCreditPayments.class);
        pickDate(pays, R.id.btnFromDateCustomerCreditPay, 2020, 2, 1);
        click(pays, R.id.btnDateSearchCustomerCreditPay);
        assertEquals("Please select a customer!", toast());
        click(pays, R.id.btnPrintCustomerCreditPay);
        assertEquals("No result found", toast());
        // None of the refused steps saved a payment.
        assertEquals(0, CustomerCreditPayed.count(CustomerCreditPayed.class));
    }

    // ---- helpers

    private CreditManagement creditManagement() throws Exception {
        return drawer(login(Home.class), R.id.creditManagement, CreditManagement.class);
    }

    /**
     * shownBills runs first so that rows() lays out the list; otherwise the view holder for the
     * row could be null.
     */
    private static EditBillCredit openBill(CreditManagement credit, int row) {
        shownBills(credit);
        RecyclerView list = credit.findViewById(R.id.rvCreditListCredit);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cvOrderList).performClick();
        idle();
        return follow(credit, EditBillCredit.class);
    }

    /**
     * Reads only the children attached to the RecyclerView, so it returns the rows on screen, with
     * "Bill Id: " stripped.
     */
    private static List<String> shownBills(CreditManagement credit) {
        RecyclerView list = rows(credit.findViewById(R.id.rvCreditListCredit));
        List<String> bills = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            bills.add(((TextView) list.getChildAt(i).findViewById(R.id.tvBillIdOrderList)).getText().toString().replace("Bill Id: ", ""));
        }
        return bills;
    }

    private static String state(OrderHeader h) {
        return "credit " + h.getCredit() + " amount " + h.getCreditAmount() + " received " + h.getCreditAmountReceived();
    }

    /**
     * Returns the first match; get(0) throws IndexOutOfBoundsException if no bill has that number.
     */
    private static OrderHeader header(String billNo) {
        return OrderHeader.find(OrderHeader.class, "bill_no = ?", billNo).get(0);
    }

    private static void customer(long id, String name) {
        Customer c = new Customer();
        c.setCustomerID(id);
        c.setCustomerName(name);
        c.save();
    }

    /** A credit bill as Home saves it with credit on. */
    private static void bill(String billNo, long customerId, String name, double total, String date) {
        OrderHeader h = new OrderHeader();
        h.setEstimate(0);
        h.setInvoice(0);
        h.setBillNo(billNo);
        h.setBillDate(date);
        h.setCreatedDate(date);
        h.setCustomerName(name);
        h.setCustomerId(customerId);
        h.setShopId("1");
        h.setGrandTotal(total);
        h.setTotalTaxAmount(0.0);
        h.setGrandTotalDisc(0.0);
        h.setDiscountAmount(0.0);
        h.setIsDelete(0);
        h.setCredit(1);
        // The amount owed and the total credit both start at the grand total.
        h.setCreditAmount(total);
        h.setCreditedDate(date);
        h.setTotalCreditAmount(total);
        h.setCompositTax(0);
        // The fcmId is the bill number without slashes, e.g. CR/3 becomes fcmCR3.
        h.setFcmId("fcm" + billNo.replace("/", ""));
        h.save();
    }

    /** A payment as EditBillCredit saves it. */
    private static void payment(String billNo, long customerId, String name, double amount, String date) {
        CustomerCreditPayed p = new CustomerCreditPayed();
        p.setCustomerId(customerId);
        p.setCustomerName(name);
        p.setCreditAmountReceived(amount);
        p.setBillNo(billNo);
        p.setReceivedDate(date);
        p.setBalanceCreditAmount(0.0);
        p.save();
    }
}
