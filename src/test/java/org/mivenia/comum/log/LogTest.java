/*
 * Tests the Log singleton through log4j's root logger. Each event is captured by a WriterAppender
 * in the form level|logger|message. Log is shared between tests, so after each one the appender is
 * removed, the level goes back to INFO and console output is turned off.
 */
package org.mivenia.comum.log;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintStream;
import java.io.StringWriter;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LogTest {

    private final Log log = Log.getInstancia();
    private final StringWriter saida = new StringWriter();
    /**
     * "%p|%c|%m%n" lets the assertions check the level, the logger name and the message in one
     * string.
     */
    private final WriterAppender captura = new WriterAppender(new PatternLayout("%p|%c|%m%n"), saida);

    @BeforeEach
    void capturar() {
        Logger.getRootLogger().addAppender(captura);
    }

    @AfterEach
    void liberar() {
        Logger.getRootLogger().removeAppender(captura);
        log.setLevel(Log.Priority.INFO);
        log.showLogOnConsole(false);
    }

    @Test
    void registraNaClasseDoObjetoAPartirDoNivel() {
        log.setLevel(Log.Priority.WARN);
        assertEquals(Log.Priority.WARN, log.getLevel());

        log.addLog(this, "ignorada", Log.Priority.INFO);
        // The logger name is the class of the object passed in, and the exception's trace follows
        // the message; the INFO event is dropped below WARN.
        log.addLog(this, "falhou", Log.Priority.ERROR, new IllegalStateException("causa"));

        assertTrue(saida.toString().startsWith("ERROR|" + LogTest.class.getName() + "|falhou"));
        assertTrue(saida.toString().contains("IllegalStateException: causa"));
        assertFalse(saida.toString().contains("ignorada"));
    }

    @Test
    void consoleMostraDebugComPadraoDetalhadoOuSoInfoComPadraoConfigurado() {
        log.setLevel(Log.Priority.DEBUG);
        // The console appender is looked up by name and its writer swapped for a StringWriter, so
        // the test can read what reaches the console.
        ConsoleAppender console = (ConsoleAppender) Logger.getRootLogger().getAppender("console");

        log.showLogOnConsole(true);
        StringWriter tela = new StringWriter();
        console.setWriter(tela);
        log.addLog(this, "depuracao", Log.Priority.DEBUG);
        // The detailed pattern shows the class name and the level before the message.
        assertTrue(tela.toString().contains("log.LogTest]: ["));
        assertTrue(tela.toString().contains(" - DEBUG] depuracao"));

        // VOLTA AO PADRAO DO log4j.properties, NAO AO "%m%n"
        log.showLogOnConsole(false);
        tela = new StringWriter();
        console.setWriter(tela);
        log.addLog(this, "depuracao", Log.Priority.DEBUG);
        log.addLog(this, "aviso", Log.Priority.WARN);
        log.addLog(this, "informacao", Log.Priority.INFO);
        // Only the INFO line, in the configured pattern, is expected here; the DEBUG and WARN
        // events do not reach the console.
        assertEquals("INFO  [" + LogTest.class.getName() + "] informacao" + System.lineSeparator(), tela.toString());
    }

    @Test
    void redirecionaSaidaEErroParaOLogEDevolve() {
        log.setLevel(Log.Priority.DEBUG);
        PrintStream out = System.out;
        PrintStream err = System.err;
        // Lines written through the redirected streams are logged by RedirectOutputStream, so that
        // class is the logger name.
        String origem = "|" + RedirectOutputStream.class.getName() + "|";

        // System.out lines are logged at DEBUG and System.err lines at ERROR, as the expected text
        // below shows.
        log.interceptMessages(true, true);
        System.out.println("linha de saida");
        System.err.println("linha de erro");
        log.interceptMessages(false, false);
        // The same PrintStream objects must come back after interception ends.
        assertSame(out, System.out);
        assertSame(err, System.err);

        log.interceptOutMessage(true);
        log.interceptErrorMessage(true);
        // The trailing "\r" is dropped before logging, so the message is just "outra saida".
        System.out.print("outra saida\r\n");
        System.err.println("outro erro");
        log.interceptOutMessage(false);
        log.interceptErrorMessage(false);
        assertSame(out, System.out);
        assertSame(err, System.err);

        String n = System.lineSeparator();
        assertEquals("DEBUG" + origem + "linha de saida" + n + "ERROR" + origem + "linha de erro" + n
                + "DEBUG" + origem + "outra saida" + n + "ERROR" + origem + "outro erro" + n, saida.toString());
    }
}
