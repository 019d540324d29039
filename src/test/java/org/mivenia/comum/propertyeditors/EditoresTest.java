/*
 * Checks that each property editor turns text into a value and back into formatted text, and that
 * text it does not accept leaves a null value and an empty string.
 */
package org.mivenia.comum.propertyeditors;

import static org.junit.jupiter.api.Assertions.*;

import java.beans.PropertyEditor;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class EditoresTest {

    private static void assertConverte(PropertyEditor editor, String texto, Object valor, String formatado) {
        editor.setAsText(texto);
        assertEquals(valor, editor.getValue());
        assertEquals(formatado, editor.getAsText());
    }

    private static void assertRecusa(PropertyEditor editor, String texto) {
        editor.setAsText(texto);
        assertNull(editor.getValue(), texto);
        assertEquals("", editor.getAsText());
    }

    @Test
    void converteTextoEmValorEDeVolta() {
        assertConverte(new BooleanEditor(), "true", Boolean.TRUE, "true");
        // "sim" is not an error: it gives FALSE rather than null.
        assertConverte(new BooleanEditor(), "sim", Boolean.FALSE, "false");
        // GregorianCalendar months start at 0, so 1 is February; 29/02/2024 exists because 2024 is
        // a leap year.
        assertConverte(new DateEditor(), "29/02/2024", new GregorianCalendar(2024, 1, 29).getTime(), "29/02/2024");
        assertConverte(new DateEditor(DateEditor.fmtDataHora), "01/03/2024 18:45",
                new GregorianCalendar(2024, 2, 1, 18, 45).getTime(), "01/03/2024 18:45");
        // Brazilian format: dot between thousands, comma before decimals, and two decimals when
        // formatted.
        assertConverte(new DoubleEditor(), "-1.234,5", -1234.5, "-1.234,50");
        assertConverte(new IntegerEditor(), "12.345", 12345, "12.345");
        assertConverte(new LongEditor(), "9876543210", 9876543210L, "9876543210");
    }

    @Test
    void textoInvalidoDaValorNuloETextoVazio() {
        assertRecusa(new BooleanEditor(), null);
        // 31/02 is refused rather than rolled over into March, and an ISO date is refused too.
        assertRecusa(new DateEditor(), "31/02/2024");
        assertRecusa(new DateEditor(), "2024-02-01");
        assertRecusa(new DoubleEditor(), "abc");
        assertRecusa(new IntegerEditor(), "x1");
        assertRecusa(new LongEditor(), "12,5");
    }
}
