package com.gps.utility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * OutputStream in memoria che espone il proprio buffer senza copiarlo:
 * i byte validi sono i primi getSize() di getByteArray().
 */
public class FastByteArrayOutputStream extends OutputStream
{
	protected byte[] buf;
	protected int size = 0;

	public FastByteArrayOutputStream()
	{
		buf = new byte[5 * 1024];
	}

	private void verifyBufferSize(int sz)
	{
		if (sz > buf.length)
		{
			byte[] old = buf;
			// Grows to at least double, e.g. 5120 to 10240 bytes, or straight to sz when that is
			// larger, so small writes rarely copy.
			buf = new byte[Math.max(sz, 2 * buf.length)];
			System.arraycopy(old, 0, buf, 0, old.length);
		}
	}

	public int getSize()
	{
		return size;
	}

	public byte[] getByteArray()
	{
		// The array is usually longer than the data and is replaced when the buffer grows; read
		// only the first getSize() bytes.
		return buf;
	}

	@Override
	public void write(byte[] b, int off, int len)
	{
		verifyBufferSize(size + len);
		System.arraycopy(b, off, buf, size, len);
		size += len;
	}

	@Override
	public void write(int b)
	{
		verifyBufferSize(size + 1);
		buf[size++] = (byte)b;
	}

	/** stream di lettura sui byte scritti **/
	public InputStream getInputStream()
	{
		// Shares the current buffer without copying and is limited to the size at the time of the
		// call.
		return new ByteArrayInputStream(buf, 0, size);
	}
}
