package org.mivenia.comum.log;

import java.io.PrintStream;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.varia.LevelRangeFilter;

/**
 * Esta classe gerencia todos os logs gerados pelos objetos do sistema.  
 */
public class Log {

    /**
     * Enumera as prioridades dos mensagens de acordo com as prioridades encontradas 
     * na API Apache Log4J.
     */
    public enum Priority {
        DEBUG(Level.DEBUG_INT), INFO(Level.INFO_INT), WARN(Level.WARN_INT), ERROR(Level.ERROR_INT), FATAL(Level.FATAL_INT);
        
        private int priority;
        
        private Priority(int priority) {
            this.priority = priority;
        }
        
        public int getValue() {
            return priority;
        }
        
        public Level getLevel() {
            
            switch (priority) {
            case Level.DEBUG_INT:
                return Level.DEBUG;
            case Level.INFO_INT:
                return Level.INFO;
            case Level.WARN_INT:
                return Level.WARN;
            case Level.ERROR_INT:
                return Level.ERROR;
            case Level.FATAL_INT:
                return Level.FATAL;
            default:
                return Level.DEBUG;
            
            }
        }
        
        public static Priority levelToPriority(Level level) {
            switch (level.toInt()) {
            case Level.DEBUG_INT:
                return Priority.DEBUG;
            case Level.INFO_INT:
                return Priority.INFO;
            case Level.WARN_INT:
                return Priority.WARN;
            case Level.ERROR_INT:
                return Priority.ERROR;
            case Level.FATAL_INT:
                return Priority.FATAL;
            default:
                return Priority.DEBUG;
            }
        }
    };
    
    private static final String CONSOLE_APPENDER_NAME = "console";
    private static String DEFAULT_LAYOUT_PATTERN = "%m%n"; 
    private static final String DEBUG_LAYOUT_PATTERN = "%d{MMM  dd} %d{HH:mm:ss} [%50.50c{2}]: [%10.10t - %-5p] %m%n";
    private static final PrintStream SYSTEM_OUT_DEFAULT = System.out;
    private static final PrintStream SYSTEM_ERR_DEFAULT = System.err;
    private static final PrintStream SYSTEM_OUT_LOG = new PrintStream(new RedirectOutputStream(Priority.DEBUG), true);
    private static final PrintStream SYSTEM_ERR_LOG = new PrintStream(new RedirectOutputStream(Priority.ERROR), true);
    private static final Log instancia = new Log();
    
    private Log() {
        defaultParameters();
    }
    
    /**
     * Pega informações iniciais da API log4J para armazenar como configuração default.
     */
    private void defaultParameters() {
        ConsoleAppender consoleAp = getConsoleAppender(Logger.getRootLogger());
        
        if (consoleAp != null) {
            Layout layout = consoleAp.getLayout();  
            
            if (layout instanceof PatternLayout) {
                DEFAULT_LAYOUT_PATTERN = ((PatternLayout) layout).getConversionPattern();
            }
        }
    }
    
    /**
     * Instancia única da classe para acesso aos métodos de escrita e gerenciamento da saída
     * das mensagens de debug.
     * 
     * @return Instancia unica desta classe.
     */
    public static Log getInstancia() {
        return instancia;
    }
    
   /**
    * Acrescenta um filtro que verifica se uma mensagem deve ser exibida ou não no console.
    * 
    * @param show true, se deseja exibir as mensagens no console. Caso contrário false.
    */
    public void showLogOnConsole(boolean show) {
        ConsoleAppender consoleAp = getConsoleAppender(Logger.getRootLogger());
        LevelRangeFilter rangeFilter = null;
        
        PrintStream currentSystemOut = System.out;
        PrintStream currentSystemErr = System.err;
        
        System.setOut(SYSTEM_OUT_DEFAULT);
        System.setErr(SYSTEM_ERR_DEFAULT);
        
        if (consoleAp != null) {
            consoleAp.clearFilters();
            
            if (show) {
                consoleAp.setThreshold(org.apache.log4j.Priority.DEBUG);
                
                setConversionPattern(consoleAp, true);
            } else {
                consoleAp.setThreshold(org.apache.log4j.Priority.INFO);
                
                setConversionPattern(consoleAp, false);
                
                rangeFilter = new LevelRangeFilter();
                
                rangeFilter.setLevelMin(Level.INFO);
                rangeFilter.setLevelMax(Level.INFO);
                rangeFilter.setAcceptOnMatch(true);
                rangeFilter.activateOptions();
                
                consoleAp.addFilter(rangeFilter);
            }
            
            consoleAp.activateOptions();
        }
        
        System.setOut(currentSystemOut);
        System.setErr(currentSystemErr);
    }
    
    /**
     * Seta o padrão das mensagens. Quando a mensagem é uma mensagem de DEBBUG, terá um padrão
     * oposto à uma mensagem INFO.
     * 
     * @param ap Objeto Appender que gerência a saída das mensagens.
     * @param debugMessage Se for true, então o padrão será o padrão usado pela classe. Caso contrário
     *                     será inserido o padrão default setado nas configurações do log4J.
     */
    private void setConversionPattern(Appender ap, boolean debugMessage) {
        String myLayoutPattern = null;
        Layout layout = ap.getLayout();  
        
        if (layout instanceof PatternLayout) {
            if (debugMessage) {
                myLayoutPattern = DEBUG_LAYOUT_PATTERN;
            } else {
                myLayoutPattern = DEFAULT_LAYOUT_PATTERN;
            }
            
            ((PatternLayout) layout).setConversionPattern(myLayoutPattern);
        } 
    }
    
    /**
     * Retorna um Appender relacionado ao Console. 
     * 
     * @param logger
     * @return Appender de console.
     */
    private ConsoleAppender getConsoleAppender(Logger logger) {
        Appender ap = logger.getAppender(CONSOLE_APPENDER_NAME);

        if (ap == null) {
            return null;
        } else {
            return (ConsoleAppender) ap;
        }
    }
    
    /**
     * Imprime uma mensagem.
     * 
     * @param object Objeto de origem da messagem.
     * @param message Mensagem
     * @param priority Prioridade da mensagem.
     */
    public void addLog(Object object, String message, Priority priority) {
        addLog(object, message, priority, null);
    }
    
    /**
     * Imprime uma mensagem.
     * 
     * @param object Objeto de origem da messagem.
     * @param message Mensagem
     * @param priority Prioridade da mensagem.
     * @param throwable Exceção gerada.
     */
    public void addLog(Object object, String message, Priority priority, Throwable throwable) {
        Logger logger = Logger.getLogger(object.getClass().getName());
        logger.log(org.apache.log4j.Priority.toPriority(priority.getValue()), message, throwable);
    }
    
    /**
     * Seta a prioridade do log.
     * 
     * @param priority Prioridade do log.
     */
    public void setLevel(Priority priority) {
        Logger.getRootLogger().setLevel(priority.getLevel());
    }
    
    /**
     * Pega a prioridade atual do log;
     * 
     * @return Prioridado do log.
     */
    public Priority getLevel() {
        return Priority.levelToPriority(Logger.getRootLogger().getLevel());
    }
    
    /**
     * Redireciona as saídas padrões de erros e de mensagens.
     * 
     * @param out Se for true, a saída de mensagens será redirecionada para o log, senão o padrão será o sistema operacional.
     * @param error Se for true, a saída de erros será redirecionada para o log, senão o padrão será o sistema operacional.
     */
    public void interceptMessages(boolean out, boolean error){
        System.setOut(out ? SYSTEM_OUT_LOG : SYSTEM_OUT_DEFAULT);
        System.setErr(error ? SYSTEM_ERR_LOG : SYSTEM_ERR_DEFAULT);
    }
    
    /**
     * Redireciona As mensagens de menssagens normais.
     * 
     * @param intercept Se true, o padrão de saída será o padrão dos logs. Senão, o padrão é o padrão do sistema.
     */
    public void interceptOutMessage(boolean intercept){
        if(intercept) {
            System.setOut(SYSTEM_OUT_LOG);
        } else {
            System.setOut(SYSTEM_OUT_DEFAULT);
        }
    }
    
    /**
     * Redireciona a saída de mensagens de erro.
     * 
     * @param intercept Se true, o padrão de saída será o padrão dos logs. Senão, o padrão é o padrão do sistema.
     */
    public void interceptErrorMessage(boolean intercept) {
        if(intercept) {
            System.setErr(SYSTEM_ERR_LOG);
        } else {
            System.setErr(SYSTEM_ERR_DEFAULT);
        }
    }
    
}
