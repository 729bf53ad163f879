/*
 * Joins a date string and a time string, reads them as local time in a US-format pattern, and
 * rewrites the result as an ISO 8601 timestamp with no offset.
 */
package com.example.pde.rfvision.utility.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeConverter {

    public static String DateTimeToIso8601(String date, String time) throws ParseException {
        // No separator is added, so the time must follow the year directly: "Mar 05 2021" plus
        // "02:30:15 PM" gives 2021-03-05T14:30:15.
        String dateAndTime = date.concat(time);

        //  Read in as local time
        Date parsedDate = new SimpleDateFormat("MMM dd yyyyhh:mm:ss a", Locale.US).parse(dateAndTime);
        if (parsedDate == null){
            throw new ParseException("Unable to parse date/time", 0);
        }
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(parsedDate);
    }
}
