/*
 * Tests Periodo moves, equality, hashing, ordering and date containment, Intervalo listing,
 * conversion and validation, and the TempoUtils helpers for dates and period offsets. Most cases
 * start from the February 2024 monthly period.
 */
package org.mivenia.comum.tempo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mivenia.comum.tempo.PeriodicidadeTest.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.mivenia.comum.tempo.periodicidade.Anual;
import org.mivenia.comum.tempo.periodicidade.Mensal;
import org.mivenia.comum.tempo.periodicidade.Trimestral;

class TempoTest {

    private final Mensal mensal = new Mensal();
    private final Periodo fevereiro = mensal.criarPeriodo(inicio(2024, 2, 10));

    @Test
    void periodoSeguinteAnteriorOrdemEDatas() {
        Periodo janeiro = fevereiro.getAnterior();
        Periodo marco = fevereiro.getProximo();
        // Any date in the month gives an equal period, so one built from 31 January equals the
        // month before February.
        assertEquals(new Periodo(mensal, inicio(2024, 1, 31)), janeiro);
        assertEquals(new Periodo(mensal, inicio(2024, 3, 1)), marco);
        // A period built from the last second of February hashes like one built from the 10th.
        assertEquals(fevereiro.hashCode(), new Periodo(mensal, fim(2024, 2, 29)).hashCode());
        assertTrue(janeiro.compareTo(fevereiro) < 0);
        assertTrue(marco.compareTo(fevereiro) > 0);
        // MESMO INICIO: O PERIODO MAIS LONGO VEM ANTES
        assertTrue(new Periodo(new Anual(), inicio(2024, 1, 1)).compareTo(janeiro) < 0);
        assertNotEquals(fevereiro, "fevereiro");

        assertTrue(fevereiro.isDataNoPeriodo(inicio(2024, 2, 1)));
        assertTrue(fevereiro.isDataNoPeriodo(fim(2024, 2, 29)));
        assertFalse(fevereiro.isDataNoPeriodo(inicio(2024, 3, 1)));
        assertFalse(fevereiro.isDataNoPeriodo(fim(2024, 1, 31)));
    }

    @Test
    void intervaloListaConverteEContemPeriodos() {
        // From February to May 2024 the list has four monthly periods, both ends included.
        Intervalo intervalo = new Intervalo(fevereiro, mensal.criarPeriodo(inicio(2024, 5, 20)));
        assertEquals(Arrays.asList(fevereiro, fevereiro.getProximo(), mensal.criarPeriodo("abril de 2024"),
                mensal.criarPeriodo("maio de 2024")), intervalo.getPeriodos());
        assertTrue(intervalo.isPeriodoNoIntervalo(mensal.criarPeriodo("maio de 2024")));
        assertFalse(intervalo.isPeriodoNoIntervalo(mensal.criarPeriodo("junho de 2024")));
        assertFalse(intervalo.isPeriodoNoIntervalo(fevereiro.getAnterior()));

        Trimestral trimestral = new Trimestral();
        Intervalo trimestres = intervalo.converterIntervalo(trimestral);
        assertEquals(trimestral, trimestres.getPeriodicidade());
        // February to May regroups into the first and second quarters.
        assertEquals(Arrays.asList(trimestral.criarPeriodo("1º Quarto - 2024"), trimestral.criarPeriodo("2º Quarto - 2024")),
                trimestres.getPeriodos());
        // With a new but equal Mensal, the start is expected to be the same object.
        assertSame(fevereiro, intervalo.converterIntervalo(new Mensal()).getInicio());
    }

    @Test
    void intervaloRecusaExtremosDePeriodicidadesDiferentesOuNulos() {
        Periodo ano = new Anual().criarPeriodo(inicio(2024, 1, 1));
        // Ends of different periodicities and null ends are both refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new Intervalo(fevereiro, ano));
        assertThrows(IllegalArgumentException.class, () -> new Intervalo(null, fevereiro));
        assertThrows(IllegalArgumentException.class, () -> new Intervalo(fevereiro, null));
    }

    @Test
    void geraDataEDeslocamentoEmPeriodos() {
        assertEquals(inicio(2024, 3, 15), TempoUtils.gerarData("15/03/2024"));
        // From 31 January to 1 April counts 3 months, by month rather than by days.
        assertEquals(3, TempoUtils.gerarDeslocamento(mensal, fim(2024, 1, 31), inicio(2024, 4, 1)));
        // An end before the start gives 0 rather than a negative count, as do two dates in the
        // same month.
        assertEquals(0, TempoUtils.gerarDeslocamento(mensal, inicio(2024, 4, 1), inicio(2024, 1, 1)));
        assertEquals(0, TempoUtils.gerarDeslocamento(mensal, inicio(2024, 2, 1), fim(2024, 2, 29)));
    }
}
