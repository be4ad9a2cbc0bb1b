/*
 * Exports delivery orders with jxl to an .xls workbook, stacking one block per header down a
 * single sheet named Report. generateExcelReport builds a dated path under external storage and
 * sets up the two cell formats. Then, for each header, it writes the name and date rows, a column
 * heading row, one row per detail fetched by bill number, and a blank separator row. Every writer
 * advances the static rowNumber before writing, so all blocks share one running row counter that
 * the report resets to 0 at the start. The formats must be set before any cell is added.
 */
package com.zendalio.mypos.helper;

import android.os.Environment;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import com.zendalio.mypos.model.DeliveryOrderDetail;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.util.DateNumberUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DeliveryOrderExcelWriter {

    private WritableCellFormat cellFormat;
    private WritableCellFormat headerCellFormat;
    /**
     * Static, so all instances share it; row 0 stays empty because each writer increments before
     * it writes.
     */
    private static int rowNumber = 0;


    public DeliveryOrderExcelWriter(){
        rowNumber = 0;
    }


    private void writeSerialHeader(WritableSheet sheet) throws WriteException{

        rowNumber = rowNumber + 1;

        addHeaderCell(sheet, 0, rowNumber, "Sl No:");
        addHeaderCell(sheet, 1, rowNumber, "Item Description");
        addHeaderCell(sheet, 2, rowNumber, "Quantity");
    }


    private void addHeaderCell(WritableSheet sheet, int column, int row, String text) throws RowsExceededException, WriteException {
        sheet.addCell(new Label(column, row, text, headerCellFormat));
    }

    private void writeHeaderInfo(WritableSheet sheet, DeliveryOrderHeader header) throws WriteException{


        rowNumber = rowNumber + 1;

        addCell(sheet, 0, rowNumber, "Name");
        addCell(sheet, 1, rowNumber, header.getCustomerName());

        rowNumber = rowNumber + 1;

        addCell(sheet, 0, rowNumber, "Date");
        addCell(sheet, 1, rowNumber, header.getBillDate());
    }

    private void writeDetailRows(WritableSheet sheet, List<DeliveryOrderDetail> details) throws WriteException, RowsExceededException{
        // Serial numbers restart at 1 for each header's details, so three details read 1, 2 and 3
        // on consecutive rows.
        int serialNumber = 0;

        for(DeliveryOrderDetail detail : details){

            rowNumber = rowNumber + 1;

            addCell(sheet, 0, rowNumber, ++serialNumber + "");
            addCell(sheet, 1, rowNumber, detail.getItemDiscription());
            // Quantity is turned into text, so every cell in the sheet is a string label rather
            // than a number cell.
            addCell(sheet, 2, rowNumber, detail.getQuantity() + "");
        }
    }

    private void writeBlankRow(WritableSheet sheet) throws WriteException {


        // This separator row of three-space labels in columns 0 to 2 leaves one visible gap
        // between order blocks.
        rowNumber = rowNumber + 1;

        addCell(sheet, 0, rowNumber, "   ");
        addCell(sheet, 1, rowNumber, "   ");
        addCell(sheet, 2, rowNumber, "   ");


    }

    private void addCell(WritableSheet sheet, int column, int row, String text) throws WriteException, RowsExceededException {

        sheet.addCell(new Label(column, row, text, cellFormat));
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

        // The same date string names the file, and its date-only form names the per-day folder, so
        // reports made on one day share a folder.
        fileName = DateNumberUtil.getDate();

        String folder = DateNumberUtil.formatDateOnly(fileName);

        // The path is built from the external storage root, and its parent folders are created
        // right after, so the workbook can be created in a new day folder.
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
    private void setupSheetFormats() throws WriteException{
        WritableFont font = new WritableFont(WritableFont.TIMES, 10);
        cellFormat = new WritableCellFormat(font);
        cellFormat.setWrap(true);

        // heading forms
        WritableFont header = new WritableFont(WritableFont.TIMES, 10,
                WritableFont.BOLD, false, UnderlineStyle.SINGLE);
        headerCellFormat = new WritableCellFormat(header);
        headerCellFormat.setWrap(true);

        CellView cellFmats = new CellView();
        cellFmats.setFormat(cellFormat);
        cellFmats.setFormat(headerCellFormat);

    }

    public String generateExcelReport(List<DeliveryOrderHeader> headers) throws WriteException, IOException {


        String fileName;
        fileName = buildReportPath();
        if (fileName == null)
            return null;

        // Resetting the shared counter makes every report start again at row 1. For example, a
        // header with three details fills rows 1 to 7 (Name, Date, headings, three items, blank),
        // and the next header starts at row 8.
        setRowNumber(0);

        File file = new File(fileName);
        WorkbookSettings settings = new WorkbookSettings();
        // The workbook locale is set explicitly instead of being taken from the device.
        settings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, settings);
        try {
        workbook.createSheet("Report", 0);
        WritableSheet excelSheet = workbook.getSheet(0);
        setupSheetFormats();


        List<DeliveryOrderDetail> details;

        for(DeliveryOrderHeader header : headers){


            writeHeaderInfo(excelSheet, header);
            writeSerialHeader(excelSheet);

            // Details are matched to the header by its bill number, with the same query
            // DeliveryDetailFinder uses.
            details = DeliveryOrderDetail.find(DeliveryOrderDetail.class, "bill_no = ?" , header.getBillNo());

            writeDetailRows(excelSheet, details);
            writeBlankRow(excelSheet);

        }

        // Cells stay in memory until write; close in the finally block releases the file even when
        // a cell write throws.
        workbook.write();
        } finally {
            workbook.close();
        }


        return fileName;
    }
}
