/*
 * A Date subclass that reads timestamps by trying several resource-defined patterns in order. It
 * writes them back with the first pattern, always in GMT with the US locale. parseDate never
 * throws ParseException: if no pattern matches, it logs an error and returns the epoch (time 0).
 * toString and toFormattedString give the same output, so converting an IsoDate to a string uses
 * the first pattern.
 */
package com.vallelia.leapapp.network.dates;

import android.content.Context;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;
import com.vallelia.leapapp.DialogUtils.LogTags;
import com.vallelia.leapapp.g.DebugLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class IsoDate extends Date
{
    public IsoDate()
    {
    }

    public IsoDate(long time)
    {
        super(time);
    }

    public static IsoDate parseDate(String dateString)
    {
        // Stays 0 unless a pattern parses, which is why a total failure yields the epoch.
        long time = 0;
        boolean valid = false;

        List<String> formatPatternList = getFormatPatterns();
        for (String pattern : formatPatternList)
        {
            try
            {
                SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
                // GMT is used for inputs whose pattern has no zone field.
                parser.setTimeZone(TimeZone.getTimeZone("GMT"));
                // parse accepts a matching prefix and ignores trailing text, so list order decides
                // which pattern wins when one matches the start of another. A null input throws
                // NullPointerException here, and the catch does not handle it.
                time = parser.parse(dateString).getTime();
                valid = true;
                break;
            } catch (ParseException e)
            {
                // Only a failure on the last pattern prints a trace, so a total miss prints one
                // trace instead of seven.
                if(formatPatternList.indexOf(pattern) == formatPatternList.size() - 1)
                {
                    //only do this dump if we got to the bottom
                    e.printStackTrace();
                }
            }
        }

        // valid tells a real epoch parse apart from a failure, which time alone cannot show.
        if(!valid)
        {
            DebugLog.error(LogTags.getTag(IsoDate.class), "Could not parse " + dateString + " as an IsoDate, using epoch instead (1970-01-01)");
        }

        return new IsoDate(time);
    }

    /**
     * Output format: the first pattern in GMT. Each call builds a new formatter.
     */
    public static DateFormat getFormat()
    {
        SimpleDateFormat df = new SimpleDateFormat(LeapApplication.getInstance().getString(R.string.iso_date_format_string_1), Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df;
    }

    /**
     * Read from resources on every parse, in this fixed order. The first entry is also the output
     * format used by getFormat.
     */
    private static List<String> getFormatPatterns()
    {
        List<String> formatList = new ArrayList<>();
        Context context = LeapApplication.getInstance();
        formatList.add(context.getString(R.string.iso_date_format_string_1));
        formatList.add(context.getString(R.string.iso_date_format_string_2));
        formatList.add(context.getString(R.string.iso_date_format_string_3));
        formatList.add(context.getString(R.string.iso_date_format_string_4));
        formatList.add(context.getString(R.string.iso_date_format_string_5));
        formatList.add(context.getString(R.string.iso_date_format_string_6));
        formatList.add(context.getString(R.string.iso_date_format_string_7));

        return formatList;
    }

    public String toFormattedString()
    {
        DateFormat df = getFormat();
        return df.format(this);
    }

    /**
     * Same output as toFormattedString, so logging or string concatenation prints this GMT form
     * rather than Date's default text.
     */
    @Override
    public String toString()
    {
        DateFormat df = getFormat();
        return df.format(this);
    }
}
