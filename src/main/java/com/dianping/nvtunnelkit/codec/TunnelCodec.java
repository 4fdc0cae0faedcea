/*
 * Declares a codec that is told when a connection opens and closes and turns each incoming message
 * into a returned object; its factory creates new codecs.
 */
package com.dianping.nvtunnelkit.codec;

import com.dianping.nvtunnelkit.kit.TunnelConnection;

public interface TunnelCodec<C, IN, OUT> {

	void onOpen(TunnelConnection session);
	void onClose(TunnelConnection session);
	Object handle(TunnelConnection session, Object msg) throws Exception;

	public interface TunnelCodecFactory<C, IN, OUT> {
		TunnelCodec<C, IN, OUT> createCodec();
	}
}
