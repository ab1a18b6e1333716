package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class GameSaver {
    private RecordStore recordStore;

    private static byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // Field order here is the save format; deserialize must read the same fields in the same
        // order and types, or every later value shifts. Adding or moving a field makes earlier
        // saves unreadable.
        dos.writeInt(GameData.phase);               // STORE_ID 0
        dos.writeInt(GameData.slotHealth[0]);    // STORE_ID 1
        dos.writeInt(GameData.slotHealth[1]);    // STORE_ID 2
        dos.writeInt(GameData.slotHealth[2]);    // STORE_ID 3
        dos.writeInt(GameData.slotHealth[3]);    // STORE_ID 4
        dos.writeInt(GameData.slotHealth[4]);    // STORE_ID 5
        dos.writeInt(GameData.timeLimit);                       // STORE_ID 6
        dos.writeInt(GameData.slotUsage[0]);   // STORE_ID 7
        dos.writeInt(GameData.slotUsage[1]);   // STORE_ID 8
        dos.writeInt(GameData.slotUsage[2]);   // STORE_ID 9
        dos.writeInt(GameData.slotUsage[3]);   // STORE_ID 10
        dos.writeInt(GameData.slotUsage[4]);   // STORE_ID 11
        dos.writeInt(GameData.targetTileY);                    // STORE_ID 12
        dos.writeInt(GameData.targetTileX);                    // STORE_ID 13
        dos.writeInt(GameData.score);                       // STORE_ID 14
        dos.writeInt(GameData.maxLevel);                             // STORE_ID 15
        dos.writeInt(GameData.minSpeed);                              // STORE_ID 16
        dos.writeInt(GameData.selectedIndex);                         // STORE_ID 17
        dos.writeInt(GameData.viewRows);                               // STORE_ID 18
        dos.writeInt(GameData.viewCols);                               // STORE_ID 19
        dos.writeInt(GameData.maxLifeCount);                  // STORE_ID 20
        dos.writeInt(GameData.lifeCount);                     // STORE_ID 21
        // The only boolean in the record takes one byte, so fields after it sit at offsets that
        // are not multiples of four.
        dos.writeBoolean(GameData.firstRun);                     // STORE_ID 22
        dos.writeInt(GameData.hintIndex);            // STORE_ID 23
        dos.writeInt(GameData.cursorY);                         // STORE_ID 24
        dos.writeInt(GameData.bonusIndex);                    // STORE_ID 25
        dos.writeInt(GameData.currentLevel);                         // STORE_ID 26
        dos.writeInt(GameData.pendingTile);                          // STORE_ID 27
        // Both streams are in-memory, so closing them frees no device resource; toByteArray still
        // returns the written bytes after close.
        baos.close();
        dos.close();
        return baos.toByteArray();
    }

    /**
     * Reads fields straight into GameData as it goes, so a record that is too short throws
     * EOFException with earlier fields already overwritten.
     */
    private static void deserialize(byte data[]) throws IOException {
        ByteArrayInputStream baos = new ByteArrayInputStream(data);
        DataInputStream dos = new DataInputStream(baos);
        GameData.phase = dos.readInt();
        GameData.slotHealth[0] = dos.readInt();
        GameData.slotHealth[1] = dos.readInt();
        GameData.slotHealth[2] = dos.readInt();
        GameData.slotHealth[3] = dos.readInt();
        GameData.slotHealth[4] = dos.readInt();
        GameData.timeLimit = dos.readInt();
        GameData.slotUsage[0] = dos.readInt();
        GameData.slotUsage[1] = dos.readInt();
        GameData.slotUsage[2] = dos.readInt();
        GameData.slotUsage[3] = dos.readInt();
        GameData.slotUsage[4] = dos.readInt();
        GameData.targetTileY = dos.readInt();
        GameData.targetTileX = dos.readInt();
        GameData.score = dos.readInt();
        GameData.maxLevel = dos.readInt();
        GameData.minSpeed = dos.readInt();
        GameData.selectedIndex = dos.readInt();
        GameData.viewRows = dos.readInt();
        GameData.viewCols = dos.readInt();
        GameData.maxLifeCount = dos.readInt();
        GameData.lifeCount = dos.readInt();
        GameData.firstRun = dos.readBoolean();
        GameData.hintIndex = dos.readInt();
        GameData.cursorY = dos.readInt();
        GameData.bonusIndex = dos.readInt();
        GameData.currentLevel = dos.readInt();
        GameData.pendingTile = dos.readInt();
        baos.close();
        dos.close();
    }

    // запись в память телефона
    public final void save() {
        try {
            recordStore = RecordStore.openRecordStore("GameRecord", true);
            byte data[] = serialize();
            // The store only ever holds record 1; a next ID of 1 means nothing has been added yet,
            // so the first save adds and later saves overwrite.
            if (recordStore.getNextRecordID() == 1) {
                recordStore.addRecord(data, 0, data.length);
            } else {
                recordStore.setRecord(1, data, 0, data.length);
            }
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
        return true;
    }
}
