package br.com.mivenia.proxy.util;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

/**
 * Envio de mensagens para o Gateway: 16 bits de tamanho seguidos dos dados.
 */
public class WebSocketUtil {

	private WebSocketUtil() {
	}

	public static void sendMessage(byte[] data, Channel channel) {
		ByteBuf msgBuf = Unpooled.buffer(data.length + 2);
		msgBuf.writeBytes(ByteUtil.intTo16Bit(data.length));
		msgBuf.writeBytes(data);
		channel.writeAndFlush(msgBuf);
	}
}
