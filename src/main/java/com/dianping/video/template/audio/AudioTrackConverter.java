/*
 * Converts one block of decoded PCM bytes toward the target format and appends the result to the
 * source's pending sample buffer. The block passes through up to three stages in fixed order:
 * 8-bit to 16-bit widening, stereo/mono conversion, then linear resampling. Each stage runs only
 * when the source's value differs from the target's, and each swaps the working ByteBuffer for a
 * new one holding big-endian 16-bit samples. The stages trust the bit width, channel count and
 * sample rate the source reports. The converted samples are stored through
 * getInputBuffer/setInputBuffer, and nextFrame later drains them.
 */
package com.dianping.video.template.audio;

import androidx.camera.camera2.internal.ArithmeticStringAndBufferSteps;

import com.dianping.video.audio.NativeByteOrder;
import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.template.constant.TemplateProcessException;
import com.dianping.video.util.DiagnosticUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class AudioTrackConverter {

    /**
     * Reports the incoming format and holds the pending sample buffer this class appends to.
     */
    public final AudioTrackSource source;
    /**
     * Only bitWidth, channelCount and sampleRate are read from it.
     */
    public final AudioConfigInfo targetFormat;

    public AudioTrackConverter(AudioTrackSource source, AudioConfigInfo targetFormat) {
        this.source = source;
        this.targetFormat = targetFormat;
    }

    /**
     * Expects the bytes to convert between position and limit. An unsupported width or channel
     * combination throws TemplateProcessException with code -20034 before anything is stored on
     * the source.
     */
    public final void convert(ByteBuffer buffer) {
        // 第一步：bitWidth 与目标不同时，仅支持 8 位转换为 16 位

        int bitWidth = source.getBitWidth();
        // The byte order setting is carried onto each replacement buffer, and the later
        // asShortBuffer views decode shorts with it.
        ByteOrder order = buffer.order();
        if (bitWidth != targetFormat.bitWidth) {
            if (bitWidth == 8) {
                // Each unsigned 8-bit sample is re-centred on 128 and multiplied by 256 into a
                // big-endian 16-bit value, doubling the byte count. For example, 192 becomes 16384
                // and 0 becomes -32768.
                int len = buffer.remaining();
                byte[] buf = new byte[len];
                buffer.get(buf);
                byte[] shortBufToByte = new byte[len * 2];
                for (int i = 0; i < len; i++) {
                    short tmp = (short) (((buf[i] & 0xFF) - 128) * 256);
                    byte[] buffTemp = DiagnosticUtils.shortToBytes(tmp, NativeByteOrder.bigEndian);
                    shortBufToByte[i * 2] = buffTemp[0];
                    shortBufToByte[i * 2 + 1] = buffTemp[1];
                }
                buffer = ByteBuffer.allocate(len * 2).order(order);
                buffer.clear();
                buffer.put(shortBufToByte);
                buffer.flip();
            } else {
                // Any other differing width is rejected, for example a 32-bit source with a 16-bit
                // target.
                throw new TemplateProcessException(-20034,
                        "AudioTrackConverter convertBitWidth error ");
            }
        }

        // 第二步：声道数仅支持 1、2 之间的转换
        int channelCount = source.getChannelCount();
        order = buffer.order();
        if (channelCount != targetFormat.channelCount) {
            if (channelCount == 2) {
                // 目标声道数 1，源声道数为 2
                byte[] buf = new byte[buffer.remaining()];
                buffer.get(buf);
                // This halves the byte count: each big-endian left/right pair of 16-bit samples
                // becomes one 16-bit sample holding their average.
                byte[] shortBufTranslate = new byte[buf.length / 4 * 2];
                // The output length is rounded down by integer division, so an incomplete trailing
                // frame is dropped: 10 input bytes give 4 output bytes.
                for (int i = 0; i < shortBufTranslate.length / 2; i++) {
                    short left = DiagnosticUtils.bytesToShort(buf[4 * i], buf[4 * i + 1], NativeByteOrder.bigEndian);
                    short right = DiagnosticUtils.bytesToShort(buf[4 * i + 2], buf[4 * i + 3], NativeByteOrder.bigEndian);
                    // The sum is taken as an int before halving, so loud samples do not wrap:
                    // 30000 and 30000 give 60000 / 2 = 30000.
                    byte[] buffTemp = DiagnosticUtils.shortToBytes((short) ((left + right) / 2), NativeByteOrder.bigEndian);
                    shortBufTranslate[2 * i] = buffTemp[0];
                    shortBufTranslate[2 * i + 1] = buffTemp[1];
                }
                buffer = ByteBuffer.allocate(shortBufTranslate.length).order(order);
                buffer.clear();
                buffer.put(shortBufTranslate);
                buffer.flip();
            } else if (channelCount == 1) {
                // 目标声道数 2，源声道数为 1
                byte[] buf = new byte[buffer.remaining()];
                buffer.get(buf);
                byte[] shortBufTranslate = new byte[buf.length * 2];
                // Each 2-byte mono sample is written twice, as left then right: input bytes 2-3
                // land at output bytes 4-5 and 6-7.
                for (int i = 0; i < buf.length; i += 2) {
                    shortBufTranslate[i * 2] = buf[i];
                    shortBufTranslate[i * 2 + 1] = buf[i + 1];
                    shortBufTranslate[i * 2 + 2] = buf[i];
                    shortBufTranslate[i * 2 + 3] = buf[i + 1];
                }
                buffer = ByteBuffer.allocate(shortBufTranslate.length).order(order);
                buffer.clear();
                buffer.put(shortBufTranslate);
                buffer.flip();
            } else {
                throw new TemplateProcessException(-20034,
                        "AudioTrackConverter convertChannelNum error ");
            }
        }

        // 第三步：采样率转换到目标采样率
        int sampleRate = source.getSampleRate();
        order = buffer.order();
        if (sampleRate != targetFormat.sampleRate) {
            // 第三步 + P，重采样
            short[] shortBuf = new short[buffer.asShortBuffer().remaining()];
            buffer.asShortBuffer().get(shortBuf);

            long newRateBySample = targetFormat.sampleRate;
            int rawRateChannel = targetFormat.channelCount;
            // Counts frames with the target channel count, scales them by the rate ratio,
            // truncates, then multiplies back so the result is a whole number of frames. For 4096
            // stereo shorts going from 48000 Hz to 44100 Hz, 2048 * 44100 / 48000 = 1881.6, which
            // truncates to 1881 frames, or 3762 shorts.
            int newSampleCount = (int) (((newRateBySample
                    * ((double) shortBuf.length / (double) rawRateChannel)) / sampleRate)) * rawRateChannel;

            // 第三步 + Q，将数据统一浮点化
            double[] shortBufTrans = new double[shortBuf.length];
            double[] shortBufNewSample = new double[newSampleCount];
            short[] newSampleShortBuf = new short[newSampleCount];
            for (int i = 0; i < shortBuf.length; i++) {
                // Dividing by 32768 maps the short range -32768..32767 onto -1.0 up to just below
                // 1.0.
                shortBufTrans[i] = shortBuf[i] / 32768.0;
            }

            // 第三步 + R，线性插值
            double ratio = (shortBufTrans.length - 1) / ((double) newSampleCount - 1);
            if (targetFormat.channelCount == 2) {
                // Here n counts frames and pos is a frame position; the left and right samples of
                // frame k sit at 2k and 2k+1.
                for (int n = 0; n < shortBufNewSample.length/2; n++) {
                    double pos = n * ratio;
                    int posUp = (int) Math.ceil(pos);
                    int posDown = (int) Math.floor(pos);
                    // When pos lies past the last frame, the upper neighbour is pulled back to the
                    // lower one, or both are pulled back to the last frame, so the indexes stay
                    // inside the array.
                    if (posUp >= shortBufTrans.length / 2 && posDown < shortBufTrans.length / 2) {
                        posUp = posDown;
                    } else if (posUp >= shortBufTrans.length / 2 && posDown >= shortBufTrans.length / 2) {
                        posUp = shortBufTrans.length / 2 - 1;
                        posDown = posUp;
                    }
                    // The upper and lower neighbours, the fraction pos - posDown and the lower
                    // value are passed in; when posUp equals posDown, both neighbours are the same
                    // sample.
                    shortBufNewSample[2 * n] = ArithmeticStringAndBufferSteps.interpolate(shortBufTrans[2 * posUp], shortBufTrans[2 * posDown], pos - posDown, shortBufTrans[2 * posDown]);
                    shortBufNewSample[2 * n + 1] = ArithmeticStringAndBufferSteps.interpolate(shortBufTrans[2 * posUp + 1], shortBufTrans[2 * posDown + 1], pos - posDown, shortBufTrans[2 * posDown + 1]);
                }
            } else {
                for (int n = 0; n < shortBufNewSample.length; n++) {
                    double pos = n * ratio;
                    int posUp = (int) Math.ceil(pos);
                    int posDown = (int) Math.floor(pos);
                    if (posUp >= shortBufTrans.length && posDown < shortBufTrans.length) {
                        posUp = posDown;
                    } else if (posUp >= shortBufTrans.length && posDown >= shortBufTrans.length) {
                        posUp = shortBufTrans.length - 1;
                        posDown = posUp;
                    }
                    shortBufNewSample[n] = ArithmeticStringAndBufferSteps.interpolate(shortBufTrans[posUp], shortBufTrans[posDown], pos - posDown, shortBufTrans[posDown]);
                }
            }
            // 第三步 + S，将数据从浮点数恢复到 short
            for (int i = 0; i < shortBufNewSample.length; i++) {
                // Multiplying by 32768 undoes the scaling, and the cast truncates toward zero: 0.5
                // becomes 16384, and -0.00001 becomes 0.
                newSampleShortBuf[i] = (short) (shortBufNewSample[i] * 32768.0);
            }
            byte[] shortBufToByte = new byte[newSampleShortBuf.length * 2];
            for (int i = 0; i < newSampleShortBuf.length; i++) {
                byte[] buffTemp = DiagnosticUtils.shortToBytes(newSampleShortBuf[i], NativeByteOrder.bigEndian);
                shortBufToByte[i * 2] = buffTemp[0];
                shortBufToByte[i * 2 + 1] = buffTemp[1];
            }
            // After wrap, capacity equals the resampled byte count, which is the value the sizing
            // below reads.
            buffer = ByteBuffer.wrap(shortBufToByte).order(order);
        }

        // 写入到 inputBuffer 中
        ShortBuffer inputBuffer = source.getInputBuffer();
        // On first use the buffer is sized at twice the byte capacity, counted in shorts, with a
        // floor of 4096. For example, an 8192-byte block gives 16385 shorts and a 1000-byte block
        // gives 4097, once the extra short below is added.
        if (inputBuffer == null) {
            int capacity = buffer.capacity() * 2;
            capacity = Math.max(capacity, 4096);
            // 额外多预留一个 short
            capacity += 1;
            inputBuffer = ShortBuffer.allocate(capacity);
            inputBuffer.clear();
        }
        // 仍处于写入状态时，容量不足则扩容并保留已写入的数据
        if (inputBuffer.limit() == inputBuffer.capacity()) {
            if (inputBuffer.capacity() < (buffer.capacity() * 2)) {
                // flip exposes exactly the samples written so far for copying, and the larger
                // buffer is left in write mode with them at the front.
                inputBuffer.flip();
                short[] beforeData = new short[inputBuffer.remaining()];
                inputBuffer.get(beforeData);
                inputBuffer = ShortBuffer.allocate((buffer.capacity() * 2) + 1);
                inputBuffer.clear();
                inputBuffer.put(beforeData);
            }
        } else {
            // In read mode, the samples nextFrame has not yet taken are copied out. The buffer is
            // then cleared or swapped for a larger one, and the samples are put back at the front,
            // which returns it to write mode without losing unread audio.
            short[] beforeData = new short[inputBuffer.remaining()];
            inputBuffer.get(beforeData);
            if (inputBuffer.capacity() < (buffer.capacity() * 2)) {
                inputBuffer = ShortBuffer.allocate((buffer.capacity() * 2) + 1);
            }
            inputBuffer.clear();
            inputBuffer.put(beforeData);
        }
        // Appends every short in the view; a BufferOverflowException is thrown if they do not fit
        // in the remaining space.
        inputBuffer.put(buffer.asShortBuffer());
        // The buffer is flipped only once it holds at least 2048 shorts, the size nextFrame takes.
        // A smaller batch stays in write mode, so the next call appends to it.
        if(inputBuffer.position() >= 2048) {
            inputBuffer.flip();
        }
        // Stored back because the buffer may have been newly allocated above.
        source.setInputBuffer(inputBuffer);
    }
}
