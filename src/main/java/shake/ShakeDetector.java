/*
 * Accelerometer listener that registers itself in the constructor at game rate and reports shakes.
 * Readings closer than 70 ms to the last accepted one are skipped. For each accepted reading, the
 * size of the change since the previous one is divided by the elapsed milliseconds and scaled by
 * 10000. A score of 3000 or more calls the listener, so setListener must be called before the
 * device can be shaken.
 */
package shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

	private SensorManager sensorManager;

	private Context context;

	private Sensor sensor;

	private float lastX;

	private float lastY;

	private float lastZ;

	/**
	 * Starts at 0, so the first reading always passes the 70 ms check, and its huge span gives a
	 * score near zero even though it is compared with the zero vector.
	 */
	private long lastTime;

	public interface ShakeListener {
		void onShake();
	}

	public void register() {

		// Reads context, which the constructor sets before calling register.
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// Without an accelerometer nothing is registered and onSensorChanged is never called.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor,
					SensorManager.SENSOR_DELAY_GAME);
		}

	}

	public void unregister() {
		// Removes this listener from every sensor it was registered for.
		sensorManager.unregisterListener(this);
	}

	public ShakeDetector(Context context) {
		this.context = context;

		register();

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	private ShakeListener listener;

	/**
	 * 每次检测到传感器数值改变都会调用次方法。
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		long currentTime = System.currentTimeMillis();

		long span = currentTime - lastTime;

		// Throttle: lastTime is updated only for accepted readings, so skipped readings do not
		// push the window forward.
		if (span < 70) {
			return;
		}

		lastTime = currentTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		/**
		 * 估算X、Y、Z轴的合成加速度Value
		 */
		double value = (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ
				* deltaZ) / span) * 10000.0f;

		if (value >= 3000) {

			// setListener must have been called by now.
			listener.onShake();
		}
	}

	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}
	
	
}
