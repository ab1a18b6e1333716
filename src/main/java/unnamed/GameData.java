/*
 * Keeps the game's shared state in static fields and serves every image from one byte buffer that
 * loadAssets fills from a single resource. imageTable slices that buffer. createImageById decodes
 * one slice directly, while createPlayerImage copies a sprite slice, swaps palette colours
 * according to three style choices, and returns the recoloured image. Both read imageData, so
 * loadAssets has to run first or they see only zeros. resetState puts the static fields back to
 * new-game values, and decayStats lowers each stat by the instance's statDecay entry and clamps
 * it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class GameData {
	/**
	 * Sized to end exactly where the last imageTable entry ends: 34850 + 3124 = 37974. readFully
	 * must therefore get that many bytes from the resource to fill it.
	 */
	private static final byte[] imageData = new byte[37974];
	// offset and length of each image inside imageData
	private static int[][] imageTable = { { 0, 3775 }, { 3775, 6802 }, { 10577, 6332 }, { 16909, 1642 },
			{ 18551, 1507 }, { 20058, 1735 }, { 21793, 4433 }, { 26226, 4714 }, { 30940, 761 }, { 31701, 3149 }, {
					34850, 3124 } };
	public static int minute;
	public static int scene = 0;
	/**
	 * Starting map position; resetState writes the same 12 and 7 back.
	 */
	public static int mapRow = 12;
	public static int mapCol = 7;
	public static int hour;
	public static int day;
	public static int dayCount;
	public static int month;
	public static int year;
	public static int weekday;
	public static int money;
	public static int jobCategory;
	public static int jobLevel;
	/**
	 * Both slot arrays stay null until resetState creates them.
	 */
	public static int[] slotOrder;
	public static int[] slotThresholds;
	/**
	 * This is the only per-instance slot array. decayStats reads it by index, so it must keep at
	 * least five entries.
	 */
	public int[] statDecay = { 4, 7, 4, 4, 7 };
	public static int[] skills = new int[5];
	/**
	 * These values are restored to 2400 by resetState. decayStats keeps each one within 0 to 7200.
	 */
	public static int[] stats = { 2400, 2400, 2400, 2400, 2400 };
	public static int windowCol;
	public static int room;
	public static int windowRow;
	public static boolean optionsShown = false;
	public static boolean interacting = false;
	public static int heldDirection;
	public static boolean textShown;
	public static int screenWidth = 176;
	public static int clothesStyle = 0;
	public static int pantsStyle = 0;
	public static boolean gameStarted;
	public static int screenHeight = 220;
	/**
	 * GameScreen.run loops while this is true; stopGame clears it to end the loop.
	 */
	public static boolean running = true;
	public static boolean statusShown = false;
	public static int frame = 0;
	public static int hairStyle = 0;
	public static boolean isMale = true;
	public static void resetState() {
		optionsShown = false;
		statusShown = false;
		interacting = false;
		textShown = false;
		heldDirection = 0;
		mapCol = 7;
		mapRow = 12;
		// After a reset, room starts at 2 rather than the field's default of 0.
		room = 2;
		scene = 0;
		minute = 0;
		hour = 7;
		day = 12;
		dayCount = 1;
		month = 10;
		year = 5;
		weekday = 0;
		money = 1000;
		// -1 means no job yet.
		jobCategory = -1;
		jobLevel = 0;
		for (int i = 0; i < 5; i++) {
			stats[i] = 2400;
			skills[i] = 0;
		}
		// With windowRow and windowCol at 3, MapView.refresh computes offsetX = mapRow - 3 + 3 =
		// mapRow, so the player sits at the window centre.
		windowCol = 3;
		windowRow = 3;
		// New arrays are created on each reset, so an array reference kept from before a reset is
		// no longer the one in use.
		slotOrder = new int[] { 0, 1, 2, 3, 4, 5 };
		slotThresholds = new int[] { 30000, 27000, 26000, 25000, 24000, 20000 };
	}
	/**
	 * Example: a stat of 3 with a decay of 4 becomes -1 and is clamped to 0. The upper clamp at
	 * 7200 only acts if a stat was raised above it elsewhere or a decay entry is negative.
	 */
	public final void decayStats() {
		// Five matches the lengths of stats and statDecay; a shorter statDecay would throw
		// ArrayIndexOutOfBoundsException.
		int mapCount = 5;
		for (int i = 0; i < mapCount; i++) {
			stats[i] -= statDecay[i];
			if (stats[i] <= 0) {
				stats[i] = 0;
			}
			if (stats[i] >= 7200) {
				stats[i] = 7200;
			}
		}
	}
	/**
	 * Returns null when Image.createImage throws IOException, so callers must handle a null image.
	 */
	public static Image loadImage(String path) {
		Image loadedImage = null;
		try {
			loadedImage = Image.createImage(path);
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		return loadedImage;
	}
	public final void loadAssets() {
		try {
			readResource("/res/m.f");
		} catch (Exception e) {
			System.out.println(new StringBuffer("Image Error is").append(e).toString());
		}
	}
	public static Image createImageById(int imageId) {
		Image result = null;
		// Accepts ids 0 to 10, one per imageTable row; any other id prints a message and returns
		// null.
		if (imageId > -1 & imageId < 11) {
			result = Image.createImage(imageData, imageTable[imageId][0],
					imageTable[imageId][1]);
		} else {
			System.out.println("ImageID Error");
		}
		return result;
	}
	public static Image createPlayerImage(boolean isMale, int frameA, int frameB,
			int frameC, int buttonIndex) {
		byte[] spriteData;
		Image result;
		int spriteId;
		if (isMale) {
			// Button index 0 selects sprite 6 and any other value selects sprite 9; the female
			// branch uses 7 and 10 the same way.
			spriteId = buttonIndex == 0 ? 6 : 9;
			// The slice is copied into its own array so PaletteImage.create receives only the
			// sprite's bytes, starting at index 0 with the exact length.
			spriteData = new byte[imageTable[spriteId][1]];
			System.arraycopy(imageData, imageTable[spriteId][0],
					spriteData, 0, imageTable[spriteId][1]);
			PaletteImage nightDayImage3 = PaletteImage.create(spriteData);
			// Style value 1 or 2 swaps three source colours for three new ones. Any other value,
			// including 0, leaves those colours as stored.
			switch (frameA) {
				case 1:
					nightDayImage3.replaceColor(1513242, 12677656);
					nightDayImage3.replaceColor(4210761, 16039758);
					nightDayImage3.replaceColor(6579314, 16640620);
					break;
				case 2:
					nightDayImage3.replaceColor(1513242, 4988686);
					nightDayImage3.replaceColor(4210761, 10511180);
					nightDayImage3.replaceColor(6579314, 4200971);
					break;
			}
			switch (frameB) {
				case 1:
					nightDayImage3.replaceColor(11339270, 2762534);
					nightDayImage3.replaceColor(13380138, 5065032);
					nightDayImage3.replaceColor(14830925, 6051927);
					break;
				case 2:
					nightDayImage3.replaceColor(11339270, 423341);
					nightDayImage3.replaceColor(13380138, 2791116);
					nightDayImage3.replaceColor(14830925, 5748454);
					break;
			}
			switch (frameC) {
				case 1:
					nightDayImage3.replaceColor(2508936, 2762534);
					nightDayImage3.replaceColor(3825830, 5065032);
					nightDayImage3.replaceColor(5208260, 6051927);
					break;
				case 2:
					nightDayImage3.replaceColor(2508936, 4988686);
					nightDayImage3.replaceColor(3825830, 7945253);
					nightDayImage3.replaceColor(5208260, 10511180);
					break;
			}
			result = nightDayImage3.getImage();
		} else {
			spriteId = buttonIndex == 0 ? 7 : 10;
			spriteData = new byte[imageTable[spriteId][1]];
			System.arraycopy(imageData, imageTable[spriteId][0],
					spriteData, 0, imageTable[spriteId][1]);
			PaletteImage nightDayImage2 = PaletteImage.create(spriteData);
			switch (frameA) {
				case 1:
					nightDayImage2.replaceColor(1513242, 12677656);
					nightDayImage2.replaceColor(4210761, 16039758);
					nightDayImage2.replaceColor(6579314, 16640620);
					break;
				case 2:
					nightDayImage2.replaceColor(1513242, 4988686);
					nightDayImage2.replaceColor(4210761, 10511180);
					nightDayImage2.replaceColor(6579314, 4200971);
					break;
			}
			// Female sprites use different source colours for frameB and frameC than male ones;
			// only frameA's mapping is shared.
			switch (frameB) {
				case 1:
					nightDayImage2.replaceColor(1454954, 13948116);
					nightDayImage2.replaceColor(3101590, 14671839);
					nightDayImage2.replaceColor(5208260, 16777214);
					break;
				case 2:
					nightDayImage2.replaceColor(1454954, 4988686);
					nightDayImage2.replaceColor(3101590, 7945253);
					nightDayImage2.replaceColor(5208260, 10511180);
					break;
			}
			switch (frameC) {
				case 1:
					nightDayImage2.replaceColor(11339270, 13948116);
					nightDayImage2.replaceColor(13380138, 14671839);
					nightDayImage2.replaceColor(14830925, 16777214);
					break;
				case 2:
					nightDayImage2.replaceColor(11339270, 423341);
					nightDayImage2.replaceColor(13380138, 2791116);
					nightDayImage2.replaceColor(14830925, 5748454);
					break;
			}
			result = nightDayImage2.getImage();
		}
		return result;
	}
	/**
	 * Reads until the buffer is full, since one read call may return fewer bytes. Any I/O error is
	 * swallowed.
	 */
	private void readResource(String resourcePath) {
		// Reads straight into the static imageData array, so every later createImageById call sees
		// the loaded bytes.
		byte[] buffer = imageData;
		InputStream inputStream = null;
		try {
			inputStream = getClass().getResourceAsStream(resourcePath);
			new DataInputStream(inputStream).readFully(buffer);
		} catch (IOException e) {
		} finally {
			// The stream is null when the resource is missing, so there is nothing to close.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
