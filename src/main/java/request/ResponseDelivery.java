package request;

/**
 * 分发响应以将结果发布回主线程的接口。
 */
public interface ResponseDelivery {
    /**
     * Delivers a parsed response.
     */
    public void postResponse(PriorityRequest request, Response response);
}
