/*
 * Turns the player's job into pay and promotions, keeping job, skills, stats and clock in static
 * GameData fields that every Career instance shares. setJob copies the level's salary and the
 * category's skill pair and requirement from GameTables into instance fields. promote checks those
 * values. work stores one shift's earnings in workResult and adds one to skills[4], and getStatus
 * compares the current hour with the shift.
 */
package unnamed;

public final class Career {
    public GameTables gameData;
    public boolean available = true;
    public int workResult;
    public int salary;
    public int skillRequired;
    public int[] skillPair;

    public Career(GameTables gameData, int category, int level) {
        this.gameData = gameData;
        setJob(category, level);
    }
    
    /**
     * Writes the shared job fields first, so constructing a Career also replaces the current job.
     * Category -1 gives salary 0 and leaves skillPair and skillRequired unchanged; for categories
     * 0 to 3, level must be 0 to 3 to index salaryTable.
     */
    public final void setJob(int category, int level) {
        GameData.jobCategory = category;
        GameData.jobLevel  = level;
        if (category >= 0 && category <= 3) {
            salary = gameData.salaryTable[category][level];
        } else {
            salary = 0;
        }
        if (level < 4 && category != -1) {
            skillPair = gameData.skillPairs[category];
            skillRequired = gameData.skillRequired[level];
        }
    }
    
    public final void setCategory(int category) {
        setJob(category, 0);
        GameData.skills[4] = 0;
    }

    public final void reset() {
        setCategory(-1);
        GameData.skills[4] = 0;
    }

    /**
     * From level 3 the level becomes 4 without calling setJob, so salary and requirements keep
     * their level-3 values, and from then on meetsRequirements returns false.
     */
    public final boolean promote() {
        if (meetsRequirements()) {
            if (GameData.jobLevel == 3) {
                GameData.jobLevel = GameData.jobLevel + 1;
                return true;
            } else {
                setJob(GameData.jobCategory, GameData.jobLevel + 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 when there is no job, 2 when weekday is 6, 1 inside the shifted shift
     * hours, and 0 otherwise.
     */
    public final int getStatus() {
        if (GameData.jobCategory != -1) {
            if (GameData.weekday != 6) {
                if (GameData.hour >= gameData.workHours[GameData.jobCategory][0] - 1
                        && GameData.hour
                                <= gameData.workHours[GameData.jobCategory][1]
                                - 1) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 2;
            }
        } else {
            return -1;
        }
    }

    /**
     * Example, category 0 at level 0: skillPairs gives {3, 1}, so skills[3] must reach 10,
     * skills[1] must reach 10 / 2 = 5 and skills[4] must reach 10.
     */
    private boolean meetsRequirements() {//申请升职
        if (GameData.jobLevel < 4 && GameData.jobCategory != -1) {
            if (!available) {
                return false;
            }
            if (GameData.skills[gameData.skillPairs[GameData.jobCategory][0]]
                    < gameData.skillRequired[GameData.jobLevel]) {
                return false;
            }
            if (GameData.skills[gameData.skillPairs[GameData.jobCategory][1]]
                    < gameData.skillRequired[GameData.jobLevel] / 2) {
                return false;
            }

            if (GameData.skills[4]
                    < gameData.experienceRequired[GameData.jobLevel]) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // 开始上班
    public final boolean work() {
        // Needs a job in category 0 to 3 with skillPair set, because computeEarnings indexes
        // workHours by jobCategory.
        workResult = computeEarnings();
        GameData.skills[4] = GameData.skills[4] + 1;
        return true;
    }

    private int computeEarnings() {
        int statusBonus = 0;
        int a = 0;
        int skillBonus = 0;
        for (int i = 0; i < 5; i++) {
            // Each stats value divided by 72 minus 50; a health of 7200 gives 50 and 3600
            // gives 0. The total is averaged and then halved.
            statusBonus = statusBonus + GameData.stats[i] / 72 - 50;
        }
        // All five stats at 7200 give 250, then 250 / 5 / 2 = 25.
        statusBonus = statusBonus / 5 / 2;
        System.out.println(statusBonus);
        
        skillBonus = (GameData.skills[skillPair[0]]
                     + GameData.skills[skillPair[1]])
                     / (GameData.jobLevel + 1);
        // Level 0 with skillRequired 10 caps the bonus at (10 + 5) / 1 = 15, so skills of 12 and
        // 8, giving 20, are cut to 15.
        if (skillBonus > (skillRequired + skillRequired / 2) / (GameData.jobLevel + 1)) {
            skillBonus = (skillRequired + skillRequired / 2) / (GameData.jobLevel + 1);
        }
        System.out.println(skillBonus);
        // The bonus term scales with the hours left in the shift, and each hour past the shift
        // start costs salary / 8. Category 0, salary 300, bonuses 25 + 15: at hour 8 this is 9 ×
        // 40 × 300 / 800 = 135; at hour 9 it is 120 - 37 = 83.
        a = (-GameData.hour + gameData.workHours[GameData.jobCategory][1]) * (statusBonus + skillBonus) * salary / 8 / 5 / 5 / 2 / 2 - (GameData.hour - gameData.workHours[GameData.jobCategory][0]) * salary / 8;
        System.out.println("a==" + a);
        if (a <= -salary + 50) {
            a = -salary + 50;
        }
        return a;
    }
}
