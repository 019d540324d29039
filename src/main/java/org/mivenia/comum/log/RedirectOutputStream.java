package org.mivenia.comum.log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Saída que envia cada linha escrita para o log com a prioridade informada. Usada pelo Log para
 * redirecionar o System.out e o System.err.
 */
public class RedirectOutputStream extends OutputStream {

    private final Log.Priority priority;
    private final ByteArrayOutputStream linha = new ByteArrayOutputStream();

    public RedirectOutputStream(Log.Priority priority) {
        this.priority = priority;
    }

    @Override
    public synchronized void write(int b) {
        if (b == '\n') {
            String mensagem = linha.toString();
            linha.reset();
            // QUEBRA DE LINHA DO WINDOWS
            if (mensagem.endsWith("\r")) {
                mensagem = mensagem.substring(0, mensagem.length() - 1);
            }
            Log.getInstancia().addLog(this, mensagem, priority);
        } else {
            linha.write(b);
        }
    }
}
