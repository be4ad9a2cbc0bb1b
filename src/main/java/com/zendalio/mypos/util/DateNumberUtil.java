package com.zendalio.mypos.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date and number helpers shared by the screens, reports and printers.
 *
 * Date texts used across the app:
 * - getDate(): a timestamp for file names, "dd-MM-yyyy_HH-mm-ss" (05-03-2020_14-22-10).
 * - formatDateOnly / currentDateText: the date stored in the bill_date, created_date and
 *   received-date columns, "dd-MMM-yyyy" (05-Mar-2020). ReceiptPrinter reads the month name in
 *   its middle part, and GraphDataBuilder splits it on '-' for the month.
 * - date buttons: "MMM d, yyyy" (Mar 5, 2020), built by the screens from monthAbbreviation.
 */
public class DateNumberUtil {

    private static final String TIMESTAMP_FORMAT = "dd-MM-yyyy_HH-mm-ss";
    private static final String DATE_ONLY_FORMAT = "dd-MMM-yyyy";
    private static final String DATE_BUTTON_FORMAT = "MMM d, yyyy";
    private static final String DATE_TO_STRING_FORMAT = "EEE MMM dd HH:mm:ss zzz yyyy";

    // Every form formatDateOnly accepts: getDate() output, its own output, the date button text
    // and Date.toString() text.
    private static final String[] INPUT_FORMATS = {TIMESTAMP_FORMAT, DATE_ONLY_FORMAT, DATE_BUTTON_FORMAT, DATE_TO_STRING_FORMAT};

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private static final String[] UNITS = {"", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine", "Ten",
            "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    /**
     * Current date and time as "dd-MM-yyyy_HH-mm-ss". It holds no '/' or ':', so it can be used
     * as a file name.
     */
    public static String getDate() {
        return new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Turns any accepted date text into the stored "dd-MMM-yyyy" form. Throws
     * IllegalArgumentException for text in none of the accepted forms.
     */
    public static String formatDateOnly(String dateText) {
        return new SimpleDateFormat(DATE_ONLY_FORMAT, Locale.US).format(parse(dateText));
    }

    /**
     * Today's date in the stored form, the same text formatDateOnly(getDate()) gives.
     */
    public static String currentDateText() {
        return formatDateOnly(getDate());
    }

    /**
     * Every day from fromDate to toDate, both included, at midnight. Empty when toDate is before
     * fromDate.
     */
    public static List<Date> datesInRange(String fromDate, String toDate) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(fromDate));
        Date endDate = parse(toDate);
        while (!calendar.getTime().after(endDate)) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    public static double roundTwoDecimals(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    /**
     * True when firstDate falls on an earlier day than secondDate.
     */
    public static boolean isDateBefore(String firstDate, String secondDate) {
        return parse(firstDate).before(parse(secondDate));
    }

    /**
     * True when firstDate falls on the same day as secondDate or earlier.
     */
    public static boolean isDateBeforeOrEqual(String firstDate, String secondDate) {
        return !parse(firstDate).after(parse(secondDate));
    }

    /**
     * Smallest text in plain string order.
     */
    public static String minString(List<String> values) {
        return Collections.min(values);
    }

    /**
     * Largest text in plain string order.
     */
    public static String maxString(List<String> values) {
        return Collections.max(values);
    }

    /**
     * The earliest of the date texts, returned as it was given.
     */
    public static String minDateString(List<String> dates) {
        String minDate = dates.get(0);
        for (String date : dates) {
            if (parse(date).before(parse(minDate))) {
                minDate = date;
            }
        }
        return minDate;
    }

    /**
     * The latest of the date texts, returned as it was given.
     */
    public static String maxDateString(List<String> dates) {
        String maxDate = dates.get(0);
        for (String date : dates) {
            if (parse(date).after(parse(maxDate))) {
                maxDate = date;
            }
        }
        return maxDate;
    }

    /**
     * Month number 1 to 12 for an abbreviation such as "Mar". Throws IllegalArgumentException for
     * any other text.
     */
    public static int monthNumber(String monthAbbreviation) {
        for (int i = 0; i < MONTHS.length; i++) {
            if (MONTHS[i].equalsIgnoreCase(monthAbbreviation.trim())) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("Unknown month: " + monthAbbreviation);
    }

    /**
     * Three-letter month name for a month number 1 to 12, so 3 gives "Mar".
     */
    public static String monthAbbreviation(int month) {
        return MONTHS[month - 1];
    }

    /**
     * Spells out a whole amount in the Indian system, so 125000 gives
     * "One Lakh Twenty Five Thousand".
     */
    public static String toWords(long number) {
        if (number == 0) {
            return "Zero";
        }
        String words = "";
        if (number >= 10000000) {
            words += toWords(number / 10000000) + " Crore ";
            number %= 10000000;
        }
        if (number >= 100000) {
            words += toWords(number / 100000) + " Lakh ";
            number %= 100000;
        }
        if (number >= 1000) {
            words += toWords(number / 1000) + " Thousand ";
            number %= 1000;
        }
        if (number >= 100) {
            words += toWords(number / 100) + " Hundred ";
            number %= 100;
        }
        if (number >= 20) {
            words += TENS[(int) (number / 10)] + " ";
            number %= 10;
        }
        words += UNITS[(int) number];
        return words.trim();
    }

    /**
     * Opens the PDF at path in the viewer the device offers.
     */
    public static void openPdf(Context context, String path) {
        openFile(context, new File(path), "application/pdf");
    }

    /**
     * Opens the sheet in the viewer the device offers.
     */
    public static void openExcel(Context context, File file) {
        openFile(context, file, "application/vnd.ms-excel");
    }

    private static void openFile(Context context, File file, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, "com.zendalio.mypos.fileprovider", file), mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static Date parse(String dateText) {
        for (String format : INPUT_FORMATS) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            dateFormat.setLenient(false);
            try {
                Date date = dateFormat.parse(dateText);
                // Only the day counts, so the time of day is dropped.
                SimpleDateFormat dayFormat = new SimpleDateFormat(DATE_ONLY_FORMAT, Locale.US);
                return dayFormat.parse(dayFormat.format(date));
            } catch (ParseException e) {
                // not in this form, try the next
            }
        }
        throw new IllegalArgumentException("Unparseable date: " + dateText);
    }
}
