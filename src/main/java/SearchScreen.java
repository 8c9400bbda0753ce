/*
 * Presents an on-screen keypad for typing a search word of up to 16 entries and then starts a
 * search in one surah or in all of them. The 39 key codes come from owner.keypadCodes;
 * currentCharCode turns the cursor position into a key index and a byte, and every pick appends a
 * letter, deletes the last entry or adds a space in owner.searchInput. The layout and input
 * buffers are set up on the first paint; until then origX and origY are zero. Each paint reshapes
 * the typed bytes through the owner into the edit box above the pad, and OK hands the input to a
 * new SearchTask run on its own thread.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SearchScreen extends Canvas implements CommandListener {

	private QuranMidlet owner;

	private boolean initialized = false;

	// position of keypad
	private int origX = 0;
	/**
	 * With currentX and currentY: the cursor is the top-left pixel of the selected key, moving in
	 * 12-pixel columns and 18-pixel rows from origX and origY.
	 */
	private int origY = 0;
	private int currentX = 0;
	private int currentY = 0;
	/**
	 * Count of bytes in owner.searchInput, kept from 0 to 16.
	 */
	private int length = 0;
	/**
	 * Cleared before each entry and shared with owner.shapeCharAt as a one-element array, so that
	 * method can change it.
	 */
	boolean[] typed = new boolean[1];

	private final Command okCommand = new Command("Ok", Command.BACK, 1);
	private final Command cancelCommand = new Command("Batal", Command.BACK, 1);
	private Image delImg = null;
	private Image spaceImg = null;

	public SearchScreen(QuranMidlet midlet) {
		owner = midlet;
		this.addCommand(okCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);

		owner.searchScreenShown = true;
	}

	private void initLayout() { // called on the first paint()
		// Subtraction binds before >>, so the 144-pixel pad (12 keys of 12 pixels) is centered
		// then moved 2 left; a 240-pixel screen gives 46.
		origX = (owner.screenWidth - 144 >> 1) - 2;// center horizontally
		origY = 68;
		currentX = origX;
		currentY = origY;
		length = 0;
		// 17 bytes, while input stops at 16 entries.
		owner.searchInput = new byte[17];
		owner.searchGlyphs = new byte[17];

		// If either image fails to load, that field stays null.
		try {
			delImg = Image.createImage("/images/del.png");
			spaceImg = Image.createImage("/images/space.png");
		} catch (IOException e) {
		}
	}

	protected void paint(Graphics g) {
		if (!initialized) {
			initLayout();
			initialized = true;
		}

		// --- the white background of the entire screen
		g.setColor(0xffffff);
		g.fillRect(0, 0, owner.screenWidth, owner.screenHeight);

		// --- draw the character pad

		// start the pad writing at the current offset
		int rowStartX = origX + 2;
		int keyDrawX = rowStartX;
		int keyDrawY = origY + 2;

		g.setColor(0x0);
		// --- the border and lines
		g.drawRect(rowStartX - 2, keyDrawY - 2, 144, 56);
		g.drawRect(rowStartX - 2 + 48, keyDrawY + 54, 36, 18);

		// horizontal lines
		g.drawLine(rowStartX - 2, keyDrawY + 18, rowStartX - 2 + 144,
				keyDrawY + 18);
		g.drawLine(rowStartX - 2, keyDrawY + 36, rowStartX - 2 + 144,
				keyDrawY + 36);

		// These two dividers split the 36-pixel bottom box into three 12-pixel keys.
		g.drawLine(rowStartX - 2 + 60, keyDrawY + 54, rowStartX - 2 + 60,
				keyDrawY + 18 + 54);
		g.drawLine(rowStartX - 2 + 72, keyDrawY + 54, rowStartX - 2 + 72,
				keyDrawY + 18 + 54);

		// vertical lines between characters
		for (int i = 0; i < 12; i++) {
			g.drawLine(rowStartX - 2 + (i * 12), keyDrawY - 2,
					rowStartX - 2 + (i * 12), keyDrawY + 54);
		}

		// character icons
		for (int i = 1; i <= 36; i++) {
			// A code above 0 indexes letterImages, -1 draws the delete image, -2 the space image,
			// and 0 leaves the key blank.
			if (owner.keypadCodes[i - 1] > 0) {
				g.drawImage(owner.letterImages[owner.keypadCodes[i - 1]], keyDrawX, keyDrawY,
								Graphics.TOP
										| Graphics.LEFT);
			} else if (owner.keypadCodes[i - 1] == -1) {
				g.drawImage(delImg, keyDrawX-1, keyDrawY+2, Graphics.TOP
						| Graphics.LEFT);
			} else if (owner.keypadCodes[i - 1] == -2) {
				g.drawImage(spaceImg, keyDrawX-1, keyDrawY+2, Graphics.TOP
						| Graphics.LEFT);
			}
			keyDrawX += 12;
			// After every 12 keys drawing goes to the next 18-pixel row.
			if (i % 12 == 0) { // make a newline
				keyDrawY += 18;
				keyDrawX = rowStartX;
			}
		}

		// Keys 37 to 39 (indices 36 to 38) fill the bottom box starting at column 4.
		keyDrawX = rowStartX + 12 * 4;
		for (int i = 37; i <= 39; i++) {
			g.drawImage(owner.letterImages[owner.keypadCodes[i - 1]], keyDrawX, keyDrawY+ 2, Graphics.TOP
							| Graphics.LEFT);

			keyDrawX += 12;
		}
		// --- end draw the character pad

		// --- draw the input string in the text box
		int justifyX = origX + 142 - 8;

		// draw the edit box
		g.drawRect(origX, origY-30, 144, 20);

		if (length > 0) {

			// Glyphs are rebuilt from searchInput on every paint, passing length - 1 as the last
			// index, so they always match the current text.
			for (int i = 0; i < length; i++) {
				owner.searchGlyphs[i] = (byte) owner.shapeCharAt(i, owner.searchInput, typed,
						length - 1);
			}
			// The returned X places the caret bar drawn below.
			justifyX = owner.drawShapedText(g,owner.searchGlyphs, length - 1, 40, true, origX
					+ 142);

			// Only written while text exists.
			owner.inputLength = length;
		}

		// blinking line
		g.setColor(0x333333);
		g.fillRect(justifyX, 53, 8, 2);

		g.setColor(0xC3C3C3);
		g.fillRect(0, 0, owner.screenWidth, owner.labelFont.getHeight() + 4);

		g.setFont(owner.labelFont);

		g.setColor(0x000000);
		g.drawString("Cari Untuk:", origX, 2, 0);

		g.setColor(0x666666);
		// --- Draw the cursor pixel
		g.fillRect(currentX, currentY + 18, 12, 2);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == cancelCommand) {
			owner.display.setCurrent(owner);
		} else if (c == okCommand) {
			// Cleared first so the short-input return leaves no scope set.
			owner.searchSurah = -1;
			// Spaces count toward the 3-entry minimum, since length counts every byte.
			if (length < 3) {
				owner.showAlert(
						"Kata yang dicari minimal 3 karakter (huruf)",
						"Pencarian Salah", 1);
				return;
			}
			if (!owner.searchAllSurahs) owner.searchSurah = owner.currentSurah;
			else owner.searchSurah = -1; //semua surah

			owner.searchTask = new SearchTask(owner,
					owner.searchInput, owner.searchSurah, owner.searchSource, false);
			owner.display.setCurrent(owner.searchTask);
			// SearchTask is passed both to setCurrent and to Thread, so it is a Displayable and a
			// Runnable; the search runs off the event thread.
			new Thread(owner.searchTask).start();
		}
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);

		// Raw codes are handled before game actions, so these keys type the key under the cursor
		// instead of moving it.
		switch (keyCode) {
		case 10:
		case 13:
		case KEY_POUND:
		case KEY_STAR:
			typed[0] = false;
			byte c = currentCharCode();
			// A key code of -1 gives -1 + 160 = 159, byte 0x9f (delete), and -2 gives 158, 0x9e
			// (space). At 16 entries a letter falls into the else branch and is dropped.
			if (length < 16 && c != (byte) 0x9f && c != (byte) 0x9e) {
				owner.searchInput[length++] = c;
			} else {
				if (c == (byte) 0x9f) { // DEL pressed
					if (length == 0) return;
					length--;
					owner.searchInput[length] = 0;
				} else if (c == (byte) 0x9e) { // SPACE pressed
					// A space is never the first entry and never goes past 16.
					if (length > 0 && length < 16) {
						owner.searchInput[length++] = (byte) 0x20;
					}
				}
			}
			this.repaint();
			return;

		// Raw code 8 deletes the last entry like the delete key.
		case 8:
			if (length == 0) return;
			length--;
			owner.searchInput[length] = 0;
			this.repaint();
			return;
		// Raw code 32 adds a space under the same rule as the space key.
		case 32:
			if (length > 0 && length < 16) owner.searchInput[length++] = (byte) 0x20;
			this.repaint();
			return;
		}

		// move the cursor over the pad or pick the key under it
		switch (gameAction) {
		case Canvas.UP:
			// From the top row, UP wraps to the bottom row, which has keys only at +48, +60 and
			// +72; columns at or left of +36 snap to +48, at or right of +84 snap to +72. From +24
			// the cursor lands on +48.
			if (currentY == origY) { // top row
				if (currentX <= origX + 36) {
					currentX = origX + 48;
					currentY += 54;
				} else if (currentX >= origX + 84) {
					currentX = origX + 72;
					currentY += 54;
				} else {
					currentY += 54;
				}
			} else {
				currentY -= 18;
			}
			this.repaint();
			break;

		case Canvas.DOWN:
			// Entering the bottom row from row 3 uses the same snapping as UP.
			if (currentY == origY + 36) {
				if (currentX <= origX + 36) {
					currentX = origX + 48;
					currentY += 18;
				} else if (currentX >= origX + 84) {
					currentX = origX + 72;
					currentY += 18;
				} else {
					currentY += 18;
				}
			} else if (currentY == origY + 54) {
				currentY = origY;
			} else {
				currentY += 18;
			}
			this.repaint();
			break;
		case Canvas.LEFT:
			// The bottom row's left key stops the cursor instead of wrapping.
			if ((currentY == origY + 54) && (currentX == origX + 48)) {
				this.repaint();
				break;
			}
			// Other rows wrap from column 0 to column 11 (+132).
			if (currentX == origX) {
				currentX = origX + 132;
			} else {
				currentX -= 12;
			}
			this.repaint();
			break;
		case Canvas.RIGHT:
			if ((currentY == origY + 54) && (currentX == origX + 72)) {
				this.repaint();
				break;
			}
			// The right end wraps to column 0; the bottom row's right key was stopped above.
			if (currentX >= origX + 132) {
				currentX = origX;
			} else {
				currentX += 12;
			}
			this.repaint();
			break;
		case Canvas.FIRE:
			typed[0] = false;
			byte c = currentCharCode();

			if (length < 16 && c != (byte) 0x9f && c != (byte) 0x9e) {
				owner.searchInput[length++] = c;
			} else {
				if (c == (byte) 0x9f) {
					if (length == 0) return;
					length--;
					owner.searchInput[length] = 0;
				} else if (c == (byte) 0x9e) { // SPACE
					if (length > 0 && length < 16) {
						owner.searchInput[length++] = (byte) 0x20;
					}
				}
			}
			this.repaint();
			break;
		}
	}

	public final void keyRepeated(int keyCode) {
		int gameAction = getGameAction(keyCode);

		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			keyPressed(keyCode);
		}
	}

	/**
	 * Turns a linear key index into a cursor position; 14 gives (+24, +18), while 36, 37 and 38 go
	 * to the bottom keys at +48, +60 and +72.
	 */
	private void moveCursorTo(int keyIndex) {
		currentX = origX + keyIndex % 12 * 12;
		currentY = origY + keyIndex / 12 * 18;
		if (keyIndex >= 38) {
			currentY = origY + 54;
			currentX = origX + 72;
		} else if (keyIndex >= 37) {
			currentY = origY + 54;
			currentX = origX + 60;
		} else if (keyIndex >= 36) {
			currentY = origY + 54;
			currentX = origX + 48;
		}

		// A tap both moves the cursor and types the key, using the same rules as FIRE.
		typed[0] = false;
		byte c = currentCharCode();
		if (length < 16 && c != (byte) 0x9f && c != (byte) 0x9e) {
			owner.searchInput[length++] = c;
		} else {
			if (c == (byte) 0x9f) { // DEL pressed
				if (length == 0) return;
				length--;
				owner.searchInput[length] = 0;
			} else if (c == (byte) 0x9e) { // SPACE pressed
				if (length > 0 && length < 16) {
					owner.searchInput[length++] = (byte) 0x20;
				}
			}
		}
	}

	public void pointerPressed(int x, int y) {
		// is it a point on the keys?
		if (((x > origX) && (x < origX + 144) && (y > origY) && (y < origY + 54))
				||
					(y >= origY + 2 + 18 + 18+16 && y <= origY +  2 + 18 + 18+34) &&
					(x >= origX + 48 && x <= origX + 84)) {
			// we are inside of key map;
			int col = (x - (origX + 2)) / 12;
			// Example: a tap at (origX + 62, origY + 60) gives col 60 / 12 = 5, row 58 / 18 = 3,
			// so pos 41, then 37, the middle bottom key.
			int row = (y - (origY + 2)) / 18;
			// For the bottom row, col 4 at row 3 gives 40, and subtracting 4 yields key 36.
			int pos = col + row * 12;
			if (pos >= 40) pos -= 4;
			// now move the cursor to right position
			moveCursorTo(pos);
			this.repaint();
			return;
		}
	}

	private byte currentCharCode() {
		// The inverse of moveCursorTo: the bottom row is row 3 at columns 4 to 6, giving 40 to 42,
		// moved to indices 36 to 38.
		int col = (currentX - origX) / 12;
		int row = (currentY - origY) / 18;
		int pos = col + row * 12;

		if (pos >= 40) pos -= 4;

		// Adds 160 and truncates to a byte, the form stored in searchInput and compared with 0x9f
		// and 0x9e by the key handlers.
		return (byte) (owner.keypadCodes[pos] + 160);
	}
}
