/*
 * Plays each job through the running emulator the way a player would, using the Play helpers. The
 * @Before method brings up a fresh game before each test. A test then steps, presses fire and
 * picks listed actions. Some tests set GameData fields directly to reach a case quickly.
 * Assertions read the shared static game state and the lines of the text box. All tests share one
 * started MIDlet and its static fields. Waits go through until, which fails after ten seconds,
 * because the game advances on its own thread.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** Jobs 3 to 14 and 17 of shared/jobs.md, each from a new game at home (12, 7). */
public class PlayTest {
    /**
     * Tests compare shown text against these tables' entries, such as dialogues, jobTitles and
     * skillNames, instead of fixed strings where they can.
     */
    static GameTables assets() {
        return GameView.activities.assets;
    }

    @Before
    public void newGameAtHome() {
        // The previous test may have left any scene, money or menu state; newGame goes back to the
        // menu if needed and starts over.
        newGame();
    }

    @Test
    public void job03NewGame() {
        // A value a new game must overwrite, so the later check of 1000 proves that starting
        // resets money.
        GameData.money = 5;
        press(RIGHT_SOFT);
        // In the in-game menu, entry 1 starts a new game; it leads to state -1, where the RIGHT
        // and FIRE presses below pick the player's look.
        MenuScreen.cursor = 1;
        press(FIRE);
        assertEquals(-1, MenuScreen.state);
        // Each RIGHT changes the current choice and FIRE confirms it; the result is checked below
        // as female, hair style 1 and clothes style 1.
        press(RIGHT);
        press(FIRE);
        press(RIGHT);
        press(FIRE);
        press(RIGHT);
        // The three frames give the game loop time to recolour the sprite sheet before its
        // top-left pixel is read.
        frames(3);
        Image sheet = GameView.activities.tiles.sheet;
        int[] pixel = new int[1];
        sheet.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals("the clothes recolour the preview", 0xFFFFFE, pixel[0] & 0xFFFFFF);
        // The remaining confirmations close the chooser and open the map, which shows the welcome
        // text.
        press(FIRE);
        press(FIRE);
        press(FIRE);
        until("the welcome text", () -> GameData.textShown);
        assertFalse(GameData.isMale);
        assertEquals(1, GameData.hairStyle);
        assertEquals(1, GameData.clothesStyle);
        assertEquals(1000, GameData.money);
        assertEquals(0, GameData.scene);
        assertEquals(12, GameData.mapRow);
        assertEquals(7, GameData.mapCol);
        assertTrue(text().startsWith("欢迎来到"));
    }

    @Test
    public void job04Walking() {
        // From home (12, 7), one DOWN step turns the player to frame 2 and moves it from column 7
        // to 8.
        step(DOWN);
        assertEquals(8, GameData.mapCol);
        PlayerSprite player = GameView.activities.tiles;
        assertEquals("turned", 2, player.current);
        // The player's draw x is expected to equal tileId(3, 4) of the world map, within one
        // pixel.
        assertEquals("drawn on its new cell", GameView.worldMap.tileId(3, 4), player.getDrawX(), 1);
        steps(DOWN, DOWN);
        // Two more steps would reach column 10, but passing the door moves the player on to 11 and
        // changes the map's centre tile to 2.
        assertEquals("through the door", 11, GameData.mapCol);
        assertEquals(2, GameView.worldMap.centerTile);
        // Going back through the door from 11 lands on 9, again skipping the door cell.
        step(UP);
        assertEquals("and back", 9, GameData.mapCol);
        // RIGHT raises mapRow; from 12, three presses would reach 15, but the wall holds the
        // player at 14.
        steps(RIGHT, RIGHT, RIGHT);
        assertEquals("the wall stops", 14, GameData.mapRow);
        // From column 9, the first UP reaches 8 and the second only turns toward the person
        // standing in the way.
        steps(UP, UP);
        assertEquals("a person stops", 8, GameData.mapCol);
        // Walks to the travel sign; action 11 leads to scene 2 at (12, 3), as listed in PLACES.
        steps(LEFT, LEFT, LEFT, UP, LEFT);
        travel(11);
        steps(DOWN, DOWN, DOWN);
        // Three DOWN steps move from column 3 to 6 and scroll the view: offsetY becomes 8 and the
        // window column 1.
        assertEquals("the view scrolls", 8, MapView.offsetY);
        assertEquals(1, GameData.windowCol);
        assertEquals(6, GameData.mapCol);
        step(UP);
        // One step back scrolls the other way, from offsetY 8 to 3.
        assertEquals("and back", 3, MapView.offsetY);
        assertEquals(5, GameData.mapCol);
    }

    @Test
    public void job05TimeAndStats() {
        // The last minute of year 99 on weekday 6, so the next minute rolls over every field: year
        // to 0, month and day to 1, hour to 0 and weekday to 0.
        GameData.weekday = 6;
        GameData.year = 99;
        GameData.month = 12;
        GameData.day = 31;
        GameData.hour = 23;
        GameData.minute = 59;
        until("the new year", () -> GameData.year == 0);
        assertEquals(0, GameData.hour);
        assertEquals(1, GameData.day);
        assertEquals(1, GameData.month);
        assertEquals(0, GameData.weekday);
        // stats[0] starts at 2400 in a new game (job06 relies on the same value), so any passing
        // time must have lowered it.
        assertTrue("stats decay", GameData.stats[0] < 2400);
        // With job 0 set, moving the clock from 6:59 to the next hour brings up the reminder text.
        GameView.activities.setJob(0);
        GameData.hour = 6;
        GameData.minute = 59;
        until("the reminder", () -> GameData.textShown);
        assertTrue(text().startsWith("还有一个小时"));
    }

    @Test
    public void job06HomeActivity() {
        steps(LEFT, UP, UP);
        // Action 1 at the home object costs 50 of the starting 1000 and raises stats[0] above its
        // start.
        use(1);
        settle();
        assertEquals(950, GameData.money);
        assertTrue(GameData.stats[0] > 2400);
    }

    @Test
    public void job07SkillActivity() {
        steps(LEFT, LEFT);
        travel(15);
        steps(LEFT, LEFT);
        // 700 is below what canAfford asks for a skill activity, so action 6 shows the low-stats
        // message and charges nothing.
        GameData.stats[2] = 700;
        use(6);
        until("the message", () -> GameData.textShown);
        assertEquals("状态太低,无法完成...", text());
        dismiss();
        // With full stats, action 6 runs: it costs 200 (1000 to 800) and leaves skills[0] at 3.
        GameData.stats[2] = 2400;
        use(6);
        settle();
        assertEquals(800, GameData.money);
        assertEquals(3, GameData.skills[0]);
    }

    /**
     * Each row holds the travel action, the scene and cell it lands on, and then, from index 4,
     * the key codes that walk to that place's own sign.
     */
    static final int[][] PLACES = {
        // action, scene, row, col, then the steps to the place's sign
        {11, 2, 12, 3, LEFT, UP, UP}, {13, 1, 12, 2, LEFT, DOWN, DOWN}, {15, 4, 11, 3, DOWN, DOWN},
        {16, 6, 0, 6, RIGHT, DOWN, DOWN}, {18, 8, 13, 0, DOWN, LEFT, LEFT}, {26, 3, 3, 8, DOWN, DOWN}};

    @Test
    public void job08Travel() {
        steps(LEFT, LEFT);
        // Each round travels out from the home sign, walks to that place's sign, returns with
        // action 14 and walks LEFT, LEFT to the home sign again.
        for (int i = 0; i < PLACES.length; i++) {
            int[] place = PLACES[i];
            travel(place[0]);
            assertEquals(place[1], GameData.scene);
            assertEquals(place[2], GameData.mapRow);
            assertEquals(place[3], GameData.mapCol);
            for (int s = 4; s < place.length; s++) {
                step(place[s]);
            }
            // Action 14 on a place's sign always leads back to scene 0, which the loop relies on
            // for the next round.
            travel(14);
            assertEquals(0, GameData.scene);
            steps(LEFT, LEFT);
        }
    }

    @Test
    public void job09Career() {
        steps(LEFT, LEFT);
        travel(13);
        steps(LEFT, LEFT);
        // Action 19 takes job category 0, and the reply names that category's first title.
        use(19);
        until("the job", () -> GameData.jobCategory == 0);
        assertTrue(text().contains(assets().jobTitles[0][0]));
        settle();
        // Action 24 lists the skills the job needs, beginning with skillNames[3].
        use(24);
        until("the skills", () -> GameData.textShown);
        assertTrue(text().startsWith("我们这里工作需要 " + assets().skillNames[3]));
        settle();
        // Action 20 asks for a promotion; with no skills it is refused with dialogues[1].
        use(20);
        until("the answer", () -> GameData.textShown);
        assertTrue("refused", text().endsWith(assets().dialogues[1]));
        settle();
        // These values are enough for one promotion, from level 0 to 1.
        GameData.skills[3] = 10;
        GameData.skills[1] = 5;
        GameData.skills[4] = 10;
        use(20);
        until("the answer", () -> GameData.textShown);
        assertEquals("granted", 1, GameData.jobLevel);
        settle();
        // Action 21 resigns: jobCategory falls to -1 and the reply ends with dialogues[3].
        use(21);
        until("the answer", () -> GameData.textShown);
        assertEquals("resigned", -1, GameData.jobCategory);
        assertTrue(text().endsWith(assets().dialogues[3]));
        settle();
        use(19);
        settle();
        // Level 3 with high skills: promoting past the top level ends the game with the win screen
        // (state 7), and its FIRE leads to the score table.
        GameData.jobLevel = 3;
        GameView.activities.job.setJob(0, 3);
        GameData.skills[3] = 200;
        GameData.skills[1] = 100;
        GameData.skills[4] = 95;
        use(20);
        until("the win screen", () -> MenuScreen.state == 7);
        press(FIRE);
        assertEquals("the score table", 2, MenuScreen.state);
    }

    @Test
    public void job10Work() {
        steps(LEFT, LEFT);
        travel(13);
        steps(LEFT, LEFT);
        use(19);
        settle();
        steps(UP, LEFT);
        // At 3:00 the shift has not started, so action 10 answers with dialogues[4].
        GameData.hour = 3;
        use(10);
        until("the message", () -> GameData.textShown);
        assertTrue(text().contains(assets().dialogues[4]));
        settle();
        // Weekday 6 gives getStatus 2 in RulesTest, and here the reply is dialogues[49] instead of
        // a shift.
        GameData.hour = 16;
        GameData.minute = 50;
        GameData.weekday = 6;
        use(10);
        until("the message", () -> GameData.textShown);
        assertTrue(text().contains(assets().dialogues[49]));
        settle();
        // On weekday 0 the shift runs: Turn.busy is set while it lasts and cleared at pay time.
        GameData.weekday = 0;
        use(10);
        until("the shift", () -> Turn.busy);
        until("pay day", () -> !Turn.busy);
        settle();
        Career job = GameView.activities.job;
        // The test expects the 1000 start plus 300 plus the shift's workResult, which RulesTest
        // shows can be negative.
        assertEquals(1000 + 300 + job.workResult, GameData.money);
        // Work at another desk answers with dialogues[28] instead.
        steps(DOWN, DOWN, LEFT);
        use(10);
        until("the message", () -> GameData.textShown);
        assertTrue("another desk", text().contains(assets().dialogues[28]));
    }

    @Test
    public void job11OtherPeople() {
        steps(RIGHT, RIGHT);
        // Action 32 on the person to the right opens a topic starting with dialogues[33]; choosing
        // 33 and then 0 goes through its replies.
        use(32);
        until("the topic", () -> GameData.textShown);
        assertTrue(text().startsWith(assets().dialogues[33]));
        dismiss();
        choose(33);
        dismiss();
        choose(0);
        settle();
        steps(LEFT, LEFT, LEFT);
        travel(11);
        steps(DOWN, DOWN, DOWN, DOWN, LEFT, DOWN, LEFT);
        // Action 40 costs 100 of the 1000 and pays one of five prizes, so money minus 900 must
        // equal one of them.
        use(40);
        settle();
        int prize = GameData.money - 900;
        assertTrue("prize " + prize, prize == 20 || prize == 50 || prize == 200 || prize == 1000 || prize == 8888);
        steps(RIGHT, RIGHT, RIGHT);
        // A plain FIRE at this person shows the single line dialogues[15] and no option list.
        press(FIRE);
        until("the line", () -> GameData.textShown);
        assertEquals(assets().dialogues[15], text());
        settle();
        steps(LEFT, DOWN, DOWN);
        // Action 35 here answers with exactly dialogues[27].
        use(35);
        until("the answer", () -> GameData.textShown);
        assertEquals(assets().dialogues[27], text());
        settle();
    }

    @Test
    public void job12StatusScreen() {
        // The '1' key toggles the status screen; waiting for needsRedraw to clear makes sure the
        // screen was drawn before it is closed.
        press(GAME_A);
        assertTrue(GameData.statusShown);
        until("the status screen", () -> !GameView.dialog.needsRedraw);
        press(GAME_A);
        assertFalse(GameData.statusShown);
    }

    @Test
    public void job13InGameMenu() {
        press(RIGHT_SOFT);
        assertTrue(MenuScreen.inGame);
        assertEquals(0, MenuScreen.state);
        MenuScreen.cursor = 0;
        // UP from entry 0 wraps to 7, so the in-game menu has eight entries; DOWN returns to 0,
        // and its FIRE resumes play.
        press(UP);
        assertEquals("eight entries", 7, MenuScreen.cursor);
        press(DOWN);
        press(FIRE);
        assertFalse("resumed", MenuScreen.inGame);
    }

    @Test
    public void job14SaveAndLoad() throws Exception {
        // Entry 3 saves: the two FIREs save and come back to state 0.
        GameData.money = 4321;
        press(RIGHT_SOFT);
        MenuScreen.cursor = 3;
        press(FIRE);
        press(FIRE);
        assertEquals(0, MenuScreen.state);
        GameData.money = 1;
        // Entry 4 loads, which replaces money 1 with the saved 4321.
        MenuScreen.cursor = 4;
        press(FIRE);
        press(FIRE);
        until("the map", () -> !MenuScreen.inGame);
        assertEquals(4321, GameData.money);
        // Record 1 is overwritten with four bytes, too short to hold a save, so the next load
        // stays on its screen (state 4) and changes no state.
        RecordStore store = RecordStore.openRecordStore("GameRecord", false);
        store.setRecord(1, new byte[] {0, 0, 0, 4}, 0, 4);
        store.closeRecordStore();
        press(RIGHT_SOFT);
        MenuScreen.cursor = 4;
        press(FIRE);
        press(FIRE);
        assertEquals("a short record is not loaded", 4, MenuScreen.state);
        assertEquals(0, GameData.scene);
        MenuScreen.cursor = 1;
        press(FIRE);
        // The score table is saved by saveScores and survives the new game that follows.
        GameData.slotThresholds[5] = 12345;
        Play.start().canvas.scene.clock.saveScores();
        newGame();
        assertEquals("the score table is kept", 12345, GameData.slotThresholds[5]);
    }

    @Test
    public void job17Pause() {
        Display display = Display.getDisplay(Play.start());
        // Showing another screen pauses the game in state 8; once the canvas is back, FIRE resumes
        // play on the map.
        display.setCurrent(new Form("away"));
        until("the pause", () -> MenuScreen.state == 8);
        display.setCurrent(Play.start().canvas);
        until("the game screen", () -> display.getCurrent() == Play.start().canvas);
        frames(5);
        press(FIRE);
        assertFalse(MenuScreen.inGame);
    }
}
