/*
 * Treats each calendar month as a period. Start is day 1 at 00:00:00.000, and end is the month's
 * actual last day at 23:59:59.000, so February ends on day 28 or 29 and April on day 30.
 * Descriptions use a pt-BR locale: the long form is the full month name, "de" and the year; the
 * medium form is the abbreviated month and year; the short form is numeric MM/yyyy.
 * getDataNoPeriodo parses the long form back to midnight on day 1, or returns null.
 */
package org.mivenia.comum.tempo.periodicidade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.mivenia.comum.tempo.Periodicidade;

public class Mensal
	extends Periodicidade {
	
	public Mensal() {
		super(new Integer(24*30), "Mensal"); //$NON-NLS-1$
	} //Mensal
	
	public Date getInicioPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	} //getInicioPeriodo
	
	public Date getFimPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		// getActualMaximum reads the month the date already lies in, so day 10 of April becomes 30
		// and day 31 of a 31-day month stays 31.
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
		SimpleDateFormat df = new SimpleDateFormat("MMMM 'de' yyyy", new Locale("pt", "BR"));
		try {
			return df.parse(descricao);
		} catch (ParseException ex) {}
		return null;
	} //getDataNoPeriodo
	
	//Retorna a descrição
	public String getDescricao() {
		return "Mês";
	} //getDescricao
	
	//Retorna a descrição longa do período
	public String getDescricaoLonga(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("MMMM 'de' yyyy", new Locale("pt", "BR"));
		return df.format(data);
	} //getDescricaoLonga

	public String getDescricaoMedia(Date data) {
				SimpleDateFormat df = new SimpleDateFormat("MMM/yyyy", new Locale("pt", "BR"));
				return df.format(data);
	}
	
	public String getDescricaoCurta(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("MM/yyyy", new Locale("pt", "BR"));
		return df.format(data);
	} //getDescricaoCurta

	public String getEstiloPadrao() {
		return ESTILO_MEDIO;
	}
	
} //Mensal
