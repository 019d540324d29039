package br.com.mivenia.proxy.util;

/**
 * Conversões de valores para bytes usadas no protocolo com o Gateway.
 */
public class ByteUtil {

	private ByteUtil() {
	}

	/**
	 * Tamanho de uma mensagem em 2 bytes, o mais significativo primeiro.
	 */
	public static byte[] intTo16Bit(int valor) {
		return new byte[] { (byte) (valor >> 8), (byte) valor };
	}
}
