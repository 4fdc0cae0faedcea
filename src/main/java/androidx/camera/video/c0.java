package androidx.camera.video;

import android.database.Cursor;
import android.util.Base64;

import com.google.android.datatransport.runtime.scheduling.persistence.m;
import com.google.android.datatransport.runtime.util.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public final class c0 implements m.a_2 {
    public static StringBuilder a(String text) {
        return new StringBuilder().append(text);
    }

    // Stores the list under the key and starts a new list holding the given first element
    public static ArrayList b(int key, HashMap map, ArrayList list, int capacity, String first) {
        map.put(key, list);
        ArrayList newList = new ArrayList<>(capacity);
        newList.add(first);
        return newList;
    }

    /**
     * Both values are boxed and appended, first then second, so the list grows by exactly two.
     */
    public static void c(float first, LinkedList list, float second) {
        list.add(Float.valueOf(first));
        list.add(Float.valueOf(second));
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        ArrayList arrayList = new ArrayList();
        // Walks every remaining row from the cursor's current position; with no rows the result is
        // an empty list.
        while (cursor.moveToNext()) {
            com.google.android.datatransport.runtime.c.a_2 builder = com.google.android.datatransport.runtime.k.a();
            builder.b(cursor.getString(1));
            builder.d(a_2.b(cursor.getInt(2)));
            String string = cursor.getString(3);
            // A null column 3 stays null; otherwise it is Base64-decoded with default flags.
            builder.c(string == null ? null : Base64.decode(string, 0));
            arrayList.add(builder.a());
        }
        return arrayList;
    }
}
