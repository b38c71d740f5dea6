/*
 * Stand-in for the game's native (C++) library, which this repository does not hold: the face that
 * WJUtils.call_cpp_back hands each result to. It logs each callback and keeps the latest ones for a
 * reader.
 */
package wj.utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WJNativeGame {
    private static final int KEEP = 32;
    private static final LinkedList<Callback> sLatest = new LinkedList<>();

    public static class Callback {
        public final int value;
        public final String str;
        public final int tag;

        Callback(int value, String str, int tag) {
            this.value = value;
            this.str = str;
            this.tag = tag;
        }
    }

    public static synchronized void onCallBack(int value, String str, int tag) {
        WJLog.LOGD("native game callback: tag " + tag + ", value " + value + ", str " + str);
        sLatest.add(new Callback(value, str, tag));
        if (sLatest.size() > KEEP) {
            sLatest.removeFirst();
        }
    }

    public static synchronized List<Callback> latest() {
        return new ArrayList<>(sLatest);
    }
}
