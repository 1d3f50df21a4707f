package ralsazo.elcomdocnabirioext;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the WebDriverManager session flag true for 55 minutes, counting one tick per minute in a
 * shared static counter.
 */
public class SessionTimeoutThread extends Thread{
	
	static volatile SessionTimeoutThread timeout;
	
	private static volatile int time = 0;
	
	/**
	 * Starts a new counter only if none exists, the last one has ended, or 55 minutes are reached.
	 * Otherwise the running one is left alone.
	 */
	public static synchronized void startTimer() {
		if (timeout==null) {
			time = 0;
			timeout = new SessionTimeoutThread();
			timeout.start();
		} else if (!timeout.isAlive()) {
			time = 0;
			timeout = new SessionTimeoutThread();
			timeout.start();
		} else if (time >= 55){
			time = 0;
			timeout = new SessionTimeoutThread();
			timeout.start();
		}
		
	}
	
	
	/*Counts session minutes and marks the session inactive after 55*/
	public void run() {
		try {
			WebDriverManager.setSessionStillActive(true);
			// A counter replaced by startTimer stops and leaves the session flag to the new one.
			while(time < 55 && timeout == this) {
				TimeUnit.MINUTES.sleep(1);
				synchronized (SessionTimeoutThread.class) {
					time ++;
				}
				System.out.println("Tempo sessione: "+time+" minuti.");
			}
			synchronized (SessionTimeoutThread.class) {
				if (timeout == this)
					WebDriverManager.setSessionStillActive(false);
			}
		
		} catch (InterruptedException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Zeroing the shared count gives a running session another full 55 minutes.
	 */
	public static synchronized void reset() {
		time = 0;		
	}
}
