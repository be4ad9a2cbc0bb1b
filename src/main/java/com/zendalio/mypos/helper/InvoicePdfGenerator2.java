/*
 * Builds invoice PDFs with iText from an order header and its detail lines, writes each one to a
 * dated folder on external storage and returns its path. Both public entry points set up the file,
 * writer and document the same way, then add a seller/buyer header block and an item table.
 * generateInvoice follows the header with either a six-column item table and an amount-in-words
 * footer, or a fourteen-column GST table and a tax summary. generateTaxInvoice always uses an
 * eight-column table padded with blank rows. Both header builders read the shop with id 1 and,
 * when the order has one, the customer record, and frame their cells with the border helpers at
 * the end. The static fonts are shared by every call, and each document must be opened before
 * anything is added and closed before its stream is closed.
 */
package com.zendalio.mypos.helper;

import android.os.Environment;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.zendalio.mypos.model.Customer;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.util.DateNumberUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class InvoicePdfGenerator2 {


    /**
     * These fonts are static iText Font objects shared by every document this class builds, so
     * changing one, for example its size, changes it in all later invoices.
     */
    private static Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN,18, Font.BOLD);
    private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL, BaseColor.RED);
    private static Font headingFont = new Font(Font.FontFamily.TIMES_ROMAN,16, Font.BOLD);
    private static Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN,12, Font.BOLD);
    private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN,12, Font.NORMAL);


    /**
     * The path is the external storage root, a fixed subfolder, today's date from formatDateOnly,
     * and the bill number with "/" replaced by "-" plus ".pdf", so bill "A/12" becomes "A-12.pdf".
     * The bill number is read before the try, so it must not be null. A second call for the same
     * bill on the same day overwrites the earlier file, because FileOutputStream truncates by
     * default.
     */
    public static String generateInvoice(OrderHeader header, List<OrderDetail> orderDetails,Boolean isTaxInvoice)  throws IOException, DocumentException {
        //create pdf file
        String fDate = DateNumberUtil.formatDateOnly(DateNumberUtil.getDate());
        // A "/" left in the bill number would be read as a path separator and name a subfolder
        // that mkdirs below never creates.
        String fileNames = header.getBillNo().replace("/","-");
        Log.d("InvoicePdfController","generateInvoice: file name: "+fileNames);
        String fileName = Environment.getExternalStorageDirectory().toString() + "/Pheonix/Invoice/"+fDate+"/"+fileNames+".pdf";
        File file = new File(fileName);
        // This creates the date folder on the first invoice of the day. The boolean result is not
        // checked, so a folder that cannot be made shows up as a FileNotFoundException when the
        // stream is opened.
        file.getParentFile().mkdirs();

        FileOutputStream outputStream = null;
        try {
            //create document
            Document document = new Document();
            //create writer for writing document in pdf file format
            outputStream = new FileOutputStream(fileName);
            // The writer has to be attached before open(), or the document's content never reaches
            // outputStream.
            PdfWriter.getInstance(document,outputStream);
            document.open();
            //set MetaData
            setDocumentMetadata(document);
            // The header block goes first because content is laid out in the order it is added.
            addInvoiceHeader(document,header,isTaxInvoice);
            // A true flag gives the six-column table with no tax columns and a words footer. A
            // false flag gives the fourteen-column CGST/SGST/IGST table and the tax summary.
            if(isTaxInvoice){
                addBillItemsTable(document,header,orderDetails);
            } else {
                addGstItemsTable(document,header,orderDetails);
            }
            // close() writes the end of the PDF to the stream, so it must come before the stream
            // is closed in finally. When an exception skips it, the file at fileName may hold an
            // incomplete PDF.
            document.close();


        } catch (Exception e){
            e.printStackTrace();
            // The method declares only IOException and DocumentException, yet rethrowing a
            // variable of type Exception compiles, because Java's precise rethrow narrows it to
            // the checked exceptions the try block can throw.
            throw e;
        } finally {
            if (outputStream != null) {
                // The stream is closed whether or not writing succeeded. If close itself throws,
                // that IOException replaces any exception already in flight from the try.
                outputStream.close();
            }
        }

        // Exceptions are rethrown above, so this path is returned only when the PDF was written.
        return  fileName;

    }
    /**
     * Appends `remaining` rows of eight blank cells each, so it lines up only with an eight-column
     * table such as the one addTaxItemsTable builds. With any other column count the blanks wrap
     * across rows. For zero or a negative count the loop adds nothing.
     */
    private static void addBlankRows(int remaining, PdfPTable table) {

        for(int i=0;i<remaining;i++){
            table.addCell("  ");
            table.addCell("  ");
            table.addCell("  ");
            table.addCell("  ");
            table.addCell("  ");
            table.addCell("  ");
            table.addCell("  ");
            table.addCell("  ");
        }

    }



    /**
     * Writes a centred title, a spacer line, and a two-column table of twenty cells, ten rows in
     * all, with invoice and seller details on the left and transport and buyer details on the
     * right.
     */
    private static void addInvoiceHeader(Document document, OrderHeader header,Boolean isTaxInvoice) throws DocumentException {

        //fetch data for Shop Class
        //we are writing single record hence there will be only one value in list
        List<Shop> shops = Shop.find(Shop.class,"id = ?", "1");
        Shop shop = new Shop();
        // The loop keeps the last match. Because the query is by id, at most one is expected.
        for (Shop shop1:shops){
            shop=shop1;
        }
        String tDate = DateNumberUtil.formatDateOnly(DateNumberUtil.getDate());

        Paragraph heading = null;

        // Unboxing the Boolean here throws a NullPointerException for a null flag, so callers must
        // pass true or false. True prints "BILL OF SUPPLY" and false prints "INVOICE".
        if(isTaxInvoice){
                    heading =  new Paragraph("BILL OF SUPPLY ",titleFont);

        } else {
                    heading =  new Paragraph("INVOICE ",titleFont);

        }
        heading.setAlignment(Element.ALIGN_CENTER);
        document.add(heading);
        // A paragraph holding a newline and a space is added as vertical spacing between the title
        // and the table.
        Paragraph para2 = new Paragraph("\n ");
        document.add(para2);

        String buyersName = "";
        String buyersAddress = "";
        String buyersGST = "";
        String buyersStateCode = "";
        String buyersStateName = "";
        // The customer is loaded only when the order carries a customer id, and the result is
        // dereferenced at once, so that id must match a stored customer. textOrEmpty turns each
        // null field into "" so the labels below never show "null" for these values.
        if(header.getCustomerId()!=null) {
            Customer cust = Customer.findById(Customer.class, header.getCustomerId());
            Log.d("InvoicePdfController", "addContentInvoice: customer name: " + cust.getCustomerName());
            buyersName = buyersName + textOrEmpty(cust.getCustomerName());
            buyersAddress = buyersAddress + textOrEmpty(cust.getAddres());
            buyersGST = buyersGST + textOrEmpty(cust.getCustomerGSTin());
            buyersStateCode=buyersStateCode+textOrEmpty(cust.getStateCode());
            buyersStateName=buyersStateName+textOrEmpty(cust.getStateName());

        }
        // A null customer field is added as empty text. So this fallback to the name stored on
        // the order applies when there is no customer id or the customer's name is null or
        // empty.
        if(buyersName.equals("")){
            // If the order's own customer name is also null, the string concatenation below prints
            // "Name  : null".
            buyersName=header.getCustomerName();
        }



        // Cells fill a PdfPTable left to right, so each pair of addCell calls below is one row.
        // Placement comes only from that order, not from the variable names. The top row draws a
        // top edge, middle rows draw only side edges and the closing rows draw a bottom edge,
        // which frames the cells as boxed blocks.
        PdfPTable invTable = new PdfPTable(2);
        invTable.setWidthPercentage(100);
        PdfPCell cellSNo = createTopLeftBorderCell(" Reverse Charge      :  ",Element.ALIGN_LEFT);
        PdfPCell cellDesc = createTopLeftRightBorderCell(" Transportation Mode  : ",Element.ALIGN_LEFT);
        PdfPCell cellHSN= createLeftBorderCell(" Invoice No               : "+header.getBillNo(),Element.ALIGN_LEFT);
        PdfPCell cellQty= createLeftRightBorderCell(" Vehicle No                : ",Element.ALIGN_LEFT);
        PdfPCell cellGstRate=createLeftBorderCell(" Invoice Date            : "+header.getBillDate(),Element.ALIGN_LEFT);
        PdfPCell cellTax=createLeftRightBorderCell(" Date Of Supply             : ",Element.ALIGN_LEFT);
        PdfPCell cellAmount= createBottomLeftBorderCell(" State                        : ",Element.ALIGN_LEFT);
        PdfPCell cellAdd=createBottomLeftRightBorderCell(" Place Of Supply             : ",Element.ALIGN_LEFT);
        // The two section headings use left, bottom and right edges, which closes them off from
        // the name rows beneath.
        PdfPCell celldt =createBottomLeftRightBorderCell("     Details Of Seller",Element.ALIGN_LEFT);
        PdfPCell cellbt =createBottomLeftRightBorderCell("     Details of Buyer",Element.ALIGN_LEFT);
        PdfPCell celldtName =createLeftBorderCell(" Name  : "+shop.getShopName(),Element.ALIGN_LEFT);
        PdfPCell cellbtName =createLeftRightBorderCell(" Name  : "+buyersName,Element.ALIGN_LEFT);
        PdfPCell celldtAdd = createLeftBorderCell(" Address: "+shop.getAddress(),Element.ALIGN_LEFT);
        PdfPCell cellbtAdd = createLeftRightBorderCell(" Address: "+buyersAddress,Element.ALIGN_LEFT);
        PdfPCell celldtState =createLeftBorderCell(" State  : "+shop.getStateName(),Element.ALIGN_LEFT);
        PdfPCell cellbtState =createLeftRightBorderCell(" State  : "+buyersStateName,Element.ALIGN_LEFT);
        PdfPCell celldtStateCode =createLeftBorderCell(" State Code: "+shop.getStateCode(),Element.ALIGN_LEFT);
        PdfPCell cellbtStateCode =createLeftRightBorderCell(" State Code: "+buyersStateCode,Element.ALIGN_LEFT);
        PdfPCell celldtGst =createBottomLeftRightBorderCell(" GSTIN  : "+shop.getGSTIN(),Element.ALIGN_LEFT);
        PdfPCell cellbtGst =createBottomLeftRightBorderCell(" GSTIN  : "+buyersGST,Element.ALIGN_LEFT);



        // Row order is: reverse charge and transportation mode, invoice number and vehicle number,
        // invoice date and date of supply, state and place of supply, the two section headings,
        // then name, address, state, state code and GSTIN for seller and buyer. Swapping calls
        // within a pair swaps their columns.
        invTable.addCell(cellSNo);
        invTable.addCell(cellDesc);

        invTable.addCell(cellHSN);
        invTable.addCell(cellQty);
        invTable.addCell(cellGstRate);
        invTable.addCell(cellTax);
        invTable.addCell(cellAmount);
        invTable.addCell(cellAdd);
        invTable.addCell(celldt);
        invTable.addCell(cellbt);
        invTable.addCell(celldtName);
        invTable.addCell(cellbtName);
        invTable.addCell(celldtAdd);
        invTable.addCell(cellbtAdd);
        invTable.addCell(celldtState);
        invTable.addCell(cellbtState);
        invTable.addCell(celldtStateCode);
        invTable.addCell(cellbtStateCode);
        invTable.addCell(celldtGst);
        invTable.addCell(cellbtGst);


        document.add(invTable);

        Paragraph para3 = new Paragraph("\n ");
        document.add(para3);




    }
    /**
     * The total is truncated to whole units before conversion, so 1234.75 is spelled as 1234. A
     * null total throws inside the try. Every exception here is only logged, so the document keeps
     * whatever was added before the failure and the caller still gets a successful result.
     */
    private static void addAmountInWordsFooter(Document document,OrderHeader header, Double total_charges) {
        try{
            Paragraph createdBy = new Paragraph("Amount Chargeable (in words) ",normalFont);
            createdBy.setAlignment(Element.ALIGN_LEFT);
            document.add(createdBy);
            String gtotal = DateNumberUtil.toWords(total_charges.longValue());

            Paragraph grandTotalWords = new Paragraph(gtotal,boldFont);
            grandTotalWords.setAlignment(Element.ALIGN_LEFT);
            document.add(grandTotalWords);


            // A borderless two-column table puts the declaration on the left and the signature
            // line on the right. The leading newlines push the signature text down below the first
            // lines of the declaration.
            PdfPTable footerTble = new PdfPTable(2);
            footerTble.setWidthPercentage(100);


            PdfPCell cellLeft = createBorderlessCell("Declaration: \n We declare that this invoice shows the actual price of the goods described and that all particulars are true and " +
                    "correct",Element.ALIGN_LEFT);
            PdfPCell cellRight = createBorderlessCell("\n \n Authorized Signature",Element.ALIGN_RIGHT);

            footerTble.addCell(cellLeft);
            footerTble.addCell(cellRight);


            document.add(footerTble);
        }catch (Exception e){
            Log.d("InvoicePdfController", "addFooter: exceptions: "+e);
        }

    }

    /**
     * Builds a six-column item table with no tax columns. Each line's amount is quantity times
     * unit price, for example 2 at 9.50 gives 19.00. A final row shows the summed quantities and
     * the summed amounts, and that subtotal is then passed to the words footer. For an empty list
     * only the heading and the total row of zeros appear.
     */
    private static void addBillItemsTable(Document document, OrderHeader header, List<OrderDetail> orderDetails) throws DocumentException {
        PdfPTable table = new PdfPTable(6);
        table.setWidthPercentage(100);
        // Widths are relative, summing to 48, so the description column gets 15/48 of the table
        // width, about 31 percent. The array length must equal the column count, or iText throws a
        // DocumentException.
        table.setWidths(new int[]{4, 15,8,7,7,7});
        double cntTaxAmount = 0;
        PdfPCell snoCell = new PdfPCell(new Phrase("Sl No:"));
        snoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        // Every heading cell spans two rows, so the heading takes two rows and the first item row
        // starts only after both are filled.
        snoCell.setRowspan(2);
        table.addCell(snoCell);
        PdfPCell itemCell = new PdfPCell(new Phrase("Description of Goods"));
        itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        itemCell.setRowspan(2);
        table.addCell(itemCell);
        PdfPCell hsnCell = new PdfPCell(new Phrase("HSN"));
        hsnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        hsnCell.setRowspan(2);
        table.addCell(hsnCell);
        PdfPCell qtyCell = new PdfPCell(new Phrase("Qty."));
        qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        qtyCell.setRowspan(2);
        table.addCell(qtyCell);
        PdfPCell unitPriceCell = new PdfPCell(new Phrase("Rate(Per Item)"));
        unitPriceCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        unitPriceCell.setRowspan(2);
        table.addCell(unitPriceCell);

        PdfPCell totalCell = new PdfPCell(new Phrase("Total"));
        totalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalCell.setRowspan(2);
        table.addCell(totalCell);

        double tot_sum=0;
        int cnt=0;
        double subTotal=0;
        double cgstRate=0;
        double sgstRate=0;
        for (OrderDetail bi:orderDetails
        ) {
            cntTaxAmount=0;
            double amount=bi.getQuantity()*bi.getUnitPrice();
            double rate=bi.getTaxAmount();
            cnt=cnt+1;


            // Prefixing with "" turns each value into text. A null description or HSN code prints
            // as "null".
            table.addCell(""+cnt);
            table.addCell(""+bi.getItemDiscription());
            table.addCell(""+bi.getHsnCode());
            table.addCell(""+bi.getQuantity());
            table.addCell(""+DateNumberUtil.roundTwoDecimals(bi.getUnitPrice()));
            table.addCell(""+DateNumberUtil.roundTwoDecimals(amount));

            // tot_sum adds quantities, not money, so lines of 2 and 3 items show 5 in the Qty.
            // column of the total row.
            tot_sum=tot_sum+bi.getQuantity();
            subTotal=subTotal+amount;

            cgstRate=bi.getTaxPercentage();
            sgstRate=bi.getTaxPercentage();
            cntTaxAmount=cntTaxAmount+bi.getTaxAmount();


        }

        table.addCell("");
        table.addCell("Total");
        table.addCell("");
        table.addCell(""+DateNumberUtil.roundTwoDecimals(tot_sum));
        table.addCell("");
        table.addCell(""+DateNumberUtil.roundTwoDecimals(subTotal));

        document.add(table);
        // The footer receives the sum of quantity times price, so the words show that pre-tax
        // figure, for example 24 for lines of 19.00 and 5.00.
        addAmountInWordsFooter(document,header,subTotal);



    }
    /**
     * Every figure comes from the header, not from the lines. The pre-tax amount is grand total
     * minus total tax, and CGST and SGST each take half the tax. A grand total of 118 with 18 tax
     * prints 100, 9, 9 and 118.
     */
    private static void addTaxSummary(OrderHeader billHeader, Document document) throws DocumentException {

        Paragraph totalAmtBeforeTax = new Paragraph("Total Amount Before Tax : "+DateNumberUtil.roundTwoDecimals(billHeader.getGrandTotal()-billHeader.getTotalTaxAmount()),boldFont);
        totalAmtBeforeTax.setAlignment(Element.ALIGN_CENTER);
        document.add(totalAmtBeforeTax);

        Paragraph addCgst = new Paragraph("Add CGST : "+DateNumberUtil.roundTwoDecimals(billHeader.getTotalTaxAmount()/2),boldFont);
        addCgst.setAlignment(Element.ALIGN_CENTER);
        document.add(addCgst);

        Paragraph addSgst = new Paragraph("Add SGST : "+DateNumberUtil.roundTwoDecimals(billHeader.getTotalTaxAmount()/2),boldFont);
        addSgst.setAlignment(Element.ALIGN_CENTER);
        document.add(addSgst);

        Paragraph totalAmtBeforeAfterTax = new Paragraph("Total Amount After Tax : "+DateNumberUtil.roundTwoDecimals(billHeader.getGrandTotal()),boldFont);
        totalAmtBeforeAfterTax.setAlignment(Element.ALIGN_CENTER);
        document.add(totalAmtBeforeAfterTax);
    }

    /**
     * Uses the same path scheme as generateInvoice, so for the same bill on the same day the two
     * methods write to one file and the later call replaces the earlier. Here the flag only picks
     * the title, because the eight-column table is always used.
     */
    public static String generateTaxInvoice(OrderHeader header, List<OrderDetail> orderDetails,Boolean isTaxInvoice)  throws IOException, DocumentException {
        //create pdf file
        String fDate = DateNumberUtil.formatDateOnly(DateNumberUtil.getDate());
        String fileNames = header.getBillNo().replace("/","-");
        Log.d("InvoicePdfController","generateInvoice: file name: "+fileNames);
        String fileName = Environment.getExternalStorageDirectory().toString() + "/Pheonix/Invoice/"+fDate+"/"+fileNames+".pdf";
        File file = new File(fileName);
        file.getParentFile().mkdirs();

        FileOutputStream outputStream = null;
        try {
            //create document
            Document document = new Document();
            //create writer for writing document in pdf file format
            outputStream = new FileOutputStream(fileName);
            PdfWriter.getInstance(document,outputStream);
            document.open();
            //set MetaData
            setDocumentMetadata(document);
            addInvoiceHeaderSection(document,header,isTaxInvoice);
            addTaxItemsTable(document,header,orderDetails);
            document.close();


        } catch (Exception e){
            e.printStackTrace();
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }

        // The catch above reports and rethrows the exception, so this path is returned only when
        // writing finished.
        return  fileName;

    }

    /**
     * Returns "" for null and String.valueOf for anything else, so an Integer 27 becomes "27". It
     * is package-private, so other classes in this package can reach it.
     */
    static String textOrEmpty(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Fixed values are written into the PDF's document information fields. Both entry points call
     * this right after open().
     */
    private static void setDocumentMetadata(Document document) {
        document.addTitle("Pheonix");
        document.addSubject("Invoice");
        document.addKeywords("Bill");
        document.addAuthor("Alex Sample");
        document.addCreator("Sampletown");
    }

    /**
     * Produces the same title, spacing and twenty-cell seller/buyer table as addInvoiceHeader. A
     * layout change made in one of the two builders has to be repeated in the other for both
     * invoice kinds to match.
     */
    private static void addInvoiceHeaderSection(Document document, OrderHeader billHeader, Boolean isTaxInvoice) throws DocumentException {
        //fetch data for Shop Class
        //we are writing single record hence there will be only one value in list
        List<Shop> shops = Shop.find(Shop.class,"id = ?", "1");
        Shop shop = new Shop();
        for (Shop shop1:shops){
            shop=shop1;
        }
        String todayDate = DateNumberUtil.formatDateOnly(DateNumberUtil.getDate());

        Paragraph heading = null;

        if(isTaxInvoice){
            heading =  new Paragraph("BILL OF SUPPLY ",titleFont);

        } else {
            heading =  new Paragraph("INVOICE ",titleFont);

        }
        heading.setAlignment(Element.ALIGN_CENTER);
        document.add(heading);
        Paragraph para2 = new Paragraph("\n ");
        document.add(para2);

        String buyersName = "";
        String buyersAddress = "";
        String buyersGST = "";
        String buyersStateCode = "";
        String buyersStateName = "";
        if(billHeader.getCustomerId()!=null) {
            Customer cust = Customer.findById(Customer.class, billHeader.getCustomerId());
            Log.d("InvoicePdfController", "addContentInvoice: customer name: " + cust.getCustomerName());
            // Null customer fields again become "", and an empty name falls back to the order's
            // own customer name below.
            buyersName = buyersName + textOrEmpty(cust.getCustomerName());
            buyersAddress = buyersAddress + textOrEmpty(cust.getAddres());
            buyersGST = buyersGST + textOrEmpty(cust.getCustomerGSTin());
            buyersStateCode=buyersStateCode+textOrEmpty(cust.getStateCode());
            buyersStateName=buyersStateName+textOrEmpty(cust.getStateName());

        }
        // This follows the same rule as addInvoiceHeader: a null customer name is added as empty
        // text, so this fallback applies.
        if(buyersName.equals("")){
            buyersName=billHeader.getCustomerName();
        }



        // As in addInvoiceHeader, each pair of addCell calls forms one row, and the border helpers
        // frame the cells into blocks.
        PdfPTable invTable = new PdfPTable(2);
        invTable.setWidthPercentage(100);
        PdfPCell cellSNo = createTopLeftBorderCell(" Reverse Charge      :  ",Element.ALIGN_LEFT);
        PdfPCell cellDesc = createTopLeftRightBorderCell(" Transportation Mode  : ",Element.ALIGN_LEFT);
        PdfPCell cellHSN= createLeftBorderCell(" Invoice No               : "+billHeader.getBillNo(),Element.ALIGN_LEFT);
        PdfPCell cellQty= createLeftRightBorderCell(" Vehicle No                : ",Element.ALIGN_LEFT);
        PdfPCell cellGstRate=createLeftBorderCell(" Invoice Date            : "+billHeader.getBillDate(),Element.ALIGN_LEFT);
        PdfPCell cellTax=createLeftRightBorderCell(" Date Of Supply             : ",Element.ALIGN_LEFT);
        PdfPCell cellAmount= createBottomLeftBorderCell(" State                        : ",Element.ALIGN_LEFT);
        PdfPCell cellAdd=createBottomLeftRightBorderCell(" Place Of Supply             : ",Element.ALIGN_LEFT);
        PdfPCell celldt =createBottomLeftRightBorderCell("     Details Of Seller",Element.ALIGN_LEFT);
        PdfPCell cellbt =createBottomLeftRightBorderCell("     Details of Buyer",Element.ALIGN_LEFT);
        PdfPCell celldtName =createLeftBorderCell(" Name  : "+shop.getShopName(),Element.ALIGN_LEFT);
        PdfPCell cellbtName =createLeftRightBorderCell(" Name  : "+buyersName,Element.ALIGN_LEFT);
        PdfPCell celldtAdd = createLeftBorderCell(" Address: "+shop.getAddress(),Element.ALIGN_LEFT);
        PdfPCell cellbtAdd = createLeftRightBorderCell(" Address: "+buyersAddress,Element.ALIGN_LEFT);
        PdfPCell celldtState =createLeftBorderCell(" State  : "+shop.getStateName(),Element.ALIGN_LEFT);
        PdfPCell cellbtState =createLeftRightBorderCell(" State  : "+buyersStateName,Element.ALIGN_LEFT);
        PdfPCell celldtStateCode =createLeftBorderCell(" State Code: "+shop.getStateCode(),Element.ALIGN_LEFT);
        PdfPCell cellbtStateCode =createLeftRightBorderCell(" State Code: "+buyersStateCode,Element.ALIGN_LEFT);
        PdfPCell celldtGst =createBottomLeftRightBorderCell(" GSTIN  : "+shop.getGSTIN(),Element.ALIGN_LEFT);
        PdfPCell cellbtGst =createBottomLeftRightBorderCell(" GSTIN  : "+buyersGST,Element.ALIGN_LEFT);



        invTable.addCell(cellSNo);
        invTable.addCell(cellDesc);

        invTable.addCell(cellHSN);
        invTable.addCell(cellQty);
        invTable.addCell(cellGstRate);
        invTable.addCell(cellTax);
        invTable.addCell(cellAmount);
        invTable.addCell(cellAdd);
        invTable.addCell(celldt);
        invTable.addCell(cellbt);
        invTable.addCell(celldtName);
        invTable.addCell(cellbtName);
        invTable.addCell(celldtAdd);
        invTable.addCell(cellbtAdd);
        invTable.addCell(celldtState);
        invTable.addCell(cellbtState);
        invTable.addCell(celldtStateCode);
        invTable.addCell(cellbtStateCode);
        invTable.addCell(celldtGst);
        invTable.addCell(cellbtGst);


        document.add(invTable);

        Paragraph para3 = new Paragraph("\n ");
        document.add(para3);

    }


    /**
     * Builds an eight-column table with a one-row heading. Each line shows its tax percentage,
     * quantity, unit price, a blank discount and an amount of quantity times unit price. Blank
     * rows then pad the item area, and rows for subtotal, CGST, SGST and total follow. CGST, SGST
     * and the grand total come from the header, not from the lines.
     */
    private static void addTaxItemsTable(Document document, OrderHeader billHeader, List<OrderDetail> orderDetails) throws DocumentException {
        PdfPTable table = new PdfPTable(8);
        table.setWidthPercentage(100);
        // Relative widths sum to 31, so the description column gets 10/31 of the width, about 32
        // percent.
        table.setWidths(new int[]{2, 10,4,2,3,4,2,4});


        PdfPCell snoCell = new PdfPCell(new Phrase("Sl No:"));
        snoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(snoCell);
        PdfPCell itemCell = new PdfPCell(new Phrase("Description of Goods"));
        itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(itemCell);
        PdfPCell hsnCell = new PdfPCell(new Phrase("HSN"));
        hsnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(hsnCell);
        PdfPCell taxRateCell = new PdfPCell(new Phrase("GST Rate"));
        taxRateCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(taxRateCell);

        PdfPCell qtyCell = new PdfPCell(new Phrase("Quantity"));
        qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(qtyCell);
        PdfPCell unitPriceCell = new PdfPCell(new Phrase("Rate"));
        unitPriceCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(unitPriceCell);
        PdfPCell discountCell = new PdfPCell(new Phrase("Disc %"));
        discountCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(discountCell);
        PdfPCell totalCell = new PdfPCell(new Phrase("Amount"));
        totalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(totalCell);





        double tot_sum=0;
        int cnt=0;
        double tot_rate=0;
        double subTotal=0;
        for (OrderDetail bi:orderDetails
        ) {

            // amount is quantity times unit price before tax. It fills the Amount column and is
            // summed into subTotal.
            double amount=bi.getQuantity()*bi.getUnitPrice();
            double rate=bi.getTaxAmount();
            cnt=cnt+1;


            table.addCell(""+cnt);
            table.addCell(""+bi.getItemDiscription());
            table.addCell(""+bi.getHsnCode());
            table.addCell(""+bi.getTaxPercentage());
            table.addCell(""+bi.getQuantity());
            table.addCell(""+DateNumberUtil.roundTwoDecimals(bi.getUnitPrice()));
            table.addCell("");
            table.addCell(""+DateNumberUtil.roundTwoDecimals(amount));

             tot_sum=tot_sum+bi.getQuantity();
             // tot_rate adds plain unit prices without weighting by quantity, so 2 at 10 and 1 at
             // 5 give 15.
             tot_rate=tot_rate+bi.getUnitPrice();
             subTotal=subTotal+amount;
             double cgstRate=bi.getTaxPercentage();
             double sgstRate=bi.getTaxPercentage();
             double taxAmount=bi.getTaxAmount();
        }
        // pad the table to a fixed number of item rows
        int cntSize=28-cnt;
        // With 5 item lines, 23 blank rows are added, keeping the item area at 28 rows. With 28 or
        // more lines the count is zero or negative and nothing is added.
        addBlankRows(cntSize,table);

        table.addCell("");
        table.addCell("Sub Total");
        table.addCell("");
        table.addCell("");
        table.addCell("");
        table.addCell("");
        table.addCell("");
        table.addCell(""+DateNumberUtil.roundTwoDecimals(subTotal));
        // The empty cell after the subtotal value starts the next row. Each of the CGST, SGST and
        // Total labels therefore falls in the Description column, and each figure lands in the
        // Amount column.
        table.addCell("");

        table.addCell("CGST");
        table.addCell("");
        table.addCell("");
        table.addCell("");
        table.addCell("");
        table.addCell("");
        // CGST is half of the header's total tax, so a tax of 36 shows 18. The SGST row below
        // shows the same half.
        table.addCell(""+DateNumberUtil.roundTwoDecimals(billHeader.getTotalTaxAmount()/2));
        table.addCell("");

        table.addCell("SGST");
        table.addCell("");
        table.addCell("");
        table.addCell("");
        table.addCell("");
        table.addCell("");
        table.addCell(""+DateNumberUtil.roundTwoDecimals(billHeader.getTotalTaxAmount()/2));
        table.addCell("");

        table.addCell("Total");
        table.addCell("");
        table.addCell("");
        // The Total row shows the summed quantities under Quantity, the summed unit prices under
        // Rate, and the header's grand total under Amount.
        table.addCell(""+DateNumberUtil.roundTwoDecimals(tot_sum));
        table.addCell(""+DateNumberUtil.roundTwoDecimals(tot_rate));
        table.addCell("");
        table.addCell(""+DateNumberUtil.roundTwoDecimals(billHeader.getGrandTotal()));


        document.add(table);

    }
    /**
     * Builds a fourteen-column GST table. The first heading row holds eight cells spanning two
     * rows and three CGST/SGST/IGST cells each spanning two columns, which makes 8 + 6 = 14. Each
     * item row fills all fourteen columns, and one total row follows. The method ends with the
     * header-based tax summary.
     */
    private static void addGstItemsTable(Document document, OrderHeader header, List<OrderDetail> orderDetails) throws DocumentException {
        PdfPTable table = new PdfPTable(14);
        table.setWidthPercentage(100);
        // Relative widths sum to 97, so the description column gets 15/97 of the width, about 15
        // percent. The fourteen entries must match the column count.
        table.setWidths(new int[]{4, 15,8,7,7,7,7,6,6,6,6,6,6,6});
        PdfPCell snoCell = new PdfPCell(new Phrase("Sl No:"));
        snoCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        snoCell.setRowspan(2);
        table.addCell(snoCell);
        PdfPCell itemCell = new PdfPCell(new Phrase("Description of Goods"));
        itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        itemCell.setRowspan(2);
        table.addCell(itemCell);
        PdfPCell hsnCell = new PdfPCell(new Phrase("HSN"));
        hsnCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        hsnCell.setRowspan(2);
        table.addCell(hsnCell);
        PdfPCell qtyCell = new PdfPCell(new Phrase("Qty."));
        qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        qtyCell.setRowspan(2);
        table.addCell(qtyCell);
        PdfPCell unitPriceCell = new PdfPCell(new Phrase("Rate(Per Item)"));
        unitPriceCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        unitPriceCell.setRowspan(2);
        table.addCell(unitPriceCell);

        PdfPCell totalCell = new PdfPCell(new Phrase("Total"));
        totalCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalCell.setRowspan(2);
        table.addCell(totalCell);
        PdfPCell discountCell = new PdfPCell(new Phrase("Discount"));
        discountCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        discountCell.setRowspan(2);
        table.addCell(discountCell);

        PdfPCell taxableValueCell = new PdfPCell(new Phrase("Taxable Value"));
        taxableValueCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        taxableValueCell.setRowspan(2);
        table.addCell(taxableValueCell);
        PdfPCell cgstCell = new PdfPCell(new Phrase("CGST"));
        cgstCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cgstCell.setColspan(2);
        table.addCell(cgstCell);
        PdfPCell sgstCell = new PdfPCell(new Phrase("SGST"));
        sgstCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        sgstCell.setColspan(2);
        table.addCell(sgstCell);
        PdfPCell igstCell = new PdfPCell(new Phrase("IGST"));
        igstCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        igstCell.setColspan(2);
        table.addCell(igstCell);
        // The rowspan cells already fill the first eight columns of the second heading row. These
        // six plain cells therefore sit under the CGST, SGST and IGST headings as rate and amount
        // pairs.
        table.addCell("Rate(%)");
        table.addCell("Amt");
        table.addCell("Rate(%)");
        table.addCell("Amt");
        table.addCell("Rate(%)");
        table.addCell("Amt");

        double tot_sum=0;
        int cnt=0;
        double tot_rate=0;
        double subTotal=0;
        double cgstRate=0;
        double sgstRate=0;
        double cgstAmount=0;
        double sgstAmount=0;
        double tot_taxAmount=0;
        for (OrderDetail bi:orderDetails
        ) {
                // With the discount cell left blank, this one product of quantity and unit price
                // is printed as both Total and Taxable Value.
                double amount=bi.getQuantity()*bi.getUnitPrice();
                double rate = bi.getTaxAmount();
                cnt = cnt + 1;


                table.addCell("" + cnt);
                table.addCell("" + bi.getItemDiscription());
                table.addCell("" + bi.getHsnCode());
                table.addCell("" + bi.getQuantity());

                //Rate
                table.addCell("" + DateNumberUtil.roundTwoDecimals(bi.getUnitPrice()));

                //Total
                table.addCell("" + DateNumberUtil.roundTwoDecimals(amount));

                //Discount
                table.addCell("");

               //Taxable value
                table.addCell("" + DateNumberUtil.roundTwoDecimals(amount));

                //CGST
                table.addCell("" + bi.getTaxPercentage() / 2);
                // CGST and SGST each take half the line's tax rate and of its tax amount, the unit
                // tax times the quantity, so 18% on 2 x 9.00 shows 9.0% and 9.00 in each.
                table.addCell("" + DateNumberUtil.roundTwoDecimals((bi.getTaxAmount() * bi.getQuantity() / 2)));

                //SGST
                table.addCell("" + bi.getTaxPercentage() / 2);
                table.addCell("" + DateNumberUtil.roundTwoDecimals((bi.getTaxAmount() * bi.getQuantity() / 2)));

                //IGST
                table.addCell("");
                table.addCell("");

                tot_sum = tot_sum + bi.getQuantity();
                tot_rate = tot_rate + bi.getUnitPrice();
                // Rates are summed across lines, so two lines at 18% show 18 in the total row.
                cgstRate = cgstRate+ bi.getTaxPercentage() / 2;
                sgstRate = sgstRate + bi.getTaxPercentage() / 2;

                // sgstAmount and cgstAmount add the same per-line half, so the two totals are
                // always equal. Lines with unit tax 9.00 at quantity 2 and 1.00 at quantity 4 give
                // 9.00 + 2.00 = 11.00 for each.
                sgstAmount = sgstAmount+(bi.getTaxAmount() * bi.getQuantity() / 2);

                tot_taxAmount = tot_taxAmount + bi.getTaxAmount();

                cgstAmount = cgstAmount+(bi.getTaxAmount() * bi.getQuantity() / 2);
                subTotal =subTotal + amount;

        }

        //Add total
        table.addCell("");
        table.addCell("");
        table.addCell("  Total");
        table.addCell("" + DateNumberUtil.roundTwoDecimals(tot_sum));
        table.addCell("" + DateNumberUtil.roundTwoDecimals(tot_rate));
        table.addCell("" + DateNumberUtil.roundTwoDecimals(subTotal));
        table.addCell("");
        table.addCell("" + DateNumberUtil.roundTwoDecimals(subTotal));
        table.addCell("" + DateNumberUtil.roundTwoDecimals(cgstRate));
        table.addCell("" + DateNumberUtil.roundTwoDecimals(cgstAmount));
        table.addCell("" + DateNumberUtil.roundTwoDecimals(sgstRate));
        table.addCell("" + DateNumberUtil.roundTwoDecimals(sgstAmount));
        table.addCell("");
        table.addCell("");

        document.add(table);

        // The summary is added below the table as separate centred paragraphs. It takes its totals
        // from the header, not from the sums built in this method.
        addTaxSummary(header, document);



    }
    //Left Border
    public static PdfPCell createLeftBorderCell(String text, int align){
        // Zero padding lets the text sit against the cell edges. The Rectangle constants are bit
        // flags, so combining them with | selects several edges at once, as the helpers below do.
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setPadding(0);
        cell.setHorizontalAlignment(align);
        cell.setBorder(Rectangle.LEFT);
        return cell;
    }
    //Left Right Border
    public static PdfPCell createLeftRightBorderCell(String text, int align){
        // Drawing left and right edges only lets a stack of these cells read as one continuous
        // framed column between a top row and a bottom row.
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setPadding(0);
        cell.setHorizontalAlignment(align);
        cell.setBorder(Rectangle.LEFT|Rectangle.RIGHT);
        return cell;
    }
    /**
     * Opens the top-left corner of a framed block. Its right-hand neighbour in the same row uses
     * the left-top-right variant to finish the top edge.
     */
    public static PdfPCell createTopLeftBorderCell(String text, int align){
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setPadding(0);
        cell.setHorizontalAlignment(align);
        cell.setBorder(Rectangle.LEFT|Rectangle.TOP);
        return cell;
    }
    /**
     * Draws left, top and right edges, closing the top-right corner of a block on its own.
     */
    public static PdfPCell createTopLeftRightBorderCell(String text, int align){
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setPadding(0);
        cell.setHorizontalAlignment(align);
        cell.setBorder(Rectangle.LEFT|Rectangle.TOP|Rectangle.RIGHT);
        return cell;
    }
    /**
     * Closes a block on three sides. It is used both for the final row of a block and for the
     * seller and buyer headings.
     */
    public static PdfPCell createBottomLeftRightBorderCell(String text, int align){
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setPadding(0);
        cell.setHorizontalAlignment(align);
        cell.setBorder( Rectangle.LEFT|Rectangle.BOTTOM|Rectangle.RIGHT);
        return cell;
    }
    /**
     * Draws bottom and left edges for the lower-left cell of a block, whose right-hand neighbour
     * supplies the right edge.
     */
    public static PdfPCell createBottomLeftBorderCell(String text, int align){
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setPadding(0);
        cell.setHorizontalAlignment(align);
        cell.setBorder( Rectangle.BOTTOM|Rectangle.LEFT);
        return cell;
    }
    /**
     * A cell with no edges, used by the footer so the declaration and signature print without
     * lines around them.
     */
    public static PdfPCell createBorderlessCell(String text, int align) {
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setPadding(0);
        cell.setHorizontalAlignment(align);
        cell.setBorder(Rectangle.NO_BORDER);
        return cell;
    }

}
