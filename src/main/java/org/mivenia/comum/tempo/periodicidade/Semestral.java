/*
 * Divides the year into two halves, January to June and July to December, chosen by whether
 * Calendar.MONTH is below 6. Start returns the first day of January or July at 00:00:00.000; end
 * returns the last day of June or December at 23:59:59.000. Descriptions pair the half with the
 * year in long, medium and two-digit short forms. getDataNoPeriodo turns the long form back into a
 * date inside the named half.
 */
package org.mivenia.comum.tempo.periodicidade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.mivenia.comum.tempo.Periodicidade;

public class Semestral
	extends Periodicidade {
	
	public Semestral() {
		super(new Integer(24*180), "Semestral"); //$NON-NLS-1$
	} //Semestral
	
	public Date getInicioPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		if (cal.get(Calendar.MONTH) < 6) {
			cal.set(Calendar.MONTH, 0);
		} else {
			cal.set(Calendar.MONTH, 6);
		}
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
		if (cal.get(Calendar.MONTH) < 6) {
			// The day goes to 1 before the month moves to June because the calendar is lenient. A
			// day-31 date moved straight to June would read as June 31, roll to July 1 and give
			// July 31 as the end.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.MONTH, 5);
		} else {
			// December always has 31 days, so no day reset is needed before moving there.
			cal.set(Calendar.MONTH, 11);
		}
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	} //getFimPeriodo
	
	//Retorna a data a partir da descrição longa
	public Date getDataNoPeriodo(String descricao) {
		Calendar cal = new GregorianCalendar();
		//Resgata a data
		SimpleDateFormat df = new SimpleDateFormat("yyyy", new Locale("pt", "BR"));
		try {
			// The prefix "1º Semestre - " is 14 characters long, so substring(14) leaves the year,
			// which parses to January 1. A leading "1" then moves it to April and any other
			// character to October, a month inside the named half.
			cal.setTime(df.parse(descricao.substring(14)));
			if (descricao.substring(0, 1).equals("1"))
				cal.set(Calendar.MONTH, 3);
			else
				cal.set(Calendar.MONTH, 9);
			return cal.getTime();
		} catch (ParseException ex) {}
		return null;
	} //getDataNoPeriodo
	
	//Retorna a descrição
	public String getDescricao() {
		return "Semestre";
	} //getDescricao
	
	//Retorna a descrição longa do período
	public String getDescricaoLonga(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy", new Locale("pt", "BR"));
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		if (cal.get(Calendar.MONTH) < 6)
			return "1º Semestre - " + df.format(data);
		else
			return "2º Semestre - " + df.format(data);
	} //getDescricaoLonga

	public String getDescricaoMedia(Date data) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy", new Locale("pt", "BR"));
				Calendar cal = new GregorianCalendar();
				cal.setTime(data);
				if (cal.get(Calendar.MONTH) < 6)
					return "1ºS " + df.format(data);
				else
					return "2ºS " + df.format(data);
	}
	
	public String getDescricaoCurta(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("yy", new Locale("pt", "BR"));
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		if (cal.get(Calendar.MONTH) < 6)
			return df.format(data) + "-S1";
		else
			return df.format(data) + "-S2";
	} //getDescricaoCurta

	public String getEstiloPadrao() {
		return Periodicidade.ESTILO_MEDIO;
	}
	
} //Semestral
