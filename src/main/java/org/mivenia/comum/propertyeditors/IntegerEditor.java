/*
 * Converts between text and Integer for bean property binding, with a comma as the decimal
 * separator and a dot for grouping, so "1.234" parses to 1234. Bad, null or out-of-range text
 * yields null.
 */
package org.mivenia.comum.propertyeditors;

import java.beans.PropertyEditorSupport;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Editor de propriedade para os campos do tipo
 * java.lang.Integer
 */
public class IntegerEditor extends PropertyEditorSupport {

    private final DecimalFormat df;

    public IntegerEditor() {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator(',');
        dfs.setGroupingSeparator('.');
        dfs.setMinusSign('-');
        df = new DecimalFormat("#,##0", dfs);
    }

    @Override
    public void setAsText(String value) throws IllegalArgumentException {
        try {
            Number n = df.parse(value);
            // longValue drops any fraction ("12,7" becomes 12), and Math.toIntExact throws
            // ArithmeticException outside the int range, which the catch turns into null.
            setValue(new Integer(Math.toIntExact(n.longValue())));

        } catch (Exception e) {
            setValue(null);
        }

    }

    @Override
    public String getAsText() {
        return getValue() != null ? df.format(getValue()) : "";

    }
}
