/*
 * Describes one printed table row as three parallel arrays: cell text, column widths and
 * alignments, with four columns. The no-argument constructor builds the header row and the
 * four-argument one builds a data row, both with widths 20, 12, 8 and 15.
 */
package com.zendalio.mypos.model.sunmit1;

public class TableItem {
    private String[] text;
    private int[] width;
    private int[] align;

    public TableItem(String itemName, String Qty, String unitPrice, String rate) {
        // Index i of text goes with width[i] and align[i]; replacing one array through a setter
        // with a different length breaks that pairing.
        this.text = new String[]{itemName, Qty, unitPrice, rate};
        // Same widths as the header row, so data cells line up under header cells.
        this.width = new int[]{20, 12, 8, 15};
        this.align = new int[]{0, 0, 0, 0};
    }

    public TableItem() {
        this.text = new String[]{"Item Name", "Price ", "Qty", "Total"};
        this.width = new int[]{20, 12, 8, 15};
        this.align = new int[]{0, 0, 0, 0};
    }

    public int[] getAlign() {
        return align;
    }

    public String[] getText() {
        return text;
    }

    public int[] getWidth() {
        return width;
    }

    public void setAlign(int[] align) {
        this.align = align;
    }

    public void setText(String[] text) {
        this.text = text;
    }

    public void setWidth(int[] width) {
        this.width = width;
    }
}
