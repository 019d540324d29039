/*
 * Maps any date to the calendar year that holds it. getInicioPeriodo and getFimPeriodo set a date
 * to January 1 at 00:00:00.000 or to December 31 at 23:59:59.000, using a GregorianCalendar in the
 * default time zone. All three description methods render only the four-digit year.
 * getDataNoPeriodo reverses them, so a year string parses back to January 1 of that year at
 * midnight, which is the same value getInicioPeriodo gives.
 */
package org.mivenia.comum.tempo.periodicidade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.mivenia.comum.tempo.Periodicidade;

public class Anual
	extends Periodicidade {
	
	public Anual() {
		super(new Integer(24*365), "Anual"); //$NON-NLS-1$
	} //Anual

	//Retorna o início do período
	public Date getInicioPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	} //getInicioPeriodo
	
	//Retorna o final do período
	public Date getFimPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		cal.set(Calendar.MONTH, 11);
		// The month is already December at this point, so the actual maximum is always 31 and the
		// day never overflows into the next year.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	} //getFimPeriodo
	
	//Retorna a data a partir da descrição longa
	public Date getDataNoPeriodo(String descricao) {
		//Resgata a data
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		try {
			// Text that does not begin with a year raises a ParseException, which is swallowed, so
			// the method falls through and returns null.
			return df.parse(descricao);
		} catch (ParseException ex) {}
		return null;
	} //getDataNoPeriodo
	
	//Retorna a descrição
	public String getDescricao() {
		return "Ano";
	} //getDescricao
	
	//Retorna a descrição longa do período
	public String getDescricaoLonga(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		return df.format(data);
	} //getDescricaoLonga

	public String getDescricaoMedia(Date data) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy");
				return df.format(data);
	}
	
	public String getDescricaoCurta(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy");
		return df.format(data);
	} //getDescricaoCurta

	public String getEstiloPadrao() {
		return ESTILO_MEDIO;
	}
	
} //Anual
