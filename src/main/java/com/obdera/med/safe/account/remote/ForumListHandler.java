/*
 * SAX handler that builds a three-level tree from a forum list: boards containing forums, and
 * forums containing levels. startElement creates the current board, forum or level when its tag
 * opens. endElement fills fields from the buffered text and, when a container closes, attaches the
 * collected child list and starts a fresh one. Each completed forum is also saved through the
 * service's ForumStore, so dbHelper must already be set before parsing starts. The finished list
 * of boards reaches the callback when ret closes.
 */
package com.obdera.med.safe.account.remote;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.obdera.med.safe.model.ResponseData;
import com.obdera.med.safe.date.TextDateUtils;
import com.obdera.med.safe.date.XmlContentHandler;
import com.obdera.med.safe.faq.entity.ReplyGroup;
import com.obdera.med.safe.faq.entity.ReplyPage;
import com.obdera.med.safe.faq.entity.ReplyTag;

class ForumListHandler extends XmlContentHandler {
	final ForumService service;

	final ResponseData callback;

	ForumListHandler(ForumService service, ResponseData dataModel,
			ResponseData callback) {
		super(dataModel);
		this.service = service;
		this.callback = callback;
	}

	/**
	 * Collects completed boards and is never reset, so one handler instance serves exactly one
	 * document.
	 */
	private List<ReplyPage> boards = new ArrayList<ReplyPage>();

	private List<ReplyGroup> forums = new ArrayList<ReplyGroup>();

	private List<ReplyTag> levels = new ArrayList<ReplyTag>();

	private ReplyPage currentBoard;

	private ReplyGroup currentForum;

	private ReplyTag currentLevel;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Status falls back to -1 when its text is not an integer. The id fields below fall back
		// to 0.
		if (localName.equals("status")) {
			callback.setStatus(TextDateUtils.parseIntOrDefault(
					textBuffer.toString(), -1));
		}
		else if (localName.equals("board")) {
			// Hands the current forum list to the board, then replaces the list instead of
			// clearing it. For example, if board A holds two forums, it keeps both while board B
			// starts a new list.
			currentBoard.setGroups(forums);
			forums = new ArrayList<ReplyGroup>();
			boards.add(currentBoard);
		}
		else if (localName.equals("boardid")) {
			currentBoard.setCode(TextDateUtils.parseIntOrDefault(
					textBuffer.toString(), 0));
		}
		else if (localName.equals("boardtitle")) {
			currentBoard.setMessage(textBuffer.toString());
		}
		else if (localName.equals("forum")) {
			// Levels are handed over the same way, and every forum's index is forced to 0.
			currentForum.setReplies(levels);
			levels = new ArrayList<ReplyTag>();
			currentForum.setIndex(0);
			// The forum is saved with the enclosing board's code and title, so boardid and
			// boardtitle must close before the forum does.
			forums.add(currentForum);
			// Saves this forum information to database.
			service.dbHelper.saveForum(currentForum,
					currentBoard.getCode(), currentBoard.getMessage());
		}
		else if (localName.equals("forumid")) {
			currentForum.setCount(TextDateUtils.parseIntOrDefault(
					textBuffer.toString(), 0));
		}
		else if (localName.equals("forumtitle")) {
			currentForum.setTitle(textBuffer.toString());
		}
		else if (localName.equals("forumimgurl")) {
			currentForum.setContent(textBuffer.toString());
		}
		else if (localName.equals("forumlevel")) {
			levels.add(currentLevel);
		}
		else if (localName.equals("ttid")) {
			currentLevel.setId(TextDateUtils.parseIntOrDefault(
					textBuffer.toString(), 0));
		}
		else if (localName.equals("name")) {
			currentLevel.setName(textBuffer.toString());
		}
		else if (localName.equals("ret")) {
			callback.setData(boards);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attrs) throws SAXException {
		// Clearing the buffer at every opening tag means endElement sees only the text written
		// since the most recent start tag.
		textBuffer.delete(0, textBuffer.length());
		if (localName.equals("board")) {
			currentBoard = new ReplyPage();
		}
		else if (localName.equals("forum")) {
			currentForum = new ReplyGroup();
		}
		else if (localName.equals("forumlevel")) {
			currentLevel = new ReplyTag();
		}
	}

}
