/*
 * Holds one static string, collectdata. The field is not final, so an assignment anywhere changes
 * it for every reader.
 */
package app.prefs;

public class CollectSettings {
	public static String collectTag = "collectdata";
}
