package utility;

import javax.swing.SwingUtilities;

/**
 * The classic SwingWorker (version 3): construct() runs on a new thread started by start(), then
 * finished() runs on the event-dispatching thread. get() waits for the result of construct().
 */
public abstract class SwingWorker
{
	private Object value;

	/**
	 * Reference to the worker thread, cleared when construct() has returned.
	 */
	private static class ThreadVar
	{
		private Thread thread;

		ThreadVar(Thread t)
		{
			thread = t;
		}

		synchronized Thread get()
		{
			return thread;
		}

		synchronized void clear()
		{
			thread = null;
		}
	}

	private ThreadVar threadVar;

	protected synchronized Object getValue()
	{
		return value;
	}

	private synchronized void setValue(Object x)
	{
		value = x;
	}

	/** computes the value, on the worker thread **/
	public abstract Object construct();

	/** runs on the event-dispatching thread after construct() has returned **/
	public void finished()
	{
	}

	/**
	 * Interrupts the worker if it is still running. The reference is cleared either way, so a
	 * later get() returns at once with whatever value is set.
	 */
	public void interrupt()
	{
		Thread t = threadVar.get();
		if (t != null)
			t.interrupt();
		threadVar.clear();
	}

	/**
	 * The value made by construct(), waiting for it if the worker is still running; null when the
	 * waiting thread is interrupted.
	 */
	public Object get()
	{
		while (true)
		{
			Thread t = threadVar.get();
			if (t == null)
				return getValue();
			try
			{
				// Loops after join so the next pass sees the cleared reference and returns the
				// value.
				t.join();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}

	public SwingWorker()
	{
		final Runnable doFinished = new Runnable()
		{
			public void run()
			{
				finished();
			}
		};

		Runnable doConstruct = new Runnable()
		{
			public void run()
			{
				try
				{
					setValue(construct());
				}
				finally
				{
					// Cleared in finally so get() stops waiting even if construct() throws. In
					// that case finished() is never scheduled.
					threadVar.clear();
				}
				SwingUtilities.invokeLater(doFinished);
			}
		};

		Thread t = new Thread(doConstruct);
		threadVar = new ThreadVar(t);
	}

	/** starts the worker thread **/
	public void start()
	{
		Thread t = threadVar.get();
		if (t != null)
			t.start();
	}
}
