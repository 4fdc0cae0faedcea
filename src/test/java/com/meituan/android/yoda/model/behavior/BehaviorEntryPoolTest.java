package com.meituan.android.yoda.model.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.meituan.android.yoda.interfaces.Recyclable;
import com.meituan.android.yoda.model.behavior.entry.ClickEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BehaviorEntryPoolTest {

    @Test
    public void recycledClickEntriesAreReusedOnceAndPrintedAfresh() {
        ClickEntry.releasePool();
        ClickEntry first = ClickEntry.obtain(120f, 340.5f, "android.widget.Button", 3);
        assertEquals("(120.0,340.5,android.widget.Button,3)", first.toString());
        Recyclable.Recycler.recycle(first);
        // A second recycle of the same instance must not pool it twice.
        first.recycle();
        ClickEntry second = ClickEntry.obtain(1f, 2f, "T", 4);
        assertSame(first, second);
        assertEquals("(1.0,2.0,T,4)", second.toString());
        assertNotSame(second, ClickEntry.obtain(5f, 6f, "U", 7));
    }
}
