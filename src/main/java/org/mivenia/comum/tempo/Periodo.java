/*
 * Represents one span of time, from dataInicio to dataFim, of a given Periodicidade. The
 * periodicity computes the bounds when a period is built from a date, and moving to the next or
 * previous period asks it again for the period containing a date just beyond the current bounds.
 * Ordering, equality and hashing use only the two dates, not the periodicity. The no-argument
 * constructor leaves all fields null, so comparisons and navigation throw NullPointerException
 * until the fields are set.
 */
package org.mivenia.comum.tempo;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.mivenia.comum.id.ObjectId;

public class Periodo extends ObjectId implements Comparable<Periodo> {

	private static final long serialVersionUID = -6027474289241652987L;

	private Periodicidade periodicidade;
    private Date dataInicio;
    private Date dataFim;

    public Periodo() {

    }

    public Periodo(Periodicidade p) {
        this(p, new Date());
    }

    public Periodo(Periodicidade p, Date data) {
        this(p, p.getInicioPeriodo(data), p.getFimPeriodo(data));
    }

    /**
     * The dates are stored as given, with no check that they match the periodicity's bounds or
     * that start precedes end.
     */
    protected Periodo(Periodicidade p, Date dataInicio, Date dataFim) {
        setPeriodicidade(p);
        setDataInicio(dataInicio);
        setDataFim(dataFim);
    }

    public Periodicidade getPeriodicidade() {
        return periodicidade;
    }

    public void setPeriodicidade(Periodicidade periodicidade) {
        this.periodicidade = periodicidade;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    /**
     * The tie-break on end date is reversed, so among periods with the same start the longer one
     * sorts first: a day-long period comes before a one-hour period starting at the same instant.
     */
    public int compareTo(Periodo p) {
        int retorno = this.getDataInicio().compareTo(p.getDataInicio());
        if (retorno == 0) {
            retorno = p.getDataFim().compareTo(this.getDataFim());
        }
        return retorno;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Periodo)) {
            return false;
        }
        Periodo p = (Periodo) o;
        // Periodicity is not compared, so periods of different types with equal bounds are equal,
        // which matches compareTo returning zero.
        if (this.getDataInicio().compareTo(p.getDataInicio()) == 0 &&
              this.getDataFim().compareTo(p.getDataFim()) == 0) {
           return true;
        } else {
           return false;
        }
    }

    @Override
    public int hashCode(){
        return Math.abs((getDataInicio().hashCode() + getDataFim().hashCode()));
    }

    /**
     * All three descriptions are computed from the start date only.
     */
    public String getDescricaoLonga() {
        return this.getPeriodicidade().getDescricaoLonga(this.getDataInicio());
    }

   public String getDescricaoMedia() {
        return this.getPeriodicidade().getDescricaoMedia(this.getDataInicio());
    }

    public String getDescricaoCurta() {
        return this.getPeriodicidade().getDescricaoCurta(this.getDataInicio());
    }

    public Periodo getProximo() {
        Calendar c = new GregorianCalendar();
        c.setTime(this.getDataFim());
        // One second after the end lands in the next period when periods meet at second
        // resolution, e.g. an end of 23:59:59 gives 00:00:00 of the following day.
        c.add(Calendar.SECOND, 1);
        return this.getPeriodicidade().criarPeriodo(c.getTime());
    }

    public Periodo getAnterior() {
        Calendar c = new GregorianCalendar();
        c.setTime(this.getDataInicio());
        // One second before the start falls in the preceding period, whose bounds the periodicity
        // then recomputes.
        c.add(Calendar.SECOND, -1);
        return this.getPeriodicidade().criarPeriodo(c.getTime());
    }
    
    public boolean isDataNoPeriodo(Date data){
        // Both bounds are inclusive, so the start and end instants themselves count as inside the
        // period.
        if(getDataInicio().compareTo(data) <= 0 && getDataFim().compareTo(data) >= 0){
            return true;
        }else {
            return false;
        }
    }
}
