/*
 * Keeps encoded image bytes together with the Image decoded from them, so that a palette color can
 * be swapped in place. create scans the chunks to find the palette, then decodes. replaceColor
 * edits the palette bytes and marks the image dirty. getImage re-decodes only when the image is
 * dirty, after rewriting the palette chunk's CRC so the bytes still decode.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PaletteImage
{
	private Image image;
	private byte[] data;
	private int paletteOffset;
	private int crcOffset;
	private int paletteEntryCount;
	private boolean imageDirty;
	private int[] crcTable;

	private PaletteImage()
    {
    }

	public static PaletteImage create(byte abyte0[])
    {
		if(abyte0 == null)
			throw new NullPointerException();
		PaletteImage paletteimage = new PaletteImage();
		paletteimage.data = abyte0;
		paletteimage.parseChunks();
		paletteimage.image = Image.createImage(paletteimage.data, 0, paletteimage.data.length);
		return paletteimage;
	}

	public final Image getImage()
	{
		if(imageDirty)
			rebuildImage();
		return image;
	}

	/**
	 * Colors are packed as 0xRRGGBB and compared byte by byte with each 3-byte entry. Only the
	 * first matching entry changes, and with no match the image stays clean.
	 */
	public final void replaceColor(int i, int j)
    {
		byte byte0 = (byte)((i >> 16) & 0xff);
		byte byte1 = (byte)((i >> 8) & 0xff);
		byte byte2 = (byte)(i & 0xff);
		int l = paletteOffset;
		for(int i1 = 0; i1 < paletteEntryCount; i1++)
		{
			if(byte0 != data[l] || byte1 != data[l + 1] || byte2 != data[l + 2])
			{
				l += 3;
				continue;
			}
			data[l] = (byte)((j >> 16) & 0xff);
			data[l + 1] = (byte)((j >> 8) & 0xff);
			data[l + 2] = (byte)(j & 0xff);
			imageDirty = true;
			break;
		}
	}

	private void rebuildImage()
	{
		updateCrc();
		image = null;
		image = Image.createImage(data, 0, data.length);
		imageDirty = false;
		System.gc();
	}

	/**
	 * Each chunk is read as a 4-byte big-endian length, 4 type bytes, the payload and a 4-byte
	 * CRC, starting after the 8-byte header. The scan stops at the type matching the four
	 * constants and throws ArrayIndexOutOfBoundsException if none does.
	 */
	private void parseChunks()
    {
		int i = 8;
		int j = 0;
		do
		{
			if(data[i + 4] == 80 && data[i + 5] == 76 && data[i + 6] == 84 && data[i + 7] == 69)
			{
				j = readInt(i);
				break;
			}
			i += 8 + readInt(i) + 4;
		} while(true);
		paletteEntryCount = j / 3;
		paletteOffset = i + 8;
		crcOffset = i + 8 + j;
	}

	private int readInt(int i)
    {
		return ((data[i] & 0xff) << 24) | ((data[i + 1] & 0xff) << 16) | ((data[i + 2] & 0xff) << 8) | (data[i + 3] & 0xff);
	}

	private void updateCrc()
    {
		// The CRC covers the 4 type bytes plus the palette payload and is written big-endian just
		// after the payload.
		int i = computeCrc(data, paletteOffset - 4, 4 + paletteEntryCount * 3);
		data[crcOffset] = (byte)((i >> 24) & 0xff);
		data[crcOffset + 1] = (byte)((i >> 16) & 0xff);
		data[crcOffset + 2] = (byte)((i >> 8) & 0xff);
		data[crcOffset + 3] = (byte)(i & 0xff);
	}

	private void initCrcTable()
    {
		crcTable = new int[256];
		for(int n = 0; n < 256; n++)
		{
			int c = n;
			for(int k = 0; k < 8; k++)
				if((c & 1) == 1)
					c = 0xedb88320 ^ (c >>> 1);
				else
					c >>>= 1;

			crcTable[n] = c;
		}
	}

	/**
	 * Computes a table-driven CRC-32; the table is built on first use, and computeCrc inverts the
	 * result.
	 */
	private int updateCrcBytes(byte abyte0[], int off, int len)
    {
		int c = 0xffffffff;
		if(crcTable == null)
			initCrcTable();
		for(int n = off; n < off + len; n++)
			c = crcTable[(c ^ abyte0[n]) & 0xff] ^ (c >>> 8);

		return c;
	}

	private int computeCrc(byte abyte0[], int off, int len)
    {
		int i = updateCrcBytes(abyte0, off, len);
		return ~i;
	}
}
