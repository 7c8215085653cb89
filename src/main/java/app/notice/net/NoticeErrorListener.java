package app.notice.net;

import net.request.core.RequestError;
import net.request.core.RequestResult;

class NoticeErrorListener implements RequestResult.FailureListener {

    final NoticeLoader loader;

    NoticeErrorListener(NoticeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(RequestError volleyError) {
        loader.listener.onFailure("请求错误");
    }

}
