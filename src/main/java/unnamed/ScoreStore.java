/*
 * Persists the six slotOrder and six slotThresholds ints from GameData as one 48-byte record, ID
 * 1, in the record store named ScoreRecord. saveScores encodes and writes them, and loadScores
 * reads them back into the same arrays. Both methods open the store with create set, close it on
 * success and on failure, and print and swallow any exception.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class ScoreStore {
	private RecordStore store;

	/**
	 * The field order must match decodeScores: six slotOrder values, then six slotThresholds, 4
	 * bytes each.
	 */
	private static byte[] encodeScores() throws IOException
    {
		ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
		DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
		dataoutputstream.writeInt(GameData.slotOrder[0]);
		dataoutputstream.writeInt(GameData.slotOrder[1]);
		dataoutputstream.writeInt(GameData.slotOrder[2]);
		dataoutputstream.writeInt(GameData.slotOrder[3]);
		dataoutputstream.writeInt(GameData.slotOrder[4]);
		dataoutputstream.writeInt(GameData.slotOrder[5]);
		dataoutputstream.writeInt(GameData.slotThresholds[0]);
		dataoutputstream.writeInt(GameData.slotThresholds[1]);
		dataoutputstream.writeInt(GameData.slotThresholds[2]);
		dataoutputstream.writeInt(GameData.slotThresholds[3]);
		dataoutputstream.writeInt(GameData.slotThresholds[4]);
		dataoutputstream.writeInt(GameData.slotThresholds[5]);
		bytearrayoutputstream.close();
		dataoutputstream.close();
		return bytearrayoutputstream.toByteArray();
	}

	/**
	 * Reads in the order encodeScores writes; any bytes past the twelve ints are ignored.
	 */
	private static void decodeScores(byte abyte0[]) throws IOException
    {
		ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(abyte0);
		DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
		GameData.slotOrder[0] = datainputstream.readInt();
		GameData.slotOrder[1] = datainputstream.readInt();
		GameData.slotOrder[2] = datainputstream.readInt();
		GameData.slotOrder[3] = datainputstream.readInt();
		GameData.slotOrder[4] = datainputstream.readInt();
		GameData.slotOrder[5] = datainputstream.readInt();
		GameData.slotThresholds[0] = datainputstream.readInt();
		GameData.slotThresholds[1] = datainputstream.readInt();
		GameData.slotThresholds[2] = datainputstream.readInt();
		GameData.slotThresholds[3] = datainputstream.readInt();
		GameData.slotThresholds[4] = datainputstream.readInt();
		GameData.slotThresholds[5] = datainputstream.readInt();
		bytearrayinputstream.close();
		datainputstream.close();
	}

	public final void saveScores()
    {
		try
        {
			store = RecordStore.openRecordStore("ScoreRecord", true);
			byte abyte0[] = encodeScores();
			// A next record ID of 1 means no record was ever added, so the first save adds record
			// 1 and later saves overwrite it.
			if(store.getNextRecordID() == 1)
				store.addRecord(abyte0, 0, abyte0.length);
			else
				store.setRecord(1, abyte0, 0, abyte0.length);
			store.closeRecordStore();
			store = null;
		}
		catch(Exception exception)
		{
			// The store is closed here if still open, with close errors ignored, and the field is
			// cleared so no handle is kept.
			exception.printStackTrace();
			try
			{
				if(store != null)
					store.closeRecordStore();
			}
			catch(Exception closeError)
			{
			}
			store = null;
		}
	}

	public final boolean loadScores()
    {
		// Returns false when no record exists yet or it can't be read.
		boolean flag = true;
		try
        {
			// Because create is set, the first load makes an empty store and then reports false.
			store = RecordStore.openRecordStore("ScoreRecord", true);
			if(store.getNextRecordID() == 1)
			{
				store.closeRecordStore();
				store = null;
				flag = false;
			} else
            {
                flag = true;
                byte abyte0[] = store.getRecord(1);
                // A short record would stop decodeScores halfway, after it has overwritten some
                // scores.
                if(abyte0.length < encodeScores().length)
                    throw new IOException("short record");
                decodeScores(abyte0);
                store.closeRecordStore();
                store = null;
            }
		}
        catch(Exception exception)
		{
			exception.printStackTrace();
			try
			{
				if(store != null)
					store.closeRecordStore();
			}
			catch(Exception closeError)
			{
			}
			store = null;
			// Any exception, including the short-record check, makes the result false.
			flag = false;
		}
		return flag;
	}


}
