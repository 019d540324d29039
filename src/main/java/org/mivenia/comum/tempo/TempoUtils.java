/*
 * Date helpers built on Periodicidade: gerarData parses a day description through a daily
 * periodicity and returns the start of that day, and gerarDeslocamento counts periods between two
 * dates.
 */
package org.mivenia.comum.tempo;

import java.util.Date;

import org.mivenia.comum.tempo.periodicidade.Diario;

public class TempoUtils {

    private TempoUtils() {
    }

    public static Date gerarData(String dia) {
        Periodicidade p = new Diario();

        return p.criarPeriodo(dia).getDataInicio();
    }

    /**
     * Counts getProximo steps from the period containing inicio to the one containing fim; dates
     * in the same period, or inicio not before fim, give 0, and adjacent periods give 1.
     */
    public static int gerarDeslocamento(Periodicidade p, Date inicio, Date fim) {
        int deslocamento = 0;

        if (inicio.compareTo(fim) < 0) {
            Periodo p1 = p.criarPeriodo(inicio);
            Periodo p2 = p.criarPeriodo(fim);

            while (p1.compareTo(p2) < 0) {
                p1 = p1.getProximo();
                deslocamento++;
            }
        }

        return deslocamento;
    }
}
