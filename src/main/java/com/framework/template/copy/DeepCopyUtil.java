/*
 * Makes an independent copy of a list by writing it through Java object serialization into an
 * in-memory byte array and reading it back.
 */
package com.framework.template.copy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class DeepCopyUtil {

    public DeepCopyUtil() {
    }

    // Deep-copies the list by serializing and deserializing it; the elements must be Serializable.
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        // The unchecked cast holds because readObject rebuilds an object of the same class that
        // was written; an element that is not Serializable makes writeObject throw
        // NotSerializableException, an IOException.
        return (List<T>) in.readObject();
    }
}
