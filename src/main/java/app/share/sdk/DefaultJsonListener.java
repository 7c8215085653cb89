/*
 * JsonUiListener whose handleJson throws AbstractMethodError for any non-empty JSON result.
 */
package app.share.sdk;

import org.json.JSONObject;

public class DefaultJsonListener extends JsonUiListener {

	@Override
	protected void handleJson(JSONObject jsObj) {
		throw new AbstractMethodError();
	}

}
