/*
 * Transparent, untouchable activity that opens the system contact picker and passes the chosen
 * contact to ContactModule.onContactResult under the caller's callBackId. onCreate reads that id
 * and launches the picker with request code 10199, and onActivityResult resolves the picked URI
 * through ContactLookup and then finishes.
 */
package com.sankuai.sailor.security.safetyshield;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sankuai.sailor.homepage.mach.module.ContactModule;

public class ContactActivity extends AppCompatActivity {
    /**
     * Holds the caller's callBackId from the intent, not the picker's request code, and defaults
     * to 10090 when the extra is absent.
     */
    public int requestCode = 10090;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request finishes without calling ContactModule, while a
        // URI that ContactLookup cannot read is passed on as a null ContactInfo.
        if (requestCode == 10199 && resultCode == RESULT_OK) {
            Uri contactUri = data == null ? null : data.getData();
            if (contactUri != null) {
                ContactInfo contactInfo = ContactLookup.queryContact(this, contactUri);
                ContactModule.onContactResult(this.requestCode, contactInfo);
            }
        }

        finish();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_NOT_TOUCHABLE lets touches pass through this window while the picker is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Intent intent = getIntent();
        if (intent != null) {
            requestCode = intent.getIntExtra("callBackId", 10090);
        }

        // On re-creation the earlier picker result still arrives, so launching again would open a
        // second picker.
        if (savedInstanceState == null) {
            Intent contactIntent = new Intent(Intent.ACTION_PICK);
            contactIntent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, "vnd.android.cursor.dir/contact");
            startActivityForResult(contactIntent, 10199);
        }
    }
}
