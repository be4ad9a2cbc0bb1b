/*
 * Builds a one-page A4 tax invoice PDF for one order with iText and writes it under external
 * storage, returning its path. generateInvoice first copies the order header, item list and
 * composite flag into static fields, then opens the document and calls addTitlePage. addTitlePage
 * loads the shop record into another static field and appends the header row, shop name and
 * address, then the invoice info, party, items and bottom summary tables in that order. The
 * create*Table methods read those static fields instead of taking parameters, so they only produce
 * correct output after generateInvoice and addTitlePage have set them for the current order.
 */
package com.zendalio.mypos.helper;

import android.os.Environment;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.WebColors;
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
import java.util.List;

public class InvoicePdfGenerator {

    // our desired fonts
    private static Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    private static Font headingFont = new Font(Font.FontFamily.TIMES_ROMAN, 22, Font.BOLD | Font.UNDERLINE, BaseColor.BLACK);
    private static Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
    private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);
    private static Font courierFont = new Font(Font.FontFamily.COURIER, 12, Font.NORMAL);
    /**
     * Set by generateInvoice and read by the table builders; the values stay from the last invoice
     * until the next call replaces them.
     */
    private static OrderHeader orderHeader;
    private static List<OrderDetail> orderDetails;
    /**
     * Set by addTitlePage before any table is built, and read by createInvoiceInfoTable and
     * createBottomDetailTable for state, bank and contact details.
     */
    private static Shop shop;
    private static boolean composite;


    /**
     * Generates an A4 tax invoice PDF and saves it to external storage.
     *
     * @param orderHeader contains all bill details
     * @param orderDetails contains all items and its details
     * @param composite stored for the invoice being generated
     * @return full path of the generated PDF file
     * @throws Exception if the file cannot be written
     */
    public static String generateInvoice(OrderHeader orderHeader, List<OrderDetail> orderDetails, boolean composite) throws Exception {
        InvoicePdfGenerator.orderHeader = orderHeader;
        InvoicePdfGenerator.orderDetails = orderDetails;
        InvoicePdfGenerator.composite = composite;

        // The folder is named after today's date, not the bill date, so invoices are grouped by
        // the day they were printed.
        String date = DateNumberUtil.formatDateOnly(DateNumberUtil.getDate());
        // The bill number becomes the file name, so slashes are replaced to keep it a single path
        // segment; for example "INV/12" becomes "INV-12" and the file "INV-12.pdf".
        String billNo = orderHeader.getBillNo().replace("/", "-");
        Log.d("InvoiceGstReportPdfCont", "generateInvoice: file name: " + billNo);
        // For that example the path is the external storage root followed by
        // /Pheonix/Invoice/<today>/INV-12.pdf.
        String fileName = Environment.getExternalStorageDirectory().toString() + "/Pheonix/Invoice/" + date + "/" + billNo + ".pdf";
        File file = new File(fileName);
        // The date folder must exist before FileOutputStream opens the file, because the stream
        // does not create missing parent directories.
        file.getParentFile().mkdirs();

        Document document = new Document(PageSize.A4);


        String currentFilePath = Environment.getExternalStorageDirectory().toString();
        File pdfDir = new File(currentFilePath + "/PDF");
        pdfDir.mkdirs();

        // The stream is opened before the try block, so if opening fails the exception propagates
        // directly and there is nothing to close.
        FileOutputStream outputStream = new FileOutputStream(fileName);
        try {
            // The writer must be bound to the document before open(), since iText only emits
            // content to writers attached at that point.
            PdfWriter.getInstance(document, outputStream);
            // open the document
            document.open();
            // add some meta information to the document
            setDocumentMetadata(document);


            // add title page
            addTitlePage(document);

            // close the document
            document.close();
        } finally {
            // Runs even when addTitlePage throws; the exception then propagates and the path below
            // is not returned.
            outputStream.close();
        }

        return fileName;

    }

    /**
     * Maps a border name to iText border bits, for example "right_bottom" to RIGHT | BOTTOM, and
     * appends one cell with the text. A name that matches no branch adds no cell at all, which
     * would shift every later cell in the table one column back, so callers must pass one of the
     * listed names.
     */
    private static void addBorderedCell(PdfPTable table, String text, String borderType){

        if(borderType.equals("right")){
            PdfPCell cell = new PdfPCell();
            cell.addElement(new Paragraph(text));
            cell.setBorder(Rectangle.RIGHT);
            table.addCell(cell);
        }else if(borderType.equals("left")){
            PdfPCell cell = new PdfPCell();
            cell.addElement(new Paragraph(text));
            cell.setBorder(Rectangle.LEFT);
            table.addCell(cell);
        }else if(borderType.equals("right_bottom")){
            PdfPCell cell = new PdfPCell();
            cell.addElement(new Paragraph(text));
            cell.setBorder(Rectangle.RIGHT | Rectangle.BOTTOM);
            table.addCell(cell);
        }else if(borderType.equals("left_bottom")){
            PdfPCell cell = new PdfPCell();
            cell.addElement(new Paragraph(text));
            cell.setBorder(Rectangle.LEFT | Rectangle.BOTTOM);
            table.addCell(cell);
        }else if(borderType.equals("bottom")){
            PdfPCell cell = new PdfPCell();
            cell.addElement(new Paragraph(text));
            cell.setBorder(Rectangle.BOTTOM);
            table.addCell(cell);
        }else if(borderType.equals("no_border")){
            PdfPCell cell = new PdfPCell();
            cell.addElement(new Paragraph(text));
            table.addCell(cell);
        }



    }



    /**
     * Writes fixed title, subject, keywords, author and creator strings into the PDF properties;
     * none of them depend on the order.
     */
    public static void setDocumentMetadata(Document document) {
        document.addTitle("Pheonix");
        document.addSubject("Invoice");
        document.addKeywords("bill");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }


    /**
     * @param text text content for cell.
     * @param alignment alignment position of text within cell.
     * @return borderless cell without padding
     */
    public static PdfPCell createAlignedCell(String text, int alignment){
        // Zero padding and no border make the three cells of the header row read as one line of
        // plain text spread across the page.
        PdfPCell cell = new PdfPCell(new Phrase(text));
        cell.setPadding(0);
        cell.setHorizontalAlignment(alignment);
        cell.setBorder(PdfPCell.NO_BORDER);

        return cell;
    }


    /**
     * Failures while building the content are logged and rethrown, so the caller does not return
     * the path of a partial invoice.
     */
    public static void addTitlePage(Document document) throws DocumentException {
        // Any failure while building content is caught below and rethrown, so generateInvoice
        // reports it instead of returning a path.
        try {
            Shop shop = new Shop();
            // Looks up the shop with id 1; the loop keeps the last match, and when none is found
            // the freshly constructed Shop is used, so the invoice still renders with whatever its
            // getters return.
            List<Shop> list=Shop.find (Shop.class, "id = ?", "1");
            for (Shop t: list) {
                shop = t;
            }
            // Must be stored before the tables below are built, since they read shop from this
            // static field.
            InvoicePdfGenerator.shop = shop;
            Paragraph paragraph;


            // Three columns put GSTIN at the left and the phone at the right, with an empty centre
            // cell to push them apart.
            PdfPTable table = new PdfPTable(3);
            // The locked width is the page width minus 10 points, so the row ignores the document
            // margins and spans nearly the full page.
            table.setTotalWidth(PageSize.A4.getWidth() - 10);
            table.setLockedWidth(true);

            table.addCell(createAlignedCell("GSTIN NO: " + shop.getGSTIN(), Element.ALIGN_LEFT));
            table.addCell(createAlignedCell("", Element.ALIGN_CENTER));
            table.addCell(createAlignedCell("Mobile: " + shop.getPhone(), Element.ALIGN_RIGHT));

            document.add(table);

            paragraph = new Paragraph();
            paragraph.setFont(headingFont);
            paragraph.add("\n" + shop.getShopName() + "\n");

            PdfPTable t = new PdfPTable(1);
            t.setWidthPercentage(100);
            PdfPCell lineCell = new PdfPCell(new Paragraph(""));
            lineCell.setBorder(Rectangle.BOTTOM);
            t.addCell(lineCell);


            // Changing the paragraph font only affects text added afterwards, so the shop name
            // keeps the large underlined heading font and the address uses the normal font.
            paragraph.setFont(normalFont);
            paragraph.add(shop.getAddress() + "\n\n");




            paragraph.setAlignment(Element.ALIGN_CENTER);
            document.add(paragraph);

            // The order of these adds is the order the sections appear on the page; blank
            // paragraphs separate them.
            document.add(createInvoiceInfoTable());
            document.add(new Paragraph("\n" ));
            document.add(createPartyTable());
            document.add(new Paragraph("\n" ));
            document.add(createItemsTable());
            document.add(new Paragraph("\n" ));
            document.add(createBottomDetailTable());

        }catch (Exception e){
            // Wrapping in DocumentException keeps the method's declared exception type while
            // carrying the original cause.
            Log.d("InvoiceGstReportPdfCont", "addTitlePage: exceptoin: " + e);
            throw new DocumentException(e);


        }

        document.newPage();

    }

    /**
     * Two-column table whose first row is a grey TAX INVOICE banner; after that, cells fill left
     * then right, pairing invoice details on the left with transport and supply fields on the
     * right.
     */
    public static PdfPTable createInvoiceInfoTable() throws Exception{
        // First table (full width)
        PdfPTable firstTable = new PdfPTable(2);
        firstTable.setTotalWidth(PageSize.A4.getWidth() - 20);
        firstTable.setLockedWidth(true);
        BaseColor nccColor = WebColors.getRGBColor("#BDBDBD");
        Paragraph paragraph = new Paragraph("TAX INVOICE");
        PdfPCell cell = new PdfPCell(paragraph);
        // Spanning both columns lets the banner fill the first row alone, so the following cells
        // start a fresh row.
        cell.setColspan(2);
        // center align the cell horizontally
        cell.setBackgroundColor(nccColor);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        firstTable.addCell(cell);
        firstTable.addCell(" Invoice No: " + orderHeader.getBillNo());
        firstTable.addCell( " Transportation Mode: ");

        firstTable.addCell(" Invoice Date: "+orderHeader.getBillDate());
        firstTable.addCell( " Vehicle Number: ;  " );

        // A nested table added to a cell counts as one cell of the outer table, so this two-part
        // row occupies only the left column.
        PdfPTable table = new PdfPTable(2);

        addBorderedCell(table,"Reverse Charge (Y/N): ", "right");
        addBorderedCell(table,"Y ", "left");

        firstTable.addCell(table);
        firstTable.addCell( " Date of Supply: ;  " );


        PdfPTable table1 = new PdfPTable(3);
        // Relative widths 50, 25 and 25 give the state name half of the cell and the label and
        // code a quarter each.
        table1.setWidths(new float[]{50, 25, 25});

        addBorderedCell(table1," State: "+shop.getStateName(), "right");
        addBorderedCell(table1, " Code: ", "right");
        addBorderedCell(table1, " "+shop.getStateCode(), "left");

        firstTable.addCell(table1);
        firstTable.addCell(" Place of Supply: ;  ");

        return firstTable;
    }

    /**
     * Two-column table with a grey BILL TO PARTY and SHIP TO PARTY header; each following pair of
     * cells is one row, bill-to on the left from the customer record and ship-to on the right as
     * empty labels.
     */
    public static PdfPTable createPartyTable() throws Exception{
        // Second table (full width)
       PdfPTable secondTable = new PdfPTable(2);
        secondTable.setTotalWidth(PageSize.A4.getWidth() - 20);
        secondTable.setLockedWidth(true);
        BaseColor nccColor = WebColors.getRGBColor("#BDBDBD");
        PdfPCell cell = new PdfPCell(new Phrase("BILL TO PARTY"));
        cell.setBackgroundColor(nccColor);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        secondTable.addCell(cell);
        PdfPCell cell1 = new PdfPCell(new Phrase("SHIP TO PARTY"));
        cell1.setBackgroundColor(nccColor);
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        secondTable.addCell(cell1);

        // Uses the customer id stored on the order header; the null check below handles orders
        // with no matching customer record.
        Customer customer = Customer.findById(Customer.class, orderHeader.getCustomerId());

        String customerName = " Name: ";
        String customerAddress  = " Address: ";
        String customerGstNumber  = " GSTIN: ";
        String customerStateName = " State: ";
        String customerStateCode = "";

        if(customer != null){
            customerName = " Name: " + customer.getCustomerName();
            customerAddress  = " Address: " + InvoicePdfGenerator2.textOrEmpty(customer.getAddres());
            customerGstNumber  = " GSTIN: " + InvoicePdfGenerator2.textOrEmpty(customer.getCustomerGSTin());
            customerStateName = " State: " + InvoicePdfGenerator2.textOrEmpty(customer.getStateName());
            customerStateCode = InvoicePdfGenerator2.textOrEmpty(customer.getStateCode());
        }




        // Without a customer record the name falls back to the one stored on the order header,
        // while address, GSTIN and state stay as bare labels.
        secondTable.addCell(customer != null ? customerName : customerName + orderHeader.getCustomerName());
        secondTable.addCell( " Name: " + "   ");
        secondTable.addCell( customerAddress);
        secondTable.addCell(" Address: " + " ");
        secondTable.addCell(customerGstNumber +"");
        secondTable.addCell(" GSTIN: " +"");

        // State row for the bill-to side, laid out like the shop's state row in the invoice info
        // table.
        PdfPTable table1 = new PdfPTable(3);
        table1.setWidths(new float[]{50, 25, 25});

        addBorderedCell(table1,customerStateName, "right");
        addBorderedCell(table1, " Code: ", "right");
        addBorderedCell(table1, customerStateCode, "left");

        PdfPTable table2 = new PdfPTable(3);

        table2.setWidths(new float[]{50, 25, 25});

        addBorderedCell(table2,"State: ", "right");
        addBorderedCell(table2, " Code: ", "right");
        addBorderedCell(table2, " " , "left");


        secondTable.addCell(table1);
        secondTable.addCell(table2);

        return secondTable;
    }


    /**
     * Seven columns with relative widths summing to 100, so the description gets 30% and the total
     * amount 24% of the locked width.
     */
    public static PdfPTable createItemsTable() throws Exception{
        PdfPTable thirdTable = new PdfPTable(7);
        thirdTable.setTotalWidth(PageSize.A4.getWidth() - 20);
        thirdTable.setWidths(new float[]{5, 30, 10, 8, 8, 15, 24});
        thirdTable.setLockedWidth(true);
        BaseColor nccColor = WebColors.getRGBColor("#BDBDBD");

        thirdTable.addCell("S.No");
        PdfPCell cell2 = new PdfPCell(new Phrase("Description of Service/ Goods"));
        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
        thirdTable.addCell(cell2);PdfPCell cell3 = new PdfPCell(new Phrase("HSN Code"));
        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
        thirdTable.addCell(cell3);
        PdfPCell cell4 = new PdfPCell(new Phrase("Qty"));
        cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
        thirdTable.addCell(cell4);PdfPCell cell5 = new PdfPCell(new Phrase("UOM"));
        cell5.setHorizontalAlignment(Element.ALIGN_CENTER);

        thirdTable.addCell(cell5);
        PdfPCell cell6 = new PdfPCell(new Phrase("Rate"));
        cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
        thirdTable.addCell(cell6);PdfPCell cell7 = new PdfPCell(new Phrase("Total Amount"));
        cell7.setHorizontalAlignment(Element.ALIGN_CENTER);

        thirdTable.addCell(cell7);

        // Counts item rows; it supplies the serial number and tells the padding loop how many rows
        // are already used.
        int i = 0;

        for (OrderDetail detail: orderDetails){
            i++;
           thirdTable.addCell(i+"");
           thirdTable.addCell(detail.getItemDiscription());
           thirdTable.addCell(detail.getHsnCode());
           thirdTable.addCell(detail.getQuantity()+"");
           thirdTable.addCell("    ");
           // The line total multiplies the unrounded quantity and unit price and rounds only the
           // product, so it can differ slightly from the shown rate times quantity.
           thirdTable.addCell(DateNumberUtil.roundTwoDecimals(detail.getUnitPrice())+"");
           thirdTable.addCell(DateNumberUtil.roundTwoDecimals(detail.getQuantity() * detail.getUnitPrice())+"");


       }

        // pad the table with empty rows up to eight lines
        for (; i < 8;i++){
            thirdTable.addCell("    ");
            thirdTable.addCell("    ");
            thirdTable.addCell("    ");
            thirdTable.addCell("    ");
            thirdTable.addCell("    ");
            thirdTable.addCell("    ");
            thirdTable.addCell("    ");

        }
        return thirdTable;
    }

    /**
     * Two-column table, 60 and 40 percent wide, filled in four cells: amount-in-words label and
     * tax breakdown on the first row, bank details with remarks and the totals with signature on
     * the second.
     */
    public static PdfPTable createBottomDetailTable() throws  Exception{
        PdfPTable table1 = new PdfPTable(2);
        table1.setTotalWidth(PageSize.A4.getWidth() -20);

        table1.setWidths(new float[]{60, 40});
        table1.setLockedWidth(true);
        BaseColor nccColor = WebColors.getRGBColor("#BDBDBD");

        table1.addCell(new Paragraph("Total Invoice Amount in Words: "));

        // The pre-tax amount is derived by subtraction, for example a grand total of 1180 with 180
        // tax gives 1000.
        double taxableAmount = orderHeader.getGrandTotal() - orderHeader.getTotalTaxAmount();

        Log.d("InvoiceGstReportPdfCont", "createBottemDetailTable: total tax: "+ orderHeader.getTotalTaxAmount());

        // The total tax is split evenly between CGST and SGST, so 180 tax shows 90 in each; with
        // zero tax the division is skipped and both show 0.0.
        double eachGstAmount = 0;
        if(orderHeader.getTotalTaxAmount() != 0)
            eachGstAmount =  DateNumberUtil.roundTwoDecimals(orderHeader.getTotalTaxAmount()/2);

        PdfPTable bankTable = new PdfPTable(2);

        addBorderedCell(bankTable,"Total Amount Before Tax" , "right_bottom" );
        addBorderedCell(bankTable," "+DateNumberUtil.roundTwoDecimals(taxableAmount), "left_bottom" );
        // The 9 % labels are fixed text and are not derived from the amounts shown beside them.
        addBorderedCell(bankTable,"CGST 9 %" , "right_bottom" );
        addBorderedCell(bankTable," "+eachGstAmount, "left_bottom" );
        addBorderedCell(bankTable,"SGST 9 %" , "right_bottom" );
        addBorderedCell(bankTable," "+eachGstAmount, "left_bottom" );
        addBorderedCell(bankTable,"IGST" , "right_bottom" );
        addBorderedCell(bankTable,"    ", "left_bottom" );

        table1.addCell(bankTable);


        // Nested two-column table putting the bank details block beside a Remarks cell inside the
        // left column of the second row.
        PdfPTable bottomTable = new PdfPTable(2);

        PdfPTable innertable1 = new PdfPTable(1);
        PdfPCell cell = new PdfPCell(new Phrase("Bank Details"));
        cell.setBackgroundColor(nccColor);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        innertable1.addCell(cell);
        addBorderedCell(innertable1,"Bank Name: "+shop.getBankAccountName() , "bottom" );
        addBorderedCell(innertable1,"Bank A/C:"+shop.getBankAccountNumber() , "bottom" );
        addBorderedCell(innertable1,"Bank IFSC: "+shop.getIfscCode(), "bottom" );
        addBorderedCell(innertable1,"TERMS & CONDITIONS  \n E & OE\n" +
                " Goods once sold will not be taken back" , "bottom" );

                bottomTable.addCell(innertable1);
        addBorderedCell(bottomTable,"Remarks "  , "bottom" );


        table1.addCell(bottomTable);



        // Totals block for the right column: total GST, an empty freight value and the grand
        // total.
        PdfPTable billTable = new PdfPTable(2);


        addBorderedCell(billTable,"Total Amt GST" , "right_bottom" );
        addBorderedCell(billTable," "+DateNumberUtil.roundTwoDecimals(orderHeader.getTotalTaxAmount()), "left_bottom" );

        addBorderedCell(billTable,"FREIGHT" , "right_bottom" );
        addBorderedCell(billTable,"    " , "left_bottom" );

        addBorderedCell(billTable,"INVOICE TOTAL","right_bottom" );
        addBorderedCell(billTable," "+DateNumberUtil.roundTwoDecimals(orderHeader.getGrandTotal()), "left_bottom" );


        Paragraph paragraph = new Paragraph("Certificied that the particular given above are true and correct \n" +
                " \n \n \n \n \t \t \t \t\t \t \t \t \t \t \t \t \t Authorised Signatory");

        PdfPCell cell3 = new PdfPCell(paragraph);
        cell3.setColspan(2);
        // Stacks the totals block above the certification and signature cell so both fit in the
        // single right-hand cell.
        PdfPTable nestedTable = new PdfPTable(1);
        nestedTable.addCell(billTable);
        nestedTable.addCell(cell3);

        table1.addCell(nestedTable);


        return table1;

    }














}
