/*
 * Converts between text and Double for bean property binding, always using a comma as the decimal
 * separator and a dot for grouping, whatever the default locale. Bad or null text yields null.
 */
package org.mivenia.comum.propertyeditors;

import java.beans.PropertyEditorSupport;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Editor de propriedade para os campos do tipo
 * java.lang.Double
 */
public class DoubleEditor extends PropertyEditorSupport {

    private final DecimalFormat df;

    public DoubleEditor() {
        this("#,##0.00");
    }

    public DoubleEditor(String pattern) {
        // The fixed symbols make "1.234,56" parse to 1234.56, and with the default pattern 1234.5
        // formats as "1.234,50".
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator(',');
        dfs.setGroupingSeparator('.');
        dfs.setMinusSign('-');
        df = new DecimalFormat(pattern, dfs);
    }

    @Override
    public void setAsText(String value) throws IllegalArgumentException {
        try {
            // DecimalFormat.parse ignores text after the number it matched, so "12,5abc" still
            // yields 12.5.
            Number n = df.parse(value);
            setValue(new Double(n.doubleValue()));

        } catch (Exception e) {
            setValue(null);
        }
    }

    @Override
    public String getAsText() {

        return getValue() != null ? df.format(getValue()) : "";
    }
}
