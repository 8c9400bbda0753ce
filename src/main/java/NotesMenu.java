/*
 * Shows a numbered list of seven note titles under a centered header, lets the user move a
 * highlight image with keys or a tap, and opens the chosen note as a new Form. selectedIndex
 * (1-based) and highlightY change together in every key and pointer handler, and paint then draws
 * the list with the highlight image at highlightY. showNote builds a fresh Form for the current
 * index and gives it closeCommand with this class as listener, so closing any note comes back to
 * this menu, while backCommand hands the display back to the owner.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

public class NotesMenu extends Canvas implements CommandListener {

	/**
	 * Source of screen size, line height, fonts, the selection image and the Display used for
	 * every screen switch.
	 */
	private QuranMidlet owner;
	/**
	 * Replaced on every showNote call, so only the most recently opened note is held.
	 */
	private Form noteForm = null;

	// data for menu items ------------------------------------------
	private final int itemCount = 7; // item count, numbered 1-7
	/**
	 * Must hold at least itemCount entries, since drawMenuItems reads indexes 0 to itemCount-1;
	 * entry i is shown as number i+1 and opened by showNote case i+1.
	 */
	private String[] noteTitles = {
		"Tentang Kami",
		"Catatan 1",
		"Catatan 2",
		"Catatan 3",
		"Catatan 4",
		"Catatan 5",
		"Catatan 6" 
	};
	// --------------------------------------------------------------

	private int selectedIndex = 1; // selected item 1-7
	private int highlightY = 0; // highlight top Y
	private int listTop = 0; // top border of menu list
	/**
	 * Top of the highlight for item 7, the first item's highlight Y plus six lines; with
	 * lineHeight 20 it is 27 + 120 = 147.
	 */
	int listBottom = 0; // bottom border of menu list
	String pendingText = null;

	/**
	 * Copied once from the owner in the constructor, so later screen size changes are not picked
	 * up.
	 */
	int canvasHeight = 0;
	int canvasWidth = 0;

	String headerText = "Informasi";
	/**
	 * Measured once with titleFont so paint can center the header without measuring on every
	 * frame.
	 */
	int headerWidth = 0;

	private final Command viewCommand = new Command("Lihat", Command.OK, 1);
	private final Command backCommand = new Command("Kembali", Command.BACK, 2);
	/**
	 * Same label as backCommand but a distinct object; commandAction compares by identity, which
	 * is how a note's Back returns here instead of leaving the menu.
	 */
	private final Command closeCommand = new Command("Kembali", Command.BACK, 1);

	// ============================================================
	// Canvas methods
	// ============================================================

	public NotesMenu(QuranMidlet midlet) {
		owner = midlet;

		canvasHeight = owner.screenHeight;
		canvasWidth = owner.screenWidth;

		// Reserves one text line for the header plus a 1-pixel gap before item 1.
		listTop = owner.lineHeight + 1;
		highlightY = listTop + (owner.lineHeight >> 1) - 4;
		listBottom = listTop + (owner.lineHeight >> 1) - 4 + owner.lineHeight * 6;

		// Must use the same font paint uses for the header, or the centering will be off.
		headerWidth = owner.titleFont.stringWidth(headerText);

		addCommand(viewCommand);
		addCommand(backCommand);
		// Needed for viewCommand and backCommand to reach commandAction.
		setCommandListener(this);
	}

	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		g.setColor(0x000000);
		drawMenuItems(g);

		g.setColor(0x009910);
		g.setFont(owner.titleFont);
		// Subtraction binds tighter than >>, so x is (canvasWidth - headerWidth) / 2, centering
		// the header.
		g.drawString(headerText, canvasWidth - headerWidth >> 1, 0, 0);

		// Drawn after the text so the highlight lies over the selected row.
		g.drawImage(owner.selectionImage, 0, highlightY, Graphics.TOP | Graphics.LEFT);
	}

	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			// Passing owner to setCurrent requires it to be a Displayable.
			owner.display.setCurrent(owner);
		} else if (c == viewCommand) {
			showNote();
		} else if (c == closeCommand) {
			// Sent from a note Form, since only those carry closeCommand.
			owner.display.setCurrent(this);
		}
	}

	// ============================================================
	// private methods
	// ============================================================

	private void drawMenuItems(Graphics g) {
		int y = listTop;
		for (int i = 0; i < itemCount; i++) {
			// Titles are shown with 1-based numbers matching selectedIndex.
			String s = (i + 1) + ". " + noteTitles[i];
			g.drawString(s, 5, y, 0);
			y += owner.lineHeight;
		}
	}

	public final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);

		// Raw codes are checked before the game action, so these keys open the selected note even
		// on devices that map them to a direction.
		switch (keyCode) {
		case 10:
		case KEY_NUM5:
		case 13:
		case KEY_POUND:
		case KEY_STAR:
			// which function was selected?
			showNote();
			return;
		}

		switch (gameAction) {
		case Canvas.UP:
			// Moves up only while the new Y stays at or below item 1's highlight Y and the index
			// stays at least 1.
			if (highlightY - owner.lineHeight >= listTop + (owner.lineHeight >> 1) - 4 && selectedIndex - 1 >= 1) {
				highlightY -= owner.lineHeight;
				selectedIndex--;
				this.repaint();
			}
			break;

		case Canvas.DOWN:
			// Down is bounded only by the index; highlightY moves by one line alongside it.
			if (selectedIndex + 1 <= itemCount) {
				highlightY += owner.lineHeight;
				selectedIndex++;
				this.repaint();
			}
			break;
		case Canvas.FIRE:
			// which function was selected?
			showNote();
			return;
		}
	}

	/**
	 * Only UP and DOWN repeat, so holding a select key does not open the note again and again.
	 */
	public final void keyRepeated(int keyCode) {
		int gameAction = getGameAction(keyCode);

		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			keyPressed(keyCode);
		}
	}

	private int itemY(int index) { // the y coord. of the item at index
		// Maps a 1-based index to its highlight Y; with lineHeight 20, index 3 gives 21 + 10 - 4 +
		// 40 = 67.
		return listTop + (owner.lineHeight >> 1) - 4 + owner.lineHeight * (index - 1);
	}

	/**
	 * Splits the screen into lineHeight bands from y = 0 and returns the 0-based band number; band
	 * 0 is the header row, so band n lines up with item n.
	 */
	private int indexForY(int x, int y) // the index at the correct y coord
	{
		int ypos = 0;
		int index = 1;
		// Trace with lineHeight 20 and y = 65: ypos runs 0, 20, 40, 60 and stops at 60 with index
		// 4, returning 3. Both band ends are inclusive, so y = 20 returns 0.
		while (ypos <= listBottom) {
			if (y >= ypos && y <= ypos + owner.lineHeight) {
				break;
			}
			ypos += owner.lineHeight;
			index++;
		}
		return index - 1;
	}

	public void pointerPressed(int x, int y) {
		// Accepts taps from just below the top edge to one line below item 7's highlight top.
		if (y > 0 && y < listBottom + owner.lineHeight) {// get index from y location
			// Capped at itemCount because the band scan can count past the last item.
			selectedIndex = Math.min(indexForY(x, y), itemCount);
			highlightY = itemY(selectedIndex);
			this.repaint();
		}
	}

	private final void showNote() {
		// Cases 1 to 7 match the menu numbers; any other value opens nothing.
		switch (selectedIndex) {
		case 1:
			Image icon = null;
			try {
				// If the icon fails to load, icon stays null and the ImageItem is shown without an
				// image.
				icon = Image.createImage("/images/fileicon.png");
			} catch (IOException e) {
			}
			// Built anew on each open, so the form's items are never added twice.
			noteForm = new Form("Tentang Al-Qur'an");

			ImageItem iconItem = new ImageItem("\u00A9 www.vendor.example", icon,
					ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER, "");

			StringBuffer sb = new StringBuffer();
			sb.append("Al-Qur'an & Terjemahan v4.33\n\n");
			sb.append("Terjemahan Bahasa Indonesia oleh:");
			sb.append("\nBudi Contoh\nHP:\n080000000000\n02100000000");
			sb.append("\nBila suatu saat anda memerlukan file mentah dari aplikasi ini anda dapat mendownloadnya pada alamat dibawah ini:");
			sb.append("\nhttp://files.author.example/files/quran.jar");
			sb.append(owner.aboutFooter);

			// MIDP's TextField constructor throws if the initial text is longer than the maximum
			// size, so these limits (22, 27, 30) must grow with their texts.
			TextField emailField = new TextField("Email:", "me@author.example", 22, TextField.EMAILADDR | TextField.UNEDITABLE);
			TextField urlField = new TextField("URL:", "my.author.example", 27, TextField.URL | TextField.UNEDITABLE);

			noteForm.append(iconItem);
			noteForm.append(sb.toString());
			noteForm.append(emailField);
			noteForm.append(urlField);

			// Each note Form gets closeCommand and this listener, which is how commandAction
			// brings the menu back.
			noteForm.addCommand(closeCommand);
			noteForm.setCommandListener(this);
			owner.display.setCurrent(noteForm);
			break;
		case 2:
			noteForm = new Form("Catatan 1");
			noteForm.append("Al-Qur'an secara bahasa berarti bacaan, secara definisi adalah kalamullah yang mulia dan terpelihara yang diturunkan oleh Allah lewat perantaraan Malaikat Jibril kepada Nabi Muhammad SAW dalam bahasa Arab, terdiri dari 30 juz, untuk menjadi peringatan bagi manusia.");
			noteForm.addCommand(closeCommand);
			noteForm.setCommandListener(this);
			owner.display.setCurrent(noteForm);
			break;
		case 3:
			noteForm = new Form("Catatan 2");
			noteForm.append("Kitab sebelumnya adalah Taurat, Zabur dan Injil. Setiap muslim wajib mengimaninya. Namun keberadaan kitab-kitab tersebut telah banyak ditahrif, ditalbis, dan disembunyikan oleh para ahli kitab.");
			noteForm.append("...");
			noteForm.addCommand(closeCommand);
			noteForm.setCommandListener(this);
			owner.display.setCurrent(noteForm);
			break;
		case 4:
			noteForm = new Form("Catatan 3");
			TextField buyUrlField = new TextField("URL:", "www.vendor.example/buy", 30, TextField.URL | TextField.UNEDITABLE);
			noteForm.append("Pokok kandungan Al-Qur'an terdiri dari tiga hal, yaitu: Huda, bayyinat minal huda dan Furqon yang masing-masing memiliki spesifikasi dan sasaran masing-masing.");
			noteForm.append(buyUrlField);
			noteForm.append("Orang-orang yang mengikuti Al-Qur'an mendapat maqom di sisi Allah sebagai Muttaqin, Ulil Albab, Ulil Abshar dan man yaksyallah. Dan balasannya adalah ketenangan dan keselamatan hidup serta kebahagiaan di dunia dan akhirat. Sedangkan orang yang menentang Al-Qur'an adalah orang-orang kafir yang berhati sombong, dengki dan lebih mencintai dunia dari pada akhirat. Balasan untuk orang-orang ini adalah hidupnya terombang-ambing dalam kesesatan dan di akhirat disiksa di neraka.");
			noteForm.addCommand(closeCommand);
			noteForm.setCommandListener(this);
			owner.display.setCurrent(noteForm);
			break;
		case 5:
			noteForm = new Form("Catatan 4");
			noteForm.append("Al-Qur'an adalah amanat Allah SWT kepada manusia, supaya ia memikul dan mengamalkannya dan Allah akan meminta pertanggung jawaban atas amanat ini, apakah ia menjaganya atau tidak.");
			noteForm.addCommand(closeCommand);
			noteForm.setCommandListener(this);
			owner.display.setCurrent(noteForm);
			break;
		case 6:
			noteForm = new Form("Catatan 5");
			noteForm.append("Manusia yang mengenal dirinya dan Penciptanya (Allah SWT) dan mengaku beriman kepada Rukun Iman yang 6 maka tentu ia akan menjadikan Al-Qur'an sebagai petunjuk hidupnya dan menjadikannya sebagai standar hidupnya dalam rangka melaksanakan pengabdiannya kepada Allah SWT.`\nSelanjutnya ia akan tumbuh menjadi manusia yang rela seluruh kehidupannya dibeli oleh Allah, sleuruh aktifitasnya berada dijalan Allah (fisabilillah), mati dan hidupnya hanya dipersembahkan kepada Allah saja. Ia senantiasa merendahkan diri dihadapan Allah (bertaubat); mengabdi kepada-Nya (beribadah); menerima dan berprasangka baik kepada_Nya (memuji-Nya); menuntut ilmu-Nya dan berperan dijalan-Nya (berpergian); taat dan patuh kepada-Nya (ruku dan sujud); menyeru kepada kebaikan dan mencegah kemungkaran; dan senantiasa memelihara terlaksananya hukum-hukum Allah SWT. Manusia seperti inilah yang pantas mendapat julukan Insan Kamil.");
			noteForm.addCommand(closeCommand);
			noteForm.setCommandListener(this);
			owner.display.setCurrent(noteForm);
			break;
		case 7:
			noteForm = new Form("Catatan 6");
			noteForm.append("Kumpulan manusia yang disebutkan diatas (insan kamil), akan membentuk masyarakat yang dengan senang hati akan merubah sistem sosialnya, dengan menempatkan Allah, Rasulullah dan orang-orang beriman sebagai penentu kebijakan dalam setiap langkah perbaikan dan pengembangan potensi masyarakatnya (Qs. 5:55-56). Masyarakat seperti ini adalah masyarakat pilihan. Mereka mengutamakan Islam diatas segalanya dan mengorbankan apa saja demi tegaknya Dien Allah diatas dien-dien yang lain (Qs. 61:9). Keseharian mereka diisi dengan perilaku dan karya seperti pengikut Rasulullah saw, mereka menghiasi negerinya dengan amar ma'ruf dan membentengi negerinya dari kemungkaran, mereka hanya mengambil yang halal dan membuang yang haram. Mereka melepaskan segala bentuk penindasan, penjajahan dan ketidakadilan sosial, merekalah manusia yang beruntung sepanjang zaman (Qs. 7:157). Inilah masyarakat ideal. Masyarakat seperti ini, selain telah mampu menjadikan agama sebagai ulama, panglima, hakim, prajurit, pekerja sosial dan rakyat jelata, juga mereka mampu menciptakan keamanan dan ketenangan. Ini adalah masyarakat tauhid (Qs. 24:55) dimana negerinya penuh kemakmuran, kesejahteraan, keadilan dan terhiasi dengan kesucian disetiap sudutnya (Qs. 34:15).");
			noteForm.addCommand(closeCommand);
			noteForm.setCommandListener(this);
			owner.display.setCurrent(noteForm);
			break;

		}

	}

}
