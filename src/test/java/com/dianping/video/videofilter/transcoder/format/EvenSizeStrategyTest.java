package com.dianping.video.videofilter.transcoder.format;

import static org.junit.Assert.assertEquals;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvenSizeStrategyTest {

    @Test
    public void transcodeOutputIsAvcOfTheEvenSize() {
        MediaFormat output = new EvenSizeStrategy(1281, 721).transform(null, 90);
        assertEquals("video/avc", output.getString(MediaFormat.KEY_MIME));
        assertEquals(1280, output.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(720, output.getInteger(MediaFormat.KEY_HEIGHT));

        new EvenSizeStrategy(2, 2).limitBitrate(output, 1000);
        assertEquals(2000, output.getInteger(MediaFormat.KEY_BIT_RATE));
    }
}
