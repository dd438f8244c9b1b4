/*
 * Converts between a JSON array of numbers and an AtomicIntegerArray. read first collects the ints
 * in a list, because the array's length is fixed when it is created and is not known until the
 * closing bracket. write emits each element in index order.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerArray;

public class AtomicIntegerArrayAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader2 reader) throws ParseException2 {
        ArrayList values = new ArrayList();
        reader.beginArray();

        while (reader.hasNext()) {
            try {
                int flag = reader.nextInt();
                values.add(Integer.valueOf(flag));
            } catch (NumberFormatException e) {
                // Any element that is not a valid int aborts the whole read.
                throw new SigningException(e);
            }
        }

        reader.endArray();
        // An empty JSON array gives a size of 0, so the result is an empty AtomicIntegerArray.
        int index = values.size();
        AtomicIntegerArray array = new AtomicIntegerArray(index);

        for(int i = 0; i < index; ++i) {
            array.set(i, ((Number)values.get(i)).intValue());
        }

        return array;
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException {
        AtomicIntegerArray atomicIntegerArray = (AtomicIntegerArray)obj;
        writer.beginArray();
        int endToken = atomicIntegerArray.length();

        for(int i = 0; i < endToken; ++i) {
            // Each element is widened to long so it goes through the writer's long overload.
            writer.value((long)atomicIntegerArray.get(i));
        }

        writer.endArray();
    }
}
