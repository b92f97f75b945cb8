/*
 * Checks whether another holder owns the file datadir + dbname + ".lock" by trying a lock on one
 * static channel. A lock won here is not released while the channel stays open, so later calls
 * from this process return true.
 */
package com.fc.client.gpsdblocal;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;

public class ScanServerStatus {
	public static volatile FileChannel channel = null;

	public synchronized static boolean isRunning(String datadir, String dbname) {
		try {
			if (channel == null) {
				channel = (new RandomAccessFile(datadir + dbname + ".lock",
						"rw").getChannel());
			}
			// A null from tryLock means another process holds the lock.
			if (channel.tryLock() == null) {
				return true;
			}
		} catch (OverlappingFileLockException e) {
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
}
