/*
 * Turns any Volley request error into a single fixed failure message on the loader's callback.
 */
package app.notice.net;

import com.android.volley.VolleyError;
import com.android.volley.Response;


class NoticeErrorListener implements Response.ErrorListener {

    final NoticeLoader loader;

    NoticeErrorListener(NoticeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        loader.listener.onFailure("请求错误");
    }

}
