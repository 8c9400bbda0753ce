/*
 * Acts as the MIDlet entry point: the constructor builds the command objects, gets this MIDlet's
 * Display and wraps it in a QuranMidlet, attaching only the index-back and exit commands and
 * registering this class as that screen's sole command listener. startApp makes the reader current
 * and shows its main view. commandAction then maps each command, compared by identity, onto one
 * QuranMidlet method. The static instance field lets exitMidlet shut the MIDlet down without
 * holding a reference to it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class QuranReaderProArabicMK extends MIDlet implements CommandListener
{
	/**
	 * In MIDP a lower priority number marks a more important command; the device uses type and
	 * priority to decide which commands get soft keys and which go into the menu.
	 */
	public final Command gotoAyatCommand = new Command("Ke Ayat", Command.SCREEN, 1);
	public final Command saveBookmarkCommand = new Command("Simpan Bookmark", Command.SCREEN, 2);
	public final Command searchSurahCommand = new Command("Cari di Surat...", Command.SCREEN, 3);
	public final Command backCommand = new Command("Kembali", Command.BACK, 4);
	public final Command indexCommand = new Command("Indeks", Command.SCREEN, 5);
	/**
	 * Shares its label with indexCommand but has type BACK, so the device may place it on the back
	 * key; both dispatch to showIndex.
	 */
	public final Command indexBackCommand = new Command("Indeks", Command.BACK, 5);
	public final Command openSurahCommand = new Command("Buka Surat", Command.SCREEN, 6);
	public final Command gotoBookmarkCommand = new Command("Ke Bookmark", Command.SCREEN, 7);
	public final Command searchAllCommand =
		new Command("Cari di Semua Surat", Command.SCREEN, 8);
	public final Command lastResultCommand =
		new Command("Lihat Hasil Terakhir", Command.SCREEN, 9);
	public final Command searchOptionsCommand =
		new Command("Pilihan Pencarian...", Command.SCREEN, 10);
	public final Command firstPageCommand = new Command("Ke Awal", Command.SCREEN, 11);
	public final Command lastPageCommand = new Command("Ke Akhir", Command.SCREEN, 12);
	public final Command gotoSurahCommand =
		new Command("Pindah ke Surat", Command.SCREEN, 13);
	public final Command zoomInCommand = new Command("Perbesar", Command.SCREEN, 14);
	public final Command zoomOutCommand = new Command("Perkecil", Command.SCREEN, 15);
	public final Command helpCommand = new Command("Bantuan", Command.HELP, 17);
	public final Command tafsirCommand = new Command("Baca Tafsir", Command.SCREEN, 20);
	public final Command prayerCommand = new Command("Do'a Qur'an", Command.SCREEN, 21);
	public final Command translationSettingsCommand =
		new Command("Atur Terjemah", Command.SCREEN, 22);
	public final Command aboutCommand = new Command("Tentang", Command.HELP, 30);
	public final Command exitCommand = new Command("Keluar", Command.SCREEN, 99);
	/**
	 * Set in the constructor and cleared by exitMidlet, so it is null before construction and
	 * after exit.
	 */
	static QuranReaderProArabicMK instance;
	public QuranMidlet reader;
	public Display display;

	public QuranReaderProArabicMK()
	{
		try
		{
			instance = this;
			reader = null;
			initDisplay();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private final void initDisplay()
	{
		// This function is only called once.
		try
		{
			display = Display.getDisplay(this);
			reader = new QuranMidlet(display, this);
			reader.addCommand(indexBackCommand);
			reader.addCommand(exitCommand);
			// A Displayable holds only one listener, so every command on the reader screen,
			// including ones added later, arrives at commandAction here.
			reader.setCommandListener(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The MIDP runtime calls startApp again when resuming after pauseApp, so each resume makes the
	 * reader current and calls showMain again.
	 */
	public final void startApp()
	{
		try
		{
			display.setCurrent(reader);
			reader.showMain();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void pauseApp()
	{}

	public final void destroyApp(boolean unconditional)
	{}

	final public void commandAction(Command command, Displayable d)
	{
		// Exit is checked first because it does not need reader; every other command is ignored if
		// reader was never created.
		if (command == exitCommand)
			try
			{
				exitMidlet();
			}
			catch (MIDletStateChangeException e)
			{
			}
		else if (reader != null)
		{
			// Comparing with == works because every command is a final field of this instance;
			// note that backCommand and lastResultCommand both lead to showResults, and the search
			// boolean selects all surahs (true) or the current one (false).
			if (command == indexBackCommand)
				reader.showIndex();
			else if (command == indexCommand)
				reader.showIndex();
			else if (command == firstPageCommand)
				reader.goFirstPage();
			else if (command == lastPageCommand)
				reader.goLastPage();
			else if (command == gotoBookmarkCommand)
				reader.gotoBookmark();
			else if (command == saveBookmarkCommand)
				reader.saveBookmark();
			else if (command == aboutCommand)
				reader.about();
			else if (command == gotoAyatCommand)
				reader.gotoAyat();
			else if (command == searchSurahCommand)
				reader.search(false);
			else if (command == searchAllCommand)
				reader.search(true);
			else if (command == lastResultCommand)
				reader.showResults();
			else if (command == backCommand)
				reader.showResults();
			else if (command == gotoSurahCommand)
				reader.gotoSurah();
			else if (command == zoomInCommand)
				reader.zoomIn();
			else if (command == zoomOutCommand)
				reader.zoomOut();
			else if (command == tafsirCommand)
				reader.showTafsir();
			else if (command == translationSettingsCommand)
				reader.translationSettings();
			else if (command == searchOptionsCommand)
				reader.searchOptions();
			else if (command == helpCommand)
				reader.help();
			else if (command == openSurahCommand)
				reader.openSurah();
			else if (command == prayerCommand)
				reader.prayer();
		}
	}

	/**
	 * notifyDestroyed tells the runtime the MIDlet has finished, and the runtime does not call
	 * destroyApp in response, so destroyApp is called here first.
	 */
	public static void exitMidlet() throws MIDletStateChangeException
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
		instance = null;
	}
}
