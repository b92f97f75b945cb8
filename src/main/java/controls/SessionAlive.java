/*
 * A background thread that keeps a server session alive by sending a command with code 14 for the
 * stored session ID about once a minute, until the stop flag is set. Each round opens a new
 * Protocol, and any error is swallowed so the loop keeps going. ping separately measures how long
 * a URL takes to answer with the text is alive.
 */
package controls;

import com.gps.utility.Command;
import com.gps.utility.CommandResult;

import communication.Protocol;

import forms.fMain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class SessionAlive extends Thread {

	public String           sessionID;
	/**
	 * 1000*60*3 is 180000 milliseconds, three minutes.
	 */
	public static final long EXPIRATION_TIME  = 1000*60*3;   // 1 minuto=60000 millisecondi

	public static final int[] messagetypes = new int[] 
	{ 
		1, 2
	};

	private static final long SLEEP_TIME = 60000; // 1 minuto
	private fMain parent;
	public boolean stop = false;
	private OtsBlinkLabel lblServer;

	public SessionAlive(fMain parent, String sessionID) {
		super();
		this.parent = parent;
		this.sessionID = sessionID;
	}

	// sends a keep-alive command to the server every SLEEP_TIME until stopped
	@Override
	public void run() 
	{
		Vector v = new Vector();
	    Command c = new Command(14, v);
	    c.sessionID = sessionID;

	    // The flag is checked only after each full sleep, so setting stop can take up to a minute
	    // to end the thread.
	    while ( ! stop ) 
	    {
	      
	    	try {
	    		
    		    sleep(SLEEP_TIME);

	    		Protocol refproto = new Protocol(c.sessionID);
	    		CommandResult res = refproto.sendCommand(c, 2000 );
	    		if ( res != null )
	    		{
	    			int returnCode = res.returnCode;
	    		}
	    		refproto = null;

	    	} 
	    	catch ( Throwable e ) 
	    	{
	    	}

	    }

	}
	
	public int ping(String webaddress) 
	{
	    long start;
	    long finish;
	    try 
	    {
	      start = System.currentTimeMillis();
	      java.net.URL web = new URL(webaddress);
	      BufferedReader in = new BufferedReader(new InputStreamReader(
	          web.openStream()));
	      char[] buffer = new char[500];
	      in.read(buffer);
	      in.close();
	      finish = System.currentTimeMillis();

	      // Tags are stripped first; buffer slots left unfilled are NUL characters, which trim
	      // removes, so a short reply can still compare equal.
	      String result = new String(buffer).replaceAll("<[^>]*>", "").trim();

	      if ( ! result.equals("is alive") )
	        return 0;

	    } 
	    catch (java.net.MalformedURLException e) 
	    {
	      e.printStackTrace();
	      return 0;
	    } catch (IOException e) {
	      e.printStackTrace();
	      return 0;
	    }

	    // Returns the milliseconds spent opening and reading; 0 means failure or a wrong reply, so
	    // a reply measured at 0 ms looks the same.
	    return (int) (finish - start);
	}

}
