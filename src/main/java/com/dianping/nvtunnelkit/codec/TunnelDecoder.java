/*
 * Declares a decoder that is told when a connection opens and closes and appends results for a
 * command and message to the caller's list; its factory creates new decoders.
 */
package com.dianping.nvtunnelkit.codec;

import com.dianping.nvtunnelkit.kit.TunnelConnection;

import java.util.LinkedList;

public interface TunnelDecoder<C, IN, OUT> {

	void onOpen(TunnelConnection session);
	void onClose(TunnelConnection session);
	void decode(TunnelConnection session, int cmd, Object msg, LinkedList out) throws Exception;

	public interface TunnelDecoderFactory<C, IN, OUT> {
		TunnelDecoder<C, IN, OUT> createDecoder();
	}
}
