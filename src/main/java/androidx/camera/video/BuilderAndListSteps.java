package androidx.camera.video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public final class BuilderAndListSteps {
    public static StringBuilder builderOf(String text) {
        return new StringBuilder().append(text);
    }

    // Stores the list under the key and starts a new list holding the given first element
    public static ArrayList putAndStartList(int key, HashMap map, ArrayList list, int capacity, String first) {
        map.put(key, list);
        ArrayList newList = new ArrayList<>(capacity);
        newList.add(first);
        return newList;
    }

    /**
     * Both values are boxed and appended, first then second, so the list grows by exactly two.
     */
    public static void addPair(float first, LinkedList list, float second) {
        list.add(Float.valueOf(first));
        list.add(Float.valueOf(second));
    }
}
