/*
 * Shows a fixed list of twelve topic names as numbered rows, split into pages that fit the screen,
 * with a marker image at the selected row and page controls drawn by the reader's shared pager.
 * Key presses, pointer taps and scrollbar drags all update three fields together: selectedIndex
 * (1-based over the whole list), currentPage (1-based) and cursorY (the marker's y, as itemY
 * computes it). Opening a topic clears search flags and caches in QuranMidlet, then shows a
 * TopicDetailScreen built with the 0-based index. Back clears shared search and cache state and
 * returns to the reader's index view.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class TopicListCanvas extends Canvas implements CommandListener
{
int animationTick =0;
private QuranMidlet reader;
private static final String[] topicNames =
	{ "Keimanan", "Kepatuhan", "Pujian", "Kesabaran", "Bimbingan", "Ampunan",
	  "Keluarga", "Keteguhan", "Pengetahuan", "Syukur", "Perlindungan", "Lain-lain" };
private int scrollCounter=0;

private TopicDetailScreen detailScreen =null;
//
// scrollbar variables
//
private boolean dragging=false;
private  int pageCount =0;
private int currentPage=1;
///////////////////////////
// variables used for painting
//

int cursorY =0;
int footerHeight=0;
int canvasWidth = 0;
int canvasHeight=0;

int extraSpacing=0;
int topPadding=0;
int bottomPadding=0;
int lineHeight=0;
int listBottomY=0;
int horizontalPadding;
int halfHeight;
int remainderWidth;
int textIndent;

private String title=null;
int titleWidth=0;
int itemsPerPage =0;
int selectedIndex=1;
int listTopY=0;
//////////////////////////////////
// Command objects
//
private final Command backCommand = new Command("Batal",Command.BACK,1);
private final Command topicsCommand = new Command("Lihat Topik",Command.SCREEN,2);

private final Command firstPageCommand = new Command("Ke Awal", Command.SCREEN, 5);
private final Command lastPageCommand = new Command("Ke Akhir", Command.SCREEN, 6);

public TopicListCanvas(QuranMidlet reader)
{
	 try
	{
	this.reader = reader;

	// Screen geometry is copied from the reader once, so this layout does not follow later changes
	// to the reader's sizes.
	canvasHeight = reader.screenHeight;
	canvasWidth = reader.screenWidth;
	lineHeight = reader.lineHeight;
	listTopY=lineHeight+1;
	// y of the marker on a page's first row; itemY uses this same base and adds one lineHeight per
	// row below it.
	cursorY = listTopY + (lineHeight >> 1) - 6;
	horizontalPadding = canvasWidth >> 3;
	halfHeight = canvasHeight >> 1;
	remainderWidth = canvasWidth - (horizontalPadding << 1);
	textIndent = 10;

	// Drops the reader's cached page and text so they can be collected if nothing else holds them,
	// leaving memory free for this screen.
	QuranMidlet.cachedPage = null;
	QuranMidlet.cachedText = null;
	reader.detailScreen = null;
	title = "Doa dalam Quran";
	titleWidth = reader.font.stringWidth(title);


	// lineHeight must be positive and the space below listTopY must hold at least one row, since
	// both are divisors here. A leftover of lineHeight-1 pixels still counts as a row: height 100,
	// lineHeight 15 gives listTopY 16, (100-0-16)/15 = 5 with remainder 9, so 5 rows.
	itemsPerPage = (canvasHeight - footerHeight-listTopY)/lineHeight;

	if(((canvasHeight - footerHeight-listTopY)%lineHeight) >= (lineHeight - 1))
	{
	    itemsPerPage++;
	}
	//
	// pager variables for the number of pages
	//
	pageCount=topicNames.length/itemsPerPage;
	if(pageCount*itemsPerPage < topicNames.length)
	{
	    pageCount++;
	}

	if(pageCount ==0)
	{
	    pageCount =1;
	}
	else
	{
	    currentPage=1;
	    selectedIndex=1;
	    cursorY = listTopY + (lineHeight >> 1) - 6;

	    reader.pager.setPage(currentPage);
	}

	this.addCommand(backCommand);
	this.addCommand(topicsCommand);

	this.addCommand(firstPageCommand);
	this.addCommand(lastPageCommand);

	this.setCommandListener(this);

	}
	 catch (OutOfMemoryError oom)
	 {
		oom.printStackTrace();
		// Only OutOfMemoryError is caught; any other exception thrown during setup reaches the
		// caller.
		reader.showMessage("Memori tdk cukup","Memori tdk cukup", 2);

	}

}

protected void paint(Graphics g)
{
	try
	{

	g.setColor(0xFFFFFF);
	g.fillRect(0, 0, canvasWidth, canvasHeight);
	g.setFont(this.reader.font);
    g.setColor(0x009910);

	// Centres the title in the width left of the reader's right inset: width 176, inset 8 and
	// titleWidth 100 give x = (176-8-100)>>1 = 34.
	g.drawString(title, (canvasWidth-this.reader.rightInset - titleWidth) >> 1, 0, 0);

// The title image is drawn at cursorY and serves as the selection marker.
g.drawImage(this.reader.titleImage, 0, cursorY, Graphics.TOP | Graphics.LEFT);

	g.setColor(0x000000);
	drawTopics(g);

	// The pager belongs to the reader, so this screen re-applies its own page count and page on
	// every paint before drawing the controls.
	this.reader.pager.setPageCount(pageCount);
	this.reader.pager.setPage(currentPage);

	this.reader.pager.drawControls(g);

	}
	catch(OutOfMemoryError oom)
	{
		oom.printStackTrace();
		QuranMidlet.cachedPage = null;
		reader.showMessage("Memori tdk cukup","Memori tdk cukup", 2);
	}
}

private void drawTopics(Graphics g)
{
	    try
	    {
	    // start text from top-left
		int y = listTopY;
		int x = 5;
		// counter is the 0-based index of the page's first topic: page 3 with 5 rows starts at 10,
		// limit is 15, and the length check stops after topics 11 and 12.
		int counter =(currentPage-1)*itemsPerPage;
		int limit = counter + itemsPerPage;
		while (counter < limit && counter < topicNames.length)
		{

			g.drawString((counter+1)+ ". " + topicNames[counter++], x, y, 0);
			y += lineHeight;
		}
		// Marks where the drawn rows end; the pointer handlers only treat a tap above this y as a
		// row.
		listBottomY=y;

	    }
	    catch (OutOfMemoryError oom)
		{
		QuranMidlet.cachedPage = null;
		reader.showMessage("Memori tdk cukup","Memori tdk cukup", 2);

		}
}

public void commandAction(Command c, Displayable d)
{
	 if (c == backCommand)
    {

	// Resets the reader's caches, bookmark and first-run flags, and QuranMidlet's static search
	// state before returning to the index.
	QuranMidlet.cachedPage=null;
	QuranMidlet.cachedText=null;
	reader.bookmarkDirty = false;
	reader.firstRun=false;
	QuranMidlet.searchIndex = 0;
    QuranMidlet.resultCount = 0;
    QuranMidlet.searchActive = false;
    QuranMidlet.searchRunning = false;

	this.detailScreen =null;
	reader.showIndex();
	reader.repaint();
	reader.display.setCurrent(reader);
    }
	else if(c==topicsCommand)
      {
	openTopic();
      	currentPage=1;
      }
 
    else if(c==firstPageCommand)
    {
      currentPage=1;
  selectedIndex = 1;

  cursorY = listTopY + (lineHeight >> 1) - 6;

  this.reader.pager.setPage(currentPage);
  repaint();
    }
    else if(c==lastPageCommand)
    {
  currentPage=pageCount;
  selectedIndex=topicNames.length;

  int counter =(currentPage-1)*itemsPerPage;

  // Puts the marker on the last topic's row within the last page: 12 topics with 5 rows per page
  // gives counter 10, so the marker sits one lineHeight below the base.
  cursorY = listTopY + (lineHeight >> 1) - 6 + ((topicNames.length-1)-counter)*lineHeight ;

  this.reader. pager.setPage(currentPage);


  repaint();
    }
}
private final void openTopic()
{
	try
	{
    reader.bookmarkSet = false;
	reader.pendingSearch = false;
	QuranMidlet.searchActive = false;
	QuranMidlet.cachedPage = null;
	QuranMidlet.cachedText = null;

	// selectedIndex is 1-based, while the detail screen receives a 0-based index.
	this.detailScreen = new TopicDetailScreen(reader,selectedIndex-1);
	reader.display.setCurrent(detailScreen);
	}
	 catch (OutOfMemoryError oom)
	 {
		reader.showMessage("Memori tdk cukup","Memori tdk cukup", 2);
	}
}
public final void keyPressed(int keyCode)
{
int gameAction=this.getGameAction(keyCode);
	 // Line feed, carriage return, pound and star codes open the topic before game actions are checked.
	 if (keyCode == 10 || keyCode == 13 || keyCode == KEY_POUND || keyCode == KEY_STAR)
	 {
		openTopic();
	 }
	 else
	 {
		switch(gameAction)
		{
		case UP:
		    {





	// Moves up within the page only when the marker is below the page's first row and the
	// selection is above the first topic.
	if((cursorY-lineHeight) >= (listTopY + (lineHeight >> 1) - 6) && ((selectedIndex - 1) >= 1))
	{
	    //
	    // scroll within current page
	    //
	    cursorY-=lineHeight;
	    selectedIndex-=1;

	}

	else if(((currentPage-1)) >= 1)
	{
	    //
	    // scroll into previous page
	    // reinitialise the cursorY variable to the bottom of the screen
	    //
				   cursorY = listTopY + (lineHeight >> 1) - 6 + lineHeight*(itemsPerPage-1);
				   currentPage--;
				   selectedIndex--;

				   this.reader.pager.previousPage();


	}

			     else
			     {
				 //
				 // scroll from top-most to the bottom-most
				 //
				 currentPage = pageCount;

				 selectedIndex = topicNames.length;

				 int counter =(currentPage-1)*itemsPerPage;

		      	 cursorY = listTopY + (lineHeight >> 1) - 6 + ((topicNames.length-1)-counter)*lineHeight ;

	  this.reader. pager.setPage(currentPage);



			     }

			 if(scrollCounter++ >= 3)
			 {
			     scrollCounter = 0;
			 }

			 repaint();
		break;
		    }

	    case DOWN:
		    {
	    // limit is the 1-based index of the last topic on this page, capped at the list length:
	    // page 3 with 5 rows gives 15, capped to 12.
	    int limit =(itemsPerPage*currentPage);
	    if(limit > topicNames.length)
	    {
		limit= topicNames.length;
	    }
	    if((selectedIndex+1) <= limit)
	    {
		//
		// scroll within current page
		//
		cursorY+=lineHeight;
		selectedIndex+=1;
	    }
	    else if(((currentPage+1)) <= pageCount)
	    {
		//
		// scroll into next page
		//
				currentPage++;
				cursorY = listTopY + (lineHeight >> 1) - 6 ;
				selectedIndex+=1;

				this.reader.pager.nextPage();

	    }
	    else
	    {
		//
		// scroll from bottom-most to top-most
		//
		currentPage = 1;
		selectedIndex = 1;
		cursorY = listTopY + (lineHeight >> 1) - 6;
		this.reader.pager.setPage(currentPage);


	    }

	    if(scrollCounter++ >= 3)
	    {
		scrollCounter = 0;
	    }

	    repaint();
break;
		    }
			case LEFT:
			{
			break;
			}
			case RIGHT:
			{
			break;
			}
			case FIRE:
			{
			openTopic();
			break;
			}

		}// end of switch statement

	 }
}

public final void keyRepeated(int keyCode)
{
    // only the up and down keys repeat
int gameAction = this.getGameAction(keyCode);
if(gameAction == UP || gameAction == DOWN)
{
// Repeats go through keyPressed so held keys follow the same wrap rules; FIRE is not repeated, so
// holding it cannot open a topic several times.
keyPressed(keyCode);
}

}

private int itemY(int index)
{
    // Turns a 1-based global index into the marker's y on the current page: index 12 on page 3
    // with 5 rows gives row offset 1, so the base plus one lineHeight.
    int offset = (listTopY + (lineHeight >> 1) - 6);
    int counter = index -1 - ((currentPage-1)*itemsPerPage);

    return offset + lineHeight*counter;
}

private int indexAt(int x, int y)
{
    // Steps down one row at a time until y falls in [y0, y0+lineHeight]. A y on the border between
    // two rows matches the upper one. With listTopY 16, lineHeight 15 and y 40, row 1 (16..31)
    // misses and row 2 (31..46) matches, giving 2, or 7 on page 2 with 5 rows per page.
    int y0 = listTopY;
    int total = 1;

    while( y0 <= (canvasHeight - footerHeight))
    {
	if(y >= y0 && y <= y0+lineHeight)
	{
	    break;
	}
	else
	{
            y0 += lineHeight;
            total++;
	}
    }

    return (((currentPage-1)*itemsPerPage)+total);

}
public void pointerPressed(int x, int y)
{
    // A drag on the scrollbar is tracked only when there is more than one page to move between.
    if(this.reader.pager.isOnScrollBar(x,y)&& pageCount >1)
    {
		dragging = true;
    }
    // A tap inside the drawn rows only moves the selection; opening waits for pointerReleased.
    if (!this.reader.pager.isOnPageBar(x,y) && (y > listTopY && y <listBottomY))
    {
		//
		// user has selected a topic
		//
			selectedIndex = indexAt(x,y);
			cursorY = itemY(selectedIndex);
			repaint();
    }
}

public void pointerReleased(int x, int y)
{
    dragging = false;

    if(this.reader.pager.isOnPageBar(x,y))
    {
		//
		// user has changed page(s) without scrolling through indices
		//
			int counter = selectedIndex - ((currentPage-1)*itemsPerPage);
			currentPage = this.reader.pager.pageAt(y);
			this.reader.pager.setPage(currentPage);
			selectedIndex = (((currentPage-1)*itemsPerPage) + counter);
			if(selectedIndex > topicNames.length)
			{
			    selectedIndex= topicNames.length;
			}
			cursorY = itemY(selectedIndex);
			repaint();
    }
    else if (!this.reader.pager.isOnPageBar(x,y) && (y > listTopY && y <listBottomY))
    {
		//
		// the topic is opened only if the pointer is released
		// on the same item it was pressed on
		//
				if(indexAt(x,y) == selectedIndex)
				{
	    			cursorY = itemY(selectedIndex); // reposition
	    			openTopic();
				}
    }
}

public void pointerDragged(int x, int y)
{
    if(dragging )
    {
		if(y > 0 && y < canvasHeight)
		{
			int counter = selectedIndex - ((currentPage-1)*itemsPerPage);
			int tempPage = this.reader.pager.pageAt(y);
			// Returns early while the pointer stays within the same page, so a drag repaints only
			// when the page changes.
			if(currentPage == tempPage)
			{
			    return;
			}
			else
			{
			    currentPage = tempPage;
			    this.reader.pager.setPage(currentPage);
			    selectedIndex = (((currentPage-1)*itemsPerPage) + counter);
			    if(selectedIndex > topicNames.length)
			    {
					selectedIndex= topicNames.length;
			    }
			    cursorY = itemY(selectedIndex);
			    repaint();
			}
		}
    }
}
}
