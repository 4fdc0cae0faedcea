/*
 * Plain holder for one request's per-stage timing intervals, filled through setters and read
 * through getters with no computation of its own. Some setters take long values and widen them to
 * double on storage; the model applies no unit conversion.
 */
package com.dianping.nvnetwork;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FullLinkIntervalModel {

	public double requestInterval;
	public double interceptorInterval;
	/**
	 * Raw list shared by reference; the typed getter expects Pair<String, Double> elements, so
	 * storing any other type surfaces as a ClassCastException only when a caller reads an element.
	 */
	public volatile ArrayList pairIntervals;
	public double timeToFirstByteInterval;
	public double responseInterval;
	public double requestCompressInterval;
	public double requestEncryptInterval;
	public double responseDecompressInterval;
	public double sharkServerForwardInterval;
	public double responseDecryptInterval;
	public double dnsInterval;
	public double connectInterval;
	public double sendInterval;
    public double waitInterval;

	/**
	 * Returns the stored list itself, so changes made by the caller are visible through this
	 * model.
	 */
	public final List<Pair<String, Double>> getPairIntervals() {
		return pairIntervals;
	}

	public final double getRequestCompressInterval() {
		return requestCompressInterval;
	}

    public final double getRequestEncryptInterval() {
        return requestEncryptInterval;
    }

	public final double getConnectInterval() {
		return connectInterval;
	}

    public final double getRequestInterval() {
        return requestInterval;
    }

	public final double getDnsInterval() {
		return dnsInterval;
	}

	public final double getResponseDecompressInterval() {
		return responseDecompressInterval;
	}

    public final double getResponseDecryptInterval() {
        return responseDecryptInterval;
    }

    public final double getWaitInterval() {
        return waitInterval;
    }

	public final double getResponseInterval() {
		return responseInterval;
	}

	public final double getSendInterval() {
		return sendInterval;
	}

	public final double getSharkServerForwardInterval() {
		return sharkServerForwardInterval;
	}

	/**
	 * Keeps the given list reference; later changes to that list show up here.
	 */
	public final void setPairIntervals(ArrayList pairs) {
		pairIntervals = pairs;
	}

	public final void setInterceptorInterval(double interceptor) {
		interceptorInterval = interceptor;
	}

	public final void setRequestCompressInterval(double compressInterval) {
		requestCompressInterval = compressInterval;
	}

    public final void setRequestEncryptInterval(double encrypt) {
        requestEncryptInterval = encrypt;
    }

	/**
	 * Takes a long, like the dns, wait and send setters; the value is widened to double, exact up
	 * to 2^53.
	 */
	public final void setConnectInterval(long connect) {
		connectInterval = connect;
	}

	public final void setRequestInterval(double request) {
		requestInterval = request;
	}

	public final void setDnsInterval(long dns) {
		dnsInterval = dns;
	}

	public final void setResponseDecompressInterval(double interval_response_decompress) {
		responseDecompressInterval = interval_response_decompress;
	}

    public final void setResponseDecryptInterval(double interval_response_decrypt) {
        responseDecryptInterval = interval_response_decrypt;
    }

	public final void setWaitInterval(long wait) {
		waitInterval = wait;
	}

	public final void setResponseInterval(double response) {
		responseInterval = response;
	}

	public final void setSendInterval(long send) {
		sendInterval = send;
	}

	public final void setSharkServerForwardInterval(double interval_server_forward) {
		sharkServerForwardInterval = interval_server_forward;
	}

	public final void setTimeToFirstByteInterval(double first_byte) {
		timeToFirstByteInterval = first_byte;
	}

	@Override
	public final String toString() {
		// Reports the request, interceptor, first-byte, compress, encrypt, response, decompress,
		// decrypt and forward intervals; dns, connect, send and wait are not included.
		return "NVFullLinkIntervalModel{requestInterval=" + requestInterval + ", interceptorInterval=" + interceptorInterval + ", timeToFirstByteInterval=" + timeToFirstByteInterval + ", requestCompressInterval=" + requestCompressInterval + ", requestEncryptInterval=" + requestEncryptInterval + ", responseInterval=" + responseInterval + ", responseDecompressInterval=" + responseDecompressInterval + ", responseDecryptInterval=" + responseDecryptInterval + ", sharkServerForwardInterval=" + sharkServerForwardInterval + "}";
	}
}
