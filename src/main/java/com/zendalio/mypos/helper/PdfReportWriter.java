/*
 * Writes two PDF reports to external storage with iText. The delivery-order report sums item
 * quantities across the given bills, and the GST report groups taxable value and tax by rate. Each
 * public method builds a path under a report folder named by the formatted current date and
 * creates the folders. It then binds a PdfWriter to a new Document, opens it, adds metadata, a
 * header and one table, closes it, and returns the path. Both headers read shop details from the
 * Shop record with id 1, and both table builders read the first and last bill, so the list must
 * not be empty.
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
import com.zendalio.mypos.model.DeliveryOrderDetail;
import com.zendalio.mypos.model.DeliveryOrderHeader;
import com.zendalio.mypos.model.OrderDetail;
import com.zendalio.mypos.model.OrderHeader;
import com.zendalio.mypos.model.Shop;
import com.zendalio.mypos.util.DateNumberUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PdfReportWriter {

    /**
     * 18-point bold Times Roman used for the centered title paragraph of both reports.
     */
    private static Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN,
            18, Font.BOLD);
    private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.NORMAL, BaseColor.RED);
    private static Font headingFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
            Font.BOLD);
    private static Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.BOLD);

    /**
     * Returns the path of the written file. The file name is the full getDate string inside a
     * folder named by its date-only form, so two calls that get the same getDate value write the
     * same file, and FileOutputStream replaces it.
     */
    public static String generateDeliveryOrderReport(List<DeliveryOrderHeader> billList) throws IOException, DocumentException {

        String createdDate = DateNumberUtil.getDate();
        String formattedDate = DateNumberUtil.formatDateOnly(createdDate);

        String file = Environment.getExternalStorageDirectory().toString() + "/Pheonix/Delivery Order Report/" + formattedDate + "/" + createdDate + ".pdf";
        File file2 = new File(file);
        // The mkdirs result is ignored; if the folders cannot be created, the FileOutputStream
        // constructor throws FileNotFoundException, which is an IOException.
        file2.getParentFile().mkdirs();
        FileOutputStream outputStream = null;
        try {
            Document document = new Document();
            outputStream = new FileOutputStream(file);
            // The writer must be bound before open so that content added afterwards is written to
            // the stream.
            PdfWriter.getInstance(document, outputStream);
            document.open();
            setDocumentMetadata(document);
            addDeliveryOrderHeader(document);
            addDeliveryOrderTable(document, billList);
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return file;
    }

    /**
     * Same steps as the delivery-order report under a separate GST Report folder, with the header
     * and table built from allBills.
     */
    public static String generateGstReport(List<OrderHeader> allBills) throws IOException, DocumentException {

        String createdDate = DateNumberUtil.getDate();
        String formattedDate = DateNumberUtil.formatDateOnly(createdDate);

        String file = Environment.getExternalStorageDirectory().toString() + "/Pheonix/GST Report/" + formattedDate + "/" + createdDate + ".pdf";
        File file2 = new File(file);
        file2.getParentFile().mkdirs();
        FileOutputStream outputStream = null;
        try {
            Document document = new Document();
            outputStream = new FileOutputStream(file);
            PdfWriter.getInstance(document, outputStream);
            document.open();
            setDocumentMetadata(document);
            addGstReportHeader(document, allBills);
            addGstTable(document, allBills);
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return file;
    }

    private static void setDocumentMetadata(Document document) {
        document.addTitle("Pheonix");
        document.addSubject("Daily Sales Report");
        document.addKeywords("Report");
        document.addAuthor("John Doe");
        document.addCreator("Springfield");
    }

    /**
     * Adds the centered title, then the shop name, GSTIN and the date-only form of the current
     * date.
     */
    private static void addDeliveryOrderHeader(Document document) throws DocumentException {
        Paragraph preface = new Paragraph("DELIVERY ORDER REPORT \n", titleFont);
        preface.setAlignment(Element.ALIGN_CENTER);

        document.add(preface);

        String currentDate = DateNumberUtil.getDate();
        String formattedDate = DateNumberUtil.formatDateOnly(currentDate);

        // A fresh Shop is the fallback when no record has id 1, so the lines below then print
        // whatever its getters return; if several rows matched, the loop would keep the last.
        Shop shop = new Shop();
        List<Shop> shopList = Shop.find(Shop.class, "id = ?", "1");
        for (Shop shop1 : shopList) {
            shop = shop1;
        }
        document.add(new Paragraph("Shop Name : " + shop.getShopName()));
        document.add(new Paragraph("Shop GSTIN : " + shop.getGSTIN()));
        document.add(new Paragraph("Date :       " + formattedDate + "\n\n"));
    }

    private static void addGstReportHeader(Document document, List<OrderHeader> allBills) throws DocumentException {

        Paragraph preface = new Paragraph("GST REPORT \n", titleFont);
        preface.setAlignment(Element.ALIGN_CENTER);

        document.add(preface);

        String currentDate = DateNumberUtil.getDate();
        String formattedDate = DateNumberUtil.formatDateOnly(currentDate);

        Shop shop = new Shop();
        List<Shop> shopList = Shop.find(Shop.class, "id = ?", "1");
        for (Shop shop1 : shopList) {
            shop = shop1;
        }

            document.add(new Paragraph("Shop Name : " + shop.getShopName()));
            document.add(new Paragraph("Shop GSTIN : " + shop.getGSTIN()));
            document.add(new Paragraph("Date :       " + formattedDate + "\n\n"));
    }

    /**
     * PdfPTable places cells left to right and starts a new row after every fourth, so the header
     * and row helpers must add cells in multiples of four to stay aligned.
     */
    private static void addDeliveryOrderTable(Document document, List<DeliveryOrderHeader> billList) throws BadElementException, DocumentException {

        PdfPTable table = new PdfPTable(4);

        addDeliveryOrderColumnHeaders(table);
        addDeliveryOrderRows(table, billList);

        document.add(table);
    }

    /**
     * These four labels must stay in the same order as the four cells each data row adds.
     */
    private static void addDeliveryOrderColumnHeaders(PdfPTable table) {

        PdfPCell dateCell = new PdfPCell(new Phrase("Date"));
        dateCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(dateCell);

        PdfPCell billNumberCell = new PdfPCell(new Phrase("Bill Number"));
        billNumberCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(billNumberCell);

        PdfPCell productNameCell = new PdfPCell(new Phrase("Product Name"));
        productNameCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(productNameCell);

        PdfPCell qtyCell = new PdfPCell(new Phrase("Qty"));
        qtyCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(qtyCell);
    }

    /**
     * Merges items across all bills by summing quantity per item description: 2 of one item in the
     * first bill and 3 in the second give a single row with 5.0.
     */
    private static void addDeliveryOrderRows(PdfPTable table, List<DeliveryOrderHeader> billList) {

        HashMap<String, Double> deliveryOrderMap = new HashMap<>();
        for (DeliveryOrderHeader billHeader : billList) {
            // Each bill's detail rows come from a separate query on bill_no.
            List<DeliveryOrderDetail> deliveryOrderDetailList = DeliveryOrderDetail.find(DeliveryOrderDetail.class, "bill_no = ?", billHeader.getBillNo());
            for (DeliveryOrderDetail deliveryOrderDetail : deliveryOrderDetailList) {
                String itemName = deliveryOrderDetail.getItemDiscription();
                double quantity = deliveryOrderDetail.getQuantity();
                if (deliveryOrderMap.containsKey(itemName)) {
                    quantity += deliveryOrderMap.get(itemName);
                }
                deliveryOrderMap.put(itemName, quantity);
            }
        }

        // The bill range joins the first and last bill numbers in list order, and every row shows
        // only the first bill's date. An empty list makes get(0) throw IndexOutOfBoundsException.
        String billLimit = billList.get(0).getBillNo() + "-" + billList.get(billList.size() - 1).getBillNo();
        String date = billList.get(0).getBillDate();
        Set set = deliveryOrderMap.entrySet();
        for (Object aSet : set) {
            Map.Entry mapEntry = (Map.Entry) aSet;
            String itemName = mapEntry.getKey().toString();
            // Double.toString yields text such as 5.0, which is printed as is.
            String quantity = mapEntry.getValue().toString();

            Log.d("GstReportController", "addTableContentsDeliveryOrder: date: " + date + " bill limit: " + billLimit + " item: " + itemName + " qty: " + quantity);
            table.addCell(date);
            table.addCell(billLimit);
            table.addCell(itemName);
            table.addCell("" + quantity);
        }
    }

    /**
     * Ten columns: date, bill number, row label, six tax-rate columns and a total, matching the
     * header helper and each summary row.
     */
    private static void addGstTable(Document document, List<OrderHeader> allBills) throws BadElementException, DocumentException {
        PdfPTable table = new PdfPTable(10);

        addGstColumnHeaders(table);
        addGstRows(table, allBills);

        document.add(table);

    }

    /**
     * Cells are placed by position only, so these labels must keep the order used by addGstRows
     * and addGstSummaryRow.
     */
    private static void addGstColumnHeaders(PdfPTable table) {
        PdfPCell dateCell = new PdfPCell(new Phrase("Date"));
        dateCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(dateCell);

        PdfPCell billNumberCell = new PdfPCell(new Phrase("Bill Number"));
        billNumberCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(billNumberCell);

        PdfPCell gstTaxCell = new PdfPCell(new Phrase("GST Tax"));
        gstTaxCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(gstTaxCell);

        PdfPCell zeroPercentCell = new PdfPCell(new Phrase("0%"));
        zeroPercentCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(zeroPercentCell);

        PdfPCell threePercentCell = new PdfPCell(new Phrase("3%"));
        threePercentCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(threePercentCell);

        PdfPCell fivePercentCell = new PdfPCell(new Phrase("5%"));
        fivePercentCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(fivePercentCell);

        PdfPCell twelvePercentCell = new PdfPCell(new Phrase("12%"));
        twelvePercentCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(twelvePercentCell);

        PdfPCell eighteenPercentCell = new PdfPCell(new Phrase("18%"));
        eighteenPercentCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(eighteenPercentCell);

        PdfPCell twentyEightPercentCell = new PdfPCell(new Phrase("28%"));
        twentyEightPercentCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(twentyEightPercentCell);

        PdfPCell totalSalesCell = new PdfPCell(new Phrase("Total Sales"));
        totalSalesCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(totalSalesCell);
    }

    /**
     * Adds four kinds of row after the header. The Sub Total row holds taxable value per rate, and
     * the SGST and CGST rows each hold half the tax per rate. A blank IGST row and a Grand Total
     * row follow.
     */
    private static void addGstRows(PdfPTable table, List<OrderHeader> allBills) {

        HashMap<Double, Double> billTaxMap = new HashMap<>();
        HashMap<Double, Double> billMainMap = new HashMap<>();
        double grandTotal = 0.00;
        for (OrderHeader billHeader : allBills) {
            List<OrderDetail> orderDetailList = OrderDetail.find(OrderDetail.class, "bill_no = ?", billHeader.getBillNo());
            for (OrderDetail orderDetail : orderDetailList) {
                // Tax percent keys both sums, so lines at the same rate from any bill add
                // together.
                double taxPercent = orderDetail.getTaxPercentage();
                double taxAmount;
                if (orderDetail.getTaxAmountDisc() == 0.0) {
                    taxAmount = orderDetail.getTaxAmount();
                } else {
                    taxAmount = orderDetail.getTaxAmountDisc();
                }
                // Per-unit tax, the discounted one when non-zero, is scaled by quantity; e.g.
                // quantity 2 at 18.0 tax each gives 36.0.
                taxAmount *= orderDetail.getQuantity();

                // grandTotal collects both tax and taxable value, so a line of 2 units at 100 with
                // 18 tax each adds 36 + 200 = 236.
                grandTotal += taxAmount;

                if (billTaxMap.containsKey(taxPercent)) {
                    taxAmount += billTaxMap.get(taxPercent);
                }
                billTaxMap.put(taxPercent, taxAmount);

                double unitPrice;
                if (orderDetail.getUnitPriceDisc() == 0.0) {
                    unitPrice = orderDetail.getUnitPrice();
                } else {
                    unitPrice = orderDetail.getUnitPriceDisc();
                }
                // Like the tax, the unit price uses the discounted value when non-zero and is
                // multiplied by quantity.
                unitPrice *= orderDetail.getQuantity();
                grandTotal += unitPrice;
                if (billMainMap.containsKey(taxPercent)) {
                    unitPrice += billMainMap.get(taxPercent);
                }

                Log.d("GstReportController", "addTableContents: unit price: " + unitPrice);
                billMainMap.put(taxPercent, unitPrice);
            }
        }

        String taxZero = "";
        String taxThree = "";
        String taxFive = "";
        String taxTwelve = "";
        String taxEighteen = "";
        String taxTwentyEight = "";
        double totalGstTax = 0.0;
        Set set = billTaxMap.entrySet();
        for (Object aSet : set) {
            Map.Entry mapEntry = (Map.Entry) aSet;
            double eachTax = Double.parseDouble(mapEntry.getValue() + "");
            double taxPercent = Double.parseDouble(mapEntry.getKey() + "");

            // Tax is split equally between SGST and CGST
            eachTax = eachTax / 2;
            // totalGstTax sums the halves, so it is half of all tax, and the same figure goes into
            // both the SGST and CGST rows; e.g. 36 at 18% shows 18.0 in each.
            totalGstTax += eachTax;
            // Rates are matched by exact double equality against six values, so tax at any other
            // rate adds to totalGstTax but fills no column. A rate whose sum is 0.0 leaves its
            // cell empty.
            if (taxPercent == 0.0) {
                if (eachTax != 0.0) {
                    taxZero = "" + DateNumberUtil.roundTwoDecimals(eachTax);
                }
            } else if (taxPercent == 3.0) {
                if (eachTax != 0.0) {
                    taxThree = "" + DateNumberUtil.roundTwoDecimals(eachTax);
                }
            } else if (taxPercent == 5.0) {
                if (eachTax != 0.0) {
                    taxFive = "" + DateNumberUtil.roundTwoDecimals(eachTax);
                }
            } else if (taxPercent == 12.0) {
                if (eachTax != 0.0) {
                    taxTwelve = "" + DateNumberUtil.roundTwoDecimals(eachTax);
                }
            } else if (taxPercent == 18.0) {
                if (eachTax != 0.0) {
                    taxEighteen = "" + DateNumberUtil.roundTwoDecimals(eachTax);
                }
            } else if (taxPercent == 28.0) {
                if (eachTax != 0.0){
                    taxTwentyEight = "" + DateNumberUtil.roundTwoDecimals(eachTax);
                }
            }
        }

        String mainAtFive = "";
        String mainAtTwelve = "";
        String mainAtEighteen = "";
        String mainAtTwentyEight = "";
        String mainAtZero = "";
        String mainAtThree = "";
        double totalSales = 0.0;
        Set set2 = billMainMap.entrySet();
        for (Object aSet : set2) {
            Map.Entry mapEntry = (Map.Entry) aSet;
            double eachAmount = Double.parseDouble(mapEntry.getValue() + "");
            double taxPercent = Double.parseDouble(mapEntry.getKey() + "");

            // totalSales sums every rate, including rates that have no column.
            totalSales = totalSales + eachAmount;

            if (taxPercent == 0.0) {
                if (eachAmount != 0.0){
                    mainAtZero = "" + DateNumberUtil.roundTwoDecimals(eachAmount);
                }
            } else if (taxPercent == 3.0) {
                if (eachAmount != 0.0) {
                    mainAtThree = "" + DateNumberUtil.roundTwoDecimals(eachAmount);
                }
            } else if (taxPercent == 5.0) {
                if (eachAmount != 0.0) {
                    mainAtFive = "" + DateNumberUtil.roundTwoDecimals(eachAmount);
                }
            } else if (taxPercent == 12.0) {
                if (eachAmount != 0.0) {
                    mainAtTwelve = "" + DateNumberUtil.roundTwoDecimals(eachAmount);
                }
            } else if (taxPercent == 18.0) {
                if (eachAmount != 0.0) {
                    mainAtEighteen = "" + DateNumberUtil.roundTwoDecimals(eachAmount);
                }
            } else if (taxPercent == 28.0){
                if (eachAmount != 0.0) {
                    mainAtTwentyEight = "" + DateNumberUtil.roundTwoDecimals(eachAmount);
                }
            }
        }

        // Reads the first and last bill in list order, and an empty list throws
        // IndexOutOfBoundsException.
        String billLimit = allBills.get(0).getBillNo() + "-" + allBills.get(allBills.size() - 1).getBillNo();

        table.addCell(allBills.get(0).getBillDate());
        table.addCell(billLimit);
        table.addCell("Sub Total");
        table.addCell("" + mainAtZero);
        table.addCell("" + mainAtThree);
        table.addCell("" + mainAtFive);
        table.addCell("" + mainAtTwelve);
        table.addCell("" + mainAtEighteen);
        table.addCell("" + mainAtTwentyEight);
        // totalSales is printed without roundTwoDecimals, unlike the other amounts.
        table.addCell("" + totalSales);

        addGstSummaryRow(table, "", "", "SGST", taxZero, taxThree, taxFive, taxTwelve, taxEighteen, taxTwentyEight, "" + DateNumberUtil.roundTwoDecimals(totalGstTax));

        addGstSummaryRow(table, "", "", "CGST", taxZero, taxThree, taxFive, taxTwelve, taxEighteen, taxTwentyEight, "" + DateNumberUtil.roundTwoDecimals(totalGstTax));

        addGstSummaryRow(table, "", "", "IGST", "", "", "", "", "", "", "");

        // Puts the Grand Total label in the 28% column so it sits beside its amount in the last
        // column.
        addGstSummaryRow(table, "", "", "", "", "", "", "", "", "Grand Total", "" + DateNumberUtil.roundTwoDecimals(grandTotal));
    }

    /**
     * Adds exactly ten cells, one full table row: two blank leading cells, the label, six rate
     * cells and the total, in that order.
     */
    private static void addGstSummaryRow(PdfPTable table, String date, String billNumber, String gstTax, String zeroPercent, String threePercent, String fivePercent, String twelvePercent, String eighteenPercent, String twentyEightPercent, String totalSales) {

        table.addCell("");
        table.addCell("");
        table.addCell(gstTax);
        table.addCell("" + zeroPercent);
        table.addCell("" + threePercent);
        table.addCell("" + fivePercent);
        table.addCell("" + twelvePercent);
        table.addCell("" + eighteenPercent);
        table.addCell("" + twentyEightPercent);
        table.addCell(totalSales);
    }
}
