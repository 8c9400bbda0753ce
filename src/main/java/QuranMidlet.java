/*
 * Runs the reader. It builds the surah index from /data/index.txt and loads a surah's text when it
 * is opened. Its Arabic is shaped into glyph images and its ayats are broken into pages, which
 * paint draws beside the Pager bar. Key presses, pointer presses and the MIDlet's commands move
 * between the index mode and the reading mode, and the Forms and Lists opened here report back to
 * commandAction, which tells them apart by title and command. The static cachedText, cachedPage
 * and result arrays are shared with SearchTask, and prepare must run before cachedPage is read,
 * because open and relayout drop it to null.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The reader: a Canvas that shows either the index of the shipped surahs or the pages of one
 * surah, and the screens that the MIDlet's commands open from it. The MIDlet listens to the
 * canvas's commands; this class listens to the screens it opens itself.
 */
public class QuranMidlet extends Canvas implements CommandListener
{
	/**
	 * The Arabic letters in the order of their codes, code 1 first. A letter is held as its code +
	 * 160 and a space as 0x20, in the loaded text and in the keypad's input alike.
	 */
	static final String arabicLetters = "ابتثجحخدذرزسشصضطظعغفقكلمنهويءآأإؤئةىٱ";
	// letters that never join the letter after them
	static final String rightJoiningLetters = "ادذرزوءآأإؤةٱ";
	// glyphs of one form in letterImages: the space (0) and the 37 letters
	static final int glyphsPerForm = 38;

	/**
	 * The keypad of SearchScreen in key order: a letter code, -1 for delete or -2 for space.
	 */
	public int[] keypadCodes = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, -1, 12, 13, 14, 15, 16, 17, 18,
		19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, -2, 35, 36, 37 };
	/**
	 * The isolated, initial, final and medial glyphs, glyphsPerForm each; the isolated glyph of a
	 * letter stands at its code.
	 */
	public Image[] letterImages = new Image[glyphsPerForm * 4];
	public byte[] searchInput;
	public byte[] searchGlyphs;
	public int inputLength;
	/**
	 * search makes a new SearchScreen only while this is false; otherwise the keypad made earlier
	 * is shown again.
	 */
	public boolean searchScreenShown;

	public Display display;
	private QuranReaderProArabicMK midlet;
	public int screenWidth;
	public int screenHeight;
	public int lineHeight;
	public Font font;
	public Font titleFont;
	public Font labelFont;
	public Image selectionImage;
	public Image titleImage;
	public Image bismImage;
	public int rightInset = 6;
	public String aboutFooter = "\n\n" + AppStrings.appNameFull;
	/**
	 * One Pager serves both modes: paint sets its page count and page on every repaint, from the
	 * layout when reading or from the index rows otherwise.
	 */
	public Pager pager;

	public boolean firstRun;
	// a jump to targetAyat, from the bookmark or from a search result, done when the pages are laid out
	public boolean bookmarkSet;
	/**
	 * Set when a result is chosen from the results list; open copies it into searchActive, and
	 * prepare clears it once it has jumped to targetAyat.
	 */
	public boolean pendingSearch;
	// the overwrite question of a bookmark is open
	public boolean bookmarkDirty;
	// the tafsir or help screen shown over the reader
	public Form detailScreen;
	// the pages of the open surah, each a Vector of lines {Integer ayat, Image, byte[] glyphs or String}
	static Vector cachedPage;
	// the ayats of the open surah, each {byte[] arabic, String translation, String tafsir}
	static Vector cachedText;
	// the result opened last and the number found
	static int searchIndex;
	static int resultCount;
	/**
	 * SearchTask fills these up to searchLimit, which confirm keeps between 1 and 250, the length
	 * of the arrays.
	 */
	static int[] resultSurahs = new int[250];
	static int[] resultAyats = new int[250];
	// a search result is shown, so Kembali leads back to the results
	static boolean searchActive;
	// a SearchTask is scanning; it stops when this is cleared
	static boolean searchRunning;

	/**
	 * -1 when the search covers all shipped surahs, otherwise the surah that was open when it
	 * started.
	 */
	public int searchSurah;
	public boolean searchAllSurahs;
	public int currentSurah;
	// the match type: 0 any word, 1 all words, 2 exact phrase
	public int searchSource;
	public SearchTask searchTask;
	/**
	 * The most results a search collects; searchOptions offers it for editing and confirm accepts
	 * only 1 to 250.
	 */
	int searchLimit = 50;
	/**
	 * Chooses the SearchScreen keypad over the Latin text field in search.
	 */
	boolean searchArabic;
	private SearchScreen keypad;

	int[] surahNumbers;
	String[] surahNames;
	boolean reading;
	/**
	 * Row of the highlighted surah in surahNumbers; open keeps it in step with currentSurah
	 * through indexOf.
	 */
	int selected;
	/**
	 * 1-based page of cachedPage while reading; prepare clamps it to the page count.
	 */
	int page = 1;
	int targetAyat;
	/**
	 * Index into the sizes of setFont, 0 small to 2 large; zoomIn and zoomOut keep it within 0 to
	 * 2.
	 */
	int zoom = 1;
	// 0 Arabic and Indonesian, 1 Indonesian only, 2 Arabic only
	int translationMode;

	/**
	 * These Command objects are reused on several screens, so commandAction tells the screens
	 * apart by their titles rather than by the command alone.
	 */
	private final Command okCommand = new Command(AppStrings.okLabel, Command.OK, 1);
	private final Command cancelCommand = new Command(AppStrings.backLabel, Command.BACK, 2);
	private final Command yesCommand = new Command(AppStrings.yesLabel, Command.OK, 1);
	private final Command noCommand = new Command(AppStrings.noLabel, Command.CANCEL, 2);

	public QuranMidlet(Display display, QuranReaderProArabicMK midlet)
	{
		this.display = display;
		this.midlet = midlet;
		screenWidth = getWidth();
		screenHeight = getHeight();
		titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
		// The font has to be set here because lineHeight, which rowsPerPage and the index painting
		// use, comes from it.
		setFont();
		// The bar takes the rightmost rightInset pixels over the full height; the page text is
		// laid out in the width left of it.
		pager = new Pager(screenWidth - rightInset, rightInset, screenHeight);
		try
		{
			selectionImage = Image.createImage(AppStrings.selectorImagePath);
			titleImage = Image.createImage(AppStrings.titleImagePath);
			bismImage = Image.createImage(AppStrings.bismImagePath);
			// The sheet holds four rows, one per form, each of glyphsPerForm equal cells; image i
			// is cut from column i % glyphsPerForm and row i / glyphsPerForm, so with a
			// 380-pixel-wide sheet each cell is 10 wide and image 40 (form 1, code 2) is cut at x
			// 20 in the second row.
			Image sheet = Image.createImage("/images/letters.png");
			int w = sheet.getWidth() / glyphsPerForm;
			int h = sheet.getHeight() / 4;
			for (int i = 0; i < letterImages.length; i++)
				letterImages[i] = Image.createImage(sheet, i % glyphsPerForm * w,
					i / glyphsPerForm * h, w, h, Sprite.TRANS_NONE);
		}
		catch (IOException e)
		{
			// If loading fails, the images not yet cut stay null.
			e.printStackTrace();
		}
		// Each line holds a surah number and its name separated by '|', giving the parallel arrays
		// surahNumbers and surahNames.
		Vector index = readLines("/data/index.txt");
		surahNumbers = new int[index.size()];
		surahNames = new String[index.size()];
		for (int i = 0; i < surahNumbers.length; i++)
		{
			String[] f = split((String) index.elementAt(i), '|');
			surahNumbers[i] = Integer.parseInt(f[0]);
			surahNames[i] = f[1];
		}
		try
		{
			// Opening without create only tests whether the store exists; if it does not, firstRun
			// makes showIndex ask the first-run question.
			RecordStore.openRecordStore(AppStrings.recordStoreName, false).closeRecordStore();
		}
		catch (RecordStoreNotFoundException e)
		{
			firstRun = true;
		}
		catch (RecordStoreException e)
		{
			e.printStackTrace();
		}
	}

	private void setFont()
	{
		int[] sizes = { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE };
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, sizes[zoom]);
		// Two pixels of gap between index rows.
		lineHeight = font.getHeight() + 2;
	}

	// ============================================================
	// data
	// ============================================================

	static Vector readLines(String path)
	{
		// Reads the resource as UTF-8 one char at a time, dropping carriage returns and empty
		// lines; on any exception the trace is printed and the lines gathered so far are returned.
		Vector lines = new Vector();
		try
		{
			InputStreamReader in =
				new InputStreamReader(QuranMidlet.class.getResourceAsStream(path), "UTF-8");
			StringBuffer line = new StringBuffer();
			for (int c = in.read();; c = in.read())
			{
				// End of stream also flushes the pending line, so a file without a final newline
				// still yields its last line.
				if (c == '\n' || c < 0)
				{
					if (line.length() > 0)
						lines.addElement(line.toString());
					line.setLength(0);
					if (c < 0)
						break;
				}
				else if (c != '\r')
					line.append((char) c);
			}
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return lines;
	}

	static String[] split(String text, char separator)
	{
		// Empty fields are kept: "a||b" gives three parts, and a text without the separator gives
		// itself as the only part.
		Vector parts = new Vector();
		int start = 0;
		for (int end = text.indexOf(separator); end >= 0; end = text.indexOf(separator, start))
		{
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * The ayats of a shipped surah: its Arabic in letter codes + 160, its translation and tafsir.
	 */
	static Vector loadText(int surah)
	{
		Vector lines = readLines("/data/" + surah + ".txt");
		Vector text = new Vector();
		for (int i = 0; i < lines.size(); i++)
		{
			String[] f = split((String) lines.elementAt(i), '|');
			// Each char becomes its index in arabicLetters + 161, so the first letter is stored as
			// 161, code 1 once 160 is subtracted; a space stays 0x20, and a char missing from the
			// list gives -1 + 161, code 0.
			byte[] arabic = new byte[f[0].length()];
			for (int j = 0; j < arabic.length; j++)
				arabic[j] = f[0].charAt(j) == ' ' ? 0x20
					: (byte) (arabicLetters.indexOf(f[0].charAt(j)) + 161);
			// The second and third fields of the line are the translation and the tafsir.
			text.addElement(new Object[] { arabic, f[1], f[2] });
		}
		return text;
	}

	// one char for each byte, so that String.indexOf matches bytes
	static String toText(byte[] bytes, int length)
	{
		// Masking with 0xff turns the negative bytes of codes above 127 back into 161 to 197, so
		// the chars compare equal to those built from the keypad's bytes.
		char[] chars = new char[length];
		for (int i = 0; i < length; i++)
			chars[i] = (char) (bytes[i] & 0xff);
		return new String(chars);
	}

	/**
	 * Linear search giving the row of a surah number in the index arrays, or -1 when that surah is
	 * not shipped.
	 */
	int indexOf(int surah)
	{
		for (int i = 0; i < surahNumbers.length; i++)
			if (surahNumbers[i] == surah)
				return i;
		return -1;
	}

	// ============================================================
	// Arabic
	// ============================================================

	/**
	 * The glyph of the letter at i: isolated, initial, final or medial, as it joins its
	 * neighbours. state[0] tells whether the letter before i joins it, and is set for the next one.
	 */
	public int shapeCharAt(int i, byte[] text, boolean[] state, int last)
	{
		// A space (0x20 - 160) or an unknown letter gives a code of 0 or below; it takes glyph 0
		// and breaks the join.
		int code = (text[i] & 0xff) - 160;
		if (code <= 0)
		{
			state[0] = false;
			return 0;
		}
		// The first letter never joins a previous one, whatever state holds.
		boolean joinsPrevious = i > 0 && state[0];
		// Past last the next code counts as 0, so the final letter never joins forward.
		int nextCode = i < last ? (text[i + 1] & 0xff) - 160 : 0;
		// The letter joins forward only if a letter follows, that letter's code is not 29, and the
		// letter itself is not in rightJoiningLetters.
		state[0] = nextCode > 0 && nextCode != 29
			&& rightJoiningLetters.indexOf(arabicLetters.charAt(code - 1)) < 0;
		// Form 0 is isolated, 1 initial, 2 final and 3 medial; for example code 2 between two
		// joining letters gives 2 + 38 * 3 = 116.
		int form = joinsPrevious ? (state[0] ? 3 : 2) : (state[0] ? 1 : 0);
		return code + glyphsPerForm * form;
	}

	/**
	 * Draws glyphs 0 to last right to left, the first ending at x, or only measures them when
	 * draw is false; returns the x where the text ends.
	 */
	public int drawShapedText(Graphics g, byte[] glyphs, int last, int y, boolean draw, int x)
	{
		// The glyph's width is subtracted before it is drawn, so each glyph sits just left of the
		// previous one; with draw false the returned x is the start x minus the total width.
		for (int i = 0; i <= last; i++)
		{
			// The & 0xff recovers glyph indexes above 127, which are stored as negative bytes.
			Image glyph = letterImages[glyphs[i] & 0xff];
			x -= glyph.getWidth();
			if (draw)
				g.drawImage(glyph, x, y, Graphics.TOP | Graphics.LEFT);
		}
		return x;
	}

	// ============================================================
	// pages
	// ============================================================

	private int headerHeight()
	{
		return titleFont.getHeight() + 2;
	}

	/**
	 * Must match what paint advances for each line, since layout fills pages with it: images get 2
	 * extra pixels, Arabic lines the glyph height plus 4 (they are drawn 2 down), and text lines
	 * the font height.
	 */
	private int height(Object line)
	{
		if (line instanceof Image)
			return ((Image) line).getHeight() + 2;
		if (line instanceof byte[])
			return letterImages[0].getHeight() + 4;
		return font.getHeight();
	}

	/**
	 * Loads the open surah and lays out its pages where they were dropped, then makes a pending
	 * jump to targetAyat.
	 */
	void prepare()
	{
		// cachedText is null after open has switched to a different surah.
		if (cachedText == null)
			cachedText = loadText(currentSurah);
		// Pages are laid out only after they were dropped, and the pending jump is made on that
		// fresh layout.
		if (cachedPage == null)
		{
			layout();
			if (bookmarkSet || pendingSearch)
				page = pageOf(targetAyat);
			// Both flags are cleared so that a later relayout, such as after a zoom, does not jump
			// again.
			bookmarkSet = false;
			pendingSearch = false;
		}
		// Keeps page in range when a new layout has fewer pages.
		if (page > cachedPage.size())
			page = cachedPage.size();
	}

	private void layout()
	{
		// Lines are 4 pixels narrower than the space left of the bar, and a page holds the screen
		// height below the title.
		int width = screenWidth - rightInset - 4;
		int room = screenHeight - headerHeight();
		Vector pages = new Vector();
		Vector lines = new Vector();
		int used = 0;
		for (int a = 0; a < cachedText.size(); a++)
		{
			Object[] ayat = (Object[]) cachedText.elementAt(a);
			Vector items = new Vector();
			// Every surah but surah 1 gets the bismillah image before its first ayat.
			if (a == 0 && currentSurah != 1)
				items.addElement(bismImage);
			if (translationMode != 1)
				wrapArabic((byte[]) ayat[0], width, items);
			if (translationMode != 2)
				wrap((a + 1) + ". " + ayat[1], width, items);
			else
				items.addElement("(" + (a + 1) + ")");
			// an ayat that fits on a page starts on a new one rather than being split
			int total = 0;
			for (int i = 0; i < items.size(); i++)
				total += height(items.elementAt(i));
			for (int i = 0; i < items.size(); i++)
			{
				Object item = items.elementAt(i);
				// A new page starts when the item overflows, or when it is the ayat's first item
				// and the whole ayat would overflow here yet fits on a page alone; with room 200
				// and 150 used, an ayat of 80 moves to the next page while one of 260 flows on. A
				// page is never left empty, so an item taller than room still gets a page.
				if ((used + height(item) > room || i == 0 && used + total > room && total <= room)
					&& lines.size() > 0)
				{
					pages.addElement(lines);
					lines = new Vector();
					used = 0;
				}
				// Each line carries its 1-based ayat number, which pageOf and topAyat read.
				lines.addElement(new Object[] { new Integer(a + 1), item });
				used += height(item);
			}
		}
		// The last page is added even when empty, so cachedPage holds at least one page.
		pages.addElement(lines);
		cachedPage = pages;
	}

	private void wrap(String text, int width, Vector lines)
	{
		int start = 0;
		while (start < text.length())
		{
			int end = text.length();
			// A remainder that fits whole becomes the line; otherwise the line runs to the last
			// space whose prefix fits.
			if (font.stringWidth(text.substring(start)) > width)
			{
				end = start;
				int space = text.indexOf(' ', start);
				while (space > 0 && font.stringWidth(text.substring(start, space)) <= width)
				{
					end = space;
					space = text.indexOf(' ', space + 1);
				}
				// A first word wider than the line is kept whole, up to the next space or the end
				// of the text.
				if (end == start)
					end = space > 0 ? space : text.length();
			}
			lines.addElement(text.substring(start, end));
			// Skips the space that ended the line: "ab cd" with only "ab" fitting gives end 2 and
			// the next line starts at 3.
			start = end + 1;
		}
	}

	// the ayat is shaped whole, then broken into lines at spaces
	private void wrapArabic(byte[] text, int width, Vector lines)
	{
		byte[] glyphs = new byte[text.length];
		boolean[] state = new boolean[1];
		for (int i = 0; i < text.length; i++)
			glyphs[i] = (byte) shapeCharAt(i, text, state, text.length - 1);
		int start = 0;
		while (start < glyphs.length)
		{
			int end = glyphs.length;
			int space = -1;
			int used = 0;
			for (int i = start; i < glyphs.length; i++)
			{
				// Glyph 0 is the space, and the last one seen is where the line can break.
				if (glyphs[i] == 0)
					space = i;
				used += letterImages[glyphs[i] & 0xff].getWidth();
				// A line breaks only at a space after start, so a run with no such space stays on
				// one line however wide it is.
				if (used > width && space > start)
				{
					end = space;
					break;
				}
			}
			byte[] line = new byte[end - start];
			System.arraycopy(glyphs, start, line, 0, line.length);
			lines.addElement(line);
			start = end + 1;
		}
	}

	int pageOf(int ayat)
	{
		// Returns the first page holding any line of the ayat, or page 1 when none does.
		for (int p = 0; p < cachedPage.size(); p++)
		{
			Vector lines = (Vector) cachedPage.elementAt(p);
			for (int i = 0; i < lines.size(); i++)
				if (((Integer) ((Object[]) lines.elementAt(i))[0]).intValue() == ayat)
					return p + 1;
		}
		return 1;
	}

	int topAyat()
	{
		// The ayat of the first line on the shown page, used for the tafsir, the bookmark and
		// relayout.
		Vector lines = (Vector) cachedPage.elementAt(page - 1);
		return ((Integer) ((Object[]) lines.elementAt(0))[0]).intValue();
	}

	// lays the pages out again, keeping the ayat at the top of the page in view
	private void relayout()
	{
		// The first prepare makes sure a layout exists to read the top ayat from; the second
		// rebuilds it with the new font or mode.
		prepare();
		int ayat = topAyat();
		cachedPage = null;
		prepare();
		// Page numbers shift with the layout, so the page is found again from the ayat.
		page = pageOf(ayat);
		repaint();
	}

	// ============================================================
	// drawing and keys
	// ============================================================

	protected void paint(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0x009910);
		g.setFont(titleFont);
		String title = AppStrings.appNameFull;
		if (reading)
		{
			// Pages may have been dropped since the last paint, so they are rebuilt before being
			// read.
			prepare();
			title = currentSurah + ". " + surahNames[indexOf(currentSurah)];
		}
		// The title is centred in the width left of the bar, the >> 1 halving the spare space.
		g.drawString(title, (screenWidth - rightInset - titleFont.stringWidth(title)) >> 1, 0, 0);
		g.setFont(font);
		int y = headerHeight();
		if (reading)
		{
			g.setColor(0x000000);
			Vector lines = (Vector) cachedPage.elementAt(page - 1);
			for (int i = 0; i < lines.size(); i++)
			{
				Object line = ((Object[]) lines.elementAt(i))[1];
				if (line instanceof Image)
					g.drawImage((Image) line, (screenWidth - rightInset) >> 1, y,
						Graphics.TOP | Graphics.HCENTER);
				else if (line instanceof byte[])
					drawShapedText(g, (byte[]) line, ((byte[]) line).length - 1, y + 2, true,
						screenWidth - rightInset - 2);
				else
					g.drawString((String) line, 2, y, 0);
				// Advancing by height keeps the painted lines in step with the page layout.
				y += height(line);
			}
			pager.setPageCount(cachedPage.size());
			pager.setPage(page);
		}
		else
		{
			int rows = rowsPerPage();
			// The index shows the page of rows holding selected: with 10 rows per page and
			// selected 23 it starts at row 20 and stops at the end of the list or when the next
			// row would pass the screen's bottom by more than a pixel.
			for (int i = selected / rows * rows; i < surahNumbers.length && y + lineHeight <= screenHeight + 1; i++)
			{
				g.setColor(i == selected ? 0x009910 : 0x000000);
				if (i == selected)
					g.drawImage(selectionImage, 0, y + (lineHeight >> 1) - 4, Graphics.TOP | Graphics.LEFT);
				g.drawString(surahNumbers[i] + ". " + surahNames[i], 5, y, 0);
				y += lineHeight;
			}
			// Ceiling division: 25 surahs at 10 rows per page make 3 pages.
			pager.setPageCount((surahNumbers.length + rows - 1) / rows);
			pager.setPage(selected / rows + 1);
		}
		pager.drawControls(g);
	}

	private int rowsPerPage()
	{
		return (screenHeight - headerHeight()) / lineHeight;
	}

	protected void keyPressed(int keyCode)
	{
		int action = getGameAction(keyCode);
		if (reading)
		{
			// prepare first, since the page count is read from cachedPage.
			prepare();
			if (action == UP && page > 1)
				page--;
			else if (action == DOWN && page < cachedPage.size())
				page++;
		}
		else if (action == UP && selected > 0)
			selected--;
		else if (action == DOWN && selected < surahNumbers.length - 1)
			selected++;
		else if (action == FIRE)
			openSurah();
		repaint();
	}

	protected void keyRepeated(int keyCode)
	{
		int action = getGameAction(keyCode);
		// Only up and down repeat, so a held select does not open a surah again.
		if (action == UP || action == DOWN)
			keyPressed(keyCode);
	}

	protected void pointerPressed(int x, int y)
	{
		if (pager.isOnPageBar(x, y))
		{
			// Reading, the pointer jumps to the page under it; on the index it selects the first
			// row of that page, clamped to the last row.
			if (reading)
				page = pager.pageAt(y);
			else
				selected = Math.min((pager.pageAt(y) - 1) * rowsPerPage(), surahNumbers.length - 1);
		}
		else if (!reading && y >= headerHeight())
		{
			// Row under the pointer on the shown index page; with 10 rows, selected 23 and a tap
			// on the third row it is 22, and tapping the selected row opens it.
			int row = selected / rowsPerPage() * rowsPerPage() + (y - headerHeight()) / lineHeight;
			if (row == selected)
				openSurah();
			else if (row < surahNumbers.length)
				selected = row;
		}
		repaint();
	}

	// ============================================================
	// modes
	// ============================================================

	public void showMain()
	{
		// After the date in AppStrings.expiryCalendar only the expired screen with the exit
		// command is shown.
		if (Calendar.getInstance().after(AppStrings.expiryCalendar))
		{
			Form expired = screen(AppStrings.expiredTitle,
				new StringItem(null, AppStrings.expiredMessage), midlet.exitCommand, null);
			// Replaces the listener that screen set, so exit goes to the MIDlet.
			expired.setCommandListener(midlet);
		}
		else
			showIndex();
	}

	public void showIndex()
	{
		// On first run the question is shown under warningTitle, and commandAction handles yes and
		// no.
		if (firstRun)
		{
			screen(AppStrings.warningTitle, new StringItem(null, AppStrings.firstRunMessage),
				yesCommand, noCommand);
			return;
		}
		reading = false;
		searchActive = false;
		attachCommands();
		display.setCurrent(this);
		repaint();
	}

	/**
	 * Attaches the MIDlet's commands of the index or of the reading mode; while a search result is
	 * shown, Kembali takes the back key and Indeks moves to the menu.
	 */
	private void attachCommands()
	{
		QuranReaderProArabicMK m = midlet;
		Command[] commands = { m.firstPageCommand, m.lastPageCommand, m.saveBookmarkCommand,
			m.searchSurahCommand, m.zoomInCommand, m.zoomOutCommand, m.tafsirCommand,
			m.translationSettingsCommand, m.backCommand, m.indexCommand, m.openSurahCommand,
			m.prayerCommand, m.indexBackCommand };
		boolean result = reading && searchActive;
		for (int i = 0; i < commands.length; i++)
		{
			// Commands 0 to 7 are attached only while reading, 8 and 9 (back and index) only on a
			// search result, 10 and 11 only on the index, and 12 whenever no result is shown.
			if (i < 8 ? reading : i < 10 ? result : i < 12 ? !reading : !result)
				addCommand(commands[i]);
			else
				removeCommand(commands[i]);
		}
		// These stay attached in both modes.
		Command[] both = { m.gotoAyatCommand, m.gotoSurahCommand, m.gotoBookmarkCommand,
			m.searchAllCommand, m.lastResultCommand, m.searchOptionsCommand, m.helpCommand,
			m.aboutCommand };
		for (int i = 0; i < both.length; i++)
			addCommand(both[i]);
	}

	public void openSurah()
	{
		open(surahNumbers[selected], 1);
	}

	// opens a surah on its first page, or at targetAyat when a jump is pending
	private void open(int surah, int ayat)
	{
		// Reopening the same surah keeps its text, but the pages are always dropped so prepare
		// lays them out and makes any pending jump.
		if (surah != currentSurah)
			cachedText = null;
		currentSurah = surah;
		selected = indexOf(surah);
		targetAyat = ayat;
		cachedPage = null;
		page = 1;
		// searchActive is set only when the surah was opened from the results list.
		searchActive = pendingSearch;
		showPage();
	}

	private void showPage()
	{
		reading = true;
		prepare();
		attachCommands();
		display.setCurrent(this);
		repaint();
	}

	public void goFirstPage()
	{
		prepare();
		page = 1;
		repaint();
	}

	public void goLastPage()
	{
		prepare();
		page = cachedPage.size();
		repaint();
	}

	public void zoomIn()
	{
		if (zoom < 2)
		{
			zoom++;
			// The font changes before relayout, because layout measures with it.
			setFont();
			relayout();
		}
	}

	public void zoomOut()
	{
		if (zoom > 0)
		{
			zoom--;
			setFont();
			relayout();
		}
	}

	// ============================================================
	// screens
	// ============================================================

	private Form screen(String title, Item item, Command first, Command second)
	{
		Form form = new Form(title);
		form.append(item);
		form.addCommand(first);
		if (second != null)
			form.addCommand(second);
		// Every screen built here reports to this class and is shown at once.
		form.setCommandListener(this);
		display.setCurrent(form);
		return form;
	}

	public void showAlert(String text, String title, int type)
	{
		// Type 1 gives an error alert, 2 a warning, anything else info; once dismissed, MIDP
		// returns to the screen that was shown before.
		Alert alert = new Alert(title, text, null, type == 1 ? AlertType.ERROR
			: type == 2 ? AlertType.WARNING : AlertType.INFO);
		display.setCurrent(alert);
	}

	public void showMessage(String text, String title, int type)
	{
		showAlert(text, title, type);
	}

	public void gotoAyat()
	{
		// An ayat number only means something once a surah is open.
		if (!reading)
			showAlert(AppStrings.selectSurahFirst, AppStrings.warningTitle, 1);
		else
			screen(AppStrings.gotoAyatTitle, new TextField(AppStrings.enterAyatNumberPrompt, "",
				3, TextField.NUMERIC), okCommand, cancelCommand);
	}

	public void gotoSurah()
	{
		screen(AppStrings.gotoSurahLabel, new TextField(AppStrings.enterSurahNumberPrompt, "", 3,
			TextField.NUMERIC), okCommand, cancelCommand);
	}

	public void translationSettings()
	{
		List list = new List(AppStrings.translationSettingsTitle, List.IMPLICIT,
			new String[] { AppStrings.bothLanguagesOption, AppStrings.indonesianOnlyOption,
				AppStrings.arabicOnlyOption }, null);
		// The current mode is preselected; a choice comes back to commandAction as
		// List.SELECT_COMMAND.
		list.setSelectedIndex(translationMode, true);
		list.addCommand(cancelCommand);
		list.setCommandListener(this);
		display.setCurrent(list);
	}

	public void showTafsir()
	{
		prepare();
		int ayat = topAyat();
		// Shows the tafsir of the ayat at the top of the page; ayat numbers are 1-based, so ayat -
		// 1 indexes cachedText.
		detailScreen = screen("Tafsir " + currentSurah + ":" + ayat, new StringItem(null,
			(String) ((Object[]) cachedText.elementAt(ayat - 1))[2]), cancelCommand, null);
	}

	public void help()
	{
		detailScreen = screen(AppStrings.helpTitle, new StringItem(null, AppStrings.helpText),
			cancelCommand, null);
	}

	public void about()
	{
		display.setCurrent(new NotesMenu(this));
	}

	public void prayer()
	{
		display.setCurrent(new TopicListCanvas(this));
	}

	// ============================================================
	// bookmark
	// ============================================================

	// {surah, ayat} of the stored bookmark, or null
	private int[] readBookmark()
	{
		int[] mark = null;
		try
		{
			// Creating the store if needed keeps the read from failing when it is absent; record 1
			// holds two ints, the surah and the ayat.
			RecordStore store = RecordStore.openRecordStore(AppStrings.recordStoreName, true);
			if (store.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				mark = new int[] { in.readInt(), in.readInt() };
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return mark;
	}

	private void writeBookmark()
	{
		// The flag is cleared first so that a later yes does not write again.
		bookmarkDirty = false;
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(currentSurah);
			out.writeInt(topAyat());
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(AppStrings.recordStoreName, true);
			// Record 1 is overwritten when present, otherwise added as the first record.
			if (store.getNumRecords() > 0)
				store.setRecord(1, data, 0, data.length);
			else
				store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The reader is shown again whether or not the write worked.
		showPage();
	}

	public void saveBookmark()
	{
		prepare();
		// A stored bookmark is not overwritten at once: the question is shown, and its yes reaches
		// writeBookmark through bookmarkDirty.
		if (readBookmark() == null)
			writeBookmark();
		else
		{
			bookmarkDirty = true;
			screen(AppStrings.overwriteBookmarkTitle,
				new StringItem(null, AppStrings.overwriteBookmarkPrompt), yesCommand, noCommand);
		}
	}

	public void gotoBookmark()
	{
		int[] mark = readBookmark();
		if (mark != null)
		{
			// The flag makes prepare jump to the stored ayat after laying out; nothing happens
			// when no bookmark is stored.
			bookmarkSet = true;
			open(mark[0], mark[1]);
		}
	}

	// ============================================================
	// search
	// ============================================================

	public void searchOptions()
	{
		Form form = screen(AppStrings.searchOptionsTitle, new ChoiceGroup(
			AppStrings.searchLanguageLabel, ChoiceGroup.EXCLUSIVE, new String[] {
				AppStrings.indonesianLabel, AppStrings.arabicLabel }, null), okCommand,
			cancelCommand);
		((ChoiceGroup) form.get(0)).setSelectedIndex(searchArabic ? 1 : 0, true);
		ChoiceGroup match = new ChoiceGroup(AppStrings.chooseLabel, ChoiceGroup.EXCLUSIVE,
			new String[] { AppStrings.anyWordOption, AppStrings.allWordsOption,
				AppStrings.exactPhraseOption }, null);
		match.setSelectedIndex(searchSource, true);
		form.append(match);
		form.append(new TextField(AppStrings.searchLimitLabel, String.valueOf(searchLimit), 3,
			TextField.NUMERIC));
	}

	/**
	 * Asks for the word: Indonesian in a text field, Arabic on the keypad of SearchScreen.
	 */
	public void search(boolean all)
	{
		searchAllSurahs = all;
		if (!searchArabic)
			screen(all ? AppStrings.searchQuranLabel : AppStrings.searchSurahLabel, new TextField(
				AppStrings.searchWordLabel, "", 30, TextField.ANY), okCommand, cancelCommand);
		else
		{
			if (!searchScreenShown)
				keypad = new SearchScreen(this);
			display.setCurrent(keypad);
		}
	}

	public void showResults()
	{
		List list = new List("Hasil (" + resultCount + ")", List.IMPLICIT);
		for (int i = 0; i < resultCount; i++)
			list.append(surahNames[indexOf(resultSurahs[i])] + " " + resultSurahs[i] + ":"
				+ resultAyats[i], null);
		// Reselects the result opened last, which searchIndex holds.
		if (searchIndex < resultCount)
			list.setSelectedIndex(searchIndex, true);
		list.addCommand(cancelCommand);
		list.setCommandListener(this);
		display.setCurrent(list);
	}

	// ============================================================
	// the screens' commands
	// ============================================================

	public void commandAction(Command c, Displayable d)
	{
		// Commands are shared, so the title of the shown screen decides which screen is answering.
		String title = d.getTitle();
		if (title.equals(AppStrings.warningTitle) && c == yesCommand)
		{
			firstRun = false;
			try
			{
				// Creating the store on yes makes later runs skip the first-run question.
				RecordStore.openRecordStore(AppStrings.recordStoreName, true).closeRecordStore();
			}
			catch (RecordStoreException e)
			{
				e.printStackTrace();
			}
			showIndex();
		}
		else if (title.equals(AppStrings.warningTitle) && c == noCommand)
			midlet.commandAction(midlet.exitCommand, d);
		else if (c == yesCommand && bookmarkDirty)
			writeBookmark();
		else if (c == okCommand)
			confirm((Form) d, title);
		else if (c == List.SELECT_COMMAND && ((List) d).getSelectedIndex() >= 0)
		{
			int i = ((List) d).getSelectedIndex();
			if (title.equals(AppStrings.translationSettingsTitle))
			{
				// showPage returns to the reader, and relayout then rebuilds the pages for the new
				// mode while keeping the top ayat in view.
				translationMode = i;
				showPage();
				relayout();
			}
			else
			{
				searchIndex = i;
				// Marks the jump so that prepare moves to the result's ayat and open sets
				// searchActive.
				pendingSearch = true;
				open(resultSurahs[i], resultAyats[i]);
			}
		}
		else
		{
			// Any other command, such as back or no, closes the screen and returns to the reader
			// or the index.
			if (d == detailScreen)
				detailScreen = null;
			bookmarkDirty = false;
			if (reading)
				showPage();
			else
				showIndex();
		}
	}

	private int number(Form form, int item)
	{
		try
		{
			// An empty or non-numeric field gives 0.
			return Integer.parseInt(((TextField) form.get(item)).getString());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private void confirm(Form form, String title)
	{
		if (title.equals(AppStrings.gotoAyatTitle))
		{
			prepare();
			int ayat = number(form, 0);
			// An ayat must lie between 1 and the number of ayats in the open surah.
			if (ayat < 1 || ayat > cachedText.size())
				showAlert(AppStrings.ayatNotFound, AppStrings.invalidAyat, 1);
			else
			{
				page = pageOf(ayat);
				showPage();
			}
		}
		else if (title.equals(AppStrings.gotoSurahLabel))
		{
			int surah = number(form, 0);
			if (indexOf(surah) < 0)
				showAlert(AppStrings.surahNotFound, AppStrings.invalidSurah, 1);
			else
				open(surah, 1);
		}
		else if (title.equals(AppStrings.searchOptionsTitle))
		{
			int limit = number(form, 2);
			if (limit < 1 || limit > 250)
				showAlert(AppStrings.searchRangeError, AppStrings.invalidLimit, 1);
			else
			{
				searchArabic = ((ChoiceGroup) form.get(0)).getSelectedIndex() == 1;
				searchSource = ((ChoiceGroup) form.get(1)).getSelectedIndex();
				searchLimit = limit;
				// Goes back through the back path of commandAction to reach the reader or the
				// index.
				commandAction(cancelCommand, form);
			}
		}
		else
		{
			// Any other Form confirmed with OK is the word form from search.
			String word = ((TextField) form.get(0)).getString();
			if (word.length() < 3)
			{
				showAlert(AppStrings.searchMinLengthError, AppStrings.invalidSearch, 1);
				return;
			}
			searchSurah = searchAllSurahs ? -1 : currentSurah;
			// The text field's bytes are passed with latin true, so SearchTask lower-cases them
			// and matches them against the translations.
			searchTask = new SearchTask(this, word.getBytes(), searchSurah, searchSource, true);
			display.setCurrent(searchTask);
			// The wait form stays shown while the search runs on its own thread; SearchTask calls
			// showResults when it finishes.
			new Thread(searchTask).start();
		}
	}
}
