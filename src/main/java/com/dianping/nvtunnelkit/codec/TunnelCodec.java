package com.dianping.nvtunnelkit.codec;

import com.dianping.nvtunnelkit.kit.TunnelSession;

public interface TunnelCodec<C, IN, OUT> {

	void onOpen(TunnelSession session);
	void onClose(TunnelSession session);
	Object handle(TunnelSession session, Object msg) throws Exception;

	/**
	 * C, IN and OUT appear in no method here; they only tag types.
	 */
	public interface TunnelCodecFactory<C, IN, OUT> {
		TunnelCodec<C, IN, OUT> createCodec();
	}
}
