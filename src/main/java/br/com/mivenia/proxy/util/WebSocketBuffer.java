package br.com.mivenia.proxy.util;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Acumula os bytes recebidos do canal até que uma mensagem (16 bits de tamanho seguidos dos
 * dados) esteja completa.
 */
public class WebSocketBuffer {

	private final ByteBuf buffer = Unpooled.buffer();

	/**
	 * @return os dados da primeira mensagem completa, ou null enquanto ela não chegou por inteiro;
	 *         os bytes seguintes ficam para a próxima chamada.
	 */
	public byte[] readMessage(ByteBuf message) {
		buffer.writeBytes(message);
		if (buffer.readableBytes() < 2
				|| buffer.readableBytes() < 2 + buffer.getUnsignedShort(buffer.readerIndex())) {
			return null;
		}
		byte[] data = new byte[buffer.readUnsignedShort()];
		buffer.readBytes(data);
		buffer.discardReadBytes();
		return data;
	}
}
