/*
 * ListenerHandler whose request comes from the RequestFactory singleton, using the application
 * context and the stored shake.Request, with itself as both listeners. config stays null unless a
 * subclass sets it, and is passed through to the parser.
 */
package request;

import com.obdera.frame.activity.BaseApplication;
import shake.Request;

public class NetworkTask<D> extends ListenerHandler<D>  {

	protected Request request;
  protected RequestConfig config;

	public NetworkTask(Request request) {
		this.request = request;
	}

	@Override
	protected void prepare() {
		// Clears the earlier request so a failed creation does not leave a stale one to queue.
		response = null;
	}

	@Override
	protected Deliverable<D> createResponse() {
		// createRequest casts the request to RequestType and returns null if building fails, in
		// which case deliver queues nothing.
		return (Deliverable<D>) RequestFactory.getInstance().createRequest(BaseApplication.context,request,this,this,config);
	}
}
