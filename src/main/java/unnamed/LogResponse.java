/*
 * Holds one long read from the nextRequestWaitMillis member of a JSON object, with equals,
 * hashCode and toString based on that value alone.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;

public final class LogResponse {
    public final long nextRequestWaitMillis;

    public LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    public static LogResponse parse(BufferedReader bufferedReader) throws IOException {
        JsonToken token;
        long nextLong;
        JsonReader jsonReader = new JsonReader(bufferedReader);
        try {
            // The body must be a JSON object; scanning stops at the first nextRequestWaitMillis
            // member, and anything after it is never read.
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (!jsonReader.nextName().equals("nextRequestWaitMillis")) {
                    jsonReader.skipValue();
                } else {
                    token = jsonReader.peek();
                    // Quoted and bare numbers are both accepted, so "3000" and 3000 each give
                    // 3000; a non-numeric string throws NumberFormatException.
                    if (token == JsonToken.STRING) {
                        nextLong = Long.parseLong(jsonReader.nextString());
                    } else {
                        nextLong = jsonReader.nextLong();
                    }
                    return new LogResponse(nextLong);
                }
            }
            // Reached only when the object ends without that member, including an object with no
            // members.
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            // Runs on both the return and the throw paths, and closing the JsonReader closes the
            // BufferedReader too.
            jsonReader.close();
        }
    }

    @Override
    public final boolean equals(Object object) {
        boolean result = true;
        boolean result2 = false;
        if (object == this) {
            return result;
        }
        if (!(object instanceof LogResponse)) {
            return false;
        }
        LogResponse other = (LogResponse) object;
        long l = other.nextRequestWaitMillis;
        if (nextRequestWaitMillis == l) {
            result2 = result;
        } else {
            result2 = false;
        }
        return result2;
    }

    @Override
    public final int hashCode() {
        int result = 1000003;
        // Folds the long's high and low halves together and XORs that into 1000003; a value of 5
        // gives 1000003 ^ 5 = 1000006.
        int i = (int) (nextRequestWaitMillis ^ nextRequestWaitMillis >>> 32);
        int j = result ^ i;
        return j;
    }

    @Override
    public final String toString() {
        String str = "LogResponse{nextRequestWaitMillis=";
        long nextRequestWaitMillis = this.nextRequestWaitMillis;
        return str + nextRequestWaitMillis + "}";
    }
}
