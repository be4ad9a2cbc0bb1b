package com.zendalio.mypos.helper;

import android.os.Environment;

import c.d.a.bq;

import com.zendalio.mypos.model.DeliveryOrderDetail;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DeliveryOrderExcelWriter {

    private c.d.i cellFormat;
    private c.d.i headerCellFormat;
    /**
     * rowNumber is static, so all instances share it. The constructor and generateExcelReport
     * reset it to 0. Two reports built at once would write into each other's rows.
     */
    private static int rowNumber = 0;


    public DeliveryOrderExcelWriter(){
        rowNumber = 0;
    }


    private void writeSerialHeader(c.d.l sheetName) throws c.d.n{

        // Every writer bumps rowNumber before writing, so row 0 is never used and the first block
        // starts at row 1.
        rowNumber = rowNumber + 1;

        addHeaderCell(sheetName, 0, rowNumber, "Sl No:");
        addHeaderCell(sheetName, 1, rowNumber, "Item Description");
        addHeaderCell(sheetName, 2, rowNumber, "Quantity");
    }


    private void addHeaderCell(c.d.l sheet, int column, int row, String text) throws bq, c.d.n {
        sheet.a(new c.d.d_2(column, row, text, headerCellFormat));
    }

    private void writeHeaderInfo(c.d.l sheet, DeliveryOrderHeader header) throws c.d.n{


        rowNumber = rowNumber + 1;

        addCell(sheet, 0, rowNumber, "Name");
        addCell(sheet, 1, rowNumber, header.getCustomerName());

        rowNumber = rowNumber + 1;

        addCell(sheet, 0, rowNumber, "Date");
        addCell(sheet, 1, rowNumber, header.getBillDate());
    }

    private void writeDetailRows(c.d.l sheet, List<DeliveryOrderDetail> details) throws c.d.n, bq{
        // Serial numbers restart at 1 for each bill.
        int serialNumber = 0;

        for(DeliveryOrderDetail detail : details){

            rowNumber = rowNumber + 1;

            addCell(sheet, 0, rowNumber, ++serialNumber + "");
            addCell(sheet, 1, rowNumber, detail.getItemDiscription());
            addCell(sheet, 2, rowNumber, detail.getQuantity() + "");
        }
    }

    private void writeBlankRow(c.d.l sheet) throws c.d.n {


        rowNumber = rowNumber + 1;

        addCell(sheet, 0, rowNumber, "   ");
        addCell(sheet, 1, rowNumber, "   ");
        addCell(sheet, 2, rowNumber, "   ");


    }

    private void addCell(c.d.l sheet, int column, int row, String text) throws c.d.n, bq {

        sheet.a(new c.d.d_2(column, row, text, cellFormat));
    }

    /*---------------------------------------------------------------------------------------------*
     * setRowNumber is used to change the current rown number.
     * this is used to reset the row number to 0
    --*---------------------------------------------------------------------------------------------*/
    public static void setRowNumber(int number) {
        rowNumber = number;
    }

    /*---------------------------------------------------------------------------------------------*
     * buildReportPath is used to build the path for the excel report file to be saved.
     * if folder is not created, this method will create relevant folder in the sd card.
     * folder structure: exernal storage / Pheonix / Delivery Order Excels / date / filename.xls
    --*---------------------------------------------------------------------------------------------*/
    private String buildReportPath(){

        String fileName;

        fileName = DateNumberUtil.getDate();

        // fileName is the full getDate() value, and the folder uses only its date part, so reports
        // from one day share a folder.
        String folder = DateNumberUtil.formatDateOnly(fileName);

        String fileNameWithPath = Environment.getExternalStorageDirectory().toString() + "/Pheonix/Delivery Order Excels/" + folder + "/" + fileName + ".xls";
        // Create a new folders if any of the folders doesn't exists
        File reportFile = new File(fileNameWithPath);
        (reportFile.getParentFile()).mkdirs();

        return fileNameWithPath;


    }


    /*-----------------------------------------------------------------------*
     * setupSheetFormats is used to initialize the cell formats.
     * heading cells has formats different from other rows cells
    --*-----------------------------------------------------------------------*/
    private void setupSheetFormats() throws c.d.n{
        c.d.j font = new c.d.j(c.d.j.buv, 10);
        cellFormat = new c.d.i(font);
        cellFormat.bm(true);

        // heading forms
        c.d.j header = new c.d.j(c.d.j.buv, 10,
                c.d.j.buz, false, c.b.n.bts);
        headerCellFormat = new c.d.i(header);
        headerCellFormat.bm(true);

        c.d_2 cellFmats = new c.d_2();
        cellFmats.a(cellFormat);
        cellFmats.a(headerCellFormat);

    }

    public String generateExcelReport(List<DeliveryOrderHeader> detailList) throws c.d.n, IOException {


        String fileName;
        fileName = buildReportPath();
        if (fileName == null)
            return null;

        setRowNumber(0);

        File file = new File(fileName);
        c.m settings = new c.m();
        settings.setLocale(new Locale("en", "EN"));

        c.d.m workbook = c.l.a(file, settings);
        workbook.m("Report", 0);
        c.d.l excelSheet = workbook.gj(0);
        // This must run before any cell is written, because both formats are null until then.
        setupSheetFormats();


        List<DeliveryOrderDetail> details;

        // Each bill takes n + 4 rows: name, date, column titles, n items and one blank row. A bill
        // with 3 items fills rows 1 to 7, and the next bill starts at row 8.
        for(DeliveryOrderHeader header : detailList){


            writeHeaderInfo(excelSheet, header);
            writeSerialHeader(excelSheet);

            // A bill with no details still gets its name, date and title rows.
            details = DeliveryOrderDetail.find(DeliveryOrderDetail.class, "bill_no = ?" , header.getBillNo());

            writeDetailRows(excelSheet, details);
            writeBlankRow(excelSheet);

        }

        // Nothing reaches the file until write() runs, and close() must follow it.
        workbook.write();
        workbook.close();


        return fileName;
    }
}
