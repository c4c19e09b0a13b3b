/*
 * Turns objects into Java serialization bytes and back, printing any exception and giving null
 * instead of throwing.
 */
package sg.vallavio.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization to and from bytes. Null, an empty array or any failure gives null.
 */
public final class ObjectSerializer {
	private ObjectSerializer() {
	}

	public static byte[] serialize(Object o) {
		if (o == null)
			return null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			// close flushes the object stream, so toByteArray holds the whole object.
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Object deserialize(byte[] b) {
		if (b == null || b.length == 0)
			return null;
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
			try {
				// The object comes back as Object; the caller casts it and is unchecked.
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
