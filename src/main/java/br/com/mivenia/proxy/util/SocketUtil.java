package br.com.mivenia.proxy.util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Leituras de um socket qualquer.
 */
public class SocketUtil {

	private SocketUtil() {
	}

	/**
	 * Lê uma linha, incluindo a quebra de linha, com no máximo o tamanho informado.
	 * 
	 * @throws EOFException quando o fim do stream chega antes do fim da linha
	 */
	public static byte[] readLine(InputStream in, int tamanhoMaximo) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int b = 0;
		while (b != '\n' && bos.size() < tamanhoMaximo) {
			b = in.read();
			if (b < 0) {
				throw new EOFException("Fim do stream antes do fim da linha");
			}
			bos.write(b);
		}
		return bos.toByteArray();
	}

	/**
	 * Lê exatamente a quantidade de bytes informada.
	 * 
	 * @throws EOFException quando o fim do stream chega antes
	 */
	public static byte[] readByteArray(InputStream in, int tamanho) throws IOException {
		byte[] data = new byte[tamanho];
		new DataInputStream(in).readFully(data);
		return data;
	}

	/**
	 * @return os bytes de uma leitura, ou um array vazio no fim do stream.
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		byte[] data = new byte[4096];
		int lidos = in.read(data);
		return lidos > 0 ? Arrays.copyOf(data, lidos) : new byte[0];
	}
}
