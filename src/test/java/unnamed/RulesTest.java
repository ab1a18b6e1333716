/*
 * Checks single classes through direct calls instead of key presses. It covers board lighting and
 * wall shapes, career status and promotion, the cost check and the stat cap. It also covers the
 * score table, saving, palette recolouring, text paging, tile map bounds and the player's walk
 * codes. Each test starts from GameData.resetState on the shared started MIDlet. The tests run in
 * name order, and highScoresInsertAndPushDown puts the menu back on its splash when it ends.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.util.zip.CRC32;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The rules the jobs rest on, called directly while the started game waits on its splash screen
 * (which touches none of them).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesTest {
    GameView scene;

    @Before
    public void startAndReset() {
        scene = Play.start().canvas.scene;
        GameData.resetState();
    }

    @Test
    public void boardLightsTheRoomAndShapesItsWalls() {
        // A 7x7 grid indexed [x][y]: a 3x3 floor (tile 33, room code 1) from 2 to 4 inside a ring
        // of wall tiles 16 with room code 0, and an outer edge left at 0.
        byte[][] tiles = new byte[7][7];
        byte[][] rooms = new byte[7][7];
        for (int x = 1; x < 6; x++) {
            for (int y = 1; y < 6; y++) {
                boolean floor = x > 1 && x < 5 && y > 1 && y < 5;
                tiles[x][y] = (byte) (floor ? 33 : 16);
                rooms[x][y] = (byte) (floor ? 1 : 0);
            }
        }
        Board board = new Board(7, 7);
        // No cell has room code 3, so nothing lights; with room 1 the floor and the walls touching
        // it light, and the edge beyond stays dark.
        board.layout((byte) 3, tiles, rooms);
        assertFalse("another room's code lights nothing", board.cells[3][3].highlighted);
        board.layout((byte) 1, tiles, rooms);
        assertTrue(board.cells[3][3].highlighted);
        assertTrue("the walls around", board.cells[1][1].highlighted);
        assertFalse("the dark beyond", board.cells[0][3].highlighted);
        // Variants record where floor lies: cell [1][3] has floor only at [2][3] (13), cell [3][1]
        // only at [3][2] (11), and the corner [1][1] only at [2][2] (15, direction 2, item 8).
        assertEquals("floor on the right only", 13, board.cells[1][3].variant);
        assertEquals("floor below only", 11, board.cells[3][1].variant);
        MapCell corner = board.cells[1][1];
        assertEquals(15, corner.variant);
        assertEquals("floor at the lower-right diagonal", 2, corner.direction);
        assertEquals(8, corner.itemType);
    }

    @Test
    public void careerStatusFollowsShiftHoursAndDaySix() {
        // With no job the status is -1; for job 0 it is 1 for hours 7 through 16, 0 at 6 and 17,
        // and 2 on weekday 6 whatever the hour.
        Career job = GameView.activities.job;
        job.setJob(-1, 0);
        assertEquals(-1, job.getStatus());
        job.setJob(0, 0);
        int[] hours = {6, 7, 16, 17};
        int[] status = {0, 1, 1, 0};
        for (int i = 0; i < hours.length; i++) {
            GameData.hour = hours[i];
            assertEquals("hour " + hours[i], status[i], job.getStatus());
        }
        GameData.weekday = 6;
        assertEquals(2, job.getStatus());
    }

    @Test
    public void careerPromotesThroughEachLevelThenStops() {
        // Promotion fails with no skills; 200, 100 and 95 clear every level, with salaries 700,
        // 1500, 3500 and 3500 at levels 1 to 4. At level 2, 44 in skills[1] is too low.
        Career job = GameView.activities.job;
        job.setJob(0, 0);
        assertFalse("no experience yet", job.promote());
        GameData.skills[3] = 200;
        GameData.skills[1] = 100;
        GameData.skills[4] = 95;
        int[] salaries = {700, 1500, 3500, 3500};
        for (int level = 1; level <= 4; level++) {
            assertTrue(job.promote());
            assertEquals(level, GameData.jobLevel);
            assertEquals(salaries[level - 1], job.salary);
        }
        assertFalse("past level 3", job.promote());
        job.setJob(0, 2);
        GameData.skills[1] = 44;
        assertFalse("the second skill needs half", job.promote());
    }

    @Test
    public void careerEarningsHaveAFloor() {
        Career job = GameView.activities.job;
        // With every stat at 0 and the hour at 16, one shift gives -300 + 50 and raises skills[4]
        // from 0 to 1.
        job.setJob(0, 0);
        for (int i = 0; i < 5; i++) {
            GameData.stats[i] = 0;
        }
        GameData.hour = 16;
        job.work();
        assertEquals(-300 + 50, job.workResult);
        assertEquals(1, GameData.skills[4]);
    }

    @Test
    public void canAffordChecksStatsThenMoney() {
        // Money may fall to exactly 0, while 201 fails and shows the money message. stats[4] at
        // 719 lets mode 0 pass but fails mode 2 with the stats message. clearAll empties the text
        // box between checks.
        GameData.money = 200;
        assertTrue("down to exactly zero", ActivityManager.canAfford(200, 1));
        assertFalse(ActivityManager.canAfford(201, 0));
        assertTrue(Play.text().startsWith("金钱不足"));
        GameView.dialog.clearAll();
        GameData.stats[4] = 719;
        assertTrue("stats count only for skills", ActivityManager.canAfford(50, 0));
        assertFalse(ActivityManager.canAfford(50, 2));
        assertTrue(Play.text().startsWith("状态太低"));
        GameView.dialog.clearAll();
    }

    @Test
    public void applyStatsCapsAt7200() {
        // applyStats(1) and (2) push stats[0] and stats[4] past 7200 and are clipped there;
        // applyStats(8) then takes 3 from stats[0].
        GameData.stats[0] = 7100;
        GameData.stats[4] = 7100;
        GameView.activities.applyStats(1);
        GameView.activities.applyStats(2);
        assertEquals(7200, GameData.stats[0]);
        assertEquals(7200, GameData.stats[4]);
        GameView.activities.applyStats(8);
        assertEquals(7197, GameData.stats[0]);
    }

    @Test
    public void highScoresInsertAndPushDown() {
        // With this money, beginGame puts a score of 26500 into slot 2 of the table, moving the
        // lower entries down and dropping the last one. slotOrder gets 5 at that slot; append adds
        // the expected trailing 5 so the two arrays can be compared.
        GameData.money = 265000000;
        scene.beginGame();
        assertArrayEquals(new int[] {30000, 27000, 26500, 26000, 25000, 24000}, GameData.slotThresholds);
        assertArrayEquals(new int[] {0, 1, 5, 2, 3, 4, 5}, append(GameData.slotOrder, 5));
        // Puts the shared game back on its splash with the timer at 0, where the other tests
        // expect it.
        MenuScreen.state = -2;
        MenuScreen.splashTimer = 0;
    }

    /**
     * Returns a copy of a that is one longer, with v as the last element.
     */
    static int[] append(int[] a, int v) {
        int[] b = new int[a.length + 1];
        System.arraycopy(a, 0, b, 0, a.length);
        b[a.length] = v;
        return b;
    }

    @Test
    public void saveAndScoresRoundTrip() {
        // load fails before anything is saved. After save and resetState it brings back scene,
        // sex, job level and skills. saveScores and loadScores round-trip the score table on their
        // own.
        GameSaver saver = new GameSaver();
        assertFalse("nothing saved yet", saver.load());
        GameData.scene = 4;
        GameData.isMale = false;
        GameData.jobLevel = 2;
        GameData.skills[4] = 33;
        saver.save();
        GameData.resetState();
        GameData.isMale = true;
        assertTrue(saver.load());
        assertEquals(4, GameData.scene);
        assertFalse(GameData.isMale);
        assertEquals(2, GameData.jobLevel);
        assertEquals(33, GameData.skills[4]);
        GameData.slotThresholds[0] = 99;
        GameData.slotOrder[5] = 3;
        scene.clock.saveScores();
        GameData.resetState();
        assertTrue(scene.clock.loadScores());
        assertEquals(99, GameData.slotThresholds[0]);
        assertEquals(3, GameData.slotOrder[5]);
    }

    @Test
    public void paletteImageRecoloursAndKeepsItsCrc() throws Exception {
        // A 4433-byte PNG is taken from offset 21793 of the resource. Replacing an absent colour
        // changes no pixel, while replacing the top-left pixel's colour does. The check below
        // reads the big-endian length of the chunk after the 8-byte signature and the 25-byte
        // header chunk, then compares the stored CRC with one computed over its type and data.
        byte[] all = new byte[37974];
        new DataInputStream(getClass().getResourceAsStream("/res/m.f")).readFully(all);
        byte[] png = new byte[4433];
        System.arraycopy(all, 21793, png, 0, png.length);
        PaletteImage image = PaletteImage.create(png);
        image.replaceColor(0x010203, 0x445566);
        int[] pixel = new int[1];
        image.getImage().getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals("no such colour: no change", 14830925, pixel[0] & 0xFFFFFF);
        image.replaceColor(14830925, 0x445566);
        image.getImage().getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0x445566, pixel[0] & 0xFFFFFF);
        int length = (png[33] & 0xFF) << 24 | (png[34] & 0xFF) << 16 | (png[35] & 0xFF) << 8 | (png[36] & 0xFF);
        CRC32 crc = new CRC32();
        crc.update(png, 37, 4 + length);
        int at = 41 + length;
        long stored = (png[at] & 0xFFL) << 24 | (png[at + 1] & 0xFF) << 16 | (png[at + 2] & 0xFF) << 8 | (png[at + 3] & 0xFF);
        assertEquals(crc.getValue(), stored);
    }

    @Test
    public void menuViewWrapsAndPages() {
        MenuView view = GameView.dialog;
        // A short text at width 160 becomes two lines, the second being "two".
        view.showTextPage("one/ntwo", 160, 3, false);
        assertEquals(2, view.items.size());
        assertEquals("two", view.items.elementAt(1));
        view.clearAll();
        StringBuffer longText = new StringBuffer();
        for (int i = 0; i < 60; i++) {
            longText.append("word ");
        }
        // Sixty words at width 60 wrap so that each line fits in 60 pixels of the small font;
        // "next" waits in a queue behind them.
        view.showTextPage(longText.toString(), 60, 3, true);
        view.showTextPage("next", 160, 3, true);
        int lines = view.items.size();
        assertTrue(lines > 3);
        for (int i = 0; i < lines; i++) {
            assertTrue(Font.getFont(0, 0, 8).stringWidth((String) view.items.elementAt(i)) <= 60);
        }
        // Key 256 drops one page of three lines; after the last page, the queued "next" is shown,
        // and one more press closes the box and empties it.
        view.onKey(256);
        assertEquals("three lines go", lines - 3, view.items.size());
        while (view.items.size() > 3) {
            view.onKey(256);
        }
        view.onKey(256);
        assertEquals("the queued text", "next", view.items.elementAt(0));
        view.onKey(256);
        assertFalse(GameData.textShown);
        assertEquals(0, view.items.size());
    }

    @Test
    public void tileMapSetCellChecksItsBounds() {
        // A 7x7 map cut from sheet 0 into 30x24 tiles accepts cells up to (6, 6) and tiles 0 to
        // 48; row 7, column -1, tile 49 and tile -1 each throw. A sheet 31 pixels wide does not
        // split into 30-pixel tiles.
        TileMap map = new TileMap(7, 7, GameData.createImageById(0), 30, 24);
        map.setCell(6, 6, 48);
        map.setCell(0, 0, 0);
        int[][] bad = {{7, 0, 1}, {0, -1, 1}, {0, 0, 49}, {0, 0, -1}};
        for (int i = 0; i < bad.length; i++) {
            try {
                map.setCell(bad[i][0], bad[i][1], bad[i][2]);
                fail("setCell " + bad[i][0] + ", " + bad[i][1] + ", " + bad[i][2]);
            } catch (IndexOutOfBoundsException expected) {
            }
        }
        try {
            new TileMap(7, 7, Image.createImage(31, 24), 30, 24);
            fail("a sheet that does not split into tiles");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** Puts the player at window cell (row, col) of the mall, sets one walk code and walks. */
    void walk(int row, int col, int key, int targetRow, int targetCol, int code) {
        GameData.mapRow = 12;
        GameData.mapCol = 3;
        GameData.windowRow = row;
        GameData.windowCol = col;
        scene.setSpeed(2);
        // Only the target cell's walk code is set; the key is held for 8 updates, then released
        // for 9 more so the step can finish.
        GameView.walkGrid[targetRow][targetCol] = (byte) code;
        scene.player.handleKey(key);
        for (int i = 0; i < 8; i++) {
            scene.player.update();
        }
        scene.player.handleKey(0);
        for (int i = 0; i < 9; i++) {
            scene.player.update();
        }
    }

    @Test
    public void playerControllerFollowsWalkCodes() {
        // Key 2 moves left and 64 right along the columns, 4 up and 32 down along the rows. Code 0
        // blocks and 1 allows a step. Code 4 at the top row scrolls (map row 11, window row 5).
        // Code 15 is a door that carries the player to map row 14. Code 61 blocks like an object.
        walk(3, 3, 2, 3, 2, 0);
        assertEquals("blocked", 3, GameData.windowCol);
        walk(3, 3, 2, 3, 2, 1);
        assertEquals("a step", 2, GameData.windowCol);
        assertEquals(2, GameData.mapCol);
        walk(1, 3, 4, 0, 3, 4);
        assertEquals("the edge scrolls", 5, GameData.windowRow);
        assertEquals(11, GameData.mapRow);
        walk(3, 3, 32, 4, 3, 15);
        assertEquals("a door lands at the far side", 1, GameData.windowRow);
        assertEquals(14, GameData.mapRow);
        walk(3, 3, 64, 3, 4, 61);
        assertEquals("an object blocks", 3, GameData.windowCol);
    }
}
