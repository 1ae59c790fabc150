/*
 * Reads one JSON object and returns the first nextRequestWaitMillis field as a RetryDelay,
 * skipping the values of other fields. The JsonReader is closed whether a value is found, the
 * field is missing or parsing fails.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.auto.value.AutoValue;

import java.io.IOException;
import java.io.Reader;

/** Server response carrying the nextRequestWaitMillis value. */
@AutoValue
public abstract class RetryDelay {

  public abstract long nextRequestWaitMillis();

  public static RetryDelay parse(Reader reader) throws IOException {
    JsonReader json = new JsonReader(reader);
    try {
      json.beginObject();
      while (json.hasNext()) {
        String name = json.nextName();
        if (name.equals("nextRequestWaitMillis")) {
          // A quoted string or a number is accepted: "500" and 500 both give 500; non-numeric text
          // throws NumberFormatException.
          if (json.peek() == JsonToken.STRING) {
            long nextRequestWaitMillis = Long.parseLong(json.nextString());
            return new AutoValue_RetryDelay(nextRequestWaitMillis);
          } else {
            return new AutoValue_RetryDelay(json.nextLong());
          }
        } else {
          json.skipValue();
        }
      }
      // Reached only when the object ends without the field.
      throw new IOException("Response is missing nextRequestWaitMillis field.");
    } finally {
      json.close();
    }
  }
}
