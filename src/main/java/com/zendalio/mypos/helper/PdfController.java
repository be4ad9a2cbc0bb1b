/*
 * Builds three kinds of PDF report from stored sales records and saves each one in a dated folder
 * on external storage. Each public create method builds a file path from the current date and
 * opens an iText Document on a file stream. It then sets metadata, writes a title block with the
 * shop's name and GSTIN, hands the document to a report-specific writer, closes it and returns the
 * path. The bill-records and matrix writers load each bill's OrderDetail rows by bill number,
 * while the daily sales writer uses only the header totals. Tax is split into two equal halves
 * printed as SGST and CGST, and most amounts use the discounted figure when it is nonzero.
 */
package com.zendalio.mypos.helper;

import android.os.Environment;
import android.util.Log;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.util.DateNumberUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * this class is responsible for generating the report PDFs (daily sales report, matrix report and bill records)
 * REQUIRES: *must have a list of OrderHeader
 * EFFECT: Generates a PDF of the report in the Pheonix folder of the external storage
 * Modifies: makes and saves a file in the memory of mobile
 */
public class PdfController {
    /**
     * Log tag used by every debug message in the class.
     */
    private static final String TAG = "PdfController";
    /**
     * Bold 18-point Times font shared by the three report titles.
     */
    private static Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
            Font.BOLD);
    private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.NORMAL, BaseColor.RED);
    private static Font headingFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,Font.BOLD);
    /**
     * Bold 12-point font for the summary lines printed under each table, such as subtotals, tax
     * splits and grand totals.
     */
    private static Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);

    // TABLE BILL RECORD HELPER METHODS
    private static void writeBill(Document document,OrderHeader orderHeader) throws DocumentException {
        // Writes one bill: three header lines, a ten-column item table built from the bill's
        // OrderDetail rows, then a subtotal, per-rate SGST/CGST lines and the grand total. Bill
        // number, date and customer name are concatenated as they are, so a null value prints as
        // the text null.
        String billNumber = "Bill No : "+orderHeader.getBillNo();
        Paragraph bill = new Paragraph(billNumber);
        document.add(bill);
        String billDate = "Bill Date : "+orderHeader.getBillDate();
        Paragraph billDateParagh = new Paragraph(billDate);
        document.add(billDateParagh);

        String custName = "Customer Name : "+orderHeader.getCustomerName();
        Paragraph custNameParagraph = new Paragraph(custName);
        document.add(custNameParagraph);
        // We add one empty line
        document.add(new Paragraph("\n"));

        // iText fills a PdfPTable row by row in addCell order, so the ten header cells below fix
        // the column order, and every data row must add exactly ten cells in that same order.
        PdfPTable table = new PdfPTable(10);
        Phrase slnoPhrase = new Phrase("Sl No:");
        PdfPCell slnoCell = new PdfPCell(slnoPhrase);
        slnoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(slnoCell);

        Phrase hsnPhrase = new Phrase("HSN CODE");
        PdfPCell hsnCell = new PdfPCell(hsnPhrase);
        hsnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(hsnCell);

        Phrase productPh = new Phrase("Product");
        PdfPCell productCell = new PdfPCell(productPh);
        productCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(productCell);

        Phrase unitPricePhrase = new Phrase("Unit Price");
        PdfPCell unitPriceCell = new PdfPCell(unitPricePhrase);
        unitPriceCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(unitPriceCell);

        Phrase qtyPhrase = new Phrase("Qty");
        PdfPCell qtyCell = new PdfPCell(qtyPhrase);
        qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(qtyCell);

        Phrase taxPercentPhrase = new Phrase("Tax %");
        PdfPCell taxPercentCell = new PdfPCell(taxPercentPhrase);
        taxPercentCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(taxPercentCell);

        Phrase sgstPhrase = new Phrase("SGST");
        PdfPCell sgstCell = new PdfPCell(sgstPhrase);
        sgstCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(sgstCell);

        Phrase cgstPhrase = new Phrase("CGST");
        PdfPCell cgstCell = new PdfPCell(cgstPhrase);
        cgstCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cgstCell);

        Phrase subTotalPhrase = new Phrase("Sub Total");
        PdfPCell subTotalCell = new PdfPCell(subTotalPhrase);
        subTotalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(subTotalCell);

        Phrase totalPhrase = new Phrase("Total");
        PdfPCell totalCell = new PdfPCell(totalPhrase);
        totalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(totalCell);

        // count numbers the item rows from 1; taxMap maps each tax percentage to the tax summed
        // over the items at that rate.
        int count =0;
        HashMap<Double,Double> taxMap = new HashMap<Double, Double>(); //to store tax details
        double unitPrice, subTotal, totalAmt,sgst,cgst;
        String hsn,productName;

        // Loads this bill's line items by matching the bill_no column against the header's bill
        // number; an empty result leaves only the header row in the table.
        List<OrderDetail> orderDetails = OrderDetail.find(OrderDetail.class,"bill_no = ?",orderHeader.getBillNo());
        for (OrderDetail orderDetail : orderDetails){
            Log.d(TAG, "createTableBillRecord: bill no: "+orderDetail.getBillNo());
            hsn = orderDetail.getHsnCode();
            productName = orderDetail.getItemDiscription();
            // get after discount calc (for unit price and tax amount
            if (orderDetail.getUnitPriceDisc()!=0){
                // A nonzero discounted unit price wins; zero means no discount applied, so the
                // plain price is used.
                unitPrice= orderDetail.getUnitPriceDisc();
            }else {
                unitPrice = orderDetail.getUnitPrice();
            }

            Log.d(TAG, "createTableBillRecord: tax amt discount: "+orderDetail.getTaxAmountDisc());
            try {
                // The per-unit tax is split evenly between SGST and CGST, using the discounted tax
                // when it is nonzero. If reading it fails, for example when a null value is
                // unboxed in the comparison, the catch below zeroes both halves instead of
                // aborting the report. With a tax of 18 per unit, sgst and cgst are 9 each.
                if (orderDetail.getTaxAmountDisc()!=0){
                    if (orderDetail.getTaxAmountDisc()==null){
                        sgst = 0.0;
                        cgst = 0.0;
                    }else {
                        sgst = orderDetail.getTaxAmountDisc()/2;
                        cgst = orderDetail.getTaxAmountDisc()/2;
                    }
                }else {
                    // Without a discounted tax the plain tax amount is halved the same way; a zero
                    // tax gives zero halves.
                    if (orderDetail.getTaxAmount()==0 || orderDetail.getTaxAmount()==null){
                        sgst = 0.0;
                        cgst = 0.0;
                    }else {
                        sgst = orderDetail.getTaxAmount()/2;
                        cgst = orderDetail.getTaxAmount()/2;
                    }
                }


            }catch (Exception e){
                // Any exception while reading the tax fields is logged and treated as zero tax for
                // this row only; the report carries on with the next steps.
                Log.d(TAG, "createTableBillRecord: tax amt: "+e);
                sgst = 0.0;
                cgst = 0.0;
            }

            // calculates the sub and total
            subTotal = unitPrice * orderDetail.getQuantity();
            // Worked example: unit price 100, tax 18 per unit and quantity 2 give subTotal 200 and
            // totalAmt (100 + 9 + 9) × 2 = 236.
            totalAmt = (unitPrice + sgst + cgst) * orderDetail.getQuantity();

            // Adds to the rate summary. The key is the tax percentage and the value is the running
            // sum of the undiscounted tax amount times quantity. Two 18% rows with tax 18 × 2 and
            // 9 × 1 leave {18.0 → 45.0}, and rows with a zero rate are left out.
            if(orderDetail.getTaxPercentage()!=0){
                double gst = orderDetail.getTaxAmount() * orderDetail.getQuantity();
                double percentage = orderDetail.getTaxPercentage();
                if (taxMap.containsKey(percentage)){
                    gst= gst + taxMap.get(percentage);
                }
                taxMap.put(percentage,gst);
            }

            count +=1;

            // Ten cells per row, in header order. SGST and CGST are per-unit halves scaled here by
            // quantity, so the example row shows 18 in each.
            table.addCell(""+count);
            table.addCell(hsn);
            table.addCell(productName);
            table.addCell(""+DateNumberUtil.roundTwoDecimals(unitPrice));
            table.addCell(""+DateNumberUtil.roundTwoDecimals(orderDetail.getQuantity()));
            table.addCell(""+DateNumberUtil.roundTwoDecimals(orderDetail.getTaxPercentage()));
            table.addCell(""+DateNumberUtil.roundTwoDecimals(sgst * (orderDetail.getQuantity())));
            table.addCell(""+DateNumberUtil.roundTwoDecimals(cgst * (orderDetail.getQuantity())));
            table.addCell(""+DateNumberUtil.roundTwoDecimals(subTotal));
            table.addCell(""+DateNumberUtil.roundTwoDecimals(totalAmt));
        }
        document.add(table);
        document.add(new Paragraph("\n"));
        double grandTotal;
        // A nonzero discounted grand total replaces the plain one for both the subtotal and the
        // final line.
        if (orderHeader.getGrandTotalDisc()!=0){
            grandTotal= orderHeader.getGrandTotalDisc();
        }else {
            grandTotal = orderHeader.getGrandTotal();
        }
        double subtotal = grandTotal;

        // The subtotal is the chosen grand total minus the matching tax: the undiscounted total
        // tax when the plain grand total was chosen, otherwise the discounted tax. For example, a
        // grand total of 354 with a total tax of 54 gives 300.
        if (orderHeader.getGrandTotalDisc()==0){
            subtotal = subtotal -(orderHeader.getTotalTaxAmount());
        }else {
            subtotal = subtotal -(orderHeader.getTotalTaxAmountDisc());
        }
        String subtotalText = "SUBTOTAL: "+ DateNumberUtil.roundTwoDecimals(subtotal);
        Paragraph subTotalP = new Paragraph(subtotalText, boldFont);
        subTotalP.setAlignment(Element.ALIGN_CENTER);
        document.add(subTotalP);

        // print tax details
        if (orderHeader.getTotalTaxAmount()!=0){
            // These per-rate lines print only when the bill's undiscounted total tax is nonzero.
            // HashMap iteration has no fixed order, so several rates may appear in any order.
            Iterator iterator = taxMap.entrySet().iterator();

            while (iterator.hasNext()){
                Map.Entry pair = (Map.Entry)iterator.next();
                Log.d(TAG, "createReceiptData: tax %: "+ pair.getKey()+"tax amt: "+pair.getValue());
                // Keys and values pass through their string form to get plain doubles from the raw
                // Map.Entry.
                double amt =Double.parseDouble(""+pair.getValue());
                double perc = Double.parseDouble(""+pair.getKey());
                // Each rate is halved for display, and its accumulated tax is halved for each
                // side. The {18.0 → 45.0} entry prints SGST @ 9.0 and CGST @ 9.0, each with 22.5.
                double roundOfsgst = DateNumberUtil.roundTwoDecimals(perc/2);
                double amt1 = amt/2;
                double roundOfstgst = DateNumberUtil.roundTwoDecimals(amt1);
                double roundOfcgst = DateNumberUtil.roundTwoDecimals(amt1);
                String sgsttText = "SGST @ "+roundOfsgst +"  "+ DateNumberUtil.roundTwoDecimals(roundOfstgst);
                Paragraph sgstP = new Paragraph(sgsttText, boldFont);
                sgstP.setAlignment(Element.ALIGN_CENTER);
                document.add(sgstP);

                // print cgst
                String cgstText = "CGST @ "+roundOfsgst +"  "+DateNumberUtil.roundTwoDecimals(roundOfcgst);
                Paragraph cgstP = new Paragraph(cgstText, boldFont);
                cgstP.setAlignment(Element.ALIGN_CENTER);
                document.add(cgstP);
            }

        }

        // print grand total
        String grandTotalText = "GRAND TOTAL: "+DateNumberUtil.roundTwoDecimals(grandTotal);
        Paragraph grandTotalP = new Paragraph(grandTotalText, boldFont);
        grandTotalP.setAlignment(Element.ALIGN_CENTER);
        document.add(grandTotalP);

    }

    private static void writeMatrixReportHeader(Document document, List<OrderHeader> orderHeaders)throws DocumentException {
        // first page

        Paragraph paragraph = new Paragraph("MATRIX REPORT \n",titleFont);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraph);

        // Title block for the matrix report; the current date string from DateNumberUtil is
        // reduced to a date-only form for display.
        String date = DateNumberUtil.getDate();
        String  fDate = DateNumberUtil.formatDateOnly(date);

        // create shop object and find by id
        Shop shop = new Shop();
        // The shop profile is looked up by id 1, and the loop keeps the last match. When none
        // exists, the freshly constructed Shop stays in place, so the name and GSTIN lines print
        // whatever a new Shop holds.
        List<Shop> shops= Shop.find(Shop.class, "id = ?", "1");
        for (Shop shop1 : shops) {
            shop = shop1;
        }

        Paragraph shopName = new Paragraph("Shop Name : "+shop.getShopName());
        document.add(shopName);

        Paragraph shopGstin = new Paragraph("Shop GSTIN : "+shop.getGSTIN());
        document.add(shopGstin);

        Paragraph date1 = new Paragraph("Date :       "+fDate+"\n\n");
        document.add(date1);

    }

    /**
     * Fills the PDF document-information fields (title, subject, keywords, author, creator) with
     * fixed values; the subject reads Daily Sales Report for all three report types.
     */
    private static void setMetadata(Document document){
        document.addTitle("Pheonix");
        document.addSubject("Daily Sales Report");
        document.addKeywords("Report");
        document.addAuthor("Alex Sample");
        document.addCreator("Example Town");

    }

    /**
     * handles and prints on daily sales report
     * @param document
     * @throws DocumentException
     */
     private static void writeDailySalesHeader(Document document, List<OrderHeader> orderHeaders) throws DocumentException {
        // Same title block as the matrix report, titled DAILY SALES REPORT: heading, shop name,
        // GSTIN and the formatted current date, followed by a blank gap.
        Paragraph paragraph = new Paragraph("DAILY SALES REPORT \n",titleFont);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraph);
        String date = DateNumberUtil.getDate();
        String  fDate = DateNumberUtil.formatDateOnly(date);

        // create shop object and find by id
        Shop shop = new Shop();
        // Same shop lookup as the other headers: id 1, last match kept, default Shop when nothing
        // is found.
        List<Shop> shops= Shop.find(Shop.class, "id = ?", "1");
        for (Shop shop1 : shops) {
            shop = shop1;
        }

        Paragraph shopName = new Paragraph("Shop Name : "+shop.getShopName());
        document.add(shopName);

        Paragraph shopGstin = new Paragraph("Shop GSTIN : "+shop.getGSTIN());
        document.add(shopGstin);

        Paragraph date1 = new Paragraph("Date :       "+fDate+"\n\n");
        document.add(date1);
    }

    /**
     * prints top title and date of the bill record print outs
     * @param document
     * @param orderHeaders
     * @throws DocumentException
     */
    private static void writeBillRecordsHeader(Document document, List<OrderHeader> orderHeaders) throws DocumentException {
        // Title block for the bill records report, built the same way as the other two headers.
        Paragraph paragraph = new Paragraph("BILL RECORDS \n",titleFont);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraph);
        String date = DateNumberUtil.getDate();
        String  fDate = DateNumberUtil.formatDateOnly(date);

        // create shop object and find by id
        Shop shop = new Shop();
        // Same id-1 shop lookup; without a stored shop the name and GSTIN come from a new Shop.
        List<Shop> shops= Shop.find(Shop.class, "id = ?", "1");
        for (Shop shop1 : shops) {
            shop = shop1;
        }

        Paragraph shopName = new Paragraph("Shop Name : "+shop.getShopName());
        document.add(shopName);

        Paragraph shopGstin = new Paragraph("Shop GSTIN : "+shop.getGSTIN());
        document.add(shopGstin);

        Paragraph date1 = new Paragraph("Date :       "+fDate+"\n\n");
        document.add(date1);
    }

    /**
     * Creates a table for bill records
     * @param document
     * @param orderHeaders
     * @throws BadElementException
     * @throws DocumentException
     */
    private static void writeBills(Document document, List<OrderHeader> orderHeaders) throws BadElementException, DocumentException {
        // Bills are written in list order, each directly after the previous one with only the
        // spacing paragraphs of writeBill between them.
        for (OrderHeader orderHeader : orderHeaders){
            writeBill(document,orderHeader);
        }

    }

    /**
     * this helper method Creates table daily sales summary
     *
     * @param document
     * @param orderHeaders
     * @throws BadElementException
     * @throws DocumentException
     */
    private static void writeDailySalesSummary(Document document, List<OrderHeader> orderHeaders) throws BadElementException, DocumentException {
        // Seven columns: row number, bill date, bill number, subtotal, SGST, CGST and total. Each
        // bill gives exactly one row, and the table ends with one footer row of sums.
        PdfPTable table = new PdfPTable(7);
        PdfPCell slnoCell = new PdfPCell(new Phrase("Sl No:"));
        slnoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(slnoCell);
        PdfPCell bldtCell = new PdfPCell(new Phrase("Bill Date"));
        bldtCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(bldtCell);
        PdfPCell billnumCell = new PdfPCell(new Phrase("Bill No:"));
        billnumCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(billnumCell);
        PdfPCell subtCell = new PdfPCell(new Phrase("Sub Total"));
        subtCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(subtCell);
        PdfPCell sgstCell = new PdfPCell(new Phrase("SGST"));
        sgstCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(sgstCell);
        PdfPCell cgstCell = new PdfPCell(new Phrase("CGST"));
        cgstCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cgstCell);
        PdfPCell totalCell = new PdfPCell(new Phrase("Total"));
        totalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(totalCell);
        int count =0;
        // Running sums for the footer row and for the closing summary lines.
        double totalSalesSubTotal = 0,totalSalesTotal = 0,totalSalesSGST = 0,totalSalesCGST = 0; // for printing total
        double subTotal,sgstAmt = 0,totalAmt = 0;
        for (OrderHeader orderHeader :orderHeaders){

            // after discount calc
            if (orderHeader.getDiscountAmount()!=0){
                // The discount choice follows the header's discount amount: when it is nonzero,
                // the discounted grand total and tax are used. The subtotal is grand total minus
                // tax and the tax is halved, so a grand total of 354 with tax 54 gives subtotal
                // 300, SGST 27, CGST 27 and total 354.
                subTotal = orderHeader.getGrandTotalDisc() - orderHeader.getTotalTaxAmountDisc();
                totalSalesSubTotal +=subTotal;
                sgstAmt = orderHeader.getTotalTaxAmountDisc()/2;
                totalSalesSGST +=sgstAmt;
                totalSalesCGST +=sgstAmt;
                totalAmt = orderHeader.getGrandTotalDisc();
            }else {
                subTotal = orderHeader.getGrandTotal() - orderHeader.getTotalTaxAmount();
                totalSalesSubTotal +=subTotal;
                sgstAmt = orderHeader.getTotalTaxAmount()/2;
                totalSalesSGST +=sgstAmt;
                totalSalesCGST +=sgstAmt;
                totalAmt = orderHeader.getGrandTotal();
            }

            totalSalesTotal += totalAmt;

            // Marks the first row as the header that iText repeats at the top of each page the
            // table spans; repeating the call on every pass sets the same value.
            table.setHeaderRows(1);
            count+=1;
            table.addCell(""+count);
            table.addCell(orderHeader.getBillDate());
            table.addCell(orderHeader.getBillNo());
            table.addCell(""+DateNumberUtil.roundTwoDecimals(subTotal));
            table.addCell(""+DateNumberUtil.roundTwoDecimals(sgstAmt));
            // The CGST column reuses the SGST half, since both are half of the same tax.
            table.addCell(""+DateNumberUtil.roundTwoDecimals(sgstAmt));
            table.addCell(""+DateNumberUtil.roundTwoDecimals(totalAmt));
        }

        // Footer row: two blanks and a label keep the seven-column alignment, so each sum lands
        // under its own column.
        table.addCell("");
        table.addCell("");
        table.addCell("Total: ");
        table.addCell(""+DateNumberUtil.roundTwoDecimals(totalSalesSubTotal));
        table.addCell(""+DateNumberUtil.roundTwoDecimals(totalSalesSGST));
        table.addCell(""+DateNumberUtil.roundTwoDecimals(totalSalesCGST));
        table.addCell(""+DateNumberUtil.roundTwoDecimals(totalSalesTotal));
        document.add(table);

        // The same four sums appear again as centered lines below the table.
        String subTotalText = "\nSUB TOTAL : "+DateNumberUtil.roundTwoDecimals(totalSalesSubTotal);
        Paragraph subTotalP = new Paragraph(subTotalText, boldFont);
        subTotalP.setAlignment(Element.ALIGN_CENTER);
        document.add(subTotalP);

        String sgstText = "SGST :      "+DateNumberUtil.roundTwoDecimals(totalSalesSGST);
        Paragraph sgstP = new Paragraph(sgstText, boldFont);
        sgstP.setAlignment(Element.ALIGN_CENTER);
        document.add(sgstP);

        String cgstText = "CGST  :      "+DateNumberUtil.roundTwoDecimals(totalSalesCGST);
        Paragraph cgstP = new Paragraph(cgstText, boldFont);
        cgstP.setAlignment(Element.ALIGN_CENTER);
        document.add(cgstP);

        String totalText = "GRAND TOTAL : "+DateNumberUtil.roundTwoDecimals(totalSalesTotal);
        Paragraph totalP = new Paragraph(totalText, boldFont);
        totalP.setAlignment(Element.ALIGN_CENTER);
        document.add(totalP);

    }

    /**
     * this helper method creates a table on matrix report
     * @param document
     * @param orderHeaders
     * @throws BadElementException
     * @throws DocumentException
     */
    private static void writeMatrixReportTables(Document document, List<OrderHeader> orderHeaders) throws BadElementException, DocumentException {
        // Ten columns. Each bill starts with a marker row holding only its running number and nine
        // blank cells. One row per item follows, and its row number restarts at 1 for every bill.
        PdfPTable table = new PdfPTable(10);
        PdfPCell slnoCell = new PdfPCell(new Phrase("Sl No:"));
        slnoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(slnoCell);
        PdfPCell bldtCell = new PdfPCell(new Phrase("Bill Date"));
        bldtCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(bldtCell);
        PdfPCell billnumCell = new PdfPCell(new Phrase("Bill No:"));
        billnumCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(billnumCell);
        PdfPCell unitPriceCell = new PdfPCell(new Phrase("Unit Price"));
        unitPriceCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(unitPriceCell);
        PdfPCell qtyCell = new PdfPCell(new Phrase("Qty"));
        qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(qtyCell);
        PdfPCell taxPercentage = new PdfPCell(new Phrase("Tax %"));
        taxPercentage.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(taxPercentage);
        PdfPCell sgstCell = new PdfPCell(new Phrase("SGST"));
        sgstCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(sgstCell);
        PdfPCell cgstCell = new PdfPCell(new Phrase("CGST"));
        cgstCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cgstCell);
        PdfPCell subTCell = new PdfPCell(new Phrase("Sub Total"));
        subTCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(subTCell);
        PdfPCell totalCell = new PdfPCell(new Phrase("Total"));
        totalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(totalCell);
        int count =0;
        HashMap<Double,Double> taxMap = new HashMap<Double, Double>(); //to store tax details
        double unitPrice, taxAmt, subTotal, totalAmt,sgst,cgst, taxPercent;
        double totalSalesSub = 0, totalSalesSGST = 0, totalSalesCGST = 0, totalSalesTotal = 0;
        for (OrderHeader orderHeader :orderHeaders){

            count +=1;
            table.addCell(""+count);
            table.addCell("     ");
            table.addCell("     ");
            table.addCell("     ");
            table.addCell("     ");
            table.addCell("     ");
            table.addCell("     ");
            table.addCell("     ");
            table.addCell("     ");
            table.addCell("     ");
            int jCount =0;
            // Item rows come from the stored OrderDetail records whose bill_no matches; a bill
            // with no items shows only its marker row.
            List<OrderDetail> orderDetails = OrderDetail.find(OrderDetail.class,"bill_no = ?",orderHeader.getBillNo());
            for (OrderDetail orderDetail : orderDetails){
                // get after discount calc (for unit price and tax amount
                if (orderDetail.getUnitPriceDisc()!=0){
                    // A nonzero discounted unit price switches both the price and the tax amount
                    // to their discounted values; the tax rate is the same either way.
                    unitPrice= orderDetail.getUnitPriceDisc();
                    taxPercent= orderDetail.getTaxPercentage();
                    taxAmt = orderDetail.getTaxAmountDisc();
                }else {
                    unitPrice = orderDetail.getUnitPrice();
                    taxPercent= orderDetail.getTaxPercentage();
                    taxAmt = orderDetail.getTaxAmount();
                }
                // get sgst and gst separately
                sgst = taxAmt/2 * (orderDetail.getQuantity());
                // Unlike the bill table, SGST and CGST here already include the quantity. With tax
                // 18 per unit, price 100 and quantity 2, the row shows SGST 18, CGST 18, subtotal
                // 200 and total 236.
                cgst = taxAmt/2 * (orderDetail.getQuantity());
                subTotal = unitPrice * orderDetail.getQuantity();
                totalAmt = (unitPrice + taxAmt) * orderDetail.getQuantity();

                //for printing totals
                totalSalesSGST += sgst;
                // Running totals across every item of every bill, printed in the footer row.
                totalSalesCGST += cgst;
                totalSalesTotal +=totalAmt;
                totalSalesSub += subTotal;

                Log.d(TAG, "createTableMatrixReport: gst cal: " +"");
                Log.d(TAG, "createTableMatrixReport: total SGST: " +totalSalesSGST);
                // The per-rate map takes the discounted tax when it is nonzero, otherwise the
                // plain tax, times quantity. This choice looks only at the tax field, apart from
                // the unit-price test above, and zero-rate items are skipped.
                if (orderDetail.getTaxPercentage()!=0){
                    double gst;
                    if (orderDetail.getTaxAmountDisc()!=0){
                        gst = orderDetail.getTaxAmountDisc() * orderDetail.getQuantity();
                    }else {
                        gst = orderDetail.getTaxAmount() * orderDetail.getQuantity();
                    }

                    double percentage = orderDetail.getTaxPercentage();
                    if (taxMap.containsKey(percentage)){
                        gst= gst + taxMap.get(percentage);
                    }
                    taxMap.put(percentage,gst);
                }

                jCount +=1;
                // Ten cells in header order; the bill date and number repeat on every item row of
                // the bill.
                table.addCell(""+jCount);
                table.addCell(orderHeader.getBillDate());
                table.addCell(orderHeader.getBillNo());
                table.addCell(""+DateNumberUtil.roundTwoDecimals(unitPrice));
                table.addCell(""+DateNumberUtil.roundTwoDecimals(orderDetail.getQuantity()));
                table.addCell(""+DateNumberUtil.roundTwoDecimals(taxPercent));
                table.addCell(""+DateNumberUtil.roundTwoDecimals(sgst));
                table.addCell(""+DateNumberUtil.roundTwoDecimals(cgst));
                table.addCell(""+DateNumberUtil.roundTwoDecimals(subTotal));
                table.addCell(""+DateNumberUtil.roundTwoDecimals(totalAmt));
            }
        }
        // kCount numbers the rows of the tax table below.
        int kCount =0;
        // Footer row of ten cells: the label sits under Unit Price, and the four sums sit under
        // SGST, CGST, Sub Total and Total.
        table.addCell(" ");
        table.addCell(" ");
        table.addCell(" ");
        table.addCell("Total");
        table.addCell(" ");
        table.addCell(" ");
        table.addCell(""+DateNumberUtil.roundTwoDecimals(totalSalesSGST));
        table.addCell(""+DateNumberUtil.roundTwoDecimals(totalSalesCGST));
        table.addCell(""+DateNumberUtil.roundTwoDecimals(totalSalesSub));
        table.addCell(""+DateNumberUtil.roundTwoDecimals(totalSalesTotal));
        document.add(table);
        // prints the tax values table
        Paragraph taxVal = new Paragraph("\nTAX VALUES \n\n",boldFont);
        taxVal.setAlignment(Element.ALIGN_CENTER);
        document.add(taxVal);

        // Five-column tax summary with one row per distinct rate collected above; rows follow
        // HashMap iteration order, which is not fixed.
        PdfPTable taxTable = new PdfPTable(5);
        PdfPCell taxSlNoCell = new PdfPCell(new Phrase("Sl No:"));
        taxSlNoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        taxTable.addCell(taxSlNoCell);

        PdfPCell taxPer = new PdfPCell(new Phrase("Tax %"));
        taxPer.setHorizontalAlignment(Element.ALIGN_CENTER);
        taxTable.addCell(taxPer);

        PdfPCell taxSgstCell = new PdfPCell(new Phrase("SGST"));
        taxSgstCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        taxTable.addCell(taxSgstCell);
        PdfPCell cgstCe  = new PdfPCell(new Phrase("CGST"));
        cgstCe.setHorizontalAlignment(Element.ALIGN_CENTER);
        taxTable.addCell(cgstCe);

        PdfPCell totalCel  = new PdfPCell(new Phrase("Total"));
        totalCel.setHorizontalAlignment(Element.ALIGN_CENTER);
        taxTable.addCell(totalCel);

        // for printing total of tax detail table
        double totalSgst = 0, totalCgst = 0,totalGst = 0;

        Iterator iterator = taxMap.entrySet().iterator();

        while (iterator.hasNext()){
            Map.Entry pair = (Map.Entry)iterator.next();
            Log.d(TAG, "createReceiptData: tax %: "+ pair.getKey()+"tax amt: "+pair.getValue());
            double amt =Double.parseDouble(""+pair.getValue());
            double perc = Double.parseDouble(""+pair.getKey());
            // Here the Tax % column shows the full rate, not half, and each side gets half the
            // accumulated tax. The {18.0 → 45.0} entry gives 18.0, 22.5, 22.5 and 45.0.
            double roundOfsgst = DateNumberUtil.roundTwoDecimals(perc);
            double amt1 = amt/2;
            double roundOfstgst = DateNumberUtil.roundTwoDecimals(amt1);
            double roundOfcgst = DateNumberUtil.roundTwoDecimals(amt1);
            totalCgst += roundOfcgst;
            // The grand tax total adds the unrounded amounts, while the SGST and CGST totals add
            // the rounded halves.
            totalGst += amt;
            kCount +=1;
            taxTable.addCell(""+kCount);
            taxTable.addCell(""+DateNumberUtil.roundTwoDecimals(roundOfsgst));
            taxTable.addCell(""+DateNumberUtil.roundTwoDecimals(roundOfstgst));
            taxTable.addCell(""+DateNumberUtil.roundTwoDecimals(roundOfcgst));
            taxTable.addCell(""+DateNumberUtil.roundTwoDecimals(roundOfstgst+roundOfcgst));
            totalSgst += roundOfstgst;

        }

        // Footer row: a blank, the label, then the three sums in the last three columns.
        taxTable.addCell("");
        taxTable.addCell("Total");
        taxTable.addCell(""+DateNumberUtil.roundTwoDecimals(totalSgst));
        taxTable.addCell(""+DateNumberUtil.roundTwoDecimals(totalCgst));
        taxTable.addCell(""+DateNumberUtil.roundTwoDecimals(totalGst));
        document.add(taxTable);

    }

    /**
     * this asks to function after calling
     * REQUIRES: a list of OrderHeader to print daily sales report
     * EFFECT: creates a PDF file with daily sales of, date and shop info
     * @param orderHeaders list of orderHeader to print
     * @return returns the file path
     * @throws IOException
     * @throws DocumentException
     */
     public static String createDailySalesReport(List<OrderHeader> orderHeaders) throws IOException, DocumentException {
        // The path comes from the current date: one folder per formatted day under Pheonix/Daily
        // Sales Report, and a file named after the full date string. Two reports with the same
        // date string therefore write to the same file, and the later one replaces the earlier.
        String date = DateNumberUtil.getDate();
        String fDate = DateNumberUtil.formatDateOnly(date);
        String fileName = Environment.getExternalStorageDirectory().toString()+"/Pheonix/Daily Sales Report/"+fDate+"/"+date+".pdf";
        File file = new File(fileName);
        // Creates any missing parent folders; the result is not checked, so a failure shows up as
        // an exception when the stream is opened.
        file.getParentFile().mkdirs();
        FileOutputStream outputStream = null;
        try {
            Document document = new Document();

            outputStream = new FileOutputStream(fileName);
            // The writer is attached before open() so that everything added afterwards is written
            // into this file.
            PdfWriter.getInstance(document, outputStream);
            document.open();

            // Each writer appends to the end of the document, so this order fixes the page layout:
            // metadata, then the title block, then the summary table.
            setMetadata(document);
            writeDailySalesHeader(document,orderHeaders);
            writeDailySalesSummary(document,orderHeaders);

            // close() finishes the PDF; when an exception skips it, the file on disk may be left
            // incomplete.
            document.close();

        }catch (Exception e){
            // The exception is printed and rethrown; because the try block only throws IOException
            // or DocumentException, the rethrow still fits the declared throws clause.
            e.printStackTrace();
            throw e;
        } finally {
            // The stream is closed whether or not the report succeeded; it is still null only if
            // opening the file failed.
            if (outputStream != null) {
                outputStream.close();
            }
        }

        // Returns the same absolute path the file was written to, for the caller to open or share.
        return fileName;

    }

    /**
     * creates the matrix report PDF
     * @param orderHeaders
     * @return returns file path
     * @throws IOException
     * @throws DocumentException
     */
    public static String createMatrixReport(List<OrderHeader> orderHeaders) throws IOException, DocumentException {
        String date = DateNumberUtil.getDate();
        String fDate = DateNumberUtil.formatDateOnly(date);
        // Same path scheme as the daily report, under a Matrix Report folder, with the same
        // overwrite behaviour for a repeated date string.
        String fileName = Environment.getExternalStorageDirectory().toString()+"/Pheonix/Matrix Report/"+fDate+"/"+date+".pdf";
        File file = new File(fileName);
        file.getParentFile().mkdirs();
        FileOutputStream outputStream = null;
        try {
            Document document = new Document();
            outputStream = new FileOutputStream(fileName);
            PdfWriter.getInstance(document, outputStream);
            document.open();

            setMetadata(document);
            // The title block goes first, then the item table and the tax-values table, in that
            // order on the page.
            writeMatrixReportHeader(document,orderHeaders);
            writeMatrixReportTables(document,orderHeaders);


            document.close();

        }catch (Exception e){
            e.printStackTrace();
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

        return fileName;
    }



    /**
     * this is the central point of creating bill records
     * @param orderHeaders
     * @return returns file path
     * @throws IOException
     * @throws DocumentException
     */
    public static String createBillRecordsReport(List<OrderHeader> orderHeaders) throws IOException, DocumentException {
        String date = DateNumberUtil.getDate();
        String fDate = DateNumberUtil.formatDateOnly(date);
        // Same path scheme again, under a Bill Records folder.
        String fileName = Environment.getExternalStorageDirectory().toString()+"/Pheonix/Bill Records/"+fDate+"/"+date+".pdf";
        File file = new File(fileName);
        file.getParentFile().mkdirs();
        FileOutputStream outputStream = null;
        try {
            Document document = new Document();

            outputStream = new FileOutputStream(fileName);
            PdfWriter.getInstance(document, outputStream);
            document.open();

            setMetadata(document);
            writeBillRecordsHeader(document,orderHeaders);

            // Writes every bill after the single title block; an empty list gives a PDF with only
            // the title block.
            writeBills(document,orderHeaders);


            document.close();

        }catch (Exception e){
            e.printStackTrace();
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

        // Returns the path of the written bill records file.
        return fileName;
    }

}
