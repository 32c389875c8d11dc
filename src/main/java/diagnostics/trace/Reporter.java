package diagnostics.trace;

import com.jallador.Logger;

/** Trace points: each a sequence number and the step it marks, written to the app's log. */
public class Reporter {
    public static void record(int sequence, int step) {
        Logger.debug("trace " + sequence + ": " + step);
    }
}
