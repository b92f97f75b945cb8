/*
 * Background thread that checks whether the main frame has a logged-in user. If so, it refreshes
 * notifications and updates the notification icon on the Swing event thread. It then sleeps
 * between rounds until stop is set.
 */
package controls;

import forms.boTemplate;
import forms.fMain;

import javax.swing.SwingUtilities;

public class Notifiche extends Thread {
	
	public String sessionID;
	public static final int[] messagetypes = {1, 2};
	
	/**
	 * Static and volatile, so the value is shared by all instances. It starts at one minute and
	 * becomes six minutes after the first refresh.
	 */
	private static volatile long SLEEP_TIME = 60000;
	private fMain parent;
	public boolean stop = false;
	
	public Notifiche(fMain parent, String sessionID) {
		this.parent =  parent;
		this.sessionID = sessionID;
	}

	public void run() {
		
		while (!stop) {

			try{
				if (fMain.frame.userLogged) {
				
					boTemplate.refreshNotifiche();
					
					// Posted with invokeLater because Swing components must be changed on the
					// event dispatch thread, not on this worker.
					SwingUtilities.invokeLater(() -> {
						 boTemplate.toggleNotifyIcon();
					});
					
					
					// metti un tempo superiore per riattivazioni future
					SLEEP_TIME = 360000;
				}
				sleep(SLEEP_TIME);
			}catch(InterruptedException e){
				e.printStackTrace();
			}
		
        	   
		}
	}
	
	
	
}
