/*
 * BaseTask that serves as its own Volley success and error listener. On success it clears the
 * error, stores the data, runs the onFinish hook, then calls onSuccess on every callback. On
 * failure it stores the error, runs onFinish with null data, then calls onFailure on every
 * callback. Callbacks run in the order they were added.
 */
package request;


import com.android.volley.VolleyError;
import com.android.volley.Response;
import java.util.ArrayList;
import java.util.List;

public abstract class ListenerHandler<D> extends BaseTask<D> implements
		Response.Listener<D>, Response.ErrorListener {

	/**
	 * There is no removal; adding the same callback twice makes it run twice.
	 */
	private List<ResponseCallback> callbacks = new ArrayList<ResponseCallback>();

	protected ListenerHandler() {

	}

	@Override
	public void onErrorResponse(VolleyError error) {

		// The error is stored before onFinish runs. Earlier data is not cleared, so getData still
		// returns the last successful result.
		setError(error);

		onFinish(null, error);

		notifyError(error);

	}

	/**
	 * 通知请求失败
	 */
	protected void notifyError(Throwable error) {

		// len is read once, so callbacks added during this loop are not notified in this pass.
		for (int i = 0, len = callbacks.size(); i < len; i++) {

			ResponseCallback callback = callbacks.get(i);

			callback.onFailure(error);

		}
	}

	/**
	 * 通知请求完成
	 */
	protected void notifyFinished() {

		for (int i = 0, len = callbacks.size(); i < len; i++) {

			ResponseCallback callback = callbacks.get(i);

			callback.onSuccess();

		}
	}

	@Override
	public void onResponse(D response) {

		// Clearing first means a success that follows a failure does not leave the old error in
		// place.
		clearError();

		setData(response);

		onFinish(response, null);

		notifyFinished();

	}

	/**
	 * 请求结束时回调, 成功时 error 为 null, 失败时 response 为 null
	 */
	protected void onFinish(D response, Throwable error) {

	}

	public final void addCallback(ResponseCallback callback) {

		callbacks.add(callback);

	}

}
