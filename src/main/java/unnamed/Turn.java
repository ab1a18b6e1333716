/*
 * Runs one interaction with a map cell as a per-frame state machine: the caller invokes update
 * each frame with the same Cell, and the first call after finish captures it as target and resets
 * step and counter. Most types follow one path: step 0 waits a frame, step 1 shows the cell's
 * option table, step 10 polls the chosen option, an optional affordability check follows, and a
 * timed stage repeats until counter passes a limit, then applies rewards and calls finish.
 * Workplace types 15-30 and NPC types 51-54 are handled by separate blocks after the main switch.
 * finish clears target and restores the shared painting and interaction flags.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Turn {
    /**
     * Current stage of the interaction; 10 is the menu-polling stage in every branch that has a
     * menu.
     */
    private int step = 0;

    /**
     * The cell being handled; null means no interaction, and update fills it on its next call.
     */
    private Cell target;

    private ActivityManager screen;

    /**
     * Frames spent in the timed stage; waitFrames and drawAndWait stop once it exceeds their
     * limit, and applyStats scales the summary by it.
     */
    private int counter;

    /**
     * Static, so other classes can read it; true only between the start and end of a work shift.
     */
    public static boolean busy = false;

    public GameView game;

    public Turn(GameView g) {
        game = g;
        // Uses GameView's static ActivityManager rather than one reached through g.
        screen = GameView.activities;
        target = null;
    }

    /**
     * The switch and the blocks below go by tile.type, while showTip and the timed helpers use the
     * captured target, so the same cell must be passed until finish runs.
     */
    public final void update(Graphics g, Cell tile) {
        // Only the first call after finish resets step and counter, so the stage carries over
        // between frames.
        if (target == null) {
            target = tile;
            step = 0;
            counter = 0;
        }

        switch (tile.type) {
        // Type 0 has no interaction and ends at once.
        case 0:
            finish();
            break;
        case 1:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                // Failing the check ends the interaction with no reward and no stat summary.
                if (!ActivityManager.canAfford(50, 0)) {
                    finish();
                } else
                    step = 3;
                break;
            case 3:
                // drawAndWait returns true while counter is at most 30, so this stage runs 31
                // frames, each applying the activity's stats and one game minute; on the next
                // frame counter is 31 and the summary is scaled by 31.
                if (drawAndWait(g, 1, 30)) {
                    screen.applyStats(1);
                    counter++;
                    GameData.minute++;
                } else {
                    // With gain 0, applyReward takes the 50 money and changes no skill.
                    applyReward(50, 0, 0);
                    applyStats(counter);
                    finish();
                }
                break;
            case 10:
                // Only the option that matches this activity, or 0, changes step; any other value
                // from takeSelection leaves step at 10, so the menu is polled again next frame.
                switch (getInput()) {
                case 1:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;
        case 2:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                // No cost or skill reward here: only per-frame stats, minutes and the summary.
                if (drawAndWait(g, 2, 30)) {
                    screen.applyStats(2);
                    GameData.minute++;
                    counter++;
                } else {
                    applyStats(counter);
                    finish();
                }
                break;
            case 10:
                switch (getInput()) {
                case 2:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;
        case 3:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                if (!ActivityManager.canAfford(50, -3)) {
                    finish();
                } else
                    step = 3;
                break;
            case 3:
                // waitFrames draws the cast overlay that Cell.drawExtra uses for type 3, not an
                // activity graphic.
                if (waitFrames(g, 30)) {
                    screen.applyStats(3);
                    counter++;
                    GameData.minute++;
                } else {
                    // Gain -3 selects skill slot 2, so this charges 50 and raises skills[2] by 1.
                    applyReward(50, -3, 1);
                    applyStats(counter);
                    finish();
                }
                break;
            case 10:
                switch (getInput()) {
                case 3:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;
        case 4:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                // Daytime is hour 6 through 20: a 61-frame wait that applies stats each frame,
                // then finish with no summary. Any other hour switches to the night stage.
                if (GameData.hour > 5 && GameData.hour < 21) {
                    if (waitFrames(g, 60)) {
                        screen.applyStats(4);
                        counter++;
                        GameData.minute++;
                    } else
                        finish();
                } else
                    step = 3;
                break;
            case 3:
                // The night stage ends only when the hour reads 6; while counter is at most 600,
                // each frame applies stats and adds 4 minutes, up to 601 frames or 2404 minutes.
                if (GameData.hour == 6) {
                    finish();
                } else if (waitFrames(g, 600)) {
                    screen.applyStats(4);
                    counter++;
                    GameData.minute += 4;
                }
                break;
            case 10:
                switch (getInput()) {
                case 4:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;

        case 5:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                if (!ActivityManager.canAfford(50, -1)) {
                    finish();
                } else
                    step = 3;
                break;
            case 3:
                // The non-short-circuit & runs both helpers every frame, so the cast overlay and
                // activity graphic 5 are both drawn; they share counter and limit 60, which gives
                // 61 frames.
                if ((waitFrames(g, 60) & drawAndWait(g, 5, 60))) {
                    screen.applyStats(5);
                    counter++;
                    GameData.minute++;
                } else {
                    applyReward(50, -1, 1);
                    applyStats(counter);
                    finish();
                }
                break;
            case 10:
                switch (getInput()) {
                case 5:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;
        case 6:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                if (drawAndWait(g, 3, 50)) {
                    screen.applyStats(6);
                    counter++;
                    GameData.minute++;
                } else {
                    applyStats(counter);
                    finish();
                }
                break;
            case 10:
                switch (getInput()) {
                // This type's menu option is 23, not its type number as for types 1-5.
                case 23:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;

            }
            break;
        case 7:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                // Step 3 is skipped; the timed stage for this type is step 4.
                if (!ActivityManager.canAfford(200, 1)) {
                    finish();
                } else
                    step = 4;
                break;
            case 4:
                // Cell.drawExtra has no case for type 7, so waitFrames only checks counter and
                // drawAndWait does the drawing; types 9 and 10 work the same way.
                if ((waitFrames(g, 50) & drawAndWait(g, 7, 50))) {
                    screen.applyStats(7);
                    counter++;
                    GameData.minute++;
                } else {
                    applyReward(200, 1, 3);
                    applyStats(counter);
                    finish();
                }
                break;
            case 10:
                switch (getInput()) {
                case 6:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;
        case 8:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                if (GameData.money < 200) {
                    showText(46);
                    finish();
                } else {
                    step = 3;
                }
                // 继续执行 case 3 的付款检查
            case 3:
                if (!ActivityManager.canAfford(200, 2)) {
                    finish();
                } else
                    step = 4;
                break;
            case 4:
                if (drawAndWait(g, 6, 60)) {
                    screen.applyStats(8);
                    counter++;
                    GameData.minute++;
                } else {
                    applyReward(200, 2, 3);
                    applyStats(counter);
                    finish();
                }
                break;
            case 10:
                switch (getInput()) {
                case 7:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;
        case 9:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                if (!ActivityManager.canAfford(200, 3)) {
                    finish();
                } else
                    step = 4;
                break;
            case 4:
                if ((waitFrames(g, 60) & drawAndWait(g, 4, 60))) {
                    screen.applyStats(9);
                    counter++;
                    GameData.minute++;
                } else {
                    // Gain 3 is also slot 2, so types 3 and 9 both raise skills[2]; type 8's gain
                    // 2 raises slot 1 and type 10's gain 4 raises slot 3.
                    applyReward(200, 3, 3);
                    applyStats(counter);
                    finish();
                }
                break;
            case 10:
                switch (getInput()) {
                case 8:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;
        case 10:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                if (!ActivityManager.canAfford(200, 4)) {
                    finish();
                } else
                    step = 4;
                break;
            case 4:
                if ((waitFrames(g, 60) & drawAndWait(g, 8, 50))) {
                    screen.applyStats(10);
                    counter++;
                    GameData.minute++;
                } else {
                    applyReward(200, 4, 3);
                    applyStats(counter);
                    finish();
                }
                break;
            case 10:
                switch (getInput()) {
                case 9:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;
        case 11:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                if (drawAndWait(g, 11, 15)) {
                    screen.applyStats(11);
                    counter++;
                    GameData.minute++;
                } else {
                    applyStats(counter);
                    finish();
                }
                break;
            case 10:
                switch (getInput()) {
                case 25:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;
        case 12:
            switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                showTip();
                // The travel menu goes straight from showing options to step 3, which polls for a
                // destination.
                step = 3;
                break;
            case 3:
                switch (getInput()) {
                case 11:
                    // Each destination sets the map row and column, recentres the window at 3,3
                    // and passes a mode to setSpeed before ending.
                    setLocation(12, 3, 2);
                    finish();
                    break;
                case 13:
                    setLocation(12, 2, 1);
                    finish();
                    break;
                case 14:
                    setLocation(12, 7, 0);
                    finish();
                    break;
                case 15:
                    setLocation(11, 3, 4);
                    finish();
                    break;
                case 16:
                    setLocation(0, 6, 6);
                    finish();
                    break;
                case 18:
                    setLocation(13, 0, 8);
                    finish();
                    break;
                case 26:
                    setLocation(3, 8, 3);
                    finish();
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;

        case 55:
            switch (step) {
            case 0:
                // Step 0 shows dialogues 31 and 32 joined into one page before the menu.
                showTextPair(31,32);
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 10:
                switch (getInput()) {
                case 32:
			showTextTriple(33,34,35);
			// Going back to step 1 shows the menu again after each answer, so the player can ask
			// more questions until choosing 0.
			step = 1;
                    break;
                case 33:
			showTextTriple(36,37,38);
                    step = 1;
                    break;
                case 34:
			showTextTriple(39,40,41);
                    step = 1;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;
        case 62:
            switch (step) {
            case 0:
                showText(26);
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
		  showText(27);
		  // Both answers lead to step 4, which finishes on the following call.
		  step = 4;
		  break;
            case 3:
		  showText(42);
		  step = 4;
		  break;
		case 4:
                finish();
                break;
		case 10:
                switch (getInput()) {
                case 35:
			step = 2;
                    break;
                case 36:
			step = 3;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;

        case 56:
            switch (step) {
            case 0:
                showText(19);
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                Random rand = new Random();
                // Random.nextInt() can be negative, so coef ranges from -99 to 99: 0 pays 8888,
                // 1-5 pay 1000, 6-30 pay 200, 31-59 pay 50, and 60-99 and every negative value pay
                // 20.
                int coef = rand.nextInt() % 100;
                int gain = 0;
                int cost = 100;
                // The 100 is taken here directly rather than through applyReward, and each ticket
                // makes a new Random.
                GameData.money -= cost;
                if (coef == 0) {
                    gain = 8888;
                } else if (coef >= 1 && coef <= 5) {
                    gain = 1000;
                } else if (coef > 5 && coef <= 30) {
                    gain = 200;
                } else if (coef > 30 && coef < 60) {
                    gain = 50;
                } else
                    gain = 20;

                say(new StringBuffer("购买彩票花费").append(cost).append("元，中奖得到")
                        .append(gain).append("元").toString());
                // A ticket costs 15 game minutes, and the prize is added after the message is
                // built.
                GameData.minute += 15;
                GameData.money += gain;
                finish();
                break;
            case 10:
                switch (getInput()) {
                case 40:
                    // The check runs when the option is chosen, before step 2 takes the money.
                    if (!ActivityManager.canAfford(100, 0)) {
                        finish();
                    } else {
                        step = 2;
                    }
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
            break;

        case 57:
            switch (step) {
            case 0:
                // Types 57-61 show one dialogue line and end on the next call.
                showText(11);
                step = 1;
                break;
            case 1:
                finish();
                break;
            }
            break;
        case 58:
            switch (step) {
            case 0:
                showText(7);
                step = 1;
                break;
            case 1:
                finish();
                break;
            }
            break;
        case 59:
            switch (step) {
            case 0:
                showText(8);
                step = 1;
                break;
            case 1:
                finish();
                break;
            }
            break;
        case 60:
            switch (step) {
            case 0:
                showText(15);
                step = 1;
                break;
            case 1:
                finish();
                break;
            }
            break;
        case 61:
            switch (step) {
            case 0:
                showText(18);
                step = 1;
                break;
            case 1:
                finish();
                break;
            }
            break;

        }

        // 工作地点
        if (tile.type >= 15 && tile.type <= 30) {
            // Types 15-30 have no case in the main switch, so only this block runs for them.
            switch (step) {
            case 0:
                // Every workplace offers the work option; jobStatus then tells the player's own
                // one (type 15 + 4 * jobCategory + jobLevel) from the others.
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                // 根据工作状态显示不同提示
                System.out.println(new StringBuffer("typeID==")
                        .append(screen.jobStatus(tile.type)).toString());
                // jobStatus values 1, 2 and 5 each refuse the shift with their own text; any other
                // value starts work.
                if (screen.jobStatus(tile.type) == 1) {
                    showText(28);
                    finish();
                    break;
                }

                if (screen.jobStatus(tile.type) == 2) {
                    showText(4);
                    finish();
                    break;
                }
                if (screen.jobStatus(tile.type) == 5) {
                    showText(49);
                    finish();
                    break;
                }
                say("工作中....");
                // busy stays true until step 3 sees the job leave status 1.
                busy = true;
                step = 3;
                break;
            case 3:
                // While progress reads 1, the shift is still running, adding 4 score per frame.
                // Any other value ends it: pay is salary plus bonus, added to money.
                if (screen.job.getStatus() == 1) {
                    // Each frame of an unfinished shift adds four minutes to the clock and leaves
                    // step at 3.
                    GameData.minute += 4;
                    break;
                }
                busy = false;
                game.dialog.clearAll();
                say(new StringBuffer("下班了 :工资").append(screen.job.salary)
                        .append(" 奖金：").append(screen.job.workResult).toString());

                GameData.money += screen.job.salary + screen.job.workResult;
                finish();
                break;
            case 10:
                switch (getInput()) {
                case 10:
                    step = 2;
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
        }

        // NPC 对话（工作相关）
        if (tile.type >= 51 && tile.type <= 54) {
            switch (step) {
            case 0:
                // The "hired here" table (shopItems[4]) is only offered when this NPC's index
                // equals jobCategory and a job has been set. Otherwise table 0 is used.
                if (GameData.jobCategory == tile.type - 51
                        && GameData.jobCategory != -1) {
                    // The table is replaced on the cell before step 1 shows it, because showTip
                    // reads target.table.
                    tile.setTable(4);
                } else {
                    tile.setTable(0);
                }
                // tile.sub, set by Cell.setType to type-51, indexes the character name.
                say(new StringBuffer(String.valueOf(screen.assets.characterNames[tile.sub])).append(":/n")
                        .append("你好,我是").append(screen.assets.characterNames[tile.sub])
                        .append("，找我有什么事情？").toString());
                step = 1;
                break;
            case 1:
                showTip();
                step = 10;
                break;
            case 2:
                // jobCategory of -1 means no job yet, so talking to the NPC assigns job type-51
                // and shows its title and hours.
                if (GameData.jobCategory == -1) {
                    // showWorkInfo reads GameData.jobCategory and jobLevel, so it runs after
                    // setJob.
                    screen.setJob(tile.type - 51);

                    showWorkInfo();
                } else if (GameData.jobCategory == tile.type - 51) {
                    // 当前选择的工作和初始化是一致的
                    showNpcLine(5);
                } else if (GameData.jobCategory == -1
                        || GameData.jobCategory != tile.type - 51) {
                    showNpcLine(44);
                }
                finish();
                break;
            case 3:
                if (screen.job.promote()) {
                    // The game only begins once jobLevel reaches 4. Below that, the NPC's line
                    // 2 is shown.
                    if (GameData.jobLevel < 4)
                        showNpcLine(2);
                    else {
                        game.beginGame();
                        finish();
                    }
                } else
                    showNpcLine(1);
                finish();
                break;
            case 4:
                if (GameData.jobCategory == tile.type - 51) {
                    screen.job.reset();
                    showNpcLine(3);
                } else {
                    showNpcLine(45);
                }
                finish();
                break;
            case 10:
                switch (getInput()) {
                case 19:
                    step = 2;
                    break;
                case 20:
                    step = 3;

                    break;
                case 21:
                    step = 4;
                    break;
                case 24:
                    // skillPairs holds two skill indices for each NPC, and each is looked up in
                    // skillNames.
                    say(new StringBuffer("我们这里工作需要 ").append(screen.assets.skillNames[screen.assets.skillPairs[tile.type-51][0]])
                            .append(" 和 ").append(screen.assets.skillNames[screen.assets.skillPairs[tile.type-51][1]]).toString());
                    finish();
                    break;
                case 0:
                    finish();
                    break;
                }
                break;
            }
        }
    }

    /**
     * Offers the captured cell's table, which step 0 may have replaced through setTable for NPCs.
     */
    private void showTip() {
        game.dialog.setOptions(target.table);
    }

    /**
     * Returns true and draws the cell's overlay while counter is at most num; it never increments
     * counter, so the caller's counter++ is what ends the loop.
     */
    private boolean waitFrames(Graphics g, int num) {
        if (counter > num) {
            return false;
        }
        target.drawExtra(g);
        return true;
    }

    /**
     * Same counter check as waitFrames, but draws activity graphic id at the cell's last drawn
     * position.
     */
    private boolean drawAndWait(Graphics g, int id, int num) {
        if (counter > num) {
            return false;
        }
        screen.drawActivity(g, id, target.posX, target.posY);
        return true;
    }

    /**
     * cost is subtracted from money. The sign of gain only selects the skill slot |gain|-1, so
     * both 3 and -3 give slot 2, and weight is always added. A gain of 0 skips the skill change.
     */
    private void applyReward(int cost, int gain, int weight) {
        if (cost != 0) {
            GameData.money -= cost;
            game.dialog.showText(new StringBuffer((cost > 0) ? "花费：" : "得到：")
                    .append(cost).toString());
        }
        if (gain != 0) {

            // Example: gain 4 uses slot 3 and gain -1 uses slot 0.
            GameData.skills[gain > 0 ? gain - 1: -gain - 1] += weight;
            game.dialog.showText(new StringBuffer("技能：")
                    .append(screen.assets.skillNames[ gain > 0 ? gain - 1: -gain - 1 ]).append("+")
                    .append(weight).toString());
        }
    }

    /**
     * Builds only the end-of-activity summary; it changes no value itself. For types 1-11, each
     * nonzero delta is scaled by frames/72 with integer division toward zero: over 31 frames,
     * delta 3 shows +1, delta -3 shows -1, and delta 2 shows +0.
     */
    private void applyStats(int frames) {
        if (target.type >= 1 && target.type <= 11) {
            int[] reward = screen.getStatDelta(target.type);
            int timeGain;
            for (int j = 0; j < 5; j++) {
                if (reward[j] > 0) {
                    timeGain = reward[j] * frames / 72;
                        game.dialog.showText(new StringBuffer(String.valueOf(screen.assets.statNames[j])).append(
                                "+").append(timeGain).toString());
                } else if (reward[j] < 0) {
                    timeGain = (reward[j] * frames) / 72;
                        game.dialog.showText(new StringBuffer(String.valueOf(screen.assets.statNames[j])).append(timeGain)
                                .toString());
                }
            }
        }
        say(null);
    }

    private void showText(int index) {
        say(screen.assets.dialogues[index]);
    }

    private void showTextPair(int i, int stack) {
        say(new StringBuffer(String.valueOf(screen.assets.dialogues[i])).append(screen.assets.dialogues[stack])
                .toString());
    }

    private void showTextTriple(int i, int stack, int heap) {
        say(new StringBuffer(String.valueOf(screen.assets.dialogues[i])).append(screen.assets.dialogues[stack])
                .append(screen.assets.dialogues[heap]).toString());
    }

    private void showWorkInfo() {
        say(new StringBuffer("你找到").append(screen.assets.jobTitles[GameData.jobCategory][GameData.jobLevel])
                .append("工作，").append("/n").append("上班时间为")
                .append(screen.assets.workHours[GameData.jobCategory][0]).append("点到")
                .append(screen.assets.workHours[GameData.jobCategory][1]).append("点")
                .toString());
    }

    /**
     * Prefixes the line with the target's character name, so target must still be set when this is
     * called.
     */
    private void showNpcLine(int index) {
        say(new StringBuffer(String.valueOf(screen.assets.characterNames[target.sub])).append(":/n")
                .append(screen.assets.dialogues[index]).toString());
    }

    /**
     * All text goes through GameView's static dialog.
     */
    private static void say(String text) {
        GameView.dialog.showTextPage(text, 160, 3, true);
    }

    private static int getInput() {
        return GameView.dialog.takeSelection();
    }

    /**
     * Restores isPainting, which drawExtra clears for types 3 and 4, and clears
     * GameData.interacting; clearing target makes the next update start from step 0. When target
     * is already null, only the two flags are reset.
     */
    public final void finish() {
        ActivityManager.isPainting = true;
        GameData.interacting = false;
        if (target != null) {
            target = null;
            game.villager.sub = -1;
        }
    }

    /**
     * xPos is the map row and idx the map column; mode is passed on to setSpeed.
     */
    private void setLocation(int xPos, int idx, int mode) {
        GameData.mapRow = xPos;
        GameData.mapCol = idx;
        GameData.windowRow = 3;
        GameData.windowCol = 3;
        game.setSpeed(mode);
    }
}
