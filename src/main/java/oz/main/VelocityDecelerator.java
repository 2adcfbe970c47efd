package oz.main;

/**
 * Fling inertia for the page view: from a release velocity in pixels per millisecond the speed
 * falls at a constant rate until it reaches zero. The page view's timer polls it: each
 * calculateFreezeFrameData() takes the distance covered since the previous one, read as whole
 * pixels through getDeltaDistanceX/Y() with the sign in getDirectionX/Y().
 */
public class VelocityDecelerator {

	/** Speed lost per millisecond, in pixels per millisecond. */
	static final float DECELERATION = 0.004f;

	private boolean m_isMoving = false;
	private long m_startTime;
	private float m_speed;
	private float m_duration;
	private float m_ratioX;
	private float m_ratioY;
	private int m_directionX = 1;
	private int m_directionY = 1;
	private long m_totalX;
	private long m_totalY;
	private float m_deltaX;
	private float m_deltaY;

	public VelocityDecelerator(float vx, float vy) {
		start(vx, vy);
	}

	/**
	 * Starts a new glide from the given velocity (pixels per millisecond), dropping the old one.
	 */
	public synchronized void start(float vx, float vy) {
		m_speed = (float) Math.hypot(vx, vy);
		m_directionX = vx < 0 ? -1 : 1;
		m_directionY = vy < 0 ? -1 : 1;
		m_ratioX = Math.abs(vx) / m_speed;
		m_ratioY = Math.abs(vy) / m_speed;
		m_duration = m_speed / DECELERATION;
		m_startTime = System.currentTimeMillis();
		m_totalX = 0;
		m_totalY = 0;
		m_deltaX = 0;
		m_deltaY = 0;
		m_isMoving = m_duration >= 1;
	}

	public synchronized void stop() {
		m_isMoving = false;
		m_deltaX = 0;
		m_deltaY = 0;
	}

	public synchronized boolean isMoving() {
		return m_isMoving;
	}

	/**
	 * Takes the distance covered since the last call. The glide ends once its duration is over;
	 * that last call still returns the rest of the distance.
	 */
	public synchronized void calculateFreezeFrameData() {
		if (!m_isMoving) {
			m_deltaX = 0;
			m_deltaY = 0;
			return;
		}
		float t = System.currentTimeMillis() - m_startTime;
		if (t >= m_duration) {
			t = m_duration;
			m_isMoving = false;
		}
		// Distance along the glide: v0 * t - a * t^2 / 2, split over the axes.
		float distance = m_speed * t - DECELERATION * t * t / 2;
		long totalX = Math.round(distance * m_ratioX);
		long totalY = Math.round(distance * m_ratioY);
		m_deltaX = totalX - m_totalX;
		m_deltaY = totalY - m_totalY;
		m_totalX = totalX;
		m_totalY = totalY;
	}

	public synchronized float getDeltaDistanceX() {
		return m_deltaX;
	}

	public synchronized float getDeltaDistanceY() {
		return m_deltaY;
	}

	public synchronized int getDirectionX() {
		return m_directionX;
	}

	public synchronized int getDirectionY() {
		return m_directionY;
	}
}
