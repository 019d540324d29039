/*
 * Converts between text and java.util.Date for bean property binding, using one SimpleDateFormat
 * pattern per editor with dates in day/month/year order by default. Unparseable or null text
 * yields a null value, and a null value is shown as an empty string.
 */
package org.mivenia.comum.propertyeditors;

import java.beans.PropertyEditorSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Editor de propriedade para campos do tipo
 * java.util.Date
 *
 */
public class DateEditor extends PropertyEditorSupport {

    private static final String formatoDefault = "dd/MM/yyyy";
    public static final String fmtData = "dd/MM/yyyy";
    public static final String fmtHora = "HH:mm";
    public static final String fmtDataHora = "dd/MM/yyyy HH:mm";
    
    private final DateFormat df;

    public DateEditor() {
        this(formatoDefault);
    }

    public DateEditor(String formato) {
        df = new SimpleDateFormat(formato);
        // Strict parsing rejects out-of-range fields such as day 32 or month 13 instead of rolling
        // them over into the next month or year.
        df.setLenient(false);
    }

    @Override
    public void setAsText(String value) throws IllegalArgumentException {
        try {
            // DateFormat.parse(String) stops at the end of the matched date, so trailing text
            // after a valid date is ignored rather than rejected.
            setValue(df.parse(value));
        } catch (Exception e) {
            setValue(null);
        }
    }

    @Override
    public String getAsText() {
        return ((getValue() != null) ? df.format(getValue()) : "");
    }
}
