/*
 * Saves and restores the shared GameData state as one record in the MIDP record store
 * "GameRecord". serialize writes 27 ints and one boolean through DataOutputStream in a fixed
 * order. deserialize reads them back in that same order straight into the static fields, so both
 * lists must change together, and a record written with another layout will not read back
 * correctly. save and load each open the store, use record 1 only and close it again, also after
 * an error.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class GameSaver {
    /**
     * Set only while save or load runs and reset to null afterwards, so the error handlers can
     * tell whether there is a store to close.
     */
    private RecordStore recordStore;

    /**
     * The result is 27 × 4 + 1 = 109 bytes, four per writeInt and one for writeBoolean; load
     * treats this length as the smallest valid record.
     */
    private static byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeInt(GameData.scene);               // STORE_ID 0
        dos.writeInt(GameData.stats[0]);    // STORE_ID 1
        dos.writeInt(GameData.stats[1]);    // STORE_ID 2
        dos.writeInt(GameData.stats[2]);    // STORE_ID 3
        dos.writeInt(GameData.stats[3]);    // STORE_ID 4
        dos.writeInt(GameData.stats[4]);    // STORE_ID 5
        dos.writeInt(GameData.money);                       // STORE_ID 6
        dos.writeInt(GameData.skills[0]);   // STORE_ID 7
        dos.writeInt(GameData.skills[1]);   // STORE_ID 8
        dos.writeInt(GameData.skills[2]);   // STORE_ID 9
        dos.writeInt(GameData.skills[3]);   // STORE_ID 10
        dos.writeInt(GameData.skills[4]);   // STORE_ID 11
        dos.writeInt(GameData.day);                    // STORE_ID 12
        dos.writeInt(GameData.hour);                    // STORE_ID 13
        dos.writeInt(GameData.minute);                       // STORE_ID 14
        dos.writeInt(GameData.month);                             // STORE_ID 15
        dos.writeInt(GameData.year);                              // STORE_ID 16
        dos.writeInt(GameData.weekday);                         // STORE_ID 17
        dos.writeInt(GameData.mapRow);                               // STORE_ID 18
        dos.writeInt(GameData.mapCol);                               // STORE_ID 19
        dos.writeInt(GameData.windowRow);                  // STORE_ID 20
        dos.writeInt(GameData.windowCol);                     // STORE_ID 21
        dos.writeBoolean(GameData.isMale);                     // STORE_ID 22
        dos.writeInt(GameData.clothesStyle);            // STORE_ID 23
        dos.writeInt(GameData.hairStyle);                         // STORE_ID 24
        dos.writeInt(GameData.pantsStyle);                    // STORE_ID 25
        dos.writeInt(GameData.jobCategory);                         // STORE_ID 26
        dos.writeInt(GameData.jobLevel);                          // STORE_ID 27
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns every byte
        // written.
        baos.close();
        dos.close();
        return baos.toByteArray();
    }

    /**
     * Reads exactly as many values as serialize writes, so any bytes past the 109th are ignored.
     */
    private static void deserialize(byte data[]) throws IOException {
        ByteArrayInputStream baos = new ByteArrayInputStream(data);
        DataInputStream dos = new DataInputStream(baos);
        GameData.scene = dos.readInt();
        GameData.stats[0] = dos.readInt();
        GameData.stats[1] = dos.readInt();
        GameData.stats[2] = dos.readInt();
        GameData.stats[3] = dos.readInt();
        GameData.stats[4] = dos.readInt();
        GameData.money = dos.readInt();
        GameData.skills[0] = dos.readInt();
        GameData.skills[1] = dos.readInt();
        GameData.skills[2] = dos.readInt();
        GameData.skills[3] = dos.readInt();
        GameData.skills[4] = dos.readInt();
        GameData.day = dos.readInt();
        GameData.hour = dos.readInt();
        GameData.minute = dos.readInt();
        GameData.month = dos.readInt();
        GameData.year = dos.readInt();
        GameData.weekday = dos.readInt();
        GameData.mapRow = dos.readInt();
        GameData.mapCol = dos.readInt();
        GameData.windowRow = dos.readInt();
        GameData.windowCol = dos.readInt();
        GameData.isMale = dos.readBoolean();
        GameData.clothesStyle = dos.readInt();
        GameData.hairStyle = dos.readInt();
        GameData.pantsStyle = dos.readInt();
        GameData.jobCategory = dos.readInt();
        GameData.jobLevel = dos.readInt();
        baos.close();
        dos.close();
    }

    // запись в память телефона
    public final void save() {
        try {
            // The true flag creates the store when it does not exist yet, so a first save can
            // succeed.
            recordStore = RecordStore.openRecordStore("GameRecord", true);
            byte data[] = serialize();
            // A store whose next ID is 1 has never held a record, so the first save adds one,
            // which receives ID 1. Every later save overwrites record 1 in place, keeping a single
            // saved game.
            if (recordStore.getNextRecordID() == 1) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception e) {
            e.printStackTrace();
            // The store is closed here too, because the error may occur after opening; a failure
            // of that close is ignored.
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (Exception closeError) {
            }
            recordStore = null;
        }
    }

    // чтение из памяти телефона
    public final boolean load() {
        try {
            recordStore = RecordStore.openRecordStore("GameRecord", true);
            // No record yet, or one that can't be read, is reported as false; the store is still
            // created because of the true flag.
            if (recordStore.getNextRecordID() == 1) {
                recordStore.closeRecordStore();
                recordStore = null;
                return false;
            }
            // Record 1 is the only record save writes.
            byte data[] = recordStore.getRecord(1);
            // A short record would stop deserialize halfway, after it has overwritten some fields.
            if (data.length < serialize().length) {
                throw new IOException("short record");
            }
            deserialize(data);
            recordStore.closeRecordStore();
            recordStore = null;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            } catch (Exception closeError) {
            }
            recordStore = null;
            return false;
        }
        // Reached only after every field has been read into GameData.
        return true;
    }
}
