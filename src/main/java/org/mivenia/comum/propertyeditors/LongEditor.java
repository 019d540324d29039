/*
 * Converts between text and Long for bean property binding through the Long constructor, which
 * accepts only plain decimal digits with an optional sign; grouping separators, null or bad text
 * yield null.
 */
package org.mivenia.comum.propertyeditors;

import java.beans.PropertyEditorSupport;

/**
 * Editor de propriedade para os campos do tipo
 * java.lang.Long
 */
public class LongEditor extends PropertyEditorSupport {

    @Override
    public void setAsText(String value) throws IllegalArgumentException {
        try {
            setValue(new Long(value));

        } catch (Exception e) {
            setValue(null);
        }

    }

    @Override
    public String getAsText() {

        return getValue() != null ? String.valueOf(getValue()) : "";

    }
}
