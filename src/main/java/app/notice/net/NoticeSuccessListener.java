/*
 * Maps the parsed response code to a callback: 1 passes the notice list to onSuccess, and 0, 2, -1
 * and any other code each send a fixed failure text.
 */
package app.notice.net;

import com.android.volley.Response;
import app.notice.model.NoticeResult;


class NoticeSuccessListener implements Response.Listener<String> {

    final NoticeLoader loader;

    NoticeSuccessListener(NoticeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(String response) {
        NoticeResult result = loader.parseNotices(response);
        if (result != null) {
            int code = result.getCode();
            if (code == 1) {//加载成功
                loader.listener.onSuccess(result.getNotices());
            } else if (0 == code) {
                loader.listener.onFailure("参数错误");
            } else if (2 == code) {
                loader.listener.onFailure("没有数据");
            } else if (-1 == code) {
                loader.listener.onFailure("非法请求");
            } else {
                loader.listener.onFailure("网络错误");
            }
        } else {
            loader.listener.onFailure("没有数据");
        }
    }
}
