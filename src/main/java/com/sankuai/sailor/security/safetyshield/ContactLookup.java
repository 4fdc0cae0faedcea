/*
 * Resolves a picked contact URI into a ContactInfo with two ContentResolver queries, first the
 * contact's _ID and display name, then its phone numbers filtered by that ID. It returns null when
 * the contact row or its _ID column cannot be read. Otherwise the name falls back to an empty
 * string when its column is absent, and the phone is empty when no number row is found.
 */
package com.sankuai.sailor.security.safetyshield;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

public final class ContactLookup {
    /**
     * 从联系人 URI 中查询姓名和电话号码。
     */
    public static ContactInfo queryContact(ContactActivity activity, Uri contactUri) {
        ContentResolver contentResolver = activity.getContentResolver();
        Cursor contactCursor = contentResolver.query(
                contactUri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null,
                null,
                null);

        // A null or empty cursor means the URI gave no readable contact, and the cursor is closed
        // before returning.
        if (contactCursor == null || !contactCursor.moveToFirst()) {
            if (contactCursor != null) {
                contactCursor.close();
            }
            return null;
        }

        int idIndex = contactCursor.getColumnIndex(ContactsContract.Contacts._ID);
        int nameIndex = contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        if (idIndex < 0) {
            return null;
        }

        // The ID is read as a string because it becomes the selection argument of the phone query.
        String contactId = contactCursor.getString(idIndex);
        String name = nameIndex >= 0 ? contactCursor.getString(nameIndex) : "";
        contactCursor.close();

        // The ? placeholder takes contactId as a bound argument rather than having it spliced into
        // the selection text.
        Cursor phoneCursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{contactId},
                null);

        String phone = "";
        // Only the first row is read, so a contact with several numbers yields just one, in the
        // provider's default order.
        if (phoneCursor != null && phoneCursor.moveToFirst()) {
            int numberIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (numberIndex >= 0) {
                phone = phoneCursor.getString(numberIndex);
            }
        }
        if (phoneCursor != null) {
            phoneCursor.close();
        }

        return new ContactInfo(name, phone);
    }
}
