/*
 * Holds a range of periods from inicio to fim that share one Periodicidade, and answers whether a
 * period falls inside it. It can list every period in the range by stepping with getProximo, or
 * rebuild the range in another periodicity.
 */
package org.mivenia.comum.tempo;

import java.util.ArrayList;
import java.util.List;

public class Intervalo {

    private Periodo inicio;
    private Periodo fim;

    public Intervalo(Periodo inicio, Periodo fim) {
        // Periodicity equality goes through Periodicidade.equals, which compares only tamanho.
        if (inicio == null
                || fim == null
                || !inicio.getPeriodicidade().equals(fim.getPeriodicidade())) {
            throw new IllegalArgumentException("Argumento inválido.");
        } else {
            setInicio(inicio);
            setFim(fim);
        }
    }

    public Periodo getInicio() {
        return inicio;
    }

    public void setInicio(Periodo inicio) {
        this.inicio = inicio;
    }

    public Periodo getFim() {
        return fim;
    }

    public void setFim(Periodo fim) {
        this.fim = fim;
    }

    @Override
    public String toString() {
        return new StringBuilder(inicio.toString())
            .append(", ").append(fim.toString()).toString();
    }

    public boolean isPeriodoNoIntervalo(Periodo p){
        // Both ends are inclusive and follow Periodo.compareTo, which orders by start date and
        // then by end date.
        if(getInicio().compareTo(p) <= 0 && getFim().compareTo(p) >= 0){
            return true;
        }else {
            return false;
        }
    }

    public Intervalo converterIntervalo(Periodicidade p){
        Periodo inicio;
        Periodo fim;

        // Only the outer dates are used when converting: the new start is the period containing
        // the old start date, and the new end is the one containing the old end date.
        if(!getInicio().getPeriodicidade().equals(p)){
            inicio = p.criarPeriodo(getInicio().getDataInicio());
            fim = p.criarPeriodo(getFim().getDataFim());
        }else{
            inicio = getInicio();
            fim = getFim();
        }

        return new Intervalo(inicio, fim);

    }

    public List<Periodo> getPeriodos(){
        List<Periodo> periodos = new ArrayList<Periodo>();
        Periodo p = getInicio();
        // The do-while adds inicio before any check, so the list has at least one element even
        // when inicio comes after fim.
        do{
            periodos.add(p);
            p = p.getProximo();
        }while(p.compareTo(getFim()) <= 0);
        return periodos;
    }

    public Periodicidade getPeriodicidade(){
        return getInicio().getPeriodicidade();
    }
}
