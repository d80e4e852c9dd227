/*
 * A Date subclass tied only to the second resource pattern, parsing and printing in GMT with the
 * US locale. Unlike IsoDate it tries one pattern and returns the epoch on a parse failure without
 * logging.
 */
package com.vallelia.leapapp.network.dates;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class IsoDateSimple extends Date
{
    public IsoDateSimple()
    {
    }

    public IsoDateSimple(long time)
    {
        super(time);
    }

    public static IsoDateSimple parseDate(String dateString)
    {
        DateFormat df = getFormat();
        long time = 0;
        try
        {
            // A null string throws NullPointerException here, which this catch does not handle.
            time = df.parse(dateString).getTime();
        } catch (ParseException e)
        {
            // unparsable input falls back to the epoch
        }

        return new IsoDateSimple(time);
    }

    /**
     * Uses the same pattern IsoDate tries second. A new formatter is built on each call.
     */
    public static DateFormat getFormat()
    {
        SimpleDateFormat df = new SimpleDateFormat(LeapApplication.getInstance().getString(R.string.iso_date_format_string_2), Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        return df;
    }

    public String toFormattedString()
    {
        DateFormat df = getFormat();

        return df.format(this);
    }

    @Override
    public String toString()
    {
        DateFormat df = getFormat();
        return df.format(this);
    }
}
