/*
 * Turns a date and a number from the command line into values with the property editors and prints
 * each value with its reformatted text, stopping early if either is null. With the date it builds
 * the period of each of eight periodicities, reads each one back from its long description, and
 * walks one month forward and back. It then lists a four-month interval by month and by quarter.
 * Last, it exercises the Log singleton's level, console output and capture of System.out. It
 * expects two arguments.
 */
package org.mivenia.comum.exemplo;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.mivenia.comum.log.Log;
import org.mivenia.comum.propertyeditors.DateEditor;
import org.mivenia.comum.propertyeditors.DoubleEditor;
import org.mivenia.comum.tempo.Intervalo;
import org.mivenia.comum.tempo.Periodicidade;
import org.mivenia.comum.tempo.Periodo;
import org.mivenia.comum.tempo.periodicidade.Anual;
import org.mivenia.comum.tempo.periodicidade.Diario;
import org.mivenia.comum.tempo.periodicidade.Horario;
import org.mivenia.comum.tempo.periodicidade.Mensal;
import org.mivenia.comum.tempo.periodicidade.Quinzenal;
import org.mivenia.comum.tempo.periodicidade.Semanal;
import org.mivenia.comum.tempo.periodicidade.Semestral;
import org.mivenia.comum.tempo.periodicidade.Trimestral;

/**
 * Exemplo de uso da biblioteca comum pela aplicação: editores, períodos da data informada e log.
 * 
 * Argumentos: data (dd/MM/yyyy) numero (ex.: 1.234,56)
 */
public class Exemplo {

	public static void main(String[] args) {
		DateEditor editorData = new DateEditor();
		editorData.setAsText(args[0]);
		System.out.println("Data: " + editorData.getValue() + " -> \"" + editorData.getAsText() + "\"");
		DoubleEditor editorNumero = new DoubleEditor();
		editorNumero.setAsText(args[1]);
		System.out.println("Numero: " + editorNumero.getValue() + " -> \"" + editorNumero.getAsText() + "\"");
		// A null value means the editor did not accept the text, and the date is cast and used
		// from here on, so the run ends before that.
		if (editorData.getValue() == null || editorNumero.getValue() == null) {
			return;
		}

		Date data = (Date) editorData.getValue();
		Periodicidade[] periodicidades = { new Horario(), new Diario(), new Semanal(), new Quinzenal(),
				new Mensal(), new Trimestral(), new Semestral(), new Anual() };
		for (Periodicidade p : periodicidades) {
			Periodo periodo = p.criarPeriodo(data);
			// Reading the long description back should give the same period, so the printed start
			// and end show whether the round trip holds.
			Periodo lido = p.criarPeriodo(periodo.getDescricaoLonga());
			System.out.println(p + ": " + periodo.getDescricaoLonga() + " (lido de volta: "
					+ lido.getDataInicio() + " a " + lido.getDataFim() + ")");
		}

		Periodo mes = new Mensal().criarPeriodo(data);
		System.out.println("Mes seguinte: " + mes.getProximo().getDescricaoLonga() + ", anterior: "
				+ mes.getAnterior().getDescricaoLonga());

		// Three months after the date give the last month of the interval, so it spans four
		// monthly periods; for 15/02/2024 that is February to May 2024.
		Calendar c = new GregorianCalendar();
		c.setTime(data);
		c.add(Calendar.MONTH, 3);
		Intervalo intervalo = new Intervalo(mes, new Mensal().criarPeriodo(c.getTime()));
		for (Periodo p : intervalo.getPeriodos()) {
			System.out.println("Intervalo mensal: " + p.getDescricaoLonga());
		}
		// The same span regrouped by quarter; February to May 2024 becomes the first and second
		// quarters.
		for (Periodo p : intervalo.converterIntervalo(new Trimestral()).getPeriodos()) {
			System.out.println("Intervalo trimestral: " + p.getDescricaoLonga());
		}

		Exemplo exemplo = new Exemplo();
		Log log = Log.getInstancia();
		// Logged before the level is set, so whether it shows depends on the level Log had until
		// now.
		log.addLog(exemplo, "Mensagem INFO", Log.Priority.INFO);
		log.setLevel(Log.Priority.DEBUG);
		log.showLogOnConsole(true);
		log.addLog(exemplo, "Mensagem DEBUG", Log.Priority.DEBUG);
		// Between this call and the one that turns it off, lines printed to System.out go into the
		// log instead of the console.
		log.interceptMessages(true, true);
		System.out.println("Linha do System.out, agora no log");
		log.interceptMessages(false, false);
		System.out.println("System.out de volta");
	}
}
