package com.sankuai.sailor.security.safetyshield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import com.sankuai.sailor.homepage.mach.module.ContactModule;
import com.sankuai.sailor.launcher.SailorApplication;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.sankuai.waimai.machpro.module.MPModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Mach page's SLContact.openContactPage opens ContactActivity, which opens the system picker; the picked
 * contact's name and first number go back to the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SailorApplication.class)
public class ContactFlowTest {

    @Test
    public void pickedContactReachesThePage() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The page's SLContact module, as the engine makes it from ServiceLoader's table.
        MPModuleFactory<ContactModule> factory = new MPModuleFactory<>("SLContact", ContactModule.class);
        MPModule module = factory.create(new MPContext(page));
        Object[] answer = new Object[1];
        factory.callMethod(module, "openContactPage", new Object[]{new MPJSCallBack() {
            @Override
            public Object invoke(Object... args) {
                return answer[0] = args[0];
            }

            @Override
            public Handler getJSHandler() {
                return null;
            }
        }});

        Intent open = shadowOf(page).getNextStartedActivity();
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, open).setup().get();
        Intent pick = shadowOf(contact).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(contact).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        MachMap result = (MachMap) answer[0];
        assertEquals("Ana Lima", result.get("fullName"));
        assertEquals("+55 11 5555 0101", result.get("phoneNumber"));
        assertTrue(contact.isFinishing());
    }

    /** The device's contacts: contact 7 with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/contacts/7")) {
                cursor.addRow(new Object[]{"7", "Ana Lima"});
            } else if (args != null && "7".equals(args[0])) {
                cursor.addRow(new Object[]{"+55 11 5555 0101"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
