import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The prayers of one topic (0-11) of TopicListCanvas, each with its reference and translation,
 * from /data/doa.txt. It is made while the topic list is shown, and its back command returns
 * there.
 */
public class TopicDetailScreen extends Form implements CommandListener
{
	private QuranMidlet reader;
	private Displayable topicList;
	private final Command backCommand = new Command(AppStrings.backLabel, Command.BACK, 1);

	public TopicDetailScreen(QuranMidlet reader, int topic)
	{
		super("Do'a Qur'an");
		this.reader = reader;
		topicList = reader.display.getCurrent();
		Vector lines = QuranMidlet.readLines("/data/doa.txt");
		for (int i = 0; i < lines.size(); i++)
		{
			String[] f = QuranMidlet.split((String) lines.elementAt(i), '|');
			if (Integer.parseInt(f[0]) == topic)
				append(new StringItem(f[1], f[2] + "\n"));
		}
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable d)
	{
		reader.display.setCurrent(topicList);
	}
}
