/*
 * Records a chain of messages, each with its own argument array, together with a throwable and a
 * string-keyed map, and renders the chain as one string. a() appends entries in order, and the
 * message list and the argument list stay parallel, so index i of one pairs with index i of the
 * other. Rendering turns each message into a MessageFormat pattern for a locale and joins the
 * results with ": ". Custom serialization writes and reads the same field sequence and replaces
 * values that are not Serializable with a placeholder string.
 */
package org.apache.commons.math3.exception.util;

import com.dianping.video.template.audio.ChatMediaUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class a_2 implements Serializable {
    private static final long serialVersionUID = -6024911025449780478L;
    /**
     * Holds the exception passed to the constructor, which serialization writes first and reads
     * back first.
     */
    public Throwable a;
    public ArrayList b;
    public ArrayList c;
    /**
     * Keys must be strings, because readObject casts each key back to String.
     */
    public HashMap d_3;

    public a_2(org.apache.commons.math3.exception.b exception) {
        this.a = exception;
        this.b = new ArrayList();
        this.c = new ArrayList();
        this.d_3 = new HashMap();
    }

    /**
     * Reads in exactly the order writeObject writes: the throwable, the entry count, then for each
     * entry a message, an argument count and the arguments, then the map size and the key/value
     * pairs.
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        this.a = (Throwable) objectInputStream.readObject();
        int readInt = objectInputStream.readInt();
        this.b = new ArrayList(readInt);
        this.c = new ArrayList(readInt);
        for (int i = 0; i < readInt; i++) {
            this.b.add((b) objectInputStream.readObject());
            Object[] args = new Object[objectInputStream.readInt()];
            for (int i2 = 0; i2 < args.length; i2++) {
                args[i2] = objectInputStream.readObject();
            }
            this.c.add(args);
        }
        int readInt2 = objectInputStream.readInt();
        this.d_3 = new HashMap();
        for (int i3 = 0; i3 < readInt2; i3++) {
            this.d_3.put((String) objectInputStream.readObject(), objectInputStream.readObject());
        }
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.writeObject(this.a);
        int size = this.b.size();
        objectOutputStream.writeInt(size);
        for (int i = 0; i < size; i++) {
            objectOutputStream.writeObject((b) this.b.get(i));
            Object[] args = (Object[]) this.c.get(i);
            int length = args.length;
            objectOutputStream.writeInt(length);
            for (int i2 = 0; i2 < length; i2++) {
                Object obj = args[i2];
                // An argument that is not Serializable comes back after deserialization as a
                // string naming its class, not as the original object.
                if (obj instanceof Serializable) {
                    objectOutputStream.writeObject(obj);
                } else {
                    objectOutputStream.writeObject("[Object could not be serialized: " + obj.getClass().getName() + "]");
                }
            }
        }
        objectOutputStream.writeInt(this.d_3.size());
        for (Map.Entry entry : (Set<Map.Entry>) this.d_3.entrySet()) {
            objectOutputStream.writeObject(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Serializable) {
                objectOutputStream.writeObject(value);
            } else {
                objectOutputStream.writeObject("[Object could not be serialized: " + value.getClass().getName() + "]");
            }
        }
    }

    public final void a(c message, Object... args) {
        this.b.add(message);
        this.c.add(ChatMediaUtils.flatten(args));
    }

    public final String b() {
        return d(Locale.getDefault());
    }

    public final String c() {
        return d(Locale.US);
    }

    /**
     * Two entries that format to "A" and "B" give "A: B", and no entries give an empty string.
     */
    public final String d(Locale locale) {
        StringBuilder sb = new StringBuilder();
        int size = this.b.size();
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            MessageFormat messageFormat = new MessageFormat(((b) this.b.get(i2)).h(locale), locale);
            Object[] args = (Object[]) this.c.get(i2);
            sb.append(messageFormat.format(args));
            i++;
            if (i < size) {
                sb.append(": ");
            }
        }
        return sb.toString();
    }
}
