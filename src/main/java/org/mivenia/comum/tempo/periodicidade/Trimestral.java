/*
 * Divides the year into four quarters of three months, chosen by comparing Calendar.MONTH with 3,
 * 6 and 9. Start returns the first day of January, April, July or October at 00:00:00.000. End
 * returns the last day of March, June, September or December at 23:59:59.000. Descriptions label
 * the quarter as Quarto, Q or -Q together with the year, and getDataNoPeriodo parses the long form
 * back into a date within the named quarter.
 */
package org.mivenia.comum.tempo.periodicidade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.mivenia.comum.tempo.Periodicidade;

public class Trimestral
	extends Periodicidade {
	
	public Trimestral() {
		super(new Integer(24*90), "Trimestral"); //$NON-NLS-1$
	} //Trimestral
	
	public Date getInicioPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		if (cal.get(Calendar.MONTH) < 3) {
			cal.set(Calendar.MONTH, 0);
		} else if (cal.get(Calendar.MONTH) < 6) {
			cal.set(Calendar.MONTH, 3);
		} else if (cal.get(Calendar.MONTH) < 9) {
			cal.set(Calendar.MONTH, 6);
		} else {
			cal.set(Calendar.MONTH, 9);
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
		// March and December have 31 days, so their branches set the month directly. June and
		// September have 30, so the day goes to 1 first; otherwise a day-31 date would roll from
		// June 31 into July 1 under the lenient calendar. For example, May 31 becomes June 1, and
		// the actual maximum then makes it June 30 at 23:59:59.
		if (cal.get(Calendar.MONTH) < 3) {
			cal.set(Calendar.MONTH, 2);
		} else if (cal.get(Calendar.MONTH) < 6) {
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.MONTH, 5);
		} else if (cal.get(Calendar.MONTH) < 9) {
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.MONTH, 8);
		} else {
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
			// The prefix "1º Quarto - " is 12 characters long, so substring(12) leaves the year,
			// which parses to January 1 at midnight. The leading digit then picks February, May,
			// August or November, the middle month of each quarter. Any character other than 1, 2
			// or 3 falls through to November.
			cal.setTime(df.parse(descricao.substring(12)));
			// A null string or one under 12 characters throws rather than returning null, because
			// only ParseException is caught.
			if (descricao.substring(0, 1).equals("1"))
				cal.set(Calendar.MONTH, 1);
			else if (descricao.substring(0, 1).equals("2"))
				cal.set(Calendar.MONTH, 4);
			else if (descricao.substring(0, 1).equals("3"))
				cal.set(Calendar.MONTH, 7);
			else
				cal.set(Calendar.MONTH, 10);
			return cal.getTime();
		} catch (ParseException ex) {}
		return null;
	} //getDataNoPeriodo
	
	//Retorna a descrição
	public String getDescricao() {
		return "Trimestre";
	} //getDescricao
	
	//Retorna a descrição longa do período
	public String getDescricaoLonga(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy", new Locale("pt", "BR"));
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		if (cal.get(Calendar.MONTH) < 3)
			return "1º Quarto - " + df.format(data);
		else if (cal.get(Calendar.MONTH) < 6)
			return "2º Quarto - " + df.format(data);
		else if (cal.get(Calendar.MONTH) < 9)
			return "3º Quarto - " + df.format(data);
		else
			return "4º Quarto - " + df.format(data);
	} //getDescricaoLonga

	public String getDescricaoMedia(Date data) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy", new Locale("pt", "BR"));
				Calendar cal = new GregorianCalendar();
				cal.setTime(data);
				if (cal.get(Calendar.MONTH) < 3)
					return "1ºQ " + df.format(data);
				else if (cal.get(Calendar.MONTH) < 6)
					return "2ºQ " + df.format(data);
				else if (cal.get(Calendar.MONTH) < 9)
					return "3ºQ " + df.format(data);
				else
					return "4ºQ " + df.format(data);
	}
	
	public String getDescricaoCurta(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("yy", new Locale("pt", "BR"));
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		// The yy pattern keeps only two digits, so short labels for years a century apart are
		// identical.
		if (cal.get(Calendar.MONTH) < 3)
			return df.format(data) + "-Q1";
		else if (cal.get(Calendar.MONTH) < 6)
			return df.format(data) + "-Q2";
		else if (cal.get(Calendar.MONTH) < 9)
			return df.format(data) + "-Q3";
		else
			return df.format(data) + "-Q4";
	} //getDescricaoCurta

	public String getEstiloPadrao() {
		return Periodicidade.ESTILO_MEDIO;
	}
	
} //Trimestral
