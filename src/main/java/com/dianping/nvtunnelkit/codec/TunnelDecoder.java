package com.dianping.nvtunnelkit.codec;

import com.dianping.nvtunnelkit.kit.TunnelSession;

import java.util.LinkedList;

public interface TunnelDecoder<C, IN, OUT> {

	void onOpen(TunnelSession session);
	void onClose(TunnelSession session);
	/**
	 * out is a raw LinkedList, so the type of the elements added to it is unchecked.
	 */
	void decode(TunnelSession session, int cmd, Object msg, LinkedList out) throws Exception;

	public interface TunnelDecoderFactory<C, IN, OUT> {
		TunnelDecoder<C, IN, OUT> createDecoder();
	}
}
