/*
 * Reads the binary nine-patch chunk that Android attaches to compiled nine-patch bitmaps, using
 * native byte order. It extracts the stretch division offsets, the region colors and the padding.
 * BitmapCache uses the padding to build a NinePatchDrawable.
 */
package com.drararo.pay.data;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class NinePatchChunk
{

	public int[]	xDivisions;
	public int[]	yDivisions;
	public int[]	colors;

	public Rect		padding	= new Rect();

	public static NinePatchChunk parse(byte[] data)
	{
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());

		// is9Patch
		boolean is9Patch = buffer.get() != 0;
		// Stays null, and is returned as null, when the first byte is zero.
		NinePatchChunk chunk = null;
		if (is9Patch)
		{
			chunk = new NinePatchChunk();

			// Each count is read as a signed byte. The x and y counts must be nonzero and even,
			// since divisions come in start/end pairs; otherwise checkDivisionCount throws
			// RuntimeException.
			chunk.xDivisions = new int[buffer.get()];
			chunk.yDivisions = new int[buffer.get()];
			chunk.colors = new int[buffer.get()];

			checkDivisionCount(chunk.xDivisions.length);
			checkDivisionCount(chunk.yDivisions.length);

			// skip 8 bytes
			buffer.getInt();
			buffer.getInt();

			// padding
			chunk.padding.left = buffer.getInt();
			// Padding is stored in the order left, right, top, bottom, which differs from Rect's
			// constructor order.
			chunk.padding.right = buffer.getInt();
			chunk.padding.top = buffer.getInt();
			chunk.padding.bottom = buffer.getInt();

			// skip 4 bytes
			buffer.getInt();

			// The order must match the chunk layout: x divisions, then y divisions, then colors,
			// each as one int.
			readInts(chunk.xDivisions, buffer);
			readInts(chunk.yDivisions, buffer);
			readInts(chunk.colors, buffer);

		}

		return chunk;
	}

	private static void checkDivisionCount(int count)
	{

		if (count == 0 || (count & 1) != 0)
		{
			throw new RuntimeException("invalid nine-patch: " + count);
		}

	}

	private static void readInts(int[] result, ByteBuffer buffer)
	{
		for (int i = 0, n = result.length; i < n; i++)
		{
			result[i] = buffer.getInt();
		}
	}

}
