/*
 * Base for period types such as a daily one: each subclass says how to find the start and end of
 * the period containing a date, how to parse a period description and how to describe it in three
 * styles. The criarPeriodo methods build Periodo objects from those bounds. Ordering, equality and
 * hash all depend on tamanho alone, so two subclasses with the same tamanho count as equal and
 * share a hash even if their names differ.
 */
package org.mivenia.comum.tempo;

import java.util.Date;

public abstract class Periodicidade implements Comparable<Periodicidade> {

    public static String ESTILO_LONGO = "LONGO";
    public static String ESTILO_MEDIO = "MEDIO";
    public static String ESTILO_CURTO = "CURTO";

    private Integer tamanho;
    private String nome;

    protected Periodicidade(Integer tamanho, String nome) {
        setTamanho(tamanho);
        setNome(nome);
    }
    
    public Integer getTamanho() {
        return tamanho;
    }

    public void setTamanho(Integer tamanho) {
        this.tamanho = tamanho;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public abstract Date getInicioPeriodo(Date data);
    public abstract Date getFimPeriodo(Date data);
    public abstract Date getDataNoPeriodo(String descPeriodo);
    public abstract String getDescricao();
    public abstract String getDescricaoLonga(Date data);
    public abstract String getDescricaoMedia(Date data);
    public abstract String getDescricaoCurta(Date data);
    public abstract String getEstiloPadrao();

    /**
     * A null tamanho on either side throws NullPointerException.
     */
    public int compareTo(Periodicidade p) {
        return this.getTamanho().compareTo(p.getTamanho());
    }

    public boolean equals(Object o) {
        if(!(o instanceof Periodicidade)) {
            return false;
        }
        return (this.compareTo((Periodicidade)o) == 0);
    }

    public int hashCode() {
        return this.getTamanho().hashCode();
    }

    public String toString() {
        return this.getNome();
    }

    public Periodo criarPeriodo(Date data){
        return new Periodo(this, getInicioPeriodo(data), getFimPeriodo(data));
    }

    /**
     * With the same periodicity the dates are copied unchanged; otherwise the new period is the
     * one of this periodicity that contains the start date of p.
     */
    public Periodo criarPeriodo(Periodo p){
        if(p.getPeriodicidade().equals(this)){
            return new Periodo(this, p.getDataInicio(), p.getDataFim());
        }else{
            return criarPeriodo(p.getDataInicio());
        }
    }

    public Periodo criarPeriodo(String descPeriodo){
        return criarPeriodo(getDataNoPeriodo(descPeriodo));
    }

    public String getDescPeriodo(Date data){
        return getDescPeriodo(data, getEstiloPadrao());
    }
    /**
     * The style is matched with exact string equality; an unknown style returns null, and a null
     * style throws NullPointerException.
     */
    public String getDescPeriodo(Date data, String estilo){
        if(estilo.equals(ESTILO_LONGO)){
            return getDescricaoLonga(data);
        }else if(estilo.equals(ESTILO_MEDIO)){
            return getDescricaoMedia(data);
        }else if(estilo.equals(ESTILO_CURTO)){
            return getDescricaoCurta(data);
        }
        return null;
    }
    
}
