/*
 * Converts text to a Boolean for bean property binding and back: only the exact lowercase text
 * "true" gives true, any other text gives false, and null input ends in the caught exception and a
 * null value.
 */
package org.mivenia.comum.propertyeditors;

import java.beans.PropertyEditorSupport;

/**
 * Editor de propriedade para os campos Lógicos 
 *
 */
public class BooleanEditor extends PropertyEditorSupport {

    @Override
    public void setAsText(String value) throws IllegalArgumentException {
        try {
            if (value.equals("true")) {
                setValue(new Boolean(true));
            } else {
                setValue(new Boolean(false));
            }

        } catch (Exception e) {
            setValue(null);
        }
    }

    @Override
    public String getAsText() {
         
        return ((getValue() != null) ? ((Boolean) getValue()).toString() : "");

    }
}
