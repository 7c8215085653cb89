// Stand-in for the app's own backend, which can't be had: the health tools' part of the store. It
// keeps what the app sends (body info) and what a test sets up (self-tests with their questions and
// options, weekly pregnancy tips); HealthApi answers from it. Thread-safe like Store: every method locks, and it hands out copies.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HealthStore {

    private static final Object LOCK = new Object();
    private static final Map<String, Map<String, String>> bodyInfo = new HashMap<String, Map<String, String>>();
    private static final List<Map<String, String>> tests = new ArrayList<Map<String, String>>();
    private static final List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
    private static final List<Map<String, String>> options = new ArrayList<Map<String, String>>();
    private static final Map<Integer, Map<String, String>> weekTips = new HashMap<Integer, Map<String, String>>();

    private HealthStore() {
    }

    /** Forgets everything the health part holds. */
    public static void clear() {
        synchronized (LOCK) {
            bodyInfo.clear();
            tests.clear();
            questions.clear();
            options.clear();
            weekTips.clear();
        }
    }

    private static Map<String, String> fields(String... namesAndValues) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            map.put(namesAndValues[i], namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1]);
        }
        return map;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> m : list) {
            out.add(Collections.unmodifiableMap(new LinkedHashMap<String, String>(m)));
        }
        return out;
    }

    // ---- body info (saveBodyInfo / getBodyInfo)

    /**
     * The user's measurements: height, weight, bust, waist, hips, thigh, calf (cm and kg as
     * text). A later save replaces the earlier one.
     */
    public static void putBodyInfo(String uid, Map<String, String> measurements) {
        synchronized (LOCK) {
            bodyInfo.put(uid, new LinkedHashMap<String, String>(measurements));
        }
    }

    /** The user's saved measurements, or null. */
    public static Map<String, String> bodyInfo(String uid) {
        synchronized (LOCK) {
            Map<String, String> m = bodyInfo.get(uid);
            return m == null ? null : Collections.unmodifiableMap(new LinkedHashMap<String, String>(m));
        }
    }

    // ---- self-tests (getTestInfo / getQuesInfo)

    /** A self-test for the list; updatetime as "yyyy-MM-dd HH:mm:ss". */
    public static void addTest(String testId, String name, String updateTime) {
        synchronized (LOCK) {
            tests.add(fields("testid", testId, "testname", name, "updatetime", updateTime,
                    "status", "1", "sequence", String.valueOf(tests.size() + 1)));
        }
    }

    public static List<Map<String, String>> tests() {
        synchronized (LOCK) {
            return copy(tests);
        }
    }

    /** A question of a test, shown in the order added. */
    public static void addQuestion(String testId, String questionId, String content) {
        synchronized (LOCK) {
            int optnum = 0;
            for (Map<String, String> o : options) {
                if (o.get("testid").equals(testId) && o.get("questionid").equals(questionId)) {
                    optnum++;
                }
            }
            questions.add(fields("testid", testId, "questionid", questionId, "content", content,
                    "createtime", Store.now(), "status", "1", "optnum", String.valueOf(optnum),
                    "viewtypename", "单选", "questypeid", "1"));
        }
    }

    /**
     * An option of a question: value is its letter ("A"), text what it says, advice the expert
     * advice that the result page shows when it is chosen.
     */
    public static void addOption(String testId, String questionId, String value, String text, String advice) {
        synchronized (LOCK) {
            int sequence = 1;
            for (Map<String, String> o : options) {
                if (o.get("testid").equals(testId) && o.get("questionid").equals(questionId)) {
                    sequence++;
                }
            }
            options.add(fields("testid", testId, "questionid", questionId, "quesvalue", value,
                    "quesoption", text, "answer", advice, "sequence", String.valueOf(sequence)));
            for (Map<String, String> q : questions) {
                if (q.get("testid").equals(testId) && q.get("questionid").equals(questionId)) {
                    q.put("optnum", String.valueOf(sequence));
                }
            }
        }
    }

    public static List<Map<String, String>> questions(String testId) {
        synchronized (LOCK) {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> q : copy(questions)) {
                if (q.get("testid").equals(testId)) {
                    out.add(q);
                }
            }
            return out;
        }
    }

    public static List<Map<String, String>> options(String testId) {
        synchronized (LOCK) {
            List<Map<String, String>> out = new ArrayList<Map<String, String>>();
            for (Map<String, String> o : copy(options)) {
                if (o.get("testid").equals(testId)) {
                    out.add(o);
                }
            }
            return out;
        }
    }

    // ---- weekly pregnancy tips (/mimi/xml/NNN.xml)

    /**
     * The tips of one pregnancy week (1 to 40): what to expect, the points, the reminder, the
     * tips, and the name of its picture under /mimi/images/.
     */
    public static void putWeekTips(int week, String expectations, String points, String reminder,
                                   String tips, String imagePath) {
        synchronized (LOCK) {
            weekTips.put(week, fields("expectations", expectations, "points", points,
                    "reminder", reminder, "tips", tips, "imgpath", imagePath));
        }
    }

    /** The week's tips, or null. */
    public static Map<String, String> weekTips(int week) {
        synchronized (LOCK) {
            Map<String, String> m = weekTips.get(week);
            return m == null ? null : Collections.unmodifiableMap(new LinkedHashMap<String, String>(m));
        }
    }
}
