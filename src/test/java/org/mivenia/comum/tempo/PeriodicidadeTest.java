/*
 * For each Periodicidade, checks the period that contains a date, its descriptions in the three
 * styles and the default style, and that the long description parses back to the same period. Days
 * run from 00:00:00 to 23:59:59. The date helpers build local times and are shared with TempoTest
 * through a static import.
 */
package org.mivenia.comum.tempo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.mivenia.comum.tempo.periodicidade.*;

class PeriodicidadeTest {

    // DATAS NO FUSO DA MAQUINA, O MESMO USADO PELAS PERIODICIDADES
    static Date data(int ano, int mes, int dia, int hora, int minuto, int segundo) {
        // Months are passed as 1 to 12 and shifted to the calendar's 0 to 11.
        return new GregorianCalendar(ano, mes - 1, dia, hora, minuto, segundo).getTime();
    }

    static Date inicio(int ano, int mes, int dia) {
        return data(ano, mes, dia, 0, 0, 0);
    }

    static Date fim(int ano, int mes, int dia) {
        // The end of a day is 23:59:59 with zero milliseconds, which is the end the periods are
        // expected to have.
        return data(ano, mes, dia, 23, 59, 59);
    }

    private static void assertPeriodo(Periodicidade p, Date data, Date inicio, Date fim) {
        Periodo periodo = p.criarPeriodo(data);
        assertEquals(inicio, periodo.getDataInicio(), p + " " + data);
        assertEquals(fim, periodo.getDataFim(), p + " " + data);
    }

    private static void verificar(Periodicidade p, Date data, Date inicio, Date fim, String estiloPadrao,
            String longa, String media, String curta) {
        assertPeriodo(p, data, inicio, fim);
        assertEquals(longa, p.getDescPeriodo(data, Periodicidade.ESTILO_LONGO));
        assertEquals(media, p.getDescPeriodo(data, Periodicidade.ESTILO_MEDIO));
        assertEquals(curta, p.getDescPeriodo(data, Periodicidade.ESTILO_CURTO));
        assertEquals(p.getDescPeriodo(data, estiloPadrao), p.getDescPeriodo(data));
        // Parsing the long description must give a Periodo equal to the one built from the date.
        assertEquals(p.criarPeriodo(data), p.criarPeriodo(longa));
    }

    @Test
    void cadaPeriodicidadeDaOPeriodoDaDataSuasDescricoesELeADescricaoLonga() {
        // Wednesday 21/02/2024 14:37:05, so the week runs from Sunday 18 to Saturday 24 and the
        // second fortnight from 16 to 29.
        Date d = data(2024, 2, 21, 14, 37, 5);
        verificar(new Horario(), d, data(2024, 2, 21, 14, 0, 0), data(2024, 2, 21, 14, 59, 59),
                Periodicidade.ESTILO_LONGO, "21/02/2024 14:00", "14:00", "14:00");
        verificar(new Diario(), d, inicio(2024, 2, 21), fim(2024, 2, 21),
                Periodicidade.ESTILO_LONGO, "21/02/2024", "21/02", "21");
        verificar(new Semanal(), d, inicio(2024, 2, 18), fim(2024, 2, 24),
                Periodicidade.ESTILO_LONGO, "18/02/2024 a 24/02/2024", "18/02 a 24/02", "18-24");
        verificar(new Quinzenal(), d, inicio(2024, 2, 16), fim(2024, 2, 29),
                Periodicidade.ESTILO_MEDIO, "2ª Quinz. - fev./2024", "2º fev./2024", "fev.-2");
        verificar(new Mensal(), d, inicio(2024, 2, 1), fim(2024, 2, 29),
                Periodicidade.ESTILO_MEDIO, "fevereiro de 2024", "fev./2024", "02/2024");
        verificar(new Trimestral(), d, inicio(2024, 1, 1), fim(2024, 3, 31),
                Periodicidade.ESTILO_MEDIO, "1º Quarto - 2024", "1ºQ 2024", "24-Q1");
        verificar(new Semestral(), d, inicio(2024, 1, 1), fim(2024, 6, 30),
                Periodicidade.ESTILO_MEDIO, "1º Semestre - 2024", "1ºS 2024", "24-S1");
        verificar(new Anual(), d, inicio(2024, 1, 1), fim(2024, 12, 31),
                Periodicidade.ESTILO_MEDIO, "2024", "2024", "2024");
        // An unknown style name gives null.
        assertNull(new Anual().getDescPeriodo(d, "OUTRO"));
    }

    @Test
    void limitesDeMesQuinzenaSemanaTrimestreESemestre() {
        // 2023 is not a leap year, so February ends on the 28th.
        assertPeriodo(new Mensal(), inicio(2023, 2, 10), inicio(2023, 2, 1), fim(2023, 2, 28));
        assertPeriodo(new Mensal(), fim(2024, 4, 30), inicio(2024, 4, 1), fim(2024, 4, 30));
        assertPeriodo(new Quinzenal(), fim(2024, 4, 15), inicio(2024, 4, 1), fim(2024, 4, 15));
        assertPeriodo(new Quinzenal(), inicio(2024, 4, 16), inicio(2024, 4, 16), fim(2024, 4, 30));
        // DE DOMINGO A SABADO, ATRAVESSANDO O ANO
        assertPeriodo(new Semanal(), inicio(2025, 1, 1), inicio(2024, 12, 29), fim(2025, 1, 4));
        // 01/01/2025 is a Wednesday, so its week starts on Sunday 29/12/2024 and ends on
        // 04/01/2025 at 23:59:59; 05/01 starts the next week.
        assertPeriodo(new Semanal(), fim(2025, 1, 4), inicio(2024, 12, 29), fim(2025, 1, 4));
        assertPeriodo(new Semanal(), inicio(2025, 1, 5), inicio(2025, 1, 5), fim(2025, 1, 11));
        // A PARTIR DO DIA 31, O FIM NAO PASSA PARA O MES SEGUINTE
        assertPeriodo(new Trimestral(), fim(2024, 5, 31), inicio(2024, 4, 1), fim(2024, 6, 30));
        // 31 August falls in the third quarter, which ends on 30 September.
        assertPeriodo(new Trimestral(), inicio(2024, 8, 31), inicio(2024, 7, 1), fim(2024, 9, 30));
        assertPeriodo(new Trimestral(), inicio(2024, 10, 1), inicio(2024, 10, 1), fim(2024, 12, 31));
        assertPeriodo(new Semestral(), inicio(2024, 3, 31), inicio(2024, 1, 1), fim(2024, 6, 30));
        assertPeriodo(new Semestral(), inicio(2024, 7, 1), inicio(2024, 7, 1), fim(2024, 12, 31));
    }

    @Test
    void descricaoLongaDeCadaParteDoAnoVoltaAoSeuPeriodo() {
        // "1ª Quinz." is the first fortnight, from the 1st to the 15th.
        assertEquals(new Quinzenal().criarPeriodo(inicio(2024, 3, 1)), new Quinzenal().criarPeriodo("1ª Quinz. - mar./2024"));
        assertEquals(new Trimestral().criarPeriodo(inicio(2024, 4, 1)), new Trimestral().criarPeriodo("2º Quarto - 2024"));
        assertEquals(new Trimestral().criarPeriodo(inicio(2024, 7, 1)), new Trimestral().criarPeriodo("3º Quarto - 2024"));
        assertEquals(new Trimestral().criarPeriodo(inicio(2024, 10, 1)), new Trimestral().criarPeriodo("4º Quarto - 2024"));
        assertEquals(new Semestral().criarPeriodo(inicio(2024, 7, 1)), new Semestral().criarPeriodo("2º Semestre - 2024"));
    }
}
