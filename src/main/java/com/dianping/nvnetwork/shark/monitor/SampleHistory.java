/*
 * Serves two separate roles through one Cloneable field: built with a long array it is a retry
 * schedule walked by index, and built with no arguments it keeps per-network-type lists of RTT
 * samples, newest first, averaged with age-decaying weights. Each method casts values to the type
 * its role needs, so a retry method on the sample form, or a sample method on the array form,
 * throws ClassCastException.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.SparseArray;

import java.util.LinkedList;

import com.sankuai.xm.network.httpurlconnection.retry.RetryStrategy;

public final class SampleHistory implements RetryStrategy {
  public final Cloneable values;
  public int index;

  public SampleHistory() {
    this.values = new SparseArray<LinkedList<RttSample>>(8);
  }

  public SampleHistory(long[] values) {
    this.values = values;
  }


  @Override
  public int getRetryCount() {
    return ((long[])this.values).length;
  }

  @Override
  public void setRetryIndex(int index) {
    this.index = (index < 0 ? this.index : index);
  }

  @Override
  public boolean hasNextRetry() {
    // Advances before checking: with {1000, 2000} and index 0, the first call moves to 1 and
    // returns true, getRetryDelay then gives 2000, and the next call moves to 2 and returns false.
    return ++this.index < ((long[])this.values).length;
  }

  @Override
  public long getRetryDelay() {
    return ((long[])this.values)[this.index];
  }

  public void clear2() {
    ((SparseArray<LinkedList<RttSample>>)this.values).clear();
  }

  public double weightedAverageByKey(int key, long ts) {
    LinkedList<RttSample> valueList = ((SparseArray<LinkedList<RttSample>>)this.values).get(key);
    if ((valueList == null) || (valueList.isEmpty())) {
      return 0.0D;
    }

    double sum = 0.0D;
    double weightedSum = 0.0D;

    // Newest samples first; each second of age halves the weight, samples older than 5s are ignored
    for (RttSample sample : valueList) {
      // Age is truncated to whole seconds, so a 1999 ms old sample weighs 1; samples aged 0, 1 and
      // 2 s with values 100, 200 and 400 give (100 + 100 + 100) / 1.75, about 171.4.
      int delta = (int)((ts - sample.getTimestamp()) / 1000L);
      if (delta > 5 || delta < 0) {
        break;
      }
      double weight = 1.0D / Math.pow(2.0D, delta);
      sum += weight;
      weightedSum += weight * sample.getValue();
    }
    if (sum != 0.0D) {
      return weightedSum / sum;
    }
    return 0.0D;
  }

  public int getIndex() {
    return this.index;
  }

  /**
   * totalSampleCount must be at least 1, since 0 makes removeLast run on an empty list and throw;
   * at the cap the oldest sample is dropped before the new one goes to the front, and index tracks
   * additions minus evictions across all keys.
   */
  public void add(RttSample sample, int totalSampleCount) {
    SparseArray<LinkedList<RttSample>> sampleQueue = (SparseArray<LinkedList<RttSample>>) this.values;
    LinkedList<RttSample> samples = sampleQueue.get(sample.getSubNetworkType());

    if (samples == null) {
      samples = new LinkedList<RttSample>();
      sampleQueue.put(sample.getSubNetworkType(), samples);
    }

    if (samples.size() >= totalSampleCount) {
      samples.removeLast();
      this.index -= 1;
    }

    samples.addFirst(sample);
    this.index += 1;
  }
}
