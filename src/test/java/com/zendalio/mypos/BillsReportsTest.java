/*
 * Checks bill listing, editing, deleting, printing and the report screens against three one-line
 * bills written straight to the database in @Before: POS/1 and EST/1 dated today, and INV/1 dated
 * two months back. Every expected amount follows from those rows: 236.0, 50.0 and 118.0. Printed
 * receipts are read back through Printer.getLastSentText and PDFs through pdfText, so the tests
 * need no device.
 */
package com.zendalio.mypos;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.epson.epos2.printer.Printer;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Product;
import com.zendalio.mypos.util.DateNumberUtil;
import com.zendalio.mypos.view.activity.BillDetails;
import com.zendalio.mypos.view.activity.EditBill;
import com.zendalio.mypos.view.activity.GraphicalReport;
import com.zendalio.mypos.view.activity.Home;
import com.zendalio.mypos.view.activity.OrderList;
import com.zendalio.mypos.view.activity.Reports;
import com.zendalio.mypos.view.activity.SalesReport;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bills, sales reports and the graphical report, on bills saved the way Home saves them. */
public class BillsReportsTest extends ScreenCase {

    /**
     * Fixed once when the class loads; every expectation below that mentions today uses this text.
     */
    private static final String TODAY = DateNumberUtil.currentDateText();
    private Calendar past;
    private String pastDay;

    @Before
    public void savedBills() {
        product(1L, "Rice", 100.0, 18.0);
        product(2L, "Sugar", 50.0, 0.0);
        Customer anu = new Customer();
        anu.setId(200L); // AddCusotmer stores the row id as the customer id; above 127 for the Long comparison
        anu.setCustomerID(200L);
        anu.setCustomerName("Anu");
        anu.save();
        past = Calendar.getInstance();
        past.add(Calendar.MONTH, -2);
        // Day 5 exists in every month and leaves room for the from date two days earlier that the
        // bill search uses.
        past.set(Calendar.DAY_OF_MONTH, 5);
        bill("POS/1", TODAY, 0, 0, "Anu", 200L, 1L, "Rice", 100.0, 18.0, 2.0);
        // EST/1 has no customer id, so a customer search for Anu leaves it out.
        bill("EST/1", TODAY, 1, 0, "Bala", null, 2L, "Sugar", 50.0, 0.0, 1.0);
        // Locale.US fixes the month abbreviation in dd-MMM-yyyy, e.g. 05-Mar-2020, whatever the
        // machine's locale.
        pastDay = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(past.getTime());
        bill("INV/1", pastDay, 0, 1, "Anu", 200L, 1L, "Rice", 100.0, 18.0, 1.0);
        // Epson printing and a printer address are set, so the print buttons have a printer to
        // send to.
        prefs().saveBoolean("epsonPrinter", true);
        prefs().set("printerMac", "BT:00:11:22:33:44:55");
        grantStorage();
    }

    private static void product(long id, String name, double price, double tax) {
        Product product = new Product();
        product.setItemID(id);
        product.setItemDescription(name);
        product.setHsnCode("1006");
        product.setSellingPrice(price);
        product.setTaxPercentage(tax);
        product.save();
    }

    /** One bill line, with the fields Home's createOrderHeader / createOrderDetail set. */
    private static void bill(String billNo, String date, int estimate, int invoice, String customer, Long customerId,
                             long itemId, String item, double price, double taxPercent, double qty) {
        // Tax per unit: for Rice, 100 / 100 × 18 = 18.0.
        double tax = price / 100 * taxPercent;
        OrderHeader header = new OrderHeader();
        header.setEstimate(estimate);
        header.setInvoice(invoice);
        header.setBillNo(billNo);
        header.setBillDate(date);
        header.setCreatedDate(date);
        header.setCustomerName(customer);
        header.setCustomerId(customerId);
        header.setShopId("1");
        // The header holds totals for the whole line, e.g. (100 + 18) × 2 = 236.0, while the
        // detail holds the per-unit price and tax.
        header.setGrandTotal((price + tax) * qty);
        header.setTotalTaxAmount(tax * qty);
        header.setCessTaxAmount(0.0);
        header.setGrandTotalDisc(0.0);
        header.setTotalTaxAmountDisc(0.0);
        header.setDiscountAmount(0.0);
        header.setIsDelete(0);
        header.setCredit(0);
        header.setCompositTax(0);
        header.save();
        OrderDetail detail = new OrderDetail();
        detail.setBillNo(billNo);
        detail.setItemId(itemId);
        detail.setItemDiscription(item);
        detail.setHsnCode("1006");
        detail.setQuantity(qty);
        detail.setUnitPrice(price);
        detail.setTaxAmount(tax);
        detail.setUnitPriceDisc(0.0);
        detail.setTaxAmountDisc(0.0);
        detail.setTaxPercentage(taxPercent);
        detail.setCompositTax(0);
        // Same two-step save as other records: the first save returns the row id, and the second
        // save stores it as billId.
        detail.setBillId(detail.save());
        detail.save();
    }

    /**
     * The row must already be bound. findViewHolderForAdapterPosition returns null for a position
     * with no view holder, so callers first pass the list through rows().
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void billListSearchAndDelete() throws Exception {
        OrderList list = drawer(login(Home.class), R.id.orderDetails, OrderList.class);
        RecyclerView today = rows(list.findViewById(R.id.rvOrderList));
        // With no dates chosen, only today's bills show, so INV/1 is missing from the two rows.
        assertEquals(2, today.getAdapter().getItemCount());
        assertEquals("Bill Id: POS/1", rowText(today, 0, R.id.tvBillIdOrderList));
        assertEquals("Bill Amt(Rs):  236.0", rowText(today, 0, R.id.tvGrandTotalOrderList));

        click(list, R.id.btnSearchOrderList);
        assertEquals("Please set the date for search", toast());

        // The range from two days before the past date to today covers all three bills; INV/1, the
        // oldest, comes first.
        Calendar from = (Calendar) past.clone();
        from.add(Calendar.DAY_OF_MONTH, -2);
        pickDate(list, R.id.btnFromDateOrderList, from);
        pickDate(list, R.id.btnToDateOrderList, Calendar.getInstance());
        click(list, R.id.btnSearchOrderList);
        RecyclerView found = rows(list.findViewById(R.id.rvOrderList));
        assertEquals(3, found.getAdapter().getItemCount());
        assertEquals("Bill Id: INV/1", rowText(found, 0, R.id.tvBillIdOrderList));

        // Cancel, choose delete, then confirm with the second OK. The row leaves the list, but the
        // bill stays in the table with is_delete set to 1.
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBtnCancelBill).performClick();
        idle();
        Dialog options = dialog();
        ((RadioButton) options.findViewById(R.id.rBtnDeleteBill)).setChecked(true);
        ok(options);
        ok(dialog());
        assertEquals(2, found.getAdapter().getItemCount());
        assertEquals(1, (int) OrderHeader.find(OrderHeader.class, "bill_no = ?", "INV/1").get(0).getIsDelete());
    }

    @Test
    public void billDetailsPrintAndA4() throws Exception {
        OrderList list = drawer(login(Home.class), R.id.orderDetails, OrderList.class);
        rows(list.findViewById(R.id.rvOrderList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        BillDetails details = follow(list, BillDetails.class);
        assertEquals("POS/1", text(details, R.id.tvBillIdOrderDt));
        assertEquals("Anu", text(details, R.id.tvCustomerNameOrderDt));
        // Child 0 of the table is skipped. Columns 1 to 4 hold the name, the price with tax, the
        // quantity and the line total: 100 + 18 = 118.0, and 118.0 × 2.0 = 236.0.
        TableRow line = (TableRow) ((TableLayout) details.findViewById(R.id.tlOrderDetails)).getChildAt(1);
        assertEquals("Rice 118.0 2.0 236.0", cells(line, 1, 4));
        assertEquals("Grand Total(Rs): 236.0", text(details, R.id.tvGranTotalOrderDt));

        click(details, R.id.btnPrintOrderDt);
        String receipt = Printer.getLastSentText();
        assertTrue(receipt, receipt.contains("Bill No: POS/1") && receipt.contains("Customer:Anu") && receipt.contains("TOTAL    236.0"));
        // The print button is enabled again once printing is done.
        assertTrue(enabled(details, R.id.btnPrintOrderDt));

        click(details, R.id.btnPrintA4OrderDt);
        assertEquals("A4 bill is created!", toast());
        assertTrue(pdfText(details).contains("Total Amount After Tax : 236.0"));
        // Each pass turns on exactly one of the two invoice preferences and rebuilds the A4 PDF,
        // so both layouts are checked for the bill number, item and unit price.
        for (String form : new String[]{"invoiceForm1", "invoiceForm2"}) { // Settings' invoice formats (InvoicePdfGenerator, generateTaxInvoice)
            prefs().saveBoolean("invoiceForm1", form.equals("invoiceForm1"));
            prefs().saveBoolean("invoiceForm2", form.equals("invoiceForm2"));
            click(details, R.id.btnPrintA4OrderDt);
            String text = pdfText(details);
            assertTrue(form + ":\n" + text, text.contains("POS/1") && text.contains("Rice") && text.contains("100.0"));
        }
    }

    /**
     * Joins the texts of columns first to last, inclusive, with single spaces and no leading
     * space.
     */
    private static String cells(TableRow row, int first, int last) {
        StringBuilder text = new StringBuilder();
        for (int i = first; i <= last; i++) {
            text.append(i > first ? " " : "").append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }

    @Test
    public void editBillQuantity() throws Exception {
        Home home = login(Home.class);
        OrderList list = drawer(home, R.id.orderDetails, OrderList.class);
        rows(list.findViewById(R.id.rvOrderList)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgBtnEditBill).performClick();
        idle();
        EditBill edit = follow(list, EditBill.class);
        assertEquals("POS/1", text(edit, R.id.tvBillNoEditBill));
        RecyclerView cart = rows(edit.findViewById(R.id.rvBillDetailsEditBill));
        assertEquals("Rice", rowText(cart, 0, R.id.tvProductName));
        assertEquals("2.0", rowText(cart, 0, R.id.tvQuantity));

        cart.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        editQty("3");
        // 3 × 118.0 = 354.0. The total updates on screen before saving, and the save then writes
        // both the new total and the new quantity.
        assertEquals("Grand Total(Rs): 354.0", text(edit, R.id.tvGrandTotalEditBill));

        click(edit, R.id.btnSaveEditBill);
        OrderHeader saved = OrderHeader.find(OrderHeader.class, "bill_no = ?", "POS/1").get(0);
        assertEquals(354.0, saved.getGrandTotal(), 0.001);
        assertEquals(3.0, OrderDetail.find(OrderDetail.class, "bill_no = ?", "POS/1").get(0).getQuantity(), 0.001);

        Reports reports = drawer(home, R.id.salesReport, Reports.class);
        tick(reports, 1); // POS
        // With only a from date of today and POS ticked, the report shows just POS/1 with its
        // edited total.
        pickDate(reports, R.id.btnFromDateReport, Calendar.getInstance());
        click(reports, R.id.btnDateSearch);
        assertEquals("POS/1 " + TODAY + " Anu 354.0; Grand Total(Rs): 354.0", table(reports));
    }

    /**
     * Reads the sales table as "row; row; " followed by the grand-total text, e.g. "POS/1 <today>
     * Anu 236.0; Grand Total(Rs): 236.0". Header rows starting with "Bill No:" are dropped.
     */
    private static String table(Activity activity) {
        TableLayout table = activity.findViewById(R.id.tlSalesReport);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < table.getChildCount(); i++) {
            String row = cells((TableRow) table.getChildAt(i), 1, 4);
            text.append(row.startsWith("Bill No:") ? "" : row + "; "); // SalesReport keeps its column header row
        }
        return text + text(activity, R.id.tvGrandTotalSaleRt);
    }

    @Test
    public void reportSearchByTypeAndPrints() throws Exception {
        Reports reports = drawer(login(Home.class), R.id.salesReport, Reports.class);
        // Before any search, the report shows today's POS and estimate bills: 236.0 + 50.0 =
        // 286.0. INV/1 is older and is left out.
        assertEquals("POS/1 " + TODAY + " Anu 236.0; EST/1 " + TODAY + " Bala 50.0; Grand Total(Rs): 286.0", table(reports));
        click(reports, R.id.btnDateSearch);
        assertEquals("Please set the date for search", toast());

        pickDate(reports, R.id.btnFromDateReport, past);
        click(reports, R.id.btnDateSearch); // no bill type ticked
        // A date with no bill type ticked finds nothing, and printing that empty result is
        // refused.
        assertEquals("Grand Total(Rs): 0.0", table(reports));
        click(reports, R.id.btnPrintSalesRt);
        assertEquals("No result found", toast());

        tick(reports, 3); // Invoice, on the from date alone
        click(reports, R.id.btnDateSearch);
        assertEquals("INV/1 " + pastDay + " Anu 118.0; Grand Total(Rs): 118.0", table(reports));

        // Ticking 3 again unticks Invoice, so only Estimate is on; with a to date set, the range
        // runs from the past date to today.
        tick(reports, 3);
        tick(reports, 2); // Estimate, from the past date to today
        pickDate(reports, R.id.btnToDateReport, Calendar.getInstance());
        click(reports, R.id.btnDateSearch);
        assertEquals("EST/1 " + TODAY + " Bala 50.0; Grand Total(Rs): 50.0", table(reports));

        click(reports, R.id.btnPrintSalesRt);
        String summary = Printer.getLastSentText();
        assertTrue(summary, summary.contains("SALES REPORT") && summary.contains("  1 EST/1  Bala      50.0") && summary.contains("TOTAL    50.0"));
        assertTrue(enabled(reports, R.id.btnPrintDetailListSalesRt));
        click(reports, R.id.btnPrintDetailListSalesRt);
        String detail = Printer.getLastSentText();
        assertTrue(detail, detail.contains("Bill No: EST/1") && detail.contains("GRAND TOTAL: 50.0"));
        // Both print buttons are enabled again after the two prints.
        assertTrue(enabled(reports, R.id.btnPrintSalesRt) && enabled(reports, R.id.btnPrintDetailListSalesRt));
    }

    @Test
    public void reportSearchByCustomer() throws Exception {
        Reports reports = drawer(login(Home.class), R.id.salesReport, Reports.class);
        // Typing "An" and choosing from the suggestions fills in the full name Anu.
        pick(reports, R.id.actTvCustomerName, "An");
        assertEquals("Anu", text(reports, R.id.actTvCustomerName));
        tick(reports, 1);
        tick(reports, 2);
        pickDate(reports, R.id.btnFromDateReport, past);
        pickDate(reports, R.id.btnToDateReport, Calendar.getInstance());
        click(reports, R.id.btnDateSearch);
        // Only POS/1 matches: EST/1 belongs to Bala, and Invoice is not ticked, so INV/1 is
        // skipped.
        assertEquals("POS/1 " + TODAY + " Anu 236.0; Grand Total(Rs): 236.0", table(reports));
    }

    @Test
    public void reportPdfs() throws Exception {
        Reports reports = drawer(login(Home.class), R.id.salesReport, Reports.class);
        // items and titles line up by index; each drawer item writes one PDF whose title is
        // checked.
        int[] items = {R.id.dailySalesRtPDF, R.id.matrixReportPDF, R.id.billRecordsPDF, R.id.gstReportPdf};
        String[] titles = {"DAILY SALES REPORT", "MATRIX REPORT", "BILL RECORDS", "GST REPORT"};
        for (int i = 0; i < items.length; i++) {
            drawer(reports, items[i]);
            String written = pdfText(reports);
            // Only the daily report (index 0) is checked for the grand total of 286.0. The bill
            // records (index 2) must also show EST/1's own total of 50.0.
            assertTrue(written, written.contains(titles[i]) && written.contains("POS/1") && written.contains("EST/1")
                    && (i > 0 || written.contains("GRAND TOTAL : 286.0")) && (i != 2 || written.contains("GRAND TOTAL: 50.0")));
            // Every PDF item shows this same toast text.
            assertEquals("Daily Sales Report PDF is created", toast());
        }
    }

    @Test
    public void deleteBillsBehindLogin() throws Exception {
        Reports reports = drawer(login(Home.class), R.id.salesReport, Reports.class);
        // Three tries in order: empty fields, a wrong pair, then the accepted pair. Only the
        // accepted try has no expected toast.
        String[][] tries = {{"", ""}, {"admin", "admin"}, {"pheonix", "pheonix"}};
        String[] answers = {"Please enter the credentials!", "Wrong credentials try again!", null};
        for (int i = 0; i < tries.length; i++) {
            drawer(reports, R.id.deleteBillRt);
            Dialog gate = dialog();
            ((EditText) gate.findViewById(R.id.edtUsernameDeleteBillDg)).setText(tries[i][0]);
            ((EditText) gate.findViewById(R.id.edtPasswordDeleteBillDg)).setText(tries[i][1]);
            ok(gate);
            if (answers[i] != null) {
                assertEquals(answers[i], toast());
                // A refused try leaves the same dialog on screen.
                assertEquals(gate, dialog());
            }
        }
        ok(dialog()); // "Are you sure you want delete this bills": YES
        for (OrderHeader bill : OrderHeader.listAll(OrderHeader.class)) {
            // Only today's bills are marked deleted; INV/1 from the past keeps is_delete 0. The
            // bill number serves as the failure message.
            assertEquals(bill.getBillNo(), bill.getBillDate().equals(TODAY) ? 1 : 0, (int) bill.getIsDelete());
        }
    }

    @Test
    public void salesReportSearchAndPrint() throws Exception {
        SalesReport sales = open(SalesReport.class); // no screen starts it
        assertEquals("POS/1 " + TODAY + " Anu 236.0; EST/1 " + TODAY + " Bala 50.0; Grand Total(Rs): 286.0", table(sales));
        // Each pass sets one date, then picks in the follow-up dialog whether it is the from date
        // or the to date: the past date first, then today.
        Calendar[] dates = {past, Calendar.getInstance()};
        int[] radios = {R.id.rBtnChangeFromDate, R.id.rBtnChangeToDate};
        for (int i = 0; i < 2; i++) {
            pickDate(sales, R.id.btnSetDate, dates[i]);
            Dialog which = dialog();
            ((RadioButton) which.findViewById(radios[i])).setChecked(true);
            ok(which);
        }
        click(sales, R.id.rBtnPOSSalesReport);
        click(sales, R.id.btnDateSearch);
        assertEquals("POS/1 " + TODAY + " Anu 236.0; Grand Total(Rs): 236.0", table(sales));
        click(sales, R.id.btnPrintSalesRt);
        String print = Printer.getLastSentText();
        assertTrue(print, print.contains("SALES REPORT") && print.contains("  1 POS/1  Anu       236.0") && print.contains("TOTAL    236.0"));
    }

    @Test
    public void graphicalReport() throws Exception {
        GraphicalReport graph = drawer(login(Home.class), R.id.graphicalReport, GraphicalReport.class);
        // monthAbbreviation takes 1-based months, so Calendar's 0-based month is shifted up by
        // one.
        String month = DateNumberUtil.monthAbbreviation(Calendar.getInstance().get(Calendar.MONTH) + 1);
        String pastMonth = DateNumberUtil.monthAbbreviation(past.get(Calendar.MONTH) + 1);
        // Sum over all three bills: 236 + 50 + 118 = 404.0.
        assertEquals("Total sales: 404.0", text(graph, R.id.tvTotalGraphicalReport));
        // Only today's date appears this month, with 286.0; INV/1 falls in an earlier month.
        assertEquals("This month, by bill date\n" + TODAY + ": 286.0\n", text(graph, R.id.tvMonthlyGraphicalReport));
        String byMonth = text(graph, R.id.tvMonthsGraphicalReport);
        assertTrue(byMonth, byMonth.contains(month + ": 286.0\n") && byMonth.contains(pastMonth + ": 118.0\n"));
    }
}
