/*
 * Splits each month into two fortnights, days 1 to 15 and day 16 to the last day, choosing the
 * half by whether the day of month is below 16. Start and end set a date to 00:00:00.000 on day 1
 * or 16, or to 23:59:59.000 on day 15 or the month's actual last day. The long description puts
 * "1ª Quinz. - " or "2ª Quinz. - " before a pt-BR abbreviated month and year, and getDataNoPeriodo
 * reads that exact layout back.
 */
package org.mivenia.comum.tempo.periodicidade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.mivenia.comum.tempo.Periodicidade;

public class Quinzenal
	extends Periodicidade {
	
	public Quinzenal() {
		super(new Integer(24*15), "Quinzenal"); //$NON-NLS-1$
	} //Quinzenal
	
	public Date getInicioPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		if (cal.get(Calendar.DAY_OF_MONTH) < 16)
			cal.set(Calendar.DAY_OF_MONTH, 1);
		else
			cal.set(Calendar.DAY_OF_MONTH, 16);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	} //getInicioPeriodo
	
	public Date getFimPeriodo(Date data) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		if (cal.get(Calendar.DAY_OF_MONTH) < 16)
			cal.set(Calendar.DAY_OF_MONTH, 15);
		else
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
		SimpleDateFormat df = new SimpleDateFormat("MMM/yyyy", new Locale("pt", "BR"));
		try {
			// The prefix "1ª Quinz. - " is 12 characters long, so substring(12) leaves the
			// MMM/yyyy part. A null or shorter string throws instead of returning null, because
			// only ParseException is caught.
			cal.setTime(df.parse(descricao.substring(12)));
			// Only a leading "1" selects day 1; any other first character gives day 16. The time
			// stays at the midnight that the parse produced.
			if (descricao.substring(0, 1).equals("1"))
				cal.set(Calendar.DAY_OF_MONTH, 1);
			else
				cal.set(Calendar.DAY_OF_MONTH, 16);
			return cal.getTime();
		} catch (ParseException ex) {}
		return null;
	} //getDataNoPeriodo
	
	//Retorna a descrição
	public String getDescricao() {
		return "Quinzena";
	} //getDescricao
	
	//Retorna a descrição longa do período
	public String getDescricaoLonga(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("MMM/yyyy", new Locale("pt", "BR"));
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		if (cal.get(Calendar.DAY_OF_MONTH) < 16)
			return "1ª Quinz. - " + df.format(data);
		else
			return "2ª Quinz. - " + df.format(data);
	} //getDescricaoLonga

	public String getDescricaoMedia(Date data) {
				SimpleDateFormat df = new SimpleDateFormat("MMM/yyyy", new Locale("pt", "BR"));
				Calendar cal = new GregorianCalendar();
				cal.setTime(data);
				if (cal.get(Calendar.DAY_OF_MONTH) < 16)
					return "1º " + df.format(data);
				else
					return "2º " + df.format(data);
	}
	
	public String getDescricaoCurta(Date data) {
		SimpleDateFormat df = new SimpleDateFormat("MMM", new Locale("pt", "BR"));
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);
		if (cal.get(Calendar.DAY_OF_MONTH) < 16)
			return df.format(data) + "-1";
		else
			return df.format(data) + "-2";
	} //getDescricaoCurta

	public String getEstiloPadrao() {
		return Periodicidade.ESTILO_MEDIO;
	}
	
} //Quinzenal
