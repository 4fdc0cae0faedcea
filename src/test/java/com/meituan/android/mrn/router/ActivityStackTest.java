package com.meituan.android.mrn.router;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;

import com.meituan.android.mrn.container.MRNBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @After
    public void clearRecords() {
        ActivityStack.INSTANCE.records = null;
    }

    @Test
    public void mrnPageOpenedWithoutUrlIsSkippedByUrlLookup() {
        String url = "imeituan://www.meituan.com/mrn?mrn_biz=sailor&mrn_entry=faq&mrn_component=main";
        MRNBaseActivity noUrl = Robolectric.buildActivity(MRNBaseActivity.class, new Intent()).get();
        MRNBaseActivity withUrl = Robolectric.buildActivity(MRNBaseActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url + "&x=1"))).get();
        ArrayList<ActivityRecord> records = new ArrayList<>();
        records.add(new ActivityRecord(noUrl));
        ActivityStack.INSTANCE.records = records;
        assertNull(ActivityStack.INSTANCE.findByUrl(url));

        ActivityRecord match = new ActivityRecord(withUrl);
        records.add(match);
        assertSame(match, ActivityStack.INSTANCE.findByUrl(url));
    }
}
