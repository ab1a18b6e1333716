/*
 * Holds fixed game tables: shift hours, salaries, skill pairs and job titles per category 0 to 3,
 * skill and experience thresholds per level 0 to 3, and arrays of display strings. Career reads
 * workHours, salaryTable, skillPairs, skillRequired and experienceRequired through the GameTables
 * instance it is given. The two static tables, shopItems and actionGroups, hold rows of small
 * numbers, each non-empty row ending in 0.
 */
package unnamed;

public final class GameTables {
    /**
     * Per category, {start, end} hours of the shift. Career.getStatus treats hours from start-1
     * through end-1 as on duty, so category 0 is on duty for hour 7 to 16.
     */
    public int[][] workHours = new int[][]{{8, 17}, {7, 16}, {8, 15}, {8, 16}};
    /**
     * Rows are categories 0 to 3 and columns are levels 0 to 3, read as
     * salaryTable[category][level] by Career.setJob. The salary also scales computeEarnings and
     * sets its lower bound of 50 - salary. For example, category 2 at level 2 pays 1800, so a
     * shift's earnings never fall below -1750.
     */
    public int[][] salaryTable
            = new int[][]{{300, 700, 1500, 3500},
                          {300, 650, 1300, 2900},
                          {200, 600, 1800, 3000},
                          {220, 800, 1200, 3000}};
    /**
     * Minimum skills[4] needed to be promoted out of each level; indexed by the current level,
     * 0 to 3.
     */
    public int[] experienceRequired = new int[]{10, 25, 60, 95};
    /**
     * Indexed by level 0 to 3. To be promoted, the first skill of the category's pair must reach
     * this value and the second skill half of it. computeEarnings caps its skill bonus at (value +
     * value / 2) / (level + 1), which is (90 + 45) / 3 = 45 at level 2.
     */
    public int[] skillRequired      = new int[]{10, 30, 90, 200};

    /**
     * Five entries, the same count as the stats values that computeEarnings averages and GameSaver
     * stores.
     */
    public String[] statNames   = new String[]{
            "\u9965\u997f", "\u4f53\u529b", "\u5fc3\u60c5", "\u536b\u751f",
            "\u5065\u5eb7"};
    /**
     * Five entries, the same count as the skills positions GameSaver stores; Career reads
     * positions 0 to 3 through skillPairs and counts experience in position 4.
     */
    public String[] skillNames  = new String[]{
            "\u77e5\u8bc6", "\u4f53\u80fd", "\u9b45\u529b", "\u601d\u7ef4",
            "\u7ecf\u9a8c"};
    /**
     * Per category, two indexes into skills for the skills that count toward promotion and pay.
     * Values must stay in 0 to 3, because skills[4] is used separately as the experience
     * counter.
     */
    public int[][] skillPairs = new int[][]{
            {3, 1}, {1, 0}, {0, 2}, {2, 3}
    };
    /**
     * Four entries, matching the four category rows of workHours, salaryTable, skillPairs and
     * jobTitles.
     */
    public String[] jobCategories = new String[]{
            "\u8f6f\u4ef6", "\u6559\u80b2",
            "\u5546\u4e1a", "\u5de5\u4e1a"};
    /**
     * Fifteen entries; each is looked up by its position, so their order must stay fixed.
     */
    public String[] characterNames = new String[]{
            "\u8f6f\u4ef6\u516c\u53f8\u8001\u677f", "\u5382\u957f",
            "\u6821\u957f", "\u4fbf\u5229\u5e97\u8001\u677f",
            "\u7532\u6751\u957f", "\u8d4c\u5f92\u963f\u98ce",
            "\u5f69\u7968\u5468", "\u5973\u79d8\u4e66",
            "\u5c0f\u5218", "\u5c0f\u738b",
            "\u7559\u7684\u54d7", "\u5c0f\u660e",
            "\u4e5e\u4e10", "\u8bb8\u62a4\u58eb",
            "\u8499\u53e4\u5927\u592b"
    };
    /**
     * Static, unlike the other string tables here, so it can be read without a GameTables
     * instance. Its 41 entries have indexes 0 to 40, the same range that every value in shopItems
     * and actionGroups falls in.
     */
    public static final String[] actionNames = new String[]{
            "\u8fd4\u56de", "\u5403\u996d",
            "\u65b9\u4fbf", "\u6d17\u6fa1", "\u7761\u89c9", "\u770b\u7535\u89c6",
            "\u5b66\u4e60", "\u953b\u70bc", "\u6f14\u8bb2", "\u7528\u7535\u8111",
            "\u5de5\u4f5c", "\u5546\u573a", "\u516c\u56ed", "\u529e\u516c\u5ba4",
            "\u5bb6", "\u56fe\u4e66\u9986", "\u5b66\u6821", "\u533b\u9662", "\u5de5\u5382",
            "\u627e\u5de5\u4f5c", "\u5347\u804c", "\u8f9e\u804c",
            "\u804a\u5929", "\u4f11\u606f", "\u5de5\u4f5c\u8bf4\u660e", "\u6d17\u8138",
            "\u5065\u8eab\u623f", "\u4e70\u4e1c\u897f", "\u8f6f\u4ef6",
            "\u6559\u80b2", "\u5546\u4e1a", "\u5de5\u4e1a", "\u5c5e\u6027\u4ecb\u7ecd",
            "\u804c\u4e1a\u4ecb\u7ecd", "\u573a\u666f\u4ecb\u7ecd", "\u65bd\u820d", "\u4e0d\u65bd\u820d",
            "100\u5143", "500\u5143", "1000\u5143",
            "\u8d2d\u4e70\u5f69\u7968"
    };
    /**
     * Entries are selected by position, so inserting or removing one shifts every later index.
     */
    public String[] dialogues = new String[]{
            "\u4f60\u597d\u6211\u662f\u8fd9\u91cc\u7684\u8001\u677f\uff0c\u627e\u6211\u6709\u4ec0\u4e48\u4e8b\u60c5\uff1f",
            "\u4f60\u8fd8\u4e0d\u6ee1\u8db3\u5347\u804c\u6761\u4ef6\uff0c\u8fd8\u8981\u52aa\u529b\u554a\uff01",
            "\u5e72\u7684\u4e0d\u9519\uff0c\u660e\u5929\u4f60\u53ef\u4ee5\u5230\u65b0\u5c97\u4f4d\u5de5\u4f5c\u4e86\uff01",
            "\u4f60\u5df2\u7ecf\u4ec0\u4e48\u5de5\u4f5c\u90fd\u6ca1\u6709\u4e86\uff01",
            "\u73b0\u5728\u4e0d\u662f\u4e0a\u73ed\u65f6\u95f4\uff01",
            "\u4f60\u5df2\u7ecf\u5728\u8fd9\u91cc\u5de5\u4f5c\u4e86\uff01",
            "\u804a\u5929\u4e2d.............................",
            "\u4f60\u597d\uff0c\u6211\u662f\u5c0f\u5218",
            "\u6211\u662f\u5c0f\u738b\uff0c\u6211\u5728\u5de5\u4f5c\u4e2d\uff0c\u522b\u6765\u6253\u6270\u6211",
            "\u4f60\u597d\u6211\u662f\u8fd9\u91cc\u7684\u5382\u957f\uff0c\u627e\u6211\u6709\u4ec0\u4e48\u4e8b\u60c5\uff1f",
            "\u54c8\u54c8\uff0c\u4f60\u53ef\u771f\u4f1a\u8bf4\u8bdd\uff01",
            "\u6211\u662f\u8001\u677f\u7684\u8d34\u8eab\u5973\u79d8\u4e66\uff01",
            "\u4f60\u53ef\u4ee5\u5e2e\u6211\u505a\u70b9\u4e8b\u60c5\u5417\uff1f",
            "\u505a\u7684\u771f\u597d\uff0c\u8c22\u8c22\u54c8\uff01",
            "\u4f60\u597d\uff0c\u6211\u662f\u8fd9\u91cc\u7684\u5e97\u4e3b\uff0c\u627e\u6211\u6709\u4ec0\u4e48\u4e8b\uff1f",
            "\u4f60\u597d\uff0c\u6211\u662f\u5e05\u7684\u6389\u6e23\u7684\u7559\u7684\u54d7\uff01",
            "\u4ed6**\u7684\uff0c\u4f60\u8fd9\u7684\u4e1c\u897f\u771f\u662f\u592a\u8d35\u4e86\uff0c\u7b80\u76f4\u662f\u5728\u62a2\u94b1\u5417\uff01",
            "\u4f60\u597d\uff0c\u6211\u662f\u5b66\u6821\u7684\u6821\u957f\uff0c\u627e\u6211\u6709\u4ec0\u4e48\u4e8b\u60c5\u5417\uff1f",
            "\u4f60\u597d\uff0c\u6211\u662f\u806a\u660e\u5c0f\u660e",
            "\u6211\u662f\u8d4c\u5f92\u963f\u98ce\uff0c\u8981\u6765\u73a9\u4e24\u628a\u5417\uff1f",
            "\u606d\u559c\u4f60\uff0c\u4f60\u8fd0\u6c14\u592a\u597d\u4e86\uff01",
            "\u4f60\u8fd0\u6c14\u53ef\u771f\u5dee\uff01", "\u6ca1\u94b1\u6562\u6765\u73a9\uff0c\u5feb\u8d70\u5f00\uff0c\u522b\u803d\u8bef\u6211\u53d1\u8d22",
            "\u516b\u5366\u5468:\u4f60\u957f\u7684\u6709\u70b9\u8fdd\u7ae0\u554a\uff01\u53ef\u8981\u6ce8\u610f\u554a\uff01",
            "\u606d\u559c\u4f60\uff0c\u4f60\u7684\u5f69\u7968\u4e2d\u5956\u4e86",
            "\u8c22\u8c22\u4f60\u7684\u53c2\u4e0e\uff0c\u5e0c\u671b\u4f60\u4e0b\u6b21\u4e2d\u5956",
            "\u6c42\u6c42\u4f60\uff0c\u65bd\u820d\u70b9\u5427\uff0c\u6211\u4e09\u5929\u6ca1\u5403\u996d\u4e86",
            "\u4f60\u771f\u662f\u4e2a\u5927\u5584\u4eba",
            "\u4f60\u786e\u8ba4\u8fd9\u91cc\u662f\u4f60\u7684\u5c97\u4f4d\uff1f",
            "\u5de5\u4f5c\u4e2d\u3002\u3002\u3002\u3002\u3002",
            "\u4f60\u72b6\u6001\u592a\u5dee\u4e86\uff0c\u8fd8\u80fd\u591f\u5de5\u4f5c\u5417\uff1f",
            "\u4f60\u597d\uff0c\u6211\u662f\u6751\u957f\uff0c\u6211\u4f1a\u5728\u6e38\u620f\u4e2d\u7ed9\u4f60",
            "\u63d0\u4f9b\u5e2e\u52a9\uff01\u8c22\u8c22\u4f60\u7684\u53c2\u4e0e\uff01",
            "\u4eba\u7269\u5c5e\u6027\u5206\u4e3a\uff1a\u4f53\u529b\u3001\u5065\u5eb7\u3001\u5feb\u4e50\u5ea6\u3001\u8212\u9002\u5ea6\u3001",
            "\u5174\u8da3\u503c\uff0c\u6bcf\u79cd\u5c5e\u6027\u90fd\u53ef\u901a\u8fc7\u4e00\u79cd",
            "\u6d3b\u52a8\u6765\u63d0\u9ad8\uff0c\u6bd4\u5982\u770b\u7535\u89c6\u53ef\u4ee5\u63d0\u9ad8\u5feb\u4e50\uff0c\u72b6\u6001\u503c\u53ef\u662f\u5f71\u54cd\u5de5\u4f5c\u5956\u91d1\u7684\u4e3b\u8981\u65b9\u9762\u54e6",
            "\u5de5\u4f5c\u662f\u60a8\u4e3b\u8981\u7684\u8d44\u91d1\u6765\u6e90\uff0c\u60a8\u53ef\u4ee5\u5728\u8f6f\u4ef6\u516c\u53f8\u3001\u5de5\u5382\u3001\u5546\u573a\u3001\u5b66\u6821\u627e\u5230\u4e0d\u540c\u7684\u5de5\u4f5c\uff0c",
            "\u5f53\u7136\u6bcf\u79cd\u804c\u4e1a\u5347\u804c\u90fd\u9700\u8981\u4e0d\u540c\u7684\u6280\u80fd\u503c\uff0c",
            "\u540c\u65f6\u4e5f\u9700\u8981\u7ecf\u9a8c\u503c.",
            "\u6e38\u620f\u4e2d\u5171\u67097\u4e2a\u573a\u666f\uff0c\u5206\u522b\u4e3a\uff1a\u5bb6\u3001\u529e\u516c\u5ba4\u3001",
            "\u5de5\u5382\u3001\u5b66\u6821\u3001\u56fe\u4e66\u9986\u3001\u8d85\u5e02\u3001\u5065\u8eab\u623f\u3002\u5bb6\u91cc\u53ef\u4ee5\u63d0\u4f9b\u5e73\u65f6\u72b6\u6001\u7684\u6062\u590d\uff0c\u5176\u4ed6\u573a\u666f\u63d0\u4f9b\u589e\u957f\u6280\u80fd\u7684\u8bbe\u65bd\u4ee5\u53ca\u5de5\u4f5c\uff0c",
            "\u6ca1\u4e8b\u7684\u65f6\u5019\u53ef\u4ee5\u591a\u8f6c\u8f6c\uff01", "\u4f60\u8fd9\u4e2a\u767d\u75f4\u3001\u6253\u53d1\u8981\u996d\u7684\u554a\uff1f\uff01\uff01",
            "\u4f60\u7684\u72b6\u6001\u592a\u5dee\u4e86~~~\u4e0d\u80fd\u8fd9\u6837",
            "\u6211\u4eec\u8fd9\u91cc\u4e0d\u63d0\u4f9b\u517c\u804c\u5de5\u4f5c",
            "\u4f60\u53c8\u4e0d\u662f\u6211\u7684\u5458\u5de5\u3002", "\u4f60\u7684\u94b1\u592a\u5c11\u4e86\u3002",
            "\u7cbe\u795e\u79d1\u5728\u90a3\u8fb9\u6302\u53f7", "\u60a8\u8fd9\u75c5\uff0c\u6ca1\u6551\u4e86\u3002",
            "\u4eca\u5929\u662f\u5468\u672b,\u4f60\u5e94\u8be5\u591a\u51fa\u53bb\u8f6c\u4e00\u8f6c."
    };
    /**
     * Four rows by category and four titles per row by level 0 to 3, the same shape as
     * salaryTable.
     */
    public String[][] jobTitles = new String[][]{
        {"\u7a0b\u5e8f\u5458", "\u9879\u76ee\u7ec4\u957f", "\u9879\u76ee\u7ecf\u7406", "\u6280\u672f\u603b\u76d1"},
        {"\u5de5\u4eba", "\u6280\u672f\u4e13\u5458", "\u5de5\u7a0b\u5e08", "\u9ad8\u7ea7\u5de5\u7a0b\u5e08"},
        {"\u4ee3\u8bfe\u6559\u5e08", "\u521d\u7ea7\u8bb2\u5e08", "\u8bb2\u5e08", "\u6559\u6388"},
        {"\u63a8\u9500\u5458", "\u552e\u8d27\u5458", "\u90e8\u95e8\u4e3b\u7ba1", "\u7ecf\u7406"}
    };
    /**
     * Seven rows, each ending in a 0 that appears nowhere else in its row and so can serve as an
     * end marker. The other values lie between 19 and 40, and 24 appears in both the first and
     * fifth rows.
     */
    public static int[][] shopItems = new int[][]{
            {19, 24, 0},
            {22, 0},
            {32, 33, 34, 0},
            {35, 36, 0},
            {20, 21, 24, 0},
            {37, 38, 39, 0},
            {40, 0}
    };
    /**
     * Fifteen rows in the same 0-ended form, most holding a single value before the 0. Rows 12 and
     * 13 are empty and hold no 0 at all, so a loop that stops at the 0 must also stop at the row's
     * length.
     */
    public static int[][] actionGroups = new int[][]{
            {1, 0},
            {2, 0},
            {3, 0},
            {4, 0},
            {5, 0},
            {23, 0},
            {6, 0},
            {7, 0},
            {8, 0},
            {9, 0},
            {25, 0},
            {11, 13, 14, 15, 16, 18, 26, 0},
            {},
            {},
            {10, 0}
    };
}
