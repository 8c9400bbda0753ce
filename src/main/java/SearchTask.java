import java.util.Vector;

import javax.microedition.lcdui.Form;

/**
 * Shown while it searches, on its own thread, the open surah or all shipped surahs for a word,
 * then shows the results. The word is Latin text matched against the translation, or letter
 * codes + 160 from the keypad matched against the Arabic.
 */
public class SearchTask extends Form implements Runnable
{
	private QuranMidlet reader;
	private String phrase;
	private String[] words;
	// -1: all surahs
	private int surah;
	// 0 any word, 1 all words, 2 exact phrase
	private int matchType;
	private boolean latin;

	public SearchTask(QuranMidlet reader, byte[] word, int surah, int matchType, boolean latin)
	{
		super(AppStrings.appName);
		append(AppStrings.pleaseWaitMessage);
		this.reader = reader;
		this.surah = surah;
		this.matchType = matchType;
		this.latin = latin;
		// the keypad's input ends at its first 0
		int length = 0;
		while (length < word.length && word[length] != 0)
			length++;
		phrase = QuranMidlet.toText(word, length);
		if (latin)
			phrase = phrase.toLowerCase();
		words = QuranMidlet.split(phrase, ' ');
	}

	boolean matches(String text)
	{
		if (matchType == 2)
			return text.indexOf(phrase) >= 0;
		for (int i = 0; i < words.length; i++)
		{
			if (words[i].length() == 0)
				continue;
			boolean found = text.indexOf(words[i]) >= 0;
			if (found && matchType == 0)
				return true;
			if (!found && matchType == 1)
				return false;
		}
		return matchType == 1;
	}

	public void run()
	{
		QuranMidlet.searchRunning = true;
		QuranMidlet.resultCount = 0;
		QuranMidlet.searchIndex = 0;
		for (int i = 0; i < reader.surahNumbers.length; i++)
		{
			int s = reader.surahNumbers[i];
			if (surah != -1 && s != surah)
				continue;
			Vector text = QuranMidlet.loadText(s);
			for (int a = 0; a < text.size(); a++)
			{
				if (!QuranMidlet.searchRunning || QuranMidlet.resultCount >= reader.searchLimit)
					break;
				Object[] ayat = (Object[]) text.elementAt(a);
				byte[] arabic = (byte[]) ayat[0];
				if (matches(latin ? ((String) ayat[1]).toLowerCase()
					: QuranMidlet.toText(arabic, arabic.length)))
				{
					QuranMidlet.resultSurahs[QuranMidlet.resultCount] = s;
					QuranMidlet.resultAyats[QuranMidlet.resultCount++] = a + 1;
				}
			}
		}
		// a search stopped from outside shows nothing
		if (QuranMidlet.searchRunning)
		{
			QuranMidlet.searchRunning = false;
			reader.showResults();
		}
	}
}
